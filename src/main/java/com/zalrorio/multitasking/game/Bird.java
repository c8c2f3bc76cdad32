package com.zalrorio.multitasking.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zalrorio.multitasking.R;
import com.zalrorio.multitasking.sprites.Obstacle;

/**
 * The bird: it waits in the middle of the field, then gravity pulls it down and each flap lifts it. It
 * stops on the ground.
 */
public class Bird implements Obstacle {
	private final Bitmap image;
	private float y, speed;

	public Bird(Context context) {
		image = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_bird_blue_1);
		// The bird starts vertically centred. For example, with height 1200 the size is 100 and y
		// is 550.
		y = (Playfield.height - getSize()) / 2;
	}

	/** @return the left edge of the bird, which keeps its place across the field */
	public static float getX() {
		return Playfield.width / 4f;
	}

	public static float getSize() {
		return Playfield.height / 12f;
	}

	public float getY() {
		return y;
	}

	public void flap() {
		// Negative speed moves the bird up. With height 1200 a flap sets -24 per frame, and
		// gravity then adds 2 each frame.
		speed = -Playfield.height / 50f;
	}

	@Override
	public void draw(Canvas canvas, Paint paint, int state) {
		if (state != 1) {
			// In state 1 the bird is drawn but does not move. Every other state applies gravity.
			speed += Playfield.height / 600f;
			// y is clamped so the bird can go no higher than the top and no lower than resting on
			// the ground.
			y = Math.max(0, Math.min(y + speed, Ground.top() - getSize()));
		}
		canvas.drawBitmap(image, null, new RectF(getX(), y, getX() + getSize(), y + getSize()), paint);
	}

	/** @return whether the given bird has come down on the ground */
	@Override
	public boolean collides(Bird bird) {
		// This uses the same ground test as Ground.collides. The argument is checked, not this
		// bird.
		return bird.y >= Ground.top() - getSize();
	}
}
