/*
 * Shows a short message window whose text comes from the "Toast" preference and whose background
 * depends on "ToastColor", both committed by the caller just before it is shown. The colour key is
 * removed once read, so a later toast that sets no colour gets the other background, while the
 * text key stays. A delayed task closes all toast windows after 3.5 seconds, and closing early
 * removes that task from the handler.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class ToastPopup extends StandOutWindow{

	final Handler handler = new Handler();
	LinearLayout toastLayout;
    TextView messageView;
    
    int startId;
    
    Runnable dismissTask;
    
    private SharedPreferences prefs;
    SharedPreferences.Editor editor;

	@Override
	public Animation getCloseAnimation(int id) {

		return AnimationUtils.loadAnimation(this,R.drawable.animation4);
	}

	@Override
	public String getAppName() {
		return "Toast";
	}
	
	@Override
	public void createAndAttachView(int id, FrameLayout frame) {
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.toasts, frame, true);
		
		this.startId = id;
		
		this.messageView = (TextView)view.findViewById(R.id.texttoast);
		this.toastLayout = (LinearLayout)view.findViewById(R.id.LineToast);
		
	    this.prefs = getSharedPreferences("option", 0);
	    this.editor = this.prefs.edit();


    	this.messageView.setText(this.prefs.getString("Toast", "Error"));
    	
    	// Color.GREEN or the second listed value picks the first background; any other value,
    	// including the default used when no colour was written, picks the second.
    	if(this.prefs.getInt("ToastColor", Color.rgb(204, 28, 0))== Color.GREEN || this.prefs.getInt("ToastColor", Color.rgb(204, 28, 0))== Color.rgb(102, 153, 0)){
    		this.toastLayout.setBackgroundColor(Color.rgb(102, 152, 0));

    	}else{
    		this.toastLayout.setBackgroundColor(Color.rgb(188, 28, 0));
    	}
    	
    	this.editor.remove("ToastColor").commit();
		// Closes the toast automatically after a short delay
		this.dismissTask = new Runnable() {
			
			@Override
			public void run() {
				
				stopService(new Intent(getBaseContext(), ToastPopup.class));
				closeAll();
			}
		};
		// Waits 3500 ms; each toast window posts its own task, but when it runs it closes every
		// toast window.
		this.handler.postDelayed(this.dismissTask, 3500);
	}

	@Override
	public wei.mark.standout.StandOutLayoutParams getParams(int id, Window window) {
		// -1 and -2 are Android's MATCH_PARENT and WRAP_CONTENT, so the toast spans the width, is
		// as tall as its content and sits at position 0,0.
		return new wei.mark.standout.StandOutLayoutParams(this, id, -1, -2, 0, 0);
	}

	@Override
	public Animation getShowAnimation(final int id) {

		if(isExistingId(id)){
			return AnimationUtils.loadAnimation(this, R.drawable.animation3);
			
		}else{
			return AnimationUtils.loadAnimation(this, R.drawable.animation3);

		}
	}

	
	@Override
	public int getFlags(int id) {
		return StandOutFlags.FLAG_WINDOW_FOCUS_INDICATOR_DISABLE|StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
	}
	
	@Override
	public int getAppIcon() {
		return android.R.drawable.ic_menu_close_clear_cancel;
	}
	
	@Override
	public boolean onCloseAll() {
		// Removes the pending dismiss task so it does not run after the windows are already gone.
		this.handler.removeCallbacks(this.dismissTask);

		return super.onCloseAll();
	}
	
	@Override
	public boolean onClose(int id, Window window) {
		this.stopService(new Intent(getBaseContext(), ToastPopup.class));
		this.handler.removeCallbacks(this.dismissTask);

		return super.onClose(id, window);
	}

}
