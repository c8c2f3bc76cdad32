/*
 * Opens a URL passed in by an intent in a fresh floating browser. It closes all WebPopup windows
 * and stores the intent data as the one-shot "weburl" preference that WebPopup loads and then
 * removes. It then shows one window with a random id and finishes without any UI of its own; with
 * no data, it only closes the windows.
 */
package com.zalrorio.multitasking;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

public class WebStart extends Activity {
	SharedPreferences.Editor editor;
	private SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StandOutWindow.closeAll(this, WebPopup.class);
		super.onCreate(savedInstanceState);
    	preferences = getSharedPreferences("option", 0);
        editor = preferences.edit();
        if (getIntent().getData() != null) {
            editor.putString("weburl", getIntent().getData().toString()).commit();
            StandOutWindow.show(getApplicationContext(), WebPopup.class, new Random().nextInt());
        }
		finish();
	}
}
