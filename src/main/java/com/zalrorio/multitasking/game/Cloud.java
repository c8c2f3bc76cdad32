/*
 * Paints one white oval cloud in the sky each frame and, unless the game is dying, drifts it left
 * at a quarter of the scroll speed.
 */
package com.zalrorio.multitasking.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zalrorio.multitasking.sprites.Obstacle;

/**
 * A cloud drifting slowly across the sky; it only decorates.
 */
public class Cloud implements Obstacle {
	private float x = Playfield.width * 0.6f;

	public Cloud(Context context) {
	}

	@Override
	public void draw(Canvas canvas, Paint paint, int state) {
		float w = Playfield.width / 4f;
		if (state != 2) {
			x -= Playfield.speed() / 4;
			// Wraps to the right edge only once the oval, w wide, is wholly off screen.
			if (x < -w) {
				x = Playfield.width;
			}
		}
		paint.setColor(Color.WHITE);
		canvas.drawOval(x, Playfield.height / 8f, x + w, Playfield.height / 8f + w / 2, paint);
	}
}
