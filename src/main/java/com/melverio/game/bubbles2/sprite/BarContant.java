/*
 * Holds bar and score layout numbers as public static floats that are not final, so any code can
 * overwrite them and every reader then sees the new value.
 */
package com.melverio.game.bubbles2.sprite;

public class BarContant {
public static float BAR_LENGTH = 314f;
	
	public static float BAR_PREFIX = 18f;
	
	public static float BAR_PRE_TRANSPARENT = 3f;
	
	public static float BACKGROUND_TRANSPARENT_X = 3f;
	public static float BACKGROUND_TRANSPARENT_Y = 2f;
	
	public static float BAR_PRE_WIDTH = 13f;
	public static float BAR_MIDDLE_WIDTH = 6f;
	public static float BAR_MIDDLE_PADDING = 4f;
	
	public static float SCORE_OFFSETX = 8f;
	public static float SCORE_OFFSETY = 22f;
	
	public static float BOMB_X = 0f ;
	public static float BOMB_Y = 0f;
	
	
}
