/*
 * Runs a board of 63 colored cells in 7 columns and 9 rows, stored row by row so that cell index =
 * row*7 + column, and renders it frame by frame. The input methods flood-fill the touched cell's
 * same-colored neighbors, remove the group, set off any tools in the removed cells, add to the
 * score and set each cell's status. draw(Canvas) reads those statuses to play the drop, rise,
 * shuffle, highlight and prompt animations, and writes the board back when each animation ends.
 * The state is a set of parallel 63-slot arrays (colors, tools, cell status, detector marks), so
 * one index names the same cell in all of them. A shuffle begins when reSetColorLocationFlag(true)
 * is called, and later draw calls compute it, animate it and apply it, while game-clock timers set
 * the static Constants flags that announce and drop tools.
 */
package com.melverio.game.bubbles2.sprite;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.melverio.game.basic.AbstractSprite;
import com.melverio.game.basic.BitmapFactory;
import com.melverio.game.basic.BitmapSeries;
import com.melverio.game.basic.sound.SoundManager;
import com.melverio.game.bubbles2.ShakeAnim;
import com.melverio.game.bubbles2.game.Game;
import com.melverio.game.bubbles2.global.Constants;
import com.melverio.game.util.CanvasUtil;
import com.melverio.game.util.CustomizeFontMgr;

import java.util.ArrayList;
import java.util.Random;

/**
 * Extends AbstractSprite with draw(Canvas) as the frame hook; every animation counter here moves
 * one step per draw call.
 */
public class Square extends AbstractSprite {
	
	/**
	 * Frames of the score bubble drawn by drawScoreAndBubble, selected by _time_count and tinted
	 * with the removed cell's color through _disappear_paint.
	 */
	private static final int[] DISAPPEAR_BITMAP_RESIDS = new int[] { BitmapFactory.DISAPPEAR_1,
			BitmapFactory.DISAPPEAR_2, BitmapFactory.DISAPPEAR_3, BitmapFactory.DISAPPEAR_4,
			BitmapFactory.DISAPPEAR_5 };
	/**
	 * Frames of the cell "change" animation returned by getLaughBitmap; each five-frame range of a
	 * laugh counter is mapped to indices 0 to 4.
	 */
	private static final int[] CHANGE_BITMAP_RESIDS = new int[] { BitmapFactory.CHANGE_1,
			BitmapFactory.CHANGE_2, BitmapFactory.CHANGE_3, BitmapFactory.CHANGE_4,
			BitmapFactory.CHANGE_5 };
	/**
	 * Tool icons, indexed by the tool value stored for a cell in _tools_location.
	 */
	private static final int[] TOOLS_BITMAP_RESIDS = new int[] { BitmapFactory.TOOLS_A,
			BitmapFactory.TOOLS_C, BitmapFactory.TOOLS_D, BitmapFactory.TOOLS_E,
			BitmapFactory.TOOLS_F, BitmapFactory.TOOLS_B };
	
	/**
	 * Resting cell bitmaps, indexed directly by a cell's value in _color_location, with
	 * BitmapFactory.NOTHING in the last slot.
	 */
	private static final int[] BITMAP_RESIDS = new int[] { BitmapFactory.GREEN7, BitmapFactory.RED7,
			BitmapFactory.BLUE7, BitmapFactory.ROSE7, BitmapFactory.YELLOW7, BitmapFactory.PURPLE7,
			BitmapFactory.NOTHING };
	/**
	 * Per-color growth frames indexed by animation frame, used by drawStartAnim and
	 * drawRiseSquare; the five color arrays below use the same layout.
	 */
	private static final int[] GREEN_BITMAP_RESIDS = new int[] { BitmapFactory.GREEN1,
			BitmapFactory.GREEN2, BitmapFactory.GREEN3, BitmapFactory.GREEN4, BitmapFactory.GREEN5,
			BitmapFactory.GREEN6 };
	private static final int[] RED_BITMAP_RESIDS = new int[] { BitmapFactory.RED1,
			BitmapFactory.RED2, BitmapFactory.RED3, BitmapFactory.RED4, BitmapFactory.RED5,
			BitmapFactory.RED6 };
	private static final int[] BLUE_BITMAP_RESIDS = new int[] { BitmapFactory.BLUE1,
			BitmapFactory.BLUE2, BitmapFactory.BLUE3, BitmapFactory.BLUE4, BitmapFactory.BLUE5,
			BitmapFactory.BLUE6 };
	private static final int[] ROSE_BITMAP_RESIDS = new int[] { BitmapFactory.ROSE1,
			BitmapFactory.ROSE2, BitmapFactory.ROSE3, BitmapFactory.ROSE4, BitmapFactory.ROSE5,
			BitmapFactory.ROSE6 };
	private static final int[] YELLOW_BITMAP_RESIDS = new int[] { BitmapFactory.YELLOW1,
			BitmapFactory.YELLOW2, BitmapFactory.YELLOW3, BitmapFactory.YELLOW4,
			BitmapFactory.YELLOW5, BitmapFactory.YELLOW6 };
	private static final int[] PURPLE_BITMAP_RESIDS = new int[] { BitmapFactory.PURPLE1,
			BitmapFactory.PURPLE2, BitmapFactory.PURPLE3, BitmapFactory.PURPLE4,
			BitmapFactory.PURPLE5, BitmapFactory.PURPLE6 };
	/**
	 * Bubble overlay frames drawn on top of a growing cell during the start and rise animations.
	 */
	private static final int[] BEGIN_BUBBLE_BITMAP_RESIDS = new int[] { BitmapFactory.BUBBLES_1,
			BitmapFactory.BUBBLES_2, BitmapFactory.BUBBLES_3, BitmapFactory.BUBBLES_4,
			BitmapFactory.BUBBLES_5, BitmapFactory.BUBBLES_6, BitmapFactory.BUBBLES_7,
			BitmapFactory.BUBBLES_8, BitmapFactory.BUBBLES_9, BitmapFactory.NOTHING };
	/**
	 * Highlight overlays indexed by the value in _faceBitmap, which is either a cell's color or
	 * Constants.NOTHING.
	 */
	private static final int[] FACE_BITMAP_RESIDS = new int[] { BitmapFactory.GREEN_HIGHLIGHT,
			BitmapFactory.RED_HIGHLIGHT, BitmapFactory.BLUE_HIGHLIGHT,
			BitmapFactory.WHITE_HIGHLIGHT, BitmapFactory.YELLOW_HIGHLIGHT,
			BitmapFactory.PURPLE_HIGHLIGHT, BitmapFactory.NOTHING };
	
	// ************************************************** private fields
	// ***************************************************//
	private Game _game;
	
	/**
	 * True from reSet until swap writes the shuffled board back; read through isShaking.
	 */
	private boolean shaking=false;
	
	private Paint _paint = new Paint();
	
	private Random random = new Random();
	
	private BitmapSeries _bitmapSeries;
	private BitmapSeries _greenBitmapSeries;
	private BitmapSeries _redBitmapSeries;
	private BitmapSeries _blueBitmapSeries;
	private BitmapSeries _roseBitmapSeries;
	private BitmapSeries _yellowBitmapSeries;
	private BitmapSeries _purpleBitmapSeries;
	private BitmapSeries _tools_BitmapSeries;
	private BitmapSeries _begin_bubbleBitmapSeries;
	private BitmapSeries _change_BitmapSeries;
	private BitmapSeries _disappear_BitmapSeries;
	private BitmapSeries _face_BitmapSeries;
	/**
	 * Never written, so it stays all zeros; AreaCheak.reset copies it over its two arrays to clear
	 * them.
	 */
	private static int[] _checkClean = new int[63];
	
	/**
	 * Flood-fill marks for judge and judgeForTwice: Uncheck until visited, then Match or Unmatch.
	 * changeColorLocation reads the Match marks to find the cells it removes.
	 */
	private SquareDetectorStatus[] _tempDetectorStatus = new SquareDetectorStatus[63];
	
	/**
	 * Lifecycle of each cell: Normal at rest, Disappear once removed, Moving while falling into a
	 * gap, NewOne while a fresh cell rises in, and Waiting for the crater an atom tool leaves.
	 */
	private SquareStatus[] _tempSquareStatus = new SquareStatus[63];
	
	/**
	 * Worklist of the cells cleared by one changeColorLocation call. It grows in waves as tools
	 * pull in more cells.
	 */
	private AreaCheak _tempArea = new AreaCheak();
	
	/**
	 * Active tool animations, guarded by synchronizing on this list. Finished entries move to
	 * _cache, and addAnimation reuses them before creating new ones.
	 */
	private ArrayList<SqurAnimation> _animations = new ArrayList<SqurAnimation>(63);
	private ArrayList<SqurAnimation> _cache = new ArrayList<SqurAnimation>(63);
	
	/**
	 * Per-cell tool state. draw paints a tool icon only when the state is Normal, so Moving hides
	 * it while drawDropAnim paints it at the falling position.
	 */
	private ToolsStatus[] _tools_status = new ToolsStatus[63];
	private int[] _color_location = new int[63];
	/**
	 * Per-cell delay, in milliseconds of game time, before the cell starts growing in
	 * drawStartAnim; each value is picked at random from Constants.RANDOMTIME.
	 */
	private int[] _random_time = new int[63];
	/**
	 * Highlight to draw per cell: the color value for cells in the touched group,
	 * Constants.NOTHING otherwise.
	 */
	private int[] _faceBitmap = new int[63];
	/**
	 * Color of each removed cell. It outlives the refill of _color_location, so drawScoreAndBubble
	 * can tint the bubble with the color that was cleared.
	 */
	private int[] _temp_color_location = new int[63];
	/**
	 * Shuffle permutation built by reSet: _temp[k] is the cell that the content of cell k moves
	 * to.
	 */
	private int[] _temp = new int[63];
	private int[] _seed = new int[63];
	/**
	 * For each surviving cell, the number of removed cells below it in its column, which is the
	 * number of rows it falls; filled by getDistance.
	 */
	private int[] _distance = new int[63];
	/**
	 * Tool value per cell, or Constants.NO_TOOLS; setToolsLocation replaces this reference with
	 * the caller's array.
	 */
	private int [] _tools_location = new int [63];
	
	/**
	 * Frame counters of the three laugh cycles; drawLaughFace sets them back to -1 at 25, 40 and
	 * 55 frames respectively.
	 */
	private int _for_three_laugt_count = -1;
	private int _for_two_laugt_count = -1;
	private int _for_one_laugt_count = -1;
	/**
	 * Frame counter of the idle shake prompt; it rises on every drawShakeAnim pass, even outside
	 * the prompt window.
	 */
	private int _for_shake_count = -1;
	
	/**
	 * Counts of vacated cells on the whole board and in runs touching the top row.
	 * changeColorLocation compares them to decide whether any cell has to fall.
	 */
	private int _for_rise_count1 = 0;
	private int _for_rise_count2 = 0;
	/**
	 * Fading alpha of the shake prompt: lowered by 30 on each late swing frame and set back to 255
	 * when a swing restarts.
	 */
	private int _alpha = 255;
	
	/**
	 * Indices into _change_filters and _disappear_filters; the matching setter reads its index, so
	 * the index has to be assigned first.
	 */
	private int _change_FilterIndex;
	private int _disappear_FilterIndex;
	
