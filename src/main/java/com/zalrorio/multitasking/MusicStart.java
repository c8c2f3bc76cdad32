/*
 * Receives an audio uri opened from another app: closes any open music windows, stores the uri
 * under "musicurl" for MusicPopup to play first, opens a new window with a random id, and finishes
 * without showing a screen of its own.
 */
package com.zalrorio.multitasking;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

public class MusicStart extends Activity {

	private SharedPreferences preferences;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StandOutWindow.closeAll(this, MusicPopup.class);
		super.onCreate(savedInstanceState);
		preferences = getSharedPreferences("option", 0);
		editor = preferences.edit();
		if (getIntent().getData() != null) {
			editor.putString("musicurl", getIntent().getData().toString()).commit();
			StandOutWindow.show(getApplicationContext(), MusicPopup.class, new Random().nextInt());
		}
		finish();
	}

}
