/*
 * Maps integer texture ids to image files in the app's assets and decodes them into Bitmaps on
 * demand. The static table of Texture records is indexed by the public constants, so an id both
 * names a file and selects the record whose _bitmap field caches that file's decoded image. init
 * picks the asset folder, and every path is that folder plus the file name, so init should run
 * before the first decode or the initial "imgs_320_480/" folder is used. decodeResource reuses and
 * refills the per-record cache under a class-wide lock, while decodeResourceWithoutCache reads the
 * file on each call and leaves the cache untouched.
 */
package com.melverio.game.basic;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.melverio.game.Texture;
import com.melverio.game.bubbles2.global.Constants;

import java.io.IOException;
import java.io.InputStream;

/**   
 * it's a bridge of real BitmapFactory and the texture cache model
 */
public final class BitmapFactory {
	/**create the texture infos..*/
	private static Texture[] _textures = new Texture[]{
			new Texture("action.png"),
			new Texture("again.png"),
			new Texture("background1.jpg"),
			new Texture("background2.jpg"),
			new Texture("background3.jpg"),
			new Texture("background4.jpg"),
			new Texture("background5.jpg"),
			new Texture("background6.jpg"),
			new Texture("background7.jpg"),
			new Texture("background8.jpg"),
			new Texture("bg_being.png"),
			new Texture("blue1.png"),
			new Texture("blue2.png"),
			new Texture("blue3.png"),
			new Texture("blue4.png"),
			new Texture("blue5.png"),
			new Texture("blue6.png"),
			new Texture("blue7.png"),
			new Texture("blue_highlight.png"),
			new Texture("bomb_1.png"),
			new Texture("bomb_2.png"),
			new Texture("bomb_3.png"),
			new Texture("bomb_4.png"),
			new Texture("bomb_5.png"),
			new Texture("bomb_6.png"),
			new Texture("bomb_7.png"),
			new Texture("bomb_bg.png"),
			new Texture("bubbles_1.png"),
			new Texture("bubbles_2.png"),
			new Texture("bubbles_3.png"),
			new Texture("bubbles_4.png"),
			new Texture("bubbles_5.png"),
			new Texture("bubbles_6.png"),
			new Texture("bubbles_7.png"),
			new Texture("bubbles_8.png"),
			new Texture("bubbles_9.png"),
			new Texture("change_1.png"),
			new Texture("change_2.png"),
			new Texture("change_3.png"),
			new Texture("change_4.png"),
			new Texture("change_5.png"),
			new Texture("choose_bg.jpg"),
			new Texture("classic.png"),
			new Texture("clouds_2.jpg"),
			new Texture("clouds_3.jpg"),
			new Texture("clouds_4.jpg"),
			new Texture("clouds_5.jpg"),
			new Texture("clouds_6.jpg"),
			new Texture("clouds_7.jpg"),
			new Texture("clouds_8.jpg"),
			new Texture("countdown_go.png"),
			new Texture("countdown_one.png"),
			new Texture("countdown_three.png"),
			new Texture("countdown_two.png"),
			new Texture("cover_background.jpg"),
			new Texture("cover_more.png"),
			new Texture("cover_option.png"),
			new Texture("cover_start.png"),
			new Texture("disappear_1.png"),
			new Texture("disappear_2.png"),
			new Texture("disappear_3.png"),
			new Texture("disappear_4.png"),
			new Texture("disappear_5.png"),
			new Texture("endless.png"),
			new Texture("gameover.png"),
			new Texture("gameover_bg.jpg"),
			new Texture("green1.png"),
			new Texture("green2.png"),
			new Texture("green3.png"),
			new Texture("green4.png"),
			new Texture("green5.png"),
			new Texture("green6.png"),
			new Texture("green7.png"),
			new Texture("green_highlight.png"),
			new Texture("ice.png"),
			new Texture("ice_1.png"),
			new Texture("ice_2.png"),
			new Texture("ice_3.png"),
			new Texture("ice_4.png"),
			new Texture("ice_5.png"),
			new Texture("ice_6.png"),
			new Texture("ice_7.png"),
			new Texture("ice_8.png"),
			new Texture("ice_bomb_1.png"),
			new Texture("ice_bomb_2.png"),
			new Texture("ice_bomb_3.png"),
			new Texture("ice_bomb_4.png"),
			new Texture("more.png"),
			new Texture("music_1.png"),
			new Texture("music_2.png"),
			new Texture("nothing.png"),
			new Texture("pit_a.png"),
			new Texture("pit_b.png"),
			new Texture("plock.png"),
			new Texture("purple1.png"),
			new Texture("purple2.png"),
			new Texture("purple3.png"),
			new Texture("purple4.png"),
			new Texture("purple5.png"),
			new Texture("purple6.png"),
			new Texture("purple7.png"),
			new Texture("purple_highlight.png"),
			new Texture("red1.png"),
			new Texture("red2.png"),
			new Texture("red3.png"),
			new Texture("red4.png"),
			new Texture("red5.png"),
			new Texture("red6.png"),
			new Texture("red7.png"),
			new Texture("red_highlight.png"),
			new Texture("restore_1.png"),
			new Texture("rose1.png"),
			new Texture("rose2.png"),
			new Texture("rose3.png"),
			new Texture("rose4.png"),
			new Texture("rose5.png"),
			new Texture("rose6.png"),
			new Texture("rose7.png"),
			new Texture("score_bg.png"),
			new Texture("shake.png"),
			new Texture("shake_bg.png"),
			new Texture("submit.png"),
			new Texture("suspend_bg.png"),
			new Texture("time_1.png"),
			new Texture("time_2.png"),
			new Texture("time_left.png"),
			new Texture("time_middle.png"),
			new Texture("time_right.png"),
			new Texture("tools_a.png"),
			new Texture("tools_b.png"),
			new Texture("tools_c.png"),
			new Texture("tools_c_1.png"),
			new Texture("tools_c_10.png"),
			new Texture("tools_c_11.png"),
			new Texture("tools_c_2.png"),
			new Texture("tools_c_3.png"),
			new Texture("tools_c_4.png"),
			new Texture("tools_c_5.png"),
			new Texture("tools_c_6.png"),
			new Texture("tools_c_7.png"),
			new Texture("tools_c_8.png"),
			new Texture("tools_c_9.png"),
			new Texture("tools_d.png"),
			new Texture("tools_d_line_1.png"),
			new Texture("tools_d_line_2.png"),
			new Texture("tools_d_line_3.png"),
			new Texture("tools_d_line_4.png"),
			new Texture("tools_d_line_5.png"),
			new Texture("tools_d_line_6.png"),
			new Texture("tools_d_line_7.png"),
			new Texture("tools_d_line_8.png"),
			new Texture("tools_d_line_9.png"),
			new Texture("tools_d_vertical_1.png"),
			new Texture("tools_d_vertical_2.png"),
			new Texture("tools_d_vertical_3.png"),
			new Texture("tools_d_vertical_4.png"),
			new Texture("tools_d_vertical_5.png"),
			new Texture("tools_d_vertical_6.png"),
			new Texture("tools_d_vertical_7.png"),
			new Texture("tools_d_vertical_8.png"),
			new Texture("tools_d_vertical_9.png"),
			new Texture("tools_e.png"),
			new Texture("tools_f.png"),
			new Texture("warning_1.png"),
			new Texture("warning_2.png"),
			new Texture("white_highlight.png"),
			new Texture("yellow1.png"),
			new Texture("yellow2.png"),
			new Texture("yellow3.png"),
			new Texture("yellow4.png"),
			new Texture("yellow5.png"),
			new Texture("yellow6.png"),
			new Texture("yellow7.png"),
			new Texture("yellow_highlight.png"),
			new Texture("gover.png"),
			new Texture("yourname.png"),
			new Texture("score.png"),
			new Texture("suspend.png"),
			new Texture("r_bg.png"),
			new Texture("yes.png"),
			new Texture("no.png")
			};

