/*
 * Robolectric tests of the high-score screen, opened from the cover's option button. They cover
 * the local list filled by finished games and the daily and history tabs loaded from the
 * ScoreServerStandIn. Only the test that posts scores starts the server, so the other tests find
 * it unreachable. stop() still runs after every test.
 */
package com.melverio.game.bubbles2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melverio.api.scoreclient.ui.HighScoresActivity;
import com.melverio.api.scoreclient.ui.ScoreClientManager;
import com.melverio.api.scoreclient.ui.ScoreClientManagerSingleton;
import com.melverio.game.bubbles2.game.GameOverActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import scoreserver.ScoreServerStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HighScoresTest {

	private final ScoreServerStandIn _server = new ScoreServerStandIn();
	private ScoreClientManager _manager;

	@Before
	public void start() throws Exception {
		TestSupport.newProcess();
		_manager = ScoreClientManagerSingleton.get();
	}

	@After
	public void stop() {
		_server.stop();
	}

	private HighScoresActivity openFromCover() {
		// The cover's option button starts the high-score screen, and the test builds that screen
		// from the same intent, as the system would.
		CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
		TestSupport.tapButton((CoverAnim) cover.findViewById(R.id.cover_anim), R.id.cover_option);
		Intent intent = shadowOf(cover).getNextStartedActivity();
		return Robolectric.buildActivity(HighScoresActivity.class, intent).setup().get();
	}

	private static ScoreClientManager.Score row(HighScoresActivity scores, int position) {
		ListView list = (ListView) scores.findViewById(R.id.highscores_list);
		return (ScoreClientManager.Score) list.getAdapter().getItem(position);
	}

	private static int rows(HighScoresActivity scores) {
		return ((ListView) scores.findViewById(R.id.highscores_list)).getAdapter().getCount();
	}

	@Test
	public void finishedGamesShowInTheLocalListBestFirstCutAtTheSetSize() throws Exception {
		// With the list cut at 2, the games of 300, 900 and 500 leave 900 then 500, and 300 falls
		// off.
		_manager.setLocalScoreListSize(2);
		for (long score : new long[] { 300, 900, 500 }) {
			Intent over = new Intent().putExtra("score", score).putExtra("GAME_MODE", 0);
			// Building the game-over screen alone saves each score locally.
			Robolectric.buildActivity(GameOverActivity.class, over).setup();
		}
		HighScoresActivity scores = openFromCover();
		assertEquals(2, rows(scores));
		assertEquals(900, row(scores, 0).score);
		assertEquals(500, row(scores, 1).score);
		assertEquals(View.GONE, scores.findViewById(R.id.no_score_tip).getVisibility());
		TestSupport.screenshot(scores, "target/highscores-test.png");
	}

	@Test
	public void dailyAndHistoryTabsListTheServersScores() throws Exception {
		_server.start();
		_manager.postScore("Ann", 0, 700);
		_manager.postScore("Bob", 0, 800);
		// Only the two mode 0 scores appear, Bob's 800 above Ann's 700; Cy's score is in mode 1.
		_manager.postScore("Cy", 1, 900);
		final HighScoresActivity scores = openFromCover();
		for (int tab : new int[] { R.id.daily_highscores, R.id.history_highscores }) {
			scores.findViewById(tab).performClick();
			// Tabs load off the main thread, so the test polls until rows arrive.
			TestSupport.waitFor(() -> rows(scores) > 0);
			assertEquals(2, rows(scores));
			assertEquals("Bob", row(scores, 0).name);
			assertEquals(700, row(scores, 1).score);
			assertEquals(View.GONE, scores.findViewById(R.id.network_progress).getVisibility());
		}
	}

	@Test
	public void unreachableServerShowsNoScores() throws Exception {
		final HighScoresActivity scores = openFromCover();
		scores.findViewById(R.id.history_highscores).performClick();
		// The progress view shows while the request runs and hides when it fails, leaving no rows
		// and showing the no-score tip.
		assertEquals(View.VISIBLE, scores.findViewById(R.id.network_progress).getVisibility());
		TestSupport.waitFor(() -> scores.findViewById(R.id.network_progress).getVisibility() == View.GONE);
		assertEquals(0, rows(scores));
		assertEquals(View.VISIBLE, scores.findViewById(R.id.no_score_tip).getVisibility());
	}
}
