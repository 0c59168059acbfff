/*
 * Builds the live wallpaper settings screen from the wallpaper_settings XML and keeps a second
 * copy of each choice in the default SharedPreferences under its own pref key. onCreate finds each
 * preference by key, attaches a change listener, seeds some widgets from the stored copies, and
 * finally sets which controls are enabled. Each listener writes its value and may then refresh a
 * summary or the enabled states. The create-own and enable-gallery checkboxes are kept opposite:
 * both write prefCreateOwn and flip the other box. updateControlStatuses then enables either the
 * gallery picker or the custom-look controls, and updateDrawFlameStatuses splits the custom-look
 * controls between crack options and flame options.
 */
package com.jalbeza.lw.firescreen.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.util.Log;

import com.camocode.android.ads.ActionAdListener;
import com.camocode.android.crosspromo.AdLocations;
import com.camocode.android.crosspromo.DownloadAdsRx;
import com.jalbeza.lw.firescreen.Const;
import com.jalbeza.lw.firescreen.R;
import com.jalbeza.lw.firescreen.animations.BaseBackgroundPrefs;
import com.jalbeza.lw.firescreen.animations.PrefsTools;
import com.jalbeza.lw.firescreen.preferences.CustomListPreference;
import com.jalbeza.lw.firescreen.preferences.IconLinkPreferenceGreen;

/**
 * Preferences for the settings of a live wallpaper
 * created in the application
 * 
 */
public class FireWallpaperPreferenceActivity extends BasePreferenceActivity implements Const {
	/**
	 * These references are filled only in onCreate. The listeners and the update methods
	 * dereference them, so none of those may run before onCreate has looked them all up.
	 */
	private IconLinkPreferenceGreen otherApps;
	private CheckBoxPreference soundPreference;
	private Preference volumePreference;
	private Preference sizePreference;
	private Preference typePreference;
	private Preference colorPreference;
	private CheckBoxPreference drawFlamesPreference;
	private Preference drawFlamesSizePreference;
	private CheckBoxPreference createOwnPreference;
	private CheckBoxPreference enableGalleryPreference;
	private CheckBoxPreference drawSnakePreference;

	private Preference galleryPreference;

