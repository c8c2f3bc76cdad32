/*
 * Runs a floating music player window on the StandOut window library. When a window is built,
 * createAndAttachView inflates the layout, creates a MediaPlayer, fills filePathList with every
 * audio file the media store reports, and wires the list, buttons and seek bar to playTrack and
 * pausePlayback. Those handlers share currentIndex and resumePosition, which pick the entry of
 * filePathList that plays and the millisecond it starts from. ids runs parallel to filePathList,
 * so getAlbumArt finds a track's art by the same index. onStartCommand loads bounds, animation and
 * flag settings before passing the intent to the superclass, so getParams, getFlags and the
 * animation getters find them set.
 */
package com.zalrorio.multitasking;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import wei.mark.standout.DropDownListItem;
import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class MusicPopup extends StandOutWindow {

	/**
	 * loadSongs reads only the DATA and _ID columns of this projection.
	 */
	public static final String[] PROJECTION = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
			MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.TRACK };
	/**
	 * RGB_565 stores two bytes per pixel instead of four, which roughly halves the memory each
	 * decoded album image takes.
	 */
	private static final BitmapFactory.Options BITMAP_OPTIONS = new BitmapFactory.Options();
	static {
		BITMAP_OPTIONS.inPreferredConfig = Bitmap.Config.RGB_565;
		BITMAP_OPTIONS.inDither = false;
	}

	ListView lv;
	/**
	 * Set to 1 while the user drags the seek bar and 0 otherwise, so only user drags, not
	 * programmatic progress updates, move playback.
	 */
	int seeking;
	MediaPlayer mediaPlayer;
	private ImageView playBtn, prevBtn, nextBtn, imgView;
	/**
	 * filePathList and ids stay parallel: index i in both describes the same track, which
	 * playTrack and getAlbumArt rely on.
	 */
	List<String> filePathList;
	List<Long> ids;
	private SharedPreferences prefs;
	LayoutInflater li;
	View view;
	TextView time1, time2;
	SeekBar bar;
	String saveLocation, saveSize;
	private Timer timer;
	boolean bringToFront = false, animate = true;
	/**
	 * In milliseconds; pausePlayback saves it, playTrack seeks to it, and choosing another track
	 * resets it to 0 so that track starts from the beginning.
	 */
	int resumePosition = 0;
	/**
	 * Holds width, height, x and y, in that order, loaded in onStartCommand and passed to
	 * StandOutLayoutParams in getParams.
	 */
	int[] bounds = new int[4];
	boolean pinch = false;
	SharedPreferences.Editor prefsEditor;
	boolean autside;

	/**
	 * Appends one path and one media store id per cursor row, walking by row count, so both lists
	 * grow together. When a track was handed in from outside, these entries follow it at index 1
	 * onward.
	 */
	private void loadSongs() {
		ContentResolver contentResolver = getContentResolver();
		Cursor cur = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, null);
		int count = cur.getCount();

		cur.moveToFirst();

		for (int i = 0; i < count; i++) {
			filePathList.add(cur.getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
			ids.add(cur.getLong(cur.getColumnIndex(MediaStore.Audio.Media._ID)));
			cur.moveToNext();
		}

		cur.close();
	}

	int currentIndex;
	final Handler handler = new Handler();

	/**
	 * id is a position in ids, not a media store id. The art uri is built from the store id at
	 * that position; a track handed in from outside carries the placeholder id and gets no lookup.
	 * Returns null when no descriptor opens or opening throws, and playTrack then shows the
	 * default image.
	 */
	public Bitmap getAlbumArt(Context context, int id) {
		Uri uri;
		// generate the album art uri
		if (!ids.get(id).equals(22224444L)) {
			uri = Uri.parse("content://media/external/audio/media/" + ids.get(id) + "/albumart");
			if (uri == null) {
				return null;
			}
			ContentResolver res = context.getContentResolver();
			try {
				ParcelFileDescriptor pfd = res.openFileDescriptor(uri, "r");
				if (pfd != null) {
					return BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, BITMAP_OPTIONS);
				}
			} catch (Exception e) {
				return null;
			}

		}
		return null;
	}

	@Override
	public Animation getCloseAnimation(int id) {

		return animate ? AnimationUtils.loadAnimation(this, R.drawable.animation2) : null;

	}

	@Override
	public String getAppName() {
		return "Music Player";
	}

	@Override
	public void createAndAttachView(final int id, FrameLayout frame) {
		li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = li.inflate(R.layout.musics, frame, true);

		saveSize = getResources().getString(R.string.savesize);
		saveLocation = getResources().getString(R.string.savelocation);

		prefs = getSharedPreferences("option", 0);
		prefsEditor = prefs.edit();
		lv = (ListView) view.findViewById(R.id.listView1);
		time1 = (TextView) view.findViewById(R.id.playTime);
		time2 = (TextView) view.findViewById(R.id.playTime1);

		bar = (SeekBar) view.findViewById(R.id.seekBar2);

		// A window opened beside another takes over the one player field; the earlier player is released.
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		imgView = (ImageView) view.findViewById(R.id.albumImage);
		// Previous button
		prevBtn = (ImageView) view.findViewById(R.id.prevButton);
		prevBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (currentIndex == 0) {
					currentIndex = filePathList.size() - 1;
				} else if (currentIndex > 0) {
					currentIndex--;
				}
				resumePosition = 0;
				playTrack(currentIndex);
			}
		});
		nextBtn = (ImageView) view.findViewById(R.id.nextButton);
		// Steps forward one track and wraps from the last to the first: with 5 tracks, index 4
		// becomes 0 and index 2 becomes 3.
		nextBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (currentIndex == filePathList.size() - 1) {
					currentIndex = 0;
				} else if (currentIndex < filePathList.size()) {
					currentIndex++;
				}
				resumePosition = 0;
				playTrack(currentIndex);

			}
		});
		playBtn = (ImageView) view.findViewById(R.id.playButton);
		playBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (mediaPlayer.isPlaying()) {
					pausePlayback();
				} else {
					// playTrack already seeks to resumePosition; clearing it afterwards means the
					// next track chosen starts at 0.
					playTrack(currentIndex);
					mediaPlayer.seekTo(resumePosition);
					resumePosition = 0;
				}

			}
		});

		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (seeking == 1) {
					// Maps progress onto the track as hundredths of its duration: progress 25 on a
					// 200000 ms track seeks to 50000 ms.
					mediaPlayer.seekTo((progress * mediaPlayer.getDuration()) / 100);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				seeking = 1;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				seeking = 0;
			}
		});

		// Each row shows only the file name after the last slash, so "/storage/Music/a.mp3"
		// displays as "a.mp3". Even rows are gray and odd rows light gray.
		BaseAdapter adapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View rowView = inflater.inflate(R.layout.rowvid, parent, false);
				final TextView textView = (TextView) rowView.findViewById(R.id.textView);
				String t = filePathList.get(position);
				textView.setText(t.substring(t.lastIndexOf("/") + 1));
				textView.setTextColor(Color.BLACK);
				textView.setSelected(true);

				ImageView icon = (ImageView) rowView.findViewById(R.id.imageView);
				icon.setImageResource(R.drawable.musique);
				if (position % 2 == 0) {
					rowView.setBackgroundColor(Color.GRAY);
				} else {
					rowView.setBackgroundColor(Color.rgb(225, 225, 225));
				}
				return rowView;
			}

			@Override
			public long getItemId(int position) {

				return 0;
			}

			@Override
			public Object getItem(int position) {

				return null;
			}

			@Override
			public int getCount() {
				return filePathList.size();
			}
		};

		// The lists are created here, after the listeners are set, which is fine because the
		// listeners only read them when a user acts.
		filePathList = new ArrayList<String>();
		ids = new ArrayList<Long>();

		// The handed-in uri is removed once read, so a later window does not replay it. The list
		// is hidden so the player controls show at once.
		if (!prefs.getString("musicurl", "").isEmpty()) {
			// a track opened from outside gets a placeholder id, as it has no media store entry
			ids.add(0, 22224444L);
			filePathList.add(0, Uri.parse(prefs.getString("musicurl", "")).getPath());
			prefsEditor.remove("musicurl").commit();

			lv.setVisibility(View.GONE);
			currentIndex = 0;
			resumePosition = 0;
			playTrack(0);
		}

		// Runs after the handed-in track is placed at index 0, so store tracks follow it.
		loadSongs();

		lv.setAdapter(adapter);

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> aview, View view, int position, long rowid) {
				// Writes the path relative to the external storage root, plus a green color, under
				// the "Toast" keys, then opens a ToastPopup window with a random id so each long
				// press gets its own window.
				prefsEditor.putString("Toast", filePathList.get(position).replace(Environment.getExternalStorageDirectory().getPath(), ""));
				prefsEditor.putInt("ToastColor", Color.GREEN);
				prefsEditor.commit();
				StandOutWindow.show(getApplicationContext(), ToastPopup.class, new Random().nextInt());
				return true;
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> aview, View view, int position, long rowid) {
				// Hiding the list reveals the player; the dropdown's Open item brings the list
				// back.
				lv.setVisibility(View.GONE);
				currentIndex = position;
				resumePosition = 0;
				playTrack(position);
			}
		});
	}

	@Override
	public boolean onClose(int id, Window window) {
		// Stops playback when the window closes. The player is released when the service ends.
		handler.removeCallbacksAndMessages(null);
		mediaPlayer.stop();
		return super.onClose(id, window);
	}

	@Override
	public void onDestroy() {
		if (mediaPlayer != null)
			mediaPlayer.release();
		super.onDestroy();
	}

	@Override
	public int getAppIcon() {
		return R.drawable.close;
	}

	@Override
	public int getFlags(int id) {
		// Starts from decoration, body move and hide, then adds pinch resize and bring-to-front
		// per the preferences loaded in onStartCommand; edge limits are added last when autside is
		// set.
		int flags = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
				| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE;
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
		}

		return autside ? flags | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE : flags;
	}

	@Override
	public StandOutLayoutParams getParams(int id, Window window) {
		return new StandOutLayoutParams(this, id, bounds[0], bounds[1], bounds[2], bounds[3], 160, 160);
	}

	@Override
	public int getTitleBarIcon() {
		return R.drawable.musicicon;
	}

	@Override
	public String getTitle(int id) {
		return getAppName();
	}

	@Override
	public int getHiddenIcon() {
		return R.drawable.musicnotif;
	}

	@Override
	public boolean isFullScreenOnDoubleTap(int id) {
		// preferences is assigned in onStartCommand, so this reads the "doubletap" setting loaded
		// there.
		return preferences.getBoolean("doubletap", false);
	}

	@Override
	public String getHiddenNotificationTitle(int id) {
		return getAppName() + " Hidden";
	}

	/**
	 * Does nothing unless playing. Otherwise it stops the once-per-second update loop, saves the
	 * position so the play button resumes there, and shows the play icon.
	 */
	public void pausePlayback() {

		if (mediaPlayer.isPlaying()) {
			timer.cancel();
			timer = null;
			handler.removeCallbacksAndMessages(null);
			resumePosition = mediaPlayer.getCurrentPosition();
			mediaPlayer.pause();
			playBtn.setImageResource(R.drawable.av_play);
		}
	}

	@Override
	public String getHiddenNotificationMessage(int id) {
		return "Click to restore: " + getAppName();
	}

	@Override
	public Intent getHiddenNotificationIntent(int id) {
		return getShowIntent(this, getClass(), id);
	}

	@Override
	public Animation getShowAnimation(int id) {
		if (!animate)
			return null;
		// A known id gets a slide-in, as when restoring a hidden window; a new id gets the custom
		// opening animation.
		return isExistingId(id) ? AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left) : AnimationUtils.loadAnimation(this, R.drawable.animation1);

	}

	@Override
	public Animation getHideAnimation(int id) {
		if (!animate)
			return null;
		return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);

	}

	SharedPreferences preferences;

	@Override
	public List<DropDownListItem> getDropDownItems(final int id) {
		List<DropDownListItem> items = new ArrayList<DropDownListItem>();
		final Window window = getWindow(id);
		if (lv.getVisibility() == View.GONE) {
			items.add(new DropDownListItem(this, R.drawable.open, "Open", new Runnable() {

				@Override
				public void run() {
					lv.setVisibility(View.VISIBLE);
				}
			}));
		}
		items.add(new DropDownListItem(this, R.drawable.relocate, saveLocation, new Runnable() {

			@Override
			public void run() {
				prefsEditor.putInt("music-x", window.getWindowParams().x);
				prefsEditor.putInt("music-y", window.getWindowParams().y);
				prefsEditor.commit();
			}
		}));
		items.add(new DropDownListItem(this, R.drawable.resize, saveSize, new Runnable() {

			@Override
			public void run() {
				prefsEditor.putInt("music-width", window.getWidth());
				prefsEditor.putInt("music-height", window.getHeight());
				prefsEditor.commit();
			}
		}));
		return items;

	}

	/**
	 * reset returns the player to its idle state, the only state in which setDataSource is
	 * accepted. prepare blocks until the file is ready. On any exception the play icon is shown
	 * again so the button reflects that nothing is playing.
	 */
	public void playTrack(int i) {

		try {

			playBtn.setImageResource(R.drawable.av_pause);
			mediaPlayer.reset();
			mediaPlayer.setDataSource(filePathList.get(i));
			mediaPlayer.prepare();
			mediaPlayer.seekTo(resumePosition);
			mediaPlayer.start();
			Bitmap bm = getAlbumArt(this, i);
			if (bm != null) {
				imgView.setImageBitmap(bm);
			} else {
				imgView.setImageResource(R.drawable.music);
			}

			int sec, min, hour;
			// Converts milliseconds to whole seconds and splits them: 245 s gives 04:05. 3725 s
			// gives hour 1, rest 125, so min 2 and sec 5; the hour is not part of the displayed
			// text.
			int duration = mediaPlayer.getDuration() / 1000;
			if (duration < 3600) {
				min = duration / 60;
				sec = duration % 60;
			} else {
				hour = duration / 3600;
				int rest = duration % 3600;
				min = rest / 60;
				sec = rest % 60;
			}
			time2.setText(String.format("%02d:%02d", min, sec));

			timer = new Timer();
			// One handler loop at a time: the previous track's loop is removed before this one starts.
			// It runs PlaybackTask once per second.
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					new PlaybackTask(MusicPopup.this).execute("Process started!");
					handler.postDelayed(this, 1000);
				}
			}, 1000);

		} catch (Exception e) {
			e.printStackTrace();

			playBtn.setImageResource(R.drawable.av_play);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Runs on every start command, so settings changed between window openings take effect on
		// the next one.
		prefs = getSharedPreferences("option", 0);
		prefsEditor = prefs.edit();
		// Window-specific values take priority, then defaults. AUTO is the position used
		// when neither is saved.
		bounds[0] = prefs.getInt("music-width", prefs.getInt("default-width", 200));
		bounds[1] = prefs.getInt("music-height", prefs.getInt("default-height", 200));
		bounds[2] = prefs.getInt("music-x", prefs.getInt("default-x", StandOutLayoutParams.AUTO));
		bounds[3] = prefs.getInt("music-y", prefs.getInt("default-y", StandOutLayoutParams.AUTO));
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		animate = preferences.getBoolean("animation", true);
		pinch = preferences.getBoolean("pinch", false);
		bringToFront = preferences.getBoolean("bringtofront", false);
		autside = preferences.getBoolean("autside", false);
		return super.onStartCommand(intent, flags, startId);
	}

}
