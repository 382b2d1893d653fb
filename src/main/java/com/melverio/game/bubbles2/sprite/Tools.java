/*
 * Places random tool bombs on a 63-cell board with seven cells per row, and draws the cross, nine
 * and atom explosion effects that the game queues. draw runs once per frame. First it renders the
 * game's shared animation list while holding that list's lock. Then updateToolsTrace picks a tool
 * and a target cell while Constants.READY_TOOLS_FLAG is set. Last, drawToolsTrace flies the tool's
 * icon along a Bezier curve while Constants.DRAW_DROP_TOOLS_FLAG is set, and stores the tool in
 * the per-cell location array when the curve ends. Other code coordinates with this class through
 * static Constants flags and through the color and status arrays handed in by the setters.
 */
package com.melverio.game.bubbles2.sprite;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.melverio.game.basic.AbstractSprite;
import com.melverio.game.basic.BitmapFactory;
import com.melverio.game.basic.BitmapSeries;
import com.melverio.game.basic.BitmapSeriesWithOutCache;
import com.melverio.game.basic.sound.SoundManager;
import com.melverio.game.bubbles2.game.Game;
import com.melverio.game.bubbles2.global.Constants;

import java.util.ArrayList;
import java.util.Random;

public class Tools extends AbstractSprite {

	/**
	 * Each effect divides its frame counter by a fixed rate before indexing its list, so the
	 * length of a list sets how long that effect runs.
	 */
	private static final int[] NINE_BOMBS_RESIDS = new int[] { BitmapFactory.TOOLS_C_1,
			BitmapFactory.TOOLS_C_2, BitmapFactory.TOOLS_C_3, BitmapFactory.TOOLS_C_4,
			BitmapFactory.TOOLS_C_5, BitmapFactory.TOOLS_C_6, BitmapFactory.TOOLS_C_7,
			BitmapFactory.TOOLS_C_8, BitmapFactory.TOOLS_C_9, BitmapFactory.TOOLS_C_10,
			BitmapFactory.TOOLS_C_11 };

	private static final int[] CROSS_BOMBS_LINE_RESIDS = new int[] { BitmapFactory.TOOLS_D_LINE_1,
			BitmapFactory.TOOLS_D_LINE_2, BitmapFactory.TOOLS_D_LINE_3,
			BitmapFactory.TOOLS_D_LINE_4, BitmapFactory.TOOLS_D_LINE_5,
			BitmapFactory.TOOLS_D_LINE_6, BitmapFactory.TOOLS_D_LINE_7,
			BitmapFactory.TOOLS_D_LINE_8, BitmapFactory.TOOLS_D_LINE_9 };

	private static final int[] CROSS_BOMBS_VERTICAL_RESIDS = new int[] {
			BitmapFactory.TOOLS_D_VERTICAL_1, BitmapFactory.TOOLS_D_VERTICAL_2,
			BitmapFactory.TOOLS_D_VERTICAL_3, BitmapFactory.TOOLS_D_VERTICAL_4,
			BitmapFactory.TOOLS_D_VERTICAL_5, BitmapFactory.TOOLS_D_VERTICAL_6,
			BitmapFactory.TOOLS_D_VERTICAL_7, BitmapFactory.TOOLS_D_VERTICAL_8,
			BitmapFactory.TOOLS_D_VERTICAL_9 };

	/**
	 * drawAtomAnim caps its cloud counter at 21, so dividing by 3 gives an index from 0 to 7,
	 * which covers the eight entries here.
	 */
	private static final int[] ATOM_CLOUDS_RESIDS = new int[] { BitmapFactory.NOTHING,
			BitmapFactory.CLOUDS_2, BitmapFactory.CLOUDS_3, BitmapFactory.CLOUDS_4,
			BitmapFactory.CLOUDS_5, BitmapFactory.CLOUDS_6, BitmapFactory.CLOUDS_7,
			BitmapFactory.CLOUDS_8 };

	private static final int[] ATOM_BOMBS_RESIDS = new int[] { BitmapFactory.BOMB_1,
			BitmapFactory.BOMB_2, BitmapFactory.BOMB_3, BitmapFactory.BOMB_4, BitmapFactory.BOMB_5,
			BitmapFactory.BOMB_6, BitmapFactory.BOMB_7 };

