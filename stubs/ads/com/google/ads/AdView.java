/*
 * Stand-in for the ad SDK's AdView (com.google.ads), which this project cannot get; see the
 * README. It loads no ads: it is a plain view of the banner's size saying that it stands in for
 * one.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	private final AdSize _size;

	/**
	 * The ad unit id is ignored here, while the SDK's AdView uses it to request ads for that unit.
	 */
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		_size = size;
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
		setText("Ad stand-in");
	}

	/**
	 * There is no ad to load: the view keeps showing that it stands in for one.
	 */
	public void loadAd(AdRequest request) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (_size.width * density), (int) (_size.height * density));
	}
}
