/*
 * Silent SoundManager: playSoundEffect plays nothing and returns stream id 0, stop and release do
 * nothing, and getInstance lazily creates one shared instance under a class lock.
 */
package com.melverio.game.basic.sound;

public class MockSoundManager implements SoundManager {
	
	private static MockSoundManager INSTANCE;
	
	public static MockSoundManager getInstance() {
        if (INSTANCE == null) {
            synchronized (MockSoundManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MockSoundManager();
                }
            }
        }
        return INSTANCE;
    }

	@Override
	public int playSoundEffect(Type type) {
		return 0;
	}

	@Override
	public void stop(int streamID) {
	}

	@Override
	public void release() {
	}
	
}
