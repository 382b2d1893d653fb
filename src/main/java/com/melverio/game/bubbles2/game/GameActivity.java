/*
 * Runs one game session. It sets up a fullscreen window, scales layout constants to the screen
 * width, builds a Game bound to the BasicGameView, and routes touches, the back key, the pause
 * button and accelerometer shakes into that game. A four-state view machine in _viewStatus, driven
 * by doViewAction, decides whether the game runs or is paused. Sensor registration and overlay
 * visibility follow each accepted transition through synViewStatus. The game posts msg_game_over
 * through _handler, which opens GameOverActivity and finishes; the forward flag keeps onPause from
 * pausing on that exit.
 */
package com.melverio.game.bubbles2.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melverio.api.scoreclient.widget.UsernameEdit;
import com.melverio.game.basic.BasicGameView;
import com.melverio.game.basic.BitmapFactory;
import com.melverio.game.basic.sound.SoundManager;
import com.melverio.game.basic.sound.SoundManager.Type;
import com.melverio.game.basic.sound.SoundManagerFactory;
import com.melverio.game.bubbles2.CoverActivity;
import com.melverio.game.bubbles2.PauseView;
import com.melverio.game.bubbles2.R;
import com.melverio.game.bubbles2.global.Constants;
import com.melverio.game.bubbles2.sprite.BarContant;
import com.melverio.game.bubbles2.sprite.ConfirmView;

public class GameActivity extends Activity implements View.OnTouchListener {
	/**
	 * View states. VIEW_PAUSE_CONFIRM shows the pause overlay and the confirm view together.
	 */
	private static final int VIEW_GAMING = 0;
	private static final int VIEW_PAUSED = 1;
	private static final int VIEW_CONFIRM = 2;
	private static final int VIEW_PAUSE_CONFIRM = 3;   //混合状态，
	
	/**
	 * Actions passed to doViewAction. ACTION_TOUCH is private and only asks whether the state is
	 * VIEW_GAMING, without changing anything.
	 */
	public static final int ACTION_GAMING = 0;
	public static final int ACTION_PAUSE = 1;
	public static final int ACTION_CONFIRM = 2;
	private static final int ACTION_TOUCH = 3;
	private PauseView _pauseAnim;
	
	
	private Game _game;	
	private BasicGameView _gameView;	
	private int _game_mode;
	private Handler _handler;
	private ViewGroup _switchSlot;
	private ConfirmView confirmView;
	private static SoundManager _soundMng;
	/**
	 * Compared with the speed value computed in onSensorChanged, which is the distance between
	 * successive readings per millisecond, multiplied by 10000.
	 */
	private static final int SHAKE_THRESHOLD=100;
	private SensorEventListener mListener = null;
	/*
	 * 摇晃侦听
	 */

	private long lastUpdate;
	private float x, y, z;
	private float last_x, last_y, last_z;
	private Vibrator vibrator;
	/**
	 * Vibrator pattern: wait 0 ms, vibrate 100 ms, pause 30 ms, vibrate 100 ms; vibrate() passes
	 * repeat -1, so it plays once.
	 */
	private long[] pattern = { 0, 100, 30, 100 };
	private int _viewStatus=VIEW_GAMING;
	/**
	 * Set true just before finishing for the game-over screen so that onPause skips the pause
	 * action, and reset to false in onResume.
	 */
	private boolean forward;
	
