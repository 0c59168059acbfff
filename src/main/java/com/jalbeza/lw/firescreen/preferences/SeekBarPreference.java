/*
 * Stacks the standard title row over a SeekBar and keeps the current number in value.
 * onSetInitialValue and setDefaultValue load value from storage, and onBindView pushes it into the
 * bar. onProgressChanged writes a move back through the change listener and persistInt.
 */
package com.jalbeza.lw.firescreen.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A value from 0 to 100 set with a seek bar under the title. It is stored as an int, and the
 * change listener gets it as an Integer.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
	private static final int MAX = 100;
	/**
	 * Stays 100 until storage or a default sets it; onSetInitialValue also uses it as the fallback
	 * when no int is stored.
	 */
	private int value = MAX;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(super.onCreateView(parent));
		SeekBar seekBar = new SeekBar(getContext());
		seekBar.setMax(MAX);
		layout.addView(seekBar);
		return layout;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// Child 1 is the bar, because onCreateView adds the title row first.
		SeekBar seekBar = (SeekBar) ((ViewGroup) view).getChildAt(1);
		// Detached while the stored value is set, so that only moves on the bar reach
		// onProgressChanged.
		seekBar.setOnSeekBarChangeListener(null);
		seekBar.setProgress(value);
		seekBar.setEnabled(isEnabled());
		seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInt(index, MAX);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		value = restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue;
	}

	/**
	 * The default shows while nothing is stored under the key.
	 */
	@Override
	public void setDefaultValue(Object defaultValue) {
		super.setDefaultValue(defaultValue);
		value = getPersistedInt((Integer) defaultValue);
		// Rebinds the view so the bar shows the new value.
		notifyChanged();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// A listener returning false vetoes the move, and value and storage keep the old number: a
		// drag from 100 to 40 stores 40 only if the listener accepts Integer 40.
		if (progress != value && callChangeListener(progress)) {
			value = progress;
			persistInt(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
