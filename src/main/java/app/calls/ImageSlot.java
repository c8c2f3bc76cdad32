/*
 * Pairs an index, fixed at construction, with an ImageView that can be attached or replaced later
 * and stays null until set.
 */
package app.calls;

import android.widget.ImageView;

public final class ImageSlot {
	private int index;
	private ImageView imageView;

	public ImageSlot(int aIndex) {
		index = aIndex;
	}

	public int getIndex() {
		return index;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public ImageView getImageView() {
		return imageView;
	}

}