	/**
	 * Cells playing the laugh animation: One to Three in the three-cell cycle, Four and Five in
	 * the two-cell cycle, and Six on its own.
	 */
	private int _randomLaughOne;
	private int _randomLaughTwo;
	private int _randomLaughThree;
	private int _randomLaughFour;
	private int _randomLaughFive;
	private int _randomLaughSix;
	
	private Bitmap _shake_bg;
	private Bitmap _shake_bitmap;
	
	/**
	 * Cells scored since the last bubble finished. Any value above zero makes drawScoreAndBubble
	 * show the bubble with this count times 100.
	 */
	private int _score_count = 0;
	/**
	 * Current bubble frame, -1 while no bubble is showing.
	 */
	private int _time_count = -1;
	/**
	 * Cell the score bubble is anchored to, supplied through setLeftTop.
	 */
	private int _left_top = 0;
	private Bitmap _pit_a,_pit_b;
	private float crateroffsety,crateroffsetx;
	
	/**
	 * _game_start_time_2 times the idle shake prompt, _3 the early tool windows, and _4 and _5 the
	 * drop and arrival timers used after a shuffle. _game_start_time_con caps the early drops.
	 * drawStartAnim sets all of them on the first frame after Constants.START_TIME.
	 */
	private long _game_start_time_2,_game_start_time_3,_game_start_time_4,_game_start_time_5;
	private long _game_start_time_con;
	/**
	 * Multiples of 10 s for the post-shuffle timers. The first drop waits 4*10000 ms and the first
	 * arrival 4*10000-4000 ms; after that both become 1, so later drops come every 10 s and
	 * arrivals every 6 s.
	 */
	private int _shake_time_count = 4;
	private int _shake_time_count_2 = 4;
	private long _score = 0;
	/**
	 * Game time of the last shuffle or shuffle prompt, compared with Constants.SHAKE_TIME in draw.
	 */
	private long _last_shake_time = Constants.START_TIME;
	/**
	 * Only assigned here, so getState returns Run.
	 */
	private GameState _state = GameState.Run;
	
	/**
	 * True until the first shuffle; drawShakeAnim shows the idle shake prompt only while it is
	 * set.
	 */
	private boolean _no_shake_flag = true;
	/**
	 * While false, draw runs drawDropAnim every frame. changeColorLocation sets it true when the
	 * gaps need no falling and only a rise is played.
	 */
	private boolean _drop_ready_flag = false;
	/**
	 * drawShakeAnim and drawLaughFace draw nothing while this is true.
	 */
	private boolean _atom_bombs_flag = false;
	
	private ShakeAnim _shakeAnim = new ShakeAnim();
	
	/**
	 * Set from outside through reSetColorLocationFlag(boolean). While true, draw plays the shuffle
	 * and hides the resting cells and tools; draw clears it when the shuffle ends.
	 */
	private boolean reSetColorLocationFlag = false;
	/**
	 * True after a shuffle until the next SHAKE_TIME prompt; it enables the post-shuffle tool
	 * timers in draw.
	 */
	private boolean _shake_flag = false;
	/**
	 * True during the one-second shake prompt that follows SHAKE_TIME.
	 */
	private boolean _shake_push = false;
	/**
	 * Frame counter of the shuffle: 0 computes it, 20 applies it, -1 means no shuffle is running.
	 */
	private int _count = -1;
	private int _for_shake_push_count = -1;
	/**
	 * Hand-off between animation stages. drawDropAnim sets _finish_fall_flag when a falling cell
	 * settles, writes the board and then sets _start_rise_flag. draw clears the rise through
	 * _finish_rise_flag. _start_flag makes drawStartAnim record the timer bases only once.
	 */
	private boolean _finish_fall_flag = false;
	private boolean _start_rise_flag = false;
	private boolean _finish_rise_flag = false;
	private boolean _start_new_flag = false;
	private boolean _start_flag = true;
	
	/**
	 * Frames since the current fall began; the fall offset is _fall_frame squared times 3 pixels.
	 */
	private int _fall_frame = 0;
	/**
	 * Rise frames: _rise_temp_frame indexes the bubble overlay and ends the rise once it passes 9,
	 * while _rise_frame indexes the color frames.
	 */
	private int _rise_frame = -1;
	private int _rise_temp_frame = -1;
	
	/**
	 * Shake prompt geometry computed once in the constructor and used by the
	 * translate-rotate-translate drawing in draw and drawShakeAnim.
	 */
	private float _bgHalfWidth;
	private float _bgOffsetX;
	private float _bgOffsetY;
	private float rotateOffsetY;
	private float phoneOffsetY;
	private float phoneOffsetX;
	
	/**
	 * Game time at which the current shake prompt started.
	 */
	private long _push_shake_time;
	
	private ColorMatrixColorFilter _disappear_cur;
	private ColorMatrixColorFilter    _change_cur;
	
	/**
	 * One tint filter per color, in the order green, red, blue, rose, yellow, purple that the
	 * filter index fields use.
	 */
	private ColorMatrixColorFilter[] _disappear_filters = new ColorMatrixColorFilter[6];
	 
	private ColorMatrixColorFilter[] _change_filters = new ColorMatrixColorFilter[6];
	
	private Paint _disappear_paint = new Paint();
	private Paint _change_paint = new Paint();
	
	private CustomizeFontMgr _font;
	
	long _tools_start_count=0;
	long _tools_comming_count=0;
	
	/**
	 * Swing angle of the phone bitmap in degrees, accumulated frame by frame and set back to 0
	 * when a swing ends.
	 */
	float _degreeTest=0;
	
	/**
	 * Number of cells removed by the last TOOL_TWICE fill; changeColorLocation reads it and sets
	 * it back to 0.
	 */
	private int _twiceCount=0;
	
	/**
	 * Set when an atom tool fires, so the end of changeColorLocation turns the whole board into
	 * rising cells.
	 */
	private boolean _atom = false;
	
	/**
	 * Work queue for judge() and judgeForTwice()
	 */
	private int[] _judgeTemp = new int[64];
	/**
	 * Read and write positions in _judgeTemp; the entries between them are queued cells not yet
	 * expanded. Each cell is queued at most once per fill, so 63 slots are enough.
	 */
	private int _judgeTempHead;
	private int _judgeTempTail;
	
	/**
	 * Shuffled colors and tools built by reSet and copied onto the board by swap; _randomTemp is
	 * scratch space for getRandom.
	 */
	private int[] _tempSwap = new int[63];
	private int[] _tempTool = new int[63];
	private int[] _randomTemp = new int[63];
	
	/**
	 * Loads every bitmap series and overlay, lays out the shake prompt around the center of the
	 * game area, fills the board and per-cell arrays, picks the first laugh cells and builds the
	 * tint filters. Both filter indices start at 0, so each paint starts with the green tint.
	 */
	public Square(Resources res, Game game,Activity gameActivity) {
		_game = game;
		_bitmapSeries = new BitmapSeries(res, BITMAP_RESIDS);
		_greenBitmapSeries = new BitmapSeries(res, GREEN_BITMAP_RESIDS);
		_redBitmapSeries = new BitmapSeries(res, RED_BITMAP_RESIDS);
		_blueBitmapSeries = new BitmapSeries(res, BLUE_BITMAP_RESIDS);
		_roseBitmapSeries = new BitmapSeries(res, ROSE_BITMAP_RESIDS);
		_yellowBitmapSeries = new BitmapSeries(res, YELLOW_BITMAP_RESIDS);
		_purpleBitmapSeries = new BitmapSeries(res, PURPLE_BITMAP_RESIDS);
		_tools_BitmapSeries = new BitmapSeries(res, TOOLS_BITMAP_RESIDS);
		_begin_bubbleBitmapSeries = new BitmapSeries(res,
				BEGIN_BUBBLE_BITMAP_RESIDS);
		_change_BitmapSeries = new BitmapSeries(res, CHANGE_BITMAP_RESIDS);
		_disappear_BitmapSeries = new BitmapSeries(res,DISAPPEAR_BITMAP_RESIDS);
		_face_BitmapSeries = new BitmapSeries(res, FACE_BITMAP_RESIDS);
		_shake_bg = BitmapFactory.decodeResource(res, BitmapFactory.SHAKE_BG);
		_shake_bitmap =BitmapFactory.decodeResource(res, BitmapFactory.SHAKE);
		_pit_a = BitmapFactory.decodeResource(res, BitmapFactory.PIT_A);
		_pit_b = BitmapFactory.decodeResource(res, BitmapFactory.PIT_B);
		// Half the size difference between the pit bitmap and a cell, used to center the pit on a
		// cell. For example, a pit 100 px wide over a cell of 80 px gives 10, so the pit is drawn
		// 10 px up and left of the cell.
		crateroffsety = (_pit_a.getWidth() - Constants.PEAS_PIX) / 2;
		crateroffsetx = crateroffsety;
		_shakeAnim.setResources(res);
		float shakex=(Constants.GAME_AREA_LEFT + Constants.GAME_AREA_RIGHT) / 2.0f;
		float shakey=(Constants.GAME_AREA_TOP + Constants.GAME_AREA_BOTTOM) / 2.0f;
		_bgHalfWidth =_shake_bg.getWidth() / 2;
		
		_bgOffsetX = shakex - _bgHalfWidth;
		_bgOffsetY = shakey - _shake_bg.getHeight() / 2;
		// Example: with a background 100 px tall, the rotation pivot is 180 px below its top.
		// phoneOffsetY = 10 - 180 = -170 then puts the phone's top 10 px below the background's
		// top at angle 0, and phoneOffsetX centers it on the pivot.
		rotateOffsetY = _shake_bg.getHeight() * 1.8f;
		float rotateTop = _shake_bg.getHeight() * 0.1f;
		phoneOffsetY = rotateTop - rotateOffsetY;
		phoneOffsetX = -_shake_bitmap.getWidth() / 2;
		
		// Colors and start delays have to exist before the first draw; the laugh pickers only need
		// the board length.
		initMap();
		initRandomTime();
		initfaceBitmap();
		initTempColorLocation();
		initSquareStatus();
		initToolsStatus();
		randomOneLaugh();
		randomTwoLaugh();
		randomThreeLaugh();
		
		_font = new CustomizeFontMgr();
		_font.init(gameActivity, "ginko.ttf");
		_font.setFont(_disappear_paint);
		_font.setFont(_paint);
		
		_disappear_paint.setTextSize(36);
		_disappear_paint.setColor(Color.rgb(0xfe, 0x3, 0x42));
		_disappear_paint.setStyle(Paint.Style.STROKE);
		_disappear_paint.setAntiAlias(true);
		// The filters are built before setDisappearFilter and setChangeFilter, which apply the
		// entry at the current index.
		_disappear_filters[0] = getFilter(0xc2d42d);
		_disappear_filters[1] = getFilter(0xdd1e72);
		_disappear_filters[2] = getFilter(0x5fa8e9);
		_disappear_filters[3] = getFilter(0xdddde6);
		_disappear_filters[4] = getFilter(0xffc036);
		_disappear_filters[5] = getFilter(0x8f3d99);
		setDisappearFilter();
		
		_change_filters[0] = getFilter(0xe0ef9a);
		_change_filters[1] = getFilter(0xeca4e5);
		_change_filters[2] = getFilter(0xcbe2eb);
		_change_filters[3] = getFilter(0xffffff);
		_change_filters[4] = getFilter(0xfbf689);
		_change_filters[5] = getFilter(0xe493ec);
		setChangeFilter();
		
	}
	
