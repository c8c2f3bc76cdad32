/*
 * Runs a floating audio-recorder window with a list of the .amr files kept in the
 * Multitasking/Recordings folder on external storage. onStartCommand must run first: it opens the
 * "option" preferences editor, reads the window bounds and reads the behaviour toggles that
 * getFlags, getParams and the animation getters use. The start button toggles recordState between
 * 1 (idle) and 2 (recording) and sends message 0 or 1 to recordHandler, which calls startRecording
 * or stopRecording, while timerRunnable redraws the elapsed time. The list data lives as the
 * ListView's tag, and stopRecording appends each new file to that list. Messages for ToastPopup
 * are passed through the shared "Toast" preference key before that window is shown.
 */
package com.zalrorio.multitasking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.DropDownListItem;
import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.ui.Window;

public class AudioRecorderPopup extends StandOutWindow {

	private File recordingFile;
	File recordingsDir;
	private AmrFileFilter fileFilter = new AmrFileFilter(this);

	/**
	 * 1 means idle and 2 means recording; only the start button's click handler changes it.
	 */
	int recordState = 1;
	private SharedPreferences optionPrefs;
	TextView timeView;
	private MediaRecorder recorder;
	private String filePrefix = "recaudio_";
	ListView listView;
	ImageView startButton;
	SimpleAdapter listAdapter;
	String relocateLabel;
	String resizeLabel;

	boolean autoSide;
	boolean pinchEnabled = false;
	SharedPreferences prefs;
	boolean animationEnabled = true;
	boolean bringToFront = false;
	/**
	 * Width, height, x and y of the window, filled in onStartCommand before getParams(int, Window) reads
	 * them.
	 */
	int[] windowBounds = new int[4];
	/**
	 * Opened in onStartCommand; stopRecording, ensureStorageAvailable and the drop-down actions
	 * all write through it, so they depend on onStartCommand having run.
	 */
	SharedPreferences.Editor prefsEditor;

	long startTime = 0;

	android.os.Handler timerHandler = new android.os.Handler();
	long elapsedTime = 0;
	long savedElapsed = 0;
	long totalTime = 0;

	@SuppressLint("DefaultLocale")
	Runnable timerRunnable = new Runnable() {

		@Override
		public void run() {
			// totalTime adds savedElapsed to the time since startTime. For 3,725,500 ms, seconds
			// is 3725, minutes 62 and hours 1; after the modulo steps the display reads
			// "01:02:05".
			elapsedTime = SystemClock.uptimeMillis() - startTime;
			totalTime = savedElapsed + elapsedTime;

			int seconds = (int) (totalTime / 1000);
			int minutes = seconds / 60;
			int hours = minutes / 60;
			seconds = seconds % 60;
			minutes = minutes % 60;
			int milliSeconds = (int) (totalTime % 1000);

			timeView.setText(new StringBuilder(
					String.format("%02d", hours)).append(":")
					.append(String.format("%02d", minutes)).append(":")
					.append(String.format("%02d", seconds)).toString());
			// Posts itself again with no delay, so the text keeps refreshing until the stop branch
			// removes the callback.
			timerHandler.postDelayed(this, 0);
		}

	};

