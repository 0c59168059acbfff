/*
 * Stand-in for the shake detector of a common library that no registry here serves: it calls
 * onShake() when the accelerometer reads well beyond gravity.
 */
package com.camocode.android.common.sensors;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeListener implements SensorEventListener {
	/** How many times gravity counts as a shake. */
	private static final float SHAKE_THRESHOLD = 2.5f;

	public interface OnShakeListener {
		void onShake();
	}

	private OnShakeListener onShakeListener;

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (onShakeListener == null) {
			return;
		}
		float x = event.values[0], y = event.values[1], z = event.values[2];
		double force = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		if (force > SHAKE_THRESHOLD) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
