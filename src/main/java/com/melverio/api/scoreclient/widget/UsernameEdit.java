/*
 * Single-line name field that saves the trimmed text through the manager as the player name on
 * every non-blank edit. After saveScore adds a score to a local list, the field remembers that
 * score's id and mode, so each later name change also renames that entry. It reads the manager
 * singleton when constructed, so the manager must be initialised before the layout is inflated.
 */
package com.melverio.api.scoreclient.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.melverio.api.scoreclient.ui.ScoreClientManager;
import com.melverio.api.scoreclient.ui.ScoreClientManagerSingleton;

/**
 * Shows the player's saved name; what the player types here is kept as the name, and the score
 * saved through this field takes that name too.
 */
public class UsernameEdit extends EditText {

	/**
	 * Shared by every field; set it before showHint is used.
	 */
	private static String _inputHint;

	/**
	 * -1 means no score has been saved through this field yet, so keepName renames nothing.
	 */
	private long _savedScoreId = -1;
	private int _savedScoreMode;

	public UsernameEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		// setText runs before the watcher is added, so showing the saved name does not write it
		// back.
		setText(getManager().getUserName());
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String name = s.toString().trim();
				// Blank text is not saved, so clearing the field keeps the last name.
				if (name.length() > 0) {
					keepName(name);
				}
			}
		});
	}

	public static void setInputHint(String hint) {
		_inputHint = hint;
	}

	/**
	 * The hint shows while the field is empty, that is while no name is saved.
	 */
	public void showHint(boolean show) {
		setHint(show ? _inputHint : null);
	}

	/**
	 * Adds the score to the mode's local list under the current name.
	 */
	public void saveScore(long score, int mode) {
		String name = getManager().getUserName();
		// With no saved name yet, the entry gets an empty name until one is typed.
		_savedScoreId = getManager().addLocalScore(name == null ? "" : name, score, mode);
		_savedScoreMode = mode;
	}

	/**
	 * @return false for an empty name; otherwise the name is saved, shown and given to the score
	 *         saved here
	 */
	public boolean changeUserName(String name) {
		if (name == null || name.trim().length() == 0) {
			return false;
		}
		name = name.trim();
		keepName(name);
		// setText fires the watcher, which calls keepName again with the same trimmed name.
		setText(name);
		return true;
	}

	private void keepName(String name) {
		getManager().setUserName(name);
		if (_savedScoreId >= 0) {
			getManager().renameLocalScore(_savedScoreId, _savedScoreMode, name);
		}
	}

	private ScoreClientManager getManager() {
		return ScoreClientManagerSingleton.get();
	}
}
