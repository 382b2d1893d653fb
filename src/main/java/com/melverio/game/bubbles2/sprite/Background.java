/*
 * Draws a full-canvas background bitmap at (0,0) on each call, taken from a series of eight
 * images. It steps to the next image whenever the game clock has moved more than
 * Constants.BACKGROUND_TIME past the last switch.
 */
package com.melverio.game.bubbles2.sprite;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.melverio.game.basic.AbstractSprite;
import com.melverio.game.basic.BitmapFactory;
import com.melverio.game.basic.BitmapSeries;
import com.melverio.game.basic.BitmapSeriesWithOutCache;
import com.melverio.game.bubbles2.game.Game;
import com.melverio.game.bubbles2.global.Constants;

public class Background extends AbstractSprite {

	private static final int[] BACKGROUND_BITMAP_RESIDS = { BitmapFactory.BACKGROUND1,
			BitmapFactory.BACKGROUND2, BitmapFactory.BACKGROUND3, BitmapFactory.BACKGROUND4, BitmapFactory.BACKGROUND5,
			BitmapFactory.BACKGROUND6, BitmapFactory.BACKGROUND7, BitmapFactory.BACKGROUND8 };

	private BitmapSeries _background_bitmapSeries;

	private Game _game;

	private int _index = 0;
	/**
	 * Game time of the last switch. It begins at START_TIME, so with the current constants the
	 * first switch needs game time above 19000.
	 */
	private long _start_time = Constants.START_TIME;

	public Background(Resources res, Game game, Activity gameActivity) {
		_game = game;
		_background_bitmapSeries = new BitmapSeriesWithOutCache(res,
				BACKGROUND_BITMAP_RESIDS);
	}

	private Bitmap getBackgroundBitmap(int x) {
		return _background_bitmapSeries.getBitmap(x);
	}	

	@Override
	public void draw(Canvas canvas) {
			// switch to the next background image after each period
			if(_game.getGameTime() - _start_time > Constants.BACKGROUND_TIME){
				_index ++;
				// Resets to the current game time rather than adding the period, so any time
				// already past the threshold at the check is not carried into the next period.
				_start_time = _game.getGameTime();
			}
			canvas.drawBitmap(getBackgroundBitmap(_index), 0, 0,
			null);
		
		
	}
}