	/**
	 * Indexed by _tools_index. getRandom draws from six entries here, or from the five entries of
	 * the no-ice list when Constants.NO_ICE is set.
	 */
	private static final int[] TOOLS_BITMAP_RESIDS = new int[] { BitmapFactory.TOOLS_A,
			BitmapFactory.TOOLS_C, BitmapFactory.TOOLS_D, BitmapFactory.TOOLS_E,
			BitmapFactory.TOOLS_F, BitmapFactory.TOOLS_B };

	private static final int[] TOOLS_NOICE_BITMAP_RESIDS = new int[] { BitmapFactory.TOOLS_A,
			BitmapFactory.TOOLS_C, BitmapFactory.TOOLS_D, BitmapFactory.TOOLS_E,
			BitmapFactory.TOOLS_F };

	/**
	 * Holds the tool id of each cell, or Constants.NO_TOOLS when the cell is empty. A cell is
	 * written when a flight lands, and the array is exposed through getLocation.
	 */
	private int[] _tools_location = new int[63];
	private BezierLine _bezierLine;

	private int _last_tools_index;
	private long _last_time;
	/**
	 * Set to -1 when getRandomLocation finds no free cell.
	 */
	private int _number; // show tools at which number.
	private int _tools_index;
	/**
	 * setColorLocation replaces this with the caller's array, so the write in drawAtomAnim changes
	 * that shared array.
	 */
	private int[] _color_location = new int[63];
	private Square.SquareStatus[] _square_status = new Square.SquareStatus[63];
	private BitmapSeries _cross_bomb_line_BitmapSeries;
	private BitmapSeries _nine_bomb_BitmapSeries;
	private BitmapSeries _cross_bomb_vertical_BitmapSeries;
	private BitmapSeries _atom_clouds_BitmapSeries;
	private BitmapSeries _atom_bombs_BitmapSeries;
	private BitmapSeries _tools_BitmapSeries;
	private Game _game;
	private Paint _paint = new Paint();
	private Random random = new Random();
	private boolean isRunning = false;
	/**
	 * While this is true, the next flight frame plays the start sound and takes the current game
	 * time as the curve's time origin.
	 */
	private boolean start_run_flag = true;
	private Bitmap _pit_a;
	/**
	 * Set to true when no cell can take a tool, which keeps drawToolsTrace from flying.
	 */
	private boolean _random_out = false;
	// for atom
	private boolean _atom_flag = false;
	private int _atom_location;// The location which need to show atomic
								// animation.
	private boolean _tool_atom_sound = true;
	private boolean _tool_cross_sound = true;
	private boolean _tool_nine_sound = true;

	private int _atom_frame1 = -1;
	private int _atom_frame2 = -1;
	private int _random_count = 0;
	private int _steps = 1000;
	private int _nine_frame = -1;
	private int _cross_frame = -1;
	private float crateroffsetx;
	private float crateroffsety;

	private boolean _first = true;
	/**
	 * Scratch buffer of candidate cells, reused on each call to getRandomLocation.
	 */
	private int[] _randomTemp = new int[63];

	public Tools(Resources resource, Game game, Activity activity) {
		_game = game;
		initLocation();
		_paint.setAntiAlias(true);

		_bezierLine = new BezierLine(_steps);
		if(Constants.NO_ICE){
			_tools_BitmapSeries = new BitmapSeries(resource, TOOLS_NOICE_BITMAP_RESIDS);
		}else{
			_tools_BitmapSeries = new BitmapSeries(resource, TOOLS_BITMAP_RESIDS);
		}
		_cross_bomb_line_BitmapSeries = new BitmapSeriesWithOutCache(resource,
				CROSS_BOMBS_LINE_RESIDS);
		_cross_bomb_vertical_BitmapSeries = new BitmapSeriesWithOutCache(
				resource, CROSS_BOMBS_VERTICAL_RESIDS);
		_atom_bombs_BitmapSeries = new BitmapSeriesWithOutCache(resource,
				ATOM_BOMBS_RESIDS);
		_atom_clouds_BitmapSeries = new BitmapSeriesWithOutCache(resource,
				ATOM_CLOUDS_RESIDS);
		_nine_bomb_BitmapSeries = new BitmapSeriesWithOutCache(resource,
				NINE_BOMBS_RESIDS);

		// Node 0 is fixed at the bomb start point. Nodes 1 to 3 are set again for every flight in
		// updateToolsTrace.
		_bezierLine.addNode(0, BarContant.BOMB_X, BarContant.BOMB_Y);

		_pit_a = BitmapFactory.decodeResource(resource, BitmapFactory.PIT_A);
		// Centres the crater on a cell. For example, a 60 px pit with 40 px cells gives an offset
		// of 10. Both axes take the width.
		crateroffsety = (_pit_a.getWidth() - Constants.PEAS_PIX) / 2;
		crateroffsetx = crateroffsety;
	}

