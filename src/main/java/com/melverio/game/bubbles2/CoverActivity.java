/*
 * Runs the title screen: it computes the shared screen constants and shows CoverAnim with start,
 * option, more-games and music buttons, plus a share image. Releasing a button plays a click, then
 * opens ChooseActivity, the high-score screen or the more-games screen, or flips the music button
 * and Preference.setMusic. Like ChooseActivity, it replays the intro on a shake and keeps a redraw
 * thread running from onResume to onPause.
 */
package com.melverio.game.bubbles2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melverio.api.promptclient.more.MoreHelper;
import com.melverio.api.promptclient.util.ShareFileUtil;
import com.melverio.api.promptclient.util.ShareUtil;
import com.melverio.api.scoreclient.ui.HighScoresHelper;
import com.melverio.game.basic.BitmapFactory;
import com.melverio.game.basic.sound.SoundManager;
import com.melverio.game.basic.sound.SoundManagerFactory;
import com.melverio.game.bubbles2.game.Bubbles2Application;
import com.melverio.game.bubbles2.global.Constants;

public class CoverActivity extends Activity {

	private static final int SHAKE_THRESHOLD = 100;
	
	private CoverAnim _coverAnim;
	private Thread _coverThread;
	private Bitmap _share_bitmap;
	private ImageView _share;

	private SensorManager mManager = null;
	private Sensor mSensor = null;
	private SensorEventListener mListener = null;

	private float last_x;
	private float last_y;
	private float last_z;
	private float x;
	private float y;
	private float z;
	private long lastUpdate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Fills Constants before the layout is inflated and before SCREEN_SCALE is read below.
		initScreenP(this);
		BitmapFactory.init();

		mListener = new SensorEventListener() {

			@Override
			public void onSensorChanged(SensorEvent event) {
					long curTime = System.currentTimeMillis();
			
					if ((curTime - lastUpdate) > 500) {
						long diffTime = curTime - lastUpdate;
						lastUpdate = curTime;
			
						x = event.values[SensorManager.DATA_X];
						y = event.values[SensorManager.DATA_Y];
						z = event.values[SensorManager.DATA_Z];
			
						 // Distance between successive samples per millisecond, times 10000.
						 // Example: a change of (3,4,0) over 500 ms gives 5/500*10000 = 100, which
						 // is not above the threshold; (6,8,0) gives 200 and triggers. Unlike
						 // ChooseActivity's axis sum, changes on different axes can't cancel.
						 float speed = FloatMath.sqrt((float)(Math.pow((x - last_x), 2) + Math.pow((y - last_y), 2) + Math.pow((z - last_z), 2))) / diffTime * 10000;
			
						// a shake replays the buttons' intro animation
						if (speed > SHAKE_THRESHOLD) {
							_coverAnim.showInit();
						}
						last_x = x;
						last_y = y;
						last_z = z;
					}
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};
		
		setContentView(R.layout.cover);
		_coverAnim = (CoverAnim) findViewById(R.id.cover_anim);
		_coverAnim.setOnTouchListener(_onTouchListener);
		_coverAnim.setScale(Constants.SCREEN_SCALE);
		
		_share = (ImageView)findViewById(R.id.share);
		_share_bitmap = android.graphics.BitmapFactory.decodeResource(getResources(), R.drawable.share);
		RelativeLayout.LayoutParams _R_share_params = (RelativeLayout.LayoutParams)_share.getLayoutParams();
		// Sizes the share image by the same scale as the drawn views; for example, a 64 px bitmap
		// at scale 1.5 becomes 96 px.
		_R_share_params.width = (int)(_share_bitmap.getWidth() * Constants.SCREEN_SCALE);
		_R_share_params.height = (int)(_share_bitmap.getHeight() * Constants.SCREEN_SCALE);
		_share.setImageBitmap(_share_bitmap);
		_share.setOnTouchListener(_myOnTouchListener);

		// Sets CoverAnim's music state from the sound-effect preference, and only at creation;
		// onResume doesn't refresh it.
		if (isSoundOpen()) {
			_coverAnim.turnOnMusic();
		} else {
			_coverAnim.turnOffMusic();
		}
	}
	
