/*
 * Finds the launcher activity through the package manager's launch intent and builds it with that
 * intent. It then draws the decor view forty times into one bitmap and saves it. The finally block
 * stops the server even if a step throws.
 */
package com.melverio.game.bubbles2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import scoreserver.ScoreServerStandIn;

/**
 * The start (README): runs the app as Android does, the Application from the manifest and then
 * its launcher activity, with the score server stand-in running, and saves what the screen shows
 * as target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		ScoreServerStandIn server = new ScoreServerStandIn();
		server.start();
		try {
			android.app.Application app = RuntimeEnvironment.getApplication();
			// The launch intent names the manifest's launcher activity by class name.
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// Class.forName gives Class<?>, so the cast to an Activity class is unchecked.
			@SuppressWarnings("unchecked")
			Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch
					.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
			View screen = activity.getWindow().getDecorView();
			// The size comes from the decor view laid out by setup(), and createBitmap throws if
			// either size is zero.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
					Bitmap.Config.ARGB_8888);
			// One frame a draw, as the screen's redraw thread asks for them, until the intro ends.
			for (int frame = 0; frame < 40; frame++) {
				screen.draw(new Canvas(bitmap));
			}
			TestSupport.save(bitmap, "target/start.png");
			System.out.println("started " + launcher.getName() + "; screen saved as target/start.png");
		} finally {
			server.stop();
		}
	}
}
