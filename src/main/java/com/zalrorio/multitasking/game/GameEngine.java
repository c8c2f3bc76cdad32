package com.zalrorio.multitasking.game;

/**
 * One game of Mines: Mines makes a new engine for each new field and starts it once the mines are placed.
 * Nothing reads it back, so starting keeps no state.
 */
public class GameEngine {
	/** Marks the start of the game. */
	public void start() {
	}
}
