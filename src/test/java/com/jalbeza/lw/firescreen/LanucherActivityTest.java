/*
 * Starts the main menu the way Android does: launch() resolves the launch intent that the package
 * manager reports and builds whatever activity class it names with that intent. click() performs a
 * view's click and returns the intent the activity started, if any. The single test walks through
 * the banner area, each button, the close button and back.
 */
package com.jalbeza.lw.firescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.jalbeza.lw.firescreen.activities.FirePreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main menu, started as Android starts it, from the manifest's launcher entry. */
@RunWith(RobolectricTestRunner.class)
public class LanucherActivityTest {
	private static Activity launch() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(main, launcher);
		return controller.setup().get();
	}

	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns, so each click sees only the intent
		// it caused.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void menuOpensSettingsWallpaperAndOtherAppsAndCloses() throws Exception {
		Activity menu = launch();
		// AdsManager.loadAdmobBanner reports a no-fill failure on every call, and the menu is
		// expected to hide the banner container in response.
		assertEquals(View.GONE, menu.findViewById(R.id.layoutBannerContainer).getVisibility());

		assertEquals(FirePreferenceActivity.class.getName(), click(menu, R.id.buttonSettings).getComponent().getClassName());

		Intent wallpaper = click(menu, R.id.buttonSetWallpaper);
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, wallpaper.getAction());
		// The extra must name FireWallpaperService in the menu's own package.
		assertEquals(new ComponentName(menu, "com.jalbeza.lw.firescreen.FireWallpaperService"),
				wallpaper.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

		String url = menu.getString(R.string.url_more_other_apps);
		// The button and the text view must both open the same more-apps URL.
		for (int id : new int[] { R.id.buttonViewMyOtherApps, R.id.textFreeApps }) {
			Intent view = click(menu, id);
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(url, view.getDataString());
		}

		click(menu, R.id.buttonCloseFire);
		assertTrue(menu.isFinishing());
		// The first menu is already finishing, so back is tested on a new launch.
		Activity other = launch();
		other.onBackPressed();
		assertTrue(other.isFinishing());
	}
}