    /**
     * Each id is the zero-based position of its file in the table above, so ACTION = 0 selects
     * "action.png" and AGAIN = 1 selects "again.png"; inserting or reordering a file shifts every
     * later entry, so each constant after it must be renumbered, and an id outside 0..180 makes
     * both decode methods throw ArrayIndexOutOfBoundsException.
     */
    public static final int ACTION = 0;
    public static final int AGAIN = 1;
    /**
     * BACKGROUND1..BACKGROUND8 are contiguous at 2..9, so BACKGROUND1 + n works for n from 0 to 7,
     * e.g. BACKGROUND1 + 3 = 5 = BACKGROUND4.
     */
    public static final int BACKGROUND1 = 2;
    public static final int BACKGROUND2 = 3;
    public static final int BACKGROUND3 = 4;
    public static final int BACKGROUND4 = 5;
    public static final int BACKGROUND5 = 6;
    public static final int BACKGROUND6 = 7;
    public static final int BACKGROUND7 = 8;
    public static final int BACKGROUND8 = 9;
    public static final int BG_BEING = 10;
    /**
     * BLUE1..BLUE7 are contiguous at 11..17 with the highlight right after at 18; the same layout
     * holds for green (66..72, highlight 73), purple (94..100, 101), red (102..108, 109) and
     * yellow (166..172, 173), while rose (111..117) has no highlight and white has only a
     * highlight at 165.
     */
    public static final int BLUE1 = 11;
    public static final int BLUE2 = 12;
    public static final int BLUE3 = 13;
    public static final int BLUE4 = 14;
    public static final int BLUE5 = 15;
    public static final int BLUE6 = 16;
    public static final int BLUE7 = 17;
    public static final int BLUE_HIGHLIGHT = 18;
    /**
     * BOMB_1..BOMB_7 run 19..25, with BOMB_BG at 26 directly after the last frame.
     */
    public static final int BOMB_1 = 19;
    public static final int BOMB_2 = 20;
    public static final int BOMB_3 = 21;
    public static final int BOMB_4 = 22;
    public static final int BOMB_5 = 23;
    public static final int BOMB_6 = 24;
    public static final int BOMB_7 = 25;
    public static final int BOMB_BG = 26;
    /**
     * The nine BUBBLES frames are contiguous at 27..35, so BUBBLES_1 + 8 = 35 is the last one.
     */
    public static final int BUBBLES_1 = 27;
    public static final int BUBBLES_2 = 28;
    public static final int BUBBLES_3 = 29;
    public static final int BUBBLES_4 = 30;
    public static final int BUBBLES_5 = 31;
    public static final int BUBBLES_6 = 32;
    public static final int BUBBLES_7 = 33;
    public static final int BUBBLES_8 = 34;
    public static final int BUBBLES_9 = 35;
    /**
     * CHANGE_1..CHANGE_5 run 36..40.
     */
    public static final int CHANGE_1 = 36;
    public static final int CHANGE_2 = 37;
    public static final int CHANGE_3 = 38;
    public static final int CHANGE_4 = 39;
    public static final int CHANGE_5 = 40;
    public static final int CHOOSE_BG = 41;
    public static final int CLASSIC = 42;
    /**
     * The clouds run starts at CLOUDS_2 = 43 and ends at CLOUDS_8 = 49; there is no CLOUDS_1
     * entry, so CLOUDS_2 + n covers n from 0 to 6.
     */
    public static final int CLOUDS_2 = 43;
    public static final int CLOUDS_3 = 44;
    public static final int CLOUDS_4 = 45;
    public static final int CLOUDS_5 = 46;
    public static final int CLOUDS_6 = 47;
    public static final int CLOUDS_7 = 48;
    public static final int CLOUDS_8 = 49;
    /**
     * These follow file-name order, not count order: GO 50, ONE 51, THREE 52, TWO 53, so
     * COUNTDOWN_ONE + 1 is THREE, not TWO.
     */
    public static final int COUNTDOWN_GO = 50;
    public static final int COUNTDOWN_ONE = 51;
    public static final int COUNTDOWN_THREE = 52;
    public static final int COUNTDOWN_TWO = 53;
    public static final int COVER_BACKGROUND = 54;
    public static final int COVER_MORE = 55;
    public static final int COVER_OPTION = 56;
    public static final int COVER_START = 57;
    /**
     * DISAPPEAR_1..DISAPPEAR_5 run 58..62.
     */
    public static final int DISAPPEAR_1 = 58;
    public static final int DISAPPEAR_2 = 59;
    public static final int DISAPPEAR_3 = 60;
    public static final int DISAPPEAR_4 = 61;
    public static final int DISAPPEAR_5 = 62;
    public static final int ENDLESS = 63;
    public static final int GAMEOVER = 64;
    public static final int GAMEOVER_BG = 65;
    public static final int GREEN1 = 66;
    public static final int GREEN2 = 67;
    public static final int GREEN3 = 68;
    public static final int GREEN4 = 69;
    public static final int GREEN5 = 70;
    public static final int GREEN6 = 71;
    public static final int GREEN7 = 72;
    public static final int GREEN_HIGHLIGHT = 73;
    /**
     * ICE at 74 is its own image; ICE_1..ICE_8 follow at 75..82, so ICE_1 + n covers n from 0 to
     * 7.
     */
    public static final int ICE = 74;
    public static final int ICE_1 = 75;
    public static final int ICE_2 = 76;
    public static final int ICE_3 = 77;
    public static final int ICE_4 = 78;
    public static final int ICE_5 = 79;
    public static final int ICE_6 = 80;
    public static final int ICE_7 = 81;
    public static final int ICE_8 = 82;
    /**
     * ICE_BOMB_1..ICE_BOMB_4 run 83..86.
     */
    public static final int ICE_BOMB_1 = 83;
    public static final int ICE_BOMB_2 = 84;
    public static final int ICE_BOMB_3 = 85;
    public static final int ICE_BOMB_4 = 86;
    public static final int MORE = 87;
    /**
     * MUSIC_1 and MUSIC_2 are adjacent at 88 and 89.
     */
    public static final int MUSIC_1 = 88;
    public static final int MUSIC_2 = 89;
    public static final int NOTHING = 90;
    public static final int PIT_A = 91;
    public static final int PIT_B = 92;
    public static final int PLOCK = 93;
    public static final int PURPLE1 = 94;
    public static final int PURPLE2 = 95;
    public static final int PURPLE3 = 96;
    public static final int PURPLE4 = 97;
    public static final int PURPLE5 = 98;
    public static final int PURPLE6 = 99;
    public static final int PURPLE7 = 100;
    public static final int PURPLE_HIGHLIGHT = 101;
    public static final int RED1 = 102;
    public static final int RED2 = 103;
    public static final int RED3 = 104;
    public static final int RED4 = 105;
    public static final int RED5 = 106;
    public static final int RED6 = 107;
    public static final int RED7 = 108;
    public static final int RED_HIGHLIGHT = 109;
    public static final int RESTORE_1 = 110;
    public static final int ROSE1 = 111;
    public static final int ROSE2 = 112;
    public static final int ROSE3 = 113;
    public static final int ROSE4 = 114;
    public static final int ROSE5 = 115;
    public static final int ROSE6 = 116;
    public static final int ROSE7 = 117;
    public static final int SCORE_BG = 118;
    public static final int SHAKE = 119;
    public static final int SHAKE_BG = 120;
    public static final int SUBMIT = 121;
    public static final int SUSPEND_BG = 122;
    /**
     * TIME_1 and TIME_2 are 123 and 124; the left, middle and right pieces follow at 125..127.
     */
    public static final int TIME_1 = 123;
    public static final int TIME_2 = 124;
    public static final int TIME_LEFT = 125;
    public static final int TIME_MIDDLE = 126;
    public static final int TIME_RIGHT = 127;
    public static final int TOOLS_A = 128;
    public static final int TOOLS_B = 129;
    public static final int TOOLS_C = 130;
    /**
     * TOOLS_C_10 and TOOLS_C_11 sort between TOOLS_C_1 and TOOLS_C_2, so TOOLS_C_1 + 1 = 132 =
     * TOOLS_C_10; only TOOLS_C_2..TOOLS_C_9 are contiguous, at 134..141.
     */
    public static final int TOOLS_C_1 = 131;
    public static final int TOOLS_C_10 = 132;
    public static final int TOOLS_C_11 = 133;
    public static final int TOOLS_C_2 = 134;
    public static final int TOOLS_C_3 = 135;
    public static final int TOOLS_C_4 = 136;
    public static final int TOOLS_C_5 = 137;
    public static final int TOOLS_C_6 = 138;
    public static final int TOOLS_C_7 = 139;
    public static final int TOOLS_C_8 = 140;
    public static final int TOOLS_C_9 = 141;
    public static final int TOOLS_D = 142;
    /**
     * TOOLS_D_LINE_1..TOOLS_D_LINE_9 are contiguous at 143..151.
     */
    public static final int TOOLS_D_LINE_1 = 143;
    public static final int TOOLS_D_LINE_2 = 144;
    public static final int TOOLS_D_LINE_3 = 145;
    public static final int TOOLS_D_LINE_4 = 146;
    public static final int TOOLS_D_LINE_5 = 147;
    public static final int TOOLS_D_LINE_6 = 148;
    public static final int TOOLS_D_LINE_7 = 149;
    public static final int TOOLS_D_LINE_8 = 150;
    public static final int TOOLS_D_LINE_9 = 151;
    /**
     * TOOLS_D_VERTICAL_1..TOOLS_D_VERTICAL_9 are contiguous at 152..160.
     */
    public static final int TOOLS_D_VERTICAL_1 = 152;
    public static final int TOOLS_D_VERTICAL_2 = 153;
    public static final int TOOLS_D_VERTICAL_3 = 154;
    public static final int TOOLS_D_VERTICAL_4 = 155;
    public static final int TOOLS_D_VERTICAL_5 = 156;
    public static final int TOOLS_D_VERTICAL_6 = 157;
    public static final int TOOLS_D_VERTICAL_7 = 158;
    public static final int TOOLS_D_VERTICAL_8 = 159;
    public static final int TOOLS_D_VERTICAL_9 = 160;
    public static final int TOOLS_E = 161;
    public static final int TOOLS_F = 162;
    public static final int WARNING_1 = 163;
    public static final int WARNING_2 = 164;
    public static final int WHITE_HIGHLIGHT = 165;
    public static final int YELLOW1 = 166;
    public static final int YELLOW2 = 167;
    public static final int YELLOW3 = 168;
    public static final int YELLOW4 = 169;
    public static final int YELLOW5 = 170;
    public static final int YELLOW6 = 171;
    public static final int YELLOW7 = 172;
    public static final int YELLOW_HIGHLIGHT = 173;
    /**
     * The last seven ids, 174..180, sit after the alphabetical run, and their names differ from
     * their files: GAME_OVER_NAME loads "gover.png" and SUSPEND_BUTTON loads "suspend.png".
     */
    public static final int GAME_OVER_NAME = 174;
    public static final int YOUR_NAME = 175;
    public static final int SCORE = 176;
    public static final int SUSPEND_BUTTON = 177;
    public static final int R_BG = 178;
    public static final int YES = 179;
    /**
     * NO = 180 is the last index, so the table holds 181 entries.
     */
    public static final int NO = 180;

