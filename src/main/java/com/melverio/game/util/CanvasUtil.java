/*
 * Draws non-negative whole numbers as decimal text by writing digits into the shared NUMBERS
 * buffer from its end and drawing only the filled tail, so no String is built; both overloads use
 * the same buffer.
 */
package com.melverio.game.util;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CanvasUtil {

	public static final char[] NUMBERS = new char[32];

	public static final int CAPACITY = 32;

	public static void drawNumber(Canvas canvas, float x, float y, Paint paint,long number) {

		int index = CAPACITY;

		// For 305, digits 5 and 0 go to slots 31 and 30, then 3 goes to slot 29; drawText gets
		// start 29 and length 3.
		for (; number > 9; number = number / 10) {
			NUMBERS[--index] = (char) (number % 10 + '0'); //little first
		}

		NUMBERS[--index] = (char) (number + '0');

		canvas.drawText(NUMBERS, index, CAPACITY - index, x, y, paint);

	}
	
	
	public static void drawNumber(Canvas canvas, float x, float y, Paint paint, int number) {

	    int index = CAPACITY;

	    for (; number > 9; number = number / 10) {
	        NUMBERS[--index] = (char) (number % 10 + '0');
	    }

	    NUMBERS[--index] = (char) (number + '0');

	    canvas.drawText(NUMBERS, index, CAPACITY - index, x, y, paint);

	}
}
