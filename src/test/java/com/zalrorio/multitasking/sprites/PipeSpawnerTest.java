/*
 * Builds two pipes on a 200 by 200 playfield: one whose gap is widened to the whole height and one
 * closed just below the bird. It draws both every frame until the open pipe is no longer alive.
 * Only the closed pipe may ever collide with the bird, and the open one must give one point in
 * total.
 */
package com.zalrorio.multitasking.sprites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrorio.multitasking.game.Bird;
import com.zalrorio.multitasking.game.Ground;
import com.zalrorio.multitasking.game.Playfield;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PipeSpawnerTest {
	@Test
	public void pipesHitTheBirdOutsideTheGapAndScoreOnceWhenPassed() {
		// The static playfield size is set first, since the ground line and the pipes are checked
		// against it.
		Playfield.width = 200;
		Playfield.height = 200;
		Context context = RuntimeEnvironment.getApplication();
		Bird bird = new Bird(context);
		PipeSpawner open = PipeSpawner.create(context, 200, 200, bird.getY(), 0);
		// A fresh pipe's gap lies strictly between the top of the screen and the ground.
		assertTrue(0 < open.top && open.top < open.bottom && open.bottom < Ground.top());
		assertEquals(1, open.getHits());
		// Widening the gap from 0 to the ground top leaves no pipe body in the bird's path.
		open.top = 0;
		open.bottom = Ground.top();
		PipeSpawner closed = PipeSpawner.create(context, 200, 200, bird.getY(), 0);
		// Top and bottom both sit one pixel below the bird's lower edge, so the gap has no height
		// and the upper part covers the bird.
		closed.top = closed.bottom = bird.getY() + Bird.getSize() + 1;

		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		Paint paint = new Paint();
		int points = 0;
		boolean openHit = false, closedHit = false;
		// The 1000-frame cap ends the loop even if the open pipe never dies.
		for (int frame = 0; frame < 1000 && open.isAlive(); frame++) {
			open.draw(canvas, paint, 0);
			closed.draw(canvas, paint, 0);
			// Points are summed over all frames, so a pipe that scored on more than one frame
			// would push the total above 1.
			points += open.getPoints();
			openHit |= open.collides(bird);
			closedHit |= closed.collides(bird);
		}
		assertFalse(open.isAlive());
		assertEquals(1, points);
		assertFalse(openHit);
		assertTrue(closedHit);
	}
}
