/*
 * Defines the sound-effect contract and the Type enum, which pairs each effect with its raw
 * resource id and with the pool sound id that a loader assigns later through setSoundId.
 */
package com.melverio.game.basic.sound;

import com.melverio.game.bubbles2.R;

public interface SoundManager {

	public enum Type {
		
		BtnClick(R.raw.btnclick),
		Click_Square_Wrong(R.raw.click_square_wrong),
		Click_Square_Right(R.raw.click_square_right),
		Count_Down(R.raw.count_down),
		Game_Over(R.raw.game_over),
		Game_Start(R.raw.game_start),
		Shake(R.raw.shake),
		Tool_Atom(R.raw.tool_atom),
		Tool_Color(R.raw.tool_color),
		Tool_Cross(R.raw.tool_cross),		
		Tool_Ice(R.raw.tool_ice),
		Tool_Nine(R.raw.tool_nine),
		Tool_Start(R.raw.tool_start),
		Tool_x2(R.raw.tool_x2),
		Go(R.raw.go);

		private Type(int resid){
			_resid = resid;
		}
		
		private int _resid;
		/**
		 * Stays 0 until setSoundId runs, and SoundManagerImpl's constructor sets it for every
		 * constant. Enum constants exist once per app, so this id is shared by all users.
		 */
		private int _soundId;
		
		public int getResid() {
			return _resid;
		}
		
		public void setSoundId(int soundId) {
			_soundId = soundId;
		}

		public int getSoundId() {
			return _soundId;
		}
	}

	/**
	 * @param type effect name
	 * @return stream id
	 */
	public int playSoundEffect(Type type);
	
	/**
	 * streamID is a value that playSoundEffect returned.
	 */
	public void stop(int streamID);
	
	public void release();
}
