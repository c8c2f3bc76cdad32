/*
 * Tests the reversi board: a move played by a tap in the tool window and the computer's reply,
 * flipping in all eight directions, and passing when a side has no move. Boards built here start
 * empty with black to move, as the first play's count shows.
 */
package com.zalrorio.multitasking.reversi;

import static com.zalrorio.multitasking.reversi.GameBoard.BLACK;
import static com.zalrorio.multitasking.reversi.GameBoard.EMPTY;
import static com.zalrorio.multitasking.reversi.GameBoard.WHITE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrorio.multitasking.R;
import com.zalrorio.multitasking.Reversi;
import com.zalrorio.multitasking.ToolWindows;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameBoardTest {
	private static GameBoard emptyBoard() {
		// The view is built only for its board; every cell is then emptied so each test places its
		// own pieces.
		GameBoard board = new GameBoardView(RuntimeEnvironment.getApplication(), null).board;
		for (int[] row : board.cells) {
			Arrays.fill(row, EMPTY);
		}
		return board;
	}

	@Test
	public void reversiPlaysAgainstTheComputerFromItsWindow() {
		Reversi reversi = ToolWindows.open(Reversi.class);
		GameBoardView view = (GameBoardView) reversi.getWindow(1).findViewById(R.id.game);
		// The board's side is the smaller of the width and 90% of the height, so one cell is an
		// eighth of that. 3.5 and 2.5 cells hit the centre of column 3, row 2, which is
		// cells[2][3] since cells are indexed row first.
		float cell = Math.min(view.getWidth(), view.getHeight() * 0.9f) / 8;
		ToolWindows.tap(view, 3.5f * cell, 2.5f * cell);
		assertEquals(BLACK, view.board.cells[2][3]);
		assertEquals(BLACK, view.board.cells[3][3]);
		assertEquals(WHITE, view.board.player);
		// The computer's reply comes on the main looper; a second of idle time lets it play,
		// leaving 3 white pieces and black to move.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(BLACK, view.board.player);
		assertEquals(3, view.board.count(WHITE));
		// Item 0 of the drop-down menu starts a new game with the opening 2 and 2 pieces.
		reversi.getDropDownItems(1).get(0).action.run();
		assertEquals(2, view.board.count(BLACK));
		assertEquals(2, view.board.count(WHITE));
	}

	@Test
	public void aMoveFlipsTheLinesItClosesInEveryDirection() {
		GameBoard board = emptyBoard();
		int[][] directions = { { -1, -1 }, { -1, 0 }, { -1, 1 }, { 0, -1 }, { 0, 1 }, { 1, -1 }, { 1, 0 }, { 1, 1 } };
		for (int[] d : directions) {
			// Each direction gets a white piece next to 3,3 and a black one beyond it, 8 black
			// pieces in all.
			board.cells[3 + d[0]][3 + d[1]] = WHITE;
			board.cells[3 + 2 * d[0]][3 + 2 * d[1]] = BLACK;
		}
		// 7,7 closes no line, so the move is refused.
		assertFalse(board.play(7, 7));
		assertTrue(board.play(3, 3));
		for (int[] d : directions) {
			assertEquals(BLACK, board.cells[3 + d[0]][3 + d[1]]);
		}
		// 8 black pieces placed, 8 flipped and 1 played make 17.
		assertEquals(17, board.count(BLACK));
	}

	@Test
	public void aSideWithNoMovePassesAndTheGameEndsWhenNeitherCanMove() {
		GameBoard board = emptyBoard();
		board.cells[0][0] = board.cells[7][0] = BLACK;
		board.cells[0][1] = board.cells[7][1] = WHITE;
		// Black flips 0,1; white's only piece, at 7,1, can close no line, so white passes and
		// black moves again.
		assertTrue(board.play(0, 2));
		assertEquals(BLACK, board.player);
		assertFalse(board.isOver());
		assertTrue(board.play(7, 2));
		// Black flips 7,1, leaving white with no pieces: neither side can move, and black holds
		// all 6.
		assertTrue(board.isOver());
		assertEquals(6, board.count(BLACK));
		assertEquals(0, board.count(WHITE));
	}
}
