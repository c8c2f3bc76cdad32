package com.zalrorio.multitasking.sprites;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrorio.multitasking.game.Bird;

/**
 * A sprite of the bird game. The drawing thread calls draw once a frame: it advances the sprite for the
 * game state (1 waiting, 0 playing, 2 dying) and paints it. Sprites that are no longer alive are dropped. A
 * sprite lives, is harmless and scores nothing unless it says otherwise.
 */
public interface Obstacle {
	default boolean isAlive() {
		return true;
	}

	/**
	 * Called once a frame; a sprite that moves advances here, so missing a call also stops it.
	 */
	void draw(Canvas canvas, Paint paint, int state);

	/** @return whether the bird runs into this sprite */
	default boolean collides(Bird bird) {
		return false;
	}

	/** @return the points earned in this frame: more than 0 once, when the bird has passed */
	default int getPoints() {
		return 0;
	}
}
