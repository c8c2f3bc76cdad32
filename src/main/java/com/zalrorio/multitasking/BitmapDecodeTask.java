package com.zalrorio.multitasking;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

// AsyncTask that decodes a photo and scales it to the size of the popup's view
class BitmapDecodeTask extends AsyncTask<byte[], Void, Bitmap>        
{
	/**
	 * The popup's preview view gives the target size.
	 */
	final CameraPopup popup;
	private  byte[] imageData;

	BitmapDecodeTask(CameraPopup cameraPopup)
	{
		popup = cameraPopup;
	}
	//Scales the image to the width and height of the view
	@Override
	protected Bitmap doInBackground(byte[]... args)
	{
	    // The first argument is the JPEG byte array; other arguments are ignored.
	    imageData = args[0];
	    // args[0] must hold bytes BitmapFactory can decode.
	    Bitmap img = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

	    // The view size is read on the background thread. If the view has not been laid out yet,
	    // the width or height is 0, and createScaledBitmap needs both above 0.
	    int newWidth = popup.previewImage.getWidth();
	    int newHeight = popup.previewImage.getHeight();
	    img = Bitmap.createScaledBitmap(img, newWidth,
	            newHeight, true);
	    // AsyncTask passes the result to onPostExecute on the main thread.
	    return img;
	}
}
