/*
 * Draws the grid, discs and score line from GameBoard, and turns taps into moves; board.play ends
 * in refresh, which invalidates this view so onDraw repaints.
 */
package com.zalrorio.multitasking.reversi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a Reversi board with the score beneath it; a tap on a cell plays there when it is black's turn.
 */
public class GameBoardView extends View {
	public final GameBoard board;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GameBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		board = new GameBoard(this);
	}

	private float lineHeight() {
		return getHeight() / 10f;
	}

	/** @return the side of a cell, so that the board and the score line fit */
	private float cellSize() {
		// Example: a 400 x 500 view has a 50-pixel score line, so the side is min(400, 450) / 8 =
		// 50.
		return Math.min(getWidth(), getHeight() - lineHeight()) / 8f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = cellSize();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		for (int i = 0; i <= 8; i++) {
			canvas.drawLine(0, i * cell, 8 * cell, i * cell, paint);
			canvas.drawLine(i * cell, 0, i * cell, 8 * cell, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 8; col++) {
				if (board.cells[row][col] != GameBoard.EMPTY) {
					paint.setColor(board.cells[row][col] == GameBoard.BLACK ? Color.BLACK : Color.WHITE);
					canvas.drawCircle((col + 0.5f) * cell, (row + 0.5f) * cell, cell * 0.4f, paint);
				}
			}
		}
		int black = board.count(GameBoard.BLACK), white = board.count(GameBoard.WHITE);
		String line = "Black " + black + " : " + white + " White";
		if (board.isOver()) {
			line += black > white ? "  Black wins" : white > black ? "  White wins" : "  Draw";
		}
		paint.setColor(Color.BLACK);
		// Starts at 70% of the line height; if the measured text is wider than the view less the
		// 4-pixel margin on each side, it is shrunk by that ratio.
		paint.setTextSize(lineHeight() * 0.7f);
		// no wider than the view
		paint.setTextSize(Math.min(paint.getTextSize(), paint.getTextSize() * (getWidth() - 8) / paint.measureText(line)));
		canvas.drawText(line, 4, 8 * cell + lineHeight() * 0.8f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only taps in black's turn count; while the computer's move is pending the player is
		// white and taps are ignored.
		if (event.getAction() == MotionEvent.ACTION_DOWN && board.player == GameBoard.BLACK) {
			int col = (int) (event.getX() / cellSize()), row = (int) (event.getY() / cellSize());
			// Taps right of or below the grid give an index of 8 or more.
			if (row < 8 && col < 8) {
				board.play(row, col);
			}
		}
		return true;
	}
}
