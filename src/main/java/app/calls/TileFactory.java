package app.calls;

/**
 * 
 * For configuring <code>LetterTileDrawable</code> and providing a
 * new icon.
 *
 */
public interface TileFactory {
	/**
	 * Builds a drawable for the given text.
	 */
	LetterTileDrawable createDrawable(String text);
	TileBuilder getBuilder();
}
