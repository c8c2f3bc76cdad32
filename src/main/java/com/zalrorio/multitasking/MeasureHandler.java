/*
 * Runs a preview strip on the chosen screen edge whose width and height change in response to
 * values sent through onReceiveData. A request code of 0 routes "nr" to openWindow as a width, and
 * any other code routes "nr2" to resizeWindow as a height. windowShown gates both methods:
 * createAndAttachView sets it to 0 and onClose sets it to 1, so after a close neither method
 * changes the layout until a view is created again. resizeWindow saves the height under the
 * "height" key that Handler reads when it starts.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

/**
 
 This class manages the measure handler window, including its position and size.
 */

public class MeasureHandler extends StandOutWindow {

	int position;
	int anchor;
	/**
	 * Starts at 0, so both methods also act before the first createAndAttachView.
	 */
	int windowShown = 0;

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#onStartCommand(android.content.Intent,
	 * int, int)
	 */

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		// Parsed from a string preference; a non-numeric value throws NumberFormatException before
		// super runs.
		position = Integer.parseInt(prefs
				.getString("position", "1"));
		// position 1 anchors the window on the right edge, otherwise on the left
		if (position == 1)
			anchor = Integer.MAX_VALUE;
		else
			anchor = 0;
		// anchor is set before super handles the intent, because showing the window calls
		// getParams.
		return super.onStartCommand(intent, flags, startId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#getAppName()
	 */
	@Override
	public String getAppName() {
		return "Compass";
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

		// Code 0 carries a width in "nr", and any other code carries a height in "nr2"; a missing
		// key reads as 0 from the Bundle.
		if (requestCode == 0) {
			openWindow(id, data.getInt("nr"));
		} else {
			resizeWindow(id, data.getInt("nr2"));
		}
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
		final View view = inflater.inflate(
				(R.layout.mhandler), frame, true);
		windowShown = 0;
		// The tween animation plays on the inflated view each time a window is created.
		Animation a = AnimationUtils.loadAnimation(this, R.anim.tween);
		view.startAnimation(a);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#onClose(int,
	 * wei.mark.standout.ui.Window)
	 */
	@Override
	public boolean onClose(int id, Window window) {
		// The flag is set before delegating to the library's close.
		windowShown = 1;
		return super.onClose(id, window);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#getAppIcon()
	 */
	@Override
	public int getAppIcon() {
		return R.drawable.bel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#getFlags(int)
	 */
	@Override
	public int getFlags(int id) {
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
		// The initial shape is 10 px wide with height -1 on the anchored edge; openWindow and
		// resizeWindow replace it.
		return new StandOutLayoutParams(this, id, 10, -1, anchor,
				Integer.MIN_VALUE);
	}

	public void resizeWindow(int id, int height1) {
		if (windowShown == 0) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			int handlerWidth;
			final float scale = getApplicationContext().getResources()
					.getDisplayMetrics().density;
			// The width comes from the saved "mhandler" dp value, not from the sender, and is
			// converted as in Handler. For example, 10 dp at density 3.0 gives 30.5, which is cast
			// to 30 px.
			handlerWidth = prefs.getInt("mhandler",
					10);
			handlerWidth = (int) (handlerWidth * scale + 0.5f);
			SharedPreferences.Editor edit = prefs.edit();
			// The height is stored unconverted, so Handler later uses the same pixel height.
			// commit writes it before the layout is updated.
			edit.putInt("height", height1).commit();

			// height1 is applied as given, in pixels, while the width is scaled by density.
			StandOutLayoutParams params = new StandOutLayoutParams(this, id, handlerWidth, height1,
					anchor, Integer.MIN_VALUE);
			updateViewLayout(id, params, 1);

		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#getTitle(int)
	 */
	@Override
	public String getTitle(int id) {
		return getAppName();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#getHiddenIcon()
	 */
	@Override
	public int getHiddenIcon() {
		return android.R.drawable.ic_menu_info_details;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#getHiddenNotificationTitle(int)
	 */
	@Override
	public String getHiddenNotificationTitle(int id) {
		return getAppName() + " Hidden";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#getHiddenNotificationMessage(int)
	 */
	@Override
	public String getHiddenNotificationMessage(int id) {
		return "Click to restore: " + getAppName();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#getHiddenNotificationIntent(int)
	 */
	@Override
	public Intent getHiddenNotificationIntent(int id) {
		return StandOutWindow.getShowIntent(this, getClass(), id);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#getShowAnimation(int)
	 */
	@Override
	public Animation getShowAnimation(int id) {
		return null;
	}

	public void openWindow(int id, int width) {

		if (windowShown == 0) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			// Keeps the last height saved by resizeWindow, or -1 if none was saved.
			int height = prefs.getInt("height", -1);
			// The bar's value is in dp, as Handler reads "mhandler": the same rounding to pixels.
			width = (int) (width * getResources().getDisplayMetrics().density + 0.5f);
			// Only the width changes between calls. For example, width 12 at density 2.0 becomes
			// 24.5, which is cast to 24 px.
			StandOutLayoutParams params = new StandOutLayoutParams(this, id, width, height,
					anchor, Integer.MIN_VALUE);
			updateViewLayout(id, params, 1);
		}
	}
}
