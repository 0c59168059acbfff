package com.jalbeza.lw.firescreen.animations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * What the fire screen and the wallpaper draw: a background with the cracks and flames that
 * touches leave on it. The settings are read once, when it is built.
 */
public class BaseBackground {
	/** White shows on every colour of the background list, all of them dark. */
	private static final int CRACK_COLOR = Color.WHITE;
	private static final int FLAME_COLOR = 0xFFFF6000;
	private static final int FLAME_CORE_COLOR = 0xFFFFD000;
	private static final int CRACK_SEGMENTS = 4;
	private static final int TONE_MILLIS = 150;

	private final Rect screen;
	private final Random random = new Random();
	private final List<Path> cracks = new ArrayList<Path>();
	private final List<PointF> flames = new ArrayList<PointF>();
	private final Paint crackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint flamePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	private final int backgroundColor;
	private final boolean above;
	private final boolean drawFlames;
	private final boolean snake;
	private final boolean sound;
	private final int volume;
	private final int crackRays;
	private final float crackLength;
	private final float flameRadius;

	private boolean randomBack = false;
	private int randomColor;
	private Bitmap picture;
	private ToneGenerator tone;

	public BaseBackground(int width, int height, BaseBackgroundPrefs prefs) {
		screen = new Rect(0, 0, width, height);
		backgroundColor = Color.parseColor(prefs.getBackgroundColor());
		above = prefs.isCrackAbove();
		drawFlames = prefs.isDrawFlames();
		snake = prefs.isSnake();
		sound = prefs.isSound();
		volume = prefs.getVolume();
		int shortSide = Math.min(width, height);
		// Types "1" to "5" give 5 to 13 rays; the size is a percentage of a third of the screen.
		crackRays = 3 + 2 * Integer.parseInt(prefs.getCrackType());
		crackLength = shortSide / 3f * prefs.getCrackSize() / 100f;
		String flameSize = prefs.getDrawFlamesSize();
		flameRadius = shortSide / ("big".equals(flameSize) ? 10f : "medium".equals(flameSize) ? 16f : 24f);

		crackPaint.setColor(CRACK_COLOR);
		crackPaint.setStyle(Paint.Style.STROKE);
		crackPaint.setStrokeWidth(3);
	}

	public Rect getScreen() {
		return screen;
	}

	/**
	 * The background becomes a colour picked at random, kept while this background lives.
	 */
	public void setRandomBack(boolean randomBack) {
		this.randomBack = randomBack;
		randomColor = Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
	}

	void setPicture(Bitmap picture) {
		this.picture = picture;
	}

	/** Flames flicker, so they need frames; cracks stay still. */
	public boolean hasFlames() {
		return !flames.isEmpty();
	}

	/**
	 * A touch down leaves a crack, or a flame when flames are on; a move leaves a trail of
	 * flames when the snake is on too.
	 */
	public void touch(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			if (drawFlames) {
				addFlame(x, y);
			} else {
				addCrack(x, y);
			}
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && drawFlames && snake) {
			PointF last = flames.isEmpty() ? null : flames.get(flames.size() - 1);
			if (last == null || Math.hypot(x - last.x, y - last.y) >= flameRadius) {
				addFlame(x, y);
			}
		}
	}

	public void draw(Canvas canvas) {
		if (picture != null) {
			canvas.drawBitmap(picture, null, screen, null);
		} else if (randomBack) {
			canvas.drawColor(randomColor);
		} else if (!above) {
			canvas.drawColor(backgroundColor);
		}
		for (Path crack : cracks) {
			canvas.drawPath(crack, crackPaint);
		}
		for (PointF flame : flames) {
			// Each frame draws the flame a little taller or shorter, so that it flickers.
			float height = flameRadius * (1.6f + random.nextFloat() * 0.8f);
			drawOval(canvas, flame, flameRadius, height, FLAME_COLOR);
			drawOval(canvas, flame, flameRadius / 2, height / 2, FLAME_CORE_COLOR);
		}
	}

	private void drawOval(Canvas canvas, PointF base, float radius, float height, int color) {
		oval.set(base.x - radius, base.y - height, base.x + radius, base.y + radius / 2);
		flamePaint.setColor(color);
		canvas.drawOval(oval, flamePaint);
	}

	/** A star of jagged rays around the point. */
	private void addCrack(float x, float y) {
		Path crack = new Path();
		for (int ray = 0; ray < crackRays; ray++) {
			double angle = 2 * Math.PI * (ray + random.nextDouble() / 2) / crackRays;
			crack.moveTo(x, y);
			for (int segment = 1; segment <= CRACK_SEGMENTS; segment++) {
				double bend = angle + (random.nextDouble() - 0.5) / 2;
				float length = crackLength * segment / CRACK_SEGMENTS;
				crack.lineTo(x + (float) (length * Math.cos(bend)), y + (float) (length * Math.sin(bend)));
			}
		}
		cracks.add(crack);
		playTone();
	}

	private void addFlame(float x, float y) {
		flames.add(new PointF(x, y));
		playTone();
	}

	private void playTone() {
		if (!sound) {
			return;
		}
		if (tone == null) {
			tone = new ToneGenerator(AudioManager.STREAM_MUSIC, volume);
		}
		tone.startTone(ToneGenerator.TONE_PROP_BEEP, TONE_MILLIS);
	}
}
