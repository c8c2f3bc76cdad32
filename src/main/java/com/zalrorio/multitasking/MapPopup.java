/*
 * Shows a movable, hideable osmdroid map window with a search field, a location overlay and a menu
 * that saves the window's geometry. onStartCommand loads size and position from the "option"
 * preferences, each falling back to a default-* key and then to a constant, before the library
 * shows the window and calls getParams. Pressing Done on the keyboard or the search button goes
 * through searchInBackground. There a worker thread runs checkInternet, and only on success is a
 * GeocodeTask posted back to the calling thread. Messages reach the user as a "Toast" string
 * written to the option preferences, followed by a ToastPopup shown with a random id.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MyLocationOverlay;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.DropDownListItem;
import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

/**

 This class represents a map popup window.
 */

public class MapPopup extends StandOutWindow {

	/**
	 * Read in onStartCommand; when true, getFlags adds the bring-to-front-on-touch flag.
	 */
	boolean bringToFront = false;
	MarkerOverlay pinOverlay = null;
	LatLng selectedLatLng;
	private SharedPreferences optionPrefs;
	MyLocationOverlay locationOverlay = null;
	MapController mapController = null;
	/**
	 * Holds the width, height, x and y of the window, in that order, as passed to getParams.
	 */
	int[] windowBounds = new int[4];
	boolean animate = true;
	boolean autoSide;
	SharedPreferences prefs;
	EditText searchField;
	ImageView searchButton;
	MapView mapView;
	/**
	 * Editor on the "option" file, shared by checkInternet, the search listeners and the drop-down
	 * actions; each use commits at once.
	 */
	SharedPreferences.Editor prefsEditor;
	/**
	 * These labels and the no-network text are loaded in createAndAttachView, so checkInternet and
	 * getDropDownItems depend on the view having been created first.
	 */
	String saveSizeLabel;
	String saveLocationLabel;
	String noNetworkMessage;

	/**
	 * This method checks whether the device is connected
	 * to the internet
	 */
	