	private Bitmap _suspend_bitmap;
	private Bitmap _confirm_bg_bitmap;
	private Bitmap _yes_bitmap;
	private Bitmap _no_bitmap;
	private ImageView _suspend_button;
	private RelativeLayout _confirm_bg;
	private ImageView _yes_button;
	private ImageView _no_button;
	
	
	{
		// The no-argument Handler binds to the looper of the thread that constructs the activity.
		// msg.obj is cast to Long, so whoever sends msg_game_over must attach the score as a Long.
		_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case R.id.msg_game_over:
					Intent intent = new Intent(GameActivity.this,
							GameOverActivity.class);
					intent.putExtra("score", ((Long) msg.obj).longValue());
					intent.putExtra(Constants.GAME_MODE, _game_mode);
					startActivity(intent);
					// Must be set before finish(), because leaving the activity triggers onPause,
					// which reads this flag.
					forward = true;					
					finish();
					break;
				}
			}
		};
	}

	/**
	 * Maps the current state onto overlay visibility, and restarts the pause animation in both
	 * paused states. It needs confirmView and _pauseAnim to exist, so it works only after onCreate
	 * has run initGame and looked up pause_view.
	 */
	private void synViewStatus(){					
		switch (_viewStatus){
			case VIEW_GAMING:			
				confirmView.setVisible(false);
				_pauseAnim.setVisibility(View.INVISIBLE);
				break;
			case VIEW_PAUSED:			
				confirmView.setVisible(false);
				_pauseAnim.setVisibility(View.VISIBLE);
				_pauseAnim.showInit();
				break;
			case VIEW_CONFIRM:			
				confirmView.setVisible(true);	
				_pauseAnim.setVisibility(View.INVISIBLE);
				break;
			case VIEW_PAUSE_CONFIRM:			
				confirmView.setVisible(true);
				_pauseAnim.setVisibility(View.VISIBLE);
				_pauseAnim.showInit();
				break;			
		}
		// Both overlays are re-measured or re-laid out after every visibility change.
		confirmView.onMeasure();	
		_pauseAnim.requestLayout();
	}
	
	/*
	 * return true,if the action take effect.
	 */
	public boolean doViewAction(int action) {	
		if (action == ACTION_TOUCH){
			return (_viewStatus==VIEW_GAMING);
		}
		boolean doSuccess = true;
		switch(_viewStatus){		
		case VIEW_GAMING:			
				switch (action){
				case ACTION_GAMING:
					_viewStatus=VIEW_GAMING;
					break;
				case ACTION_PAUSE:
					_viewStatus=VIEW_PAUSED;
					break;
				case ACTION_CONFIRM:
					_viewStatus=VIEW_CONFIRM;
					break;
				}					
			break;
		case VIEW_PAUSED:		
			switch (action){
			case ACTION_GAMING:
				_viewStatus=VIEW_GAMING;
				_soundMng.playSoundEffect(Type.BtnClick);
				break;
			case ACTION_PAUSE:
				doSuccess=false;
				break;
			case ACTION_CONFIRM:
				_viewStatus=VIEW_PAUSE_CONFIRM;
				break;
			}				
			break;
			
		case VIEW_CONFIRM:		
			switch (action){
			case ACTION_GAMING:
				_viewStatus=VIEW_GAMING;
				_soundMng.playSoundEffect(Type.BtnClick);
				break;
			case ACTION_PAUSE:
				doSuccess=false;
				break;
			case ACTION_CONFIRM:
				doSuccess=false;
				break;
			}	
			break;
			
		case VIEW_PAUSE_CONFIRM:
			switch (action){
			case ACTION_GAMING:
				_viewStatus=VIEW_PAUSED;
				break;
			case ACTION_PAUSE:
				doSuccess=false;
				break;
			case ACTION_CONFIRM:
				doSuccess=false;
				break;
			}		
			break;
		}
		// After an accepted action, the game and the accelerometer follow the new state: running
		// with the sensor on, or paused with the sensor off.
		if (doSuccess){
			switch(_viewStatus){
			case VIEW_GAMING:	
				registerSensor();
				_game.resume();				
				break;
	
			case VIEW_PAUSED:
			case VIEW_PAUSE_CONFIRM:
			case VIEW_CONFIRM:
				_game.pause();
				releaseSensor();
				break;			
			}
			synViewStatus();
		}
		return doSuccess;
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// requestWindowFeature has to come before setContentView, which runs further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Fills the static layout constants that every later size calculation reads through
		// Constants.SCREEN_SCALE.
		initScreenP();
		BitmapFactory.init();
		
		/*
		 * 状态初始化
		 */
		Constants.DRAW_DROP_TOOLS_FLAG = false; // 是否要画掉下来(tools)
		Constants.ATOM_FLAG = false; // 是否触发了原子道具
		Constants.ICE_FLAG = false; // 是否触发了冰冻道具
		Constants.READY_TOOLS_FLAG = true; // 航空母舰/等待炸弹打击
		Constants.TOOLS_COMMING = false; // 道具开始/false
		Constants.Game_Level_Score=0;//每一个级别的初始分数
		Constants.BOMB_FLAG=false; //普通炸弹
		Constants.NINE_BOMB_FLAG=false; //九宫炸弹
		Constants.CROSS_BOMB_FLAG=false;//十字炸弹
		Constants.Nine_Bomb_Location=0;//选定九宫格的位置
		Constants.Cross_Bomb_Col=0;//十字炸弹，竖线
		Constants.Cross_Bomb_Row=0;//十字炸弹,横线
		Constants.NO_ICE=false;//屏惨加冰
		Constants.NOT_WAITING=false;//等待空母
		Constants.GAME_OVER_ANIM=false;//结束信号到来,游戏结束的动画!屏蔽出云动画!
		Constants.AFTER_ATOM_A=false;
		Constants.END_ATOM_TIME=0;
		
		Constants.SHAKE_FLAG=false;//是否摇晃，摇晃给段声音
		// Shake detection. Samples are taken only in VIEW_GAMING, so a listener registered while
		// paused does nothing.
		mListener = new SensorEventListener() {
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}

			public void onSensorChanged(SensorEvent event) {// 摇晃次数待调整
				long curTime = System.currentTimeMillis();
				// Samples at most every 500 ms and only in VIEW_GAMING.
				if (curTime - lastUpdate > 500&&_viewStatus==VIEW_GAMING) {
					// Always above 500 here, so the division below never divides by zero.
					long diffTime = (curTime - lastUpdate);
					lastUpdate = curTime;
					x = event.values[SensorManager.DATA_X];
					y = event.values[SensorManager.DATA_Y];
					z = event.values[SensorManager.DATA_Z];
					// Example: a change of (3, 4, 0) over 600 ms gives 5 / 600 * 10000 ≈ 83, below
					// the threshold of 100; a change of (6, 8, 0) gives ≈ 167, which counts as a
					// shake.
					float speed = FloatMath.sqrt((float) (Math.pow(x - last_x, 2)
							+ Math.pow(y - last_y, 2) + Math.pow(z - last_z, 2)))
							/ diffTime * 10000;
					// A shake counts only after the start time has passed, and not during the
					// game-over animation or an active atom tool.
					if (speed > SHAKE_THRESHOLD&&_game.getGameTime()>Constants.START_TIME&&!Constants.GAME_OVER_ANIM&&!Constants.ATOM_FLAG) {
						_game.shakeTrue();
						_soundMng.playSoundEffect(Type.Shake);
					}
					// The previous reading is updated only on sampled events, so each comparison
					// spans at least 500 ms.
					last_x = x;
					last_y = y;
					last_z = z;
				}
			}
		};

		setGameMode(getIntent());

		// The layout must be set before initGame and the later findViewById calls.
		setContentView(R.layout.game);

		initGame();
		
		final UsernameEdit usernameEdit = (UsernameEdit)findViewById(R.id.endless_score);
		confirmView.setUserNameEdit(usernameEdit);

		
		// Input type 0 is InputType.TYPE_NULL, so tapping this field brings up no soft keyboard.
		usernameEdit.setInputType(0);
		
		_pauseAnim = (PauseView)findViewById(R.id.pause_view);
		_pauseAnim.setOnTouchListener(this);	
		
		_pauseAnim.setScale(Constants.SCREEN_SCALE);
		
		_suspend_bitmap = BitmapFactory.decodeResource(this.getResources(),
				BitmapFactory.SUSPEND_BUTTON);
		_confirm_bg_bitmap = BitmapFactory.decodeResource(this.getResources(), BitmapFactory.R_BG);
		_yes_bitmap = BitmapFactory.decodeResource(this.getResources(), BitmapFactory.YES);
		_no_bitmap = BitmapFactory.decodeResource(this.getResources(), BitmapFactory.NO);
		
		_suspend_button = (ImageView)this.findViewById(R.id.suspend);
		// Each control is sized from its bitmap times SCREEN_SCALE. The yes and no margins from
		// the layout are scaled the same way, so the dialog keeps its proportions.
		RelativeLayout.LayoutParams _Rparams = (RelativeLayout.LayoutParams)_suspend_button.getLayoutParams();
		_Rparams.width = (int)(_suspend_bitmap.getWidth() * Constants.SCREEN_SCALE);
		_Rparams.height = (int)(_suspend_bitmap.getHeight() * Constants.SCREEN_SCALE);
		_suspend_button.setImageBitmap(_suspend_bitmap);
		
		_confirm_bg = (RelativeLayout)this.findViewById(R.id.confirm);
		_confirm_bg.getLayoutParams().width = (int)(_confirm_bg_bitmap.getWidth() * Constants.SCREEN_SCALE);
		_confirm_bg.getLayoutParams().height = (int)(_confirm_bg_bitmap.getHeight() * Constants.SCREEN_SCALE);
		_confirm_bg.setBackgroundDrawable(new BitmapDrawable(_confirm_bg_bitmap));

		_yes_button = (ImageView)this.findViewById(R.id.yes);
		RelativeLayout.LayoutParams _L_yes_params = (RelativeLayout.LayoutParams)_yes_button.getLayoutParams();
		_L_yes_params.width = (int)(_yes_bitmap.getWidth() * Constants.SCREEN_SCALE);
		_L_yes_params.height = (int)(_yes_bitmap.getHeight() * Constants.SCREEN_SCALE);
		_L_yes_params.leftMargin = (int)(_L_yes_params.leftMargin * Constants.SCREEN_SCALE);
		_yes_button.setImageBitmap(_yes_bitmap);
		
		_no_button = (ImageView)this.findViewById(R.id.no);
		RelativeLayout.LayoutParams _L_no_params = (RelativeLayout.LayoutParams)_no_button.getLayoutParams();
		_L_no_params.width = (int)(_no_bitmap.getWidth() * Constants.SCREEN_SCALE);
		_L_no_params.height = (int)(_no_bitmap.getHeight() * Constants.SCREEN_SCALE);
		_L_no_params.rightMargin = (int)(_L_no_params.rightMargin * Constants.SCREEN_SCALE);
		_no_button.setImageBitmap(_no_bitmap);
		
		
		// Starting in the gaming state makes synViewStatus hide the confirm view that initGame
		// left visible.
		_viewStatus=VIEW_GAMING;		
		synViewStatus();		
	}

	/**
	 * Registered at SENSOR_DELAY_GAME; the listener still throttles itself to one sample every 500
	 * ms.
	 */
	private void registerSensor() {
		SensorManager mManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor mSensor = mManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mManager.registerListener(this.mListener, mSensor,
				SensorManager.SENSOR_DELAY_GAME);
	}

	private void releaseSensor() {
		SensorManager mManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor mSensor = mManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mManager.unregisterListener(this.mListener, mSensor);
	}

	/**
	 * Picks the large layout set when the real width is at least 480, otherwise the small set. In
	 * the small set, GAME_AREA_TOP is 54 + 5 = 59 and GAME_AREA_BOTTOM is 59 + 40 * 9 = 419 in
	 * logical units.
	 */
	protected void initScreenP() {
		CoverActivity.initScreenP(this);
		///GAME_SCREEN由cover里面计算
		float _screen_width;
		if (Constants.SCREEN_REAL_WIDTH >= 480){
			Constants.BIGSCREEN=true;	
			_screen_width=Constants.GAME_SCREEN2_WIDTH;
			Constants.PEAS_PIX=60;
			Constants.MARGIN_LEFT=30;
			Constants.MARGIN_TOP=108;
			Constants.GAME_AREA_TOP=Constants.MARGIN_TOP+25;			
			
			Constants.BUBBLE_LEFT=70;
			Constants.BUBBLE_TOP=140;
			
			Constants.BUBBLE_SCORE_LEFT=10;
			Constants.BUBBLE_SCORE_TOP=30;
			
			Constants.ATOM_LEFT=125;
			Constants.ATOM_TOP=200;
			
			/*
			 * 设置bar数据
			 */
			
			BarContant.BAR_LENGTH=314;
			BarContant.BAR_PREFIX=18;
			BarContant.BAR_PRE_TRANSPARENT=3;
			BarContant.BACKGROUND_TRANSPARENT_X=3;
			BarContant.BACKGROUND_TRANSPARENT_Y=0;
			BarContant.BAR_PRE_WIDTH=13;
			BarContant.BAR_MIDDLE_WIDTH=6;
			BarContant.BAR_MIDDLE_PADDING=4;
			
	
			BarContant.SCORE_OFFSETX=8;
			BarContant.SCORE_OFFSETY=24;
			
			BarContant.BOMB_X=16;
			BarContant.BOMB_Y=33;
			
			Constants.SCORE_FONT_SIZE=26;
			
		}
		else{
			Constants.BIGSCREEN=false;
			_screen_width=Constants.GAME_SCREEN1_WIDTH;
			
			Constants.PEAS_PIX=40;
			Constants.MARGIN_LEFT=20;
			Constants.MARGIN_TOP=54;
			Constants.GAME_AREA_TOP=Constants.MARGIN_TOP+5;
			Constants.BUBBLE_LEFT=30;
			Constants.BUBBLE_TOP=80;
			Constants.BUBBLE_SCORE_LEFT=10;
			Constants.BUBBLE_SCORE_TOP=20;
			Constants.ATOM_LEFT=85;
			Constants.ATOM_TOP=140;
			/*
			 * 设置bar数据
			 */
			
			BarContant.BAR_LENGTH=208;
			BarContant.BAR_PREFIX=12;
			BarContant.BAR_PRE_TRANSPARENT=0;
			BarContant.BACKGROUND_TRANSPARENT_X=6;
			BarContant.BACKGROUND_TRANSPARENT_Y=4;
			BarContant.BAR_PRE_WIDTH=6;//待确定
			BarContant.BAR_MIDDLE_WIDTH=6;
			BarContant.BAR_MIDDLE_PADDING=1;
			
			BarContant.SCORE_OFFSETX=8;
			BarContant.SCORE_OFFSETY=20;
			
			BarContant.BOMB_X=9;
			BarContant.BOMB_Y=4;
			Constants.SCORE_FONT_SIZE=18;
		}
		
		// SCREEN_SCALE converts logical units to real pixels; the logical height is the real
		// height divided by that scale, so the aspect ratio is kept.
		float ratio = Constants.SCREEN_REAL_WIDTH / _screen_width;
		Constants.SCREEN_SCALE = ratio;		
		Constants.GAME_LOGIC_WIDTH = _screen_width;
		Constants.GAME_LOGIC_HEIGHT = Constants.SCREEN_REAL_HEIGHT / Constants.SCREEN_SCALE;

		Constants.GAME_AREA_LEFT =Constants.MARGIN_LEFT;
		Constants.GAME_AREA_RIGHT=Constants.GAME_LOGIC_WIDTH-Constants.MARGIN_LEFT;
		// The play area is nine rows of PEAS_PIX each, below GAME_AREA_TOP.
		Constants.GAME_AREA_BOTTOM=Constants.GAME_AREA_TOP+Constants.PEAS_PIX*9;	
	}

	/**
	 * Takes logical coordinates. It returns -1 on or outside the play-area edges, otherwise the
	 * cell index row * 7 + col, with col capped at 7 and row capped at 9.
	 */
	private int getCellTouched(float x, float y) {
		if (y <= Constants.GAME_AREA_TOP) {
			return -1;
		}
		if (y >= Constants.GAME_AREA_BOTTOM) {
			return -1;
		}
		if (x <= Constants.GAME_AREA_LEFT) {
			return -1;
		}
		if (x >= Constants.GAME_AREA_RIGHT) {
			return -1;
		}
		// With MARGIN_LEFT 20, PEAS_PIX 40 and GAME_AREA_TOP 59, the point (100, 150) gives col 2
		// and row 2.
		int col = (int) ((x - Constants.MARGIN_LEFT) / Constants.PEAS_PIX);
		if (col >= 7) {
			col = 7;
		}
		int row = (int) ((y - Constants.GAME_AREA_TOP) / Constants.PEAS_PIX);
		if (row >= 9) {
			row = 9;
		}
		return row * 7 + col;
	}

	private void setGameMode(Intent intent) {
		// Falls back to GAME_MODE_ACTION when the intent carries no mode extra.
		_game_mode = intent.getIntExtra(Constants.GAME_MODE, Constants.GAME_MODE_ACTION);
	}

	private void initGame() {
		_gameView = (BasicGameView) findViewById(R.id.game_area);

		_switchSlot = (ViewGroup) findViewById(R.id.switch_view); 
		
		// The game receives _handler so it can post msg_game_over back to this activity.
		_game = new Game(this, _handler);

		_gameView.bindCalcDrawable(_game);
		
		_soundMng=SoundManagerFactory.getInstance(this);
		
		findViewById(R.id.suspend).setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {	
				_soundMng.playSoundEffect(Type.BtnClick);
				doViewAction(ACTION_PAUSE);							
			}
		});
		

		// Inflates the confirm dialog into the switch slot. Its visibility is set again by
		// synViewStatus at the end of onCreate.
		confirmView=new ConfirmView(this, getLayoutInflater(), R.layout.confirm);		
		confirmView.setCurrent(_switchSlot);	
		
		confirmView.setVisible(true);	
 		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		if (!doViewAction(ACTION_TOUCH)){
			return true;
		}
		if (_game.isCountingDown()) {
			return true;
		}
		if (Constants.ATOM_FLAG) {
			return true;
		}
		if (Constants.GAME_OVER_ANIM) {
			return true;
		}
		if(Constants.SHAKE_FLAG){
			return true;
		}
		float x = event.getX() / Constants.SCREEN_SCALE;
		float y = event.getY() / Constants.SCREEN_SCALE;
		int touchPosition = getCellTouched(x, y);
		if (touchPosition < 0) {
			return true;
		}
		switch (event.getAction()) {		
		// Down and move events update the touched cell; up and cancel events commit it as a click.
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			_game.whenCellTouched(touchPosition);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			_game.onClick(touchPosition);
			break;
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		BitmapFactory.init();
		registerSensor();		
		forward = false;
		synViewStatus();		
	}

	@Override
	public void onPause() {
		super.onPause();
		// An ordinary interruption pauses the game; if it is already paused, doViewAction just
		// returns false. The sensor is released in every case.
		if(!forward){
			doViewAction(ACTION_PAUSE);
		}
		
		releaseSensor();		
	}

	public int playSound(Type type) {

		return _soundMng.playSoundEffect(type);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and opens the confirm view instead of finishing the activity; while
		// paused it leads to PAUSE_CONFIRM.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doViewAction(ACTION_CONFIRM);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 震动函数
	 */
	public void vibrate() {

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(pattern, -1);
	}

	public void initButton(View button, int rid_normal, int rid_hover) {
	}
	
	public void stopPlay(int streamID){
		_soundMng.stop(streamID);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		
		
		switch (event.getAction()) {		
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			_pauseAnim.detectTouch(x,y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:		
			if (_pauseAnim.untouchAll(x,y) != -1){
				doViewAction(ACTION_GAMING);	
			}			
			
			break;
		}
		return true;		
	}
}