	private void openAudioFile(File file) {
		Intent intent = new Intent();
		// NEW_TASK is needed because a Service, not an Activity, starts the viewer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "audio/*");
		startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	private void setRecordingList(List<Map<String, Object>> fillMaps) {
		// Each map's "text", "text_length" and "text_time" values fill the views with the matching
		// ids in simple_item.
		listAdapter = new SimpleAdapter(this.getBaseContext(), fillMaps,
				R.layout.simple_item, new String[] { "text", "text_length","text_time" },
				new int[] { R.id.text, R.id.text_length ,R.id.text_time});
		listView.setAdapter(listAdapter);
	}

	@SuppressWarnings("unchecked")
	private void addRecording(File file) {
		// This is the same list object that createAndAttachView stored as the tag. Adding to it
		// keeps the click handler's position lookup in step with the rows that are shown.
		List<Map<String, Object>> fillMaps = (List<Map<String, Object>>) listView
				.getTag();
		fillMaps.add(buildRecordingEntry(file));
		setRecordingList(fillMaps);
	}

	@SuppressLint("SimpleDateFormat")
	private Map<String, Object> buildRecordingEntry(File file) {
		Map<String, Object> map = new HashMap<String, Object>();
		DecimalFormat formatter = new DecimalFormat();
		// Groups the byte count with separators: 1234567 bytes shows as "1,234,567", with the
		// separator set by the locale.
		formatter.applyPattern("###,###,###,###,###");
		map.put("text", file.getName());
		map.put("text_length", formatter.format(file.length()));
		map.put("text_time", formatDuration(file));
		return map;
	}

	private String formatDuration(File file) {
		String time = "error";
		try {
			// The duration is added in milliseconds to the parsed "00:00:00" and then formatted
			// back. For 65,000 ms the result is "00:01:05".
			SimpleDateFormat formatter  = new SimpleDateFormat("HH:mm:ss");  
			// If MediaPlayer.create returns null, the result stays "error".
			MediaPlayer mp = MediaPlayer.create(this.getBaseContext(), Uri.parse(file.toString()));
			if (mp != null) {
				Date date = formatter.parse("00:00:00");
				date.setTime(date.getTime() + mp.getDuration()); 
				time = formatter.format(date);
				mp.release();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	final void startRecording() {
		try {
			if (ensureRecordingDir()) {
				// A recorder is created only when external storage is mounted and the folder path
				// is set; otherwise nothing happens and recorder stays null.
				recorder = new MediaRecorder();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(0);
				recorder.setAudioEncoder(0);
				try {
					// If creating the file fails, the recorder is released and nothing is recorded.
					recordingFile = File.createTempFile(filePrefix, ".amr",
							recordingsDir);
				} catch (Exception e) {
					e.printStackTrace();
					recorder.release();
					recorder = null;
					return;
				}

				recorder.setOutputFile(recordingFile.getAbsolutePath());
				recorder.prepare();
				recorder.start();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// On an IOException from prepare or start, the recorder is released and cleared so
			// that stopRecording skips it.
			recorder.release();
			recorder = null;
		}

	}

	final void stopRecording() {

		// Only acts once a recording file has been created and a recorder is active; otherwise
		// nothing is touched.
		if (null != recordingFile && null != recorder) {
			startButton.setEnabled(true);

			recorder.stop();

			// The list is updated before the recorder is released, so the new row's size and
			// duration are read from the finished file.
			addRecording(recordingFile);
			recorder.release();
			recorder = null;

			// Removes the external-storage root from the path, so a file under that root is
			// reported as "/Multitasking/Recordings/recaudio_….amr".
			prefsEditor.putString("Toast", "Saved to: " + recordingFile.getPath().replace(Environment.getExternalStorageDirectory().getPath(), ""));
			prefsEditor.putInt("ToastColor", Color.GREEN);
			prefsEditor.commit();
			// A random id opens a fresh ToastPopup window for each message.
			StandOutWindow.show(getApplicationContext(), ToastPopup.class,new Random().nextInt());
		}
	}

	/**
	 * Returns an empty list when there is no folder, or when listFiles finds nothing or returns
	 * null.
	 */
	private List<Map<String, Object>> loadRecordings() {
		List<Map<String, Object>> fillMaps = new ArrayList<Map<String, Object>>();
		if (recordingsDir != null) {
			File[] recordings = recordingsDir.listFiles(fileFilter);
			if (recordings != null && recordings.length > 0) {
				for (File recording : recordings) {
					Map<String, Object> map = buildRecordingEntry(recording);
					fillMaps.add(map);
				}
			}
		}
		return fillMaps;
	}

	// External storage must be mounted; otherwise a toast is shown
	private boolean ensureStorageAvailable() {

		boolean isAvailable = true;
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			String errorMsg = this.getResources().getString(R.string.nomemory);
			// Only the text is stored here; "ToastColor" keeps whatever value was written last.
			prefsEditor.putString("Toast", errorMsg).commit();
			StandOutWindow.show(getApplicationContext(), ToastPopup.class,new Random().nextInt());
			isAvailable = false;
		}
		return isAvailable;
	}

	private boolean ensureRecordingDir() {

		if (ensureStorageAvailable()) {
			String storageRoot = new StringBuilder(Environment
					.getExternalStorageDirectory().toString())
					.append(File.separator).append("Multitasking")
					.append(File.separator).append("Recordings").toString();

			recordingsDir = new File(storageRoot);
			if (!recordingsDir.exists()) {
				// The result of mkdirs is not checked, so the method returns true whenever storage
				// is mounted.
				recordingsDir.mkdirs();
			}
		} else {
			recordingsDir = null;
		}

		return recordingsDir != null;
	}

	@Override
	public int getFlags(int id) {

		int flags = 0;
		// Every branch includes system decoration, body move and hide; pinch adds pinch-resize,
		// bringToFront adds bring-to-front-on-touch, and autoSide adds edge limits. For example,
		// pinch on, bringToFront off and autoSide on gives the base flags plus pinch-resize plus
		// edge limits.
		if (pinchEnabled && !bringToFront) {
			flags = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
		} else if (bringToFront && !pinchEnabled) {
			flags = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH;
		} else if (bringToFront && pinchEnabled) {
			flags = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH
					| StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
		} else {
			flags = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE;
		}

		if (autoSide) {
			flags = flags | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
		}

		return flags;

	}

	@Override
	public Animation getCloseAnimation(int id) {

		Animation anim = null;
		if (animationEnabled) {
			anim = AnimationUtils.loadAnimation(this, R.drawable.animation2);
		}
		return anim;

	}

	@Override
	public int getAppIcon() {
		return R.drawable.exit;
	}

	@Override
	public StandOutLayoutParams getParams(int id, Window window) {
		// Width, height, x and y come from onStartCommand, and the last two arguments set a
		// minimum size of 160 by 160.
		return new StandOutLayoutParams(this, id, windowBounds[0], windowBounds[1], windowBounds[2], windowBounds[3], 160, 160);
	}

	@Override
	public int getTitleBarIcon() {
		return R.drawable.micicon;
	}

	@Override
	public String getTitle(int id) {
		return getAppName();
	}

	@Override
	public boolean isFullScreenOnDoubleTap(int id) {
		// prefs is set in onStartCommand, so this must not be called before that.
		return prefs.getBoolean("doubletap", false);
	}

	@Override
	public int getHiddenIcon() {
		return R.drawable.micnotif;
	}

	@Override
	public String getHiddenNotificationTitle(int id) {
		return this.getAppName() + " Hidden";
	}

	@Override
	public String getHiddenNotificationMessage(int id) {
		return "Click to restore: " + this.getAppName();
	}

	@Override
	public Intent getHiddenNotificationIntent(int id) {
		return StandOutWindow.getShowIntent(this, this.getClass(), id);
	}

	@Override
	public Animation getShowAnimation(int id) {
		Animation anim = null;
		if (animationEnabled) {
			// An id the service already knows slides in from the left; a new window uses
			// animation1 instead.
			if (isExistingId(id)) {
				anim = AnimationUtils.loadAnimation(this,
						android.R.anim.slide_in_left);
			} else {
				anim = AnimationUtils.loadAnimation(this, R.drawable.animation1);
			}
		}
		return anim;
	}

	@Override
	public Animation getHideAnimation(int id) {
		Animation anim = null;
		if (animationEnabled) {
			anim = AnimationUtils.loadAnimation(this,
					android.R.anim.slide_out_right);
		}
		return anim;
	}

	@Override
	public List<DropDownListItem> getDropDownItems(int id) {
		List<DropDownListItem> items = new ArrayList<DropDownListItem>();

		// Captured once when the menu is built; each action reads the window's current geometry
		// when it runs.
		final Window window = getWindow(id);
		items.add(
				new DropDownListItem(this, R.drawable.relocate, relocateLabel, new Runnable() {

					@Override
					public void run() {

						// Saved under the record-x and record-y keys, which onStartCommand prefers
						// on the next start, so the window reopens at this spot.
						prefsEditor.putInt("record-x", window.getWindowParams().x);
						prefsEditor.putInt("record-y", window.getWindowParams().y);
						prefsEditor.commit();

					}
				}));
		items.add(
				new DropDownListItem(this, R.drawable.resize, resizeLabel, new Runnable() {

					@Override
					public void run() {

						// Saved as record-width and record-height, which onStartCommand reads
						// ahead of the default-* values.
						prefsEditor.putInt("record-width", window.getWidth());
						prefsEditor.putInt("record-height", window.getHeight());
						prefsEditor.commit();

					}
				}));
		return items;
	}

	@Override
	public String getAppName() {
		return "Recorder";
	}

	@Override
	public void createAndAttachView(int id, FrameLayout window) {

		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.activity_audio_recored, window, true);
		relocateLabel = this.getResources().getString(R.string.savelocation);
		resizeLabel = this.getResources().getString(R.string.savesize);
		
		// Sets recordingsDir before loadRecordings and the click handler use it; when storage is
		// missing it is null and the list stays empty.
		this.ensureRecordingDir();
		listView = (ListView) layout.findViewById(R.id.simplelist);
		View emptyView = layout.findViewById(R.id.empty);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> names = (List<Map<String, Object>>) listView
						.getTag();
				// The file path is rebuilt from recordingsDir and the stored file name rather than
				// kept in the map.
				String name = (String) (names.get(position).get("text"));
				File recording = new File(
						new StringBuilder(recordingsDir.getAbsolutePath())
								.append(File.separator).append(name).toString());
				openAudioFile(recording);
			}

		});
		List<Map<String, Object>> fillMaps = loadRecordings();
		setRecordingList(fillMaps);
		listView.setTag(fillMaps);

		startButton = (ImageView) layout.findViewById(R.id.mediarecorder1_AudioStartBtn);
		timeView = (TextView) layout.findViewById(R.id.recordtime);

		startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Starting resets startTime, so the shown time counts from zero plus savedElapsed.
				if (recordState == 1) {
					recordHandler.sendEmptyMessage(0);
					startButton.setImageResource(R.drawable.recordstop);
					recordState = 2;
					startTime = SystemClock.uptimeMillis();
					timerHandler.postDelayed(timerRunnable, 0);
				} else if (recordState == 2) {
					// Stopping resets the display to "00:00:00" and removes the pending timer
					// callback, which ends the redraw loop.
					recordHandler.sendEmptyMessage(1);
					startButton.setImageResource(R.drawable.recordstart);
					recordState = 1;
					timeView.setText("00:00:00");
					timerHandler.removeCallbacks(timerRunnable);
				}

			}
		});
		startButton.setEnabled(true);
	}

	android.os.Handler recordHandler = new android.os.Handler() {

		@Override
		public void handleMessage(Message msg) {

			// 0 starts and 1 stops a recording; any other value is ignored.
			switch (msg.what) {
			case 0: {
				startRecording();
			}
				break;
			case 1: {
				stopRecording();
			}
				break;
			}
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		optionPrefs = getSharedPreferences("option", 0);
		prefsEditor = optionPrefs.edit();
		// Saved record-* values take precedence; otherwise the shared default-* values, then 200
		// for size and AUTO for position.
		windowBounds[0] = optionPrefs.getInt(
				"record-width",
				optionPrefs.getInt("default-width",
						200));
		windowBounds[1] = optionPrefs.getInt("record-height", optionPrefs.getInt("default-height",
						200));
		windowBounds[2] = optionPrefs.getInt(
				"record-x",
				optionPrefs.getInt("default-x", StandOutLayoutParams.AUTO));
		windowBounds[3] = optionPrefs.getInt(
				"record-y",
				optionPrefs.getInt("default-y", StandOutLayoutParams.AUTO));

		// The behaviour toggles come from the default preferences, while the geometry comes from
		// "option"; all are read before super.onStartCommand.
		prefs = PreferenceManager.getDefaultSharedPreferences(this
				.getBaseContext());
		animationEnabled = prefs.getBoolean("animation", true);
		pinchEnabled = prefs.getBoolean("pinch", false);
		bringToFront = prefs.getBoolean("bringtofront", false);
		// The key is read as "autside".
		autoSide = prefs.getBoolean("autside", false);
		return super.onStartCommand(intent, flags, startId);
	}

}
