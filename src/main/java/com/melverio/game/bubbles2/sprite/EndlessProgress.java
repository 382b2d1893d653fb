/*
 * Draws the top status strip of a game: a bomb icon, the capped level score over its background, a
 * progress bar whose visible width follows a length, and an ice icon that plays an eight-frame
 * flash every 60 draw calls. The constructor decodes every bitmap once and works out the layout
 * offsets that each draw reuses. draw runs drawProgress before showRandomFlash, so the ice and its
 * flash paint over the bar. The bomb is drawn in gray unless Constants.TOOLS_COMMING is set.
 */
package com.melverio.game.bubbles2.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import com.melverio.game.basic.AbstractSprite;
import com.melverio.game.basic.BitmapFactory;
import com.melverio.game.basic.BitmapSeries;
import com.melverio.game.bubbles2.game.Game;
import com.melverio.game.bubbles2.game.GameActivity;
import com.melverio.game.bubbles2.global.Constants;
import com.melverio.game.util.CanvasUtil;
import com.melverio.game.util.CustomizeFontMgr;

public class EndlessProgress extends AbstractSprite {

    /**
     * Frame resources for the ice flash, played in array order; the array length also bounds the
     * frame index in showRandomFlash.
     */
    private static final int[] ICE_BITMAP_RESIDS = new int[] {
        BitmapFactory.ICE_1,
        BitmapFactory.ICE_2,
        BitmapFactory.ICE_3,
        BitmapFactory.ICE_4,
        BitmapFactory.ICE_5,
        BitmapFactory.ICE_6,
        BitmapFactory.ICE_7,
        BitmapFactory.ICE_8
    };

    /**
     * Colour matrix in the 4x5 row-major layout of ColorMatrix: red, green and blue each become
     * 0.308R + 0.609G + 0.082B and alpha is kept, so a pixel turns gray; pure red (255,0,0) gives
     * about 78 in all three channels.
     */
    public static final float[] BT_SELECTED = {
        0.308f,0.609f,0.082f,0,0,
        0.308f,0.609f,0.082f,0,0,
        0.308f,0.609f,0.082f,0,0,
        0,0,0,1f,0
    };

    /**
     * Clip rectangle for the bar fill, refilled on every drawProgress call instead of allocated.
     */
    private Rect _rect = new Rect();

    private CustomizeFontMgr _font;
    private Bitmap _ice_bitmap;
    /**
     * Height of the first bar background, used as the clip height so the fill never reaches below
     * it.
     */
    private int _rectHeight;
    private Bitmap _progress_bg_bitmap_1;
    private Bitmap _progress_bg_bitmap_2;
    private Bitmap _progress_left_bitmap;
    private Bitmap _progress_middle_bitmap;
    private Bitmap _progress_right_bitmap;
    private Bitmap _bomb_bg;
    private Bitmap _score_bg_bitmap;

    private BitmapSeries _ice_bitmapSeries;

    /**
     * Paint for the score text and most bitmaps; drawProgress sets its colour to the score colour
     * every frame.
     */
    private Paint _paint = new Paint();

    /**
     * Plain paint for the three pieces of the bar fill.
     */
    private Paint _mpaint = new Paint();

    /**
     * Paint for the bomb icon, whose colour filter is switched every frame.
     */
    private Paint _cpaint = new Paint();

    float margintop = 0f;

    float bombleft = 0f;
    float bombtop = 0f;
    float barleft = 0f;// compute by bomb image size
    float scoretop = 0f;
    float bartop = 0f;
    /**
     * In both layouts the ice icon and the flash use the same offsets, so each flash frame lands
     * exactly over the static ice bitmap.
     */
    private float icex;
    private float icey;
    private float flashx;
    private float flashy;

