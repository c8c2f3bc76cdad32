/*
 * Handles a tap on one minefield cell. A safe cell shows the image for its neighbour count and
 * then checks for a win. Tapping a mine shows image 10 and reports a loss through
 * showResult(false).
 */
package com.zalrorio.multitasking;

import android.view.View;

class CellClickListener implements View.OnClickListener {
	final Mines mines;
	private int row;
	private int col;

	public CellClickListener(Mines mines, int row, int col) {
		this.mines= mines;
		this.row= row;
		this.col= col;
	}

	@Override
	public void onClick(View v) {
		if (!mines.mines[row][col]) {
			mines.imageCells[row][col].setImageResource(mines.imageForCount(mines.cellCounts[row][col]));
			// A count of 0 hands the cell to Mines.reveal instead of marking it uncovered here.
			if (mines.cellCounts[row][col]== 0)      
				mines.reveal(row, col);
			else mines.cells[row][col]= true;
			mines.flags[row][col]= false;
			if (mines.isWon())
				mines.showResult(true);
		} else {
			mines.imageCells[row][col].setImageResource(mines.imageForCount(10));
			mines.showResult(false);
		}
	}
}
