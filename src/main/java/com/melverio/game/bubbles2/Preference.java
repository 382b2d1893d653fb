/*
 * Stores the music on/off flag in the default shared preferences, cached in a static field on
 * first use. Reads default to on when the flag was never saved.
 */
package com.melverio.game.bubbles2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preference {

	private static final String MUSIC = "music";

	private static SharedPreferences _preferences;

	private static void ensureInit(Context context) {
		if (_preferences == null) {
			_preferences = PreferenceManager
					.getDefaultSharedPreferences(context);
		}
	}

	public static boolean isSoundEffectEnable(Context context) {
		ensureInit(context);
		return _preferences.getBoolean(MUSIC, true);
	}

	public static void setMusic(Context context, boolean open) {
		ensureInit(context);
		SharedPreferences.Editor editor = _preferences.edit();
		editor.putBoolean(MUSIC, open);
		// commit writes synchronously, and its boolean result is not checked.
		editor.commit();
	}

}
