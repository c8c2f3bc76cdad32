package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * Stand-in for the wheel library (kankan.wheel.widget, served by no registry): the adapter of texts a
 * {@link kankan.wheel.widget.WheelView} shows. Subclasses give the count of items in getItemsCount() and the text
 * of each in getItemText(int).
 */
public abstract class AbstractWheelTextAdapter {
	private int textSize = 24;

	/**
	 * The context is ignored here, unlike the library, which keeps it to build item views.
	 */
	protected AbstractWheelTextAdapter(Context context) {
	}

	/** @return the number of items */
	public abstract int getItemsCount();

	/** @return the text of item index */
	protected abstract CharSequence getItemText(int index);

	/** sets the text size, in scaled pixels */
	public void setTextSize(int size) {
		textSize = size;
	}

	/** @return the text size, in scaled pixels, for the wheel */
	public int textSize() {
		return textSize;
	}

	/** @return the text of item index, for the wheel, which in another package cannot call getItemText */
	public CharSequence itemText(int index) {
		return getItemText(index);
	}
}
