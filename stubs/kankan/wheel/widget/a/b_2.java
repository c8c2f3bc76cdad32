package kankan.wheel.widget.a;

import android.content.Context;

/**
 * Stand-in for the wheel library (kankan.wheel.widget, served by no registry): the adapter of texts a
 * {@link kankan.wheel.widget.WheelView} shows, under the short names the app calls. Subclasses give the count
 * of items in a() and the text of each in a(int).
 */
public abstract class b_2 {
	private int textSize = 24;

	protected b_2(Context context) {
	}

	/** @return the number of items */
	public abstract int a();

	/** @return the text of item index */
	protected abstract CharSequence a(int index);

	/** sets the text size, in scaled pixels */
	public void b(int size) {
		textSize = size;
	}

	/** @return the text size, in scaled pixels, for the wheel */
	public int textSize() {
		return textSize;
	}

	/** @return the text of item index, for the wheel */
	public CharSequence itemText(int index) {
		return a(index);
	}
}
