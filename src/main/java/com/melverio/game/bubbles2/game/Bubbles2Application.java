/*
 * Sets up the shared score client when the app process starts, and maps game modes to titles and
 * integer codes. onCreate initialises the score client singleton, then gives it the game name and
 * icon, the mode titles, a local score list size of 500 and theme colours. The static helpers do
 * not depend on onCreate and can be called from anywhere.
 */
package com.melverio.game.bubbles2.game;

import android.app.Application;
import android.graphics.Color;

import com.melverio.api.scoreclient.ui.GameInfo;
import com.melverio.api.scoreclient.ui.ScoreClientManager;
import com.melverio.api.scoreclient.ui.ScoreClientManagerSingleton;
import com.melverio.api.scoreclient.ui.Theme;
import com.melverio.api.scoreclient.widget.UsernameEdit;
import com.melverio.game.basic.GameMode;
import com.melverio.game.bubbles2.R;
import com.melverio.game.bubbles2.global.Constants;

public class Bubbles2Application extends Application {
	
	public static final String SHARE_FILE = "bubble2.jpg";
	
	/**
	 * getModeDesc indexes into this array by mode number, so its order decides which title each
	 * index gets.
	 */
	public static final String[] _modeTitles = {
		"Action",
		"Classic",
	};
	
	@Override
	public void onCreate() {
		super.onCreate();
		ScoreClientManager clientManager = ScoreClientManagerSingleton.init(this);
		
		String icon = "game_icon.png";
		clientManager.setGameInfo(new GameInfo(getString(R.string.app_name), icon));
		
		clientManager.setTheme(new Theme(0xFFA3CD3F, 0));
		clientManager.setModes(_modeTitles);
		clientManager.setLocalScoreListSize(500);
		
		int gameBg = Color.rgb(91, 192, 251);
		int scrollItemBg = Color.rgb(255, 255, 255);
		
		Theme theme = new Theme(gameBg, scrollItemBg);
		clientManager.setTheme(theme);
		UsernameEdit.setInputHint("Tap to input");
	}
	
	/**
	 * Appends " Mode" to the title at that index, so 0 gives "Action Mode"; an index outside 0..1
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static String getModeDesc(int mode) {
		return _modeTitles[mode] + " Mode";
	}
	
	/**
	 * Returns the same integer codes that Game compares its intent extra against; any enum value
	 * without a case falls out of the switch and throws UnsupportedOperationException.
	 */
	public static int getModeInt(GameMode mode) {
		switch(mode) {
		case Action: return Constants.GAME_MODE_ACTION;
		case Classic: return Constants.GAME_MODE_CLASSIC;
		}
		throw new UnsupportedOperationException();
	}
}
