/*
 * Robolectric tests of the game-over screen. Each screen is built by gameOver() from an intent
 * with score 1234 and GAME_MODE 1, and each test runs against a ScoreServerStandIn that start()
 * starts and stop() stops. Tests act on the screen's rating prompt, name field, anim buttons and
 * dialogs. They then check what the screen started, through the two assert helpers, and what the
 * ScoreClientManager holds locally or gets back from the server. Posts to the server end on other
 * threads, so tests poll with TestSupport.waitFor until the screen finishes or a new dialog
 * appears.
 */
package com.melverio.game.bubbles2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.melverio.api.scoreclient.ui.ScoreClientManager;
import com.melverio.api.scoreclient.ui.ScoreClientManagerSingleton;
import com.melverio.game.bubbles2.game.GameActivity;
import com.melverio.game.bubbles2.game.GameOverActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import scoreserver.ScoreServerStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameOverTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own server object.
	 */
	private final ScoreServerStandIn _server = new ScoreServerStandIn();
	private ScoreClientManager _manager;

	@Before
	public void start() throws Exception {
		// Runs before the manager is fetched and before any activity is built, so statics left by
		// an earlier test in the shared sandbox are cleared first.
		TestSupport.newProcess();
		_manager = ScoreClientManagerSingleton.get();
		_server.start();
	}

	@After
	public void stop() {
		_server.stop();
	}

	/**
	 * The game-over screen of a classic game that scored 1234.
	 */
	private GameOverActivity gameOver() {
		// setup() takes the activity through create, start and resume, so the rating prompt is
		// already showing when this returns.
		Intent intent = new Intent().putExtra("score", 1234L).putExtra("GAME_MODE", 1);
		return Robolectric.buildActivity(GameOverActivity.class, intent).setup().get();
	}

	private GameOverAnim anim(GameOverActivity activity) {
		return (GameOverAnim) activity.findViewById(R.id.game_over);
	}

	private void assertReplaysClassic(GameOverActivity activity) {
		// getNextStartedActivity takes the intent off the queue, so a later call sees only
		// activities started after it.
		Intent again = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(1, again.getIntExtra("GAME_MODE", -1));
		assertTrue(activity.isFinishing());
	}

	private void assertSharesScore(GameOverActivity activity) {
		// The started intent wraps the send intent in EXTRA_INTENT, as a chooser does, so the send
		// intent is read from there.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(
				Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The score goes into the text as the string "1234" and the mode goes in by its name.
		assertEquals(activity.getString(R.string.share_content_score_mode, "1234", "Classic Mode"),
				send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(send.hasExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void showsTheScoreSavesItLocallyAndPromptsForARating() throws Exception {
		GameOverActivity activity = gameOver();
		assertEquals("1234", ((TextView) activity.findViewById(R.id.score)).getText().toString());
		// The screen saved the score in the local list for mode 1 while it was set up, with no
		// click needed.
		assertEquals(1234, _manager.getLocalScores(1).get(0).score);
		assertEquals("Tap to input", ((EditText) activity.findViewById(R.id.username_edit))
				.getHint());
		// FileOutputStream throws if the target folder does not exist, so this needs the build's
		// output folder.
		TestSupport.screenshot(activity, "target/gameover-test.png");

		// The rating prompt shows on every new screen, so the test builds three screens and tries
		// one button on each: rate, share and cancel.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rate_btn).performClick();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.melverio.game.bubbles2", rate.getDataString());

		activity = gameOver();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_btn).performClick();
		assertSharesScore(activity);

		activity = gameOver();
		Dialog prompt = ShadowDialog.getLatestDialog();
		prompt.findViewById(R.id.dialog_cancel_btn).performClick();
		assertFalse(prompt.isShowing());
		// Cancel only closes the prompt and starts no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void typingANameRenamesTheSavedScore() {
		GameOverActivity activity = gameOver();
		((EditText) activity.findViewById(R.id.username_edit)).setText("Dee");
		// Setting the text alone, with no submit, renames both the stored user name and the saved
		// score.
		assertEquals("Dee", _manager.getUserName());
		assertEquals("Dee", _manager.getLocalScores(1).get(0).name);
	}

	@Test
	public void againPlaysTheSameModeAgain() {
		GameOverActivity activity = gameOver();
		TestSupport.tapButton(anim(activity), R.id.gameover_again);
		assertReplaysClassic(activity);
	}

	@Test
	public void shareSendsTheScoreAndMode() {
		GameOverActivity activity = gameOver();
		// The share view is tapped at (5, 5) in its own pixels, not through the anim's buttons.
		TestSupport.tap(activity.findViewById(R.id.gameover_share), 5, 5);
		assertSharesScore(activity);
	}

	@Test
	public void moreShowsRecommendationWithAd() {
		GameOverActivity activity = gameOver();
		TestSupport.tapButton(anim(activity), R.id.gameover_more);
		LinearLayout ad = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(
				R.id.ad_layout);
		// The recommendation dialog puts the AdView first in its ad_layout.
		assertTrue(ad.getChildAt(0) instanceof AdView);
	}

	@Test
	public void submitAsksForANameThenPostsRenamesAndReplays() throws Exception {
		final GameOverActivity activity = gameOver();
		TestSupport.tapButton(anim(activity), R.id.gameover_highscore);
		Dialog nameDialog = ShadowDialog.getLatestDialog();
		assertTrue(nameDialog.isShowing());

		nameDialog.findViewById(R.id.dialog_submit_btn).performClick();
		// With the name field empty, submit keeps the dialog open and posts nothing, so the
		// server's history list for mode 1 stays empty.
		assertTrue(nameDialog.isShowing());
		assertTrue(_manager.queryScores(1, false).isEmpty());

		((EditText) nameDialog.findViewById(R.id.username_edit)).setText("Ann");
		nameDialog.findViewById(R.id.dialog_submit_btn).performClick();
		// The post runs off the main thread, so waitFor pumps the main looper until the screen
		// finishes.
		TestSupport.waitFor(() -> activity.isFinishing());
		assertReplaysClassic(activity);
		assertEquals("Ann", ((EditText) activity.findViewById(R.id.username_edit)).getText()
				.toString());
		assertEquals("Ann", _manager.getLocalScores(1).get(0).name);
		// The posted score tops both the daily list (true) and the history list (false).
		for (boolean daily : new boolean[] { true, false }) {
			List<ScoreClientManager.Score> listed = _manager.queryScores(1, daily);
			assertEquals("Ann", listed.get(0).name);
			assertEquals(1234, listed.get(0).score);
		}
	}

	@Test
	public void submitWithASavedNamePostsWithoutAsking() throws Exception {
		_manager.setUserName("Bob");
		final GameOverActivity activity = gameOver();
		Dialog prompt = ShadowDialog.getLatestDialog();
		TestSupport.tapButton(anim(activity), R.id.gameover_highscore);
		// A saved name skips the name dialog, so the latest dialog is still the rating prompt
		// shown at setup.
		assertSame(prompt, ShadowDialog.getLatestDialog());
		TestSupport.waitFor(() -> activity.isFinishing());
		assertReplaysClassic(activity);
		assertEquals("Bob", _manager.queryScores(1, true).get(0).name);
	}

	@Test
	public void failedSubmitOffersRetry() throws Exception {
		// With the server stopped the post fails, and the screen shows an AlertDialog instead of
		// finishing.
		_server.stop();
		_manager.setUserName("Cy");
		final GameOverActivity activity = gameOver();
		final Dialog prompt = ShadowDialog.getLatestDialog();
		TestSupport.tapButton(anim(activity), R.id.gameover_highscore);
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != prompt);
		AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotSame(prompt, failed);
		assertFalse(activity.isFinishing());

		// The server is started again before the retry so that the second post reaches it.
		_server.start();
		failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> activity.isFinishing());
		assertReplaysClassic(activity);
		assertEquals("Cy", _manager.queryScores(1, false).get(0).name);
	}

	@Test
	public void shakeReplaysIntro() throws Exception {
		GameOverAnim anim = anim(gameOver());
		// The intro is run to its end first, so the anim is stable and the shake shows up as
		// making it unstable again.
		TestSupport.finishIntro(anim);
		TestSupport.shake();
		assertFalse(anim.isStable());
	}
}
