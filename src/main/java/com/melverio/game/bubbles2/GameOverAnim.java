/*
 * Builds the game-over screen: a background and three buttons, again, submit and more, centred
 * horizontally and stacked downward. initButtons decodes the bitmaps, gives all three the same
 * scale tables and positions each button from the previous one's y. onRender then draws the
 * background under whatever the parent renders.
 */
package com.melverio.game.bubbles2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.melverio.game.basic.BitmapFactory;
import com.melverio.game.bubbles2.global.Constants;

public class GameOverAnim extends AbstractAnim {

    private Bitmap _bg;

    public GameOverAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initButtons(Resources res) {
        float initscale[] = new float[] { 0.375f, 0.91071427f, 1.2083334f,
                1.3869047f, 0.91071427f, 0.67261904f, 1.0297619f, 1.2083334f,
                0.85119045f, 1.1488096f, 0.91071427f, 1.0892857f, 0.9702381f,
                1.0892857f, 0.9702381f, 1.0892857f, 0.99404764f, 1.0535715f,
                0.99404764f, 1.0357143f, 0.99404764f, 1f, 0.9999f, 1f };

        float[] clickscale = { 1.06f, 1.11f };
        float buttonX = Constants.GAME_LOGIC_WIDTH * 0.5f;

        RockButton _againBt = new RockButton(BitmapFactory.decodeResource(res,
                BitmapFactory.AGAIN), _paint, R.id.gameover_again);
        RockButton _highscoreBt = new RockButton(BitmapFactory.decodeResource(
                res, BitmapFactory.SUBMIT), _paint,R.id.gameover_highscore);
        RockButton _moreBt = new RockButton(BitmapFactory.decodeResource(res,
                BitmapFactory.MORE), _paint, R.id.gameover_more);

        _buttons = new RockButton[] { _againBt, _highscoreBt, _moreBt };

        _againBt.setScales(initscale, clickscale);
        _highscoreBt.setScales(initscale, clickscale);
        _moreBt.setScales(initscale, clickscale);

        // Each following button's y is the previous y plus twice its own half-height, which is one
        // full button height. With half-heights of 30 this gives 240, 300 and 360.
        _againBt.setPosition(buttonX, _againBt.halfheight * 8);
        _highscoreBt.setPosition(buttonX, _againBt.y + _highscoreBt.halfheight
                * 2);
        _moreBt.setPosition(buttonX, _highscoreBt.y + _moreBt.halfheight * 2);

        _bg = BitmapFactory.decodeResource(res, BitmapFactory.GAMEOVER_BG);
    }

    @Override
    public void onRender(Canvas canvas) {
        // The background is drawn first at the origin so the parent's drawing lands on top of it.
        canvas.drawBitmap(_bg, 0, 0, _paint);
        super.onRender(canvas);
    }

    @Override
    public void showInit() {
        // Adds nothing beyond the parent's reset.
        super.showInit();
    }

}
