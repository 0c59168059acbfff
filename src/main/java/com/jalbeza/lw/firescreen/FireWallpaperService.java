/*
 * Runs the fire screen's background as a live wallpaper. Each engine builds a BaseBackground for
 * its surface size from the wallpaper's settings, passes touches to it and paints it through the
 * surface holder. drawFrame is the one drawing path: surface, visibility, touch and settings
 * changes all end in it. While flames exist, it reposts itself on a main-looper handler every
 * FRAME_MILLIS. The visible flag and the current background are the state these callbacks share.
 */
package com.jalbeza.lw.firescreen;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.jalbeza.lw.firescreen.animations.BaseBackground;
import com.jalbeza.lw.firescreen.animations.PrefsTools;

/**
 * The live wallpaper: the fire screen's drawing, configured from the wallpaper's settings. A
 * changed setting builds the background anew, and so clears its marks.
 */
public class FireWallpaperService extends WallpaperService implements Const {
	private static final long FRAME_MILLIS = 40;

	@Override
	public Engine onCreateEngine() {
		return new FireEngine();
	}

	public class FireEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
		private final Handler handler = new Handler(Looper.getMainLooper());
		private final Runnable frame = new Runnable() {
			@Override
			public void run() {
				drawFrame();
			}
		};
		private SharedPreferences prefs;
		private BaseBackground background;
		private int width;
		private int height;
		private boolean visible = false;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
			prefs = PreferenceManager.getDefaultSharedPreferences(FireWallpaperService.this);
			// Unregistered in onDestroy; until then any stored change rebuilds the background.
			prefs.registerOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			prefs.unregisterOnSharedPreferenceChangeListener(this);
			handler.removeCallbacks(frame);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			this.width = width;
			this.height = height;
			// Any size change builds a fresh background, so the cracks and flames drawn so far are
			// lost.
			rebuild();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			visible = false;
			handler.removeCallbacks(frame);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			// Becoming visible draws and restarts the frame loop; becoming hidden makes drawFrame
			// drop the pending frame and return.
			drawFrame();
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			if (background != null) {
				background.touch(event);
				drawFrame();
			}
		}

		/**
		 * Close cracks in the fire settings sets prefCloseCracks: the marks go, and the key is set
		 * back to false.
		 */
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// Resetting the flag is itself a change, so the listener runs again for the same key,
			// now false, and rebuilds a second time.
			if (PREF_CLOSE_CRACKS.equals(key) && sharedPreferences.getBoolean(key, false)) {
				sharedPreferences.edit().putBoolean(PREF_CLOSE_CRACKS, false).apply();
			}
			// Before the first onSurfaceChanged the size is 0, so there is nothing to size a
			// background to yet.
			if (width > 0) {
				rebuild();
			}
		}

		private void rebuild() {
			background = PrefsTools.getConviguredBaseBackground(FireWallpaperService.this, width, height, true);
			drawFrame();
		}

		/** Draws one frame, and while flames burn asks for the next. */
		private void drawFrame() {
			// Dropping the pending frame first keeps at most one queued, even when touches call
			// this between frames.
			handler.removeCallbacks(frame);
			if (!visible || background == null) {
				return;
			}
			SurfaceHolder holder = getSurfaceHolder();
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				background.draw(canvas);
				holder.unlockCanvasAndPost(canvas);
			}
			// Cracks alone need no frames, so the loop stops; the next draw comes from a touch or
			// a visibility change.
			if (background.hasFlames()) {
				handler.postDelayed(frame, FRAME_MILLIS);
			}
		}
	}
}
