/*
 * Checks the sliding-tile board in two tests. A shuffle, for sides 4 and 5, must give an unsolved
 * board with zero moves that holds each number from 1 to n*n-1 once in a solvable order. Only a
 * tile beside the blank may slide, each slide counts as one move, and the solved order is
 * recognized.
 */
package com.zalrorio.multitasking.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PuzzleBoardTest {
	@Test
	public void shuffleGivesAnUnsolvedSolvableBoard() {
		PuzzleBoard board = new PuzzleBoard();
		for (int n = 4; n <= 5; n++) {
			board.setSize(n);
			board.shuffle();
			assertFalse(board.isSolved());
			assertEquals(0, board.getMoves());
			List<Integer> tiles = new ArrayList<>();
			int blankRowFromBottom = 0;
			String[][] cells = board.getBoard();
			for (int row = 0; row < n; row++) {
				for (int col = 0; col < n; col++) {
					if (cells[row][col] == " ") {
						// Rows are counted from the bottom starting at 1: on a 4 by 4 board, a
						// blank in row index 3 gives 1.
						blankRowFromBottom = n - row;
					} else {
						tiles.add(Integer.parseInt(cells[row][col]));
					}
				}
			}
			int inversions = 0;
			for (int i = 0; i < tiles.size(); i++) {
				// tiles has n*n-1 entries, so finding i+1 for each index proves that every number
				// from 1 to n*n-1 appears.
				assertTrue(tiles.contains(i + 1));
				for (int j = i + 1; j < tiles.size(); j++) {
					inversions += tiles.get(i) > tiles.get(j) ? 1 : 0;
				}
			}
			// odd sides: an even inversion count; even sides: the count and the blank's row (from the bottom) differ in parity
			assertEquals(n % 2 == 1 ? 0 : 1, (inversions + (n % 2 == 1 ? 0 : blankRowFromBottom)) % 2);
		}
	}

	@Test
	public void onlyTilesNextToTheBlankSlideAndTheOrderIsDetected() {
		PuzzleBoard board = new PuzzleBoard();
		board.setSize(4);
		assertTrue(board.isSolved());
		// move takes a cell index, row*n+col. With the blank at index 15, index 0 is not beside it
		// and index 15 is the blank itself, so neither call counts as a move.
		board.move(0);
		board.move(15);
		assertEquals(0, board.getMoves());
		board.move(14);
		assertEquals(" ", board.getBoard()[3][2]);
		assertEquals("15", board.getBoard()[3][3]);
		assertFalse(board.isSolved());
		// Index 15 now holds tile 15, next to the blank at 14, so it slides back and restores the
		// solved order.
		board.move(15);
		assertTrue(board.isSolved());
		assertEquals(2, board.getMoves());
	}
}
