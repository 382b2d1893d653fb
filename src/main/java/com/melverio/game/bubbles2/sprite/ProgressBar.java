/*
 * Draws the in-game status strip once per call to draw(): a bomb icon, the capped score, and a
 * time bar whose fill rises with score gained and falls with elapsed game time, plus ice-freeze
 * and crush overlays. Each draw() first consumes Constants.ICE_FLAG to start a freeze, then runs
 * updateStatus() to advance the bar ratio, then paints everything from that updated state. State
 * is shared through static Constants fields: the score is read, ICE_FLAG is cleared, and
 * GAME_OVER_ANIM is set once the ratio reaches zero. Animations advance by one step per draw()
 * call rather than by clock time.
 */
package com.melverio.game.bubbles2.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import com.melverio.game.basic.AbstractSprite;
import com.melverio.game.basic.BitmapFactory;
import com.melverio.game.basic.BitmapSeries;
import com.melverio.game.basic.sound.SoundManager;
import com.melverio.game.bubbles2.game.Game;
import com.melverio.game.bubbles2.game.GameActivity;
import com.melverio.game.bubbles2.global.Constants;
import com.melverio.game.util.CanvasUtil;
import com.melverio.game.util.CustomizeFontMgr;

public class ProgressBar extends AbstractSprite {
	private Game _game;

	/**
	 * Upper clamp on _progressRatio; the bar is drawn full at 1, and the band from 1 to 1.05 only
	 * triggers the warning overlay.
	 */
	private static final float MAX_RATIO = 1.05f;

	private Bitmap _progress_bg_bitmap_1;

	private int _rectHeight;

	private Bitmap _progress_bg_bitmap_2;

	private Bitmap _progress_left_bitmap;

	private Bitmap _progress_middle_bitmap;

	private Bitmap _progress_right_bitmap;

	private Bitmap _warning_bitmap_1;

	private Bitmap _warning_bitmap_2;

	private static final int DIFFICULT_INC_MS = 20000;

	/**
	 * Bar gained per score point, so a 500-point gain adds 0.05 to the ratio.
	 */
	private static final float PROGRESS_PRE_SCORE = 0.0001f;

	/**
	 * Bar lost per elapsed millisecond, multiplied by 1 plus the number of whole 20000 ms periods
	 * played.
	 */
	private static final float PROGRESS_PRE_MS = -0.00001f;

	/**
	 * Floor on the time loss applied in a single update, which stops a long frame gap from
	 * draining the bar in one step.
	 */
	private static final float LARGEST_TIME_RATIO = -0.004f;

	private static final int[] ICE_BITMAP_RESIDS = new int[] {
			BitmapFactory.ICE_1, BitmapFactory.ICE_2, BitmapFactory.ICE_3,
			BitmapFactory.ICE_4, BitmapFactory.ICE_5, BitmapFactory.ICE_6,
			BitmapFactory.ICE_7, BitmapFactory.ICE_8, };

	private static final int[] ICE_BOMB_BITMAP_RESIDS = new int[] {
			BitmapFactory.ICE_BOMB_1, BitmapFactory.ICE_BOMB_2, BitmapFactory.ICE_BOMB_3,
			BitmapFactory.ICE_BOMB_4, };

	private Bitmap _score_bg_bitmap;

	private Bitmap _bomb_bg;

	private Bitmap _ice_bitmap;

	private BitmapSeries _ice_bitmapSeries;

	private BitmapSeries _ice_bomb_bitmapSeries;

	private long _lastGameTime;

	private long _lastScore;
	/**
	 * Every output RGB row uses the same three weights and alpha passes through, so colours become
	 * gray; used to gray out the bomb icon.
	 */
	public static final float[] BT_SELECTED = new float[] { 0.308f, 0.609f,
			0.082f, 0, 0, 0.308f, 0.609f, 0.082f, 0, 0, 0.308f, 0.609f, 0.082f,
			0, 0, 0, 0, 0, 1f, 0f };

	private ColorMatrixColorFilter _colorFilter = new ColorMatrixColorFilter(
			BT_SELECTED);

	private Paint _cpaint = new Paint();

	private boolean _ice_bomb_flag = false;

	/**
	 * -1 means no flash sequence is playing; the index is incremented before use, so the first
	 * drawn frame is 0.
	 */
	private int _ice_frame = -1;

	private int _ice_frame_count = 0;

	private int _ice_bomb_frame = -1;

	private boolean _ice_frame_flag = false;

	private CustomizeFontMgr _font;

	private Paint _paint = new Paint();

	private Paint _mpaint = new Paint();

	private int _warning_frame = 0;

	private boolean _warning = true;

	float margintop = 0.0f;

