/*
 * Shows a floating window holding one animated image; onStartCommand reads the "position"
 * preference (default "1"), and when it is 1, createAndAttachView swaps in a second image and a
 * second animation. Touching the window body closes every window of this service, and closing a
 * window also stops the service.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.ui.Window;

public class Animations extends StandOutWindow {

	@Override
	public String getAppName() {
		return "Animation";
	}

	/**
	 * Parsed from the "position" preference string; a non-numeric value would make
	 * Integer.parseInt throw in onStartCommand.
	 */
	int position;
	int offset;
	@Override
	public void createAndAttachView(int id, FrameLayout window) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.animation, window, true);
		ImageView img = (ImageView) layout.findViewById(R.id.imageView1);

		// The animation is loaded from R.drawable.anim first and replaced only when position is 1,
		// so every other value keeps this one.
		Animation anim = AnimationUtils.loadAnimation(Animations.this, R.drawable.anim);
		if (position == 1) {
			img.setImageResource(R.drawable.hand2);
			img.setScaleType(ImageView.ScaleType.FIT_END);
			anim = AnimationUtils.loadAnimation(Animations.this, R.drawable.anim2);
		}

		// The animation waits 300 ms before it starts.
		anim.setStartOffset(300);
		img.startAnimation(anim);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Set before delegating to super.onStartCommand, so the position and offset fields already
		// hold their values when the view and the layout params are built.
		position = Integer.parseInt(prefs.getString("position", "1"));
		if (position == 1) {
			offset = 0;
		} else {
			offset = 0;
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public Animation getCloseAnimation(int id) {
		// Returning null leaves the window without a close animation.
		return null;
	}

	@Override
	public int getAppIcon() {
		return android.R.drawable.ic_menu_close_clear_cancel;
	}

	@Override
	public int getFlags(int id) {
		// Keeps the default flags, turns off window focus and keeps the window within the screen
		// edges.
		return super.getFlags(id) | StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
	}

	@Override
	public boolean onClose(int id, Window window) {
		stopSelf();
		return super.onClose(id, window);
	}

	@Override
	public boolean onTouchBody(int id, Window window, View view, MotionEvent event) {
		// closeAll shuts every window of this service, and onClose then calls stopSelf.
		closeAll();
		return super.onTouchBody(id, window, view, event);
	}

	@Override
	public StandOutLayoutParams getParams(int id, Window window) {
		// -1 is the value Android uses for MATCH_PARENT, so the window's width and height fill its
		// parent; offset supplies x.
		return new StandOutLayoutParams(this, id, -1, -1, offset, Integer.MIN_VALUE);
	}

}
