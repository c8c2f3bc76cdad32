/*
 * Shows a floating, movable window holding a single-selection month calendar that runs from now to
 * two years ahead, run as a StandOut window service. onStartCommand has to run before the window
 * is built. It opens the "option" preferences and their editor, fills bounds with the saved or
 * default size and position, and reads the switches that getFlags and the animation getters
 * consult. createAndAttachView inflates the layout and loads the labels that getDropDownItems
 * uses. The two menu entries write the current position or size back under calendar-* keys, and
 * the next onStartCommand reads those keys.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.DropDownListItem;
import wei.mark.standout.ui.Window;

public class CalendarPopup extends StandOutWindow {


	/**
	 * Default preferences, assigned only in onStartCommand, so isFullScreenOnDoubleTap depends on
	 * that having run first.
	 */
	SharedPreferences prefs;
	/**
	 * One editor on the "option" preferences, shared by both menu actions; each action commits its
	 * own pair of keys.
	 */
	SharedPreferences.Editor editor;
	String saveSizeLabel, saveLocationLabel;
	boolean autoSide = true;
	private CalendarPickerView calendarView;
	private SharedPreferences optionPrefs;
	@Override
	public String getAppName()
	{
		return "Calendar";
	}

	@Override
	public int getAppIcon()
	{
		return R.drawable.calendaricon;
	}

	@Override
	public int getTitleBarIcon()
	{
		return R.drawable.calendaricon;
	}

	@Override
	public int getHiddenIcon()
	{
		return R.drawable.calendarnotif;
	}

	@Override
	public Intent getHiddenNotificationIntent(int id){
		// return an intent to relaunch this Service and display this id again
		return StandOutWindow.getShowIntent(this, this.getClass(), id);
	}

	/**
	 * Width, height, x and y, in that order, as getParams passes them on.
	 */
	int[] bounds = new int[4];
	boolean animate = true;
	boolean pinch = false;

	@Override
	public void createAndAttachView(int id, FrameLayout frame) {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View windowView = inflater.inflate(R.layout.calendar, frame, true);
		saveSizeLabel = getResources().getString(R.string.savesize);
		saveLocationLabel = getResources().getString(R.string.savelocation);

		// Despite its name this is the end of the selectable range: the current moment plus two
		// years.
		Calendar startDate = Calendar.getInstance();
		startDate.add(Calendar.YEAR, 2);
		Calendar today = java.util.Calendar.getInstance();

		today.add(Calendar.MONTH, 0);

		calendarView = (CalendarPickerView) windowView.findViewById(R.id.calendar_view);
		Date date = new Date();

		// The range runs from now to two years later, and the current date is preselected. SINGLE
		// mode lets only one date be chosen at a time.
		calendarView.init(today.getTime(), startDate.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(date);
		
	}

	@Override
	public String getTitle(int id){
		return getAppName();
	}

	@Override
	public String getHiddenNotificationTitle(int id){
		return new StringBuilder(String.valueOf(getAppName())).append(" Hidden").toString();
	}

	@Override
	public String getHiddenNotificationMessage(int id){
		return "Click to restore: " + getAppName();
	}

	@Override
	public boolean onClose(int id, Window window) {
		// Stops this service before StandOut closes the window, so the service does not keep
		// running after its only window closes.
		stopService(new Intent(getBaseContext(), CalendarPopup.class));
		return super.onClose(id, window);
	}

	@Override
	public wei.mark.standout.StandOutLayoutParams getParams(int id, Window window) {
		// The last two arguments give a floor of 160 by 160 for the window size.
		return new wei.mark.standout.StandOutLayoutParams(this, id, bounds[0], bounds[1], bounds[2], bounds[3], 160, 160);
	}

	@Override
	public boolean isFullScreenOnDoubleTap(int id) {
		return prefs.getBoolean("doubletap", false);
	}
	@Override
	public int getFlags(int id) {
		int flags;
		if (pinch) {
			flags =  StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
		}
		else {
			flags = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE;
		}
		if (autoSide) {
			return flags | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
		}
		return flags;
	}

	@Override
	public Animation getCloseAnimation(int id) {
		if (animate) {
			return AnimationUtils.loadAnimation(this,R.drawable.animation2);
		}
		else
			return null;
	}

	@Override
	public Animation getShowAnimation(int id) {
		if (animate) {
			// An id that already exists is a window being restored from hidden, so it slides in; a
			// new window uses the app's own open animation.
			if (isExistingId(id)) {
				return AnimationUtils.loadAnimation(this,android.R.anim.slide_in_left);
			}
			else {
				return AnimationUtils.loadAnimation(this,R.drawable.animation1);
			}
		}
		return null;
	}

	@Override
	public Animation getHideAnimation(int id) {
		if (animate) {
			return AnimationUtils.loadAnimation(this,android.R.anim.slide_out_right);
		}
		else
			return null;
	}
	@Override
	public List<DropDownListItem> getDropDownItems(int id) {
		List<DropDownListItem> items = new ArrayList<DropDownListItem>();
		// The window is captured here, but the runnables read its position and size only when the
		// item is tapped, so they save the values current at that moment.
		final Window window = getWindow(id);

		items.add(new DropDownListItem(this, 
				R.drawable.relocate, saveLocationLabel, new Runnable() 
		{
			@Override
			public void run() 
			{
				editor.putInt("calendar-x", window.getWindowParams().x);
				editor.putInt("calendar-y", window.getWindowParams().y);
				editor.commit();
			}
		}));

		items.add(new DropDownListItem(this, 
				R.drawable.resize, saveSizeLabel, new Runnable() 
		{
			@Override
			public void run() 
			{
				editor.putInt("calendar-width", window.getWidth());
				editor.putInt("calendar-height", window.getHeight());
				editor.commit();
			}
		}));


		return items;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		
		optionPrefs = getSharedPreferences("option", 0);
		editor = optionPrefs.edit();
		
		// Saved calendar values win; otherwise the shared defaults apply, and finally 200 for size
		// and AUTO for position.
		bounds[0] = optionPrefs.getInt("calendar-width", optionPrefs.getInt("default-width", 200));
		bounds[1] = optionPrefs.getInt("calendar-height", optionPrefs.getInt("default-height", 200));
		// Example: with no calendar-x but default-x set to 50, x is 50; with neither key stored, x
		// is AUTO.
		bounds[2] = optionPrefs.getInt("calendar-x", optionPrefs.getInt("default-x", StandOutLayoutParams.AUTO));
		bounds[3] = optionPrefs.getInt("calendar-y", optionPrefs.getInt("default-y", StandOutLayoutParams.AUTO));
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		animate = prefs.getBoolean("animation", true);
		pinch = prefs.getBoolean("pinch", false);	
		// The key name is "autside", and it must match whatever writes this setting.
		autoSide = prefs.getBoolean("autside",false);

		return super.onStartCommand(intent, flags, startId);
	}

}
