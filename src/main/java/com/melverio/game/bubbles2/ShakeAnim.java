/*
 * Draws a 63-cell board of 7 columns and 9 rows, where each cell is a coloured piece with an
 * optional tool overlay and a pit image when empty. Every cell slides from its own slot toward a
 * target slot. setResources loads the bitmaps, setLocation supplies per-cell colour and tool
 * types, and dstLocation records each cell's target cell index. drawShakeAnim is then called once
 * per frame with a frame number: frame 0 draws every cell at its home slot, and frames 1 to 20
 * place it with toCountTempX and toCountTempY, which settle on the target at frame 20.
 */
package com.melverio.game.bubbles2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.melverio.game.basic.BitmapFactory;
import com.melverio.game.basic.BitmapSeries;
import com.melverio.game.bubbles2.global.Constants;

public class ShakeAnim {


	private int _dstX;
	private int _dstY;
	private int _srcX;
	private int _srcY;
	private int _x_distance;
	private int _y_distance;
	private int _X;
	private int _Y;
	/**
	 * drawShakeAnim indexes these from 0 to 62. setLocation swaps in the caller's arrays by
	 * reference, so they need at least 63 entries, and later changes by the caller show on the
	 * next draw.
	 */
	private int[] _color_location = new int[63];
	private int[] _tools_location = new int[63];
	private int[] _changeInf = new int[63];
	/**
	 * This is the divisor for the per-frame step. The division is integer, so a distance whose
	 * size is below 20 gives a step of 0.
	 */
	private int _distance_count = 20;
	private BitmapSeries _bitmapSeries;
	private BitmapSeries _tools_bitmapSeries;
	private Bitmap _pit_a;
	private Bitmap _pit_b;

	private static final int[] BITMAP_RESIDS = { BitmapFactory.GREEN7,
			BitmapFactory.RED7, BitmapFactory.BLUE7,
			BitmapFactory.ROSE7, BitmapFactory.YELLOW7,
			BitmapFactory.PURPLE7, BitmapFactory.NOTHING };

	private static final int[] TOOLS_BITMAP_RESIDS = { BitmapFactory.TOOLS_A,BitmapFactory.TOOLS_C,
			BitmapFactory.TOOLS_D, BitmapFactory.TOOLS_E,
			BitmapFactory.TOOLS_F, BitmapFactory.TOOLS_B };

	public void setResources(Resources res) {

		_bitmapSeries = new BitmapSeries(res, BITMAP_RESIDS);

		_tools_bitmapSeries = new BitmapSeries(res, TOOLS_BITMAP_RESIDS);

		_pit_a = BitmapFactory.decodeResource(res, BitmapFactory.PIT_A);
		_pit_b = BitmapFactory.decodeResource(res, BitmapFactory.PIT_B);

	}

	/**
	 * The column is index % 7: index 10 is column 3, at 3 * PEAS_PIX + MARGIN_LEFT.
	 */
	private int getLeftByIndex(int xindex) {
		return (xindex % 7) * Constants.PEAS_PIX + Constants.MARGIN_LEFT;

	}

	/**
	 * The row is index / 7: index 10 is row 1, at PEAS_PIX + GAME_AREA_TOP.
	 */
	private int getTopByIndex(int yindex) {
		return (int) ((yindex / 7) * Constants.PEAS_PIX
				+ Constants.GAME_AREA_TOP);
	}

	public Bitmap getBitmap(int type) {
		return _bitmapSeries.getBitmap(type);
	}

	public Bitmap getToolsBitmap(int type) {
		return _tools_bitmapSeries.getBitmap(type);
	}

