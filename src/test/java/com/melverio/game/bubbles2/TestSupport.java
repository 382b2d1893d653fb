/*
 * Test-side helpers. newProcess resets app statics and adds an accelerometer. shake and tap feed
 * in sensor and touch events. waitFor pumps the main looper while work finishes on other threads.
 * Surface runs the game view's draw thread on a bitmap whose clock advance shifts. Tests call
 * newProcess first in @Before, then build activities, then attach a Surface after setup. get and
 * set read and write private fields by reflection for all of these.
 */
package com.melverio.game.bubbles2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melverio.game.Texture;
import com.melverio.game.basic.AbstractGame;
import com.melverio.game.basic.BasicGameView;
import com.melverio.game.basic.BitmapFactory;
import com.melverio.game.bubbles2.game.Game;
import com.melverio.game.bubbles2.game.GameActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * What the host does for the app under Robolectric: sensors, touches, the surface and the clock
 * of the draw thread, screenshots; and the statics that outlive a test in the shared sandbox.
 */
public class TestSupport {

	/**
	 * Statics that would start empty in a new process.
	 */
	public static void newProcess() throws Exception {
		set(Preference.class, null, "_preferences", null);
		set(com.melverio.game.basic.sound.SoundManagerImpl.class, null, "INSTANCE", null);
		// Each texture drops its bitmap, so none is left over from an earlier test's
		// configuration.
		for (Texture t : (Texture[]) get(BitmapFactory.class, null, "_textures")) {
			t._bitmap = null;
		}
		((java.util.Map<?, ?>) get(com.melverio.game.basic.BitmapRes.class, null, "_cache")).clear();
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// Adds the accelerometer so that getDefaultSensor in shake finds one.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/**
	 * Two accelerometer readings 510 ms apart, the second far from the first: a shake.
	 */
	public static void shake() throws InterruptedException {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensor).setValues(new float[] { 0, 0, 9.8f }).build());
		// Real time passes between the two readings, and the second moves every axis, from (0, 0,
		// 9.8) to (30, 20, -9.8).
		Thread.sleep(510);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensor).setValues(new float[] { 30, 20, -9.8f }).build());
	}

	/**
	 * A press and release at (x, y) in the view's pixels.
	 */
	public static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The up follows the down by 50 ms at the same point, with no meta state, and both events
		// are recycled once dispatched.
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		view.dispatchTouchEvent(down);
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
		view.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
	}

	/**
	 * Taps the anim's button whose id is given, at its logical centre times the anim's scale.
	 */
	public static void tapButton(AbstractAnim anim, int id) {
		// Button positions are logical, and multiplying them by getScale gives the anim's pixels.
		for (RockButton b : anim._buttons) {
			if (b._id == id) {
				tap(anim, b.x * anim.getScale(), b.y * anim.getScale());
				return;
			}
		}
		// An unknown id fails the test.
		throw new AssertionError("no button " + id);
	}

	/**
	 * Runs the anim's intro to its end, as its redraws do.
	 */
	public static void finishIntro(AbstractAnim anim) {
		// A 320 × 480 canvas, rendered forty times, one render per frame.
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 40; i++) {
			anim.onRender(canvas);
		}
	}

	/**
	 * Runs the main thread's messages until the condition holds, as work ends on other threads.
	 */
	public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// Up to 200 rounds, each sleeping 25 ms, so at least 5 s pass before it fails. The
		// condition is checked after each idle, so one that is already true returns at once.
		for (int i = 0; i < 200; i++) {
			idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}

	public static void idleMainLooper() {
		// Runs all messages now due on the main looper, on the test thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void screenshot(Activity activity, String file) throws IOException {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		save(bitmap, file);
	}

	public static void save(Bitmap bitmap, String file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * Plays the surface's part: a surface whose canvas is a bitmap, handed to the game view as
	 * Android does when the surface is created, so the view's real BasicDrawThread runs the game.
	 */
	public static class Surface extends ShadowSurfaceView.FakeSurfaceHolder {
		public final Bitmap bitmap;
		private final BasicGameView _view;
		public final Game game;

		public Surface(GameActivity activity) throws Exception {
			_view = (BasicGameView) activity.findViewById(R.id.game_area);
			// createBitmap rejects a zero width or height, so a view not yet laid out still gets a
			// 1 × 1 bitmap.
			bitmap = Bitmap.createBitmap(Math.max(1, _view.getWidth()),
					Math.max(1, _view.getHeight()), Bitmap.Config.ARGB_8888);
			game = (Game) get(GameActivity.class, activity, "_game");
			// Called last, once bitmap and game are set, because the draw thread it starts calls
			// lockCanvas.
			_view.surfaceCreated(this);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			// Every frame draws into the same bitmap, so posting needs no work and the bitmap
			// always holds the latest frame.
			return new Canvas(bitmap);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}

		public void destroy() {
			_view.surfaceDestroyed(this);
		}

		/**
		 * Moves the game's clock on by ms at its next frame, then waits for a few frames.
		 */
		public void advance(long ms) throws Exception {
			// Pushing the mark back by ms makes the game count ms more elapsed: with
			// advance(1000), a mark of 10,000 becomes 9,000. The lock is the game's monitor, so
			// the shift does not interleave with code that also synchronizes on the game.
			synchronized (game) {
				// The field is declared on AbstractGame, and getDeclaredField looks only at the
				// class it is called on.
				Field mark = AbstractGame.class.getDeclaredField("_prevMarkForTotal");
				mark.setAccessible(true);
				mark.setLong(game, mark.getLong(game) - ms);
			}
			// 200 ms of real time lets the draw thread run frames with the new clock.
			Thread.sleep(200);
		}

		public int[] tools() throws Exception {
			// Both methods return the game's live arrays, so writes to them change the board in
			// play.
			return (int[]) get(Game.class, game, "_tools_location");
		}

		public int[] board() throws Exception {
			return ((com.melverio.game.bubbles2.sprite.Square) get(Game.class, game, "_square"))
					.getColorLocation();
		}
	}

	public static Object get(Class<?> type, Object target, String name) throws Exception {
		// getDeclaredField finds only fields declared on type itself, not inherited ones. target
		// is null for static fields.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	public static void set(Class<?> type, Object target, String name, Object value)
			throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}
}
