/*
 * StandOut floating window that shows a stopwatch whose state lives in StopwatchService.
 * onStartCommand reads the saved size, position and display preferences before the superclass
 * handles the intent. createAndAttachView inflates the layout, starts and binds the service, and
 * starts the RefreshHandler loop that redraws the time every 100 ms. The button handlers drive the
 * service and append to laps, which LapAdapter displays. Dropdown items save the window's position
 * or size to the option preferences for the next opening.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class StopwatchPopup extends StandOutWindow { 

	/**
	 * Same delay and message code that RefreshHandler uses when it reposts itself.
	 */
	private final long refreshDelay = 100;
	private final int refreshMessage = 2;
	boolean pinchEnabled = false;
	ListView lapList;
	BaseAdapter lapAdapter;
	SharedPreferences prefs;
	private SharedPreferences optionPrefs; 
    SharedPreferences.Editor editor;
	String sizeLabel;
	String locationLabel;

	// Interface Elements
	private TextView elapsedText;
	private Button startButton, pauseButton, resetButton, lapButton;
	
	// Stopwatch data
	List<String> laps;
	
	/**
	 * When animate is false, every animation getter returns null; autoSide adds edge limits in
	 * getFlags.
	 */
	boolean animate=true, autoSide;
	/**
	 * Null until PopupServiceConnection connects and again after it disconnects.
	 */
	StopwatchService service;
	private android.os.Handler refreshHandler = new RefreshHandler(this);
	private ServiceConnection connection = new PopupServiceConnection(this);
    private void bindStopwatchService() {
        Intent intent = new Intent(this, StopwatchService.class);
        // BIND_AUTO_CREATE creates the service if needed; the earlier startService keeps it
        // running apart from this binding.
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

	public void updateElapsedTime() {
		if (service != null) {
			elapsedText.setText(service.getFormattedElapsedTime());
		}
	}
	
	/**
	 * Called on connect, so the buttons match a stopwatch that was already running when the window
	 * opened.
	 */
	final void refreshButtons() {
		if (service != null) {
			boolean isRunning = service.isRunning();
			
			if (isRunning) {
				showRunningButtons();
			} else {
				showStoppedButtons();
			}
		}
	}
	
	private void showRunningButtons() {
		startButton.setVisibility(View.GONE);
		resetButton.setVisibility(View.GONE);
		pauseButton.setVisibility(View.VISIBLE);
		lapButton.setVisibility(View.VISIBLE);
	}
	
	private void showStoppedButtons() {
		startButton.setVisibility(View.VISIBLE);
		resetButton.setVisibility(View.VISIBLE);
		pauseButton.setVisibility(View.GONE);
		lapButton.setVisibility(View.GONE);
	}
	
	/**
	 * Like the other click handlers, this calls service directly and so needs the connection made;
	 * the lap text is the time at the click.
	 */
	public void onLapClicked(View v) {
		service.lap();
		laps.add(service.getFormattedElapsedTime());
		// Setting the adapter again makes the list reread the size of laps and redraw.
		lapList.setAdapter(lapAdapter);
	}
	
	public void onPauseClicked(View v) {
		service.pause();
		showStoppedButtons();
	}
	
	public void onResetClicked(View v) {
		service.reset();
		laps.clear();
		// Resets the list view to empty after the laps are cleared.
		lapList.setAdapter(lapAdapter);
	}
	
	public void onStartClicked(View v) {
		service.start();
		showRunningButtons();
	}

	@Override
	public Animation getCloseAnimation(int id) {
		if(animate)
			  return AnimationUtils.loadAnimation(this,
		                R.drawable.animation2); 
		else 
	    return null;
	}

	@Override
	public String getAppName() {
		return "Stopwatch";
	}

	LayoutInflater inflater;
	@Override
	public void createAndAttachView(int id, FrameLayout frame) {

		 // LapAdapter also assigns this field on each row it builds.
		 inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		 View layout = inflater.inflate(R.layout.stopwatch, frame, true);
	
		 sizeLabel = getResources().getString(R.string.savesize);
    	locationLabel = getResources().getString(R.string.savelocation);
		 // Started before binding so that the stopwatch keeps running beyond this window's
		 // binding.
		 startService(new Intent(this,StopwatchService.class));
		 bindStopwatchService();
		 elapsedText = (TextView) layout.findViewById(R.id.ElapsedTime);
		 elapsedText.setSelected(true);
		 startButton = (Button) layout.findViewById(R.id.StartButton);
	    	
		 pauseButton = (Button) layout.findViewById(R.id.PauseButton);
		 resetButton = (Button) layout.findViewById(R.id.ResetButton);
		 lapButton = (Button) layout.findViewById(R.id.LapButton);
	    	
		 lapList = (ListView) layout.findViewById(R.id.liststop);
		 laps = new ArrayList<String>();
		 lapAdapter = new LapAdapter(this);
		 lapList.setAdapter(lapAdapter); 
		 
		 // Sends the first message of the loop; RefreshHandler reposts each one after it.
		 refreshHandler.sendMessageDelayed(
	                Message.obtain(refreshHandler, refreshMessage), 
	                refreshDelay);		 
	}

	@Override
	public int getAppIcon() {
		return R.drawable.bel;
	}

	/**
	 * Filled by onStartCommand with width, height, x and y, in that order.
	 */
	int[] bounds = new int[4];
	@Override
	public int getFlags(int id) {
		 int flags = StandOutFlags.FLAG_DECORATION_SYSTEM
	                | StandOutFlags.FLAG_BODY_MOVE_ENABLE
	                | StandOutFlags.FLAG_WINDOW_HIDE_ENABLE;
		 // Pinch resizing also turns on edge limits; autoSide turns on edge limits by itself.
		 if(pinchEnabled)
			 flags |= StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
		 
		 if(autoSide)
			 flags |= StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;	
	
		return flags;
	}

	@Override
	public wei.mark.standout.StandOutLayoutParams getParams(int id, Window window) {
		
	    // Saved width, height and position, with a minimum size of 160 by 160.
	    return new wei.mark.standout.StandOutLayoutParams(this, id, 
	    		bounds[0], bounds[1],
				bounds[2],  bounds[3], 
	            160, 
	            160); 
	}

	@Override
	public int getTitleBarIcon() {
		return R.drawable.countdownicon;
	}

	@Override
	public String getTitle(int id) {
		return getAppName();
	}

	@Override
	public int getHiddenIcon() {
		return R.drawable.countdownnotif;
	}

	@Override
	public boolean isFullScreenOnDoubleTap(int id) {
		// prefs is assigned in onStartCommand.
		return  prefs.getBoolean("doubletap", false) ? true : false;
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
	public Animation getShowAnimation(int id) {
		// A known window id slides in from the left; a new one uses animation1.
		if(animate)
		return isExistingId(id) ? AnimationUtils.loadAnimation(this,
				android.R.anim.slide_in_left): AnimationUtils.loadAnimation(this, R.drawable.animation1);
		else
			return null;
	}

	@Override
	public Animation getHideAnimation(int id) {
		if(animate)
        return   AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
		else
			return null;
	}

	@Override
	public List<wei.mark.standout.DropDownListItem> getDropDownItems(int id) {
		List<wei.mark.standout.DropDownListItem> list = new ArrayList<wei.mark.standout.DropDownListItem>();
	   final Window w = getWindow(id);
	    // Each runnable keeps the window it was built for and writes through editor, which
	    // onStartCommand creates.
	    list.add(new wei.mark.standout.DropDownListItem(this, R.drawable.relocate, locationLabel, new SavePositionRunnable(this, w)));
	    list.add(new wei.mark.standout.DropDownListItem(this, R.drawable.resize, sizeLabel, new SaveSizeRunnable(this, w)));

	    return list;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		optionPrefs = getSharedPreferences("option", 0);
		editor = optionPrefs.edit();
		// Per-window keys take priority, with shared defaults as fallback; the sentinel
		// AUTO is used when no x or y has been saved.
		bounds[0] = optionPrefs.getInt("stopwatch-width", optionPrefs.getInt("default-width", 200)); 
		bounds[1] = optionPrefs.getInt("stopwatch-height",optionPrefs.getInt("default-height", 200));
		bounds[2] = optionPrefs.getInt("stopwatch-x", optionPrefs.getInt("default-x", StandOutLayoutParams.AUTO)); 
		bounds[3] = optionPrefs.getInt("stopwatch-y", optionPrefs.getInt("default-y", StandOutLayoutParams.AUTO));
         
         // The default preferences control animations, pinch resizing, edge limits and double-tap
         // full screen.
         prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
         animate = prefs.getBoolean("animation", true);
     	 pinchEnabled = prefs.getBoolean("pinch", false);
     	 autoSide = prefs.getBoolean("autside", false);
		// The fields are filled before the superclass handles the intent, which may show the
		// window and read bounds and flags.
		return super.onStartCommand(intent, flags, startId);
	}

}