	public boolean isShaking() {
		return shaking;
	}
	
	
	// ************************************************** game logic methods
	// ***************************************************//
	private void initToolsStatus(){
		for(int i=0;i<_tools_status.length;i++){
			_tools_status[i]=ToolsStatus.Normal;
		}
	}
	private void initSquareStatus(){
		for(int i=0;i<_tempSquareStatus.length;i++){
			_tempSquareStatus[i]=SquareStatus.Normal;
		}
	}
	/**
	 * Clears every highlight; changeColorLocation calls it when a group is removed.
	 */
	public void initfaceBitmap(){
		for(int i=0;i<_faceBitmap.length;i++){
			_faceBitmap[i]=Constants.NOTHING;
		}
	}

	public void initTempColorLocation() {
		for (int i = 0; i < _temp_color_location.length; i++) {
			_temp_color_location[i] = Constants.NOTHING;
		}
	}
	
	/**
	 * Has to run before each judge or judgeForTwice, because judgeXY visits only cells still
	 * marked Uncheck.
	 */
	public void initTempDetectorStatus() {
		for (int i = 0; i < _tempDetectorStatus.length; i++) {
			_tempDetectorStatus[i] = SquareDetectorStatus.Uncheck;
		}
	}
	
	/**
	 * Picks each cell's color at random from 0 to COLOR_NUMBER-1, so the start board may already
	 * hold matching groups.
	 */
	public void initMap() {
		for (int i = 0; i < _color_location.length; i++) {
			_color_location[i] = random.nextInt(Constants.COLOR_NUMBER);
		}
	}
	
	public void initRandomTime() {
		for (int i = 0; i < _random_time.length; i++) {
			_random_time[i] = Constants.RANDOMTIME[random.nextInt(Constants.RANDOMTIME.length)];
		}
	}
	
	public Bitmap getBitmap(int x) {
		return _bitmapSeries.getBitmap(x);
	}
	
	public Bitmap getGreenBitmap(int x) {
		return _greenBitmapSeries.getBitmap(x);
	}
	
	public Bitmap getRedBitmap(int x) {
		return _redBitmapSeries.getBitmap(x);
	}
	
	public Bitmap getBlueBitmap(int x) {
		return _blueBitmapSeries.getBitmap(x);
	}
	
	public Bitmap getRoseBitmap(int x) {
		return _roseBitmapSeries.getBitmap(x);
	}
	
	public Bitmap getYellowBitmap(int x) {
		return _yellowBitmapSeries.getBitmap(x);
	}
	
	public Bitmap getPurpleBitmap(int x) {
		return _purpleBitmapSeries.getBitmap(x);
	}
	
	/**
	 * Column times cell size plus the area's left edge; for example, index 17 is column 3, row 2.
	 */
	private float getLeftByIndex(int index) {
		return index % 7 * Constants.PEAS_PIX+ Constants.GAME_AREA_LEFT;
	}
	
	private float getTopByIndex(int index) {
		return index / 7 * Constants.PEAS_PIX + Constants.GAME_AREA_TOP;
	}
	
	private Bitmap getChangeBitmap(int x){
		return _change_BitmapSeries.getBitmap(x);
	}
	
	private Bitmap getBeginBubbleBitmap(int x) {
		return _begin_bubbleBitmapSeries.getBitmap(x);
	}
	
	private Bitmap getFaceBitmap(int x) {
		return _face_BitmapSeries.getBitmap(x);
	}
	
	private Bitmap getToolsBitmap(int x){
		return _tools_BitmapSeries.getBitmap(x);
	}
	private Bitmap getDisappearBitmap(int x){
		return _disappear_BitmapSeries.getBitmap(x);
	}
	/**
	 * Called once per frame. Besides painting, it advances every animation counter and writes
	 * board changes, so the call rate sets the game speed. Layers are drawn in the order drop,
	 * rise, board, tools, highlights, laughs, prompts, bubble and shuffle, and later layers paint
	 * over earlier ones.
	 */
	@Override
	public void draw(Canvas canvas) {

		// The score is published before the early returns, so it stays current even on frames that
		// draw nothing.
		Constants.Game_Level_Score=_score;
		if(Constants.GAME_OVER_ANIM){
			return;
		}
		if (Constants.ATOM_FLAG) {
			return;
		}
		// drawDropAnim also writes the fallen board and starts the rise, so it has to run on every
		// frame until changeColorLocation sets _drop_ready_flag.
		if (!_drop_ready_flag) {
			drawDropAnim(canvas);
		}
		if (_start_rise_flag) {
			drawRiseSquare(canvas);
		}
		// _rise_temp_frame goes from -1 to 0 on the first rise frame, so the rise ends on the draw
		// where it reaches 10.
		if(_rise_temp_frame>9){
			_rise_temp_frame=-1;
			_rise_frame=-1;
			_start_rise_flag=false;
			_finish_rise_flag=true;
		}
		// Rising cells become ordinary cells again, and their tools become drawable.
		if(_finish_rise_flag){
			for (int i=0;i<_tempSquareStatus.length;i++){
				if (_tempSquareStatus[i]==SquareStatus.NewOne){
					_tempSquareStatus[i]=SquareStatus.Normal;
					_tools_status[i]=ToolsStatus.Normal;
				}
			}
			_finish_rise_flag=false;
		}
		drawStartAnim(canvas);
		
		// During a shuffle the tools are handed to _shakeAnim through setLocation, so they are not
		// painted here.
		if (!reSetColorLocationFlag) {
			for (int i = 0; i < _tools_location.length; i++) {
				if (_tools_location[i]!=Constants.NO_TOOLS&&_tools_status[i]==ToolsStatus.Normal) {
					canvas.drawBitmap(getToolsBitmap(_tools_location[i]),
							getLeftByIndex(i), getTopByIndex(i), _paint);
				}
			}
		}
		
		// Every cell's highlight is drawn each frame; cells holding Constants.NOTHING draw that
		// slot of the face series.
		for (int i = 0; i < _faceBitmap.length; i++) {
			float left=getLeftByIndex(i);
			float top=getTopByIndex(i);
			canvas.drawBitmap(getFaceBitmap(_faceBitmap[i]),left,top, _paint);
	
		}
		
		drawLaughFace(canvas);
		drawShakeAnim(canvas);
		drawScoreAndBubble(canvas);
		
		
		// Shuffle sequence: _count 0 stops the idle prompt, records the shuffle time and computes
		// the permutation. Frames 0 to 20 draw the shuffle, and frame 20 writes the shuffled board
		// through swap, so a shuffle lasts 21 draw calls.
		if(!reSetColorLocationFlag){
			_count=-1;
		}
		if(reSetColorLocationFlag){
			_count++;
			if(_count==0){
				_no_shake_flag=false;
				_shake_flag=true;
				Constants.SHAKE_FLAG=true;
				_last_shake_time = _game.getGameTime();
				_shakeAnim.setLocation(_color_location,_tools_location);
				reSet();
			}
			_shakeAnim.drawShakeAnim(canvas, _count, _paint);
			if(_count>=20){
				_count=-1;
				reSetColorLocationFlag=false;
				Constants.SHAKE_FLAG=false;
				swap();
			}
		}
		// Timeline from a base T: tools are announced between T+6000 and T+6050 ms and dropped
		// between T+10000 and T+10050 ms, and the drop moves T forward by 10 s. Drops therefore
		// repeat at 10-second steps only while less than 31 s have passed since
		// _game_start_time_con.
		if(_game.getGameTime()-_game_start_time_3>6000&&_game.getGameTime()-_game_start_time_3<6050){
			Constants.TOOLS_COMMING=true;
		}
		if(_game.getGameTime()-_game_start_time_con<31000&&_game.getGameTime()-_game_start_time_3>10000&&_game.getGameTime()-_game_start_time_3<10050){
			_game_start_time_3=_game.getGameTime();
			Constants.DRAW_DROP_TOOLS_FLAG=true;
		}
		// Once a shuffle has happened and SHAKE_TIME passes without another, the tool timers stop
		// and the one-second shake prompt starts.
		if(_no_shake_flag==false&&_game.getGameTime()-_last_shake_time>Constants.SHAKE_TIME){

			_shake_flag=false;
			_shake_push=true;
			_last_shake_time = _game.getGameTime();
			_push_shake_time=_game.getGameTime();	
		}
		if(_shake_flag){
			// Both intervals are counted from the last firing, or from the game start for the
			// first one; after firing, the multiplier drops to 1 to give the shorter repeat
			// interval.
			if(_game.getGameTime()-_game_start_time_5>=_shake_time_count_2*10000-4000){
				Constants.TOOLS_COMMING=true;
				_game_start_time_5=_game.getGameTime();
				_shake_time_count_2=1;
			} 
			if(_game.getGameTime()-_game_start_time_4>=_shake_time_count*10000){
				Constants.DRAW_DROP_TOOLS_FLAG=true;
				_game_start_time_4=_game.getGameTime();
				_shake_time_count = 1;
			}
		}
		
		if(_shake_push){
			// The prompt swings the phone over up to 20 frames and wraps back to -1 if the second
			// is not yet over; vibration is requested on every frame of that second.
			if(_game.getGameTime()-_push_shake_time<=1000){	
				_for_shake_push_count++;
				vibrate(true);
				if(_for_shake_push_count< 20){
					// The integer steps add up as follows: frames 0 to 4 subtract 0+0+2+4+8 = 14
					// degrees, frames 5 to 12 add 29 (ending at +15), and frames 13 to 19 subtract
					// 43 (ending at -28). Alpha falls by 30 on each of the last 7 frames, from 255
					// to 45.
					if(_for_shake_push_count>=0&&_for_shake_push_count<5){
						_degreeTest=_degreeTest-(_for_shake_push_count*_for_shake_push_count/2);
					}else if(_for_shake_push_count>=5&&_for_shake_push_count<=12){
						_degreeTest=_degreeTest+(_for_shake_push_count*_for_shake_push_count/20);
					}else if(_for_shake_push_count>12){
						_degreeTest=_degreeTest-(_for_shake_push_count*_for_shake_push_count/40);
						_alpha = _alpha - 30;
						_paint.setAlpha(_alpha);
					}
		
					canvas.save();
					canvas.translate(_bgOffsetX, _bgOffsetY);
					canvas.drawBitmap(_shake_bg, 0, 0, _paint);
					canvas.translate(_bgHalfWidth, rotateOffsetY);
					canvas.rotate(_degreeTest);
					canvas.translate(phoneOffsetX, phoneOffsetY);
					canvas.drawBitmap(_shake_bitmap, 0, 0, _paint);
					canvas.restore();
					// Alpha is set back after the prompt, so the fade never reaches the other
					// bitmaps drawn with _paint.
					_paint.setAlpha(255);
				}else{
					_for_shake_push_count=-1;
					_alpha=255;
					_degreeTest=0;
				}
			}
			if(_game.getGameTime()-_push_shake_time>1000){
				_push_shake_time=_game.getGameTime();
				vibrate(false);
				_shake_push=false;
			}	
		}
		// Moves entries whose finish flag is set into the reuse pool. The index and size are
		// stepped back after each removal so that the element shifted into slot i is still
		// checked; the lock matches the one in changeColorLocation.
		final ArrayList<Square.SqurAnimation> animations = _animations;
		synchronized (animations) {
			for (int i = 0,size = animations.size(); i < size; i++) {
				final Square.SqurAnimation anim = animations.get(i);
				if(anim.isFinished()){
					animations.remove(i);
					i--;
					size--;
					_cache.add(anim);
				}
			}
		}
	}
	
	
	public boolean isReSetColorLocationFlag(){
		return reSetColorLocationFlag;
	}
	/**
	 * Shows the score bubble for the removed group over the cell set by setLeftTop. It rises 6 px
	 * per frame and shows _score_count*100; for example, 5 removed cells show 500. The bubble
	 * stays until _time_count passes 5, then both counters are reset.
	 */
	private void drawScoreAndBubble(Canvas canvas){
		if(_score_count>0){
			_time_count++;
			
			int number=getLeftTop();
			float _score_left=getLeftByIndex(number)-Constants.BUBBLE_LEFT;
			float _score_top=getTopByIndex(number)-Constants.BUBBLE_TOP;

			// Falls back to COLORS[6] when the anchor cell's removed color matches none of the six
			// cases; in that case no bubble bitmap is drawn, but the number still is.
			Constants.Game_Level_Score_Color=Constants.COLORS[6];
			switch (_temp_color_location[number]) {
			case Constants.GREEN:
				_disappear_FilterIndex = 0;
				setDisappearFilter();
				canvas.drawBitmap(getDisappearBitmap(_time_count),_score_left , _score_top -_time_count*6,_disappear_paint);
				Constants.Game_Level_Score_Color=Constants.COLORS[0];
				break;
			case Constants.RED:
				_disappear_FilterIndex = 1;
				setDisappearFilter();
				canvas.drawBitmap(getDisappearBitmap(_time_count),_score_left , _score_top -_time_count*6,_disappear_paint);
				Constants.Game_Level_Score_Color=Constants.COLORS[1];
				break;
			case Constants.BLUE:
				_disappear_FilterIndex = 2;
				setDisappearFilter();
				canvas.drawBitmap(getDisappearBitmap(_time_count), _score_left, _score_top -_time_count*6,_disappear_paint);
				Constants.Game_Level_Score_Color=Constants.COLORS[2];
				break;
			case Constants.ROSE:
				_disappear_FilterIndex = 3;
				setDisappearFilter();
				canvas.drawBitmap(getDisappearBitmap(_time_count), _score_left, _score_top -_time_count*6,_disappear_paint);
				Constants.Game_Level_Score_Color=Constants.COLORS[3];
				break;
			case Constants.YELLOW:
				_disappear_FilterIndex = 4;
				setDisappearFilter();
				canvas.drawBitmap(getDisappearBitmap(_time_count), _score_left, _score_top -_time_count*6,_disappear_paint);
				Constants.Game_Level_Score_Color=Constants.COLORS[4];
				break;
			case Constants.PURPLE:
				_disappear_FilterIndex = 5;
				setDisappearFilter();
				canvas.drawBitmap(getDisappearBitmap(_time_count), _score_left, _score_top -_time_count*6,_disappear_paint);
				Constants.Game_Level_Score_Color=Constants.COLORS[5];
				break;
			}
			CanvasUtil.drawNumber(canvas, Constants.BUBBLE_LEFT+_score_left - Constants.BUBBLE_SCORE_LEFT, Constants.BUBBLE_TOP+_score_top-Constants.BUBBLE_SCORE_TOP, _disappear_paint, _score_count * 100);

			if(_time_count>5){
				_score_count=0;
				_time_count=-1;
			}
			
		}
	}
	/**
	 * Idle shake prompt shown before the first shuffle: it swings the phone only between 30 s and
	 * 31 s after _game_start_time_2, then moves that base forward so the prompt repeats every 31
	 * s. The counter keeps rising outside the window, so the first frame in the window usually
	 * just resets it to -1.
	 */
	private void drawShakeAnim(Canvas canvas){
			if(_no_shake_flag){
				if(reSetColorLocationFlag!=true){
					if(_atom_bombs_flag!=true){
						_for_shake_count++;
						if(_game.getGameTime()-_game_start_time_2>=30000&&_game.getGameTime()-_game_start_time_2<31000){
							vibrate(true);
		
							if(_for_shake_count< 20){
								if(_for_shake_count>=0&&_for_shake_count<5){
									_degreeTest=_degreeTest-(_for_shake_count*_for_shake_count/2);
								}else if(_for_shake_count>=5&&_for_shake_count<=12){
									
									_degreeTest=_degreeTest+(_for_shake_count*_for_shake_count/20);
								}else if(_for_shake_count>12){
									_degreeTest=_degreeTest-(_for_shake_count*_for_shake_count/40);
									_alpha = _alpha - 30;
									_paint.setAlpha(_alpha);
								}
								
								canvas.save();
								canvas.translate(_bgOffsetX, _bgOffsetY);
								canvas.drawBitmap(_shake_bg, 0, 0, _paint);
								canvas.translate(_bgHalfWidth, rotateOffsetY);
								canvas.rotate(_degreeTest);
								canvas.translate(phoneOffsetX, phoneOffsetY);
								canvas.drawBitmap(_shake_bitmap, 0, 0, _paint);
								canvas.restore();
								_paint.setAlpha(255);
							}else{
								_for_shake_count=-1;
								_alpha=255;
								_degreeTest=0;
							}
			
						}
						if(_game.getGameTime()-_game_start_time_2>31000){
							_game_start_time_2=_game.getGameTime();
							vibrate(false);
						}
					}
				}
			}
	}
	
