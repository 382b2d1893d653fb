/*
 * Robolectric tests that run the real game loop. play() builds GameActivity for a mode and
 * attaches a TestSupport.Surface, whose constructor starts the view's draw thread on a bitmap;
 * destroySurface hands that surface back after each test. Game time moves through Surface.advance,
 * which pushes the game's clock mark back and sleeps, so countdowns and timers pass without
 * waiting them out. Tests write the live board and tool arrays through reflection, then tap cells
 * on the decor view. They read back the score, the animations and the static Constants flags the
 * game sets from its thread.
 */
package com.melverio.game.bubbles2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;

import com.melverio.game.basic.BitmapFactory;
import com.melverio.game.basic.BitmapSeries;
import com.melverio.game.bubbles2.game.Game;
import com.melverio.game.bubbles2.game.GameActivity;
import com.melverio.game.bubbles2.game.GameOverActivity;
import com.melverio.game.bubbles2.global.Constants;
import com.melverio.game.bubbles2.sprite.BezierLine;
import com.melverio.game.bubbles2.sprite.ProgressBar;
import com.melverio.game.bubbles2.sprite.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

	private GameActivity _activity;
	private TestSupport.Surface _surface;

	@Before
	public void newProcess() throws Exception {
		TestSupport.newProcess();
	}

	@After
	public void destroySurface() {
		// This is null when the test never called play(), as in the Bezier test.
		if (_surface != null) {
			_surface.destroy();
		}
	}

	private void play(int mode) throws Exception {
		Intent intent = new Intent().putExtra("GAME_MODE", mode);
		_activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		_surface = new TestSupport.Surface(_activity);
	}

	/**
	 * Lets the countdown run out: the board takes touches from then on.
	 */
	private void countDown() throws Exception {
		// Five advances of 1000 ms move the clock 5 s. Each advance also sleeps, so the draw
		// thread takes every step.
		assertTrue(_surface.game.isCountingDown());
		for (int i = 0; i < 5; i++) {
			_surface.advance(1000);
		}
		assertFalse(_surface.game.isCountingDown());
	}

	private void tapCell(int cell) {
		// A cell index maps to column cell % 7 and row cell / 7, and the tap goes to that cell's
		// centre in logical units times SCREEN_SCALE. For example, cell 40 is column 5 of row 5.
		float x = (Constants.MARGIN_LEFT + (cell % 7) * Constants.PEAS_PIX + Constants.PEAS_PIX / 2)
				* Constants.SCREEN_SCALE;
		float y = (Constants.GAME_AREA_TOP + (cell / 7) * Constants.PEAS_PIX + Constants.PEAS_PIX
				/ 2) * Constants.SCREEN_SCALE;
		TestSupport.tap(_activity.getWindow().getDecorView(), x, y);
	}

	/**
	 * A board where no two neighbours share a colour, but cells pair and pair + 1.
	 */
	private void boardWithOnePair(int pair) throws Exception {
		int[] board = _surface.board();
		for (int i = 0; i < 63; i++) {
			// Across the first 63 cells, nine rows of seven, colour (column + 2 * row) % 6 differs
			// by 1 from a horizontal neighbour and by 2 from a vertical one, so no neighbours
			// match. Copying cell pair's colour into pair + 1 then makes exactly one matching pair
			// when pair is not in the last column. For example, cells 0 and 1 both get colour 0.
			board[i] = (i % 7 + 2 * (i / 7)) % 6;
		}
		board[pair + 1] = board[pair];
	}

	private float actionBar() throws Exception {
		// Both fields are private, so they are read by reflection on the classes that declare
		// them.
		Object bar = TestSupport.get(Game.class, _surface.game, "_progressBar");
		return (Float) TestSupport.get(ProgressBar.class, bar, "_progressRatio");
	}

	@Test
	public void touchClearsAGroupOfTwoOrMoreScoresAndRefillsTheBar() throws Exception {
		play(0);
		countDown();
		boardWithOnePair(0);
		// Cell 40 shares no colour with a neighbour, so tapping it scores 0.
		tapCell(40);
		assertEquals(0, _surface.game.getScore());
		final float bar = actionBar();
		// Cell 1 pairs with cell 0, and clearing the two gives 200.
		tapCell(1);
		assertEquals(200, _surface.game.getScore());
		// The bar fills over later frames, so the test polls until it passes the value read before
		// the clear.
		TestSupport.waitFor(() -> actionBar() > bar);
		TestSupport.save(_surface.bitmap, "target/game-test.png");
	}

	/**
	 * Clears the pair at 8 and 9 with the tool at 9, the only tool on the board.
	 */
	private void clearPairWithTool(int tool) throws Exception {
		int[] tools = _surface.tools();
		// 20 is an empty slot, as the count of dropped tools below reads it, so only the tool
		// placed at 9 is on the board.
		Arrays.fill(tools, 20);
		boardWithOnePair(8);
		tools[9] = tool;
		tapCell(8);
	}

	@Test
	public void toolsDropOntoTheBoardAndFireWhenCleared() throws Exception {
		play(0);
		countDown();
		int[] tools = _surface.tools();
		// The signal the board's timer gives ten seconds into play.
		Constants.DRAW_DROP_TOOLS_FLAG = true;
		// The test waits for READY_TOOLS_FLAG to go false, moves game time on 1.5 s, and waits for
		// it to turn true again before counting the tools on the board.
		TestSupport.waitFor(() -> !Constants.READY_TOOLS_FLAG);
		_surface.advance(1500);
		TestSupport.waitFor(() -> Constants.READY_TOOLS_FLAG);
		int dropped = 0;
		for (int tool : tools) {
			dropped += tool == 20 ? 0 : 1;
		}
		assertEquals(1, dropped);

		clearPairWithTool(Constants.TOOL_NINE);
		// The pair, then the nine cells around the bomb.
		assertEquals(1100, _surface.game.getScore());
		assertEquals(Constants.TOOL_NINE, _surface.game.getSqurAnimations().get(0).tooltype);
	}

	@Test
	public void crossAndAtomBombsAskOnlyForFramesTheyHave() throws Exception {
		play(0);
		countDown();
		// Each of the three frame series in the game's Tools is swapped for a subclass that
		// records the highest index asked for and returns the original's frame, so drawing is
		// unchanged.
		Object tools = TestSupport.get(Game.class, _surface.game, "_tools");
		String[] names = { "_cross_bomb_vertical_BitmapSeries", "_atom_clouds_BitmapSeries",
				"_atom_bombs_BitmapSeries" };
		final int[] highest = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			final int series = i;
			final BitmapSeries real = (BitmapSeries) TestSupport.get(Tools.class, tools, names[i]);
			TestSupport.set(Tools.class, tools, names[i], new BitmapSeries(null, new int[0]) {
				@Override
				public Bitmap getBitmap(int index) {
					highest[series] = Math.max(highest[series], index);
					return real.getBitmap(index);
				}
			});
		}
		for (int tool : new int[] { Constants.TOOL_CROSS, Constants.TOOL_ATOM }) {
			clearPairWithTool(tool);
			// Each tool's animations must end before the next pair is set up, and one more second
			// of game time passes before the next clear.
			TestSupport.waitFor(() -> _surface.game.getSqurAnimations().isEmpty());
			_surface.advance(1000);
		}
		// 9 vertical beams, 8 clouds and 7 bombs, each played to its last.
		assertArrayEquals(new int[] { 8, 7, 6 }, highest);
	}

	@Test
	public void bezierNodesSetFromIntsStartTheCurve() {
		BezierLine line = new BezierLine(10);
		line.setNodes(new int[] { 4, 6, 0, 0, 0, 0, 9, 9 });
		line.reset();
		// After reset the curve starts at the first node, which is the first two ints (4, 6).
		assertEquals(4f, line.getX(), 0f);
		assertEquals(6f, line.getY(), 0f);
	}

	@Test
	public void shakeReshufflesTheBoard() throws Exception {
		play(1);
		countDown();
		// board() returns the live array, so the clones keep each state apart.
		int[] before = _surface.board().clone();
		TestSupport.shake();
		// The shake is handled on the game's side, so the test waits for it to start and then to
		// end.
		TestSupport.waitFor(() -> _surface.game.isShaking());
		TestSupport.waitFor(() -> !_surface.game.isShaking());
		int[] after = _surface.board().clone();
		// A reshuffle moves colours but keeps them: the order differs while the sorted contents
		// match.
		assertFalse(Arrays.equals(before, after));
		Arrays.sort(before);
		Arrays.sort(after);
		assertTrue(Arrays.equals(before, after));
	}

	@Test
	public void suspendPausesAndPauseButtonResumes() throws Exception {
		play(0);
		_activity.findViewById(R.id.suspend).performClick();
		PauseView pause = (PauseView) _activity.findViewById(R.id.pause_view);
		assertEquals(View.VISIBLE, pause.getVisibility());
		assertTrue(_surface.game.isPaused());
		// The pause view takes its own id as the button that resumes.
		TestSupport.tapButton(pause, R.id.pause_view);
		assertEquals(View.INVISIBLE, pause.getVisibility());
		assertFalse(_surface.game.isPaused());
	}

	@Test
	public void backAsksToConfirmNoPlaysOnYesQuits() throws Exception {
		play(0);
		View confirm = _activity.findViewById(R.id.confirm);
		// Back shows the confirm view and pauses. No hides it and resumes. A second Back followed
		// by Yes finishes the activity.
		_activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, confirm.getVisibility());
		assertTrue(_surface.game.isPaused());
		_activity.findViewById(R.id.no).performClick();
		assertEquals(View.INVISIBLE, confirm.getVisibility());
		assertFalse(_surface.game.isPaused());
		_activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		_activity.findViewById(R.id.yes).performClick();
		assertTrue(_activity.isFinishing());
	}

	private Intent playUntilOver(int mode, long step, int frames) throws Exception {
		play(mode);
		countDown();
		// Steps the clock by step up to frames times, and stops as soon as the game sets
		// GAME_OVER_ANIM.
		for (int i = 0; i < frames && !Constants.GAME_OVER_ANIM; i++) {
			_surface.advance(step);
		}
		assertTrue(Constants.GAME_OVER_ANIM);
		// 3 s more of game time lets the game-over animation end. peek leaves the intent queued
		// for the get below.
		_surface.advance(3000);
		TestSupport.waitFor(() -> shadowOf(_activity).peekNextStartedActivity() != null);
		return shadowOf(_activity).getNextStartedActivity();
	}

	@Test
	public void actionGameEndsWhenItsBarDrains() throws Exception {
		// Up to 200 steps of 500 ms, which is 100 s of game time, for the bar to drain.
		Intent over = playUntilOver(0, 500, 200);
		assertEquals(GameOverActivity.class.getName(), over.getComponent().getClassName());
		assertEquals(0, over.getIntExtra("GAME_MODE", -1));
		// The score extra is the game's final score.
		assertEquals(_surface.game.getScore(), over.getLongExtra("score", -1));
		assertTrue(_activity.isFinishing());
	}

	@Test
	public void classicGameEndsAfterSeventySeconds() throws Exception {
		// Three steps of 71 s each, so the first step alone already passes seventy seconds.
		Intent over = playUntilOver(1, 71000, 3);
		assertEquals(GameOverActivity.class.getName(), over.getComponent().getClassName());
		assertEquals(1, over.getIntExtra("GAME_MODE", -1));
	}

	@Test
	public void endlessGameDoesNotEndByItself() throws Exception {
		play(2);
		countDown();
		for (int i = 0; i < 10; i++) {
			_surface.advance(30000);
		}
		// Runs posted messages before the check, so a pending game-over start would be seen.
		TestSupport.idleMainLooper();
		assertFalse(Constants.GAME_OVER_ANIM);
		assertNull(shadowOf(_activity).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void wideScreenDrawsFromTheLargeArt() throws Exception {
		play(0);
		// The 480 × 800 dp qualifier makes the game use its big-screen art, where GREEN7 decodes
		// 60 px wide.
		assertTrue(Constants.BIGSCREEN);
		assertEquals(60, BitmapFactory.decodeResource(_activity.getResources(),
				BitmapFactory.GREEN7).getWidth());
		assertNotEquals(0, _surface.bitmap.getWidth());
	}
}
