/*
 * Runs the mode selection screen: a full-screen ChooseAnim with three buttons, and releasing one
 * starts GameActivity in classic, endless or action mode. While resumed it reads the accelerometer
 * and replays the buttons' intro on a shake, and a background thread asks the view to redraw about
 * every 40 ms. onResume starts both; onPause stops both and joins the thread before dropping it.
 * CoverActivity.initScreenP must run before the layout is inflated so that ChooseAnim sees the
 * computed logic width.
 */
package com.melverio.game.bubbles2;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melverio.game.basic.BitmapFactory;
import com.melverio.game.basic.sound.SoundManager;
import com.melverio.game.basic.sound.SoundManagerFactory;
import com.melverio.game.bubbles2.game.GameActivity;
import com.melverio.game.bubbles2.global.Constants;

public class ChooseActivity extends Activity {
	private ChooseAnim _chooseAnim;
	private Thread _Thread;
	
	/**
	 * Threshold on the scaled acceleration change computed in onSensorChanged.
	 */
	private static final int SHAKE_THRESHOLD = 100;
    
    private SensorManager mManager = null;
    private Sensor mSensor = null;
    private SensorEventListener mListener = null;
    
    /**
     * Previous accelerometer sample. The values start at 0, so the first sample is compared
     * against zero.
     */
    private float last_x;
	private float last_y;
	private float last_z;
	private float x;
	private float y;
	private float z;
	/**
	 * Zero until the first event, so the first event always passes the 500 ms gate.
	 */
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
		
		mManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	    mSensor = mManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	    mListener = new SensorEventListener() {
			
			@Override
			public void onSensorChanged(SensorEvent event) {
				long curTime = System.currentTimeMillis();
		        // Takes at most one sample per 500 ms; events in between are dropped.
		        if ((curTime - lastUpdate) > 500) {
		        	long diffTime = curTime - lastUpdate;
		            lastUpdate = curTime;
		            x = event.values[SensorManager.DATA_X];
		            y = event.values[SensorManager.DATA_Y];
		            z = event.values[SensorManager.DATA_Z];
		            
		            // Change in the sum of the three axes per millisecond, times 10000. Example:
		            // sums of 9.8 then 11.0 over 500 ms give 1.2/500*10000 = 24, below 100; a
		            // change of 6 gives 120 and triggers. Opposite changes on two axes cancel in
		            // this sum.
		            float speed = Math.abs(x + y + z - last_x - last_y - last_z) / diffTime * 10000;
		            
		            // a shake replays the buttons' intro animation
		            if (speed > SHAKE_THRESHOLD) {
		            	_chooseAnim.showInit();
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
		
		// Must come before setContentView: inflating ChooseAnim calls initButtons, which reads
		// GAME_LOGIC_WIDTH set here.
		CoverActivity.initScreenP(this);
        
		// Runs before inflation, whose initButtons decodes the button bitmaps through
		// BitmapFactory.
		BitmapFactory.init();
		
		setContentView(R.layout.choose);
		_chooseAnim = (ChooseAnim) findViewById(R.id.choose_anim);
		_chooseAnim.setOnTouchListener(_onTouchListener);
		// The scale maps logic units to screen pixels for drawing and for touch hit tests.
		_chooseAnim.setScale(Constants.SCREEN_SCALE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mManager.registerListener(mListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
		// The intro replays every time the screen comes back to the foreground.
		_chooseAnim.showInit();
		_Thread = new Thread(new CloudInvalidateRunnable());
		_Thread.start();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mManager.unregisterListener(mListener);
		try{
			// The interrupt ends the redraw loop, and join waits so that no redraw thread outlives
			// the pause.
			_Thread.interrupt();
			_Thread.join();
		}catch(InterruptedException e){
		}
		_Thread = null;
	}

	private View.OnTouchListener _onTouchListener = new View.OnTouchListener() {
			
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			int id;
			switch (event.getAction()) {
			// DOWN and MOVE only highlight buttons. UP and CANCEL both release all buttons; only UP
			// acts on the button under the last point.
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				id = _chooseAnim.detectTouch(x, y);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				id = _chooseAnim.untouchAll(x, y);
				if(id == -1 || event.getAction() == MotionEvent.ACTION_CANCEL) break;
				switch (id) {
				case R.id.classic:
					// The manager is looked up on each tap, so a changed sound preference applies
					// at once.
					SoundManagerFactory.getInstance(ChooseActivity.this).playSoundEffect(SoundManager.Type.BtnClick);
					// The mode travels to GameActivity as the GAME_MODE extra.
					startGame(Constants.GAME_MODE_CLASSIC);
					break;
				case R.id.endless:
					SoundManagerFactory.getInstance(ChooseActivity.this).playSoundEffect(SoundManager.Type.BtnClick);
					startGame(Constants.GAME_MODE_ENDLESS);
					break;
				case R.id.action:
					SoundManagerFactory.getInstance(ChooseActivity.this).playSoundEffect(SoundManager.Type.BtnClick);
					startGame(Constants.GAME_MODE_ACTION);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			// Consumes every event so that the view keeps getting the MOVE and UP events of a
			// gesture.
			return true;
		}
	};
	
	private void startGame(int mode) {
		Intent intent = new Intent(this, GameActivity.class);
		intent.putExtra(Constants.GAME_MODE, mode);
		startActivity(intent);
	}
	
	class CloudInvalidateRunnable implements Runnable{
		@Override
		public void run() {			
			while(!Thread.currentThread().isInterrupted()){
				try {
					// An interrupt during sleep clears the flag; setting it again lets the while
					// test end the loop after one last redraw.
					Thread.sleep(40);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				_chooseAnim.postInvalidate();
			}
		}
	}
}