	/**
	 * Folder prefix shared by both decode methods; static and mutable, rewritten only by init.
	 */
	private static String _textureFolder = "imgs_320_480/";
	/**
	 * initial the folder, it have different resolutions
	 */
	public static void init(){
		// Constants.BIGSCREEN is read only when init runs, so a later change to it has no effect
		// until init is called again; bitmaps already cached in the Texture records are not
		// cleared here, and decodeResource keeps returning them until they are recycled.
		if(Constants.BIGSCREEN){
			_textureFolder = "imgs_480_800/";
		}else{
			// Resetting to the initial value lets a second init switch back to this folder.
			_textureFolder = "imgs_320_480/";
		}
	}
	
	/**
	 * the synchronized resource decode
	 * @param res     Resources
	 * @param id      The resource id
	 * @return        The bitmap
	 */
	public static synchronized Bitmap decodeResource(Resources res, int id) {
        // The id indexes the table directly, with no range check.
        Texture t = _textures[id];
        Bitmap bmp = t._bitmap;
        // Decodes when the record has never been filled or when its bitmap was recycled, for
        // example by a caller that recycled what it got; a live bitmap is returned without
        // touching the assets.
        if(bmp == null || bmp.isRecycled()){
	        // With BIGSCREEN true and id BLUE1 the path is "imgs_480_800/blue1.png", opened
	        // through the AssetManager; try-with-resources closes the stream even when decoding
	        // throws.
	        try (InputStream in = res.getAssets().open(_textureFolder + t._path)) {
	        	// decodeStream returns null when the data cannot be decoded; that null is stored
	        	// below, and the next call decodes again because null fails the check.
	        	bmp = android.graphics.BitmapFactory.decodeStream(in);
	        } catch (IOException e) {
	            // A missing file is only logged: bmp keeps its earlier value, null on first load
	            // or the recycled bitmap when refreshing, and that value is stored and returned.
	            e.printStackTrace();
	        }
			// Storing into the shared record means later callers get the same Bitmap object; the
			// class-wide lock keeps two threads from decoding the same texture at once and
			// overwriting each other's result.
			t._bitmap = bmp;
        }
        return bmp;
    }
	
	/**
	 * it will open stream directly
	 * @param res        Resources
	 * @param id         The resource id
	 * @return           The bitmap
	 */
	public static Bitmap decodeResourceWithoutCache(Resources res, int id) {
		// Not synchronized: it only reads the folder field and the table, and never writes a
		// record.
		Bitmap ret = null;
        Texture t = _textures[id];
		// Opens the file on each call and neither reads nor updates t._bitmap, so each call
		// returns a new Bitmap that the caller owns; BitmapSeriesWithOutCache recycles its
		// previous frame on that basis, which leaves the copies in decodeResource's cache
		// untouched.
		try (InputStream in = res.getAssets().open(_textureFolder + t._path)) {
			// May be null when the data cannot be decoded, and the null is returned as is.
			ret = android.graphics.BitmapFactory.decodeStream(in);
		} catch (IOException e) {
	            // Unlike decodeResource, a missing or unreadable file is fatal here: the
	            // IOException is wrapped in an Error, which catch (Exception) blocks do not catch.
	            throw new Error(e);
		}
		return ret;
    }
}
