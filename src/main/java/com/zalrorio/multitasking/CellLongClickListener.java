/*
 * Toggles a flag on a long-pressed cell that is not yet uncovered. It swaps between the flag
 * drawable and the covered image, imageForCount(-1), and then checks for a win.
 */
package com.zalrorio.multitasking;

import android.view.View;

class CellLongClickListener implements android.view.View.OnLongClickListener {
	final Mines mines;
	private int row;
	private int col;

	public CellLongClickListener(Mines mines, int row, int col) {
		this.mines= mines;
		this.row= row;
		this.col= col;
	}

	@Override
	public boolean onLongClick(View v) {
		if (!mines.cells[row][col]) {
			if (mines.flags[row][col]) {
				mines.imageCells[row][col].setImageResource(mines.imageForCount(-1));
				mines.flags[row][col]= false;
			} else {
				mines.imageCells[row][col].setImageResource(R.drawable.flag);
				mines.flags[row][col]= true;
			}
			if (mines.isWon())
				mines.showResult(true);
			// Returning false for an uncovered cell leaves the long press unconsumed, so the event
			// is not claimed.
			return true;
		}
		return false;
	}
}
