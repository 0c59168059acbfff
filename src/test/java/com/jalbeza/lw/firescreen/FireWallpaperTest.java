/*
 * Robolectric tests of the live wallpaper engine and of the settings activity its manifest entry
 * names. engine builds a real engine around a proxy SurfaceHolder whose canvas draws into the
 * surface bitmap. It then calls create, surface created, surface changed and visible in that
 * order. The tests read the pixel at (X, Y) after touches and setting changes, and count locked
 * canvases across idled looper time.
 */
package com.jalbeza.lw.firescreen;

import static com.jalbeza.lw.firescreen.PreferenceScreens.bar;
import static com.jalbeza.lw.firescreen.PreferenceScreens.choose;
import static com.jalbeza.lw.firescreen.PreferenceScreens.checked;
import static com.jalbeza.lw.firescreen.PreferenceScreens.click;
import static com.jalbeza.lw.firescreen.PreferenceScreens.enabled;
import static com.jalbeza.lw.firescreen.PreferenceScreens.prefs;
import static com.jalbeza.lw.firescreen.PreferenceScreens.slide;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.preference.PreferenceActivity;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

/** The live wallpaper and its settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FireWallpaperTest {
	/**
	 * A point inside the 200 x 300 surface where touches land and pixels are read.
	 */
	private static final int X = 100, Y = 150;
	private Bitmap surface;
	/**
	 * Counts lockCanvas calls, one for each drawn frame.
	 */
	private int frames = 0;

	/** The wallpaper entry of the manifest, as the wallpaper picker finds it. */
	private static ResolveInfo wallpaperEntry() {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName());
		// The first service answering the wallpaper action in this package; engine then checks it
		// is FireWallpaperService behind the bind-wallpaper permission.
		return app.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA).get(0);
	}

	/** The engine of the wallpaper, visible on a 200 x 300 surface backed by a bitmap. */
	private FireWallpaperService.FireEngine engine() {
		ResolveInfo entry = wallpaperEntry();
		assertEquals(FireWallpaperService.class.getName(), entry.serviceInfo.name);
		assertEquals(Manifest.permission.BIND_WALLPAPER, entry.serviceInfo.permission);
		surface = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
		final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> {
					// Every other holder call, unlockCanvasAndPost included, returns null and does
					// nothing, so what was drawn stays in the bitmap.
					if (!method.getName().equals("lockCanvas")) {
						return null;
					}
					frames++;
					return new Canvas(surface);
				});
		FireWallpaperService service = Robolectric.setupService(FireWallpaperService.class);
		// getSurfaceHolder is overridden so that drawFrame locks the proxy's canvas.
		FireWallpaperService.FireEngine engine = service.new FireEngine() {
			@Override
			public SurfaceHolder getSurfaceHolder() {
				return holder;
			}
		};
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		// Matches the bitmap's size; the engine builds its background here.
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 200, 300);
		// Visible, so the first frame is drawn before the engine is returned.
		engine.onVisibilityChanged(true);
		return engine;
	}

	private static void touch(FireWallpaperService.FireEngine engine, int action, float x) {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, Y, 0));
	}

	@Test
	public void theWallpaperDrawsItsColourAndTouchesCrackIt() {
		// Stored before engine so that the background is built with this colour.
		prefs().edit().putString("prefBackgroundColor", "#400000").apply();
		FireWallpaperService.FireEngine engine = engine();
		assertEquals(0xFF400000, surface.getPixel(X, Y));
		touch(engine, MotionEvent.ACTION_DOWN, X);
		// Each crack ray starts at the touch point with a 3-pixel white stroke, so the touched
		// pixel changes.
		assertNotEquals(0xFF400000, surface.getPixel(X, Y));
	}

	@Test
	public void galleryCloseCracksAndFlameFrames() {
		prefs().edit().putBoolean("prefCreateOwn", false).putString("prefGallery", "gallery_lagoon").apply();
		FireWallpaperService.FireEngine engine = engine();
		// The lagoon picture stretched over the surface gives this colour at (X, Y).
		assertEquals(0xFF008080, surface.getPixel(X, Y));
		touch(engine, MotionEvent.ACTION_DOWN, X);
		assertNotEquals(0xFF008080, surface.getPixel(X, Y));
		// Setting the flag rebuilds the background, so the crack goes, and the listener stores
		// false again; idling runs the queued listener calls.
		prefs().edit().putBoolean("prefCloseCracks", true).apply();
		ShadowLooper.idleMainLooper();
		assertEquals(0xFF008080, surface.getPixel(X, Y));
		assertFalse(prefs().getBoolean("prefCloseCracks", true));

		// Own drawing with flames rebuilds the background again; the down touch now leaves a
		// flame, which keeps frames coming.
		prefs().edit().putBoolean("prefCreateOwn", true).putBoolean("prefDrawFlames", true).apply();
		touch(engine, MotionEvent.ACTION_DOWN, X);
		int touched = frames;
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		// 200 ms at 40 ms a frame allows five frames; asking for four leaves slack for timing.
		assertTrue(frames >= touched + 4);
		engine.onVisibilityChanged(false);
		int hidden = frames;
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		// Once hidden, the engine drops its pending frame, and no more canvases are locked.
		assertEquals(hidden, frames);
	}

	@Test
	public void theSettingsOpenFromTheWallpaperAndStoreEachControl() throws Exception {
		// Stored first to check that the bar opens at the stored value, not at 100.
		prefs().edit().putInt("prefVolumeWallpaper", 60).apply();
		// The settings activity comes from the wallpaper metadata, as the wallpaper picker finds
		// it.
		String settingsName = new WallpaperInfo(RuntimeEnvironment.getApplication(), wallpaperEntry()).getSettingsActivity();
		PreferenceActivity settings = (PreferenceActivity) Robolectric
				.buildActivity(Class.forName(settingsName).asSubclass(PreferenceActivity.class)).setup().get();
		SharedPreferences prefs = prefs();
		assertTrue(checked(settings, "create_own") && !checked(settings, "enable_gallery"));
		assertEquals("Heavy", settings.findPreference("cracks_types_wallpaper").getSummary());
		assertEquals("Black", settings.findPreference("background_color").getSummary());
		assertEquals("Small", settings.findPreference("draw_flames_size").getSummary());
		assertEquals(60, bar(settings, "volume_wallpaper").getProgress());

		// Gallery mode unchecks own drawing and disables every own-drawing control.
		click(settings, "enable_gallery");
		assertFalse(prefs.getBoolean("prefCreateOwn", true) || checked(settings, "create_own"));
		for (String key : new String[] { "sound_wallpaper", "volume_wallpaper", "size_of_cracks_wallpaper",
				"cracks_types_wallpaper", "background_color", "draw_flames", "draw_snake", "draw_flames_size" }) {
			assertFalse(key, enabled(settings, key));
		}
		// Index 1 of the gallery list stores gallery_lagoon.
		choose(settings, "gallery", 1);
		assertEquals("gallery_lagoon", prefs.getString("prefGallery", null));
		assertEquals("Lagoon", settings.findPreference("gallery").getSummary());

		// Own drawing back on unchecks the gallery and disables the gallery list; the snake stays
		// disabled while flames are off.
		click(settings, "create_own");
		assertTrue(prefs.getBoolean("prefCreateOwn", false) && !checked(settings, "enable_gallery"));
		assertFalse(enabled(settings, "gallery") || enabled(settings, "draw_snake"));
		click(settings, "sound_wallpaper");
		slide(settings, "volume_wallpaper", 30);
		slide(settings, "size_of_cracks_wallpaper", 45);
		// Index 1 of the wallpaper crack types stores "2".
		choose(settings, "cracks_types_wallpaper", 1);
		// Index 3 of the colours stores #004000, shown as Dark green.
		choose(settings, "background_color", 3);
		// Turning flames on disables the wallpaper crack controls.
		click(settings, "draw_flames");
		assertFalse(enabled(settings, "size_of_cracks_wallpaper") || enabled(settings, "cracks_types_wallpaper"));
		click(settings, "draw_snake");
		// Index 1 of the flame sizes stores medium.
		choose(settings, "draw_flames_size", 1);
		assertFalse(prefs.getBoolean("prefSoundWallpaper", true));
		assertEquals(30, prefs.getInt("prefVolumeWallpaper", 0));
		assertEquals(45, prefs.getInt("prefCrackSizeWallpaper", 0));
		assertEquals("2", prefs.getString("prefCrackTypeWallpaper", null));
		assertEquals("Dark green", settings.findPreference("background_color").getSummary());
		assertEquals("#004000", prefs.getString("prefBackgroundColor", null));
		assertTrue(prefs.getBoolean("prefDrawFlames", false) && prefs.getBoolean("prefSnake", false));
		assertEquals("medium", prefs.getString("prefFlameSize", null));

		settings.onBackPressed();
		assertTrue(settings.isFinishing());
	}
}
