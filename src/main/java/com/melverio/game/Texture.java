/*
 * Pairs an asset file name with its lazily decoded Bitmap.
 */
package com.melverio.game;

import android.graphics.Bitmap;

public class Texture {

	public	String	_path;
	public Bitmap	_bitmap;
	
	public Texture(String path){
		this._path = path;
	}
}
