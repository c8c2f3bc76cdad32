/*
 * Runs a Reversi game inside a floating StandOutWindow, with a GameBoardView inflated into the
 * frame. onStartCommand loads the saved reversi-* geometry, falling back to the default-* keys,
 * plus the animation, pinch and edge preferences. getParams, getFlags and the animation hooks then
 * read these, so onStartCommand must run before them. The drop-down menu starts a new game through
 * the view's board, or saves the current position or size for the next start. Each resize
 * refreshes the board, and closing stops the board and the service.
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

import com.zalrorio.multitasking.reversi.GameBoardView;

import java.util.ArrayList;
import java.util.List;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.DropDownListItem;
import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.ui.Window;

public class Reversi extends StandOutWindow {


	/**
	 * Editor over the "option" preferences, created in onStartCommand and used by the save
	 * actions.
	 */
	SharedPreferences.Editor editor;
	String sizeLabel;
	String locationLabel;

	GameBoardView gameView;

	boolean autoSide = true;

	/**
	 * [0] saved width, [1] the same width key, [2] x, [3] y, all filled in onStartCommand.
	 */
	int bounds[]=new int[4];


	boolean animated = true;
	boolean pinchZoom = false;
	int windowOffset;
	SharedPreferences preferences;

	/**
	 * Becomes 1 after the first relayout in onResize and is not cleared in this class.
	 */
	int resized=0;




	@Override
	public Animation getCloseAnimation(int id){
		if (animated) {
			return AnimationUtils.loadAnimation(this, R.drawable.animation2);
		} else {
			return null;
		}
	}
	@Override
	public String getAppName() {
		return "Reversi";
	}
	@Override
	public void createAndAttachView(final int id, FrameLayout frame) {


		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.reversi, frame, true);

		gameView=(GameBoardView)view.findViewById(R.id.game);
		gameView.setBackgroundResource(R.drawable.revealback);

		sizeLabel = getResources().getString(R.string.savesize);
		locationLabel = getResources().getString(R.string.savelocation);

		
	}

	@Override
	public boolean onClose(int id, Window window) {
		stopService(new Intent(getBaseContext(), Reversi.class));
		// gameView is assigned in createAndAttachView, so this close path relies on the view
		// having been attached. The board is stopped before the base class closes the window.
		gameView.board.stop();
		return super.onClose(id, window);
	}
	@Override
	public int getAppIcon() {
		return 0;
	}
	@Override
	public int getFlags(int id) {
		if (pinchZoom) {
			int i = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE
					| StandOutFlags.FLAG_WINDOW_ASPECT_RATIO_ENABLE | StandOutFlags.FLAG_FIX_COMPATIBILITY_ALL_DISABLE;
			if (autoSide) {
				return i | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
			} else {
				return i;
			}
		}
		else{
			int i = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_ASPECT_RATIO_ENABLE | StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
					| StandOutFlags.FLAG_FIX_COMPATIBILITY_ALL_DISABLE;

			if (autoSide) {
				return i | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
			} else {
				return i;
			}
		}
	}
	@Override
	public StandOutLayoutParams getParams(int id, Window window) {
		// The height is the width plus windowOffset. With nothing saved, at density 3.0, this
		// gives 200 + 105 = 305.
		return new StandOutLayoutParams(this, id, bounds[0], bounds[1]+windowOffset, bounds[2], bounds[3], 160, 160);
	}
	@Override
	public void onResize(int id, Window window, View view, MotionEvent event) {
		// The board is refreshed on every resize event, before the one-time relayout and the base
		// handling.
		gameView.board.refresh();
		if (resized==0) {
			// As in Puzzle, the first resize rebuilds the layout from the window's current values
			// with 190 as the last pair. The arguments here come in a different order from
			// getParams.
			updateViewLayout(id, new StandOutLayoutParams(this, id, window.getWindowParams().width, window.getWindowParams().height, window.getWindowParams().x, window.getWindowParams().y, 190, 190), 2);
			resized=1;
		}

		super.onResize(id, window, view, event);
	}
	@Override
	public int getTitleBarIcon() {
		return R.drawable.reversiicon;
	}
	@Override
	public String getTitle(int id) {
		return getAppName();
	}
	@Override
	public int getHiddenIcon() {
		return R.drawable.reversinotif;
	}
	@Override
	public boolean isFullScreenOnDoubleTap(int id) {
		// preferences is set in onStartCommand, which must have run before this is asked.
		return preferences.getBoolean("doubletap", false);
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
		return StandOutWindow.getShowIntent(this, getClass(), id);
	}

	@Override
	public Animation getShowAnimation(int id) {
		if (animated) {
			// A known id, as on a restore, slides in from the left. A new window uses animation1.
			if (isExistingId(id)) {
				return AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
			} else {
				return AnimationUtils.loadAnimation(this, R.drawable.animation1);
			}
		} else {
			return null;
		}
	}

	@Override
	public Animation getHideAnimation(int id) {
		if (animated) {
			return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
		} else {
			return null;
		}
	}
	@Override
	public List<DropDownListItem> getDropDownItems(int id) {
		List<DropDownListItem> items = new ArrayList<DropDownListItem>();
		// Captured once, when the menu is built. The save actions read its geometry when they run.
		final Window window = getWindow(id);

		items.add(new DropDownListItem(this, R.drawable.newgame, getResources().getString(R.string.newgame), new Runnable() {
			@Override
			public void run() {
				// Restarts the game on the existing view and board. Nothing else in the window
				// changes.
				gameView.board.newGame();

			}
		}));

		items.add(new DropDownListItem(this, R.drawable.relocate, locationLabel, new Runnable() {
			@Override
			public void run() {
				// Stores the position under reversi-x and reversi-y, which onStartCommand prefers
				// over the default-* keys on the next start.
				editor.putInt("reversi-x", window.getWindowParams().x);
				editor.putInt("reversi-y", window.getWindowParams().y);
				editor.commit();
			}
		}));
		items.add(new DropDownListItem(this, R.drawable.resize, sizeLabel, new Runnable() {
			@Override
			public void run() {
				// onStartCommand reads back only reversi-width, for both size slots.
				editor.putInt("reversi-width", window.getWidth());
				editor.putInt("reversi-height", window.getHeight());
				editor.commit();
			}
		}));

		return items;
	}
	private SharedPreferences optionPrefs;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		optionPrefs = getSharedPreferences("option", Context.MODE_PRIVATE);
		editor = optionPrefs.edit();
		bounds[0]=optionPrefs.getInt("reversi-width", optionPrefs.getInt("default-width", 200));
		// Both slots read reversi-width. With nothing saved they take default-width, then 200.
		bounds[1]=optionPrefs.getInt("reversi-width", optionPrefs.getInt("default-width", 200));
		// With nothing saved, the coordinate falls back to default-x, then to AUTO.
		bounds[2]=optionPrefs.getInt("reversi-x", optionPrefs.getInt("default-x", StandOutLayoutParams.AUTO));
		bounds[3]=optionPrefs.getInt("reversi-y", optionPrefs.getInt("default-y", StandOutLayoutParams.AUTO));


		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		animated = preferences.getBoolean("animation", true);
		pinchZoom = preferences.getBoolean("pinch", false);
		// Shares the "autside" key with the other window classes.
		autoSide = preferences.getBoolean("autside", false);

		// Only the 35 dp strip is added, unlike Puzzle's 35 + 16. At density 3.0 this is
		// (int)(105.5) = 105.
		windowOffset = (int) ((35) * getApplicationContext()
				.getResources().getDisplayMetrics().density + 0.5f);




		return super.onStartCommand(intent, flags, startId);
	}
}
