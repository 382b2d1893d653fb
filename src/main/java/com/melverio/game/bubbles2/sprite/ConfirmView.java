/*
 * A yes/no confirmation view. The constructor looks up the yes and no views by id and registers
 * each one with listenOnClick. onClick then acts on the owning GameActivity.
 */
package com.melverio.game.bubbles2.sprite;

import android.view.LayoutInflater;
import android.view.View;

import com.melverio.api.scoreclient.widget.UsernameEdit;
import com.melverio.game.basic.sound.SoundManager;
import com.melverio.game.bubbles2.R;
import com.melverio.game.bubbles2.game.GameActivity;
import com.melverio.game.bubbles2.game.SwitchView;

public class ConfirmView extends SwitchView {
	
	private UsernameEdit usernameEdit;
	private GameActivity _activity;

	public ConfirmView(GameActivity activity, LayoutInflater flater, int viewID ) {
		super(flater, viewID);
		_activity = activity;
		
		// Each button is handed to listenOnClick so that its taps reach onClick below.
		View view = findViewById(R.id.yes);
		listenOnClick(view);
		view = findViewById(R.id.no);
		listenOnClick(view);
	}


	/**
	 * Every click plays the button sound first. Yes finishes the activity, and no calls
	 * doViewAction(ACTION_GAMING).
	 */
	@Override
	public void onClick(View view) {
		 _activity.playSound(SoundManager.Type.BtnClick);
		 switch (view.getId()) {
		 case R.id.yes:
			_activity.finish();
			break;
		case R.id.no:
			_activity.doViewAction(GameActivity.ACTION_GAMING);
			break;
		 default:
			break;
		 }
	}

	public void onMeasure() {
		// Asks the view held by SwitchView to lay itself out again; this method does no measuring
		// itself.
		view.requestLayout();
	}


	public void setUserNameEdit(UsernameEdit _usernameEdit) {
		this.usernameEdit = _usernameEdit;
	}

	

}
