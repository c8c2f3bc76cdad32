/*
 * A StandOut floating window that lists the tool windows in TOOLS and launches them.
 * onStartCommand reads which screen side the Handler is on, and getParams uses that to place a
 * full-height column 200 dp wide on the right or the left. A tap on a row shows that tool's window
 * with the id stored under "boh1"; a tap on the side bar's background or a touch outside it closes
 * it. Every exit goes through closeToHandler, so the Handler always returns.
 */
package com.zalrorio.multitasking;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.ui.Window;

/**
 * The list of tool windows that a swipe on the Handler opens, on the Handler's side of the screen. A tap on a
 * tool opens its window; a touch outside the side bar, or a tap below the list where there is room, closes it.
 * Either way the Handler, which closed itself when it opened the side bar, comes back.
 */
public class SideBar extends StandOutWindow {

	/** One row per tool window in the build: its name (its getAppName()), its icon (its getTitleBarIcon()) and its class. */
	static final Object[][] TOOLS = {
		{ "Calculator", R.drawable.calcicon, CalculatorPopup.class },
		{ "Calendar", R.drawable.calendaricon, CalendarPopup.class },
		{ "Compass", R.drawable.compass, CompassPopup.class },
		{ "Currency", R.drawable.currencyicon, CurrencyConverterPopup.class },
		{ "Notes", android.R.drawable.ic_menu_close_clear_cancel, NotePopup.class },
		{ "Paint", R.drawable.painticon, PaintPopup.class },
		{ "Stopwatch", R.drawable.countdownicon, StopwatchPopup.class },
		{ "TextPad", R.drawable.padicon, TextViewPopup.class },
		{ "TextToSpeech", R.drawable.ttsicon, TTSpopup.class },
		{ "Mines", R.drawable.minesicon, Mines.class },
		{ "Flappy", R.drawable.flappyicon, Flappy.class },
		{ "Puzzle", R.drawable.puzzleicon, Puzzle.class },
		{ "Reversi", R.drawable.reversiicon, Reversi.class },
		{ "Camera", R.drawable.cameraicon, CameraPopup.class },
		{ "Gallery", R.drawable.galleryicon, GalleryPopup.class },
		{ "Music Player", R.drawable.musicicon, MusicPopup.class },
		{ "Recorder", R.drawable.micicon, AudioRecorderPopup.class },
		{ "Video", R.drawable.videoicon, VideoPlayerList.class },
		{ "File Explorer", R.drawable.exploreicon, FileExplorerPopup.class },
		{ "Browser", R.drawable.world1, WebPopup.class },
		{ "News", R.drawable.newsicon, NewsPopup.class },
		{ "Weather", R.drawable.weathericon, WeatherPopup.class },
		{ "Map", R.drawable.mapicon, MapPopup.class },
		{ "Translate", R.drawable.translateicon, TranslatePopup.class },
	};

	/**
	 * 1 means the right edge, anything else the left; read afresh on every start command.
	 */
	int position;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The preference is stored as a string; "1" is the default, and a non-numeric value makes
		// parseInt throw NumberFormatException.
		position = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getBaseContext())
				.getString("position", "1"));
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public String getAppName() {
		return "SideBar";
	}

	@Override
	public int getAppIcon() {
		return R.drawable.ciap1;
	}

	@Override
	public void createAndAttachView(int id, FrameLayout frame) {
		View view = LayoutInflater.from(this).inflate(R.layout.sidebar, frame, true);
		// Each row must be {String, Integer, Class}, or the casts below throw ClassCastException.
		String[] titles = new String[TOOLS.length];
		int[] icons = new int[TOOLS.length];
		for (int i = 0; i < TOOLS.length; i++) {
			titles[i] = (String) TOOLS[i][0];
			icons[i] = (Integer) TOOLS[i][1];
		}
		ListView list = (ListView) view.findViewById(R.id.tools);
		// One flag per row, all false.
		list.setAdapter(new RowAdapter(this, new boolean[TOOLS.length], titles, icons));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int index, long rowId) {
				// "boh1" is the id for the next window: Services sets it to 1, NotePopup to one past its newest.
				int toolId = getSharedPreferences("option", 0).getInt("boh1", 1);
				// The list index equals the TOOLS row, because the adapter was filled in the same
				// order.
				StandOutWindow.show(SideBar.this, (Class<? extends StandOutWindow>) TOOLS[index][2], toolId);
				closeToHandler();
			}
		});
		// Taps on the list's container outside any row land here.
		view.findViewById(R.id.sidebar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeToHandler();
			}
		});
	}

	/** Closes the side bar and shows the Handler again. */
	void closeToHandler() {
		// Closes every open side bar window, then shows the Handler with id 0.
		closeAll();
		StandOutWindow.show(this, Handler.class, 0);
	}

	@Override
	public void onTouchOutside(int id, Window window) {
		closeToHandler();
	}

	@Override
	public int getFlags(int id) {
		// Keeps the superclass's flags and adds edge limits.
		return super.getFlags(id) | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
	}

	@Override
	public StandOutLayoutParams getParams(int id, Window window) {
		// Position 1 puts the Handler, and so the side bar, on the right edge; otherwise on the left.
		int width = (int) (200 * getResources().getDisplayMetrics().density + 0.5f);
		// The height is -1 (match parent); x is Integer.MAX_VALUE for the right edge or 0 for the
		// left.
		return new StandOutLayoutParams(this, id, width, -1, position == 1 ? Integer.MAX_VALUE : 0, Integer.MIN_VALUE);
	}
}
