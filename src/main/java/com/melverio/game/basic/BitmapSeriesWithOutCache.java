package com.melverio.game.basic;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * keeps only the current frame decoded and recycles the previous one
 */
public class BitmapSeriesWithOutCache extends BitmapSeries{

	
	private Bitmap _curBmp;
	private int _curIndex = -1;
	
	/**
	 * 
	 * @param res
	 * @param ids
	 */
	public BitmapSeriesWithOutCache(Resources res,
			int[] ids) {
		super(res, ids);
	}
	
	public Bitmap getBitmap(int i){
		if(i < 0){
			i = 0;
		}else{
			// Wraps past the end, e.g. 7 with 5 ids gives 2. Negatives map to 0.
			i = i % _ids.length;
		}
		if(_curIndex != i){
			if(null != _curBmp){
				// Recycling frees the previous frame, so a caller still holding it must not draw
				// it.
				_curBmp.recycle();
				_curBmp = null;
			}
			_curIndex = i;
			_curBmp = BitmapFactory.decodeResourceWithoutCache(_res,_ids[_curIndex]);
		}
		return _curBmp;
	}
}
