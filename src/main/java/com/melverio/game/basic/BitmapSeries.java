package com.melverio.game.basic;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * A bitmap series
 */
public class BitmapSeries {
	
	protected Resources _res;
    protected int[] _ids;
    
	private Bitmap[] _bmps;
	
	/**
	 * Construct
	 * @param res
	 * @param ids   The bitmap resources
	 */
	public BitmapSeries(Resources res, int[] ids){
		this._res = res;
		this._ids = ids;
		// One slot per id, filled on first use by BitmapRes.getBitmap.
		this._bmps = new Bitmap[_ids.length];
	}
	
	/**
	 * get the frame at index, clamped to the series
	 * @param index
	 */
	public Bitmap getBitmap(int index) {
		// Clamps rather than wraps: indices past the end give the last frame, and negative ones
		// give the first.
		return BitmapRes.getBitmap(_res, _bmps, _ids, index, false);
	}
}