	float bombleft = 0.0f;

	float bombtop = 0.0f;

	float barleft = 0.0f;

	float scoretop = 0.0f;

	float bartop = 0.0f;

	private float icex;

	private float icey;

	private float flashx;

	private float flashy;

	private float crushx;

	private float crushy;

	private long _ice_start_time = 0;

	private Rect _rect = new Rect();

	/**
	 * Loads every bitmap up front, derives layout offsets from the bomb background width, and
	 * starts the bar half full.
	 */
	public ProgressBar(Resources res, Game game,GameActivity gameActivity) {
		_cpaint.setColorFilter(_colorFilter);
		_game = game;

		_progress_bg_bitmap_1 = BitmapFactory.decodeResource(res,
				BitmapFactory.TIME_1);
		// Height of the outer background, later used as the clip height for the filled part of the
		// bar.
		_rectHeight = _progress_bg_bitmap_1.getHeight();

		_progress_bg_bitmap_2 = BitmapFactory.decodeResource(res,
				BitmapFactory.TIME_2);
		_progress_left_bitmap = BitmapFactory.decodeResource(res,
				BitmapFactory.TIME_LEFT);
		_progress_middle_bitmap = BitmapFactory.decodeResource(res,
				BitmapFactory.TIME_MIDDLE);
		_progress_right_bitmap = BitmapFactory.decodeResource(res,
				BitmapFactory.TIME_RIGHT);
		_warning_bitmap_1 = BitmapFactory.decodeResource(res,
				BitmapFactory.WARNING_1);
		_warning_bitmap_2 = BitmapFactory.decodeResource(res,
				BitmapFactory.WARNING_2);
		_score_bg_bitmap = BitmapFactory
				.decodeResource(res, BitmapFactory.SCORE_BG);
		_bomb_bg = BitmapFactory.decodeResource(res, BitmapFactory.BOMB_BG);
		_ice_bitmap = BitmapFactory.decodeResource(res, BitmapFactory.ICE);
		_ice_bitmapSeries = new BitmapSeries(res, ICE_BITMAP_RESIDS);
		_ice_bomb_bitmapSeries = new BitmapSeries(res, ICE_BOMB_BITMAP_RESIDS);
		_mpaint.setAntiAlias(true);

		float width = _bomb_bg.getWidth();
		// Big screens put the bar a full icon width plus two margins to the right of the bomb;
		// otherwise the bar sits directly after the icon with smaller overlay offsets.
		if (Constants.BIGSCREEN) {
			bombleft = width * 0.20f;
			bombtop = width * 0.5f;
			barleft = bombleft * 2.0f + _bomb_bg.getWidth();
			scoretop = bombtop;
			bartop = scoretop + width / 2;
			icex = barleft - 7;
			icey = bartop - 10;
			flashx = barleft - 7;
			flashy = bartop - 10;
			crushx = barleft - 80;
			crushy = bartop - 50;
		} else {

			bombleft = width * 0.20f;

			bombtop = 2.0f;

			barleft = bombleft + _bomb_bg.getWidth();
			scoretop = -1.0f;
			bartop = scoretop + width / 2 + 4;
			icex = barleft - 6;
			icey = bartop - 10;
			flashx = barleft - 6;
			flashy = bartop - 10;
			crushx = barleft - 10;
			crushy = bartop - 20;
		}

		_font = new CustomizeFontMgr();
		_font.init(gameActivity, "ginko.ttf");

		_font.setFont(_mpaint);
		_font.setFont(_paint);

		_paint.setAntiAlias(true);
		_paint.setTextSize(Constants.SCORE_FONT_SIZE);
		_paint.setColor(Color.rgb(0xFE, 0x03, 0x42));
		_paint.setStyle(Paint.Style.STROKE);
		_paint.setAntiAlias(true);

		_progressRatio = 0.5f;
	}

	private boolean isFreeze() {
		return _ice_start;
	}

	private boolean _ice_start = false;

	private float _progressRatio;

	private long _tempTime = 0;