    public EndlessProgress(
            Resources res,
            Game game,
            GameActivity gameActivity)
    {
        _paint.setAntiAlias(true);
        _paint.setTextSize(Constants.SCORE_FONT_SIZE);
        _paint.setColor(Color.rgb(254,3,66));
        _paint.setStyle(Paint.Style.STROKE);

        _font = new CustomizeFontMgr();
        _font.init(gameActivity, "ginko.ttf");
        _font.setFont(_paint);

        _ice_bitmap = BitmapFactory.decodeResource(res, BitmapFactory.ICE);
        _progress_bg_bitmap_1 = BitmapFactory.decodeResource(res, BitmapFactory.TIME_1);
        _rectHeight = _progress_bg_bitmap_1.getHeight();
        _progress_bg_bitmap_2 = BitmapFactory.decodeResource(res, BitmapFactory.TIME_2);
        _progress_left_bitmap = BitmapFactory.decodeResource(res, BitmapFactory.TIME_LEFT);
        _progress_middle_bitmap = BitmapFactory.decodeResource(res, BitmapFactory.TIME_MIDDLE);
        _progress_right_bitmap = BitmapFactory.decodeResource(res, BitmapFactory.TIME_RIGHT);
        _bomb_bg = BitmapFactory.decodeResource(res, BitmapFactory.BOMB_BG);
        _score_bg_bitmap = BitmapFactory.decodeResource(res, BitmapFactory.SCORE_BG);
        _ice_bitmapSeries = new BitmapSeries(res, ICE_BITMAP_RESIDS);

        // For a bomb 100 wide, a big screen gives bombleft 20, bombtop 50, barleft 140, bartop 100
        // and the ice at (133, 90); otherwise bombleft is 20, bombtop 2, barleft 120, scoretop -1
        // and bartop 53.
        int blw = _bomb_bg.getWidth();
        if (Constants.BIGSCREEN) {
            bombleft = blw * 0.2f;
            bombtop = blw * 0.5f;
            barleft = bombleft * 2f + _bomb_bg.getWidth();
            scoretop = bombtop;
            bartop = bombtop + blw / 2f;
            icex = barleft - 7;
            icey = bartop - 10;
            flashx = barleft - 7;
            flashy = bartop - 10;
        } else {
            bombleft = blw * 0.2f;
            bombtop = 2f;
            barleft = bombleft + _bomb_bg.getWidth();
            scoretop = - 1f;
            bartop = scoretop + blw / 2f + 4f;
            icex = barleft - 6;
            icey = bartop - 10;
            flashx = barleft - 6;
            flashy = bartop - 10;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        drawProgress(canvas, barleft, bartop, BarContant.BAR_LENGTH);
        showRandomFlash(canvas);
    }

    private void drawProgress(
            Canvas canvas,
            float x,
            float y,
            float length)
    {
        
        // Clears the filter for full colour when tools are coming and otherwise draws the bomb
        // through the gray matrix; the filter is set each frame because _cpaint keeps whichever
        // was set last.
        if (Constants.TOOLS_COMMING){
            _cpaint.setColorFilter(null);}
        else
        {
            _cpaint.setColorFilter(_colorFilter);
        }
        canvas.save();
        canvas.translate(bombleft, bombtop);
        canvas.drawBitmap(_bomb_bg, 0f, 0f, _cpaint);
        canvas.restore();

        canvas.save();
        canvas.translate(barleft, scoretop);
        canvas.drawBitmap(_score_bg_bitmap, 0f, 0f,_paint);
        // The score colour is read from Constants each frame, so a change there shows on the next
        // draw.
        _paint.setColor(Constants.Game_Level_Score_Color);
        canvas.translate(BarContant.SCORE_OFFSETX, BarContant.SCORE_OFFSETY);
        // Scores above SCORE_LARGEST are clamped and shown as SCORE_LARGEST.
        if(Constants.Game_Level_Score > Constants.SCORE_LARGEST){
            CanvasUtil.drawNumber(canvas, 0, 0,_paint, Constants.SCORE_LARGEST);
        }else{
            CanvasUtil.drawNumber(canvas, 0, 0, _paint, Constants.Game_Level_Score);
        }
        canvas.restore();

        // sl is the part of the length past the fixed prefix and is never negative: a length of
        // 100 with a prefix of 20 gives 80, and a length of 15 gives 0, leaving only the left
        // piece and the right cap.
        float sl = (length > BarContant.BAR_PREFIX
                ? length - BarContant.BAR_PREFIX
                :0);

        // Stretch factor that makes the middle slice span sl plus the padding; after the
        // half-padding shift below, that slice reaches from half a padding before the left piece
        // ends to half a padding past the right cap's start.
        float scaleX = ((sl + BarContant.BAR_MIDDLE_PADDING) / BarContant.BAR_MIDDLE_WIDTH);

        canvas.save();
        canvas.translate(x, y);

        canvas.drawBitmap(_progress_bg_bitmap_1, 0, 0, _paint); /*背景圆形长条*/

        // The inner save holds the clip, so the restore below drops it before the second
        // background is drawn.
        canvas.save();

        /*画笔移动背景透明图层X坐标位置算法公式*/
        canvas.translate(BarContant.BACKGROUND_TRANSPARENT_X, 0);
        // Clips to a width of length and the height of one background, so anything laid out past
        // the length is cut off.
        _rect.left = 0;
        _rect.right = Math.round(length);/*移动透明参考图层图形宽度*/
        _rect.top = 0;
        /*图层高度*/
        _rect.bottom = _rectHeight;
        /*将画图的区域设置成后层的宽度*/
        canvas.clipRect(_rect);
        /*画笔移动透明图层Y坐标位置*/
        canvas.translate(0, BarContant.BACKGROUND_TRANSPARENT_Y);
        /*画笔移动前透明图层X坐标位置*/
        canvas.translate(-BarContant.BAR_PRE_TRANSPARENT, 0);

        canvas.drawBitmap(_progress_left_bitmap, 0f, 0f, _mpaint); /*分数条*/

        /*画笔移动到分数条宽度位置*/
        canvas.translate(BarContant.BAR_PRE_WIDTH, 0);
        // With sl of 0 the middle is skipped and the right cap follows the left piece directly.
        if (sl > 0) {
            canvas.save();
            canvas.translate(-BarContant.BAR_MIDDLE_PADDING / 2f, 0);
            canvas.scale(scaleX, 1);
            canvas.drawBitmap(_progress_middle_bitmap, 0f, 0f, _mpaint);
            canvas.restore();
        }
        // Shift by the unscaled sl, so the right cap starts half a padding before the stretched
        // middle ends.
        canvas.translate(sl, 0);
        canvas.drawBitmap(_progress_right_bitmap, 0f, 0f, _mpaint); /*分数条圆头*/

        canvas.restore();

        // Drawn after the restore, unclipped, at the bar origin and on top of the fill.
        canvas.drawBitmap(_progress_bg_bitmap_2, 0, 0, _paint); /*分数条背景*/
        canvas.restore();




    }

    /**
     * Counts draw calls; every 60th call starts a flash and resets the count to 0.
     */
    private int _ice_frame_count = 0;

    /**
     * True while the flash frames are playing.
     */
    private boolean _ice_frame_flag = false;

    /**
     * Index of the flash frame last drawn, -1 when idle.
     */
    private int _ice_frame = -1;

    /**
     * Draws the static ice every call; calls 60 to 67 also draw flash frames 0 to 7, call 68
     * reaches the end, draws no frame and resets, and the next flash starts at call 120 because
     * the counter keeps running during the flash.
     */
    private void showRandomFlash(Canvas canvas){
        canvas.save();
        canvas.translate(icex, icey);
        canvas.drawBitmap(_ice_bitmap, 0, 0, _paint);
        canvas.restore();
        _ice_frame_count++;
        if(_ice_frame_count % 60 == 0){
            _ice_frame_flag = true;
            _ice_frame_count = 0;
        }
        canvas.save();
        canvas.translate(flashx, flashy);
        if(_ice_frame_flag){
            _ice_frame++;
            if(_ice_frame < ICE_BITMAP_RESIDS.length){
                canvas.drawBitmap(getIceBitmap(_ice_frame), 0f, 0f, _paint);
            }else{
                _ice_frame = -1;
                _ice_frame_flag = false;
            }
        }
        canvas.restore();
    }



    /**
     * Built from BT_SELECTED; field initializers run before the constructor body, so it exists
     * before the first draw.
     */
    private ColorMatrixColorFilter _colorFilter = new ColorMatrixColorFilter(BT_SELECTED);
    /**
     * Returns the ice flash frame at index x, in ICE_BITMAP_RESIDS order.
     */
    public Bitmap getIceBitmap(int x)
    {
        return _ice_bitmapSeries.getBitmap(x);
    }

}
