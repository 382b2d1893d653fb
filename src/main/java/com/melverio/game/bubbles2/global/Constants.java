/*
 * Gathers the game's shared values in one class: fixed keys, tool and colour codes, timing and
 * layout numbers, and many public non-final static fields that act as global game state. Because
 * the mutable fields are plain statics, every class that reads them sees whatever was last
 * written, and nothing here resets them. Only BIGSCREEN is volatile, so the other mutable fields
 * have no visibility guarantee across threads.
 */
package com.melverio.game.bubbles2.global;

import android.graphics.Color;

public class Constants {
	// Debug
	public static final boolean DEBUG = true;

	public static final String BONUS = "Bonus";
	public static final String BONUS_TIME = "Bonus Time";
	public static final String SCORE = "score";

	// Management Devices
	public static int SCREEN_REAL_WIDTH;
	public static int SCREEN_REAL_HEIGHT;
	/**
	 * Starts at 1.0, meaning no scaling, until other code assigns a value.
	 */
	public static float SCREEN_SCALE = 1.0f;
	public static int GAME_SCREEN1_WIDTH = 320;
	public static int GAME_SCREEN1_HEIGHT = 480;
	public static int GAME_SCREEN2_WIDTH = 480;
	public static int GAME_SCREEN2_HEIGHT = 800;
	/**
	 * The logic size starts equal to the first screen size, 320 by 480.
	 */
	public static float GAME_LOGIC_WIDTH = 320;
	public static float GAME_LOGIC_HEIGHT = 480;

	public static final boolean ISFULLVERSION = false;

	// Game status
	public static final int NOTHING = 6;
	/**
	 * The six tool codes run from 0 to 5, and NOTHING, declared just above as 6, is the next value
	 * after the last tool.
	 */
	public static final int TOOL_TWICE = 0;
	public static final int TOOL_NINE = 1;
	public static final int TOOL_CROSS = 2;
	public static final int TOOL_COLOR = 3;
	public static final int TOOL_ATOM = 4;
	public static final int TOOL_ICE = 5;

	// Colors
	public static final int GREEN = 0;
	public static final int RED = 1;
	public static final int BLUE = 2;
	public static final int ROSE = 3;
	public static final int YELLOW = 4;
	public static final int PURPLE = 5;
	/**
	 * Holds seven colours while COLOR_NUMBER is six, and index 6, the seventh entry, is the
	 * starting value of Game_Level_Score_Color. The array field is not final, so it can be
	 * replaced or its entries changed.
	 */
	public static int COLORS[] = { Color.rgb(205, 220, 66),
			Color.rgb(227, 38, 121), Color.rgb(81, 165, 232),
			Color.rgb(211, 211, 222), Color.rgb(255, 195, 43),
			Color.rgb(158, 72, 166), Color.rgb(254, 3, 66) };
	public static final int COLOR_NUMBER = 6;
	public static final int NO_ATOM = 14;
	public static final int NO_TOOLS = 20;

	// Time settings
	public static final float SPEED = 0.1f;
	public static final int DEGREES = 10;
	public static final float COEFFICIENT = 0.5f;
	public static final int LOCUS = 10;
	public static final int WRONG_SCORE = 10;
	public final static int OUT = 888;
	public static final int DEFAULT = -88888;
	public static final int FOR_LAST_TIME = 20;
	public static final int NO_PICTURE = 0;
	public static final int NORML = 100;
	public static final int NOT_NORML = 1;
	public static final int BORDER = 447;

	/**
	 * Background.draw moves to the next image once game time has advanced more than this amount
	 * past its last switch.
	 */
	public static final long BACKGROUND_TIME = 15000;
	/**
	 * Background uses this as the game time of its first switch point, so the first image change
	 * needs game time above 4000 + 15000 = 19000.
	 */
	public static final int START_TIME = 4000;
	public static final int TIME_PRO_LENGTH = 216;
	public static final int TRACE_INIT = 10;

	public static final int FRAME_LAST_MS = 50;

	public static final int FOR_SHAKE_ANIM_COUNT = 20;

	public static final int FOR_START_TIME_COUNT = 100;

	public static final int FOR_NEW_TIME_COUNT = 10;

	public static final int FOR_COUNT_DOWN_TIME = 800;

	public static final int PROG_PADDING_LEFT = 50;

	public static final int GAME_TIME = 70000;

	public static final int SHAKE_TIME = 30000;

	public static final int BOMB_CRATER_TIME = 10000;

	public static final int TOOL_ICE_TIME = 5000;
	public static final int TOOL_LEVEL_ICE_TIME = 3000;

