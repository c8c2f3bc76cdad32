package com.zalrorio.multitasking.puzzle;

import java.util.Random;

/**
 * A sliding puzzle of size x size cells: the tiles "1" to size*size-1 and one blank cell, the string " ".
 * A tile next to the blank slides into it; the board is solved when the tiles stand in order with the
 * blank last.
 */
public class PuzzleBoard {
	/**
	 * Compared by reference with ==, so a blank cell must hold this very constant.
	 */
	private static final String BLANK = " ";
	private static final int[][] STEPS = { { -1, 0 }, { 1, 0 }, { 0, -1 }, { 0, 1 } };

	private final Random random = new Random();
	private int size = 4;
	private String[][] board;
	private int moves;

	public void setSize(int size) {
		this.size = size;
		reset();
	}

	public int getSize() {
		return size;
	}

	/** Puts the tiles in order. */
	public void reset() {
		board = new String[size][size];
		// For size 3, cells 0 to 7 get "1" to "8" and cell 8 gets the blank.
		for (int i = 0; i < size * size - 1; i++) {
			board[i / size][i % size] = String.valueOf(i + 1);
		}
		board[size - 1][size - 1] = BLANK;
		moves = 0;
	}

	/**
	 * Mixes the tiles by sliding them at random, so the board stays solvable; it never ends solved. The
	 * move count starts again.
	 */
	public void shuffle() {
		do {
			// A step off the board gives no index, or an index not beside the blank, and move
			// ignores it.
			for (int i = 0; i < 100 * size; i++) {
				int[] step = STEPS[random.nextInt(STEPS.length)];
				int blank = blankIndex();
				// Only a tile beside the blank moves, so every mixed board is reachable from
				// solved.
				move((blank / size + step[0]) * size + blank % size + step[1]);
			}
		} while (isSolved());
		moves = 0;
	}

	/** @return a copy of the board, [row][column] */
	public String[][] getBoard() {
		String[][] copy = new String[size][];
		for (int row = 0; row < size; row++) {
			// Rows are cloned so callers cannot change the board; the strings are shared.
			copy[row] = board[row].clone();
		}
		return copy;
	}

	/**
	 * Slides the tile at index (row * size + column) into the blank cell if the two are side by side;
	 * anything else is ignored.
	 */
	public void move(int index) {
		int row = index / size, col = index % size;
		// Negative indexes, rows past the end and the blank cell itself are ignored.
		if (index < 0 || row >= size || board[row][col] == BLANK) {
			return;
		}
		for (int[] step : STEPS) {
			int r = row + step[0], c = col + step[1];
			if (r >= 0 && r < size && c >= 0 && c < size && board[r][c] == BLANK) {
				board[r][c] = board[row][col];
				board[row][col] = BLANK;
				moves++;
				return;
			}
		}
	}

	public boolean isSolved() {
		// The blank's cell is not checked: with every tile in place it must be last.
		for (int i = 0; i < size * size - 1; i++) {
			if (!board[i / size][i % size].equals(String.valueOf(i + 1))) {
				return false;
			}
		}
		return true;
	}

	public int getMoves() {
		return moves;
	}

	private int blankIndex() {
		for (int i = 0; i < size * size; i++) {
			if (board[i / size][i % size] == BLANK) {
				return i;
			}
		}
		return -1;
	}
}
