/*
 * Plays the game-over animation over a 7-column grid of 63 blocks, where each block rests, shakes
 * and then falls with its own start time and gravity, and ends the game once a fixed time has
 * passed. The caller gives the colour and tool value of every cell through setColorLocation and
 * setToolsLocation. While Constants.GAME_OVER_ANIM is set, the first draw plays the sound, takes
 * the game clock as the start and builds the schedule. initRandomTime shuffles the cells and gives
 * each a delay by its shuffled position, and drawGameover compares those delays with the current
 * game time each frame.
 */
package com.melverio.game.bubbles2.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.melverio.game.basic.AbstractSprite;
import com.melverio.game.basic.BitmapFactory;
import com.melverio.game.basic.BitmapSeries;
import com.melverio.game.basic.sound.SoundManager;
import com.melverio.game.bubbles2.game.Game;
import com.melverio.game.bubbles2.game.GameActivity;
import com.melverio.game.bubbles2.global.Constants;

import java.util.Random;

public class GameOver extends AbstractSprite {

    /**
     * Frame series for one colour, listed from 6 down to 1.
     */
    private static final int[] GREEN_BITMAP_RESIDS = new int[] {
        BitmapFactory.GREEN6,
        BitmapFactory.GREEN5,
        BitmapFactory.GREEN4,
        BitmapFactory.GREEN3,
        BitmapFactory.GREEN2,
        BitmapFactory.GREEN1
    };
    private static final int[] RED_BITMAP_RESIDS = new int[] {
        BitmapFactory.RED6,
        BitmapFactory.RED5,
        BitmapFactory.RED4,
        BitmapFactory.RED3,
        BitmapFactory.RED2,
        BitmapFactory.RED1
    };
    private static final int[] BLUE_BITMAP_RESIDS = new int[] {
        BitmapFactory.BLUE6,
        BitmapFactory.BLUE5,
        BitmapFactory.BLUE4,
        BitmapFactory.BLUE3,
        BitmapFactory.BLUE2,
        BitmapFactory.BLUE1
    };
    private static final int[] ROSE_BITMAP_RESIDS = new int[] {
        BitmapFactory.ROSE6,
        BitmapFactory.ROSE5,
        BitmapFactory.ROSE4,
        BitmapFactory.ROSE3,
        BitmapFactory.ROSE2,
        BitmapFactory.ROSE1
    };
    private static final int[] YELLOW_BITMAP_RESIDS = new int[] {
        BitmapFactory.YELLOW6,
        BitmapFactory.YELLOW5,
        BitmapFactory.YELLOW4,
        BitmapFactory.YELLOW3,
        BitmapFactory.YELLOW2,
        BitmapFactory.YELLOW1
    };
    private static final int[] PURPLE_BITMAP_RESIDS = new int[] {
        BitmapFactory.PURPLE6,
        BitmapFactory.PURPLE5,
        BitmapFactory.PURPLE4,
        BitmapFactory.PURPLE3,
        BitmapFactory.PURPLE2,
        BitmapFactory.PURPLE1
    };

    /**
     * Block images by colour value: entries 0 to 5 are the six colours and 6 is PIT_A.
     */
    private static final int[] SQUARE_BITMAP_RESIDS = new int[] {
        BitmapFactory.GREEN7,
        BitmapFactory.RED7,
        BitmapFactory.BLUE7,
        BitmapFactory.ROSE7,
        BitmapFactory.YELLOW7,
        BitmapFactory.PURPLE7,
        BitmapFactory.PIT_A
    };

    /**
     * Tool overlays by tool value; the NO_ICE list below drops the last entry, TOOLS_B, leaving
     * five.
     */
    private static final int[] TOOLS_BITMAP_RESIDS = new int[] {
        BitmapFactory.TOOLS_A,
        BitmapFactory.TOOLS_C,
        BitmapFactory.TOOLS_D,
        BitmapFactory.TOOLS_E,
        BitmapFactory.TOOLS_F,
        BitmapFactory.TOOLS_B,
    };

