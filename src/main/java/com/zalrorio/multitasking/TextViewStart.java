/*
 * Opens a file passed by another app in a new text editor window, closing any open editor windows
 * first.
 */
package com.zalrorio.multitasking;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

public class TextViewStart extends Activity {
	
    SharedPreferences.Editor editor;
    private SharedPreferences prefs;
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StandOutWindow.closeAll(this, TextViewPopup.class);

		super.onCreate(savedInstanceState);
	    this.prefs = getSharedPreferences("option", 0);
	    this.editor = this.prefs.edit();
		// The data URI is stored under "textviewurl" for TextViewPopup to load; without data no
		// window is shown and the activity just finishes.
		if(this.getIntent().getData() != null){
			 this.editor.putString("textviewurl", this.getIntent().getData().toString()).commit();
	         
			 StandOutWindow.show(getApplicationContext(), TextViewPopup.class, new Random().nextInt());
	      }
		this.finish();
	}

}
