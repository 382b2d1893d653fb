/*
 * Callback that puts an ad view into the more-games dialog's ad slot before the dialog shows.
 */
package com.melverio.api.promptclient.more;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Fills the ad slot of the more-games dialog.
 */
public interface AdInMore {

	public void showAdInMore(Activity activity, LinearLayout adWrapper);
}
