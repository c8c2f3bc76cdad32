/*
 * Downloads and decodes one image off the main thread: downloadBitmap opens the first URL, decodes
 * the stream and returns null on any exception. onPostExecute then hands the bitmap to the
 * callback.
 */
package com.zalrorio.multitasking;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

public class ImageLoadTask extends AsyncTask {

	public ImageLoadTask(ImageCallback callback) {
		this.callback = callback;
	}

	protected Bitmap downloadBitmap(String... urls) {
		Bitmap image = null;
		try {
			Log.d("Image", urls[0]);
			InputStream in = new URL(urls[0]).openStream();
			image = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
		}
		return image;
	}

	protected void deliverBitmap(Bitmap result) {
		if (callback != null)
			callback.onImageLoaded(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cast needs execute to be given an actual String[] array, as ArticleCard does.
		return downloadBitmap((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverBitmap((Bitmap) result);
	}

	private ImageCallback callback;

}
