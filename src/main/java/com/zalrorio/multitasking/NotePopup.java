/*
 * Shows floating note windows, any number at once, each with its own text field. The field's
 * contents are saved under a key built from the window id and restored whenever that id is shown
 * again. onStartCommand loads geometry and display settings first; createAndAttachView then wires
 * the field and two icons, one that closes the window and one that opens another note offset from
 * it. Moves and resizes are written to preferences when the gesture ends, and a shared "boh1"
 * value is updated as windows open and close and when the service is destroyed.
 */
package com.zalrorio.multitasking;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class NotePopup extends StandOutWindow {
	/**
	 * Last touch event seen on the close icon; it is only stored.
	 */
	MotionEvent lastTouch;
	private SharedPreferences optionPrefs;
	SharedPreferences.Editor prefsEditor;
	boolean pinchEnabled = false;
	/**
	 * One EditText per window id, since a single service instance hosts every note window.
	 */
	private SparseArray<EditText> noteEditors = new SparseArray<EditText>();
	ImageView ixImage;
	ImageView addImage;
	TextView titleView;
	String noteName;
	boolean animationEnabled = true;
	int counter = 0;
	boolean bringToFront = false;
	boolean autoSide;
	/**
	 * Width, height, x and y, filled in onStartCommand and passed in that order to getParams.
	 */
	int[] bounds = new int[4];

	public NotePopup() {
	}

	@Override
	public String getAppName() {
		return "Notes";
	}

	@Override
	public int getAppIcon() {
		return android.R.drawable.ic_menu_close_clear_cancel;
	}

	@Override
	public wei.mark.standout.StandOutLayoutParams getParams(int id, Window window) {
		return new wei.mark.standout.StandOutLayoutParams(this, id, bounds[0], bounds[1], bounds[2], bounds[3], 160, 160);
	}

	@Override
	public void createAndAttachView(final int id, FrameLayout window) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View main = inflater.inflate(R.layout.notes, window, true);
		noteName = getResources().getString(R.string.notename);

		ixImage = (ImageView) main.findViewById(R.id.Imageix);
		addImage = (ImageView) main.findViewById(R.id.imagepiu);
		titleView = (TextView) main.findViewById(R.id.textViewnote);
		// The title is the note name, " - " and the id; for example, window 3's title ends in " -
		// 3".
		titleView.setText(noteName + " - " + id);
		// Records id+1 under "boh1"; onClose later reads this value and decrements it.
		prefsEditor.putInt("boh1", id+1).commit();
		noteEditors.put(id, (EditText) main.findViewById(R.id.editTextNote));
		final EditText text = noteEditors.get(id);
		// Restores the text saved under "Note" plus the id, for example "Note3", or empty if
		// nothing was saved.
		text.setText(optionPrefs.getString("Note" + String.valueOf(id), ""));
		text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// do nothing
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// do nothing
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Each edit is committed at once, so the text outlives the window or the service
				// without a separate save step.
				prefsEditor.putString("Note" + String.valueOf(id), text.getText().toString()).commit();
			}});
		
		ixImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				lastTouch = event;
				// Returning false leaves the event unconsumed, so the click listener below still
				// fires.
				return false;
			}});
		
		// attaches listener to ImageView so that when it is clicked it closes the current window
		ixImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close(id);
			}});
		
		// attaches listener to ImageView so that when it is clicked it creates a new note window
		addImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes this window's position plus 20 in each direction as note-x and note-y;
				// onStartCommand reads those keys into bounds, so the new note opens offset from
				// this one instead of on top of it.
				prefsEditor.putInt("note-x", getWindow(id).getWindowParams().x+20);
				prefsEditor.putInt("note-y", getWindow(id).getWindowParams().y+20);
				prefsEditor.commit();
				NotePopup.show(getApplicationContext(), NotePopup.class, getUniqueId());
			}
		});

	}

	@Override
	public boolean onClose(int id, Window window) {
		// Worked case: with window 1 not open, boh1 is first set to 1 and then decremented to 0;
		// otherwise a stored value such as 4 drops to 3.
		if (!isExistingId(1)) {
			prefsEditor.putInt("boh1", 1).commit();
		}
		prefsEditor.putInt("boh1",  optionPrefs.getInt("boh1", 1)-1).commit();
		return super.onClose(id, window);
	}
	
	@Override
	public void onDestroy() {
		// Leaves boh1 at 1 when the service ends.
		prefsEditor.putInt("boh1", 1).commit();
		super.onDestroy();
	}

	@Override
	public int getFlags(int id) {
		int action;
		// Same combination of flags as NewsPopup, plus FLAG_DECORATION_RESIZE_DISABLE in every case.
		if (pinchEnabled && !bringToFront) {
			action = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE
					| StandOutFlags.FLAG_DECORATION_RESIZE_DISABLE;
		} else if (bringToFront && !pinchEnabled) {
			action = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH
					| StandOutFlags.FLAG_DECORATION_RESIZE_DISABLE;
		} else if (bringToFront && pinchEnabled) {
			action = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH
					| StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE | StandOutFlags.FLAG_DECORATION_RESIZE_DISABLE;
		} else {
			action = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_DECORATION_RESIZE_DISABLE;
		}
		if (autoSide) {
			action |= StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
		}
		return action;
	}

	@Override
	public Animation getShowAnimation(int id) {
		// create a new subwindow animation
		return animationEnabled ? AnimationUtils.loadAnimation(this,
				R.drawable.animation1) : null;
	}

	@Override
	public Animation getCloseAnimation(int id) {
		// create a new subwindow animation
		return animationEnabled ? AnimationUtils.loadAnimation(this,
				R.drawable.animation2) : null;
	}

	@Override
	public void onMove(int id, Window window, View view, MotionEvent event) {
		// save window position after moving
		if (event.getAction() == MotionEvent.ACTION_UP) {
			prefsEditor.putInt("note-x", window.getWindowParams().x);
			prefsEditor.putInt("note-y", window.getWindowParams().y);
			prefsEditor.commit();
		}
		super.onMove(id, window, view, event);
	}

	@Override
	public void onResize(int id, Window window, View view, MotionEvent event) {
		// save window after resizing
		if (event.getAction() == MotionEvent.ACTION_UP) {
			prefsEditor.putInt("note-width", window.getWidth());
			prefsEditor.putInt("note-height", window.getHeight());
			prefsEditor.commit();
		}
		super.onResize(id, window, view, event);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		this.optionPrefs = this.getSharedPreferences("option", MODE_PRIVATE);
		prefsEditor = optionPrefs.edit();
		// Same two-step fallback as NewsPopup, using note- keys: with no note-height and no
		// default-height saved, the height is 200.
		bounds[0] = optionPrefs.getInt("note-width", optionPrefs.getInt("default-width", 200));
		bounds[1] = optionPrefs.getInt("note-height", optionPrefs.getInt("default-height", 200));
		bounds[2] = optionPrefs.getInt("note-x", optionPrefs.getInt("default-x", -Integer.MAX_VALUE));
		bounds[3] = optionPrefs.getInt("note-y", optionPrefs.getInt("default-y", -Integer.MAX_VALUE));
		animationEnabled = defaultPrefs.getBoolean("animation", true);
		pinchEnabled = defaultPrefs.getBoolean("pinch", false);
		bringToFront = defaultPrefs.getBoolean("bringtofront", false);
		autoSide = defaultPrefs.getBoolean("autside", false);
		return super.onStartCommand(intent, flags, startId);
	}
}