	/**
	 * Three independent laugh cycles. Cells One to Three play the five change frames four times
	 * during counts 0 to 19 and are picked again at 25. Four and Five play at 12 to 21 and 27 to
	 * 36 and are picked again at 40. Six plays at 30 to 49 and is picked again at 55. Only cells
	 * in Normal status are drawn.
	 */
	private void drawLaughFace(Canvas canvas){
		if(reSetColorLocationFlag!=true){
			if(_atom_bombs_flag!=true){
				if (_game.getGameTime() >= Constants.START_TIME) {
					_for_three_laugt_count++;
					_for_two_laugt_count++;
					_for_one_laugt_count++;
		
					float left_one = getLeftByIndex(_randomLaughOne);
					float top_one = getTopByIndex(_randomLaughOne);
					float left_two = getLeftByIndex(_randomLaughTwo);
					float top_two = getTopByIndex(_randomLaughTwo);
					float left_three = getLeftByIndex(_randomLaughThree);
					float top_three = getTopByIndex(_randomLaughThree);
					float left_four = getLeftByIndex(_randomLaughFour);
					float top_four = getTopByIndex(_randomLaughFour);
					float left_five = getLeftByIndex(_randomLaughFive);
					float top_five = getTopByIndex(_randomLaughFive);
					float left_six = getLeftByIndex(_randomLaughSix);
					float top_six = getTopByIndex(_randomLaughSix);
		
					// getLaughBitmap is evaluated as an argument, so it sets _change_paint's tint
					// for that cell's color before drawBitmap uses the paint.
					if (_for_three_laugt_count < 5 && _for_three_laugt_count >= 0) {
						if(_tempSquareStatus[_randomLaughOne]==SquareStatus.Normal){
							canvas.drawBitmap(getLaughBitmap(_randomLaughOne ,_for_three_laugt_count),left_one, top_one, _change_paint);
						}
						
						if(_tempSquareStatus[_randomLaughTwo]==SquareStatus.Normal){
							canvas.drawBitmap(getLaughBitmap(_randomLaughTwo ,_for_three_laugt_count), left_two,top_two,_change_paint);
						}	
						
						if(_tempSquareStatus[_randomLaughThree]==SquareStatus.Normal){
							canvas.drawBitmap(getLaughBitmap(_randomLaughThree ,_for_three_laugt_count), left_three,top_three, _change_paint); 
						}
					}
					if (_for_three_laugt_count < 10 && _for_three_laugt_count >= 5) {
						if(_tempSquareStatus[_randomLaughOne]==SquareStatus.Normal){
							canvas.drawBitmap(getLaughBitmap(_randomLaughOne ,_for_three_laugt_count-5), left_one,top_one, _change_paint);
						}
						if(_tempSquareStatus[_randomLaughTwo]==SquareStatus.Normal){
							canvas.drawBitmap(getLaughBitmap(_randomLaughTwo ,_for_three_laugt_count-5), left_two,top_two, _change_paint);
						}
						if(_tempSquareStatus[_randomLaughThree]==SquareStatus.Normal){
							canvas.drawBitmap(getLaughBitmap(_randomLaughThree ,_for_three_laugt_count-5), left_three,top_three, _change_paint);
						}
					}
					if (_for_three_laugt_count < 15 && _for_three_laugt_count >= 10) {
						if(_tempSquareStatus[_randomLaughOne]==SquareStatus.Normal){
							canvas.drawBitmap(getLaughBitmap(_randomLaughOne ,_for_three_laugt_count-10), left_one,top_one, _change_paint);
						}
						if(_tempSquareStatus[_randomLaughTwo]==SquareStatus.Normal){
							canvas.drawBitmap(getLaughBitmap(_randomLaughTwo ,_for_three_laugt_count-10), left_two,top_two, _change_paint);
						}
						if(_tempSquareStatus[_randomLaughThree]==SquareStatus.Normal){
							canvas.drawBitmap(getLaughBitmap(_randomLaughThree ,_for_three_laugt_count-10), left_three,top_three, _change_paint);
						}
					}
					if (_for_three_laugt_count < 20 && _for_three_laugt_count >= 15) {
						if(_tempSquareStatus[_randomLaughOne]==SquareStatus.Normal){
							canvas.drawBitmap(getLaughBitmap(_randomLaughOne ,_for_three_laugt_count-15), left_one,top_one, _change_paint);
						}
						if(_tempSquareStatus[_randomLaughTwo]==SquareStatus.Normal){
							canvas.drawBitmap(getLaughBitmap(_randomLaughTwo ,_for_three_laugt_count-15), left_two,top_two, _change_paint);
						}
						if(_tempSquareStatus[_randomLaughThree]==SquareStatus.Normal){
							canvas.drawBitmap(getLaughBitmap(_randomLaughThree ,_for_three_laugt_count-15), left_three,top_three, _change_paint);
						}
					}
					
					if(_for_two_laugt_count < 17 && _for_two_laugt_count >= 12){
						if(_tempSquareStatus[_randomLaughFour]==SquareStatus.Normal){
							canvas.drawBitmap(getLaughBitmap(_randomLaughFour ,_for_two_laugt_count-12), left_four,top_four, _change_paint);
						}
						if(_tempSquareStatus[_randomLaughFive]==SquareStatus.Normal){
							canvas.drawBitmap(getLaughBitmap( _randomLaughFive ,_for_two_laugt_count-12), left_five,top_five, _change_paint);
						}
					}
					if(_for_two_laugt_count < 22 && _for_two_laugt_count >= 17){
						if(_tempSquareStatus[_randomLaughFour]==SquareStatus.Normal){
							canvas.drawBitmap(getLaughBitmap(_randomLaughFour ,_for_two_laugt_count-17), left_four,top_four, _change_paint);
						}
						if(_tempSquareStatus[_randomLaughFive]==SquareStatus.Normal){
							canvas.drawBitmap(getLaughBitmap(_randomLaughFive ,_for_two_laugt_count-17), left_five,top_five, _change_paint);
						}
					}
					if(_for_two_laugt_count < 32 && _for_two_laugt_count >= 27){
						if(_tempSquareStatus[_randomLaughFour]==SquareStatus.Normal){
							canvas.drawBitmap(getLaughBitmap(_randomLaughFour ,_for_two_laugt_count-27), left_four,top_four, _change_paint);
						}
						if(_tempSquareStatus[_randomLaughFive]==SquareStatus.Normal){
							canvas.drawBitmap(getLaughBitmap(_randomLaughFive ,_for_two_laugt_count-27), left_five,top_five, _change_paint);
						}
					}
					if(_for_two_laugt_count < 37 && _for_two_laugt_count >= 32){
						if(_tempSquareStatus[_randomLaughFour]==SquareStatus.Normal){
							canvas.drawBitmap(getLaughBitmap(_randomLaughFour ,_for_two_laugt_count-32), left_four,top_four, _change_paint);
						}
						if(_tempSquareStatus[_randomLaughFive]==SquareStatus.Normal){
							canvas.drawBitmap(getLaughBitmap(_randomLaughFive ,_for_two_laugt_count-32), left_five,top_five, _change_paint);
						}
					}
					
					if(_for_one_laugt_count < 35 && _for_one_laugt_count >= 30){
						if(_tempSquareStatus[_randomLaughSix]==SquareStatus.Normal){
							canvas.drawBitmap(getLaughBitmap(_randomLaughSix ,_for_one_laugt_count-30), left_six,top_six, _change_paint);
						}
					}
					if(_for_one_laugt_count < 40 && _for_one_laugt_count >= 35){
						if(_tempSquareStatus[_randomLaughSix]==SquareStatus.Normal){
							canvas.drawBitmap(getLaughBitmap(_randomLaughSix ,_for_one_laugt_count-35), left_six, top_six, _change_paint);
						}
					}
					if(_for_one_laugt_count < 45 && _for_one_laugt_count >= 40){
						if(_tempSquareStatus[_randomLaughSix]==SquareStatus.Normal){
							canvas.drawBitmap(getLaughBitmap(_randomLaughSix ,_for_one_laugt_count-40), left_six,top_six, _change_paint);
						}
					}
					if(_for_one_laugt_count < 50 && _for_one_laugt_count >= 45){
						if(_tempSquareStatus[_randomLaughSix]==SquareStatus.Normal){
							canvas.drawBitmap(getLaughBitmap(_randomLaughSix ,_for_one_laugt_count-45), left_six,top_six, _change_paint);
						}
					}
		
					if(_for_three_laugt_count >= 25){
						_for_three_laugt_count=-1;
						randomThreeLaugh();
					}
					if(_for_two_laugt_count >= 40){
						_for_two_laugt_count=-1;
						randomTwoLaugh();
					}
					if(_for_one_laugt_count >= 55){
						_for_one_laugt_count=-1;
						randomOneLaugh();
					}
				}
			}
		}
	}
	
