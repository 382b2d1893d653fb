/*
 * Builds an ACTION_SEND intent that carries a text and, when a picture path is given, the picture
 * as a stream, then opens it through a chooser titled with the app name. The two share methods
 * differ only in how they make the text.
 */
package com.melverio.api.promptclient.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.melverio.api.promptclient.R;

import java.io.File;

/**
 * Shares the game's picture with a text through the apps that take ACTION_SEND.
 */
public class ShareUtil {

	public static void share(Activity activity, String path) {
		send(activity, activity.getString(R.string.share_content), path);
	}

	public static void share(Activity activity, String score, String modeDesc, ShareMsgType type,
			String path) {
		String text;
		switch (type) {
		case ScoreMode:
		// Every type takes the score-and-mode text, whose format arguments are score first, then
		// modeDesc.
		default:
			text = activity.getString(R.string.share_content_score_mode, score, modeDesc);
			break;
		}
		send(activity, text, path);
	}

	private static void send(Activity activity, String text, String path) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// A null path shares the text alone, so the MIME type switches to text/plain.
		if (path != null) {
			intent.setType("image/jpeg");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		} else {
			intent.setType("text/plain");
		}
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
	}
}