	/**
	 * While counting down or frozen only the clock reference moves, so paused time is never
	 * charged; score earned during a freeze is still credited once the freeze ends, because
	 * _lastScore is left behind.
	 */
	private void updateStatus() {
		long gameTime = _game.getGameTime();
		if (_game.isCountingDown() || isFreeze()) {
			_lastGameTime = gameTime;
			return;
		}
		long pres = Constants.Game_Level_Score - _lastScore;
		_lastScore = Constants.Game_Level_Score;
		_progressRatio += PROGRESS_PRE_SCORE * pres;

		long pret = gameTime - _lastGameTime;
		// Example: at 45000 ms, temps is 2 and the factor is 3, so a 33 ms frame costs 3 × 0.00001
		// × 33 = 0.00099.
		long temps = gameTime / DIFFICULT_INC_MS;
		float pretp = (1 + temps) * PROGRESS_PRE_MS * pret;
		// With factor 3 the floor of -0.004 takes over for frame gaps longer than about 133 ms.
		if (pretp < LARGEST_TIME_RATIO) {
			pretp = LARGEST_TIME_RATIO;
		}
		_progressRatio += pretp;

		_lastGameTime = gameTime;
		// Entering the low zone records a start time; the check below then plays the countdown
		// sound after more than 1000 ms and re-arms, so the sound repeats about once a second
		// while the bar stays at or below 0.25.
		if (_progressRatio <= MIN_WARNING && !Constants.GAME_OVER_ANIM && _timeFlag) {
			_tempTime = _game.getGameTime();
			_timeFlag = false;

		}
		if (_game.getGameTime() - _tempTime > 1000 && !_timeFlag) {
			_game.playSound(SoundManager.Type.Count_Down);
			_timeFlag = true;
		}
		// Reaching zero pins the ratio at 0 and raises the global game-over animation flag.
		if (_progressRatio > MAX_RATIO) {
			_progressRatio = MAX_RATIO;
		} else if (_progressRatio <= 0) {
			_progressRatio = 0;
			Constants.GAME_OVER_ANIM = true;
		}
	}

	private static final float MIN_WARNING = 0.25f;

	private boolean _timeFlag = true;

	private int _startSoundId = 0;

