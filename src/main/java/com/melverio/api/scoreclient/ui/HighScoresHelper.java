/*
 * Static entry points that open HighScoresActivity, post a score and build the name dialog. When
 * no name is known, submitHighScore parks the mode, score and listener in static fields and asks
 * the activity to show DIALOG_INPUT_NAME. The activity's onCreateDialog must return
 * createInputNameDialog, whose submit button reads those fields and posts. post() sends on a
 * worker thread and reports back through a main-looper Handler, calling the listener on success or
 * offering a retry dialog on failure.
 */
package com.melverio.api.scoreclient.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.melverio.api.scoreclient.AdInScore;
import com.melverio.api.scoreclient.R;
import com.melverio.api.scoreclient.widget.UsernameEdit;

import java.io.IOException;

/**
 * Entry points of the score client: the high-score screen, submitting a score and the name
 * dialog.
 */
public class HighScoresHelper {

	/**
	 * The activity that submits builds this dialog with createInputNameDialog.
	 */
	public static final int DIALOG_INPUT_NAME = 1111;

	/**
	 * Hold one pending submission at a time; a second call made before the dialog is submitted
	 * overwrites them.
	 */
	private static int _pendingMode;
	private static int _pendingScore;
	private static OnSubmitListener _pendingListener;

	/**
	 * Opens the high-score screen on the mode, on its local list when local is true; ad fills the
	 * screen's ad slot.
	 */
	public static void showHighScores(Activity activity, AdInScore ad, int mode, boolean local) {
		Intent intent = new Intent(activity, HighScoresActivity.class);
		intent.putExtra(HighScoresActivity.EXTRA_MODE, mode);
		intent.putExtra(HighScoresActivity.EXTRA_LOCAL, local);
		intent.putExtra(HighScoresActivity.EXTRA_AD, ad);
		activity.startActivity(intent);
	}

	/**
	 * Posts the score under name, or under the saved name when name is null. With no name saved
	 * it first asks for one in the activity's dialog DIALOG_INPUT_NAME.
	 */
	public static void submitHighScore(Activity activity, String name, int mode, int score,
			OnSubmitListener listener) {
		// An empty saved name counts as none, the same as null.
		if (name == null) {
			name = ScoreClientManagerSingleton.get().getUserName();
		}
		if (name == null || name.length() == 0) {
			_pendingMode = mode;
			_pendingScore = score;
			_pendingListener = listener;
			// Activity.showDialog creates the dialog through onCreateDialog only the first time
			// for this id and reuses it afterwards.
			activity.showDialog(DIALOG_INPUT_NAME);
			return;
		}
		// typedName is null here, which tells the listener that no name was asked for.
		post(activity, name, mode, score, listener, null);
	}

	public static Dialog createInputNameDialog(final Activity activity) {
		final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog_NoTitle);
		dialog.setContentView(R.layout.dialog_input_name);
		final UsernameEdit edit = (UsernameEdit) dialog.findViewById(R.id.username_edit);
		dialog.findViewById(R.id.dialog_submit_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = edit.getText().toString().trim();
				// A blank entry keeps the dialog open and posts nothing.
				if (name.length() == 0) {
					return;
				}
				dialog.dismiss();
				// The typed name is used both as the name to post and as typedName for the
				// listener.
				post(activity, name, _pendingMode, _pendingScore, _pendingListener, name);
			}
		});
		return dialog;
	}

	/**
	 * Posts off the main thread; back on it, tells the listener (with typedName) or offers to
	 * retry.
	 */
	private static void post(final Activity activity, final String name, final int mode,
			final int score, final OnSubmitListener listener, final String typedName) {
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == R.id.POST_REQUSET_OK) {
					// Called on the main thread; on this path the listener must not be null.
					listener.OnSubmit(typedName);
				} else if (msg.what == R.id.POST_REQUEST_FAILED && !activity.isFinishing()) {
					// Skipped when the activity is finishing, since a dialog cannot be shown on
					// it.
					new AlertDialog.Builder(activity)
							.setMessage(R.string.dialog_submit_failed_message)
							.setPositiveButton(R.string.dialog_btn_retry,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// A retry starts a whole new post, with a new handler
											// and thread, using the same arguments.
											HighScoresHelper.post(activity, name, mode, score, listener, typedName);
										}
									}).setNegativeButton(R.string.dialog_btn_close, null).show();
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				try {
					ScoreClientManagerSingleton.get().postScore(name, mode, score);
					// Only an exception counts as failure, and postScore throws on any answer
					// other than 200.
					handler.sendEmptyMessage(R.id.POST_REQUSET_OK);
				} catch (IOException e) {
					handler.sendEmptyMessage(R.id.POST_REQUEST_FAILED);
				}
			}
		}.start();
	}
}
