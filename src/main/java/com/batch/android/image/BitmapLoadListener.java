package com.batch.android.image;

import android.graphics.Bitmap;

/**
 * Listen to an image loading operation
 */
public interface BitmapLoadListener {

    /**
     * Called if the bitmap has successfully been loaded
     *
     * @param resource the loaded bitmap
     */
    public void onSuccess(Bitmap resource);

    /**
     * Called if unable to load the bitmap
     */
    public void onError();
}
