/*
 * Draws the top strip of the game screen: a bomb icon, the level score and a time bar that shrinks
 * as game time passes. The draw method is called once per frame; while the game counts down, the
 * bar stays full. After that, it records a start time and measures elapsed time, minus any frozen
 * time, against Constants.GAME_TIME. A freeze raised through the shared Constants.ICE_FLAG holds
 * the bar for TOOL_ICE_TIME under ice overlays, then plays a short shatter animation. Near the end
 * the bar blinks and a countdown sound repeats, and a negative length sets
 * Constants.GAME_OVER_ANIM.
 */
package com.melverio.game.bubbles2.sprite;

import android.app.Activity;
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
import com.melverio.game.bubbles2.global.Constants;
import com.melverio.game.util.CanvasUtil;
import com.melverio.game.util.CustomizeFontMgr;

public class TimeProgressBar extends AbstractSprite {

	private Paint _paint = new Paint();

	private Paint _mpaint = new Paint();
	private Paint _cpaint = new Paint();

	/**
	 * True when no warning-sound interval is being timed; the next warning frame then stores the
	 * current time in _tempTime.
	 */
	private boolean _timeFlag = true;
	private long _tempTime = 0L;
	private long _start_time = 0;
	private long _end_ice_time = 0;
	/**
	 * Total time spent frozen, subtracted from elapsed time so a freeze does not shorten the bar.
	 */
	private long _suspend_time = 0;
	private boolean _start_time_count = false;

	private float _suspend_length;
	/**
	 * Starts at -1 so the first increment selects image 0.
	 */
	private int _ice_frame = -1;
	private int _ice_frame_count = 0;
	private int _ice_bomb_frame = -1;

	private boolean _time_suspend = false;
	private boolean _ice_frame_flag = false;
	private boolean _ice_bomb_flag = false;

	private boolean _warning = true;

	private float _warningLength = 0;

	private Rect _rect = new Rect();
	private int _rectHeight = 0;
	private static final float WARNING_PARAM = 0.16f;

	float bombleft = 0;
	float bombtop = 0;
	float barleft = 0;
	float scoretop = 0;
	float bartop = 0;

	/**
	 * Loads every bitmap and the score font, then derives the positions of the bomb icon, score,
	 * bar and ice overlays from the bomb bitmap's width.
	 */
	public TimeProgressBar(Resources res, Game game, Activity gameActivity) {
		_game = game;
		_time_bg_bitmap_1 = BitmapFactory.decodeResource(res,
				BitmapFactory.TIME_1);
		_rectHeight = _time_bg_bitmap_1.getHeight();
		_time_bg_bitmap_2 = BitmapFactory.decodeResource(res,
				BitmapFactory.TIME_2);
		_time_left_bitmap = BitmapFactory.decodeResource(res,
				BitmapFactory.TIME_LEFT);
		_time_middle_bitmap = BitmapFactory.decodeResource(res,
				BitmapFactory.TIME_MIDDLE);
		_time_right_bitmap = BitmapFactory.decodeResource(res,
				BitmapFactory.TIME_RIGHT);
		_ice_bitmap = BitmapFactory.decodeResource(res, BitmapFactory.ICE);
		_ice_bitmapSeries = new BitmapSeries(res, ICE_BITMAP_RESIDS);
		_ice_bomb_bitmapSeries = new BitmapSeries(res, ICE_BOMB_BITMAP_RESIDS);

		_paint.setAntiAlias(true);
		_paint.setTextSize(Constants.SCORE_FONT_SIZE);
		_paint.setColor(Color.rgb(0xfe, 0x03, 0x42));
		_paint.setStyle(Paint.Style.STROKE);
		_font = new CustomizeFontMgr();
		_font.init(gameActivity, "ginko.ttf");
		_font.setFont(_paint);
		_mpaint.setAntiAlias(true);

		// The warning zone begins once the bar is at or below 16% of its full length.
		_warningLength = BarContant.BAR_LENGTH * WARNING_PARAM;
		_cpaint.setColorFilter(_colorFilter);

		_bomb_bg = BitmapFactory.decodeResource(res, BitmapFactory.BOMB_BG);
		_score_bg_bitmap = BitmapFactory.decodeResource(res,
				BitmapFactory.SCORE_BG);

		// layout is derived from the bomb icon's width
		float width = _bomb_bg.getWidth();
		// Large screens leave a gap of two bombleft widths between the icon and the bar and push
		// everything down by half the icon width; small screens pack the parts tighter near the
		// top edge.
		if (Constants.BIGSCREEN) {
			bombleft = width * 0.2f;
			bombtop = width * 0.5f;

			barleft = bombleft * 2 + _bomb_bg.getWidth();
			scoretop = bombtop;
			bartop = bombtop + width / 2.0f;

			icex = (barleft - 7);
			icey = (bartop - 10);

			flashx = (barleft - 7);
			flashy = (bartop - 10);

			crushx = (barleft - 80);
			crushy = (bartop - 50);

		} else {
			bombleft = width * 0.2f;
			bombtop = 2;

			barleft = bombleft + _bomb_bg.getWidth();
			scoretop = -1;
			bartop = scoretop + width / 2.0f + 4;

			icex = (barleft - 6);
			icey = (bartop - 10);

			flashx = (barleft - 6);
			flashy = (bartop - 10);

			crushx = (barleft - 10);
			crushy = (bartop - 20);
		}

	}