	public void drawShakeAnim(Canvas c, int distance_offset, Paint paint) {
		for (int i = 0; i < 63; i++) {
			_srcX = getLeftByIndex(i);
			// A cell whose target equals its own index gets zero distances and stays in place in
			// every frame.
			_dstX = getLeftByIndex(_changeInf[i]);
			_x_distance = _dstX - _srcX;
			_srcY = getTopByIndex(i);
			_dstY = getTopByIndex(_changeInf[i]);
			_y_distance = _dstY - _srcY;

			// Negative frame numbers draw nothing, since neither branch matches.
			if (distance_offset == 0) {
				c.drawBitmap(getBitmap(_color_location[i]), _srcX, _srcY, paint);
				if (_tools_location[i] != Constants.NO_TOOLS) {
					c.drawBitmap(getToolsBitmap(_tools_location[i]), _srcX, _srcY,
							paint);
				}
				if (_color_location[i] == Constants.NOTHING) {
					if (Constants.AFTER_ATOM_A) {
						// The pit is centred on the cell by shifting it left and up by half of how
						// much wider it is than a cell. Its width is used for both axes.
						c.drawBitmap(_pit_b, _srcX
								- ((_pit_b.getWidth() - Constants.PEAS_PIX) / 2),
								_srcY
										- ((_pit_b.getWidth() - Constants.PEAS_PIX) / 2),
								paint);

					} else {
						c.drawBitmap(_pit_a, _srcX
								- ((_pit_a.getWidth() - Constants.PEAS_PIX) / 2),
								_srcY
										- ((_pit_a.getWidth() - Constants.PEAS_PIX) / 2),
								paint);
					}
				}
			}

			// The same piece, overlay and pit are drawn, but at the eased position for this frame.
			if (distance_offset >= 1) {
				c.drawBitmap(getBitmap(_color_location[i]), toCountTempX(_srcX,
						_x_distance, distance_offset), toCountTempY(_srcY,
						_y_distance, distance_offset), paint);
				if (_tools_location[i] != Constants.NO_TOOLS) {
					c.drawBitmap(getToolsBitmap(_tools_location[i]), toCountTempX(
							_srcX, _x_distance, distance_offset), toCountTempY(_srcY,
							_y_distance, distance_offset), paint);

				}

				if (_color_location[i] == Constants.NOTHING) {
					if (Constants.AFTER_ATOM_A) {
						c.drawBitmap(_pit_b, toCountTempX(_srcX, _x_distance,
								distance_offset)
								- ((_pit_b.getWidth() - Constants.PEAS_PIX) / 2),
								toCountTempY(_srcY, _y_distance, distance_offset)
										- ((_pit_b.getWidth() - Constants.PEAS_PIX) / 2),
								paint);

					} else {
						c.drawBitmap(_pit_a, toCountTempX(_srcX, _x_distance,
								distance_offset)
								- ((_pit_a.getWidth() - Constants.PEAS_PIX) / 2),
								toCountTempY(_srcY, _y_distance, distance_offset)
										- ((_pit_a.getWidth() - Constants.PEAS_PIX) / 2),
								paint);
					}
				}

			}

		}

	}
	
	public void setLocation(int[] color_location,int[] tools_location){
		_color_location = color_location;
		_tools_location = tools_location;
	}

