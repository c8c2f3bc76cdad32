/*
 * Runs a floating camera window with a live preview and a snap button. A capture is written as a
 * JPEG under Multitasking/Photos on external storage, decoded into the preview image, and reported
 * through a ToastPopup that shows the saved path. onStartCommand has to run first, since it loads
 * bounds, the editor and the display switches. createAndAttachView opens the camera, hands it to
 * the CameraPreview in the layout and builds the three capture callbacks. The snap button reads
 * those callback fields only when clicked, so they are set by then. The button, the rotate action,
 * onResize and onClose each check the shared camera for null before using it.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.DropDownListItem;
import wei.mark.standout.ui.Window;

@SuppressWarnings("deprecation")
public class CameraPopup extends StandOutWindow {
	public static final String TAG = CameraPopup.class.getSimpleName();

	/**
	 * Camera.open() opens the first back-facing camera. Any exception, such as the camera being in
	 * use or no permission being granted, is swallowed.
	 */
	public static Camera openCamera() {
		Camera c = null;
		try {
			c = Camera.open();
		} catch (Exception e) {
		}
		return c; // returns null if camera is unavailable
	}

	Camera camera;
	/**
	 * The raw, shutter and jpeg callbacks are assigned in createAndAttachView and passed to
	 * takePicture on each snap.
	 */
	Camera.PictureCallback rawCallback;
	Camera.ShutterCallback shutterCallback;
	Camera.PictureCallback jpegCallback;

	CameraPreview preview;
	ImageView previewImage;
	SharedPreferences prefs;
	private FrameLayout previewLayout;
	private SharedPreferences optionPrefs;
	SharedPreferences.Editor editor;
	String saveSizeLabel, saveLocationLabel;
	String saveLabel, rotateLabel;
	boolean autoSide;
	File appDir;
	File photoDir;
	// Decodes the captured picture in the background and shows it in the preview image
	Camera.PictureCallback previewCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			Bitmap bitmap;
			try {
				// get() blocks this callback until the background decode finishes. If the decode
				// is interrupted or fails, bitmap stays null and the image view is cleared.
				bitmap = new BitmapDecodeTask(CameraPopup.this).execute(data).get();
			} catch (InterruptedException e) {
				e.printStackTrace();
				Log.d(TAG, e.getMessage());
				bitmap = null;
			} catch (ExecutionException e) {
				e.printStackTrace();
				Log.d(TAG, e.getMessage());
				bitmap = null;
			}
			previewImage.setImageBitmap(bitmap);
		}
	};
	/**
	 * Degrees passed to setDisplayOrientation by the rotate menu item; the value cycles through 0,
	 * 90, 180 and 270.
	 */
	int rotation = 0;

	@Override
	public String getAppName() {
		return "Camera";
	}

	@Override
	public int getAppIcon() {
		return R.drawable.cameraicon;
	}

	@Override
	public int getTitleBarIcon() {
		return R.drawable.cameraicon;
	}

	@Override
	public int getHiddenIcon() {
		return R.drawable.cameranotif;
	}

	@Override
	public Intent getHiddenNotificationIntent(int id) {
		// return an intent to relaunch this Service and display this id again
		return StandOutWindow.getShowIntent(this, this.getClass(), id);
	}

	int[] bounds = new int[4];
	boolean pinch = false;
	boolean animate = true;
	/**
	 * When set, getFlags adds bring-to-front-on-touch; it is read from "bringtofront" in
	 * onStartCommand.
	 */
	boolean bringToFront = false;

	@Override
	public void createAndAttachView(int id, FrameLayout frame) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View windowView = inflater.inflate(R.layout.camerashow, frame, true); // root
																				// view
		saveSizeLabel = getResources().getString(R.string.savesize);
		saveLocationLabel = getResources().getString(R.string.savelocation);
		saveLabel = getResources().getString(R.string.saveme);
		rotateLabel = getResources().getString(R.string.rotateme);
		// camera may be null here; the snap button and the rotate menu item then do nothing.
		camera = openCamera();
		previewImage = (ImageView) windowView.findViewById(R.id.preview_image);
		// If the layout's first child is missing or is not a CameraPreview, the camera is released
		// so it is not held without a preview to show it.
		try {
			previewLayout = (FrameLayout) windowView
					.findViewById(R.id.camera_preview);
			preview = (CameraPreview) previewLayout.getChildAt(0);

			preview.setCameraPreview(CameraPopup.this, camera);
		} catch (Exception e) {
			releaseCamera();
		}
		ImageView snap = (ImageView) windowView.findViewById(R.id.cam);
		snap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (camera != null)
					camera.takePicture(shutterCallback, rawCallback, jpegCallback);
			}
		});
		// The raw and shutter callbacks only log, but takePicture still receives them.
		rawCallback = new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				Log.d("Log", "onPictureTaken - raw");
			}
		};
		shutterCallback = new Camera.ShutterCallback() {
			@Override
			public void onShutter() {
				Log.i("Log", "onShutter'd");
			}
		};
		jpegCallback = new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				// One timestamp names the file and builds the toast path, so the two always match,
				// e.g. "123.jpg".
				long timestamp = System.currentTimeMillis();
				FileOutputStream outStream = null;
				boolean saved = false;
				try {
					// mkdir creates one level only, so Multitasking must exist before Photos can
					// be made inside it.
					appDir = new File(Environment.getExternalStorageDirectory(),
							"Multitasking");
					if (!appDir.exists())
						appDir.mkdir();
					photoDir = new File(appDir, "Photos");
					if (!photoDir.exists())
						photoDir.mkdir();
					outStream = new FileOutputStream(String.format(photoDir+"/"+"%d.jpg",
							timestamp));
					outStream.write(data);
					outStream.close();
					// saved turns true only after the write and close succeed; the finally block
					// relies on it to decide whether to report a path.
					saved = true;
					Log.d("Log", "onPictureTaken - wrote bytes: " + data.length);
					// The same JPEG bytes are passed on to be decoded into the preview image; this
					// line is reached only when the file was written.
					previewCallback.onPictureTaken(data, camera);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// The toast reports the path only when writing succeeded. The
					// external storage root is removed from the path, leaving e.g.
					// "/Multitasking/Photos/123.jpg".
					if (saved) {
					// The message and its colour are stored in the "option" preferences and
					// committed before the popup is shown. The random id gives each toast its own
					// window.
					editor.putString(
							"Toast",
							saveLabel
									+ " "
									+ String.format(
											photoDir+"/"+"%d.jpg",
											timestamp)
											.replace(Environment.getExternalStorageDirectory().getPath(), ""));
					editor.putInt("ToastColor", Color.GREEN);
					editor.commit();
					StandOutWindow.show(getApplicationContext(),
							ToastPopup.class, new Random().nextInt());
					}
					// takePicture stops the live preview, so it is restarted here whether or not
					// saving succeeded.
					CameraPopup.this.camera.startPreview();
				}
				Log.d("Log", "onPictureTaken - jpeg");
			}

		};
	}

	@Override
	public String getTitle(int id) {
		return getAppName();
	}

	@Override
	public String getHiddenNotificationTitle(int id) {
		return new StringBuilder(String.valueOf(getAppName())).append(" Hidden")
				.toString();
	}

	@Override
	public String getHiddenNotificationMessage(int id) {
		return "Click to restore: " + getAppName();
	}

	/**
	 * Setting camera to null after release makes every later null check skip it.
	 */
	public void releaseCamera() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	@Override
	public boolean onClose(int id, Window window) {
		// Stops the preview and releases the camera before stopping the service, so the hardware
		// is freed when the window closes.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
		}
		stopService(new Intent(getBaseContext(), CameraPopup.class));
		return super.onClose(id, window);
	}

	@Override
	public wei.mark.standout.StandOutLayoutParams getParams(int id, Window window) {
		return new wei.mark.standout.StandOutLayoutParams(this, id, bounds[0], bounds[1],
				bounds[2], bounds[3], 160, 160);
	}

	@Override
	public boolean isFullScreenOnDoubleTap(int id) {
		return prefs.getBoolean("doubletap", false);
	}

	@Override
	public int getFlags(int id) {

		int flags;
		// The four cases together add FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH when bringToFront is on and
		// FLAG_WINDOW_PINCH_RESIZE_ENABLE when pinch is on; the base three flags are always set.
		if (pinch && !bringToFront) {
			flags = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
		} else if (bringToFront && !pinch) {
			flags = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH;
		} else if (bringToFront && pinch) {
			flags = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH
					| StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
		} else
			flags = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE;
		// Example: pinch on, bringToFront off and autoSide on gives the base flags plus pinch
		// resize plus edge limits.
		if (autoSide) {
			return flags | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
		}
		return flags;
	}

	@Override
	public Animation getCloseAnimation(int id) {
		if (animate) {
			return AnimationUtils.loadAnimation(this, R.drawable.animation2);
		} else
			return null;
	}

	@Override
	public Animation getShowAnimation(int id) {
		if (animate) {
			// A known id means the window is being restored from hidden, so it slides in; a new
			// window uses the app's open animation.
			if (isExistingId(id)) {
				return AnimationUtils.loadAnimation(this,
						android.R.anim.slide_in_left);
			} else {
				return AnimationUtils.loadAnimation(this,
						R.drawable.animation1);
			}
		}
		return null;
	}

	@Override
	public Animation getHideAnimation(int id) {
		if (animate) {
			return AnimationUtils.loadAnimation(this,
					android.R.anim.slide_out_right);
		} else
			return null;
	}
	@Override
	public void onResize(int id, Window window, View view, MotionEvent event) {
		// The preview is paused when a resize touch begins and restarted when it ends, so the
		// window is resized without a running preview. super still receives every event.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (camera != null) {
				camera.stopPreview();

			}
		}
		else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (camera != null) {
				camera.startPreview();
			}
		}
		super.onResize(id, window, view, event);
	}

	@Override
	public List<DropDownListItem> getDropDownItems(int id) {
		List<DropDownListItem> items = new ArrayList<DropDownListItem>();
		final Window window = getWindow(id);
		items.add(new DropDownListItem(this, R.drawable.rotate,
				rotateLabel, new Runnable() {
					@Override
					public void run() {
						// Example: 0 becomes 90, then 180, then 270. Since 270 is not below 269,
						// the next tap wraps to 0. The value advances even when there is no
						// camera.
						if (rotation < 269) {
							rotation += 90;
						} else
							rotation = 0;
						if (camera != null)
							camera.setDisplayOrientation(rotation);
					}
				}));
		items.add(new DropDownListItem(this, R.drawable.relocate,
				saveLocationLabel, new Runnable() {
					@Override
					public void run() {
						// Position and size are read when the item is tapped, not when the menu is
						// built.
						editor.putInt("camera-x", window.getWindowParams().x);
						editor.putInt("camera-y", window.getWindowParams().y);
						editor.commit();
					}
				}));

		items.add(new DropDownListItem(this, R.drawable.resize,
				saveSizeLabel, new Runnable() {
					@Override
					public void run() {
						editor.putInt("camera-width", window.getWidth());
						editor.putInt("camera-height", window.getHeight());
						editor.commit();
					}
				}));

		return items;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Reloaded on every start command, before super acts on the intent, so the window is built
		// with current values.
		optionPrefs = getSharedPreferences("option", 0);
		editor = optionPrefs.edit();

		// Saved camera values win; otherwise the shared defaults apply, and finally 200 for size
		// and AUTO for position.
		bounds[0] = optionPrefs.getInt("camera-width",
				optionPrefs.getInt("default-width", 200));
		bounds[1] = optionPrefs.getInt("camera-height",
				optionPrefs.getInt("default-height", 200));
		bounds[2] = optionPrefs.getInt("camera-x",
				optionPrefs.getInt("default-x", StandOutLayoutParams.AUTO));
		bounds[3] = optionPrefs.getInt("camera-y",
				optionPrefs.getInt("default-y", StandOutLayoutParams.AUTO));
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		animate = prefs.getBoolean("animation", true);
		pinch = prefs.getBoolean("pinch", false);
		bringToFront = prefs.getBoolean("bringtofront", false);
		// Same "autside" key as the other popups use for edge limits.
		autoSide = prefs.getBoolean("autside", false);

		return super.onStartCommand(intent, flags, startId);
	}

}
