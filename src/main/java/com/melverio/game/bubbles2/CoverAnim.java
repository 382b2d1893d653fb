/*
 * Builds the cover screen: a title label, three stacked menu buttons and a music toggle over a
 * background bitmap. initButtons decodes every bitmap, assigns scale tables and computes a
 * vertical layout from the label and button heights. It then fills two button arrays that share
 * the same start, option and more buttons and differ only in the last, music, entry. turnOnMusic
 * and turnOffMusic swap which array the parent's _buttons points to, so the toggle changes without
 * any relayout.
 */
package com.melverio.game.bubbles2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.melverio.game.basic.BitmapFactory;
import com.melverio.game.bubbles2.global.Constants;

public class CoverAnim extends AbstractAnim {

    /**
     * Both arrays are filled only by initButtons, so the music toggles depend on it having run
     * first.
     */
    RockButton musicOnButtons[];
    RockButton musicOffButtons[];

    private Bitmap _bg;
    private RockButton _nameLabel;

    public CoverAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initButtons(Resources res) {
        float initscale[] = new float[] {
                0.4125f,
                0.9125f, 1.1625f, 1.2875f,
                0.85f,
                0.6625f, 0.975f,
                1.1f,
                0.7875f, 1.0375f,
                0.85f, 0.975f, 0.9125f, 0.975f, 0.9125f, 0.975f, 1f, 0.96750003f,
                1f, 0.9575f, 1f, 0.9875f, 1f, 0.9999f, 1f };

        float namescale[] = new float[] {
                0.40625f,
                0.90625f, 1.15625f, 1.28125f,
                0.84375f,
                0.65625f, 0.96875f,
                1.09375f,
                0.78125f, 1.03125f,
                0.84375f, 0.96875f, 0.90625f, 0.96875f, 0.90625f, 0.96875f,
                0.93125f, 0.96125f, 0.93125f, 0.95187f, 0.99125f, 0.98212f, 1f,
                0.9999f, 1f };

        float[] clickscale = { 1.06f, 1.11f };
        float buttonX = Constants.GAME_LOGIC_WIDTH * 0.8f;

        // The label gets id -1 and is kept out of _buttons, so onRender and showInit handle it
        // separately. It is given no click scales.
        _nameLabel = new RockButton(BitmapFactory.decodeResource(res,
                BitmapFactory.PLOCK), _paint, -1);
        _nameLabel.setScales(namescale, null);

        RockButton _music_on = new RockButton(BitmapFactory.decodeResource(res,
                BitmapFactory.MUSIC_1), _paint, R.id.cover_music_on);
        RockButton _music_off = new RockButton(BitmapFactory.decodeResource(
                res, BitmapFactory.MUSIC_2), _paint, R.id.cover_music_off);
        RockButton _startBt = new RockButton(BitmapFactory.decodeResource(res,
                BitmapFactory.COVER_START), _paint, R.id.cover_start);
        RockButton _optionBt = new RockButton(BitmapFactory.decodeResource(res,
                BitmapFactory.COVER_OPTION), _paint, R.id.cover_option);
        RockButton _moreBt = new RockButton(BitmapFactory.decodeResource(res,
                BitmapFactory.COVER_MORE), _paint, R.id.cover_more);

        musicOnButtons = new RockButton[] { _startBt, _optionBt, _moreBt,
                _music_on };
        _buttons = musicOnButtons;
        musicOffButtons = new RockButton[] { _startBt, _optionBt, _moreBt,
                _music_off };

        _startBt.setScales(initscale, clickscale);
        _optionBt.setScales(initscale, clickscale);
        _moreBt.setScales(initscale, clickscale);
        _music_on.setScales(initscale, clickscale);
        _music_off.setScales(initscale, clickscale);

        float buttonh = _startBt.halfheight * 2;
        // 60% of the height left below the label, less 50 units, goes to the buttons; after
        // subtracting 2.5 button heights, the rest is split into four margins. For example, with a
        // logic height of 800, a label half-height of 50 and buttons 60 tall: (800 - 100 - 50) *
        // 0.6 = 390, minus 150 gives 240, so the margin is 60. The first button then sits at 125 +
        // 60 = 185, and the others at 305, 425 and 545.
        float height = Constants.GAME_LOGIC_HEIGHT - _nameLabel.halfheight * 2
                - 50;
        height = height * 0.6f;
        height = (float) (height - 2.5 * buttonh);
        float margin = height / 4;
        float buttony = _nameLabel.halfheight * 2.5f + margin;
        _nameLabel.setPosition(Constants.GAME_LOGIC_WIDTH / 2.0f,
                _nameLabel.halfheight);
        _startBt.setPosition(buttonX, buttony);

        buttony += margin + buttonh;
        _optionBt.setPosition(buttonX, buttony);

        buttony += margin + buttonh;
        _moreBt.setPosition(buttonX, buttony);

        buttony += margin + buttonh;
        // Both music buttons take the same position, shifted right by _music_on's half-height, so
        // swapping arrays shows one in place of the other.
        _music_on.setPosition(_music_on.halfheight + buttonX, buttony);
        _music_off.setPosition(_music_on.halfheight + buttonX, buttony);

        _bg = BitmapFactory.decodeResource(res, BitmapFactory.COVER_BACKGROUND);
    }

    public void turnOnMusic() {
        _buttons = musicOnButtons;
    }

    public void turnOffMusic() {
        _buttons = musicOffButtons;
    }

    @Override
    public void onRender(Canvas canvas) {
        // The order sets the layering: background first, then the parent's drawing, then the
        // label, which ends up on top.
        canvas.drawBitmap(_bg, 0, 0, _paint);
        super.onRender(canvas);
        _nameLabel.draw(canvas);
    }

    @Override
    public void showInit() {
        // The label is not in _buttons, so it is reset here explicitly before the parent's
        // showInit.
        _nameLabel.showInit();
        super.showInit();
    }
}
