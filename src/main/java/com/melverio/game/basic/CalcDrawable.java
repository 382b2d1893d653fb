package com.melverio.game.basic;

import android.graphics.Canvas;

/**
 * something that is calculated and drawn frame by frame
 */
public interface CalcDrawable {
	
	/**
	 * calculate one frame
	 * @throws InterruptedException
	 */
	public boolean calc()throws InterruptedException;
	
	/**
	 * draw one frame
	 * @param canvas	the android canvas
	 */
	public void draw(Canvas canvas);
	
	/**
	 * draw when loading
	 * @param canvas  the android canvas
	 */
	public void drawLoading(Canvas canvas);
	
	/**
	 * BasicDrawThread calls this when its loop ends.
	 */
	public void pause();
	
	public void resume();
}
