package com.jalbeza.lw.firescreen.animations;

import android.content.SharedPreferences;

import com.jalbeza.lw.firescreen.Const;

/**
 * The stored settings of the fire screen or, with wallpaper set, of the live wallpaper. Colour,
 * flames, flame size and snake are shared by both; above and puff are the fire screen's alone.
 * The defaults are those that BasePreferenceActivity writes.
 */
public class BaseBackgroundPrefs implements Const {
	private final SharedPreferences prefs;
	private final boolean wallpaper;

	public BaseBackgroundPrefs(SharedPreferences prefs, boolean wallpaper) {
		this.prefs = prefs;
		this.wallpaper = wallpaper;
	}

	public String getCrackType() {
		return prefs.getString(wallpaper ? PREF_CRACK_TYPE_WALLPAPER : PREF_CRACK_TYPE, "4");
	}

	public int getCrackSize() {
		return prefs.getInt(wallpaper ? PREF_CRACK_SIZE_WALLPAPER : PREF_CRACK_SIZE, 100);
	}

	public boolean isSound() {
		return prefs.getBoolean(wallpaper ? PREF_SOUND_WALLPAPER : PREF_SOUND, true);
	}

	public int getVolume() {
		return prefs.getInt(wallpaper ? PREF_VOLUME_WALLPAPER : PREF_VOLUME, 100);
	}

	public boolean isCrackAbove() {
		return !wallpaper && prefs.getBoolean(PREF_CRACK_ABOVE, false);
	}

	public boolean isDrawByPuff() {
		return !wallpaper && prefs.getBoolean(PREF_PUFF_ON, false);
	}

	public String getBackgroundColor() {
		return prefs.getString(PREF_BACKGROUND_COLOR, "#000000");
	}

	public boolean isDrawFlames() {
		return prefs.getBoolean(PREF_DRAW_FLAMES, false);
	}

	public String getDrawFlamesSize() {
		return prefs.getString(PREF_DRAW_FLAMES_SIZE, "small");
	}

	public boolean isSnake() {
		return prefs.getBoolean(PREF_SNAKE, false);
	}

	/** Gallery mode is the wallpaper's alone. */
	public boolean isGallery() {
		return wallpaper && !prefs.getBoolean(PREF_CREATE_OWN, true);
	}

	public String getGallery() {
		return prefs.getString(PREF_GALLERY, "gallery_sunset");
	}
}