    private static final int[] TOOLS_NOICE_BITMAP_RESIDS = new int[] {
        BitmapFactory.TOOLS_A,
        BitmapFactory.TOOLS_C,
        BitmapFactory.TOOLS_D,
        BitmapFactory.TOOLS_E,
        BitmapFactory.TOOLS_F,
    };

    public static float shakeradiusx = 6f;
    public static float shakeradiusy = 6f;
    public static int shaketime = 100;
    /**
     * Game time when the animation began; every drop time is an offset from it.
     */
    private long _temp_time;
    /**
     * Per-cell colour and tool values in grid order; the setters replace these arrays, and any
     * array passed needs at least 63 entries.
     */
    private int[] _color_location = new int[63];
    private int[] _tools_location = new int[63];

    /**
     * Per-cell gravity and drop time filled by initRandomTime, and the shuffled cell order.
     */
    private float[] _gForFrame = new float[63];
    private long[] _random_time = new long[63];
    private int[] _random_location = new int[63];
    private Random random = new Random();

    
    /**
     * True until the first draw does the setup, so the sound, start time and schedule happen once.
     */
    private boolean _temp_time_flag = true;
    private boolean _announcedGameOver = false;

    private Game _game;
    private Paint _paint;
    private Bitmap _bg_bitmap;
    private Bitmap _gameover_bitmap;

    public float gameoveroffsetx;
    public float gameoveroffsety;

    private BitmapSeries _greenBitmapSeries;
    private BitmapSeries _redBitmapSeries;
    private BitmapSeries _blueBitmapSeries;
    private BitmapSeries _roseBitmapSeries;
    private BitmapSeries _yellowBitmapSeries;
    private BitmapSeries _purpleBitmapSeries;
    private BitmapSeries _square_BitmapSeries;
    private BitmapSeries _tools_BitmapSeries;

