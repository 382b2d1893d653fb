/*
 * Shows a pause panel with one resume button over the game area and keeps redrawing itself at
 * about one frame every 40 ms. It draws only the background and _buttons[0] rather than calling
 * the parent's onRender. It also requests a redraw after every touch change and reset.
 */
package com.melverio.game.bubbles2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.melverio.game.basic.BitmapFactory;
import com.melverio.game.basic.BitmapRes;
import com.melverio.game.bubbles2.global.Constants;

public class PauseView extends AbstractAnim {

	private Bitmap _background;
	private RockButton _actionBt;

	public PauseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Building in the constructor sets _background and _buttons before onRender reads them.
		initButtons(getResources());
	}

	@Override
	protected void initButtons(Resources res) {

		float initscale[] = new float[] { 0.375f, 0.7916667f, 1.0297619f,
				1.2083334f, 0.85119045f, 0.67261904f, 0.9702381f, 1.1488096f,
				0.85119045f, 1.0297619f, 0.91071427f, 1.0297619f, 0.9702381f,
				1.0892857f, 0.9702381f, 1.0892857f, 0.99404764f, 1.0535715f,
				0.99404764f, 1.0357143f, 0.99404764f, 1f, 0.9999f, 1f };
		
		_background = BitmapRes.load(res, BitmapFactory.SUSPEND_BG);

		Bitmap actionBitmap = BitmapRes.load(res, BitmapFactory.RESTORE_1);
		_actionBt = new RockButton(actionBitmap, _paint, R.id.pause_view);

		_buttons = new RockButton[] { _actionBt };

		_actionBt.setScales(initscale, new float[]{1.06f,1.11f});
		// The button is placed 52% across and 45.5% down the background, offset by the same
		// game-area origin the background is drawn at. A 400 by 300 background at (40, 100) puts
		// it at (248, 236.5).
		_actionBt.setPosition(_background.getWidth()*0.52f+Constants.GAME_AREA_LEFT, _background.getHeight()*0.455f+Constants.GAME_AREA_TOP);
	}

	@Override
	public void showInit() {
		super.showInit();
		postInvalidate();
	}

	@Override
	public int detectTouch(float x, float y) {
		int result =  super.detectTouch(x, y);
		postInvalidate();
		return result;
	}

	@Override
	public int untouchAll(float x, float y) {
		int result =  super.untouchAll(x, y);
		postInvalidate();
		return result;
	}
	
	@Override
	public void onRender(Canvas canvas) {
		final long begin = System.currentTimeMillis();
		canvas.drawBitmap(_background, Constants.GAME_AREA_LEFT, Constants.GAME_AREA_TOP, null);
		_buttons[0].draw(canvas);
		// Each frame schedules the next so the interval stays near 40 ms: a 15 ms draw waits 25
		// ms, and a draw over 40 ms invalidates at once.
		final long cost = System.currentTimeMillis() - begin;
		if(cost>40){
			postInvalidate();
		}else{
			postInvalidateDelayed(40 - cost);
		}
	}

}
