/*
 * Loads two category icons by index from the application's resources and checks their width and
 * that they differ.
 */
package app.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The category icons the caller card shows, by their index. */
@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {
	@Test
	public void eachCategoryHasAnIconOfItsOwn() {
		Bitmap spam = BitmapLoader.getBitmap(RuntimeEnvironment.getApplication(), 69);
		Bitmap share = BitmapLoader.getBitmap(RuntimeEnvironment.getApplication(), 31);
		assertEquals(48, spam.getWidth());
		// The centre pixel, at 24 of 48, tells the two icons apart.
		assertNotEquals(spam.getPixel(24, 24), share.getPixel(24, 24));
	}
}
