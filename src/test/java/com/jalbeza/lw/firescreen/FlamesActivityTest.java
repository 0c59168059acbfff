/*
 * Robolectric tests drive FlamesActivity through saved preferences, touches, fake microphone
 * input, the back dialog, the permission flow and the accelerometer. They judge each result by
 * rendering the crack view into a bitmap and reading its pixels. Every test writes the default
 * SharedPreferences before start(). Values carry over to later start() calls in the same test.
 * grant() must come before start(), because a screen without both permissions draws nothing.
 */
package com.jalbeza.lw.firescreen;

import static com.jalbeza.lw.firescreen.PreferenceScreens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.jalbeza.lw.firescreen.activities.FirePreferenceActivity;
import com.jalbeza.lw.firescreen.activities.FlamesActivity;
import com.jalbeza.lw.firescreen.activities.LanucherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The fire screen and its scare mode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlamesActivityTest {
	/**
	 * The point where touches land and where pixels are read, so it must lie inside the crack
	 * view's laid-out size.
	 */
	private static final int X = 100, Y = 150;

	/**
	 * Grants both permissions on the application shadow. The permission test shows that without
	 * them a touch leaves the view transparent.
	 */
	private static void grant() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.RECORD_AUDIO);
	}

	private static FlamesActivity start() {
		// setup() runs create, start, postCreate, resume and visible, so the activity reads
		// preferences as they stand at this call.
		return Robolectric.buildActivity(FlamesActivity.class).setup().get();
	}

	private static View fire(FlamesActivity activity) {
		return activity.findViewById(R.id.crackView);
	}

	private static Bitmap draw(FlamesActivity activity) {
		View view = fire(activity);
		// Each call gives a new bitmap sized to the view, so a drawing taken before an action can
		// be compared with one taken after.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static void touch(FlamesActivity activity, int action, float x, float y) {
		// Down time, event time and meta state are all 0; only the action and position matter to
		// these tests.
		fire(activity).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void aTouchCracksTheBackground() {
		grant();
		prefs().edit().putString("prefBackgroundColor", "#004000").apply();
		FlamesActivity screen = start();
		// The colour "#004000" is expected back as the opaque pixel 0xFF004000 before any touch;
		// after the touch the pixel differs, and exactly one tone has been played.
		assertEquals(0xFF004000, draw(screen).getPixel(X, Y));
		touch(screen, MotionEvent.ACTION_DOWN, X, Y);
		assertNotEquals(0xFF004000, draw(screen).getPixel(X, Y));
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
	}

	@Test
	public void flamesSnakeSoundAndAbove() {
		grant();
		prefs().edit().putBoolean("prefDrawFlames", true).putBoolean("prefSound", false).apply();
		FlamesActivity screen = start();
		touch(screen, MotionEvent.ACTION_DOWN, X, Y);
		// The finger goes down at X and moves 120 px right. With flames on, the pixel just above
		// the start is 0xFFFFD000 and the one above the end stays black.
		touch(screen, MotionEvent.ACTION_MOVE, X + 120, Y);
		assertEquals(0xFFFFD000, draw(screen).getPixel(X, Y - 2));
		assertEquals(0xFF000000, draw(screen).getPixel(X + 120, Y - 2));
		assertEquals(0, ShadowToneGenerator.getPlayedTones().size());

		// prefDrawFlames and prefSound stay as set above, so this screen adds snake and
		// crack-above to them. The flame is then expected above the end point, and the top-left
		// pixel is expected transparent.
		prefs().edit().putBoolean("prefSnake", true).putBoolean("prefCrackAbove", true).apply();
		screen = start();
		touch(screen, MotionEvent.ACTION_DOWN, X, Y);
		touch(screen, MotionEvent.ACTION_MOVE, X + 120, Y);
		Bitmap drawn = draw(screen);
		assertEquals(0xFFFFD000, drawn.getPixel(X + 120, Y - 2));
		assertEquals(0, drawn.getPixel(0, 0));
	}

	private static int crackPixels(String type, int size) {
		prefs().edit().putString("prefCrackType", type).putInt("prefCrackSize", size).apply();
		FlamesActivity screen = start();
		touch(screen, MotionEvent.ACTION_DOWN, X, Y);
		Bitmap drawn = draw(screen);
		int count = 0;
		for (int x = 0; x < drawn.getWidth(); x++) {
			for (int y = 0; y < drawn.getHeight(); y++) {
				// Counts every pixel that is not opaque black over the whole width by height, so a
				// crack with more or longer rays gives a larger count.
				count += drawn.getPixel(x, y) == 0xFF000000 ? 0 : 1;
			}
		}
		return count;
	}

	@Test
	public void theCrackTypeSetsTheRaysAndTheSizeTheirLength() {
		grant();
		// heavy is the count for type "5" at size 100. Type "1" at the same size, or type "5" at
		// size 30, must each reach less than half of it.
		int heavy = crackPixels("5", 100);
		assertTrue(crackPixels("1", 100) < heavy / 2);
		assertTrue(crackPixels("5", 30) < heavy / 2);
	}

	private static boolean cracksAfterSound(final short level) throws InterruptedException {
		// Every read fills the requested span with one constant level and sleeps 20 ms. The 200 ms
		// wait below therefore lets roughly ten buffers reach the activity before the main looper
		// runs their posted work.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				Arrays.fill(buffer, offset, offset + size, level);
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return 0;
				}
				return size;
			}
		});
		ActivityController<FlamesActivity> controller = Robolectric.buildActivity(FlamesActivity.class).setup();
		Bitmap before = draw(controller.get());
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		boolean cracked = !before.sameAs(draw(controller.get()));
		// Pausing ends this screen's recording before the next call installs a new source.
		controller.pause();
		return cracked;
	}

	@Test
	public void aPuffIntoTheMicrophoneCracksTheScreen() throws InterruptedException {
		grant();
		prefs().edit().putBoolean("prefDrawByPuff", true).apply();
		// A level of 500 must leave the screen unchanged and 3000 must crack it, so the puff
		// threshold lies between the two.
		assertFalse(cracksAfterSound((short) 500));
		assertTrue(cracksAfterSound((short) 3000));
	}

	@Test
	public void backOffersFourActions() {
		grant();
		String[] expected = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.dialog_actions);
		// Each item gets a new screen, because items 1 and 3 finish theirs. Item 0 starts nothing
		// and stays, 1 opens settings and finishes, 2 opens the live wallpaper chooser and stays,
		// and 3 returns to the launcher with ACTION_FROM_CRACS and finishes.
		for (int which = 0; which < 4; which++) {
			FlamesActivity screen = start();
			screen.onBackPressed();
			ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals(4, dialog.getItems().length);
			assertEquals(expected[which], dialog.getItems()[which]);
			dialog.clickOnItem(which);
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(which == 1 || which == 3, screen.isFinishing());
			if (which == 0) {
				assertNull(next);
			} else if (which == 1) {
				assertEquals(FirePreferenceActivity.class.getName(), next.getComponent().getClassName());
			} else if (which == 2) {
				assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, next.getAction());
			} else {
				assertEquals(LanucherActivity.class.getName(), next.getComponent().getClassName());
				assertEquals(Const.ACTION_FROM_CRACS, next.getAction());
			}
		}
	}

	@Test
	public void withoutPermissionsItAsksAndDrawsAfterTheGrant() {
		// There is no grant() here, so setup makes the activity ask, and RECORD_AUDIO is expected
		// second in its request.
		ActivityController<FlamesActivity> controller = Robolectric.buildActivity(FlamesActivity.class).setup();
		FlamesActivity screen = controller.get();
		String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
		assertEquals(Manifest.permission.RECORD_AUDIO, asked[1]);
		touch(screen, MotionEvent.ACTION_DOWN, X, Y);
		// Before the grant a touch draws nothing, so the pixel stays 0.
		assertEquals(0, draw(screen).getPixel(X, Y));
		grant();
		// The answer uses request code 201, and both results are 0, the value of
		// PERMISSION_GRANTED. After the looper runs, the screen is read again from the controller
		// and now draws an opaque black background.
		screen.onRequestPermissionsResult(201, asked, new int[] { 0, 0 });
		ShadowLooper.idleMainLooper();
		screen = controller.get();
		assertEquals(0xFF000000, draw(screen).getPixel(X, Y));
	}

	@Test
	public void scareModeCracksFiveTimesAndAShakeEndsIt() {
		grant();
		ActivityController<FlamesActivity> controller = Robolectric.buildActivity(FlamesActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FlamesActivity.class).putExtra(Const.RANDOM_MODE, true));
		// Only create runs first, so the accelerometer exists before the rest of the lifecycle.
		// The window is then expected to ignore touches.
		FlamesActivity screen = controller.create().get();
		SensorManager sensors = (SensorManager) screen.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		controller.start().postCreate(null).resume().visible();
		assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);

		// At 2900 ms a random, non-black background is expected.
		ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
		Bitmap last = draw(screen);
		assertNotEquals("a random background", 0xFF000000, last.getPixel(0, 0));
		for (int second = 3; second <= 8; second++) {
			// The first step moves the clock 100 ms to reach 3 s, and each later step moves it 1
			// s. The frames at 3 to 7 s must each differ from the previous one, which makes five
			// cracks, and the frame at 8 s must not.
			ShadowLooper.idleMainLooper(second == 3 ? 100 : 1000, TimeUnit.MILLISECONDS);
			Bitmap now = draw(screen);
			assertEquals("at " + second + " s", second <= 7, !now.sameAs(last));
			last = now;
		}

		// A reading of gravity alone has a magnitude of 1 g and must not end the screen. The next
		// reading, {30, 25, 9}, is about 40.1 m/s², or roughly 4.1 g, and must finish the screen
		// and start the launcher.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, SensorManager.GRAVITY_EARTH }).build());
		assertFalse(screen.isFinishing());
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 30, 25, 9 }).build());
		assertTrue(screen.isFinishing());
		assertEquals(LanucherActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