	/**
	 * Draws the board. Before START_TIME it plays the opening growth, where each cell waits its
	 * _random_time and then gains one stacked frame per 100 ms, up to 9. For example, 350 ms after
	 * its delay, frames 0, 1 and 2 are drawn over each other. After START_TIME it records the
	 * timer bases once and draws resting cells and craters.
	 */
	private void drawStartAnim(Canvas canvas){
		for (int m=0;m<63;m++) {
			float left=getLeftByIndex(m);
			float top=getTopByIndex(m);
				if(_game.getGameTime()<Constants.START_TIME){
					if(_color_location[m]==Constants.GREEN){
						if(_game.getGameTime()>_random_time[m]){
							for(int i=0;i<(_game.getGameTime()-_random_time[m])/100;i++){
								if(i<9){
									canvas.drawBitmap(getGreenBitmap(i),left, top, _paint);
									canvas.drawBitmap(getBeginBubbleBitmap(i),left, top, _paint);
								}
							}
						}
					}
					if(_color_location[m]==Constants.RED){
						if(_game.getGameTime()>_random_time[m]){
							for(int i=0;i<(_game.getGameTime()-_random_time[m])/100;i++){
								if(i<9){
									canvas.drawBitmap(getRedBitmap(i),left, top, _paint);
									canvas.drawBitmap(getBeginBubbleBitmap(i),left, top, _paint);
								}
							}
						}
					}
					if(_color_location[m]==Constants.BLUE){
						if(_game.getGameTime()>_random_time[m]){
							for(int i=0;i<(_game.getGameTime()-_random_time[m])/100;i++){
								if(i<9){
									canvas.drawBitmap(getBlueBitmap(i),left, top, _paint);
									canvas.drawBitmap(getBeginBubbleBitmap(i),left, top, _paint);
								}
							}
						}
					}
					if(_color_location[m]==Constants.PURPLE){
						if(_game.getGameTime()>_random_time[m]){
							for(int i=0;i<(_game.getGameTime()-_random_time[m])/100;i++){
								if(i<9){
									canvas.drawBitmap(getPurpleBitmap(i),left, top, _paint);
									canvas.drawBitmap(getBeginBubbleBitmap(i),left, top, _paint);
								}
							}
						}
					}
					if(_color_location[m]==Constants.ROSE){
						if(_game.getGameTime()>_random_time[m]){
							for(int i=0;i<(_game.getGameTime()-_random_time[m])/100;i++){
								if(i<9){
									canvas.drawBitmap(getRoseBitmap(i),left, top, _paint);
									canvas.drawBitmap(getBeginBubbleBitmap(i),left, top, _paint);
								}
							}
						}
					}
					if(_color_location[m]==Constants.YELLOW){
						if(_game.getGameTime()>_random_time[m]){
							for(int i=0;i<(_game.getGameTime()-_random_time[m])/100;i++){
								if(i<9){
									canvas.drawBitmap(getYellowBitmap(i),left, top, _paint);
									canvas.drawBitmap(getBeginBubbleBitmap(i),left, top, _paint);
								}
							}
						}
					}
				}else{
					
					if(_start_flag){
						_game_start_time_2=_game.getGameTime();
						_game_start_time_3=_game.getGameTime();
						_game_start_time_4=_game.getGameTime();
						_game_start_time_5=_game.getGameTime();
						_game_start_time_con=_game.getGameTime();
						_start_flag=false;
					}
					if ((_tempSquareStatus[m]==SquareStatus.Normal)||(_tempSquareStatus[m]==SquareStatus.Waiting)){
						if(reSetColorLocationFlag!=true){
							canvas.drawBitmap(getBitmap(_color_location[m]), left,top, _paint);
							// An empty cell shows pit_a for 10 s after END_ATOM_TIME and pit_b for
							// the next 10 s, then gets a random color again. AFTER_ATOM_A tells
							// drawDropAnim which pit to draw while the cell falls.
							if(_color_location[m]==Constants.NOTHING){
								if(_game.getGameTime()-Constants.END_ATOM_TIME<10000){
									Constants.AFTER_ATOM_A=false;
									canvas.drawBitmap(_pit_a, getLeftByIndex(m)-crateroffsetx, getTopByIndex(m)-crateroffsety, _paint);
								}else if(_game.getGameTime()-Constants.END_ATOM_TIME>=10000&&_game.getGameTime()-Constants.END_ATOM_TIME<=20000){
									Constants.AFTER_ATOM_A=true;
									canvas.drawBitmap(_pit_b, getLeftByIndex(m)-crateroffsetx, getTopByIndex(m)-crateroffsety, _paint);
								}else{
									_tempSquareStatus[m]=SquareStatus.Normal;
									_color_location[m]=random.nextInt(Constants.COLOR_NUMBER);
								}
							}
						}
					}
				}
		}
	}
	
	/**
	 * Draws every NewOne cell with the shared rise frames. _rise_temp_frame advances on the first
	 * rising cell found in a frame and _rise_frame on the second, so the color frames stay at -1
	 * when only one cell rises.
	 */
	private void drawRiseSquare(Canvas canvas){
		int _rise_count=0;
		for(int m=0; m<_tempSquareStatus.length; m++){
			if(_tempSquareStatus[m]==SquareStatus.NewOne){
				_rise_count=_rise_count+1;
				if(_rise_count==1){
					_rise_temp_frame+=1;
				}
				if(_rise_count==2){
					_rise_frame+=1;
				}	
				float left = getLeftByIndex(m);
				float top = getTopByIndex(m);
				if(_color_location[m]==Constants.GREEN){
					canvas.drawBitmap(getGreenBitmap(_rise_frame), left, top, null);
					canvas.drawBitmap(getBeginBubbleBitmap(_rise_temp_frame),left, top, null);
				}
				if(_color_location[m]==Constants.RED){
					canvas.drawBitmap(getRedBitmap(_rise_frame), left, top, null);
					canvas.drawBitmap(getBeginBubbleBitmap(_rise_temp_frame),left, top, null);
				}
				if(_color_location[m]==Constants.BLUE){
					canvas.drawBitmap(getBlueBitmap(_rise_frame), left, top, null);
					canvas.drawBitmap(getBeginBubbleBitmap(_rise_temp_frame),left, top, null);
				}
				if(_color_location[m]==Constants.PURPLE){
					canvas.drawBitmap(getPurpleBitmap(_rise_frame), left, top, null);
					canvas.drawBitmap(getBeginBubbleBitmap(_rise_temp_frame),left, top, null);
				}
				if(_color_location[m]==Constants.ROSE){
					canvas.drawBitmap(getRoseBitmap(_rise_frame), left, top, null);
					canvas.drawBitmap(getBeginBubbleBitmap(_rise_temp_frame),left, top, null);
				}
				if(_color_location[m]==Constants.YELLOW){
					canvas.drawBitmap(getYellowBitmap(_rise_frame), left, top, null);
					canvas.drawBitmap(getBeginBubbleBitmap(_rise_temp_frame),left, top, null);
				}
			}
		}
	}
	