	final boolean checkInternet() {
		// Allows network access on the calling thread, a background thread when called through
		// searchInBackground; the check blocks until the request returns or fails.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// Stays false on any IOException, such as a DNS failure or no route, and also on any other
		// status or a non-empty body.
		boolean connected = false;
		try {
			URL url = new URL("http://clients3.google.com/generate_204");
			HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
			// Only a 204 status with a zero Content-Length counts as connected. A 200 response
			// with a page body fails this test.
			if (urlc.getResponseCode() == 204 && urlc.getContentLength() == 0)
				connected = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (!connected) {
			// The text is committed to "Toast" before ToastPopup is shown, and each message gets a
			// new random window id.
			prefsEditor.putString("Toast", noNetworkMessage).commit();
			StandOutWindow.show(getApplicationContext(), ToastPopup.class,
					new Random().nextInt());
		}
		return connected;
	}

	private void searchInBackground(final String location) {
		// This is android.os.Handler from the imports, not the package's Handler window. Because
		// it is created on the calling thread, it binds to that thread's Looper, so the caller
		// must have one. The posted runnable then runs there, which is the UI thread when called
		// from the listeners.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			public void run() {
				// The blocking network check runs on the worker thread. On failure checkInternet
				// has already shown the message, and nothing is posted.
				if (checkInternet()) {
					handler.post(new Runnable() {
						public void run() {
							GeocodeTask task = new GeocodeTask(MapPopup.this);
							task.execute(location);
						}
					});
				}
			}
		}).start();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * wei.mark.standout.StandOutWindow#onStartCommand(android.content.Intent,
	 * int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		optionPrefs = getSharedPreferences("option", Context.MODE_PRIVATE);
		// The editor is created here, before anything can call checkInternet or the menu actions
		// that use it.
		prefsEditor = optionPrefs.edit();

		// A saved map-* value wins; otherwise the shared default-* value is used; otherwise 200 px
		// for size and AUTO for position. For example, with only default-width 300 stored, the
		// width is 300 and the height is 200.
		windowBounds[0] = optionPrefs
				.getInt("map-width", optionPrefs.getInt("default-width", 200));
		windowBounds[1] = optionPrefs.getInt("map-height",
				optionPrefs.getInt("default-height", 200));
		windowBounds[2] = optionPrefs.getInt("map-x",
				optionPrefs.getInt("default-x", StandOutLayoutParams.AUTO));
		windowBounds[3] = optionPrefs.getInt("map-y",
				optionPrefs.getInt("default-y", StandOutLayoutParams.AUTO));
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		animate = prefs.getBoolean("animation", true);
		bringToFront = prefs.getBoolean("bringtofront", false);
		autoSide = prefs.getBoolean("autside", false);

		// The fields are filled before super handles the intent, since showing the window calls
		// getParams and getFlags, which read them.
		return super.onStartCommand(intent, flags, startId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#getCloseAnimation(int)
	 */
	@Override
	public Animation getCloseAnimation(int id) {
		return animate ? AnimationUtils.loadAnimation(this,
				R.drawable.animation2) : null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#getAppName()
	 */
	@Override
	public String getAppName() {
		return "Map";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#createAndAttachView(int, android.widget.FrameLayout)
	 */
	@Override
	public void createAndAttachView(int id, FrameLayout frame) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate((R.layout.map), frame, true);

		saveSizeLabel = getResources().getString(R.string.savesize);
		saveLocationLabel = getResources().getString(R.string.savelocation);
		noNetworkMessage = getResources().getString(R.string.nonet);

		Drawable marker = this.getResources().getDrawable(R.drawable.pin_red);
		int markerWidth = marker.getIntrinsicWidth();
		int markerHeight = marker.getIntrinsicHeight();
		marker.setBounds(0, markerHeight, markerWidth, 0);

		mapView = (MapView) view.findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		mapView.setMultiTouchControls(true);

		searchButton = (ImageView) view.findViewById(R.id.imagesearch);

		DefaultResourceProxyImpl resourceProxy = new DefaultResourceProxyImpl(
				getApplicationContext());

		pinOverlay = new MarkerOverlay(marker, resourceProxy);

		mapController = (MapController) mapView.getController();
		// Zoom 5 is only the starting view; the first location fix then animates the map to the
		// device position.
		mapController.setZoom(5);

		// The overlay follows the location and shows a compass, and these listeners stay enabled
		// until onDestroy disables all three.
		final MyLocationOverlay overlay = new MyLocationOverlay(this, mapView);
		overlay.enableFollowLocation();
		overlay.enableCompass();
		overlay.enableMyLocation();
		mapView.getOverlays().add(overlay);
		locationOverlay = overlay;
		mapView.postInvalidate();

		// Runs when the first fix arrives and moves the map to that position.
		overlay.runOnFirstFix(new Runnable() {
			public void run() {
				mapController.animateTo(overlay.getMyLocation());
			}
		});

		searchField = (EditText) view.findViewById(R.id.editplace);
		searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// Masking keeps only the action bits, so Done is matched even when extra IME flags
				// are set. Other actions are left unhandled.
				switch (actionId & EditorInfo.IME_MASK_ACTION) {

				case EditorInfo.IME_ACTION_DONE: {

					String location = searchField.getText().toString();

					// An empty field shows the insertloc message instead of starting a search.
					if (!TextUtils.isEmpty(location)) {
						searchInBackground(location);
					} else {

						prefsEditor
								.putString("Toast",
										getResources().getString(
												R.string.insertloc)).commit();
						StandOutWindow.show(getApplicationContext(),
								ToastPopup.class, new Random().nextInt());

					}
					break;
				}
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});
		// Follows the same flow as the Done action above.
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String location = searchField.getText().toString();

				if (!TextUtils.isEmpty(location)) {
					searchInBackground(location);
				} else {

					prefsEditor.putString("Toast",
							getResources().getString(R.string.insertloc))
							.commit();
					StandOutWindow.show(getApplicationContext(),
							ToastPopup.class, new Random().nextInt());

				}

			}
		});

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#getAppIcon()
	 */

	@Override
	public int getAppIcon() {
		return R.drawable.close;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#getFlags(int)
	 */
	@Override
	public int getFlags(int id) {

		// The flags are built from fields set in onStartCommand, so changed preferences apply from
		// the next start.
		int flags = StandOutFlags.FLAG_DECORATION_SYSTEM
				| StandOutFlags.FLAG_BODY_MOVE_ENABLE
				| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE;

		if (bringToFront) {
			flags = flags | StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH;
		}

		if (autoSide) {
			flags = flags | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
		}

		return flags;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#getParams(int,
	 * wei.mark.standout.ui.Window)
	 */
	@Override
	public StandOutLayoutParams getParams(int id, Window window) {
		// The first four values come from windowBounds, which is 200, 200, AUTO, AUTO when nothing
		// is saved. The two 160 values are passed as the library's minimum width and height.
		return new StandOutLayoutParams(this, id, windowBounds[0], windowBounds[1],
				windowBounds[2], windowBounds[3], 160, 160);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#getTitleBarIcon()
	 */
	@Override
	public int getTitleBarIcon() {
		return R.drawable.mapicon;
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
		return R.drawable.mapnotif;
	}

	@Override
	public boolean isFullScreenOnDoubleTap(int id) {
		// prefs is assigned in onStartCommand, so this must not run before it.
		return prefs.getBoolean("doubletap", false);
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
		// Tapping the hidden notification sends a show intent for this class and id, which
		// restores the same window.
		return StandOutWindow.getShowIntent(this, getClass(), id);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#getShowAnimation(int)
	 */
	@Override
	public Animation getShowAnimation(int id) {
		// With animation on, the slide-in is chosen when isExistingId(id) is true and the custom animation
		// otherwise; with it off there is none.
		return animate ? isExistingId(id) ? AnimationUtils.loadAnimation(this,
				android.R.anim.slide_in_left) : AnimationUtils.loadAnimation(
				this, R.drawable.animation1) : null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#getHideAnimation(int)
	 */
	@Override
	public Animation getHideAnimation(int id) {
		return animate ? AnimationUtils.loadAnimation(this,
				android.R.anim.slide_out_right) : null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see wei.mark.standout.StandOutWindow#getDropDownItems(int)
	 */
	@Override
	public List<DropDownListItem> getDropDownItems(int id) {
		List<DropDownListItem> l = new ArrayList<DropDownListItem>();
		// The window is looked up once, when the menu is built. Both actions read its parameters
		// only when chosen, so they save the window's geometry at that moment.
		final Window window = getWindow(id);

		l.add(new DropDownListItem(this, R.drawable.relocate, saveLocationLabel,
				new Runnable() {
					@Override
					public void run() {
						// Saved under map-x and map-y, which onStartCommand prefers over the
						// defaults on the next start.
						prefsEditor.putInt("map-x", window.getWindowParams().x);
						prefsEditor.putInt("map-y", window.getWindowParams().y);
						prefsEditor.commit();
					}
				}));
		l.add(new DropDownListItem(this, R.drawable.resize, saveSizeLabel, new Runnable() {
			@Override
			public void run() {
				// Saves only the size; the position is kept under its own keys.
				prefsEditor.putInt("map-width", window.getWidth());
				prefsEditor.putInt("map-height", window.getHeight());
				prefsEditor.commit();
			}
		}));
		return l;
	}

	@Override
	public void onDestroy() {
		// The overlay is null if no view was ever created. Otherwise following, compass and
		// location updates are switched off before the service ends.
		if (locationOverlay != null) {
			locationOverlay.disableFollowLocation();
			locationOverlay.disableCompass();
			locationOverlay.disableMyLocation();
		}
		super.onDestroy();
	}

}
