/*
 * Reads and writes four game settings in the app's default SharedPreferences. The sound and
 * vibration toggles default to on, the all-time record defaults to WORST_RECORD (0), and the
 * help-shown flag defaults to false. The sound, vibration and record methods share one static
 * SharedPreferences, which is cached on first use. The help methods instead fetch the default
 * preferences again on each call. Every setter writes with commit(), which saves synchronously
 * before returning.
 */
package com.melverio.game.bubbles2.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class CCPrefs {
	/**
	 * Set by ensureInit from the first Context passed in, and never cleared by this class, so
	 * later calls reuse it whatever Context they pass.
	 */
	private static SharedPreferences _preferences;

	private static final String SOUND_EFFECT_ENABLED = "sound_enabled";
	private static final String VIBRATE_ENABLED = "vibrate_enabled";
	private static final String ALLTIME_RECORD = "alltime_record";
	private static final String HELP = "is_help_showed";
	
	public static final long WORST_RECORD = 0;
	
	private static void ensureInit(Context context) {
		if (_preferences == null)
			_preferences = PreferenceManager
					.getDefaultSharedPreferences(context);
	}

	public static boolean isSoundEnabled(Context context) {
		ensureInit(context);
		return _preferences.getBoolean(SOUND_EFFECT_ENABLED ,true);
	}
	
	public static void enableSound(Context context, boolean enable) {
		ensureInit(context);
		final SharedPreferences.Editor editor = _preferences.edit();
		editor.putBoolean(SOUND_EFFECT_ENABLED, enable);
		editor.commit();
	}
	
	public static boolean isVibrateEnabled(Context context) {
		ensureInit(context);
		return _preferences.getBoolean(VIBRATE_ENABLED, true);
	}
	
	public static void enableVibrate(Context context, boolean enable) {
		ensureInit(context);
		final SharedPreferences.Editor editor = _preferences.edit();
		editor.putBoolean(VIBRATE_ENABLED, enable);
		editor.commit();
	}
	
	public static long getAllTimeHistory(Context context) {
		ensureInit(context);
		return _preferences.getLong(ALLTIME_RECORD, WORST_RECORD);
	}
	
	public static void setAllTimeHistory(Context context, long newRecord) {
		ensureInit(context);
		final SharedPreferences.Editor editor = _preferences.edit();
		// Stores newRecord as given, even when it is lower than the saved value, so any comparison
		// with getAllTimeHistory has to happen before this call.
		editor.putLong(CCPrefs.ALLTIME_RECORD, newRecord);
		editor.commit();
	}
	
	public static boolean isHelpShowed(Context context) {
		SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
		return pre.getBoolean(CCPrefs.HELP, false);
	}
	
	public static void markHelpShowed(Context context) {
		SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = pre.edit();
		edit.putBoolean(CCPrefs.HELP, true);
		edit.commit();
	}
}
