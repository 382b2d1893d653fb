/*
 * Robolectric tests of the cover screen, each run on a freshly prepared state. They check that
 * startup sets the score client's mode titles and that the intro settles. Others check that the
 * music buttons swap real and mock sound managers, that share sends the bundled picture, and that
 * more-games shows its dialog with an ad and opens the store. The rest check that options opens
 * the local high scores with an ad, that start opens the mode choice and that a shake replays the
 * intro.
 */
package com.melverio.game.bubbles2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.google.ads.AdView;
import com.melverio.api.scoreclient.ui.HighScoresActivity;
import com.melverio.api.scoreclient.ui.ScoreClientManagerSingleton;
import com.melverio.game.basic.sound.MockSoundManager;
import com.melverio.game.basic.sound.SoundManager;
import com.melverio.game.basic.sound.SoundManagerFactory;
import com.melverio.game.basic.sound.SoundManagerImpl;
import com.melverio.game.bubbles2.game.Bubbles2Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoverTest {

	private CoverActivity _cover;
	private CoverAnim _anim;

	@Before
	public void startApp() throws Exception {
		TestSupport.newProcess();
		_cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
		_anim = (CoverAnim) _cover.findViewById(R.id.cover_anim);
	}

	@Test
	public void startConfiguresScoreClientAndShowsAnimatedButtons() throws Exception {
		assertArrayEquals(Bubbles2Application._modeTitles,
				ScoreClientManagerSingleton.get().getModes());
		// The intro is still running right after setup; finishIntro brings it to rest.
		assertFalse(_anim.isStable());
		TestSupport.finishIntro(_anim);
		assertTrue(_anim.isStable());
		TestSupport.screenshot(_cover, "target/cover-test.png");
	}

	@Test
	public void musicButtonSwitchesSoundAndEffectsFollow() {
		assertTrue(SoundManagerFactory.getInstance(_cover) instanceof SoundManagerImpl);
		TestSupport.tapButton(_anim, R.id.cover_music_on);
		// The first tap turns sound effects off and the factory then hands out the mock manager;
		// the second tap restores both.
		assertFalse(Preference.isSoundEffectEnable(_cover));
		assertTrue(SoundManagerFactory.getInstance(_cover) instanceof MockSoundManager);
		TestSupport.tapButton(_anim, R.id.cover_music_off);
		assertTrue(Preference.isSoundEffectEnable(_cover));
		assertTrue(SoundManagerFactory.getInstance(_cover) instanceof SoundManagerImpl);
	}

	@Test
	public void soundLoadsAgainAfterItsRelease() {
		SoundManager released = SoundManagerFactory.getInstance(_cover);
		released.release();
		// After a release the factory must build a new manager rather than return the released
		// one.
		assertNotSame(released, SoundManagerFactory.getInstance(_cover));
	}

	@Test
	public void shareSendsTheBundledPicture() {
		TestSupport.tap(_cover.findViewById(R.id.share), 5, 5);
		Intent chooser = shadowOf(_cover).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(_cover.getString(R.string.share_content),
				send.getStringExtra(Intent.EXTRA_TEXT));
		Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// A non-empty file at the stream path shows that the picture was written out before
		// sharing.
		assertTrue(new File(picture.getPath()).length() > 0);
	}

	@Test
	public void moreGamesShowsRecommendationWithAd() {
		TestSupport.tapButton(_anim, R.id.cover_more);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		LinearLayout ad = (LinearLayout) dialog.findViewById(R.id.ad_layout);
		// An AdView as the slot's first child shows the ad was filled in before the dialog showed.
		assertTrue(ad.getChildAt(0) instanceof AdView);
		dialog.findViewById(R.id.r_dlg_download).performClick();
		Intent store = shadowOf(_cover).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market", store.getData().getScheme());
		// The download button also dismisses the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void optionOpensLocalHighScoresWithAd() {
		TestSupport.tapButton(_anim, R.id.cover_option);
		Intent intent = shadowOf(_cover).getNextStartedActivity();
		assertEquals(HighScoresActivity.class.getName(), intent.getComponent().getClassName());
		// "mode" is HighScoresActivity.EXTRA_MODE, and the option button opens mode 0.
		assertEquals(0, intent.getIntExtra("mode", -1));
		// The recorded intent is fed to a real HighScoresActivity, so the ad and local extras are
		// read back as the screen reads them.
		HighScoresActivity scores = Robolectric.buildActivity(HighScoresActivity.class, intent)
				.setup().get();
		// The local extra was true, so the local tab is checked.
		assertTrue(((RadioButton) scores.findViewById(R.id.local_highscores)).isChecked());
		ViewGroup ad = (ViewGroup) scores.findViewById(R.id.ad_layout);
		assertTrue(ad.getChildAt(0) instanceof AdView);
	}

	@Test
	public void startOpensModeChoice() {
		TestSupport.tapButton(_anim, R.id.cover_start);
		assertEquals(ChooseActivity.class.getName(),
				shadowOf(_cover).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shakeReplaysIntro() throws Exception {
		TestSupport.finishIntro(_anim);
		TestSupport.shake();
		assertFalse(_anim.isStable());
	}
}