	/**
	 * Runs in three steps. It first marks every surviving cell above a removed one as Moving, then
	 * draws those cells falling by the same squared-frame curve, and finally writes the board and
	 * starts the rise once a cell has settled.
	 */
	private void drawDropAnim(Canvas canvas){
		int _move_count = 0;
		for (int x = 0; x<_tempSquareStatus.length; x++) {
			if (_tempSquareStatus[x] == SquareStatus.Disappear) {
				for (int y = 0; y <x/7; y++) {
					if (_tempSquareStatus[x-(y+1)*7] != SquareStatus.Disappear){
						_tempSquareStatus[x-(y+1)*7] = SquareStatus.Moving;
						_tools_status[x-(y+1)*7]=ToolsStatus.Moving;
					}
				}
			}
		}
		
		for (int p = 0; p < _tempSquareStatus.length; p++) {
			
			// The first moving cell in a frame advances _fall_frame and recomputes _distance, so
			// every moving cell shares one frame count per draw.
			if(_tempSquareStatus[p] == SquareStatus.Moving){
				_move_count = _move_count + 1;
				if(_move_count == 1){
					_fall_frame=_fall_frame+1;
					getDistance();
				}
						// Example for a target 160 px below: 3*f*f passes 160 at f=8, so the cell
						// switches to the target row; it passes 360 at f=11, and it passes 460 at
						// f=13, which sets _finish_fall_flag. Integer math makes top2 equal the
						// target row, so the cell rests there. The flag is raised by whichever
						// moving cell gets there first.
						float _temp_distance=getTopByIndex(p+_distance[p]*7);
						float left = getLeftByIndex(p);
						float top = getTopByIndex(p)+_fall_frame*_fall_frame*3;
						float top1 = _temp_distance-_fall_frame*_fall_frame*_distance[p]/30;
						if(top<_temp_distance){
							canvas.drawBitmap(getBitmap(_color_location[p]), left, top, _paint);
							if(_tools_location[p]!=Constants.NO_TOOLS){
								canvas.drawBitmap(getToolsBitmap(_tools_location[p]), left, top, _paint);
							}
							if(_color_location[p]==Constants.NOTHING){
								if(Constants.AFTER_ATOM_A){
									canvas.drawBitmap(_pit_b, left-crateroffsetx, top-crateroffsety, _paint);
								}else{
									canvas.drawBitmap(_pit_a, left-crateroffsetx, top-crateroffsety, _paint);
								}
							}
						}else if(top>=_temp_distance&&top<200+_temp_distance){
							canvas.drawBitmap(getBitmap(_color_location[p]), left, top1, _paint);
							if(_tools_location[p]!=Constants.NO_TOOLS){
								canvas.drawBitmap(getToolsBitmap(_tools_location[p]), left, top1, _paint);
							}
							if(_color_location[p]==Constants.NOTHING){
								if(Constants.AFTER_ATOM_A){
									canvas.drawBitmap(_pit_b, left-crateroffsetx, top1-crateroffsety, _paint);
								}else{
									canvas.drawBitmap(_pit_a, left-crateroffsetx, top1-crateroffsety, _paint);
								}
							}
						}else if(top>=200+_temp_distance&&top<1000+_temp_distance){
							float top2 = top1+_fall_frame*_fall_frame*_distance[p]/30;
							canvas.drawBitmap(getBitmap(_color_location[p]), left, top2, _paint);
							if(_tools_location[p]!=Constants.NO_TOOLS){
								canvas.drawBitmap(getToolsBitmap(_tools_location[p]), left, top2, _paint);
							}
							if(_color_location[p]==Constants.NOTHING){
								if(Constants.AFTER_ATOM_A){
									canvas.drawBitmap(_pit_b, left-1, top2-1, _paint);
								}else{
									canvas.drawBitmap(_pit_a, left-1, top2-1, _paint);
								}
							}
							if(top>=300+_temp_distance){
								_finish_fall_flag=true;
							}
						}
					}	
				}
				
				// Fills each removed cell, from the bottom up, with the color and tool of the
				// nearest surviving cell above it. That cell is then marked Disappear so it is
				// filled from further up in turn, and a column whose top cell was removed becomes
				// NewOne from the top down.
				if(_finish_fall_flag||_start_new_flag){
					for (int y = _tempSquareStatus.length-1; y >=0; y--) {
						if (_tempSquareStatus[y] == SquareStatus.Disappear) {
							for (int i = 0; i <y/7; i++) {
								if (_tempSquareStatus[y-(i+1)*7] != SquareStatus.Disappear){
									_color_location[y] = _color_location[y-(i+1)*7];
									_tools_location[y] = _tools_location[y-(i+1)*7];
									_tools_location[y-(i+1)*7]=Constants.NO_TOOLS;
									_tempSquareStatus[y-(i+1)*7] = SquareStatus.Disappear;
									break;
								}
							}
							if(y<7){
								for (int j = 0; j <9; j++) {
									if (_tempSquareStatus[j*7+y] == SquareStatus.Disappear) {
										_tempSquareStatus[j*7+y] = SquareStatus.NewOne;
									}
								}
							}
							
						}
						// _distance of the column's top cell counts the gaps below it, and that many
						// rows from the top are refilled.
						int col = y%7;
						int row = (y-col)/7;
						int empty = _distance[col];
						if(row<empty){
							_tempSquareStatus[y]=SquareStatus.NewOne;
						}
						// Every cell still NewOne gets a fresh random color here; all other cells
						// return to Normal with drawable tools.
						if (_tempSquareStatus[y] == SquareStatus.NewOne) {
							_color_location[y] = random.nextInt(Constants.COLOR_NUMBER);
						}
		
						if(_tempSquareStatus[y] != SquareStatus.NewOne ){
								_tempSquareStatus[y] = SquareStatus.Normal;
								_tools_status[y]=ToolsStatus.Normal;
							}
					}
		
					// Resetting _fall_frame here makes the next fall start from the top of the
					// curve.
					_fall_frame = 0;
					_start_rise_flag=true;
					_finish_fall_flag=false;
					_start_new_flag=false;
		
		
				}
		}
	

	// ************************************************** game logic methods
	// ***************************************************//

	// ************************************************** input methods
	// ***************************************************//
	public void whenCellTouched(int n) {
		// Highlight preview for a touch: when the touched cell's group holds three or more cells,
		// each matched cell's highlight is set to its color. Cells outside the group keep whatever
		// highlight they had.
		if(_tempSquareStatus[n]==SquareStatus.Normal){
			initTempDetectorStatus();
			if (judge(n, _color_location[n]) > 2) {
				for (int i = 0; i < _tempDetectorStatus.length; i++) {
					if (_tempDetectorStatus[i] == SquareDetectorStatus.Match) {
						_faceBitmap[i] = _color_location[i];
					}
				}
			}
		}
	}
	
	/**
	 * Handles a tap. A group of one plays the wrong-move sound; a group of two or more is removed
	 * through changeColorLocation. Only cells with a color value below COLOR_NUMBER are
	 * considered, and only when the cell is in Normal status.
	 */
	public void checkColor(int n) {
		if(_tempSquareStatus[n]==SquareStatus.Normal){
			initTempDetectorStatus();
			if(_color_location[n]<Constants.COLOR_NUMBER){
				if (judge(n, _color_location[n]) < 2) {
					// A group of one leaves only the touched cell marked Match; putting it back to
					// Uncheck leaves no Match mark for later readers of _tempDetectorStatus.
					_tempDetectorStatus[n]=SquareDetectorStatus.Uncheck;
					_game.playSound(SoundManager.Type.Click_Square_Wrong);
				} else {
					changeColorLocation(n);
				}
			}
		}
	}
	
	public void setLeftTop(int n){
		_left_top=n;
	}
	
	private int getLeftTop(){
		return _left_top;
	}

	private int getRow(int index) {
		return index / 7;
	}
	private int getColumn(int index) {
		return index % 7;
	}
	
