package com.jalbeza.lw.firescreen.preferences;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * The list preference of the settings screens, whose summary they set to the label of the stored
 * value.
 */
public class CustomListPreference extends ListPreference {
	public CustomListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
