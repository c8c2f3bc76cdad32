/*
 * Runs a tap-to-flap game inside a floating StandOut window, drawn on a translucent SurfaceView
 * that sits over a background ImageView chosen at random between day and night. Surface creation,
 * window resizes, the "new game" menu item and a touch after death all size the static Playfield
 * from the window (height minus 30) and call stopThread then reset. reset rebuilds the sprite list
 * and starts a DrawingThread only once the surface exists. onHit, onPoint and onDie set soundId
 * and play it through a SoundTask. onDie also posts the score to a ToastPopup window and sets
 * phase 2, so the next touch restarts the game.
 */
package com.zalrorio.multitasking;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalrorio.multitasking.game.Bird;
import com.zalrorio.multitasking.game.Cloud;
import com.zalrorio.multitasking.game.Ground;
import com.zalrorio.multitasking.game.HighScore;
import com.zalrorio.multitasking.sprites.Obstacle;
import com.zalrorio.multitasking.game.Overlay;
import com.zalrorio.multitasking.sprites.Pipes;
import com.zalrorio.multitasking.game.Playfield;
import com.zalrorio.multitasking.game.Scoreboard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class Flappy extends StandOutWindow implements
		SurfaceHolder.Callback, View.OnTouchListener {
	// window variables
	private SharedPreferences options;
	private SurfaceView surfaceView;
	/**
	 * Id handed to createAndAttachView; surfaceCreated uses it to look up the window and read its
	 * size.
	 */
	int windowId;
	Bird bird;
	Pipes pipes;
	private Scoreboard scoreboard;
	private Ground ground;
	private Overlay overlay;
	SurfaceHolder holder;
	/**
	 * Built in loadSounds; soundIds slots 0 to 4 hold die, hit, point, swoosh and wing sounds in
	 * that order.
	 */
	SoundPool soundPool;
	Drawable blockUp, blockDown;
	private Dialog dialog;

	/**
	 * Overwritten in onStartCommand from the "autside" preference, which defaults to false; when
	 * true, getFlags adds edge limits.
	 */
	boolean autoSide = true;
	/**
	 * Holds width, height, x and y in that order, filled by onStartCommand and consumed by
	 * getParams.
	 */
	int[] bounds = new int[4];
	/**
	 * When false, the show, hide and close animation getters all return null.
	 */
	boolean animate = true;
	/**
	 * Chooses between the pinch-resize and aspect-ratio flag sets in getFlags.
	 */
	boolean pinch = false;

	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Set and cleared by the surface callbacks; reset starts the drawing thread only while this is
	 * true.
	 */
	private boolean surfaceReady = false;
	/*
	 * time tick
	 */
	int tick = 0;
	private int startDelay = 0;

	// score variables
	/** Number of hits on an obstacle */
	int hits = 0;
	/** Displayed score */
	private volatile int score = 0;

	// sound variables
	private int[] soundIds;
	/** Game play states */
	volatile int state = 1;

	private Random random = new Random();
	/** List of sprites */
	LinkedList<Obstacle> sprites;
	/** Currently playing background */
	private ImageView background;
	/** Backgrounds */
	private static final int[] backgrounds = { R.drawable.bg_general_day,
			R.drawable.bg_general_night };

	/** Drawing thread */
	private Thread gameThread;

	SharedPreferences prefs;

	/** Tracks game phase: 1 = playing, 2 = showing score toast */
	int phase = 1;
	SharedPreferences.Editor editor;
	/**
	 * soundId must be assigned before each SoundTask is executed, because the shared field holds
	 * the only record of which sound to play. margin is 35 dp in pixels and is added to the height
	 * in getParams.
	 */
	int soundId, margin;
	String resizeLabel, relocateLabel;

	void clearCanvas(Canvas canvas) {
		// Drawing transparent with CLEAR wipes every pixel to fully transparent, so the background
		// ImageView shows through wherever sprites don't draw.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
	}

	/**
	 * Resets bird positions, sprite locations, speed, phase, and state
	 */
	final void reset() {
		background.setImageResource(backgrounds[random
				.nextInt(backgrounds.length)]);
		soundPool.play(soundIds[3], 0.5f, 0.5f, 1, 0, 1f);
		// A fresh list per game, so the thread started below never sees sprites left over from the
		// previous round.
		sprites = new LinkedList<Obstacle>();
		bird = new Bird(this);
		scoreboard = new Scoreboard(this);
		ground = new Ground(this);
		pipes = null;
		sprites.add(scoreboard);
		sprites.add(ground);
		overlay = null;
		sprites.add(bird);
		Cloud cloud = new Cloud(this);
		sprites.add(cloud);
		tick = 0;
		startDelay = 30;
		score = 0;
		hits = 0;
		// State 1 means waiting for the first touch; onTouch switches it to 0 on that touch.
		state = 1;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		// Before surfaceCreated this only rebuilds game objects; surfaceCreated calls reset again
		// once drawing is possible.
		if (surfaceReady) {
			startThread();
		}
	}

	private void loadSounds() {
		Resources res = getResources();
		blockUp = res.getDrawable(R.drawable.img_block_up);
		blockDown = res.getDrawable(R.drawable.img_block_down);

		// At most 5 simultaneous streams. If any asset fails to open, the catch skips the
		// remaining loads and their soundIds entries stay 0.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		AssetManager assets = res.getAssets();
		soundIds = new int[5];
		try {
			// death sound
			soundIds[0] = soundPool.load(
					assets.openFd("sfx_die.ogg"), 1);
			// hit sound
			soundIds[1] = soundPool.load(
					assets.openFd("sfx_hit.ogg"), 1);
			// point sound
			soundIds[2] = soundPool.load(
					assets.openFd("sfx_point.ogg"),
					1);
			// moving sound
			soundIds[3] = soundPool.load(
					assets.openFd("sfx_swooshing.ogg"), 1);
			// jump sound
			soundIds[4] = soundPool.load(assets.openFd("sfx_wing.ogg"),
					1);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Starts drawing thread
	 */
	private void startThread() {
		// Stopping first ensures that at most one DrawingThread runs at a time.
		stopThread();
		gameThread = new DrawingThread(this);
		gameThread.start();
	}

	/**
	 * Stops drawing thread
	 */
	final void stopThread() {
		if (gameThread != null) {
			// interrupt asks the thread to end, and join blocks the caller until it has. An
			// InterruptedException during the wait is ignored and the reference is cleared anyway.
			gameThread.interrupt();
			try {
				gameThread.join();
			} catch (InterruptedException e) {
			}
			gameThread = null;
		}
	}

	/**
	 * Runs when bird dies
	 */
	final void onDie() {
		soundId = soundIds[0];
		new SoundTask(this).execute("");
		showScore();
	}

	/**
	 * Runs when bird hits an obstacle
	 */
	final void onHit() {
		soundId = soundIds[1];
		new SoundTask(this).execute("");
	}

	/**
	 * Runs when bird passes an obstacle
	 * 
	 * @param points
	 *            points worth of the obstacle passed
	 */
	final void onPoint(int points) {
		// Example: with score 3, passing a 1-point obstacle makes it 4, and the scoreboard is
		// updated with that total.
		score += points;
		scoreboard.setScore(score);
		soundId = soundIds[2];
		new SoundTask(this).execute("");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		Window window = getWindow(windowId);
		// The playfield is 30 px shorter than the window, so a 400 px tall window gives a height
		// of 370.
		Playfield.height = window.getHeight() - 30;
		Playfield.width = window.getWidth();
		stopThread();
		reset();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		stopThread();
	}

	// implements StandOutWindow interface below

	@Override
	public Animation getCloseAnimation(int id) {
		return animate ? AnimationUtils
				.loadAnimation(this, R.drawable.animation2) : null;
	}

	@Override
	public String getAppName() {
		return "Flappy";
	}

	@Override
	public void createAndAttachView(final int id, FrameLayout frame) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.flappy, frame, true);
		windowId = id;
		resizeLabel = getResources().getString(R.string.savesize);
		relocateLabel = getResources().getString(R.string.savelocation);

		background = (ImageView) view.findViewById(R.id.iv_background);
		surfaceView = (SurfaceView) view.findViewById(R.id.surface_view);
		// Z-order on top plus a TRANSLUCENT format lets the surface draw above the background
		// image. The callback registered below calls surfaceCreated, which starts the game.
		surfaceView.setKeepScreenOn(true);
		holder = surfaceView.getHolder();

		surfaceView.setZOrderOnTop(true);
		surfaceView.setOnTouchListener(this);
		holder.addCallback(this);
		holder.setFormat(PixelFormat.TRANSLUCENT);

		// sound manager
		loadSounds();

	}

	@Override
	public void onResized(int id, Window window, View view) {
		Playfield.height = window.getHeight() - 30;
		Playfield.width = window.getWidth();
		stopThread();
		reset();

		super.onResized(id, window, view);

	}

	@Override
	public int getAppIcon() {
		return R.drawable.flappyicon;
	}

	@Override
	public int getFlags(int id) {
		// Both sets allow moving by the body. The pinch set adds hide and pinch resize, and the
		// other set keeps the aspect ratio instead.
		int flags = pinch ? StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
				| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE
				: StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
						| StandOutFlags.FLAG_WINDOW_ASPECT_RATIO_ENABLE;
		return autoSide ? flags | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE : flags;

	}

	@Override
	public wei.mark.standout.StandOutLayoutParams getParams(int id, Window window) {
		// Arguments follow bounds order, with margin added to the height; at density 2.0, margin
		// is 70, so a saved height of 200 becomes 270.
		return new wei.mark.standout.StandOutLayoutParams(this, id, bounds[0], bounds[1]
				+ margin, bounds[2], bounds[3], 160, 160);
	}

	@Override
	public void onResize(final int id, final Window window, View view,
			MotionEvent event) {
		// After a drag or resize, the game is rebuilt 100 ms later at the window's final size.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The Handler posts to the calling thread's looper, while super.onResize below still
			// runs immediately.
			new android.os.Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Playfield.height = window.getHeight() - 30;
					Playfield.width = window.getWidth();
					stopThread();
					reset();
					
				}
			}, 100);
		}
		
		super.onResize(id, window, view, event);
	}

	@Override
	public int getTitleBarIcon() {
		return R.drawable.flappyicon;
	}

	@Override
	public String getTitle(int id) {
		return getAppName();
	}

	@Override
	public int getHiddenIcon() {
		return R.drawable.img_bird_blue_1;
	}

	@Override
	public boolean isFullScreenOnDoubleTap(int id) {
		return prefs.getBoolean("doubletap", false);
	}

	@Override
	public String getHiddenNotificationTitle(int id) {
		return getAppName() + " Hidden";
	}

	/**
	 * Shows a toast with the player's score
	 */
	public void showScore() {
		// The high score is updated only when strictly beaten. The message goes into the "option"
		// preferences under "Toast" and "ToastColor" before ToastPopup is shown with a random
		// window id.
		int highScore = HighScore.getHighScore(Flappy.this);
		if (score > highScore) {
			highScore = score;
			HighScore.setHighScore(Flappy.this, score);
		}
		editor.putString(
				"Toast",
				getResources().getString(R.string.flappyme, score, highScore));
		editor.putInt("ToastColor", Color.GREEN);
		editor.commit();
		StandOutWindow.show(getApplicationContext(), ToastPopup.class,
				new Random().nextInt());
		// Phase 2 makes the next touch restart the game instead of flapping.
		phase = 2;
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
		// An id that already exists slides in from the left, and a new one uses animation1.
		return animate ? isExistingId(id) ? AnimationUtils.loadAnimation(this,
				android.R.anim.slide_in_left) : AnimationUtils.loadAnimation(
				this, R.drawable.animation1) : null;
	}

	@Override
	public Animation getHideAnimation(int id) {
		return animate ? AnimationUtils.loadAnimation(this,
				android.R.anim.slide_out_right) : null;
	}

	@Override
	public List<wei.mark.standout.DropDownListItem> getDropDownItems(int id) {

		List<wei.mark.standout.DropDownListItem> items = new ArrayList<wei.mark.standout.DropDownListItem>();
		final Window window = getWindow(id);
		items.add(new wei.mark.standout.DropDownListItem(this, R.drawable.newgame,
				getResources().getString(R.string.newgame), new Runnable() {
							@Override
							public void run() {
								stopThread();
								reset();
							}
						}));
		items.add(new wei.mark.standout.DropDownListItem(this, R.drawable.relocate,
				relocateLabel, new Runnable() {
					@Override
					public void run() {
						// Saved under flappy-x and flappy-y, which onStartCommand reads into
						// bounds[2] and bounds[3] the next time the window opens.
						editor.putInt("flappy-x", window.getWindowParams().x);
						editor.putInt("flappy-y", window.getWindowParams().y);
						editor.commit();
					}
				}));
		items.add(new wei.mark.standout.DropDownListItem(this, R.drawable.resize,
				resizeLabel, new Runnable() {
					@Override
					public void run() {
						// Saved under flappy-width and flappy-height, read back into bounds[0] and
						// bounds[1] by onStartCommand.
						editor.putInt("flappy-width", window.getWidth());
						editor.putInt("flappy-height", window.getHeight());
						editor.commit();
					}
				}));

		return items;

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		options = getSharedPreferences("option", Context.MODE_PRIVATE);
		editor = options.edit();
		// AUTO is the default x and y when neither a game key nor a default key is stored.
		bounds[0] = options.getInt("flappy-width",
				options.getInt("default-width", 200));
		bounds[1] = options.getInt("flappy-height",
				options.getInt("default-height", 200));
		bounds[2] = options.getInt("flappy-x",
				options.getInt("default-x", StandOutLayoutParams.AUTO));
		bounds[3] = options.getInt("flappy-y",
				options.getInt("default-y", StandOutLayoutParams.AUTO));
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		animate = prefs.getBoolean("animation", true);
		pinch = prefs.getBoolean("pinch", false);
		autoSide = prefs.getBoolean("autside", false);
		// Converts 35 dp to pixels, rounded to the nearest integer; at density 1.5, 52.5 + 0.5
		// gives 53.
		margin = (int) ((35 * getApplicationContext().getResources()
				.getDisplayMetrics().density) + 0.5f);

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (phase == 1) { //game playing
				// Case 1 has no break, so the first touch both starts play and flaps. Any other
				// state value ignores the touch.
				switch (state) {
				case 1: // first touch starts the game
					state = 0;
				case 0: // touch
					bird.flap();
					soundPool.play(soundIds[4], 0.5f, 0.5f, 1, 0, 1f);
				}

			}else if(phase == 2){ //showing score toast
				stopThread();
				reset();
				phase = 1;
			}
		}
		// Returning false leaves the touch unconsumed.
		return false;
	}

}
