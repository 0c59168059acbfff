package com.jalbeza.lw.firescreen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Drives a settings screen as a user does: through its list of preferences. */
final class PreferenceScreens {
	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static int position(PreferenceActivity activity, String key) {
		ListAdapter adapter = activity.getListView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == activity.findPreference(key)) {
				return i;
			}
		}
		fail("no preference " + key);
		return -1;
	}

	static boolean enabled(PreferenceActivity activity, String key) {
		return activity.findPreference(key).isEnabled();
	}

	static boolean checked(PreferenceActivity activity, String key) {
		return ((CheckBoxPreference) activity.findPreference(key)).isChecked();
	}

	/** Taps the preference's row. */
	static void click(PreferenceActivity activity, String key) {
		ListView list = activity.getListView();
		int i = position(activity, key);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
		ShadowLooper.idleMainLooper();
	}

	/** Taps a list preference and picks the entry at index in its dialog. */
	static void choose(PreferenceActivity activity, String key, int index) {
		click(activity, key);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
		ShadowLooper.idleMainLooper();
	}

	/** The bar of a seek bar preference's row. */
	static SeekBar bar(PreferenceActivity activity, String key) {
		ListView list = activity.getListView();
		View row = list.getAdapter().getView(position(activity, key), null, list);
		return (SeekBar) ((ViewGroup) row).getChildAt(1);
	}

	/** Moves a seek bar preference's bar to value. */
	static void slide(PreferenceActivity activity, String key, int value) {
		bar(activity, key).setProgress(value);
	}
}