	public Bitmap getToolsBitmap(int index) {
		return _tools_BitmapSeries.getBitmap(index);

	}

	@Override
	public void draw(Canvas canvas) {
		_atom_flag = false;

		ArrayList<Square.SqurAnimation> animas = _game.getSqurAnimations();

		// The list belongs to the game, so the loops below hold its lock while they read and
		// change entries.
		synchronized (animas) {
			int size = animas.size();
			int k;
			// first draw atom to be the bottom.
			for (k = 0; k < size; k++) {
				Square.SqurAnimation sa = animas.get(k);
				if (sa.tooltype == Constants.TOOL_ATOM) {
					_atom_flag = true;
					drawAtomAnim(canvas, sa);
					break;
				}
			}
			// While an atom plays, every other effect is marked finished without being drawn.
			if (_atom_flag) {
				for (k = 0; k < size; k++) {
					Square.SqurAnimation sa = animas.get(k);
					if (sa.tooltype != Constants.TOOL_ATOM) {
						sa.finish = true;
					}
				}
			} else {
				// draw cross bomb
				for (k = 0; k < size; k++) {
					Square.SqurAnimation sa = animas.get(k);
					if (sa.tooltype == Constants.TOOL_CROSS) {
						drawCrossBombs(canvas, sa);
					}
				}
				// draw nine bomb.
				for (k = 0; k < size; k++) {
					Square.SqurAnimation sa = animas.get(k);
					if (sa.tooltype == Constants.TOOL_NINE) {
						drawNineBomb(canvas, sa);
					}
				}
			}
		}

		// The update runs before the draw, so a tool prepared in this frame starts at its start
		// point before any flight begins.
		updateToolsTrace(canvas);
		drawToolsTrace(canvas);
	}

	private void drawToolsTrace(Canvas canvas) {
		// The flight pauses during an atom blast, a game-over animation or a shake, and when there
		// is no target cell.
		if (Constants.DRAW_DROP_TOOLS_FLAG && !Constants.ATOM_FLAG
				&& !_random_out && !Constants.GAME_OVER_ANIM
				&& !Constants.SHAKE_FLAG) {

			Constants.TOOLS_COMMING = false;

			if (start_run_flag) {
				_game.playSound(SoundManager.Type.Tool_Start);
				_last_time = _game.getGameTime();
				start_run_flag = false;
			}

			Constants.READY_TOOLS_FLAG = false;
			// The icon is drawn at the position from before this frame's curve update.
			float left = _bezierLine.getX();
			float top = _bezierLine.getY();
			// Time since the flight started drives the curve. A false return ends the flight.
			isRunning = _bezierLine.updateAbs(_game.getGameTime() - _last_time);
			if (!isRunning) {
				// Drops the tool into its target cell and sets the ready state again, so the next
				// frame prepares a new tool. _random_count goes back to 0 so that a new tool type
				// is chosen.
				_tools_location[_number] = _tools_index;
				Constants.DRAW_DROP_TOOLS_FLAG = false;
				Constants.READY_TOOLS_FLAG = true;
				start_run_flag = true;
				_random_count = 0;
			}
			canvas.drawBitmap(getToolsBitmap(_tools_index), left, top, _paint);
		}
	}

	private void updateToolsTrace(Canvas canvas) {
		if (!_game.isShaking()) {
			if (Constants.READY_TOOLS_FLAG) {
				// prepare tools
				_random_count++;

				if(Constants.NO_ICE){
					if (_random_count == 1) {
						_tools_index = getRandom(_first, 5);
						_last_tools_index = _tools_index;
					}
				}else{
					
					if (_random_count == 1) {
						_tools_index = getRandom(_first, 6);
						_last_tools_index = _tools_index;
					}
					
				}

				_number = getRandomLocation();
				if (_number < 0) {
					_random_out = true;
				} else {
					_random_out = false;
				}

				// The two control points are random within 320 by 480, and the end node is the
				// target cell's corner. With _number at -1 the nodes are still set, but no flight
				// runs while _random_out is true.
				_bezierLine.addNode(
						1,
						random.nextInt(320),
						random.nextInt(480));
				_bezierLine.addNode(
						2,
						random.nextInt(320),
						random.nextInt(480));
				_bezierLine.addNode(3, getLeftByIndex(_number),
						getTopByIndex(_number));

				_bezierLine.reset();
				canvas.drawBitmap(getToolsBitmap(_tools_index),
						BarContant.BOMB_X, BarContant.BOMB_Y, _paint);
			}
		}
	}

