/*
 * Places Google banner ads on the more-games and high-score screens of the prompt and score client
 * libraries, both through showAdInLayout, and loadAd(Activity) loads a banner that a layout
 * already holds. Every request carries the same keyword set with test mode off. INSTANCE is the
 * shared object handed to those libraries.
 */
package com.melverio.game.bubbles2;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.melverio.api.promptclient.more.AdInMore;
import com.melverio.api.scoreclient.AdInScore;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.HashSet;
import java.util.Set;

public class AdController implements AdInMore, AdInScore {

	private static final long serialVersionUID = 1L;

	public static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";

	public static final Set<String> KEYWORDS;
	static {
		KEYWORDS = new HashSet<String>();
		KEYWORDS.add("kid");
		KEYWORDS.add("child");
	}

	public static final AdController INSTANCE = new AdController();

	@Override
	public void showAdInMore(Activity activity, LinearLayout adWrapper) {
		showAdInLayout(activity, adWrapper);
	}

	@Override
	public void showAdInScore(Activity activity, LinearLayout adWrapper) {
		showAdInLayout(activity, adWrapper);
	}

	private void showAdInLayout(Activity activity, LinearLayout adWrapper) {
		// A new banner is made on each call, so calling twice with one wrapper adds a second
		// banner.
		AdView adView = new AdView(activity, AdSize.BANNER, AD_UNIT_ID);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		adWrapper.setGravity(Gravity.CENTER_HORIZONTAL);
		adWrapper.addView(adView, params);
		loadAd(adView);

	}

	public static void loadAd(Activity activity) {
		// Needs the activity's layout to hold an AdView with id ad_area.
		AdView ad = (AdView) activity.findViewById(R.id.ad_area);
		loadAd(ad);
	}

	private static void loadAd(AdView ad) {
		// Made visible before loading, so a banner hidden in the layout shows once its request is
		// sent.
		ad.setVisibility(View.VISIBLE);

		AdRequest request = new AdRequest();
		request.setTesting(false);
		request.setKeywords(KEYWORDS);
		ad.loadAd(request);
	}
}