	/**
	 * Removes the cells marked Match by the last judge call, spreads tool effects in waves, adds
	 * score, and picks the next animation. If no refill is needed it starts the rise directly;
	 * otherwise it clears _drop_ready_flag so draw plays the fall. judge has to run just before
	 * this call, because the Match marks are its input.
	 */
	public void changeColorLocation(int n ) {
		int soundcount=0;
		_tempArea.reset();
		for (int i = 0; i < _tempDetectorStatus.length; i++) {
			if (_tempDetectorStatus[i] == SquareDetectorStatus.Match) {
				_tempArea.appendCheckArea(i);
				_tempSquareStatus[i] = SquareStatus.Disappear;
				// The removed color is kept for the score bubble; the highlights are cleared so no
				// removed cell keeps its face.
				_temp_color_location[i]=_color_location[i];
				soundcount++;
				initfaceBitmap();
			}
		}
		if (soundcount > 0) {
			_game.playSound(SoundManager.Type.Click_Square_Right);
		}
		
		boolean _no_tool = true;
		int _temp_score=0;
		int _temp_score_count=0;
		checkLoop:
		while (_tempArea.hasNewCell()) {
			// Each pass handles the cells added since the last pass, from lastBegin up to
			// areaBegin, so a cell cleared by one tool fires its own tool in the next pass. For
			// example, 3 matched cells give a first pass over slots 0 to 2; a TOOL_NINE among them
			// adds 6 more, and the second pass covers slots 3 to 8.
			_tempArea.markAreaEnd();

			final int begin = _tempArea.lastBegin;
			final int end = _tempArea.areaBegin;
			final int[] mark=_tempArea._checkMark;

			for (int i = begin; i < end; i++) {
				final int cellIndex = _tempArea._checkArea[i];
				switch (_tools_location[cellIndex]) {
				case Constants.TOOL_NINE:
					// clears the 3x3 block around the cell
					int row = getRow(cellIndex); 
					// The bounds are clamped to the board, with the end bounds exclusive. A corner
					// cell at column 0, row 0 gives columns 0 to 1 and rows 0 to 1, so 4 cells; an
					// inner cell gives 9. Every cell in the block scores 100, including cells
					// already cleared.
					int column = getColumn(cellIndex);
					
					int si=0;
					if(column>0){
						si=column-1;
					}
					
					int sj=0;
					if(column<6){
						sj=column+1+1;
					}else{
						sj=7;
					}
	
					int sk=0;
					if (row>0) {
						sk=row-1;
					}
					
					int sl=0;
					if(row<8){
						sl=row+1+1;
					}else{
						sl=9;
					}
					int count=0;

					for(int k=sk;k<sl;k++){
						for(int r=si;r<sj;r++){
							int cell9 = k*7 + r;
							if(mark[cell9]==1){
								_tempSquareStatus[cell9] = SquareStatus.Disappear;
								count++;
							}else{
									_tempArea.appendCheckArea(cell9);
									count++;
									_tempSquareStatus[cell9] = SquareStatus.Disappear;
							}
							
						}
					}
						_score+=count*100;
						_score_count+=count;
					
					break;
				case Constants.TOOL_CROSS:
					// clears the whole row and column of the cell
					int horrow = getRow(cellIndex);
					// Adds the unmarked cells of the cell's row, then those of its column. This
					// case adds no score; the second loop below credits 15 cells, which is 7 + 9 -
					// 1, the size of a full row and column.
					int horcolumn = getColumn(cellIndex);
					int k1 = 0;
					int k2 = horrow * 7 + 7 ;
					k1 = horrow * 7;
					
					for (int i1 = k1; i1 < k2; i1++) {
						if(mark[i1]!=1){
							_tempArea.appendCheckArea(i1);
							_tempSquareStatus[i1] = SquareStatus.Disappear;
						}
					}
					
					for (int i2 = 0; i2 < 63; i2 += 7) {
						k1 = horcolumn + i2;
						if (k1 >= 63)
							break;
						if(mark[k1]!=1){
							_tempArea.appendCheckArea(k1);
							_tempSquareStatus[k1] = SquareStatus.Disappear;
						}
					}
					break;
				case Constants.TOOL_COLOR:
					// clears every cell of the same color
					for (int i2 = 0; i2 < 63; i2++) {
						// The tool cell is already marked, so its color stays fixed for every
						// comparison in this loop; each newly cleared cell scores 100.
						if(mark[i2]!=1){
							
							if (_color_location[i2] == _color_location[cellIndex]) {
								_tempSquareStatus[i2] = SquareStatus.Disappear;
								_tempArea.appendCheckArea(i2);
								_score+=100;
								_score_count+=1;
							}
						}
					}
					break;
				case Constants.TOOL_ATOM:
					// renews the whole board and leaves a crater at the cell
					for (int i2 = 0; i2 < 63; i2++) {
						// Every unmarked cell is refilled at random and set to rise. Cells of the
						// tool's color are compared before they are recolored and are added to the
						// area so their tools fire below. The labeled break ends both loops, so no
						// further cells or waves are handled in this call.
						if(mark[i2]!=1){
							if (_color_location[i2] == _color_location[cellIndex]) {
								_tempArea.appendCheckArea(i2);
							}
							_tempSquareStatus[i2] = SquareStatus.NewOne;
							_color_location[i2] = random.nextInt(Constants.COLOR_NUMBER);
						}
					}
					_tempSquareStatus[cellIndex] = SquareStatus.Waiting;
					_color_location[cellIndex] = Constants.NOTHING;
					_atom = true;
					break checkLoop;
				// Runs a second flood fill of this cell's color from this cell, with the detector
				// marks reset, and scores each matched cell again. Because the marks are rebuilt,
				// a later NO_TOOLS case in this call counts this second fill rather than the
				// touched group.
				case Constants.TOOL_TWICE:
					initTempDetectorStatus();
					checkTwice(cellIndex);
					_score+=_twiceCount*100;
					_score_count+=_twiceCount*1;
					_twiceCount=0;
					break;
				case Constants.NO_TOOLS:
					// The Match group is scored only once per call, at 100 per cell. _temp_score
					// and _temp_score_count record this so the atom bonus below can subtract it.
					if(_no_tool){
						for (int i2 = 0; i2 < _tempDetectorStatus.length; i2++) {
							if (_tempDetectorStatus[i2] == SquareDetectorStatus.Match) {
								_score+=100;
								_temp_score+=100;
								_score_count+=1;
								_temp_score_count+=1;
							}
						}
						_no_tool=false;	
					}
					break;
				}
			}
		}

		// After the final markAreaEnd, slots 0 to areaEnd-1 hold every cleared cell; each tool
		// found there is consumed and turned into sound, animation and flags. The lock matches the
		// cleanup in draw.
		_tempArea.markAreaEnd();
		synchronized (_animations) {
			for (int i = 0,length = _tempArea.areaEnd; i < length; i++) {
				final int cellIndex = _tempArea._checkArea[i];
				final int tooltype = _tools_location[cellIndex];
				switch (tooltype) {
				case Constants.TOOL_NINE:
					addAnimation(cellIndex, tooltype);
					_tools_location[cellIndex] = Constants.NO_TOOLS;
					Constants.BOMB_FLAG=true;
					break;
				case Constants.TOOL_CROSS:
					addAnimation(cellIndex, tooltype);
					_tools_location[cellIndex] = Constants.NO_TOOLS;
					Constants.BOMB_FLAG=true;
					_score+=15*100;
					_score_count+=15;
					break;
				case Constants.TOOL_COLOR:
					_game.playSound(SoundManager.Type.Tool_Color);
					_tools_location[cellIndex] = Constants.NO_TOOLS;
					break;
				case Constants.TOOL_ATOM:
					addAnimation(cellIndex, tooltype);
					// Any ice tool anywhere on the board sets ICE_FLAG before the atom wipes every
					// tool.
					for(int i2=0;i2<63;i2++){
						if(_tools_location[i2]==Constants.TOOL_ICE){
							Constants.ICE_FLAG=true;
						}
					}
					if(Constants.ICE_FLAG){
						_game.playSound(SoundManager.Type.Tool_Ice);
					}
					for(int i2=0;i2<63;i2++){
						_tools_location[i2]=Constants.NO_TOOLS;
					}
					
					Constants.BOMB_FLAG=true;
					// Brings the atom's total to 63 cells: for example, if the Match group already
					// scored 400, this adds 5900 and 59 cells.
					_score+=(6300-_temp_score);
					_score_count+=(63-_temp_score_count);
					break;
				case Constants.TOOL_TWICE:
					_game.playSound(SoundManager.Type.Tool_x2);
					_tools_location[cellIndex] = Constants.NO_TOOLS;
					break;
				case Constants.TOOL_ICE:
					Constants.ICE_FLAG=true;
					_game.playSound(SoundManager.Type.Tool_Ice);
					_tools_location[cellIndex] = Constants.NO_TOOLS;
					break;
				}
			}
		}
		// A column whose top cell was removed is refilled from the top down, stopping at the first
		// surviving cell. Those cells become NewOne with fresh colors, since nothing above them
		// can fall into place.
		for (int i = 0; i < _tempSquareStatus.length; i++) {
			if (_tempSquareStatus[i] == SquareStatus.Disappear) {
				if(i<7){
					for (int j = 0; j <9; j++) {
						if (_tempSquareStatus[j*7+i] == SquareStatus.Disappear) {
							_tempSquareStatus[j*7+i] = SquareStatus.NewOne;
							_color_location[j*7+i] = random.nextInt(Constants.COLOR_NUMBER);
						}else{
							break;
						}
					}
				}
			}
		}
		// _for_rise_count1 counts every vacated cell and _for_rise_count2 counts only the vacated
		// runs that start at the top row. Equal counts mean no gap has a surviving cell above it.
		// For example, removing rows 0 to 2 of column 0 gives 3 and 3, so the rise starts;
		// removing rows 4 to 6 gives 3 and 0, so the fall plays.
		for(int m=0; m<_tempSquareStatus.length; m++){
			if ((_tempSquareStatus[m] == SquareStatus.Disappear)||(_tempSquareStatus[m] == SquareStatus.NewOne)){
				_for_rise_count1=_for_rise_count1+1;
				if(m<7){
					for (int k = 0; k <9; k++) {
						if ((_tempSquareStatus[k*7+m] == SquareStatus.Disappear)||(_tempSquareStatus[k*7+m] == SquareStatus.NewOne)) {
							_for_rise_count2=_for_rise_count2+1;
						}else{
							break;
						}
					}
				}
			}
		}
		if((_for_rise_count1 == _for_rise_count2)&&(_for_rise_count1 !=0)&&(_for_rise_count2 !=0)){
			_for_rise_count1=0;
			_for_rise_count2=0;
			_drop_ready_flag=true;
			_start_rise_flag=true;
			for(int m=0; m<_tempSquareStatus.length; m++){
				if (_tempSquareStatus[m] == SquareStatus.Disappear){
					_tempSquareStatus[m] = SquareStatus.NewOne;
					_color_location[m] = random.nextInt(Constants.COLOR_NUMBER);
				}
			}
		}else {
			_for_rise_count1=0;
			_for_rise_count2=0;
			_drop_ready_flag=false;
			_start_rise_flag=false;
		}
		
		// An atom turns every cell except the crater into a rising cell and skips the fall.
		if(_atom){
			for(int m=0; m<_tempSquareStatus.length; m++){
				if (_tempSquareStatus[m]!=SquareStatus.Waiting){
					_tempSquareStatus[m]=SquareStatus.NewOne;
				}
			}
			_drop_ready_flag=true;
			_start_rise_flag = true;
			_atom=false;
		}
	}
	
	/**
	 * Removes this cell's group when it holds three or more cells and counts them in _twiceCount.
	 * These cells are not added to _tempArea, so their tools do not fire in this call.
	 */
	private void checkTwice(int n ){
		if (judgeForTwice(n, _color_location[n]) > 2) {
			for (int i = 0; i < _tempDetectorStatus.length; i++) {
				if (_tempDetectorStatus[i] == SquareDetectorStatus.Match) {
					_tempSquareStatus[i] = SquareStatus.Disappear;
					_twiceCount++;
				}
			}
		}
	}
	
	/**
	 * Same queue-based flood fill as judge, seeded through judgeXYForTwice; it shares _judgeTemp
	 * and _tempDetectorStatus with judge, so it overwrites any earlier marks.
	 */
	private int judgeForTwice(int n, int targetcolor) {
		int matchedCount = 1;
	
		_judgeTempTail = 0;
		_judgeTempHead = 0;
		judgeXYForTwice(n,targetcolor);
	
		while ( _judgeTempTail > _judgeTempHead) {
			final int value = _judgeTemp[_judgeTempHead];
			_judgeTempHead++;
			final int x = value / 100;
			final int y = value % 100;
			final int m = y * 7 + x; 
			
			if (x + 1 < 7) {
				if (judgeXY(m + 1, targetcolor)) {
					matchedCount++;
				}
			}
			
			if (x > 0) {
				if (judgeXY(m - 1,targetcolor)) {
					matchedCount++;
				}
			}
			
			if (y > 0) {
				if (judgeXY(m - 7,targetcolor)) {
					matchedCount++;
				}
			}
			
			if (y + 1 < 9) {
				if (judgeXY(m + 7,targetcolor)) {
					matchedCount++;
				}
			}
		}
		return matchedCount;
	}
	
	private boolean judgeXYForTwice(int n, int targetcolor) {
		final int srcX = n%7;
		final int srcY = n/7;
		if (_tempDetectorStatus[n] == SquareDetectorStatus.Uncheck) {
			if (targetcolor == _color_location[n]) {
				_tempDetectorStatus[n] = SquareDetectorStatus.Match;
				_judgeTemp[_judgeTempTail] = srcX * 100 + srcY;
				_judgeTempTail++;
				return true;
			} else {
				_tempDetectorStatus[n] = SquareDetectorStatus.Unmatch;
			}
		}
		return false;
	}
	
	/**
	 * Takes a pooled animation from _cache when one is available; callers hold the _animations
	 * lock while adding.
	 */
	private void addAnimation(int cellIndex, int tooltype) {
		final SqurAnimation anim;
		if (_cache.size() > 0) {
			anim = _cache.remove(_cache.size() - 1);
			anim.reset();
		} else {
			anim = new SqurAnimation();
		}
		anim.index = cellIndex;
		anim.tooltype = tooltype;
		_animations.add(anim);
	}
	
	/**
	 * Visits a cell at most once per fill. A matching color is marked Match and queued as x*100 +
	 * y, which stays unique because x is below 7 and y below 9. Any other color is marked Unmatch.
	 * A cell already checked returns false, so it is never counted twice.
	 */
	private boolean judgeXY(int n ,int targetcolor ){
		
		final int srcX = n%7;
		final int srcY = n/7;
		if (_tempDetectorStatus[n] == SquareDetectorStatus.Uncheck) {
			if (targetcolor == _color_location[n]) {
				_tempDetectorStatus[n] = SquareDetectorStatus.Match;
				_judgeTemp[_judgeTempTail] = srcX * 100 + srcY;
				_judgeTempTail++;
				return true;
			} else {
				_tempDetectorStatus[n] = SquareDetectorStatus.Unmatch;
			}
		}
		return false;
	}
	
	/**
	 * Breadth-first flood fill from cell n over right, left, up and down neighbors inside the 7 by
	 * 9 grid. The count starts at 1 for the seed, which always matches its own color. Example:
	 * cell 17 is queued as 302, which decodes to x=3, y=2 and back to 2*7 + 3 = 17.
	 */
	private int judge(int n, int targetcolor) {
		int matchedCount = 1;
	
		_judgeTempTail = 0;
		_judgeTempHead = 0;
		judgeXY(n,targetcolor);
	
		while ( _judgeTempTail > _judgeTempHead) {
			final int value = _judgeTemp[_judgeTempHead];
			_judgeTempHead++;
			final int x = value / 100;
			final int y = value % 100;
			final int m =y*7+x;
			
			if (x + 1 < 7) {
				if (judgeXY(m + 1, targetcolor)) {
					matchedCount++;
				}
			}
			
			if (x > 0) {
				if (judgeXY(m - 1,targetcolor)) {
					matchedCount++;
				}
			}
			
			if (y > 0) {
				if (judgeXY(m - 7,targetcolor)) {
					matchedCount++;
				}
			}
			
			if (y + 1 < 9) {
				if (judgeXY(m + 7,targetcolor)) {
					matchedCount++;
				}
			}
		}
		return matchedCount;
	}
	
