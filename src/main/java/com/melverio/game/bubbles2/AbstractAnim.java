/*
 * Base view that draws an array of RockButton in logic coordinates and maps touches onto them. The
 * constructor calls initButtons, where subclasses must fill _buttons before any draw or touch.
 * onDraw scales the canvas by scale, so callers set scale to the screen factor, and touch points
 * are divided by it to get back to logic units.
 */
package com.melverio.game.bubbles2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public abstract  class AbstractAnim extends View {

	protected Paint _paint = new Paint();
	protected RockButton[] _buttons;
	
	protected float scale = 1;
	public float getScale() {
		return scale;
	}
	public void setScale(float scale) {
		this.scale = scale;
	}

	public AbstractAnim(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Runs before the subclass's own field initializers, so any subclass field with an
		// initializer would be reset after this call.
		initButtons(getResources());
	}
	
	
	@Override
	public void onDraw(Canvas canvas) {		
		canvas.save();		
		canvas.scale(scale, scale);
		onRender(canvas);
		canvas.restore();
	}
	
	public void onRender(Canvas canvas) {
		for (int i = 0; i < _buttons.length; i++) {
			_buttons[i].draw(canvas);
		}
	}

	
	protected abstract void initButtons(Resources resources);

		
	public void showInit() {
		for (int i = 0; i < _buttons.length; i++) {
			_buttons[i].showInit();
		}
	}


	public boolean isStable(){
		boolean stable = true;
		for (int i = 0; i < _buttons.length; i++) {		
			stable &= _buttons[i].isStable();
			// Stops at the first button that isn't stable; an empty array counts as stable.
			if(!stable)break;
		}
		return stable;
	}	

	/**
	 * Returns the id of the first button, in array order, that contains the point, or -1; every
	 * other button is untouched, so only one stays highlighted. Example: at scale 2, a touch at
	 * (200,100) is tested as (100,50).
	 */
	public int detectTouch(float x, float y){
		int valueID = -1;
		x = x / scale;
		y = y / scale;
		
		for (int i = 0; i < _buttons.length; i++) {
			if (valueID == -1){
				if(_buttons[i].detectClick(x, y)){
					valueID = _buttons[i]._id;
				}else{
					_buttons[i].untouch();
				}
			}else{
				_buttons[i].untouch();
			}
		}		
		return valueID;
	}
	
	/**
	 * Uses the same hit test as detectTouch but releases every button, the hit one included, and
	 * returns the hit id for the caller to act on.
	 */
	public int untouchAll(float x, float y){
		int valueID = -1;
		x = x / scale;
		y = y / scale;
		for (int i = 0; i < _buttons.length; i++) {
			if(valueID == -1){
				if(_buttons[i].detectClick(x, y)){
					valueID = _buttons[i]._id;
				}
			}
			_buttons[i].untouch();
		}
		return valueID;
	}
}
