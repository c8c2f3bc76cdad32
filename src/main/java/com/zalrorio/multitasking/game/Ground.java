package com.zalrorio.multitasking.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrorio.multitasking.sprites.Obstacle;

/**
 * The ground along the bottom of the field, its stripes scrolling with the pipes. The bird dies on it.
 */
public class Ground implements Obstacle {
	private float offset;

	public Ground(Context context) {
	}

	/** @return the height at which the ground starts */
	public static float top() {
		// The ground starts at 7/8 of the height. For example, height 1200 gives 1050.
		return Playfield.height * 7 / 8f;
	}

	@Override
	public void draw(Canvas canvas, Paint paint, int state) {
		float stripe = Playfield.width / 10f;
		if (state != 2) {
			// The modulo makes the stripes loop without a jump. With width 1000 the stripe is 100,
			// and the offset wraps at 200.
			offset = (offset + Playfield.speed()) % (2 * stripe);
		}
		paint.setColor(0xFFDED895);
		canvas.drawRect(0, top(), Playfield.width, Playfield.height, paint);
		paint.setColor(0xFF5EAF2A);
		// Starting at -offset lets the first stripe sit partly off the left edge.
		for (float x = -offset; x < Playfield.width; x += 2 * stripe) {
			canvas.drawRect(x, top(), x + stripe, top() + Playfield.height / 40f, paint);
		}
	}

	@Override
	public boolean collides(Bird bird) {
		return bird.getY() >= top() - Bird.getSize();
	}
}
