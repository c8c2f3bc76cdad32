package com.zalrorio.multitasking.sprites;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zalrorio.multitasking.game.Playfield;

/**
 * The dying scene after a hit: a white flash over the field that fades out. The scene lasts while it is
 * alive.
 */
public class Pipes implements Obstacle {
	private static final int FRAMES = 40;
	private int framesLeft = FRAMES;

	@Override
	public boolean isAlive() {
		return framesLeft > 0;
	}

	@Override
	public void draw(Canvas canvas, Paint paint, int state) {
		// Alpha is 200 on the first frame and drops by 5 each frame, down to 5 on the fortieth.
		paint.setColor(Color.argb(200 * framesLeft / FRAMES, 255, 255, 255));
		canvas.drawRect(0, 0, Playfield.width, Playfield.height, paint);
		// After 40 draws, isAlive turns false.
		framesLeft--;
	}
}
