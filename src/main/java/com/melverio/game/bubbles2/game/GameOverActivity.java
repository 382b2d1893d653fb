/*
 * Shows the game-over screen for one finished round. onCreate reads the score and mode from the
 * launching intent, sizes the images and fonts by the screen scale, shows the share prompt and
 * hands the score to the username field. Between onResume and onPause, an accelerometer listener
 * replays the animation when the device is shaken, and a background thread redraws the animation
 * view every 40 ms. Touches on the animation view pick replay, more games or high-score
 * submission. The submit callback OnSubmit starts a new round.
 */
package com.melverio.game.bubbles2.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.api.promptclient.more.MoreHelper;
import com.melverio.api.promptclient.prompt.PromptUtil;
import com.melverio.api.promptclient.util.ShareFileUtil;
import com.melverio.api.promptclient.util.ShareMsgType;
import com.melverio.api.promptclient.util.ShareUtil;
import com.melverio.api.scoreclient.ui.HighScoresActivity;
import com.melverio.api.scoreclient.ui.HighScoresHelper;
import com.melverio.api.scoreclient.ui.OnSubmitListener;
import com.melverio.api.scoreclient.widget.UsernameEdit;
import com.melverio.game.basic.BitmapFactory;
import com.melverio.game.basic.sound.SoundManager;
import com.melverio.game.basic.sound.SoundManagerFactory;
import com.melverio.game.bubbles2.AdController;
import com.melverio.game.bubbles2.CoverActivity;
import com.melverio.game.bubbles2.GameOverAnim;
import com.melverio.game.bubbles2.R;
import com.melverio.game.bubbles2.global.Constants;
import com.melverio.game.util.CustomizeFontMgr;

public class GameOverActivity extends Activity implements OnSubmitListener{
	/**
	 * Threshold on the computed shake speed.
	 */
	private static final int SHAKE_THRESHOLD = 100;

	/**
	 * Score and mode come only from readScore. A missing extra gives 0 or GAME_MODE_ACTION.
	 */
	private long _score;
	private int _game_mode;
	private ImageView _gameover_name;
	private ImageView _scoreImage;
	private Bitmap  _gameover_name_bitmap;//gameover_name_bg;
	private Bitmap  _yourname_bitmap;//yourname
	private Bitmap _score_bitmap;//score
	private ImageView _yourname;//ImageView
	private Bitmap _share_bitmap;
	private ImageView _share;
	private CustomizeFontMgr _font;
	private GameOverAnim _gameOverAnim;
	
	UsernameEdit _usernameEdit;
	
	private SensorManager mManager = null;
	private Sensor mSensor = null;
	private SensorEventListener mListener = null;
	/**
	 * A new thread is made on each resume, then interrupted, joined and cleared on pause.
	 */
	private Thread _Thread;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		mManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		mSensor = mManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		mListener = new SensorEventListener() {
			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) { }