	public Bitmap getIceBitmap(int index) {
		return _ice_bitmapSeries.getBitmap(index);
	}

	public Bitmap getIceBombBitmap(int index) {
		return _ice_bomb_bitmapSeries.getBitmap(index);
	}

	private BitmapSeries _ice_bitmapSeries;
	private BitmapSeries _ice_bomb_bitmapSeries;

	private static final int[] ICE_BITMAP_RESIDS = { BitmapFactory.ICE_1,
			BitmapFactory.ICE_2, BitmapFactory.ICE_3, BitmapFactory.ICE_4,
			BitmapFactory.ICE_5, BitmapFactory.ICE_6, BitmapFactory.ICE_7,
			BitmapFactory.ICE_8 };

	private static final int[] ICE_BOMB_BITMAP_RESIDS = { BitmapFactory.ICE_BOMB_1,
			BitmapFactory.ICE_BOMB_2, BitmapFactory.ICE_BOMB_3, BitmapFactory.ICE_BOMB_4 };

	private Bitmap _time_bg_bitmap_1, _time_bg_bitmap_2, _time_left_bitmap,
			_time_middle_bitmap, _time_right_bitmap, _ice_bitmap;

	private Bitmap _bomb_bg, _score_bg_bitmap;

	private Game _game;

	private CustomizeFontMgr _font;

	/**
	 * Elapsed time excludes the countdown and frozen periods. For example, if half of GAME_TIME
	 * has passed, the result is half of BAR_LENGTH. Nothing clamps the result, so it turns
	 * negative once elapsed time exceeds GAME_TIME, and draw relies on that.
	 */
	private float getProgressLength() {
		long passtime = _game.getGameTime() - _suspend_time - _start_time;
		float percent = passtime / (float) Constants.GAME_TIME;

		return BarContant.BAR_LENGTH * (1 - percent);
	}

	private float icex;
	private float icey;
	private float flashx;
	private float flashy;

	private float crushx;
	private float crushy;

	float margintop = 0;

	/**
	 * The bar is built from a fixed left cap, a middle bitmap stretched horizontally and a right
	 * cap. The whole strip is clipped to totalLen, so a bar shorter than its prefix shows only
	 * part of the left cap.
	 */
	private void drawProgress(Canvas canvas, float left, float top,
			float totalLen) {
		float value2 = 0;

		// value2 is the length beyond the fixed prefix, and it stays 0 for short bars; value3
		// scales the middle bitmap so it spans value2 plus padding on both sides.
		if (totalLen > BarContant.BAR_PREFIX) {
			value2 = totalLen - BarContant.BAR_PREFIX;
		}
		float value3 = (BarContant.BAR_MIDDLE_PADDING + value2)
				/ (BarContant.BAR_MIDDLE_WIDTH);
		// The bomb icon is drawn in grayscale unless Constants.TOOLS_COMMING is set.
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

		canvas.save();
		canvas.translate(left, top);
		canvas.drawBitmap(_time_bg_bitmap_1, 0, 0, _paint);

		// A nested save undoes the clip and translations before the second background layer is
		// drawn over the bar.
		canvas.save();
		canvas.translate(BarContant.BACKGROUND_TRANSPARENT_X, 0);

		_rect.left = 0;
		_rect.right = Math.round(totalLen);
		_rect.top = 0;
		_rect.bottom = _rectHeight;

		canvas.clipRect(_rect);
		canvas.translate(0, BarContant.BACKGROUND_TRANSPARENT_Y);
		canvas.translate(-BarContant.BAR_PRE_TRANSPARENT, 0);

		canvas.drawBitmap(_time_left_bitmap, 0, 0, _mpaint);
		canvas.translate(BarContant.BAR_PRE_WIDTH, 0);

		if (value2 > 0) {
			canvas.save();
			// Shifting left by half the padding centres the widened middle piece so it overlaps
			// both caps.
			canvas.translate(-BarContant.BAR_MIDDLE_PADDING / 2, 0);
			canvas.scale(value3, 1);
			canvas.drawBitmap(_time_middle_bitmap, 0, 0, _mpaint);
			canvas.restore();
		}

		canvas.translate(value2, 0);
		canvas.drawBitmap(_time_right_bitmap, 0, 0, _mpaint);

		canvas.restore();
		canvas.drawBitmap(_time_bg_bitmap_2, 0, 0, _paint);
		canvas.restore();
	}

