/*
 * Holds the number last passed to setScore and paints it in white, centred near the top of the
 * field, in every game state.
 */
package com.zalrorio.multitasking.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zalrorio.multitasking.sprites.Obstacle;

/**
 * The score, shown at the top of the field.
 */
public class Scoreboard implements Obstacle {
	private int score;

	public Scoreboard(Context context) {
	}

	public void setScore(int score) {
		this.score = score;
	}

	@Override
	public void draw(Canvas canvas, Paint paint, int state) {
		paint.setColor(Color.WHITE);
		paint.setTextSize(Playfield.height / 10f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(String.valueOf(score), Playfield.width / 2f, Playfield.height / 6f, paint);
		// Restores left alignment so later text drawn with this same paint starts at its x.
		paint.setTextAlign(Paint.Align.LEFT);
	}
}