	/**
	 * The step is distance / 20 in integer arithmetic. Frames 1 to 7 move 1, 2, 4, 7, 11, 16 and
	 * 20 steps. Frames 8 to 20 then dip back short of the target and return to it at frames 13, 17
	 * and 20, with the dips at 18 and 19 using distance / 25. For distance 200 the step is 10:
	 * frame 7 is at +200, frame 10 at +130 and frame 18 at +184. For distance 45, frame 7 only
	 * reaches +40 and frame 13 first lands on +45.
	 */
	public int toCountTempX(int srcX, int distance, int distance_offset) {

		// A zero distance returns the source for every frame number.
		if (distance == 0) {
			_X = srcX;
		}

		else if (distance != 0) {
			// Frame numbers outside 1 to 20 match no case, so the value left in _X by the previous
			// call is returned.
			switch (distance_offset) {
			case 1:
				_X = srcX + (distance / _distance_count) * 1;

				break;
			case 2:
				_X = srcX + (distance / _distance_count) * 2;

				break;
			case 3:
				_X = srcX + (distance / _distance_count) * 4;

				break;
			case 4:
				_X = srcX + (distance / _distance_count) * 7;

				break;
			case 5:
				_X = srcX + (distance / _distance_count) * 11;
				break;
			case 6:
				_X = srcX + (distance / _distance_count) * 16;

				break;
			case 7:
				_X = srcX + (distance / _distance_count) * 20;

				break;
			case 8:
				_X = srcX + distance - (distance / _distance_count) * 2;

				break;

			case 9:
				_X = srcX + distance - (distance / _distance_count) * 4;

				break;
			case 10:
				_X = srcX + distance - (distance / _distance_count) * 7;

				break;
			case 11:
				_X = srcX + distance - (distance / _distance_count) * 4;

				break;
			case 12:
				_X = srcX + distance - (distance / _distance_count) * 2;

				break;
			case 13:
				_X = srcX + distance;

				break;
			case 14:
				_X = srcX + distance - (distance / _distance_count) * 1;

				break;
			case 15:
				_X = srcX + distance - (distance / _distance_count) * 3;

				break;
			case 16:
				_X = srcX + distance - (distance / _distance_count) * 1;

				break;
			case 17:
				_X = srcX + distance;

				break;
			case 18:
				_X = srcX + distance - (distance / 25) * 2;

				break;
			case 19:
				_X = srcX + distance - (distance / 25) * 1;

				break;
			case 20:
				_X = srcX + distance;

				break;
			}

		}
		return _X;

	}

	/**
	 * This applies the same frame table as toCountTempX to a vertical distance and keeps the
	 * result in _Y.
	 */
	public int toCountTempY(int srcY, int distance, int distance_offset) {

		if (distance == 0) {
			_Y = srcY;
		}

		else if (distance != 0) {
			switch (distance_offset) {
			case 1:
				_Y = srcY + (distance / _distance_count) * 1;

				break;
			case 2:
				_Y = srcY + (distance / _distance_count) * 2;

				break;
			case 3:
				_Y = srcY + (distance / _distance_count) * 4;

				break;
			case 4:
				_Y = srcY + (distance / _distance_count) * 7;

				break;
			case 5:
				_Y = srcY + (distance / _distance_count) * 11;
				break;
			case 6:
				_Y = srcY + (distance / _distance_count) * 16;

				break;
			case 7:
				_Y = srcY + (distance / _distance_count) * 20;

				break;
			case 8:
				_Y = srcY + distance - (distance / _distance_count) * 2;

				break;

			case 9:
				_Y = srcY + distance - (distance / _distance_count) * 4;

				break;
			case 10:
				_Y = srcY + distance - (distance / _distance_count) * 7;

				break;
			case 11:
				_Y = srcY + distance - (distance / _distance_count) * 4;

				break;
			case 12:
				_Y = srcY + distance - (distance / _distance_count) * 2;

				break;
			case 13:
				_Y = srcY + distance;

				break;
			case 14:
				_Y = srcY + distance - (distance / _distance_count) * 1;

				break;
			case 15:
				_Y = srcY + distance - (distance / _distance_count) * 3;

				break;
			case 16:
				_Y = srcY + distance - (distance / _distance_count) * 1;

				break;
			case 17:
				_Y = srcY + distance;

				break;
			case 18:
				_Y = srcY + distance - (distance / 25) * 2;

				break;
			case 19:
				_Y = srcY + distance - (distance / 25) * 1;

				break;
			case 20:
				_Y = srcY + distance;

				break;
			}

		}
		return _Y;

	}

	/**
	 * The value is read as a cell index, not a pixel distance: drawShakeAnim passes it to
	 * getLeftByIndex and getTopByIndex to find where cell index moves to.
	 */
	public void dstLocation(int index, int distance) {

		_changeInf[index] = distance;

	}

}