			@Override
			public void onSensorChanged(SensorEvent event) {
				long curTime = System.currentTimeMillis();
				// Readings that arrive within 500 ms of the last accepted one are dropped.
				// lastUpdate starts at 0, so the first reading is divided by the whole epoch time
				// and gives a speed near zero.
				if((curTime-lastUpdate)>500){
					long diffTime = curTime - lastUpdate;
					lastUpdate = curTime;
					x = event.values[0];
					y = event.values[1];
					z = event.values[2];
					// The difference of the sums is used rather than a vector length. Changes on
					// two axes that cancel each other count as no movement.
					float speed = Math.abs(x+y+z-last_x-last_y-last_z)/diffTime*10000;
					
					if(speed>SHAKE_THRESHOLD){
						_gameOverAnim.showInit();
					}
					last_x = x;
					last_y = y;
					last_z = z;
				}
			}
		};

		// The screen constants must be set before setContentView and before any use of
		// SCREEN_SCALE below.
		initScreenP();
		
		BitmapFactory.init();
		
		setContentView(R.layout.gameover);
	
		// The score and mode must be read before the prompt and saveScore, because both use them.
		readScore(getIntent());
		String path = ShareFileUtil.getShareFileFromAsset(this, Bubbles2Application.SHARE_FILE);
		PromptUtil.show(this, true, ShareMsgType.ScoreMode, String.valueOf(_score), 
				Bubbles2Application.getModeDesc(_game_mode), path);

		_usernameEdit = (UsernameEdit)findViewById(R.id.username_edit);
		_usernameEdit.showHint(true);
		_usernameEdit.saveScore(_score, _game_mode);

		_gameOverAnim = (GameOverAnim)findViewById(R.id.game_over);
		_gameOverAnim.setOnTouchListener(_onTouchListener);
		_gameOverAnim.setScale(Constants.SCREEN_SCALE);
		
		_share = (ImageView)findViewById(R.id.gameover_share);
		_share_bitmap = android.graphics.BitmapFactory
				.decodeResource(getResources(),
						R.drawable.gameover_share);

		// Each image view gets its bitmap size times SCREEN_SCALE: a 100-pixel-wide bitmap at
		// scale 1.5 becomes 150 pixels wide.
		RelativeLayout.LayoutParams _R_share_params = (RelativeLayout.LayoutParams)_share.getLayoutParams();				
		_R_share_params.width = (int) (_share_bitmap.getWidth() * Constants.SCREEN_SCALE);
		_R_share_params.height = (int) (_share_bitmap.getHeight() * Constants.SCREEN_SCALE);    					
		_share.setImageBitmap(_share_bitmap);
		_share.setOnTouchListener(_myOnTouchListener);        			

		_gameover_name_bitmap = BitmapFactory.decodeResource(getResources(),
				BitmapFactory.GAME_OVER_NAME);
		_yourname_bitmap = BitmapFactory.decodeResource(getResources(),
				BitmapFactory.YOUR_NAME);
		_score_bitmap = BitmapFactory.decodeResource(getResources(),
				BitmapFactory.SCORE);

		_gameover_name = (ImageView)findViewById(R.id.game_over_name);
		LinearLayout.LayoutParams _Lparams = (LinearLayout.LayoutParams)_gameover_name.getLayoutParams();
		
		_Lparams.width = (int) (_gameover_name_bitmap.getWidth() * Constants.SCREEN_SCALE);
		_Lparams.height = (int) (_gameover_name_bitmap.getHeight() * Constants.SCREEN_SCALE);	
		
		_yourname = (ImageView)findViewById(R.id.your_name);
		RelativeLayout.LayoutParams _R_name_params = (RelativeLayout.LayoutParams)_yourname.getLayoutParams();				
		_R_name_params.width = (int) (_yourname_bitmap.getWidth() * Constants.SCREEN_SCALE);
		_R_name_params.height = (int) (_yourname_bitmap.getHeight() * Constants.SCREEN_SCALE);
		
		_scoreImage = (ImageView)findViewById(R.id.score_image);
		RelativeLayout.LayoutParams _R_score_params = (RelativeLayout.LayoutParams)_scoreImage.getLayoutParams();				
		_R_score_params.width = (int) (_score_bitmap.getWidth() * Constants.SCREEN_SCALE);
		_R_score_params.height = (int) (_score_bitmap.getHeight() * Constants.SCREEN_SCALE);

		_gameover_name.setLayoutParams(_Lparams);
		_gameover_name.setImageBitmap(_gameover_name_bitmap);
		_yourname.setLayoutParams(_R_name_params);
		_yourname.setImageBitmap(_yourname_bitmap);
		_scoreImage.setLayoutParams(_R_score_params);
		_scoreImage.setImageBitmap(_score_bitmap);

		_font = new CustomizeFontMgr();
		_font.init(this, "Babelfish.ttf");
		
		_font.setFont(_usernameEdit);
		_usernameEdit.setTextColor(Constants.GAMEOVER_NAME_FONT_COLOR);
		// The size is the base font size times the scale, so 30 at scale 1.5 gives 45.
		_usernameEdit.setTextSize(Constants.GAMEOVER_NAME_FONT_SIZE * Constants.SCREEN_SCALE);
		
		TextView text = ((TextView) findViewById(R.id.score));
		_font.setFont(text);
		
		text.setText(""+_score);
		text.setTextSize(Constants.GAMEOVER_NAME_FONT_SIZE * Constants.SCREEN_SCALE);
		text.setTextColor(Constants.GAMEOVER_NAME_FONT_COLOR);
	}
	
	protected void initScreenP(){
		CoverActivity.initScreenP(this);
		// Real widths of 480 or more get size 30, and narrower screens get 40.
		if(Constants.SCREEN_REAL_WIDTH >= 480){
			Constants.GAMEOVER_NAME_FONT_SIZE = 30;
		}else {
			Constants.GAMEOVER_NAME_FONT_SIZE = 40;
		}  
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
    } 
	
	public void onResume() {
		super.onResume();
		mManager.registerListener(mListener, mSensor,
				SensorManager.SENSOR_DELAY_GAME);

		// Every resume restarts the animation from its start and begins a new redraw thread.
		_gameOverAnim.showInit();

		_Thread = new Thread(new InvalidateRunnable());

		_Thread.start();
	}

	public void onPause() {
		super.onPause();
		mManager.unregisterListener(mListener);

		// The join waits for the redraw loop to end, so no redraw is posted after the pause. An
		// interrupt during the join is ignored.
		try {
			_Thread.interrupt();
			_Thread.join();
		} catch (InterruptedException e) {
		}

		_Thread = null;
	}

	private View.OnTouchListener _onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			float x = event.getX();
			float y = event.getY();

			// Down and move events only update which button looks pressed. A button is chosen only
			// on release.
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:

				_gameOverAnim.detectTouch(x, y);
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:

				// Returns the id of the released button, or -1 when the release is off every
				// button. A cancelled gesture only releases the buttons.
				int _touchID = _gameOverAnim.untouchAll(x, y);
				if (_touchID == -1 || event.getAction() == MotionEvent.ACTION_CANCEL) {
					break;
				}
				
				switch (_touchID) {
				case R.id.gameover_again:
					// btn sound
					SoundManagerFactory.getInstance(GameOverActivity.this).playSoundEffect(SoundManager.Type.BtnClick);
					startGame(_game_mode);
					return true;
				case R.id.gameover_more:
					// btn sound
					SoundManagerFactory.getInstance(GameOverActivity.this).playSoundEffect(SoundManager.Type.BtnClick);
					MoreHelper.showMoreGames(GameOverActivity.this, AdController.INSTANCE);
					return true;
				case R.id.gameover_highscore:
					// The long score is cast to int, so values beyond the int range wrap.
					submit((int) _score);
					return true;
				default:
					return true;
				}
			}
			// Every event is consumed, so the view keeps getting the rest of the gesture.
			return true;
		}
	};

	private View.OnTouchListener _myOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {

			case R.id.gameover_share:
				// btn sound
				SoundManagerFactory.getInstance(GameOverActivity.this).playSoundEffect(SoundManager.Type.BtnClick);
				
				share();
				break;
			}

			// Returning false leaves the event to the view's own handling. share() runs for each
			// event that reaches this listener, starting with the down.
			return false;
		}

	};

	private void startGame(int game_mode) {
		// finish() removes this screen, so going back from the new round does not return here.
		finish();
		
		Intent intent = new Intent(this, GameActivity.class);
		intent.putExtra(Constants.GAME_MODE, game_mode);

		startActivity(intent);
	}
	
	protected void startScoreActivity(int game_mode) {
        Intent i = new Intent(this, HighScoresActivity.class);
        // The high-score screen reads the mode under the key "mode", not under
        // Constants.GAME_MODE.
        i.putExtra("mode", game_mode);
        startActivity(i);
    }


	private void readScore(Intent intent) {
		_score = intent.getLongExtra("score", 0);
		_game_mode = intent.getIntExtra(Constants.GAME_MODE, Constants.GAME_MODE_ACTION);
		
	}

	private void share() {
		String path = ShareFileUtil.getShareFileFromAsset(this, Bubbles2Application.SHARE_FILE);
		ShareUtil.share(this, String.valueOf((int)_score),
				Bubbles2Application.getModeDesc(_game_mode),
				ShareMsgType.ScoreMode, path);
	}
	
	private void submit(int point) {		
		// The activity itself is the listener, so the result comes back through OnSubmit.
		HighScoresHelper.submitHighScore(this, null, _game_mode, point,this);
	}

	@Override
	public void OnSubmit(String anon) {
		// A new round starts only when no name is given or when changeUserName accepts the name.
		// Otherwise the screen stays.
		if(anon == null || _usernameEdit.changeUserName(anon)){
			SoundManagerFactory.getInstance(this).playSoundEffect(SoundManager.Type.BtnClick);
			startGame(_game_mode);
		}	
	}

	@Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        // Id 1111 builds the name-input dialog from HighScoresHelper. Any other id goes to the
        // default handling.
        case 1111:
            dialog = HighScoresHelper.createInputNameDialog(GameOverActivity.this);
            break;

        default:
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }
	
	/**
	 * These fields hold the shake state and are used only by the sensor listener.
	 */
	private long lastUpdate;
	private float x;
	private float y;
	private float z;
	private float last_x;
	private float last_y;
	private float last_z;

	class InvalidateRunnable implements Runnable {
		@Override
		public void run() {
			// Sleep clears the interrupt flag when it is interrupted, so the catch sets it again
			// to end the loop. One last redraw is posted before the loop ends.
			while (!Thread.currentThread().isInterrupted()) {
				try {
					Thread.sleep(40);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				_gameOverAnim.postInvalidate();
			}
		}
	}
}
