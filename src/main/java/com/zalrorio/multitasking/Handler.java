/*
 * Runs a thin, unfocusable window on one screen edge that reacts to touches there. onStartCommand
 * loads preferences into fields before handing the intent to the library, so getParams builds the
 * strip from the saved width, height and edge. A touch down highlights the strip, replaces any
 * Animations window, closes any SideBar window and may vibrate. Each event is also fed to a
 * GestureDetector built around a SwipeListener that is given this instance. The state field gates
 * showLeftSidebar and showRightSidebar: at 1 either one can open SideBar, and at 2 further opens
 * are blocked until a touch up resets it.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

/**
		This class represents the handler on side of the screen. It manages gestures
		and provides feedback to the user.
 */

public class Handler extends StandOutWindow {

	private GestureDetector gestureDetector;
	LinearLayout lineLayout;
	float touchStartX = 0;
	int state = 1;
	int handlerWidth = 10;
	int height = 500;
	int position;
	int anchor;
	boolean animate = true;
	SharedPreferences prefs;
	SharedPreferences optionPrefs;

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#onStartCommand(android.content.Intent,
	 * int, int)
	 */

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		final float scale = getApplicationContext().getResources()
				.getDisplayMetrics().density;
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		animate = prefs.getBoolean("animation3", false);
		handlerWidth = prefs.getInt("mhandler", 10);
		// Converts the dp setting to pixels, rounding to the nearest value by adding 0.5 before
		// the int cast. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes
		// 28 px.
		handlerWidth = (int) (handlerWidth * scale + 0.5f);

		// The list preference is stored as a string, so it is parsed here; a non-numeric value
		// throws NumberFormatException.
		position = Integer.parseInt(prefs
				.getString("position", "1"));
		// position 1 anchors the handler on the right edge, otherwise on the left
		if (position == 1)
			anchor = Integer.MAX_VALUE;
		else
			anchor = 0;

		// This is -1 when the key was never saved; MeasureHandler.resizeWindow writes this key.
		height = prefs.getInt("height", -1);
		optionPrefs = getSharedPreferences("option",
				Context.MODE_PRIVATE);

		// The fields are set before super handles the intent, because showing the window calls
		// getParams and getFlags, which read them.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public Animation getCloseAnimation(int id) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#getAppName()
	 */
	@Override
	public String getAppName() {
		return "Handler";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#onReceiveData(int, int,
	 * android.os.Bundle, java.lang.Class, int)
	 */
	@Override
	public void onReceiveData(int id, int requestCode, Bundle data,
			Class<? extends StandOutWindow> toClass, int toId) {
		
		// Resizes the strip live using the sender's "nr" value as the width, taken as given with
		// no density conversion. The height is -1, x is 0, and the vertical value is the same as
		// in getParams.
		StandOutLayoutParams params = new StandOutLayoutParams(this, id, data.getInt("nr"), -1, 0, Integer.MIN_VALUE);
		updateViewLayout(id, params, 2);
		super.onReceiveData(id, requestCode, data, toClass, toId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#createAndAttachView(int,
	 * android.widget.FrameLayout)
	 */
	@Override
	public void createAndAttachView(int id, FrameLayout frame) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate((R.layout.handler),
				frame, true);

		lineLayout = (LinearLayout) view.findViewById(R.id.linee);
		// The detector only sees the events that onTouchBody forwards to it.
		gestureDetector = new GestureDetector(new SwipeListener(this));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#onTouchBody(int,
	 * wei.mark.standout.ui.Window, android.view.View,
	 * android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchBody(int id, Window window, View view,
			MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// On touch down the drawable highlights the strip, and ACTION_UP later clears it to
			// transparent.
			lineLayout.setBackgroundResource(R.drawable.butons);
			touchStartX = event.getX();

			// Any Animations window is closed before a new one may be shown with id 0, and any
			// open SideBar is closed as well, so each touch starts from a closed sidebar.
			StandOutWindow.closeAll(this, Animations.class);
			if (animate)
				StandOutWindow.show(this, Animations.class, 0);
			StandOutWindow.closeAll(this, SideBar.class);
			// vibrate
			if (prefs.getBoolean("vibrate", true)) {
				// Gives a 50 ms pulse; the "vibrate" setting defaults to on when it was never
				// saved.
				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(50);
			}
			break;

		case MotionEvent.ACTION_UP:
			lineLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
			StandOutWindow.closeAll(this, Animations.class);
			// Resets the gate so the next touch can open a sidebar again.
			state = 1;
			break;
		}

		// Every event, including moves, reaches the gesture detector after the highlighting above,
		// and the library then receives it too.
		gestureDetector.onTouchEvent(event);
		return super.onTouchBody(id, window, view, event);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#getAppIcon()
	 */
	@Override
	public int getAppIcon() {
		return R.drawable.ciap1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#getFlags(int)
	 */
	@Override
	public int getFlags(int id) {
		// Adds two flags to the library defaults: one keeps the strip from taking focus, and the
		// other enables edge limits.
		return super.getFlags(id) | StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE
				| StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#getParams(int,
	 * wei.mark.standout.ui.Window)
	 */
	@Override
	public StandOutLayoutParams getParams(int id, Window window) {
		return new StandOutLayoutParams(this, id, handlerWidth, height, anchor,
				Integer.MIN_VALUE);
	}

	public void showRightSidebar() {

		// Only a left-edge strip (position 2) opens the sidebar here, and only once per touch.
		// After SideBar is shown, closeAll closes this service's own windows and state moves to 2.
		if (state == 1 && position == 2) { // no gesture has been performed

			StandOutWindow.closeAll(this, Animations.class);

			StandOutWindow.show(this, SideBar.class, 0);

			closeAll();
			state = 2;
		}
	}

	public void showLeftSidebar() {

		// Mirrors showRightSidebar for a right-edge strip (position 1).
		if (state == 1 && position == 1) { // no gesture has been performed

			StandOutWindow.closeAll(this, Animations.class);

			StandOutWindow.show(this, SideBar.class, 0);

			closeAll();
			state = 2;
		}
	}

	public void onSwipeStart() {
	}

	public void onSwipeEnd() {
	}

	@Override
	public Animation getShowAnimation(int id) {
		return null;
	}

}
