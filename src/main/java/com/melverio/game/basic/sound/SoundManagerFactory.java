/*
 * Picks the implementation on each call from the sound-effect preference: the shared
 * SoundManagerImpl when it is enabled, otherwise a new silent MockSoundManager.
 */
package com.melverio.game.basic.sound;

import android.content.Context;

import com.melverio.game.bubbles2.Preference;

public class SoundManagerFactory {

	public static SoundManager getInstance(Context context) {
		if (Preference.isSoundEffectEnable(context)) {
			return SoundManagerImpl.getInstance(context);
		} else {
			return new MockSoundManager();
		}
	}
}
