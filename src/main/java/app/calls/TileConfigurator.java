/*
 * Chainable tile settings. Each method returns the TileBuilder so calls can continue.
 */
package app.calls;

public interface TileConfigurator {
	TileBuilder setWidth(final int width);
	TileBuilder allCaps();
	TileBuilder setHeight(final int height);
	TileBuilder asBuilder();
	TileBuilder setTextColor(final int color);
	TileBuilder setFontSize(final int size);

}
