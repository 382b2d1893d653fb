/*
 * Robolectric tests of the mode choice screen, each starting from a freshly prepared state. One
 * checks that the three mode buttons start GameActivity with GAME_MODE 0, 1 and 2 in that order.
 * The other checks that a shake after the intro makes the animation unstable again.
 */
package com.melverio.game.bubbles2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melverio.game.bubbles2.game.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooseTest {

	private ChooseActivity _choose;
	private ChooseAnim _anim;

	@Before
	public void open() throws Exception {
		TestSupport.newProcess();
		_choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
		_anim = (ChooseAnim) _choose.findViewById(R.id.choose_anim);
	}

	@Test
	public void eachModeButtonStartsTheGameInItsMode() {
		int[] buttons = { R.id.action, R.id.classic, R.id.endless };
		for (int mode = 0; mode < 3; mode++) {
			TestSupport.tapButton(_anim, buttons[mode]);
			Intent game = shadowOf(_choose).getNextStartedActivity();
			assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
			// The mode index equals the button's place in the array: action 0, classic 1, endless
			// 2.
			assertEquals(mode, game.getIntExtra("GAME_MODE", -1));
		}
	}

	@Test
	public void shakeReplaysIntro() throws Exception {
		TestSupport.finishIntro(_anim);
		TestSupport.shake();
		assertFalse(_anim.isStable());
	}
}