	public void draw(Canvas canvas) {
		if (_game.isCountingDown()) {
			drawProgress(canvas, barleft, bartop, BarContant.BAR_LENGTH);
		} else {
			// Runs only on the first frame after the countdown, so bar time starts from that
			// point.
			if (!_start_time_count) {
				_start_time = _game.getGameTime();
				_start_time_count = true;
			}
			// Consumes the shared flag once and captures the current length so the bar freezes at
			// exactly its present size.
			if (Constants.ICE_FLAG) {
				_suspend_length = getProgressLength();
				_time_suspend = true;
				_end_ice_time = _game.getGameTime() + Constants.TOOL_ICE_TIME;
				Constants.ICE_FLAG = false;
			}
			if (_time_suspend) {

				drawProgress(canvas, barleft, bartop, _suspend_length);
				showRandomFlash(canvas);
				// The freeze can end a frame or more after _end_ice_time, but only TOOL_ICE_TIME
				// is added to _suspend_time.
				if (_game.getGameTime() > _end_ice_time) {
					_suspend_time += Constants.TOOL_ICE_TIME;
					_time_suspend = false;
					_ice_bomb_flag = true;
				}
			} else {

				float totalLen = getProgressLength();
				// Flips every frame, so inside the warning zone the bar's alpha alternates between
				// 0 and 255 and the bar blinks.
				_warning = !_warning;
				if (totalLen <= _warningLength && !Constants.GAME_OVER_ANIM) {
					if (_timeFlag) {
						_tempTime = _game.getGameTime();
						_timeFlag = false;
					}
					// The sound plays once more than 1000 ms have passed since _tempTime;
					// resetting _timeFlag makes the next frame start a new interval.
					if (_game.getGameTime() - _tempTime > 1000 && !_timeFlag) {
						_game.playSound(SoundManager.Type.Count_Down);
						_timeFlag = true;
					}
				}
				if (totalLen <= _warningLength && _warning) {
					_mpaint.setAlpha(0);
				} else {
					_mpaint.setAlpha(255);
				}
				if (totalLen < 0) {
					Constants.GAME_OVER_ANIM = true;
				}
				drawProgress(canvas, barleft, bartop, totalLen);
			}
			if (_ice_bomb_flag) {
				_ice_bomb_frame++;
				// The run lasts length * 3 = 12 draws; frame / 3 holds each image for three draws
				// and stays inside the series.
				if (_ice_bomb_frame < (ICE_BOMB_BITMAP_RESIDS.length * 3)) {
					canvas.drawBitmap(getIceBombBitmap(_ice_bomb_frame / 3),
							crushx, crushy, _paint);
				} else {
					_ice_bomb_flag = false;
					_ice_bomb_frame = -1;
				}
			}
		}
	}

	/**
	 * A color matrix whose three color rows are identical, so each pixel's red, green and blue
	 * become the same weighted sum (a gray) while alpha passes through unchanged.
	 */
	public static final float[] BT_SELECTED = new float[] { 0.308f, .609f,
			.082f, 0, 0, 0.308f, .609f, .082f, 0, 0, 0.308f, .609f, .082f, 0, 0,
			0, 0, 0, 1, 0 };
	private ColorMatrixColorFilter _colorFilter = new ColorMatrixColorFilter(
			BT_SELECTED);

	/**
	 * Draws the static ice cover on every call. Every 60th call starts a run of the eight ice
	 * images, one per call, after which _ice_frame returns to -1 and the run waits for the next
	 * 60-call mark.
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
