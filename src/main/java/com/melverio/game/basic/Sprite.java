/*
 * Contract for drawable objects that can be flagged to disappear, removed, and write their bounds
 * into a given RectF.
 */
package com.melverio.game.basic;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface Sprite {
	/**
	 * draw the bitmap
	 * @param canvas
	 */
	public void  draw(Canvas canvas);
	
	public boolean isDisappear();
	public void setDisappear();
	public void getRect(RectF retRect);
	
	public void remove();
}
