/*
 * Caches bitmaps by texture id over BitmapFactory.decodeResource, and fills per-series arrays on
 * demand from those ids, wrapping or clamping frame indices.
 */
package com.melverio.game.basic;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.util.HashMap;

public class BitmapRes {
    private static HashMap<Integer, Bitmap> _cache = new HashMap<Integer, Bitmap>();

    public static Bitmap load(Resources res, int id){
        Bitmap bmp = _cache.get(id);
        if(bmp == null){
            bmp = BitmapFactory.decodeResource(res, id);
            _cache.put(id, bmp);
        }
        return bmp;
    }

    public static Bitmap getBitmap(Resources res, Bitmap[]  series, int[] resids, int index, boolean circled) {
        Bitmap result;
 
        // Circled indices wrap, others clamp to the last frame; negatives become 0 because Java's
        // % keeps the sign. With five frames, 7 gives 2 circled and 4 otherwise; -3 gives 0. An
        // empty circled series throws ArithmeticException.
        if (circled) {
        	
            index = index % series.length;
            
        } else {

            if (index >= series.length) {
                index = series.length - 1;
            }

        }
        if(index<0){
        	index = 0;
        }
        //report the sizes when the index is still out of range
        try{
        	result = series[index];
        }catch(ArrayIndexOutOfBoundsException e){
        	String info = "series.len="+series.length +";resids.len=" + resids.length+";index=" + index;
        	throw new RuntimeDebugInfoException(info, e);
        }
        if (result == null) {
            result = load(res, resids[index]);
            series[index] = result;
        }
        return result;
    }
}
