package com.zalrorio.multitasking.reversi;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A game of Reversi on 8 x 8 cells: black (the player) against white (the computer). A disc must close
 * at least one line of the other colour, in any of the 8 directions, and turns every line it closes.
 * A side with no move passes; the game ends when neither side can move, and the side with more discs
 * wins.
 */
public class GameBoard {
	public static final int EMPTY = 0, BLACK = 1, WHITE = 2;
	private static final int[][] DIRECTIONS = { { -1, -1 }, { -1, 0 }, { -1, 1 }, { 0, -1 }, { 0, 1 },
			{ 1, -1 }, { 1, 0 }, { 1, 1 } };
	/** how long the computer waits before its move, in milliseconds */
	private static final int COMPUTER_DELAY = 600;

	/** [row][column] */
	final int[][] cells = new int[8][8];
	/**
	 * BLACK or WHITE: the side to move, or the last side to move once the game is over.
	 */
	int player;
	private boolean over;
	private final View view;
	/**
	 * The main looper runs the computer's move on the UI thread, the same thread as the taps.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable computerMove = new Runnable() {
		@Override
		public void run() {
			playComputer();
		}
	};

	GameBoard(View view) {
		this.view = view;
		newGame();
	}

	/** Sets the four discs of the start; black begins. */
	public void newGame() {
		// Without this, a pending computer move would play on the fresh board.
		stop();
		for (int[] row : cells) {
			java.util.Arrays.fill(row, EMPTY);
		}
		cells[3][3] = cells[4][4] = WHITE;
		cells[3][4] = cells[4][3] = BLACK;
		player = BLACK;
		over = false;
		refresh();
	}

	/** Draws the board again. */
	public void refresh() {
		view.invalidate();
	}

	/** Cancels the computer's coming move. */
	public void stop() {
		handler.removeCallbacks(computerMove);
	}

	/**
	 * Puts a disc of the side to move at row, col if that is a legal move, turns the lines it closes and
	 * hands the turn on.
	 *
	 * @return whether the move was made
	 */
	boolean play(int row, int col) {
		// With apply false, flips only counts, so an illegal try changes nothing.
		if (over || flips(row, col, player, false) == 0) {
			return false;
		}
		// Turns before the disc is set, because flips counts 0 once the cell is taken.
		flips(row, col, player, true);
		cells[row][col] = player;
		int other = opponent(player);
		// The other side moves if it can; if not, the same side moves again; when neither can, the
		// game ends.
		if (canMove(other)) {
			player = other;
		} else if (!canMove(player)) {
			over = true;
		}
		// Posts again when white keeps the turn because black must pass.
		if (!over && player == WHITE) {
			handler.postDelayed(computerMove, COMPUTER_DELAY);
		}
		refresh();
		return true;
	}

	/** The computer plays the move that turns the most discs. */
	private void playComputer() {
		// Strict > keeps the first cell in row order among equal counts.
		int best = 0, bestRow = -1, bestCol = -1;
		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 8; col++) {
				int n = flips(row, col, WHITE, false);
				if (n > best) {
					best = n;
					bestRow = row;
					bestCol = col;
				}
			}
		}
		if (best > 0) {
			play(bestRow, bestCol);
		}
	}

	/**
	 * @return how many discs a disc of side who at row, col would turn (0 where the cell is taken); with
	 *         apply, turns them
	 */
	private int flips(int row, int col, int who, boolean apply) {
		if (cells[row][col] != EMPTY) {
			return 0;
		}
		int total = 0;
		for (int[] d : DIRECTIONS) {
			int r = row + d[0], c = col + d[1], n = 0;
			// Walks over the opponent's discs; the line counts only if a disc of who closes it
			// inside the board.
			while (r >= 0 && r < 8 && c >= 0 && c < 8 && cells[r][c] == opponent(who)) {
				r += d[0];
				c += d[1];
				n++;
			}
			if (n > 0 && r >= 0 && r < 8 && c >= 0 && c < 8 && cells[r][c] == who) {
				total += n;
				// Turns discs 1 to n from the new cell; the caller sets the new cell itself.
				for (int i = 1; apply && i <= n; i++) {
					cells[row + i * d[0]][col + i * d[1]] = who;
				}
			}
		}
		return total;
	}

	private boolean canMove(int who) {
		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 8; col++) {
				if (flips(row, col, who, false) > 0) {
					return true;
				}
			}
		}
		return false;
	}

	private static int opponent(int who) {
		return who == BLACK ? WHITE : BLACK;
	}

	int count(int who) {
		int n = 0;
		for (int[] row : cells) {
			for (int cell : row) {
				if (cell == who) {
					n++;
				}
			}
		}
		return n;
	}

	boolean isOver() {
		return over;
	}
}
