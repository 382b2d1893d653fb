/*
 * Shows the rate prompt. Its rate button opens this app's own store page, found by package name.
 * Its share button hands the score, mode description, message type and picture path to ShareUtil,
 * and its cancel button only closes the prompt.
 */
package com.melverio.api.promptclient.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melverio.api.promptclient.R;
import com.melverio.api.promptclient.util.ShareMsgType;
import com.melverio.api.promptclient.util.ShareUtil;

/**
 * The prompt that asks the player to rate the game, and to share the result.
 */
public class PromptUtil {

	public static void show(final Activity activity, boolean withShare, final ShareMsgType type,
			final String score, final String modeDesc, final String path) {
		final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog_NoTitle);
		dialog.setContentView(R.layout.dialog_rate);
		dialog.findViewById(R.id.dialog_rate_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The page is built from getPackageName(), so the same code sends each game that
				// uses it to its own listing.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + activity.getPackageName())));
			}
		});
		View share = dialog.findViewById(R.id.dialog_share_btn);
		// With withShare false the button is GONE, taking no space, and its listener never fires;
		// the share arguments then go unused.
		share.setVisibility(withShare ? View.VISIBLE : View.GONE);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ShareUtil.share(activity, score, modeDesc, type, path);
			}
		});
		dialog.findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
