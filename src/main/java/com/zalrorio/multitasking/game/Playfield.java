package com.zalrorio.multitasking.game;

/**
 * The size of the bird game's field in pixels, set from the window.
 */
public class Playfield {
	public static int width, height;

	/** @return how far the pipes and the ground scroll in a frame */
	public static float speed() {
		// A field 1080 wide scrolls 10.8 pixels a frame and is crossed in 100 frames.
		return width / 100f;
	}
}
