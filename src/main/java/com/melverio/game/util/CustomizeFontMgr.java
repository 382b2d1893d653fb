/*
 * Holds one Typeface loaded from an asset file; init must be called before either setFont, which
 * otherwise passes a null typeface.
 */
package com.melverio.game.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Loads a font from the assets and applies it to paints and text views.
 */
public class CustomizeFontMgr {

	private Typeface _typeface;

	public void init(Context context, String fontFile) {
		_typeface = Typeface.createFromAsset(context.getAssets(), fontFile);
	}

	public void setFont(Paint paint) {
		paint.setTypeface(_typeface);
	}

	public void setFont(TextView textView) {
		textView.setTypeface(_typeface);
	}
}