	public static final int TOOLS_COMMING_TIME = 6000;
	public static final int TOOL_START_COUNT = 2000;
	public static final int TOOL_COMMING_COUNT = 1200;
	public static final int NULL_COUNT = 20;
	public static final int TOOLS_TIME = 10000;

	public static final int SCORE_TEXT_LEFT = 13;
	public static final int SCORE_TEXT_TOP = 21;
	public static final int SCORE_BITMAP_LEFT = 220;
	public static final int SCORE_BITMAP_TOP = 10;
	public static final int SCORE_TWO = 20;
	public static final int SCORE_THREE = 60;
	public static final int SCORE_FOUR = 120;

	// Game setting
	public static int PEAS_PIX = 60;
	public static int MARGIN_LEFT = 20;
	public static int MARGIN_TOP = 54;
	public static float GAME_AREA_LEFT = 0;
	public static float GAME_AREA_RIGHT = 0;
	public static float GAME_AREA_TOP = 0;
	public static float GAME_AREA_BOTTOM = 0;
	public static int GAME_OVER = 0;

	/**
	 * Ten values, from 0 to 2700 in steps of 300.
	 */
	public static final int[] RANDOMTIME = { 0, 300, 600, 900, 1200, 1500,
			1800, 2100, 2400, 2700 };

	// Game state flags
	public static boolean DRAW_DROP_TOOLS_FLAG = false;
	/**
	 * From here down to SHAKE_FLAG the fields are mutable globals; of the booleans,
	 * READY_TOOLS_FLAG, BIGSCREEN and AFTER_ATOM_A start true and all the others start false.
	 */
	public static boolean READY_TOOLS_FLAG = true;
	public static boolean ATOM_FLAG = false;
	public static boolean ICE_FLAG = false;
	public static boolean TOOLS_COMMING = false;
	public static boolean NINE_BOMB_FLAG = false;
	public static boolean BOMB_FLAG = false;
	public static boolean CROSS_BOMB_FLAG = false;
	public static boolean NO_ICE = false;
	public static boolean NOT_WAITING = false;
	public static boolean GAME_OVER_ANIM = false;
	public static int Cross_Bomb_Col = 0;
	public static int Cross_Bomb_Row = 0;
	public static int Nine_Bomb_Location = 0;
	public static long Game_Level_Score = 0;
	/**
	 * Reads COLORS[6] once, when the class is initialised, so later changes to COLORS do not
	 * update this field.
	 */
	public static int Game_Level_Score_Color = COLORS[6];
	public static int GAMEOVER_NAME_FONT_SIZE = 35;
	/**
	 * The only volatile field here, so a write from one thread is seen by reads on other threads.
	 */
	public static volatile boolean BIGSCREEN = true;
	public static float BUBBLE_TOP = 0;
	public static float BUBBLE_LEFT = 0;
	public static float BUBBLE_SCORE_TOP = 0;
	public static float BUBBLE_SCORE_LEFT = 0;
	public static float ATOM_TOP = 0;
	public static float ATOM_LEFT = 0;
	public static boolean AFTER_ATOM_A = true;
	public static int SCORE_FONT_SIZE = 18;
	public static long END_ATOM_TIME = 0;
	public static boolean SHAKE_FLAG = false;

	public static final String DEBUG_TAG = "play peas Debug";

	public static final int ONE = 1;
	public static final int TWO = 2;
	public static final int THREE = 3;
	public static final int FOUR = 4;
	public static final int FIVE = 5;
	public static final int FACE = 7;
	public static final int NUMBER = 63;
	public static final int COVER_CLOUD_M = -80;
	public static final int COVER_CLOUD_L = 380;

	public static final String TS_EMAIL = "support@mail.example";

	public static final int NUMBER_PNG = 9;

	/**
	 * ROW and COLUMN describe a 9 by 7 grid of 63 cells, the same value as NUMBER above.
	 */
	public static final int ROW = 9;
	public static final int COLUMN = 7;
	public static final int ZERO = 0;

	/**
	 * Seven nines, the largest seven-digit value.
	 */
	public static final long SCORE_LARGEST = 9999999;

	public static final int SHAKE_ANIM_FRAMES = 20;
	/**
	 * GAME_MODE is a key string, and the three mode codes after it are the distinct ints 0, 1 and
	 * 2.
	 */
	public static final String GAME_MODE = "GAME_MODE";
	public static final int GAME_MODE_ACTION = 0;
	public static final int GAME_MODE_CLASSIC = 1;
	public static final int GAME_MODE_ENDLESS = 2;
	
	/**
	 * An Android ARGB colour int whose top byte 0xff makes it fully opaque.
	 */
	public static final int GAMEOVER_NAME_FONT_COLOR = 0xff5a025a;
}
