package com.zalrorio.multitasking.game;

/**
 * One game of Mines: Mines makes a new engine for each new field and starts it once the mines are placed.
 */
public class GameEngine {
	private long startTime;

	/** Marks the start of the game. */
	public void start() {
		startTime = System.currentTimeMillis();
	}
}
