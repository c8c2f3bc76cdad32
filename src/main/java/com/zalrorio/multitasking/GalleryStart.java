/*
 * Receives an image URI intent and shows no screen. It closes any open GalleryPopup, stores the
 * URI under "galleryurl", and opens a new GalleryPopup that puts the image at the top of its list.
 * Without data, it only closes the windows.
 */
package com.zalrorio.multitasking;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

public class GalleryStart extends Activity {
		private SharedPreferences options;
		SharedPreferences.Editor editor;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			StandOutWindow.closeAll(this, GalleryPopup.class);
			super.onCreate(savedInstanceState);
			options = getSharedPreferences("option", Context.MODE_PRIVATE);
			editor = options.edit();
			if (getIntent().getData() != null) {
				editor.putString("galleryurl", getIntent().getData().toString()).commit();
				StandOutWindow.show(getApplicationContext(), GalleryPopup.class, new Random().nextInt());
			}
			finish();
		}


}