	private void drawCrossBombs(Canvas canvas, Square.SqurAnimation sa) {
		if (_tool_cross_sound) {
			_game.playSound(SoundManager.Type.Tool_Cross);
			_tool_cross_sound = false;
		}
		// Post-increment, so the first call draws frame 0.
		_cross_frame = sa.frameindex++;
		// For example, index 23 gives column 2 and row 3.
		int col = sa.index % 7;
		int row = (sa.index - col) / 7;
		// Lifts the horizontal beam by the amount it is taller than a cell, so its bottom lines up
		// with the bottom of the row.
		float _cross_line_top = Constants.GAME_AREA_TOP + Constants.PEAS_PIX
				* row
				- (getCrossBombLineBitmap(0).getHeight() - Constants.PEAS_PIX);
		canvas.drawBitmap(
				getCrossBombLineBitmap((int) (_cross_frame / 1.5f)),
				Constants.GAME_AREA_LEFT, _cross_line_top, _paint);
		canvas.drawBitmap(getCrossBombVerticalBitmap((int) (_cross_frame / 1.5f)),
				Constants.GAME_AREA_LEFT + Constants.PEAS_PIX * col,
				Constants.GAME_AREA_TOP, _paint);

		// Line and vertical frames advance at two thirds of the frame rate, so their last frame 8 is
		// reached at frame 12 (8 * 1.5).
		if (_cross_frame > (CROSS_BOMBS_LINE_RESIDS.length - 1) * 1.5f) {
			_tool_cross_sound = true;
			sa.finish = true;
		}
	}

	private void drawNineBomb(Canvas canvas, Square.SqurAnimation sa) {
		if (_tool_nine_sound) {
			_game.playSound(SoundManager.Type.Tool_Nine);
			_tool_nine_sound = false;
		}

		_nine_frame = sa.frameindex++;

		// Centres the nine-bomb bitmap on its cell by half its extra width and height.
		float _nine_left = getLeftByIndex(sa.index)
				- (getNineBombBitmap(0).getWidth() - Constants.PEAS_PIX) / 2;
		float _nine_top = getTopByIndex(sa.index)
				- (getNineBombBitmap(0).getHeight() - Constants.PEAS_PIX) / 2;
		// Plays at half rate. Frame 21 is the first past the limit of 20, and 21 / 2 draws the
		// last index, 10.
		canvas.drawBitmap(getNineBombBitmap(_nine_frame / 2), _nine_left,
				_nine_top, _paint);

		if (_nine_frame > (NINE_BOMBS_RESIDS.length - 1) * 2) {
			_tool_nine_sound = true;
			sa.finish = true;

		}
	}

	/**
	 * use to draw ATOM BOMB animtaion
	 * 
	 * @param canvas
	 * @param sa
	 */
	private void drawAtomAnim(Canvas canvas, Square.SqurAnimation sa) {
		// Takes two frame numbers per draw, so frame2 gets the even numbers and frame1 the odd
		// ones. For example, frameindex 4 gives 4 and 5.
		_atom_frame2 = sa.frameindex++;
		_atom_frame1 = sa.frameindex++;
		_atom_location = sa.index;
		_color_location[_atom_location] = Constants.NOTHING;

		// Set again on every frame, so the tool flight stays paused for as long as the blast
		// lasts.
		Constants.ATOM_FLAG = true;
		if (_tool_atom_sound) {
			_game.playSound(SoundManager.Type.Tool_Atom);
			_tool_atom_sound = false;
		}
		if (_atom_frame2 > 21) {
			_atom_frame2 = 21;
		}

		canvas.drawBitmap(getAtomCloudsBitmap(_atom_frame2 / 3),
				Constants.GAME_AREA_LEFT, Constants.GAME_AREA_TOP, _paint);

		canvas.drawBitmap(_pit_a,
				getLeftByIndex(_atom_location) - crateroffsetx,
				getTopByIndex(_atom_location) - crateroffsety, _paint);

		// Bomb frames stop after frame1 reaches 19, because 21 / 3 = 7 is past the seven entries.
		// After that only the cloud and the crater are drawn.
		if (_atom_frame1 / 3 < ATOM_BOMBS_RESIDS.length) {
			canvas.drawBitmap(getAtomBombsBitmap(_atom_frame1 / 3),
					getLeftByIndex(_atom_location) - Constants.ATOM_LEFT,
					getTopByIndex(_atom_location) - Constants.ATOM_TOP, _paint);

		}

		// frame1 takes the values 1, 3, …, 31, so the blast ends on its 16th draw and records the
		// end time.
		if (_atom_frame1 > 30) {
			_tool_atom_sound = true;
			Constants.ATOM_FLAG = false;
			Constants.END_ATOM_TIME = _game.getGameTime();
			sa.finish = true;
		}

	}

