package com.jalbeza.lw.firescreen.animations;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

/**
 * Reads the stored settings and builds the background that the fire screen and the wallpaper
 * draw.
 */
public class PrefsTools {
	public static BaseBackgroundPrefs getPreferences(Context context) {
		return new BaseBackgroundPrefs(PreferenceManager.getDefaultSharedPreferences(context), false);
	}

	/**
	 * With wallpaper false the fire screen's settings, with true the wallpaper's; in gallery mode
	 * the background is the chosen picture.
	 */
	public static BaseBackground getConviguredBaseBackground(Context context, int width, int height,
			boolean wallpaper) {
		BaseBackgroundPrefs prefs = new BaseBackgroundPrefs(PreferenceManager.getDefaultSharedPreferences(context),
				wallpaper);
		BaseBackground background = new BaseBackground(width, height, prefs);
		if (prefs.isGallery()) {
			int picture = context.getResources().getIdentifier(prefs.getGallery(), "drawable",
					context.getPackageName());
			background.setPicture(BitmapFactory.decodeResource(context.getResources(), picture));
		}
		return background;
	}
}
