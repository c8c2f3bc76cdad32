/*
 * Mutable builder holding the defaults for LetterTileDrawable. Its setters return this so calls
 * can be chained. createDrawable always resets the shape to a plain rectangle and the fill to
 * transparent before building, so those two fields' earlier values are not used for the drawable.
 */
package app.calls;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.shapes.RectShape;

/**
 * Builder for {@link LetterTileDrawable}.
 */
public final class TileBuilder implements TileFactory, TileConfigurator {

	String text = "";
	int color = Color.GRAY;
	public int textColor = Color.WHITE;
	/**
	 * Zero means LetterTileDrawable draws no border.
	 */
	int borderWidth = 0;
	/**
	 * -1 for width, height and font size means the drawable works them out from its bounds when
	 * drawn.
	 */
	int width = -1;
	int height = -1;
	RectShape shape = new RectShape();
	Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
	int fontSize = -1;
	boolean bold = false;
	boolean allCaps = false;
    public float cornerRadius;

	TileBuilder() {
	}

	@Override
	public LetterTileDrawable createDrawable(final String text) {
		// Overwrites any earlier shape and colour on this builder as well, and leaves those values
		// on it for later calls.
		this.shape = new RectShape();
		this.color = Color.TRANSPARENT;
		this.text = text;
		return new LetterTileDrawable(this);
	}

	@Override
	public TileBuilder getBuilder() {
		return this;
	}

	@Override
	public TileBuilder setWidth(final int width) {
		this.width = width;
		return this;
	}

	@Override
	public TileBuilder allCaps() {
		this.allCaps = true;
		return this;
	}

	@Override
	public TileBuilder setHeight(final int height) {
		this.height = height;
		return this;
	}

	@Override
	public TileBuilder asBuilder() {
		return this;
	}

	@Override
	public TileBuilder setTextColor(final int color) {
		this.textColor = color;
		return this;
	}

	@Override
	public TileBuilder setFontSize(final int size) {
		this.fontSize = size;
		return this;
	}

}
