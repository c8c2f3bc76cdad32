/*
 * A screenless activity that hands a video URI to the floating player. It closes any open
 * VideoPlayerPopup windows, stores the intent's data URI under "videourl" in the "option"
 * preferences, opens a new popup under a random id, and finishes at once. Without data, it only
 * closes the popups.
 */
package com.zalrorio.multitasking;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

public class VideoStart extends Activity {
	private SharedPreferences preferences;
	SharedPreferences.Editor editor;
	int count = 0;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
          
               StandOutWindow.closeAll(this, VideoPlayerPopup.class);
               preferences = getSharedPreferences("option", 0);
      		editor = preferences.edit();


               if(getIntent().getData() != null){
              
                   editor.putString("videourl", getIntent().getData().toString()).commit();
                   StandOutWindow.show(this.getApplicationContext(), VideoPlayerPopup.class,  new Random().nextInt());
                 
               } 
               finish();
    
    }
}
