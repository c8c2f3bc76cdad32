/*
 * Draws a tile. The shape is filled with one colour, an optional border is stroked in a darker
 * shade, and text is drawn centred on top. All settings are copied from a TileBuilder when the
 * drawable is built. A width, height or font size below zero is worked out from the bounds each
 * time the tile is drawn.
 */
package app.calls;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * Represents the built icon.
 */
public final class LetterTileDrawable extends ShapeDrawable {

	private final Paint textPaint;
	private final Paint strokePaint;
	private final RectShape shape;
	private final String text;
	private final int color;
	private final int height;
	private final int width;
	private final int fontSize;
	/**
	 * Used only when the shape is a RoundRectShape and a border is drawn.
	 */
	private final float radius;
	private final int strokeWidth;

	/**
	 * Scales each RGB channel of the fill colour to get the border colour. For example, the grey
	 * channel value 136 becomes (int) 122.4 = 122.
	 */
	private static final float SATURATION_ADJUST = 0.9f;

	public static TileBuilder newBuilder() {
		return new TileBuilder();
	}

	@Override
	public void draw(final Canvas canvas) {
		super.draw(canvas);
		final Rect r = getBounds();

		// A border width of zero, the builder default, skips the stroke.
		if (strokeWidth > 0) {
			final RectF rect = new RectF(getBounds());
			// The stroke is centred on its path, so the rect is inset by half the width to keep
			// the border inside the bounds. Integer division means a width of 5 gives an inset of
			// 2.
			rect.inset(strokeWidth / 2, strokeWidth / 2);

			if (shape instanceof OvalShape) {
				canvas.drawOval(rect, strokePaint);
			} else if (shape instanceof RoundRectShape) {
				canvas.drawRoundRect(rect, radius, radius, strokePaint);
			} else {
				canvas.drawRect(rect, strokePaint);
			}
		}

		// Saves the canvas and moves it to the bounds origin so the text coordinates below are
		// local; restoreToCount at the end undoes the move.
		final int count = canvas.save();
		canvas.translate(r.left, r.top);

		final int width = this.width < 0 ? r.width() : this.width;
		final int height = this.height < 0 ? r.height() : this.height;
		// With bounds of 100x60 and no font size set, the size is min(100, 60) / 2 = 30.
		final int fontSize = this.fontSize < 0
				? (Math.min(width, height) / 2)
				: this.fontSize;

		textPaint.setTextSize(fontSize);
		// The paint is centre-aligned, so x is the midpoint. Ascent is negative, so subtracting
		// half of (descent + ascent) moves the baseline down until the glyphs are centred
		// vertically.
		canvas.drawText(text, width / 2,
				height / 2 - ((textPaint.descent() + textPaint.ascent()) / 2),
				textPaint);

		canvas.restoreToCount(count);
	}

	/**
	 * Returns the configured value, which is -1 when no height was set.
	 */
	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	@Override
	public int getIntrinsicWidth() {
		return width;
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	/**
	 * Only the text paint is affected. The fill and the border keep their alpha and colour filter.
	 */
	@Override
	public void setAlpha(final int alpha) {
		textPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(final ColorFilter cf) {
		textPaint.setColorFilter(cf);
	}

	LetterTileDrawable(final TileBuilder builder) {
		super(builder.shape);
		shape = builder.shape;
		height = builder.height;
		width = builder.width;
		radius = builder.cornerRadius;
		// toUpperCase() uses the default locale.
		text = builder.allCaps
				? builder.text.toUpperCase()
				: builder.text;
		color = builder.color;
		fontSize = builder.fontSize;
		textPaint = new Paint();
		textPaint.setColor(builder.textColor);
		textPaint.setAntiAlias(true);
		textPaint.setFakeBoldText(builder.bold);
		textPaint.setStyle(Style.FILL);
		textPaint.setTypeface(builder.typeface);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setStrokeWidth(builder.borderWidth);
		strokeWidth = builder.borderWidth;
		strokePaint = new Paint();
		strokePaint.setColor(
				Color.rgb(
						(int) (Color.red(color) * SATURATION_ADJUST),
						(int) (Color.green(color) * SATURATION_ADJUST),
						(int) (Color.blue(color) * SATURATION_ADJUST))
		);
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);
		// getPaint() is the ShapeDrawable fill paint, which super.draw() uses before the border
		// and the text.
		getPaint().setColor(color);
	}

}
