/*
 * Receives the downloaded bitmap on the main thread, or null on failure.
 */
package com.zalrorio.multitasking;

import android.graphics.Bitmap;

public interface ImageCallback {
	void onImageLoaded(Bitmap image);
}
