/*
 * The host must call onResume and onPause, and should set the background and the record permission
 * before onResume. frame and puff run on the view's UI thread. The listening thread only reads
 * audioRecord and posts puff, and replacing that field is what tells it to stop.
 */
package com.jalbeza.lw.firescreen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalbeza.lw.firescreen.Const;
import com.jalbeza.lw.firescreen.animations.BaseBackground;
import com.jalbeza.lw.firescreen.animations.PrefsTools;

import java.util.Random;

/**
 * Draws the fire screen's background and hands it the touches. While resumed it redraws every
 * frame, so that flames flicker, and with puff on it listens to the microphone: a loud enough
 * sound cracks the screen at a random point.
 */
public class FireView extends View implements Const {
	private static final long FRAME_MILLIS = 40;
	private static final int SAMPLE_RATE = 8000;

	private BaseBackground baseBackground;
	private boolean recordPermission = false;
	/**
	 * Volatile because the listening thread polls it to learn when it must stop.
	 */
	private volatile AudioRecord audioRecord;
	private final Random random = new Random();

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			invalidate();
			// Reposts itself, so one post in onResume redraws every FRAME_MILLIS until onPause
			// removes it.
			postDelayed(this, FRAME_MILLIS);
		}
	};

	private final Runnable puff = new Runnable() {
		@Override
		public void run() {
			Rect screen = baseBackground.getScreen();
			// A down event at a random point inside the screen; through BaseBackground.touch it
			// leaves a crack, or a flame when flames are on.
			MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
					random.nextInt(screen.width()), random.nextInt(screen.height()), 0);
			baseBackground.touch(event);
			// Obtained events are pooled, so each is handed back once used.
			event.recycle();
			invalidate();
		}
	};

	public FireView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseBackground getBaseBackground() {
		return baseBackground;
	}

	public void setBaseBackground(BaseBackground baseBackground) {
		this.baseBackground = baseBackground;
		invalidate();
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	public void setRecordPermission(boolean recordPermission) {
		this.recordPermission = recordPermission;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (baseBackground != null) {
			baseBackground.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (baseBackground == null) {
			return false;
		}
		baseBackground.touch(event);
		invalidate();
		// Returning true claims the gesture, so move events also arrive and can lay a snake of
		// flames.
		return true;
	}

	public void onResume() {
		// Removing first keeps a repeated onResume from starting a second loop.
		removeCallbacks(frame);
		post(frame);
		// The null check stops a second listening thread from starting while one already runs.
		if (recordPermission && audioRecord == null && PrefsTools.getPreferences(getContext()).isDrawByPuff()) {
			startListening();
		}
	}

	public void onPause() {
		removeCallbacks(frame);
		AudioRecord record = audioRecord;
		// Clearing the field before stop ends the thread's loop; the thread, not this method,
		// releases the record.
		audioRecord = null;
		if (record != null) {
			record.stop();
		}
	}

	/**
	 * Reads the microphone on a thread of its own until onPause; each buffer whose peak passes
	 * MIN_VOLUME is a puff.
	 */
	private void startListening() {
		final int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		audioRecord = record;
		record.startRecording();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// getMinBufferSize counts bytes and each 16-bit sample takes two, hence size / 2
				// shorts.
				short[] buffer = new short[size / 2];
				while (audioRecord == record) {
					int read = record.read(buffer, 0, buffer.length);
					int peak = 0;
					for (int i = 0; i < read; i++) {
						peak = Math.max(peak, Math.abs(buffer[i]));
					}
					// One puff per loud buffer, so a long blow can leave several marks.
					if (peak > MIN_VOLUME) {
						post(puff);
					}
				}
				record.release();
			}
		}).start();
	}
}