	/**
	 * For example, index 23 gives 2 * PEAS_PIX + GAME_AREA_LEFT.
	 */
	private float getLeftByIndex(int i) {
		return i % 7 * Constants.PEAS_PIX + Constants.GAME_AREA_LEFT;
	}

	private float getTopByIndex(int i) {

		float y_offset = 5.0f;

		// Adds 5 px below the row's top. The cross beams work out their own rows and do not use
		// this offset.
		return i / 7 * Constants.PEAS_PIX + Constants.GAME_AREA_TOP + y_offset;
	}

	private void initLocation() {
		for (int i = 0; i < _tools_location.length; i++) {
			_tools_location[i] = Constants.NO_TOOLS;
		}
	}

	public int[] getLocation() {
		return _tools_location;
	}

	/**
	 * return the location which can be random.
	 * */
	private int getRandomLocation() {
		int positions = 0;
		// A cell is a candidate only if it has a color, is in normal status and holds no tool yet.
		for (int i = 0; i < 63; i++) {
			if (_color_location[i] == Constants.NOTHING) {
				continue;
			}
			if (_square_status[i] != Square.SquareStatus.Normal) {
				continue;
			}
			if (_tools_location[i] != Constants.NO_TOOLS) {
				continue;
			}
			// An atom tool is never placed in the first two rows, which are cells 0 to 13.
			if (_tools_index == Constants.TOOL_ATOM && i < 14) {
				continue;
			}
			_randomTemp[positions++] = i;

		}
		// Picks evenly among the candidates.
		return positions == 0 ? -1 : _randomTemp[random.nextInt(positions)];
	}

	public void setColorLocation(int[] _color_location) {
		// Keeps the caller's array itself, not a copy.
		this._color_location = _color_location;
	}

	public void setSquareStatus(Square.SquareStatus[] square_status) {
		_square_status = square_status;
	}

	private Bitmap getCrossBombLineBitmap(int index) {
		return _cross_bomb_line_BitmapSeries.getBitmap(index);
	}

	private Bitmap getCrossBombVerticalBitmap(int index) {
		return _cross_bomb_vertical_BitmapSeries.getBitmap(index);
	}

	private Bitmap getNineBombBitmap(int index) {
		return _nine_bomb_BitmapSeries.getBitmap(index);
	}

	/**
	 * Avoids giving the same tool twice in a row. A repeat moves up by one, or, if it is the last
	 * index, is drawn again from 0 to size - 2. For example, with size 6, a repeated 5 becomes a
	 * random value from 0 to 4.
	 */
	private int getRandom(boolean first, int size) {

		int index;
		if (first) {
			index = random.nextInt(size);
			_last_tools_index = index;
			_first = false;
		} else {
			index = random.nextInt(size);
			if (index == _last_tools_index) {
				if (index < size - 1) {
					index++;
				} else {
					index = random.nextInt(size - 1);
				}
			}
		}

		return index;
	}

	/**
	 * Reads _temp as a table from a cell's old index to its new one, so the pending target follows
	 * its cell.
	 */
	public void updateStatus(int[] _temp) {
		if (_number != -1) {
			_number = _temp[_number];
		}
	}

	private Bitmap getAtomCloudsBitmap(int index) {
		return _atom_clouds_BitmapSeries.getBitmap(index);
	}

	private Bitmap getAtomBombsBitmap(int index) {
		return _atom_bombs_BitmapSeries.getBitmap(index);
	}
}
