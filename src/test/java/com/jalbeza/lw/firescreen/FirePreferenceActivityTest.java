/*
 * Robolectric tests of the fire settings, each reaching them as a user does, through the
 * launcher's settings button. They check the values written on first open and that each control
 * stores its value and summary. They also check that flame and crack controls take turns being
 * enabled, how the above and below boxes interact, and which controls close the screen.
 */
package com.jalbeza.lw.firescreen;

import static com.jalbeza.lw.firescreen.PreferenceScreens.choose;
import static com.jalbeza.lw.firescreen.PreferenceScreens.checked;
import static com.jalbeza.lw.firescreen.PreferenceScreens.click;
import static com.jalbeza.lw.firescreen.PreferenceScreens.enabled;
import static com.jalbeza.lw.firescreen.PreferenceScreens.prefs;
import static com.jalbeza.lw.firescreen.PreferenceScreens.slide;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;

import com.jalbeza.lw.firescreen.activities.FirePreferenceActivity;
import com.jalbeza.lw.firescreen.activities.FlamesActivity;
import com.jalbeza.lw.firescreen.activities.LanucherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The fire settings. */
@RunWith(RobolectricTestRunner.class)
public class FirePreferenceActivityTest {
	private static FirePreferenceActivity open() {
		LanucherActivity menu = Robolectric.buildActivity(LanucherActivity.class).setup().get();
		menu.findViewById(R.id.buttonSettings).performClick();
		// The intent the settings button started is used to build the real settings activity.
		Intent settings = shadowOf(menu).getNextStartedActivity();
		return (FirePreferenceActivity) Robolectric.buildActivity(FirePreferenceActivity.class, settings).setup().get();
	}

	@Test
	public void opensWithDefaultsAndStoresEachControl() {
		FirePreferenceActivity settings = open();
		SharedPreferences prefs = prefs();
		// Opening the screen alone has written every default; the fallbacks chosen here would fail
		// the test if a key were absent.
		assertEquals("4", prefs.getString("prefCrackType", null));
		assertEquals("4", prefs.getString("prefCrackTypeWallpaper", null));
		assertEquals("#000000", prefs.getString("prefBackgroundColor", null));
		for (String key : new String[] { "prefVolume", "prefVolumeWallpaper", "prefCrackSize", "prefCrackSizeWallpaper" }) {
			assertEquals(key, 100, prefs.getInt(key, 0));
		}
		assertTrue(prefs.getBoolean("prefSound", false) && prefs.getBoolean("prefSoundWallpaper", false));
		assertTrue(prefs.getBoolean("prefCreateOwn", false));
		assertFalse(prefs.getBoolean("prefDrawFlames", true) || prefs.getBoolean("prefCrackAbove", true));
		// Each list's summary is the label of its stored value: "4" reads Heavy.
		assertEquals("Heavy", settings.findPreference("cracks_types").getSummary());
		assertEquals("Black", settings.findPreference("background_color").getSummary());
		assertEquals("Small", settings.findPreference("draw_flames_size").getSummary());
		assertEquals(settings.getString(R.string.label_other_apps), settings.findPreference("other_apps").getTitle());
		// The other-apps link opens its url with a view intent.
		click(settings, "other_apps");
		Intent link = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(settings.getString(R.string.url_more_other_apps), link.getDataString());

		// From here each control is changed once, and the stored values are checked below.
		click(settings, "sound");
		click(settings, "draw_puff");
		// Index 0 of the crack types stores "1", shown as Light.
		choose(settings, "cracks_types", 0);
		// Index 2 of the colours stores #000040, shown as Dark blue.
		choose(settings, "background_color", 2);
		slide(settings, "size_of_cracks", 35);
		slide(settings, "volume", 40);
		click(settings, "draw_flames");
		click(settings, "draw_snake");
		// Index 2 of the flame sizes stores big.
		choose(settings, "draw_flames_size", 2);
		assertFalse(prefs.getBoolean("prefSound", true));
		assertTrue(prefs.getBoolean("prefDrawByPuff", false));
		assertEquals("1", prefs.getString("prefCrackType", null));
		assertEquals("Light", settings.findPreference("cracks_types").getSummary());
		assertEquals("#000040", prefs.getString("prefBackgroundColor", null));
		assertEquals("Dark blue", settings.findPreference("background_color").getSummary());
		assertEquals(35, prefs.getInt("prefCrackSize", 0));
		assertEquals(40, prefs.getInt("prefVolume", 0));
		assertTrue(prefs.getBoolean("prefDrawFlames", false));
		assertTrue(prefs.getBoolean("prefSnake", false));
		assertEquals("big", prefs.getString("prefFlameSize", null));
		assertEquals("Big", settings.findPreference("draw_flames_size").getSummary());
	}

	@Test
	public void flamesSwapTheEnabledControls() {
		FirePreferenceActivity settings = open();
		String[] crackControls = { "size_of_cracks", "cracks_types", "draw_puff" };
		String[] flameControls = { "draw_flames_size", "draw_snake" };
		// Flames are off by default, so the first click turns them on and the second turns them
		// off again.
		for (boolean flames : new boolean[] { true, false }) {
			click(settings, "draw_flames");
			for (String key : crackControls) {
				assertEquals(key, !flames, enabled(settings, key));
			}
			for (String key : flameControls) {
				assertEquals(key, flames, enabled(settings, key));
			}
		}
	}

	@Test
	public void aboveUnchecksBelowAndBelowSetsTheWallpaper() {
		FirePreferenceActivity settings = open();
		((CheckBoxPreference) settings.findPreference("cracks_below")).setChecked(true);
		// With below checked to start, clicking above stores the flag, unchecks below and disables
		// the colour, which the background skips drawing while above is set.
		click(settings, "cracks_above");
		assertTrue(prefs().getBoolean("prefCrackAbove", false));
		assertFalse(checked(settings, "cracks_below"));
		assertFalse(enabled(settings, "background_color"));
		click(settings, "cracks_above");
		assertTrue(enabled(settings, "background_color"));

		((CheckBoxPreference) settings.findPreference("cracks_below")).setChecked(true);
		// Below is checked again, then clicked: it unchecks and above is checked in its place.
		click(settings, "cracks_below");
		assertTrue(checked(settings, "cracks_above") && prefs().getBoolean("prefCrackAbove", false));
		assertFalse(enabled(settings, "background_color"));

		// Checking below opens the live wallpaper picker, clears both boxes and the stored flag,
		// and closes the settings.
		click(settings, "cracks_below");
		Intent wallpaper = shadowOf(settings).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, wallpaper.getAction());
		assertFalse(checked(settings, "cracks_below") || checked(settings, "cracks_above"));
		assertFalse(prefs().getBoolean("prefCrackAbove", true));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void closeCracksStartAndBackCloseTheScreen() {
		FirePreferenceActivity settings = open();
		// The close-cracks button stores prefCloseCracks and closes the settings; the wallpaper
		// engine's listener then clears its marks.
		click(settings, "button");
		assertTrue(prefs().getBoolean("prefCloseCracks", false));
		assertTrue(settings.isFinishing());

		settings = open();
		// Gallery mode is stored first, to show that starting the fire screen switches own drawing
		// back on.
		prefs().edit().putBoolean("prefCreateOwn", false).apply();
		click(settings, "buttonStartBrokenGlass");
		assertTrue(settings.isFinishing());
		assertEquals(FlamesActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(prefs().getBoolean("prefCreateOwn", false));

		settings = open();
		// Back also closes the settings.
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
	}
}
