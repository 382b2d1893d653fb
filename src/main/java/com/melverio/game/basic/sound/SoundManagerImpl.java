/*
 * Plays effects through one SoundPool, held by a lazily created singleton that loads every Type
 * when it is built. The constructor stores each pool sound id on its Type, and playSoundEffect
 * plays that id once at full volume. release frees the pool and clears the singleton, so the next
 * getInstance builds and loads a new pool.
 */
package com.melverio.game.basic.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.melverio.game.basic.BasicDrawThread;

public class SoundManagerImpl implements SoundManager {
	
	private static SoundManager INSTANCE;
	
	public static SoundManager getInstance(Context ctx) {
        if (INSTANCE == null) {
            synchronized (SoundManagerImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SoundManagerImpl(ctx);
                }
            }
        }
        return INSTANCE;
    }

	protected SoundPool _soundPool;

	private float streamVolume;
	
	private SoundManagerImpl(Context ctx){

		// At most 8 streams play at once; a further play stops one of them.
		_soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		for(Type type : SoundManager.Type.values()){
			int resid = type.getResid();			
			// load returns the sound id at once while decoding continues in the background.
			int soundId = _soundPool.load(ctx, resid, 1);
			type.setSoundId(soundId);
		}
	
		streamVolume = 1;
	}
	
	@Override
	public int playSoundEffect(Type type) {
		// Counts every play request in a static counter of BasicDrawThread.
		BasicDrawThread.soundCount++;
		// Same volume on left and right, priority 1, loop 0 so it plays once, and rate 1.0 for
		// normal speed. SoundPool returns 0 if playback fails.
		return _soundPool.play(type.getSoundId(),
				streamVolume, streamVolume, 1, 0, 1.0f);
	}
	
	@Override
	public void stop(int streamID){
		_soundPool.stop(streamID);
	}
	
	@Override
	public void release(){
		_soundPool.release();
		if (player != null){
			player.stop();
			player.release();
		}
		// The next request loads a new pool.
		INSTANCE = null;
	}
	
	private MediaPlayer player;
}
