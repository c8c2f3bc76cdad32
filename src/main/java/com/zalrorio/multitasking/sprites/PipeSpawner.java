package com.zalrorio.multitasking.sprites;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zalrorio.multitasking.R;
import com.zalrorio.multitasking.game.Bird;
import com.zalrorio.multitasking.game.Ground;
import com.zalrorio.multitasking.game.Playfield;

import java.util.Random;

/**
 * A pair of pipes, one from the top and one from the ground, with a gap between them. The pair enters
 * from the right, scrolls left while the game is played and is gone once off the left edge. Each pair
 * counts one more in the hit count, and the gap narrows as the count grows.
 */
public class PipeSpawner implements Obstacle {
	/**
	 * One generator is shared by all pairs.
	 */
	private static final Random random = new Random();

	private final Bitmap blockUp, blockDown;
	private final int hits;
	private final float width;
	/** left edge of the pipes, and the top and bottom of the gap */
	float x, top, bottom;
	private boolean passed;

	private PipeSpawner(Context context, int hits, float x, float width, float top, float bottom) {
		// Both bitmaps are decoded again for every new pair.
		blockUp = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_block_up);
		blockDown = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_block_down);
		this.hits = hits;
		this.x = x;
		this.width = width;
		this.top = top;
		this.bottom = bottom;
	}

	/**
	 * @return a new pair at the right edge of a field of the given size, its gap placed at random within
	 *         reach of the bird's height
	 */
	public static PipeSpawner create(Context context, int width, int height, float birdY, int hits) {
		// For a field 1600 high: the gap is 560 at hits 0 and shrinks 16 per hit, down to a floor
		// of 400 from hits 10 on.
		float gap = height * Math.max(0.25f, 0.35f - hits * 0.01f);
		// Up to a quarter of the height above or below the bird.
		float centre = birdY + (random.nextFloat() - 0.5f) * height / 2;
		float margin = gap / 2 + height / 16f;
		// Keeps the gap's ends at least height / 16 from the top and from Ground.top().
		centre = Math.max(margin, Math.min(centre, Ground.top() - margin));
		// Starts at the right edge, a seventh of the field wide.
		return new PipeSpawner(context, hits + 1, width, width / 7f, centre - gap / 2, centre + gap / 2);
	}

	/** @return the hit count with this pair */
	public int getHits() {
		return hits;
	}

	@Override
	public boolean isAlive() {
		// Alive until the right edge passes the left of the field.
		return x + width > 0;
	}

	@Override
	public void draw(Canvas canvas, Paint paint, int state) {
		// The pipes stand still while waiting and while dying.
		if (state == 0) {
			x -= Playfield.speed();
		}
		canvas.drawBitmap(blockDown, null, new RectF(x, 0, x + width, top), paint);
		canvas.drawBitmap(blockUp, null, new RectF(x, bottom, x + width, Ground.top()), paint);
	}

	@Override
	public boolean collides(Bird bird) {
		float size = Bird.getSize();
		// A hit when the bird overlaps the pipes across and is not wholly inside the gap.
		return Bird.getX() + size > x && Bird.getX() < x + width
				&& (bird.getY() < top || bird.getY() + size > bottom);
	}

	@Override
	public int getPoints() {
		// Counts once, when the pipes' right edge is behind the bird's left.
		if (!passed && x + width < Bird.getX()) {
			passed = true;
			return 1;
		}
		return 0;
	}
}