	/**
	 * Stops the stored sound only when an id is held; any exception from stopping is ignored.
	 */
	public void interruptSound() {
		if (_startSoundId != 0) {
			try {
				_game.stopPlay(_startSoundId);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * A nine-call cycle: calls 1–2 show the first image, 3–4 and 7–8 the second, 5–6 nothing, and
	 * the reset call draws nothing before restarting at 1.
	 */
	private void drawWarning(Canvas canvas) {
		switch (_warning_frame) {
		case 1:
		case 2:
			canvas.drawBitmap(_warning_bitmap_1, 0, 0, _paint);
			break;
		case 3:
		case 4:
			canvas.drawBitmap(_warning_bitmap_2, 0, 0, _paint);
			break;
		case 5:
		case 6:
			break;
		case 7:
		case 8:
			canvas.drawBitmap(_warning_bitmap_2, 0, 0, _paint);
			break;
		default:
			_warning_frame = 0;
			break;
		}
		_warning_frame++;

	}

	@Override
	public void draw(Canvas canvas) {
		// The freeze starts on the frame the flag is seen and ends once game time passes
		// TOOL_ICE_TIME, which starts the crush animation.
		if (Constants.ICE_FLAG) {
			_ice_start = true;
			Constants.ICE_FLAG = false;
			_ice_start_time = _game.getGameTime();
		}
		if (_ice_start) {
			if (_game.getGameTime() - _ice_start_time > Constants.TOOL_ICE_TIME) {
				_ice_start = false;
				_ice_start_time = 0;
				_ice_bomb_flag = true;
			}
		}
		updateStatus();

		// The bomb icon is drawn in full colour only while Constants.TOOLS_COMMING is set, gray
		// otherwise.
		if (Constants.TOOLS_COMMING) {
			_cpaint.setColorFilter(null);
		} else {
			_cpaint.setColorFilter(_colorFilter);
		}
		canvas.save();
		canvas.translate(bombleft, bombtop);
		canvas.drawBitmap(_bomb_bg, 0, 0, _cpaint);
		canvas.restore();

		canvas.save();
		canvas.translate(barleft, scoretop);
		canvas.drawBitmap(_score_bg_bitmap, 0, 0, _paint);
		_paint.setColor(Constants.Game_Level_Score_Color);
		canvas.translate(BarContant.SCORE_OFFSETX, BarContant.SCORE_OFFSETY);

		// Scores above SCORE_LARGEST are shown as SCORE_LARGEST.
		if (Constants.Game_Level_Score > Constants.SCORE_LARGEST) {
			CanvasUtil.drawNumber(canvas, 0, 0, _paint, Constants.SCORE_LARGEST);
		} else {
			CanvasUtil.drawNumber(canvas, 0, 0, _paint,
					Constants.Game_Level_Score);
		}
		canvas.restore();

		drawProgressBar(canvas, barleft, bartop);

		if (_ice_start) {
			showRandomFlash(canvas);
		}

		if (_ice_bomb_flag) {
			_ice_bomb_frame++;
			// Runs length × 3 draws with image index frame / 3. With 4 images that is 12 draws and
			// indices 0 to 3.
			if (_ice_bomb_frame < ICE_BOMB_BITMAP_RESIDS.length * 3) {
				canvas.drawBitmap(getIceBombBitmap(_ice_bomb_frame / 3), crushx,
						crushy, _paint);
			} else {
				_ice_bomb_flag = false;
				_ice_bomb_frame = -1;
			}
		}
	}

	/**
	 * The filled length is BAR_LENGTH times the ratio capped at 1, built as a fixed left cap, a
	 * middle piece stretched horizontally to the remaining length, and a right cap placed after
	 * it, all clipped to the filled length.
	 */
	public void drawProgressBar(Canvas canvas, float left, float top) {
		float len = BarContant.BAR_LENGTH
				* (_progressRatio > 1 ? 1 : _progressRatio);
		// realM is the length left for the stretched middle once the fixed prefix is taken; at or
		// below the prefix no middle is drawn and the right cap follows the left cap directly.
		float realM = len > BarContant.BAR_PREFIX ? (len - BarContant.BAR_PREFIX)
				: 0;
		// 计算中间变形的比例关系
		float ratio = (realM + BarContant.BAR_MIDDLE_PADDING)
				/ BarContant.BAR_MIDDLE_WIDTH;

		canvas.save();
		canvas.translate(left, top);
		// 外部静态背景1
		canvas.drawBitmap(_progress_bg_bitmap_1, 0, 0, _paint);
		// 内部变形的状态
		canvas.save();
		canvas.translate(BarContant.BACKGROUND_TRANSPARENT_X, 0);

		// 内部绘制区域裁剪
		_rect.left = 0;
		// Clipping to the rounded filled length hides whatever part of the caps extends beyond the
		// current fill.
		_rect.right = Math.round(len);
		_rect.top = 0;
		_rect.bottom = _rectHeight;
		canvas.clipRect(_rect);
		canvas.translate(0, BarContant.BACKGROUND_TRANSPARENT_Y);

		// 绘制三段变形的条
		canvas.translate(-BarContant.BAR_PRE_TRANSPARENT, 0);
		canvas.drawBitmap(_progress_left_bitmap, 0, 0, _mpaint);

		canvas.translate(BarContant.BAR_PRE_WIDTH, 0);
		if (realM > 0) {
			canvas.save();
			canvas.translate(-BarContant.BAR_MIDDLE_PADDING / 2, 0);
			canvas.scale(ratio, 1.0f);
			canvas.drawBitmap(_progress_middle_bitmap, 0, 0, _mpaint);
			canvas.restore();
		}

		// Moves past the stretched middle so the right cap sits at its end.
		canvas.translate(realM, 0);
		canvas.drawBitmap(_progress_right_bitmap, 0, 0, _mpaint);

		// 裁剪恢复
		canvas.restore();

		// 外部静态背景2
		canvas.drawBitmap(_progress_bg_bitmap_2, 0, 0, _paint);

		// 警示
		_warning = !_warning;
		// Alpha is set after the bar pieces are drawn, so it applies to the next call; with the
		// toggle this makes the bar blink on alternate frames while the ratio is at or below 0.25.
		if (_progressRatio <= MIN_WARNING && _warning) {
			_mpaint.setAlpha(0);
		} else {
			_mpaint.setAlpha(255);
		}

		// The warning overlay is drawn only while the ratio is between 1 and its 1.05 cap.
		if (_progressRatio >= 1) {
			drawWarning(canvas);
		}

		// 恢复SAVE
		canvas.restore();
	}

	public Bitmap getIceBitmap(int index) {
		return _ice_bitmapSeries.getBitmap(index);
	}

	public Bitmap getIceBombBitmap(int index) {
		return _ice_bomb_bitmapSeries.getBitmap(index);
	}

	/**
	 * The static ice image is drawn on every call; every 60th call starts one pass through the
	 * flash frames.
	 */
	private void showRandomFlash(Canvas canvas) {

		canvas.save();
		canvas.translate(icex, icey);
		canvas.drawBitmap(_ice_bitmap, 0, 0, _paint);
		canvas.restore();
		_ice_frame_count++;
		if (_ice_frame_count % 60 == 0) {
			_ice_frame_flag = true;
			_ice_frame_count = 0;
		}
		canvas.save();
		canvas.translate(flashx, flashy);
		if (_ice_frame_flag) {
			_ice_frame++;
			// Shows one flash frame per call, then returns to idle after the last of the 8 frames.
			if (_ice_frame < ICE_BITMAP_RESIDS.length) {
				canvas.drawBitmap(getIceBitmap(_ice_frame), 0, 0, _paint);
			} else {
				_ice_frame = -1;
				_ice_frame_flag = false;
			}

		}
		canvas.restore();
	}

}