	/**
	 * Writes the new value to prefCreateOwn with a synchronous commit, then applies the enabled
	 * states and sets the gallery box to the opposite value. setChecked does not call change
	 * listeners, so this listener and the gallery listener do not trigger each other.
	 */
	private OnPreferenceChangeListener createOwnPreferenceListener = new OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			Log.d("PREFS", "New Value CracksAbove: " + newValue);
			if (newValue instanceof Boolean) {
				Boolean result = (Boolean) newValue;
				PreferenceManager.getDefaultSharedPreferences(FireWallpaperPreferenceActivity.this).edit()
						.putBoolean("prefCreateOwn", result).commit();
				updateControlStatuses(result);
				enableGalleryPreference.setChecked(!result);
			}
			return true;
		}
	};

	/**
	 * Mirrors the create-own listener with the value inverted. For example, newValue true stores
	 * prefCreateOwn as false, disables the custom controls and unchecks create-own.
	 */
	private OnPreferenceChangeListener enableGalleryPreferenceListener = new OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			Log.d("PREFS", "New Value enable gallery: " + newValue);
			if (newValue instanceof Boolean) {
				Boolean result = (Boolean) newValue;
				PreferenceManager.getDefaultSharedPreferences(FireWallpaperPreferenceActivity.this).edit()
						.putBoolean("prefCreateOwn", !result).commit();
				updateControlStatuses(!result);
				createOwnPreference.setChecked(!result);
			}
			return true;
		}
	};

	/**
	 * Stores the volume only when the widget delivers an Integer; other value types are ignored
	 * but still accepted by returning true. apply writes in the background, unlike the commit used
	 * by most of the other listeners.
	 */
	private OnPreferenceChangeListener volumePreferenceListener = new OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			Log.d("PREFS", "New Value volume: " + newValue);
			if (newValue instanceof Integer) {
				Integer value = (Integer) newValue;
				PreferenceManager.getDefaultSharedPreferences(FireWallpaperPreferenceActivity.this).edit()
						.putInt("prefVolumeWallpaper", value).apply();
			}
			return true;
		}
	};

	/**
	 * Same pattern as the volume listener, but for prefCrackSizeWallpaper.
	 */
	private OnPreferenceChangeListener sizePreferenceListener = new OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			Log.d("PREFS", "New Value crackSize: " + newValue);
			if (newValue instanceof Integer) {
				Integer value = (Integer) newValue;
				PreferenceManager.getDefaultSharedPreferences(FireWallpaperPreferenceActivity.this).edit()
						.putInt("prefCrackSizeWallpaper", value).apply();
			}
			return true;
		}
	};

	/**
	 * List values are stored as strings through toString, so newValue must not be null. The
	 * summary is then refreshed to the label of the matching entry.
	 */
	private OnPreferenceChangeListener flameSizePreferenceListener = new OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			Log.d("firescreen", "New draw flames size: " + newValue);
			PreferenceManager.getDefaultSharedPreferences(FireWallpaperPreferenceActivity.this).edit()
					.putString("prefFlameSize", newValue.toString()).commit();
			setLabelForCutomListPreferenece(preference, newValue);
			return true;
		}
	};

	private OnPreferenceChangeListener typePreferenceListener = new OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			Log.d("firescreen", "New Value Type: " + newValue);
			PreferenceManager.getDefaultSharedPreferences(FireWallpaperPreferenceActivity.this).edit()
					.putString("prefCrackTypeWallpaper", newValue.toString()).commit();
			setLabelForCutomListPreferenece(preference, newValue);
			return true;
		}
	};

	/**
	 * Choosing a gallery image also forces prefCrackAbove to false, and both keys are written in
	 * one apply.
	 */
	private OnPreferenceChangeListener galleryPreferenceListener = new OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			Log.d("firescreen", "New Value gallery: " + newValue);
			PreferenceManager.getDefaultSharedPreferences(FireWallpaperPreferenceActivity.this).edit()
					.putString("prefGallery", newValue.toString())
					.putBoolean("prefCrackAbove", false)
					.apply();
			setLabelForCutomListPreferenece(preference, newValue);
			return true;
		}
	};

	private OnPreferenceChangeListener colorPreferenceListener = new OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			Log.d("firescreen", "New Value Color: " + newValue);
			PreferenceManager.getDefaultSharedPreferences(FireWallpaperPreferenceActivity.this).edit()
					.putString("prefBackgroundColor", newValue.toString()).commit();
			setLabelForCutomListPreferenece(preference, newValue);
			return true;
		}
	};

	private OnPreferenceChangeListener soundPreferenceListener = new OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			Log.d("PREFS", "New Value Sound: " + newValue);
			if (newValue instanceof Boolean) {
				Boolean result = (Boolean) newValue;
				PreferenceManager.getDefaultSharedPreferences(FireWallpaperPreferenceActivity.this).edit()
						.putBoolean("prefSoundWallpaper", result).commit();
			}
			return true;
		}
	};

	private OnPreferenceChangeListener cracksAbovePreferenceListener = new OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			Log.d("PREFS", "New Value CracksAbove: " + newValue);
			if (newValue instanceof Boolean) {
				Boolean result = (Boolean) newValue;
				PreferenceManager.getDefaultSharedPreferences(FireWallpaperPreferenceActivity.this).edit()
						.putBoolean("prefCrackAbove", result).commit();
			}
			return true;
		}
	};

	private OnPreferenceChangeListener drawSnakePreferenceListener = new OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			Log.d("PREFS", "Draw snake: " + newValue);
			if (newValue instanceof Boolean) {
				Boolean result = (Boolean) newValue;
				PreferenceManager.getDefaultSharedPreferences(FireWallpaperPreferenceActivity.this).edit()
						.putBoolean("prefSnake", result).apply();
			}
			return true;
		}
	};

	/**
	 * Besides storing prefDrawFlames, this switches between the crack controls and the flame
	 * controls. The checkbox is disabled whenever create-own is off, so this path runs only in
	 * create-own mode.
	 */
	private OnPreferenceChangeListener drawFlamesPreferenceListener = new OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			Log.d("PREFS", "Draw flames: " + newValue);
			if (newValue instanceof Boolean) {
				Boolean result = (Boolean) newValue;
				PreferenceManager.getDefaultSharedPreferences(FireWallpaperPreferenceActivity.this).edit()
						.putBoolean("prefDrawFlames", result).commit();
				drawFlamesSizePreference.setEnabled(result);

				updateDrawFlameStatuses(result);
			}
			return true;
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// The screen must be inflated first, because every findPreference below depends on these
		// keys existing in the XML. The casts also require each key to map to the matching widget
		// class.
		addPreferencesFromResource(R.xml.wallpaper_settings);
		PreferenceCategory recemmondAppsGroup = (PreferenceCategory) getPreferenceScreen()
				.findPreference("recommendedApps");

		otherApps = (IconLinkPreferenceGreen) getPreferenceScreen().findPreference("other_apps");
		otherApps.setUrl(getString(R.string.url_more_other_apps));
		otherApps.setLabel(getString(R.string.label_other_apps));

		drawFlamesPreference = (CheckBoxPreference) getPreferenceScreen().findPreference("draw_flames");
		drawFlamesPreference.setOnPreferenceChangeListener(drawFlamesPreferenceListener);

		drawSnakePreference = (CheckBoxPreference) getPreferenceScreen().findPreference("draw_snake");
		drawSnakePreference.setOnPreferenceChangeListener(drawSnakePreferenceListener);

		drawFlamesSizePreference = getPreferenceScreen().findPreference("draw_flames_size");
		drawFlamesSizePreference.setOnPreferenceChangeListener(flameSizePreferenceListener);

		soundPreference = (CheckBoxPreference) getPreferenceScreen().findPreference("sound_wallpaper");
		soundPreference.setOnPreferenceChangeListener(soundPreferenceListener);
		// Widget states are seeded from the mirrored keys, not from each preference's own key.
		// Sound defaults to on when nothing is stored.
		soundPreference.setChecked(sharedPreferences.getBoolean("prefSoundWallpaper", true));

		volumePreference = getPreferenceScreen().findPreference("volume_wallpaper");
		volumePreference.setOnPreferenceChangeListener(volumePreferenceListener);
		// Volume and crack size fall back to 100 when no mirrored value exists.
		volumePreference.setDefaultValue(sharedPreferences.getInt("prefVolumeWallpaper", 100));

		sizePreference = getPreferenceScreen().findPreference("size_of_cracks_wallpaper");
		sizePreference.setOnPreferenceChangeListener(sizePreferenceListener);
		sizePreference.setDefaultValue(sharedPreferences.getInt("prefCrackSizeWallpaper", 100));

		typePreference = getPreferenceScreen().findPreference("cracks_types_wallpaper");
		typePreference.setOnPreferenceChangeListener(typePreferenceListener);

		colorPreference = getPreferenceScreen().findPreference("background_color");
		colorPreference.setOnPreferenceChangeListener(colorPreferenceListener);

		createOwnPreference = (CheckBoxPreference) getPreferenceScreen().findPreference("create_own");
		createOwnPreference.setOnPreferenceChangeListener(createOwnPreferenceListener);
		// Both boxes are seeded from the same prefCreateOwn flag, so they start opposite. With
		// nothing stored, create-own starts unchecked and gallery starts checked.
		createOwnPreference.setChecked(sharedPreferences.getBoolean("prefCreateOwn", false));

		enableGalleryPreference = (CheckBoxPreference) getPreferenceScreen().findPreference("enable_gallery");
		enableGalleryPreference.setOnPreferenceChangeListener(enableGalleryPreferenceListener);
		enableGalleryPreference.setChecked(!sharedPreferences.getBoolean("prefCreateOwn", false));

		galleryPreference = getPreferenceScreen().findPreference("gallery");
		galleryPreference.setOnPreferenceChangeListener(galleryPreferenceListener);

		// List summaries are filled from the stored values, with the defaults small, 4 and
		// #000000. The gallery list gets no summary here.
		setLabelForCutomListPreferenece(drawFlamesSizePreference,
				sharedPreferences.getString("prefFlameSize", "small"));
		setLabelForCutomListPreferenece(typePreference,
				sharedPreferences.getString("prefCrackTypeWallpaper", "4"));
		setLabelForCutomListPreferenece(colorPreference,
				sharedPreferences.getString("prefBackgroundColor", "#000000"));

		new DownloadAdsRx(recemmondAppsGroup, this, AdLocations.wallapaper_settings);

		// Must run after every field is assigned, because it touches all of them. It reads the
		// create-own checkbox that was just seeded from prefCreateOwn.
		updateControlStatuses(createOwnPreference.isChecked());

		// enableAdmob runs from the ad callback's startAction rather than directly.
		adsManager.showInterstitial(this, new ActionAdListener() {
			@Override
			public void startAction() {
				enableAdmob();
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Back does not call super, so closing the screen is left to loadInterstitial.
		loadInterstitial(false);
	}

	/**
	 * Enables either the gallery picker alone or the custom-look controls. In create-own mode, the
	 * flame split is then applied from the stored draw-flames value read through PrefsTools, not
	 * from the checkbox. That split overrides the size, type, flame-size and snake states set just
	 * above. For example, with draw flames stored as true, crack size and type end up disabled
	 * while flame size and snake stay enabled.
	 */
	private void updateControlStatuses(Boolean createOwn) {
		BaseBackgroundPrefs preferences = PrefsTools.getPreferences(getApplicationContext());
		if (createOwn) {
			galleryPreference.setEnabled(false);
			soundPreference.setEnabled(true);
			volumePreference.setEnabled(true);
			sizePreference.setEnabled(true);
			typePreference.setEnabled(true);
			colorPreference.setEnabled(true);

			drawFlamesPreference.setEnabled(true);
			drawFlamesSizePreference.setEnabled(true);
			drawSnakePreference.setEnabled(true);
			updateDrawFlameStatuses(preferences.isDrawFlames());
		} else {
			galleryPreference.setEnabled(true);
			soundPreference.setEnabled(false);
			volumePreference.setEnabled(false);
			sizePreference.setEnabled(false);
			typePreference.setEnabled(false);
			colorPreference.setEnabled(false);

			drawFlamesPreference.setEnabled(false);
			drawSnakePreference.setEnabled(false);
			drawFlamesSizePreference.setEnabled(false);
		}
	}

	/**
	 * Finds the label whose entry value equals newValue, ignoring case, and shows it as the
	 * summary; with no match the summary becomes empty. The preference must be a
	 * CustomListPreference, and its entry values must be at least as long as its entries, since
	 * both arrays are indexed together. Example: the stored colour #000000 matches an entry value
	 * #000000, and that entry's label becomes the summary.
	 */
	private void setLabelForCutomListPreferenece(Preference preference, Object newValue) {
		CustomListPreference customListPreferenece = (CustomListPreference) preference;
		CharSequence[] entryValues = customListPreferenece.getEntryValues();
		CharSequence[] entries = customListPreferenece.getEntries();
		String title = "";
		for (int i = 0; i < entries.length; i++) {
			CharSequence label = entries[i];
			CharSequence value = entryValues[i];
			Log.i("firescreen", "Setting: " + label + " val: " + value);
			if (value.toString().equalsIgnoreCase(newValue.toString())) {
				title = label.toString();
				break;
			}
		}
		preference.setSummary(title);
	}

	/**
	 * Flames and cracks are exclusive options: true enables flame size and snake and disables
	 * crack size and type, while false does the reverse. The draw-flames checkbox itself is left
	 * untouched.
	 */
	private void updateDrawFlameStatuses(Boolean drawFlames) {
		if (drawFlames) {
			sizePreference.setEnabled(false);
			typePreference.setEnabled(false);
			drawFlamesSizePreference.setEnabled(true);
			drawSnakePreference.setEnabled(true);
		} else {
			sizePreference.setEnabled(true);
			typePreference.setEnabled(true);

			drawSnakePreference.setEnabled(false);
			drawFlamesSizePreference.setEnabled(false);
		}
	}
}