    public GameOver(
            Resources res,
            Game game,
            GameActivity gameActivity)
    {
        _game = game;
        _paint = new Paint();
        _paint.setAntiAlias(true);
        _bg_bitmap = BitmapFactory.decodeResource(res, BitmapFactory.CLOUDS_8);
        _gameover_bitmap = BitmapFactory.decodeResource(res, BitmapFactory.GAMEOVER);
        // Centres the image across the game area: left 0, right 480 and an image 300 wide give 90.
        gameoveroffsetx = (Constants.GAME_AREA_LEFT + Constants.GAME_AREA_RIGHT - _gameover_bitmap.getWidth()) / 2f;
        // The vertical place is the area top plus a fifth of the image height.
        gameoveroffsety = (Constants.GAME_AREA_TOP + _gameover_bitmap.getHeight() * 0.2f);

        _greenBitmapSeries = new BitmapSeries(res, GREEN_BITMAP_RESIDS);
        _redBitmapSeries = new BitmapSeries(res, RED_BITMAP_RESIDS);
        _blueBitmapSeries = new BitmapSeries(res, BLUE_BITMAP_RESIDS);
        _roseBitmapSeries = new BitmapSeries(res, ROSE_BITMAP_RESIDS);
        _yellowBitmapSeries = new BitmapSeries(res, YELLOW_BITMAP_RESIDS);
        _purpleBitmapSeries = new BitmapSeries(res, PURPLE_BITMAP_RESIDS);
        _square_BitmapSeries = new BitmapSeries(res, SQUARE_BITMAP_RESIDS);
        // Tool values index this series, so under NO_ICE only values 0 to 4 have an image.
        if (Constants.NO_ICE){
            _tools_BitmapSeries = new BitmapSeries(res, TOOLS_NOICE_BITMAP_RESIDS);
        }else{
            _tools_BitmapSeries = new BitmapSeries(res, TOOLS_BITMAP_RESIDS);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (Constants.GAME_OVER_ANIM) {
            if(_temp_time_flag){
                _game.playSound(SoundManager.Type.Game_Over);
                // The start time must be stored before initRandomTime, which adds it to every
                // delay.
                _temp_time = _game.getGameTime();
                initRandomTime();
                _temp_time_flag = false;
            }

            // Background and title go first so the blocks paint over them.
            canvas.drawBitmap(_bg_bitmap, Constants.GAME_AREA_LEFT, Constants.GAME_AREA_TOP, _paint);
            canvas.drawBitmap(_gameover_bitmap, gameoveroffsetx, gameoveroffsety, _paint);
            drawGameover(canvas);
            // 300*8 = 2400 units after the start. The _announcedGameOver flag makes endGame run
            // only once.
            if (_game.getGameTime() >= _temp_time + 300 * 8 && !_announcedGameOver) {
                _game.endGame();
                _announcedGameOver = true;
            }
        }
    }

    /**
     * The first pass draws blocks that have not begun to shake at their grid place. The second
     * pass moves each cell by a fresh random offset, draws shaking blocks in place and falling
     * blocks lowered by getLocation. Tool overlays use the same position as their block.
     */
    private void drawGameover(Canvas canvas){
        for(int m = 0; m < 63; m++){
            float left = getLeftByIndex(m);
            float top = getTopByIndex(m);

            if(_game.getGameTime() < _random_time[m] - shaketime){
                canvas.drawBitmap(getSquareBitmap(_color_location[m]), left, top, _paint);
                if(_tools_location[m] != Constants.NO_TOOLS){
                    canvas.drawBitmap(getToolsBitmap(_tools_location[m]), left, top, _paint);
                }
            }
        }

        for(int m = 0; m < 63; m++){
            float left = getLeftByIndex(m);
            float top = getTopByIndex(m);

            // Offset in [-4, 4) on each axis, picked anew each frame; the translate is applied to
            // every cell even when nothing is drawn for it.
            float _soffsetx = random.nextFloat() * 8f - 4f;
            float _soffsety = random.nextFloat() * 8f - 4f;

            canvas.save();
            canvas.translate(_soffsetx, _soffsety);

            // A block shakes for shaketime units, 100, just before its drop time.
            if (_game.getGameTime() > _random_time[m] - shaketime && _game.getGameTime() < _random_time[m]) {
                canvas.drawBitmap(getSquareBitmap(_color_location[m]), left, top, _paint);
                if(_tools_location[m] != Constants.NO_TOOLS) {
                    canvas.drawBitmap(getToolsBitmap(_tools_location[m]), left, top, _paint);
                }
            }

            if (_game.getGameTime() > _random_time[m]) {
                // The time passed is negative but is squared, so the drop is g times (time since
                // the drop + shaketime) squared; at the base g of 0.0001, 500 units after the drop
                // time that is 0.0001 * 600 * 600 = 36.
                int dst_y = getLocation(_random_time[m] - _game.getGameTime() - shaketime, _gForFrame[m]);
                canvas.drawBitmap(getSquareBitmap(_color_location[m]), left, dst_y + top, _paint);
                if(_tools_location[m] != Constants.NO_TOOLS){
                    canvas.drawBitmap(getToolsBitmap(_tools_location[m]), left, dst_y + top, _paint);
                }
            }
            canvas.restore();
        }
    }

    /**
     * Block image for a colour value 0 to 6 from SQUARE_BITMAP_RESIDS.
     */
    public Bitmap getSquareBitmap(int x)
    {
        return _square_BitmapSeries.getBitmap(x);
    }

    /**
     * Returns frame x of a colour series, where frame 0 is that colour's 6 image.
     */
    public Bitmap getGreenBitmap(int x)
    {
        return _greenBitmapSeries.getBitmap(x);
    }

    public Bitmap getRedBitmap(int x)
    {
        return _redBitmapSeries.getBitmap(x);
    }

    public Bitmap getBlueBitmap(int x)
    {
        return _blueBitmapSeries.getBitmap(x);
    }

    public Bitmap getRoseBitmap(int x)
    {
        return _roseBitmapSeries.getBitmap(x);
    }

    public Bitmap getYellowBitmap(int x)
    {
        return _yellowBitmapSeries.getBitmap(x);
    }

    public Bitmap getPurpleBitmap(int x)
    {
        return _purpleBitmapSeries.getBitmap(x);
    }

    /**
     * Keeps the caller's array itself, so later changes to it show in the next frame.
     */
    public void setColorLocation(int[] colorlocation){
        _color_location = colorlocation;
    }

    public void setToolsLocation(int[] toolslocation){
        _tools_location = toolslocation;
    }

    /**
     * The column is index mod 7: index 10 is column 3, placed 3 * PEAS_PIX right of
     * GAME_AREA_LEFT.
     */
    private float getLeftByIndex(int index)
    {
        return index % 7 * Constants.PEAS_PIX
                + Constants.GAME_AREA_LEFT;
    }

    /**
     * The row is index / 7 by integer division, giving 9 rows for 63 cells.
     */
    private float getTopByIndex(int index)
    {
        return index / 7 * Constants.PEAS_PIX
                + Constants.GAME_AREA_TOP;
    }

    /**
     * By shuffled position, 3 cells drop at 200, 3 at 350, 4 at 500, 5 at 650, 6 at 800, 8 at 950,
     * 10 at 1200, 11 at 1350 and the last 13 at 1500. g grows by half of baseg per tier, up to
     * 0.0005 in the last tier, which has fallen 0.0005 * 1000 * 1000 = 500 units when endGame
     * runs.
     */
    public void initRandomTime() {
        getRandomLocation();
        _random_time[_random_location[0]] = 0;
        // blocks later in the shuffled order fall later and accelerate faster
        float baseg = 0.0001f;
        for (int i = 0; i < 63; i++) {
            int t = 0;
            float g = baseg;
            float gfactor = 0.5f;
            if (i < 3) {t = 1 * 200;}
            else if (i < 6) {t = 1 * 350;g = baseg * (1f + gfactor * 1);}
            else if (i < 10) {t = 1 * 500;g = baseg * (1f + gfactor * 2);}
            else if (i < 15) {t = 1 * 650;g = baseg * (1f + gfactor * 3);}
            else if (i < 21) {t = 1 * 800;g = baseg * (1f + gfactor * 4);}
            else if (i < 29) {t = 1 * 950;g = baseg * (1f + gfactor * 5);}
            else if (i < 39) {t = 1 * 1200;g = baseg * (1f + gfactor * 6);}
            else if (i < 50) {t = 1 * 1350;g = baseg * (1f + gfactor * 7);}
            else {t = 1 * 1500;g = baseg * (1f + gfactor * 8);}
            _random_time[_random_location[i]] = t + _temp_time;
            _gForFrame[_random_location[i]] = g;
        }

    }

    /**
     * Distance fallen under constant acceleration g after the given time, cut to an int; the sign
     * of time makes no difference.
     */
    public int getLocation(long time, float g) {
        return (int) (g * time * time);
    }

    /**
     * Fisher-Yates shuffle: fills the array with 0 to 62 in order, then from the end swaps each
     * position with a random one at or before it, so every order of the cells is equally likely.
     */
    private void getRandomLocation() {
        for(int i = 0; i < _random_location.length; i++){
            _random_location[i] = i;
        }
        for (int i = _random_location.length - 1; i >= 0; i--) {
            int j = random.nextInt(i + 1);
            exchange(j, i);
        }
    }

    private void exchange(int i, int j) {
        int temp = _random_location[i];
        _random_location[i] = _random_location[j];
        _random_location[j] = temp;
    }

    /**
     * Tool image for a tool value; the valid range depends on the NO_ICE choice made in the
     * constructor.
     */
    public Bitmap getToolsBitmap(int x){
        return _tools_BitmapSeries.getBitmap(x);
    }
}
