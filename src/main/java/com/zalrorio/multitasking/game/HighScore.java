package com.zalrorio.multitasking.game;

import android.content.Context;

/**
 * The best score of the bird game, kept across runs.
 */
public class HighScore {
	private static final String FILE = "flappy", KEY = "highscore";

	public static int getHighScore(Context context) {
		// 0 until a score has been stored.
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getInt(KEY, 0);
	}

	public static void setHighScore(Context context, int score) {
		// Stores any score it is given, lower or not; commit writes before returning.
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putInt(KEY, score).commit();
	}
}
