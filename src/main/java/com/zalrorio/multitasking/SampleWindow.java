/*
 * Shows a movable, pinch-resizable window whose only job is to choose default geometry. Its four
 * labels report the live width, height, x and y during touches, moves and resizes. The Set button
 * stores those values as default-width, default-height, default-x and default-y in the "option"
 * preferences, then closes the windows. Puzzle and Reversi fall back to these keys when they have
 * nothing of their own saved. onStartCommand must run first, since it creates the editor and loads
 * the size that getParams uses.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.ui.Window;

public class SampleWindow extends StandOutWindow {

	SharedPreferences.Editor editor; 
	private SharedPreferences optionPrefs;
	
	TextView widthView, heightView, xView, yView;
	Button setButton;

	/**
	 * Recomputed from scratch on each getFlags call.
	 */
	int styleFlags;
	boolean autoSide;
	
	SharedPreferences preferences;
	
	/**
	 * Width and height for getParams, read in onStartCommand with 200 as the fallback for each.
	 */
	int[] defaultSize = new int[2];

	@Override
	public String getAppName() {
		return "Default Window";
	}
	
	@Override
	public void createAndAttachView(final int id, FrameLayout frame) {


		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.windowsample, frame, true);

		widthView = (TextView) view.findViewById(R.id.width);
		heightView = (TextView) view.findViewById(R.id.height);
		xView = (TextView) view.findViewById(R.id.x);
		yView = (TextView) view.findViewById(R.id.y);

		setButton = (Button) view.findViewById(R.id.set);
		setButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The window is fetched on click, so the stored values are its geometry at that
				// moment.
				Window window = getWindow(id);
				editor.putInt("default-width", window.getWidth());
				editor.putInt("default-height", window.getHeight());
				editor.putInt("default-x", window.getWindowParams().x);
				editor.putInt("default-y", window.getWindowParams().y);
				editor.commit();

				// closeAll runs only after commit, so the defaults are already written when the
				// windows close.
				closeAll();
			}
		});
	}
	
	/**
	 * This one, together with onResize(...) and onMove(...) for the same window, refreshes the four labels
	 * before deferring to the base handling. Each keeps the labels current during that
	 * interaction.
	 */
	@Override
	public boolean onTouchBody(int id, Window window, View view, MotionEvent event) {
    	widthView.setText("Width: " + window.getWidth());
    	heightView.setText("Height: " + window.getHeight());
    	xView.setText("X: " + window.getWindowParams().x);
    	yView.setText("Y: " + window.getWindowParams().y);
		return super.onTouchBody(id, window, view, event);
	}

	@Override
	public int getAppIcon() {
		return R.drawable.compass;
	}

	@Override
	public int getFlags(int id) {
		// Pinch resize is always on here. Unlike Puzzle and Reversi, no hide or aspect-ratio flag
		// is set.
		styleFlags = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
				| StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
		if (autoSide) {
			// autoSide comes from the shared "autside" preference read in onStartCommand.
			styleFlags |= StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
		}
		return styleFlags;
	}

	@Override
	public StandOutLayoutParams getParams(int id, Window window) {
	    // Integer.MIN_VALUE is passed for both x and y, unlike the games, which fall back to
	    // AUTO.
	    return new StandOutLayoutParams(this, id, defaultSize[0], defaultSize[1], Integer.MIN_VALUE, Integer.MIN_VALUE, 190, 190);
	}
	
	@Override
	public void onResize(int id, Window window, View view, MotionEvent event) {
    	widthView.setText("Width: " + window.getWidth());
    	heightView.setText("Height: " + window.getHeight());
    	xView.setText("X: " + window.getWindowParams().x);
    	yView.setText("Y: " + window.getWindowParams().y);
		super.onResize(id, window, view, event);
	}

	@Override
	public String getTitle(int id) {
		return getAppName();
	}

	@Override
	public void onMove(int id, Window window, View view, MotionEvent event) {
    	widthView.setText("Width: " + window.getWidth());
    	heightView.setText("Height: " + window.getHeight());
    	xView.setText("X: " + window.getWindowParams().x);
    	yView.setText("Y: " + window.getWindowParams().y);
		super.onMove(id, window, view, event);
	}

	@Override
	public int getHiddenIcon() {
		return android.R.drawable.ic_menu_info_details;
	}

	@Override
	public String getHiddenNotificationTitle(int id) {
		return getAppName() + " Hidden";
	}

	@Override
	public String getHiddenNotificationMessage(int id) {
		return "Click to restore: " + getAppName();
	}

	@Override
	public Intent getHiddenNotificationIntent(int id) {
		// Tapping the hidden notification shows this same window id again.
		return StandOutWindow.getShowIntent(this, getClass(), id);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		optionPrefs = getSharedPreferences("option", Context.MODE_PRIVATE);
		editor = optionPrefs.edit();
		defaultSize[0] = optionPrefs.getInt("default-width", 200);
		// Only the size is loaded here. Position is not read back by this class.
		defaultSize[1]=optionPrefs.getInt("default-height", 200);
				
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		autoSide = preferences.getBoolean("autside", false);

		return super.onStartCommand(intent, flags, startId);
	}
}
