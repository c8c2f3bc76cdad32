/*
 * Plays Mines, Flappy and Puzzle through their windows and checks the state fields each game
 * exposes. The Mines board is 10 by 10. Flappy and Puzzle progress on their own threads and on the
 * main looper, so their tests poll with runUntil. runUntil sleeps in real time, advances the
 * looper's clock by the same amount, and runs AndroidHost each round.
 */
package com.zalrorio.multitasking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.zalrorio.multitasking.game.HighScore;
import com.zalrorio.multitasking.puzzle.PuzzleBoard;

import host.AndroidHost;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import wei.mark.standout.ui.Window;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {
	/**
	 * Bounds check for the 10 by 10 Mines board, used so that neighbour loops skip cells off the
	 * edge.
	 */
	private static boolean in(int x, int y) {
		return 0 <= x && x < 10 && 0 <= y && y < 10;
	}

	@Test
	public void minesPlaysFromItsWindow() {
		Mines mines = ToolWindows.open(Mines.class);
		// The scan keeps the last mine and the last clear cell with no mined neighbours. Both are
		// used below.
		int mineX = 0, mineY = 0, zeroX = 0, zeroY = 0;
		for (int x = 0; x < 10; x++) {
			for (int y = 0; y < 10; y++) {
				if (mines.mines[x][y]) {
					mineX = x;
					mineY = y;
				} else if (mines.cellCounts[x][y] == 0) {
					zeroX = x;
					zeroY = y;
				}
			}
		}
		// the bottom-right cell is whole and clear of the window's resize corner
		ArrayList<View> corner = new ArrayList<>();
		mines.getWindow(1).findViewsWithText(corner, "resize", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		Rect cell = new Rect(), resize = new Rect();
		mines.imageCells[9][9].getGlobalVisibleRect(cell);
		corner.get(0).getGlobalVisibleRect(resize);
		assertEquals(mines.imageCells[9][9].getHeight(), cell.height());
		assertFalse(Rect.intersects(cell, resize));
		// a drag on the corner resizes the window, keeping its ratio, and it stays in place
		Window window = mines.getWindow(1);
		int x = window.getWindowParams().x, y = window.getWindowParams().y, width = window.getWidth(), height = window.getHeight();
		View strip = corner.get(0);
		float cornerX = strip.getLeft() + strip.getWidth() / 2f, cornerY = strip.getTop() + strip.getHeight() / 2f;
		// Drags from the centre of the corner strip, 90 to the right and 70 down. Only the width
		// change counts, because the height is recomputed from it.
		ToolWindows.stroke(window, cornerX, cornerY, cornerX + 90, cornerY + 70);
		assertEquals(x, window.getWindowParams().x);
		assertEquals(y, window.getWindowParams().y);
		assertEquals(width + 90, window.getWindowParams().width);
		// The height scales with the width in integer arithmetic. For example, a 300 by 200 window
		// dragged 90 wider becomes 390 by 390 × 200 / 300 = 260, while x and y stay unchanged.
		assertEquals((width + 90) * height / width, window.getWindowParams().height);
		// A click opens the clear cell. Two long clicks on the mine put a flag on it and then take
		// it off again.
		mines.imageCells[zeroX][zeroY].performClick();
		assertTrue(mines.cells[zeroX][zeroY]);
		mines.imageCells[mineX][mineY].performLongClick();
		assertTrue(mines.flags[mineX][mineY]);
		mines.imageCells[mineX][mineY].performLongClick();
		assertFalse(mines.flags[mineX][mineY]);
		// Clicking the unflagged mine ends the game with resultShown set to 1 and the loss text
		// shown.
		mines.imageCells[mineX][mineY].performClick();
		assertEquals(1, mines.resultShown);
		assertEquals("You Lose", mines.result.getText().toString());

		// After a loss, a tap on the board starts over: the result is hidden and the cell opened
		// earlier is closed again.
		ToolWindows.tap(mines.imageCells[zeroX][zeroY], 1, 1);
		assertEquals(0, mines.resultShown);
		assertFalse(mines.cells[zeroX][zeroY]);
	}

	/** runs the app until the condition holds, for up to 10 s */
	private static void runUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// 200 rounds of 50 ms make 10 s. The real sleep lets background threads run, and the idle
		// moves the main looper's virtual clock by the same 50 ms.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			AndroidHost.run();
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void flappyFlapsFallsAndEndsWithTheScore() throws InterruptedException {
		// A stored best score of 3 lets the end message show both this round's score and the best.
		HighScore.setHighScore(RuntimeEnvironment.getApplication(), 3);
		Flappy flappy = ToolWindows.open(Flappy.class);
		// The window opens with state 1. The first tap changes it to 0, and with no more taps the
		// game reaches state 2 and then phase 2, when the end message with score 0 and best 3 is
		// shown.
		assertEquals(1, flappy.state);

		View surface = flappy.getWindow(1).findViewById(R.id.surface_view);
		ToolWindows.tap(surface, 50, 50);
		assertEquals(0, flappy.state);
		runUntil(() -> flappy.state == 2);
		runUntil(() -> flappy.phase == 2);
		assertEquals(flappy.getString(R.string.flappyme, 0, 3), MediaWindowsTest.text(R.id.texttoast));

		// A tap after the end sets both phase and state back to 1, ready for another round.
		ToolWindows.tap(surface, 50, 50);
		assertEquals(1, flappy.phase);
		assertEquals(1, flappy.state);
		flappy.surfaceDestroyed(flappy.holder);
	}

	@Test
	public void puzzleSlidesTilesAndTellsTheMovesWhenSolved() throws InterruptedException {
		Puzzle puzzle = ToolWindows.open(Puzzle.class);
		// The drawing view is attached some time after open() returns, so the test waits for it
		// before using the board.
		runUntil(() -> puzzle.drawView != null && puzzle.drawView.getParent() != null);
		PuzzleBoard board = puzzle.drawView.game;
		assertFalse(board.isSolved());

		// reset then move(14) leaves the board one tap from solved. The tap lands at the centre of
		// the fourth row and the fourth column of pieces.
		board.reset();
		board.move(14);
		ToolWindows.tap(puzzle.drawView, 3.5f * puzzle.pieceSize, 3.5f * puzzle.pieceSize);
		assertTrue(board.isSolved());
		// The move made in code and the tap are both counted, which gives 2 moves in the message.
		AndroidHost.run();
		assertEquals(puzzle.getString(R.string.need) + " 2 " + puzzle.getString(R.string.moves),
				MediaWindowsTest.text(R.id.texttoast));
	}

	@Test
	public void minesCountTheirNeighboursAndAnEmptyCellOpensUpToTheNumbers() {
		// Built as a bare service whose view is attached to a plain FrameLayout with id 1, without
		// a window, because only the board arrays are checked.
		Mines mines = Robolectric.buildService(Mines.class).create().get();
		mines.createAndAttachView(1, new FrameLayout(mines));
		int placed = 0, zeroX = -1, zeroY = -1;
		for (int x = 0; x < 10; x++) {
			for (int y = 0; y < 10; y++) {
				if (mines.mines[x][y]) {
					placed++;
					continue;
				}
				int around = 0;
				for (int dx = -1; dx <= 1; dx++) {
					for (int dy = -1; dy <= 1; dy++) {
						// The 3 by 3 loop also visits the cell itself. That cell is never a mine
						// here, because mined cells were skipped above.
						around += in(x + dx, y + dy) && mines.mines[x + dx][y + dy] ? 1 : 0;
					}
				}
				assertEquals(around, mines.cellCounts[x][y]);
				if (around == 0) {
					zeroX = x;
					zeroY = y;
				}
			}
		}
		// Exactly 10 mines are placed.
		assertEquals(10, placed);

		// After reveal, every open cell must be clear and every open zero must have all its
		// neighbours open. Each open cell must also be the start cell or touch an open zero, so
		// the opening stops at numbered cells.
		mines.reveal(zeroX, zeroY);
		for (int x = 0; x < 10; x++) {
			for (int y = 0; y < 10; y++) {
				if (!mines.cells[x][y]) {
					continue;
				}
				assertFalse(mines.mines[x][y]);
				boolean besideOpenZero = x == zeroX && y == zeroY;
				for (int dx = -1; dx <= 1; dx++) {
					for (int dy = -1; dy <= 1; dy++) {
						if (in(x + dx, y + dy) && mines.cellCounts[x][y] == 0) {
							assertTrue(mines.cells[x + dx][y + dy]);
						}
						besideOpenZero |= in(x + dx, y + dy) && mines.cells[x + dx][y + dy]
								&& mines.cellCounts[x + dx][y + dy] == 0;
					}
				}
				assertTrue(besideOpenZero);
			}
		}
	}
}