	public GameState getState() {
		return _state;
	}
	
	public long getScore() {
		return _score;
	}
	
	/**
	 * Builds a random permutation of the 63 cells by drawing without replacement. Each drawn seed
	 * is replaced by the last one not yet drawn, so the next draw picks from one fewer. Cell k's
	 * color and tool are then placed at _temp[k] in the staging arrays, which swap copies onto the
	 * board later.
	 */
	public void reSet() {
		shaking=true;
		// random reSet position
		for (int i = 0; i < _seed.length; i++) {
			_seed[i] = i;
		}
		for (int i = 0; i < _seed.length; i++) {
			final int j = random.nextInt(_seed.length - i);
			_temp[i] = _seed[j];
			_seed[j] = _seed[_seed.length - 1 - i];
		}
		for(int k=0;k<_tempSwap.length;k++){
			_tempSwap[_temp[k]] = _color_location[k];
			_tempTool[_temp[k]] = _tools_location[k];
		}
		
		
		// Atom tools that land in the top two rows (cells 0 to 13) are traded with a random
		// non-atom cell in rows 2 to 8. The two matching _temp entries are swapped too, so the
		// shuffle animation moves content to where it actually ends up.
		for(int k=0;k<14;k++){
			if(_tempTool[k]==Constants.TOOL_ATOM){
				int xx=_tempTool[k];
				int yy=_tempSwap[k];
				int zz=0;
				int cc =0;
				 int _swapLocation=getRandom();
				_tempTool[k]=_tempTool[_swapLocation];
				_tempSwap[k]=_tempSwap[_swapLocation];
				
				_tempTool[_swapLocation]=xx;
				_tempSwap[_swapLocation] = yy;
				
				for(int i=0;i<_temp.length;i++){
					if(_temp[i]==k){
						zz=i;
					}
					if(_temp[i]==_swapLocation){
						cc=i;
					}
				}
				int vv=_temp[cc];
				int bb = _temp[zz];
				_temp[zz] = vv;
				_temp[cc] = bb;
				
			}
		}

		for (int i = 0; i < _temp.length; i++) {
			_shakeAnim.dstLocation(i, _temp[i]);
		}
	}
	
	/**
	 * Lists the cells from 14 to 62 without an atom tool and picks one of them at random; returns
	 * -1 when none is left.
	 */
	private int getRandom(){
		int positions=0;
		for(int i=14;i<63;i++){
			if(_tempTool[i]==Constants.TOOL_ATOM){
				continue;
			}else{
				_randomTemp[positions++] = i;
			}
		}
		return positions==0?-1:_randomTemp[random.nextInt(positions)];
	}

	/**
	 * Applies the shuffle staged by reSet; draw calls it once the shuffle animation reaches frame
	 * 20.
	 */
	private void swap() {
		shaking = false;
			System.arraycopy(_tempSwap, 0, _color_location, 0, 63);
			System.arraycopy(_tempTool, 0, _tools_location, 0, 63);
	}

	public int[] get_temp() {
		return _temp;
	}

	/**
	 * Setting true starts a shuffle on the next draw; draw clears the flag itself when the shuffle
	 * ends.
	 */
	public void reSetColorLocationFlag(boolean Flag){
		reSetColorLocationFlag = Flag;
	}

	/**
	 * Picks the three laugh cells; randomLaughCheck picks all three again until they are pairwise
	 * distinct, so they differ when this returns.
	 */
	private void randomThreeLaugh(){
		_randomLaughOne=random.nextInt(_color_location.length);
		_randomLaughTwo=random.nextInt(_color_location.length);
		_randomLaughThree=random.nextInt(_color_location.length);
		randomLaughCheck();
	}
	private void randomTwoLaugh(){
		_randomLaughFour=random.nextInt(_color_location.length);
		_randomLaughFive=random.nextInt(_color_location.length);
	}
	private void randomOneLaugh(){
		_randomLaughSix=random.nextInt(_color_location.length);
	}
	private void randomLaughCheck(){
		if(_randomLaughOne==_randomLaughTwo){
			randomThreeLaugh();
		}
		if(_randomLaughTwo==_randomLaughThree){
			randomThreeLaugh();
		}
		if(_randomLaughOne==_randomLaughThree){
			randomThreeLaugh();
		}
	}
	
	/**
	 * false does nothing here; only true asks the game to vibrate.
	 */
	private void vibrate(boolean isVibrateFlag){
		if(isVibrateFlag){
			_game.vibrate();
		}
	}
	
	/**
	 * For each removed cell, every surviving cell above it in the same column gains one. For
	 * example, with rows 5 and 7 of a column removed, the cell at row 6 gets 1 and the cells at
	 * rows 0 to 4 get 2.
	 */
	private int[] getDistance(){
		for (int j = 0; j < _distance.length; j++) {
			_distance[j]=0;
		}
		for (int y = _tempSquareStatus.length-1; y >=0; y--) {
			if (_tempSquareStatus[y] == SquareStatus.Disappear) {
				for (int i = 0; i <y/7; i++) {
					if (_tempSquareStatus[y-(i+1)*7] != SquareStatus.Disappear){
						_distance[y-(i+1)*7] = _distance[y-(i+1)*7]+1;
					}
				}
				}
		}
		return _distance;
	}
	
	/**
	 * Stores the caller's array itself, so this class and the caller see each other's writes to
	 * the tools.
	 */
	public void setToolsLocation(int [] tools_location){
			_tools_location=tools_location;
	}
		
	/**
	 * Picks the tint filter for the cell's color onto _change_paint and returns the change frame.
	 * A cell of any other color returns the NOTHING bitmap and leaves the filter unchanged.
	 */
	private Bitmap getLaughBitmap(int _random, int index){
		Bitmap changeBitmap;
		if(_color_location[_random] == Constants.BLUE){
			_change_FilterIndex = 2;
			setChangeFilter();
			changeBitmap = getChangeBitmap(index);
		}else if(_color_location[_random] == Constants.GREEN){
			_change_FilterIndex = 0;
			setChangeFilter();
			changeBitmap = getChangeBitmap(index);
		}else if(_color_location[_random] == Constants.PURPLE){
			_change_FilterIndex = 5;
			setChangeFilter();
			changeBitmap = getChangeBitmap(index);
		}else if(_color_location[_random] == Constants.RED){
			_change_FilterIndex = 1;
			setChangeFilter();
			changeBitmap = getChangeBitmap(index);
		}else if(_color_location[_random] == Constants.YELLOW){
			_change_FilterIndex = 4;
			setChangeFilter();
			changeBitmap = getChangeBitmap(index);
		}else if(_color_location[_random] == Constants.ROSE){
			_change_FilterIndex = 3;
			setChangeFilter();
			changeBitmap = getChangeBitmap(index);
		}else{
			changeBitmap = getBitmap(Constants.NOTHING);
		}
		return changeBitmap;
	}
	
	// ************************************************** input methods
	// ***************************************************//

	// ************************************************** get , set & inner
	// class ***************************************************//
	public int[] getColorLocation(){
		// Returns the live board arrays, not copies; changes made through them affect the game
		// directly.
		return _color_location;
	}
	public SquareStatus[] getSquareStatus(){
		return _tempSquareStatus;
	}
	public ArrayList<SqurAnimation> getSqureAnimation(){
		return _animations;
	} 
	
	public enum SquareDetectorStatus {
		DonotWant, Uncheck, Match, Unmatch
	}
	
	/**
	 * Normal moves to Disappear on removal; cells above a gap become Moving and then Normal;
	 * refilled cells are NewOne until the rise ends; Waiting marks an atom crater.
	 */
	public enum SquareStatus {
		Moving, Disappear,Normal,NewOne,Waiting
	}
	public enum ToolsStatus {
		Moving, Bombs,Normal
	}
	
	/**
	 * Pooled record of a tool effect at a cell; reset restores the defaults so an entry taken from
	 * _cache starts clean.
	 */
	public class SqurAnimation{
		public int index = 0;
		
		public int tooltype = 0;
		
		public int frameindex = -1;

		public boolean finish = false;
		
		public SqurAnimation() {
			reset();
		}
		
		public boolean isFinished(){
			return finish;
		}
		
		public void reset(){
			index = 0;
			tooltype = 0;
			frameindex = -1;
			finish = false;
		}
	}
	
	/**
	 * Builds a color matrix whose only nonzero entries are the RGB offsets and the alpha scale of
	 * 1. Every drawn pixel takes the given solid color and keeps its own alpha; for example,
	 * 0xc2d42d gives red 194, green 212 and blue 45.
	 */
	private ColorMatrixColorFilter getFilter(int color){
		float[] matrix = new float[20];
		
		for (int i = 0; i < 20; i++) {
			matrix[i] = 0.0f;
		}
		matrix[4] = Color.red(color);
		matrix[9] = Color.green(color);
		matrix[14] = Color.blue(color);
		matrix[18] = 1.0f;
		return new ColorMatrixColorFilter(matrix);
	}
	
	/**
	 * Applies the filter at _disappear_FilterIndex to _disappear_paint; callers set the index
	 * first and draw after.
	 */
	private void setDisappearFilter(){
		_disappear_cur = _disappear_filters[_disappear_FilterIndex];
		_disappear_paint.setColorFilter(_disappear_cur);
	}
	private void setChangeFilter(){
		_change_cur = _change_filters[_change_FilterIndex];
		_change_paint.setColorFilter(_change_cur);
	}
	/**
	 * Deduplicated, growing list of cleared cells that is read in waves. Slots from lastBegin up
	 * to areaBegin are the current wave, and slots from areaBegin up to areaEnd were appended
	 * since. Because duplicates are refused, it never holds more than the 63 cells it has room
	 * for.
	 */
	private class AreaCheak{
		private int[] _checkArea = new int[63];
		private int[] _checkMark = new int[63];

		int lastBegin = 0;
		int areaBegin = 0;
		int areaEnd = 0;
		
		public AreaCheak() {

		}
		
		/**
		 * Must be called before each removal so that marks and cursors from the previous one do
		 * not leak in.
		 */
		public void reset(){
			System.arraycopy(_checkClean, 0, _checkArea, 0, 63);
			System.arraycopy(_checkClean, 0, _checkMark, 0, 63);
			lastBegin = 0;
			areaBegin = 0;
			areaEnd = 0;
		}
		
		private void appendCheckArea(int index) {
			if (_checkMark[index] == 1) {
				return;
			}
			_checkMark[index] = 1;
			_checkArea[areaEnd++] = index;
		}

		private boolean hasNewCell() {
			return areaEnd > areaBegin;
		}

		/**
		 * Closes the current wave: the cells appended since the last call become the next range to
		 * process.
		 */
		private void markAreaEnd() {
			lastBegin = areaBegin;
			areaBegin = areaEnd;
		}
	}
	// ************************************************** get , set & inner
	// class ***************************************************//
	

}
