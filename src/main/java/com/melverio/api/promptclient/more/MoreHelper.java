/*
 * Builds and shows the more-games dialog. The download button closes it and opens the store
 * listing, and cancel only closes it. An optional AdInMore fills the ad slot.
 */
package com.melverio.api.promptclient.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.melverio.api.promptclient.R;

/**
 * The dialog that recommends the maker's other games.
 */
public class MoreHelper {

	/**
	 * The maker's listing in the app store.
	 */
	public static final String MAKER_STORE_URI = "market://search?q=pub:Melverio";

	public static void showMoreGames(final Activity activity, AdInMore ad) {
		final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog_NoTitle);
		dialog.setContentView(R.layout.r_dlg);
		dialog.findViewById(R.id.r_dlg_download).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MAKER_STORE_URI)));
			}
		});
		dialog.findViewById(R.id.r_dlg_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The ad is filled before show(), so the dialog first appears with its slot already
		// populated; a null ad leaves the slot empty.
		if (ad != null) {
			ad.showAdInMore(activity, (LinearLayout) dialog.findViewById(R.id.ad_layout));
		}
		dialog.show();
	}
}
