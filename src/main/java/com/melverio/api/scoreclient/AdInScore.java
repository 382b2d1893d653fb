/*
 * Callback that fills the high-score screen's ad slot; being Serializable lets it travel as an
 * Intent extra.
 */
package com.melverio.api.scoreclient;

import android.app.Activity;
import android.widget.LinearLayout;

import java.io.Serializable;

/**
 * Fills the ad slot of the high-score screen. It travels to that screen inside the intent, so it
 * is Serializable.
 */
public interface AdInScore extends Serializable {

	public void showAdInScore(Activity activity, LinearLayout adWrapper);
}