	private View.OnTouchListener _myOnTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.share:
				SoundManagerFactory.getInstance(CoverActivity.this).playSoundEffect(
						SoundManager.Type.BtnClick);
				share();
				break;
			default:
				break;
			}
			
			// No action is checked, so share can run for each event delivered; returning false
			// leaves the event unconsumed.
			return false;
		}
	};
	

	/**
	 * Also called by ChooseActivity. Real widths of 480 px and up set BIGSCREEN and use
	 * GAME_SCREEN2_WIDTH as the logic width. SCREEN_SCALE is real width / logic width, and logic
	 * height is real height / scale. Example: 720x1280 with a logic width of 480 gives scale 1.5
	 * and a logic height of about 853.3.
	 */
	public static void initScreenP(Activity activity) {

		DisplayMetrics displaymetrics = new DisplayMetrics();
		
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		
		// the shorter side is always taken as the width (portrait)
		if(displaymetrics.widthPixels > displaymetrics.heightPixels){
			Constants.SCREEN_REAL_WIDTH = displaymetrics.heightPixels;
			Constants.SCREEN_REAL_HEIGHT = displaymetrics.widthPixels;
		}else{
			Constants.SCREEN_REAL_WIDTH = displaymetrics.widthPixels;
			Constants.SCREEN_REAL_HEIGHT = displaymetrics.heightPixels;
		}	
		
		float logicWidth;
		if (Constants.SCREEN_REAL_WIDTH >= 480) {
			Constants.BIGSCREEN = true;
			logicWidth = Constants.GAME_SCREEN2_WIDTH;
		} else {
			Constants.BIGSCREEN = false;
			logicWidth = Constants.GAME_SCREEN1_WIDTH;
		}
		
		float scale = (float)Constants.SCREEN_REAL_WIDTH / logicWidth;
		Constants.SCREEN_SCALE = scale;
		Constants.GAME_LOGIC_WIDTH = logicWidth;
		Constants.GAME_LOGIC_HEIGHT = Constants.SCREEN_REAL_HEIGHT / Constants.SCREEN_SCALE;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The sensor manager is fetched on every resume, and onPause unregisters from the latest
		// one.
		mManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensor = mManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mManager.registerListener(mListener, mSensor,
				SensorManager.SENSOR_DELAY_GAME);
		_coverAnim.showInit();
		_coverThread = new Thread(new CloudInvalidateRunnable());
		_coverThread.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		mManager.unregisterListener(mListener);
		try {
			// The interrupt ends the redraw loop, and join waits for it before the field is
			// cleared.
			_coverThread.interrupt();
			_coverThread.join();
		} catch (InterruptedException e) {
		}
		_coverThread = null;
	}

	private View.OnTouchListener _onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			int id;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				id = _coverAnim.detectTouch(x, y);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				id = _coverAnim.untouchAll(x, y);
				// A release outside all buttons does nothing; both UP and CANCEL on a button play
				// the click and act on it.
				if (id == -1) {
					break;
				}
				SoundManagerFactory.getInstance(CoverActivity.this).playSoundEffect(
						SoundManager.Type.BtnClick);
				switch (id) {
				case R.id.cover_start:
					startChoose();
					break;
				case R.id.cover_option:
					startOption();
					break;
				case R.id.cover_more:
					// AdController.INSTANCE is passed as the AdInMore implementation.
					MoreHelper.showMoreGames(CoverActivity.this, AdController.INSTANCE);
					break;
				// The id is that of the button now shown, so tapping music on stores false and
				// switches the view to off.
				case R.id.cover_music_on:
					openSoundManager(false);
					_coverAnim.turnOffMusic();
					break;
				case R.id.cover_music_off:
					openSoundManager(true);
					_coverAnim.turnOnMusic();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			return true;
		}
	};

	protected void startOption() {
		// The option button opens the high-score screen, with AdController.INSTANCE passed as its
		// AdInScore.
		HighScoresHelper.showHighScores(this, AdController.INSTANCE, 0, true);
	}

	protected void openSoundManager(boolean isOpen) {
		Preference.setMusic(this, isOpen);
	}

	private boolean isSoundOpen() {
		return Preference.isSoundEffectEnable(this);
	}

	private void startChoose() {
		Intent intent = new Intent(this, ChooseActivity.class);
		startActivity(intent);
	}

	class CloudInvalidateRunnable implements Runnable {
		@Override
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					// Same 40 ms redraw loop as ChooseActivity's, about 25 redraws a second.
					Thread.sleep(40);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				_coverAnim.postInvalidate();
			}
		}
	}

	
	private void share(){
		// Shares the bundled asset SHARE_FILE through the file path that ShareFileUtil returns.
		String filePath = ShareFileUtil.getShareFileFromAsset(this, Bubbles2Application.SHARE_FILE);
		ShareUtil.share(this, filePath);
	}
}
