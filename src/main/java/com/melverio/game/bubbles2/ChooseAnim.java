/*
 * Lays out the mode selection screen: three RockButton share one x, stack downward from the top,
 * and are drawn over a full background bitmap. All three get the same pair of scale sequences and
 * the base class paint.
 */
package com.melverio.game.bubbles2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.melverio.game.basic.BitmapFactory;
import com.melverio.game.bubbles2.global.Constants;

public class ChooseAnim extends AbstractAnim {

	private Bitmap _bg;

	public ChooseAnim(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initButtons(Resources resources) {

		// Given to every button as its init scale sequence; clickscale below is its click
		// sequence.
		float[] initscale = new float[]{
					0.375f, 0.7916667f, 
					1.0297619f, 1.2083334f,

				0.85119045f, 0.67261904f, 
					0.9702381f,1.1488096f,

				0.85119045f, 1.0297619f, 
					0.91071427f, 1.0297619f,

					0.9702381f, 1.0892857f, 
					0.9702381f, 1.0892857f,

					0.99404764f, 1.0535715f,
					0.99404764f, 1.0357143f,
					0.99404764f,1, 0.9999f, 1f
			};
		float[] clickscale = new float[]{
				1.06f,1.11f
				};

		// Half the logic width that initScreenP computed; all three buttons use this x.
		float buttonX = Constants.GAME_LOGIC_WIDTH * 0.5f;

		RockButton _actionBt = new RockButton(BitmapFactory.decodeResource(resources,
				BitmapFactory.ACTION),
				_paint, R.id.action);
		RockButton _classicBt = new RockButton(BitmapFactory.decodeResource(resources,
				BitmapFactory.CLASSIC),
				_paint, R.id.classic);
		RockButton _endlessBt = new RockButton(BitmapFactory.decodeResource(resources,
				BitmapFactory.ENDLESS),
				_paint, R.id.endless);
		
		// Array order sets which button wins a hit test in detectTouch and the order of drawing,
		// with later buttons drawn on top.
		_buttons = new RockButton[] {
				_actionBt,
				_classicBt,
				_endlessBt,
		};
		
		_actionBt.setScales(initscale, clickscale);
		_classicBt.setScales(initscale, clickscale);
		_endlessBt.setScales(initscale, clickscale);
		
		// Order matters because each call reads the y set by the one before. Action's y is its own
		// full height, and each later y adds that button's full height. Example: with every
		// halfheight 40, y is 80, 160 and 240.
		_actionBt.setPosition(buttonX, _actionBt.halfheight * 2);
		_classicBt.setPosition(buttonX, _actionBt.y + _classicBt.halfheight * 2);
		_endlessBt.setPosition(buttonX, _classicBt.y + _endlessBt.halfheight * 2);

		_bg = BitmapFactory.decodeResource(resources, BitmapFactory.CHOOSE_BG);
	}

	@Override
	public void onRender(Canvas canvas) {
		// Background first, at the origin in logic units, then the buttons over it.
		canvas.drawBitmap(_bg, 0, 0, _paint);
		super.onRender(canvas);
	}
}
