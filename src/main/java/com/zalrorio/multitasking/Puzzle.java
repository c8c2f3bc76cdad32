/*
 * Runs a sliding-tile puzzle inside a floating StandOutWindow. onStartCommand loads the saved size
 * and position from the "option" preferences, the display flags from the default preferences, and
 * the editor. getParams, getFlags, the animation hooks and the menu actions read those fields, so
 * onStartCommand must run before them. The board view is built by LoadViewTask, first one second
 * after the window is attached and again for each new-game menu item. DrawView draws the
 * PuzzleBoard, turns touches into moves, and on a solved board passes a message through the
 * preferences to a ToastPopup window.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zalrorio.multitasking.puzzle.PuzzleBoard;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.DropDownListItem;
import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.ui.Window;

public class Puzzle extends StandOutWindow {

	private SharedPreferences optionPrefs;
	/**
	 * Editor over the "option" preferences, created in onStartCommand. The save actions in the
	 * drop-down menu and DrawView's completion popup write through it, so both depend on the
	 * service having been started first.
	 */
	SharedPreferences.Editor editor;
	String sizeLabel;
	String locationLabel;


	ProgressBar progressBar;

	LinearLayout container;
	DrawView drawView;
	
	/**
	 * Scaled tile image shared with DrawView, which replaces it in initBoard and again on every
	 * draw, each time at the current pieceSize.
	 */
	Bitmap pieceBitmap;

	boolean autoSide = true;
	int windowId;
	/**
	 * Geometry filled in onStartCommand: [0] saved width, [1] the same width key, [2] x and [3] y,
	 * each falling back to the default-* keys.
	 */
	int bounds[]=new int[4];

	boolean animated = true;
	boolean pinchZoom = false;
	/**
	 * Pixels added to the height in getParams, computed from the display density in
	 * onStartCommand.
	 */
	int windowOffset;
	SharedPreferences preferences;
	/**
	 * Tiles per side for the next board built. The drop-down items set it to 4, 5 or 6 before
	 * starting LoadViewTask.
	 */
	int gridSize=4;
	/**
	 * Pixel side of one tile. It is first estimated in onStartCommand from the saved width, then
	 * recomputed from the container width in each onDraw.
	 */
	int pieceSize = 100;

	/**
	 * Set to 1 after the first relayout in onResize and never cleared in this class, so that
	 * relayout runs at most once per service instance.
	 */
	int resized=0;




	@Override
	public Animation getCloseAnimation(int id){
		// animated comes from the "animation" preference read in onStartCommand. When it is false,
		// no close animation is supplied.
		if (animated) {
			return AnimationUtils.loadAnimation(this, R.drawable.animation2);
		} else {
			return null;
		}
	}
	@Override
	public String getAppName() {
		return "Puzzle";
	}
	@Override
	public void createAndAttachView(int id, FrameLayout frame) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.puzzle, frame, true);
		sizeLabel = getResources().getString(R.string.savesize);
		locationLabel = getResources().getString(R.string.savelocation);

		progressBar=(ProgressBar)view.findViewById(R.id.progressBarload);
		progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
		container=(LinearLayout)view.findViewById(R.id.puzzle);
		windowId=id;




		// The board is not built here. The Handler posts to the looper of the thread running this
		// method, and LoadViewTask starts one second after the view is attached.
		final android.os.Handler handler = new android.os.Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				new LoadViewTask(Puzzle.this).execute("");
			}
		}, 1000);





	}
	
	@Override
	public boolean onClose(int id, Window window) {
		// Stopping the service before the base close ends the Puzzle service whenever its window
		// closes.
		stopService(new Intent(getBaseContext(), Puzzle.class));
		return super.onClose(id, window);
	}
	@Override
	public int getAppIcon() {
		return 0;
	}
	@Override
	public int getFlags(int id) {
		// Both branches share the decoration, body-move, hide, aspect-ratio and compatibility
		// flags. pinchZoom adds pinch resize, and autoSide adds edge limits in either branch.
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
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_WINDOW_ASPECT_RATIO_ENABLE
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
		// The height is the saved width plus windowOffset. With nothing saved, at density 2.0,
		// this gives 200 by 200 + 102 = 302.
		return new StandOutLayoutParams(this, id, bounds[0], bounds[1]+windowOffset, bounds[2], bounds[3], 160, 160);
	}
	@Override
	public void onResize(int id, Window window, View view, MotionEvent event) {

		// The first touch rebuilds the layout from the window's current values with 190 as the
		// last pair. The argument order here differs from getParams(int, Window).
		if (resized==0) {
			updateViewLayout(id, new StandOutLayoutParams(this, id, window.getWindowParams().width, window.getWindowParams().height, window.getWindowParams().x, window.getWindowParams().y, 190, 190), 2);
			resized=1;
		}

		super.onResize(id, window, view, event);
	}
	@Override
	public int getTitleBarIcon() {
		return R.drawable.puzzleicon;
	}
	@Override
	public String getTitle(int id) {
		return getAppName();
	}
	@Override
	public int getHiddenIcon() {
		return R.drawable.puzzlenotif;
	}
	@Override
	public boolean isFullScreenOnDoubleTap(int id) {
		// preferences is assigned in onStartCommand, so this fails if it is asked before the
		// service has been started.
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
			// A window id the service already knows, as on a restore, slides in from the left. A
			// new window uses animation1.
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
		// The window is looked up once, when the menu is built. The save actions capture it and
		// read its geometry at the moment they run.
		final Window window = getWindow(id);






		items.add(new DropDownListItem(this, R.drawable.newgame, "4x4", new Runnable() {
			@Override
			public void run() {
				// Each new-game item swaps the board out for the progress bar and sets gridSize
				// before starting LoadViewTask, so the new board is built at the chosen size. The
				// three items differ only in that number.
				container.removeView(drawView);
				container.addView(progressBar);	
				gridSize=4;  	
				new LoadViewTask(Puzzle.this).execute("");											
			}
		}));


		items.add(new DropDownListItem(this, R.drawable.newgame, "5x5", new Runnable() {
			@Override
			public void run() {
				container.removeView(drawView);
				container.addView(progressBar);	
				gridSize=5;  	
				new LoadViewTask(Puzzle.this).execute("");									
			}
		}));

		items.add(new DropDownListItem(this, R.drawable.newgame, "6x6", new Runnable() {
			@Override
			public void run() {
				container.removeView(drawView);
				container.addView(progressBar);	
				gridSize=6;  	
				new LoadViewTask(Puzzle.this).execute("");											
			}
		}));


		items.add(new DropDownListItem(this, R.drawable.relocate, locationLabel, new Runnable() {
			@Override
			public void run() {
				// Stores the current position under puzzle-x and puzzle-y. On the next start,
				// onStartCommand prefers these over default-x and default-y. commit writes
				// synchronously.
				editor.putInt("puzzle-x", window.getWindowParams().x);
				editor.putInt("puzzle-y", window.getWindowParams().y);
				editor.commit();
			}
		}));
		items.add(new DropDownListItem(this, R.drawable.resize, sizeLabel, new Runnable() {
			@Override
			public void run() {
				// Stores both width and height, but onStartCommand reads back only puzzle-width,
				// and uses it for both the width and height slots of bounds.
				editor.putInt("puzzle-width", window.getWidth());
				editor.putInt("puzzle-height", window.getHeight());
				editor.commit();
			}
		}));
		
		return items;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		optionPrefs = getSharedPreferences("option", Context.MODE_PRIVATE);
		editor = optionPrefs.edit();
		bounds[0]=optionPrefs.getInt("puzzle-width", optionPrefs.getInt("default-width", 200));
		// Both slots read puzzle-width. With nothing saved they take default-width, then 200.
		bounds[1]=optionPrefs.getInt("puzzle-width", optionPrefs.getInt("default-width", 200));

		// Initial tile estimate before any layout. With the defaults it is 200 / 4 = 50 pixels,
		// using whatever gridSize holds when the command arrives.
		pieceSize=(bounds[1]/gridSize);
		// AUTO is passed through as the coordinate when no position has been saved.
		bounds[2]=optionPrefs.getInt("puzzle-x", optionPrefs.getInt("default-x", StandOutLayoutParams.AUTO));
		bounds[3]=optionPrefs.getInt("puzzle-y", optionPrefs.getInt("default-y", StandOutLayoutParams.AUTO));


		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		animated = preferences.getBoolean("animation", true);
		pinchZoom = preferences.getBoolean("pinch", false);
		// The key is spelled "autside" in every window class here, so all of them share one
		// setting.
		autoSide = preferences.getBoolean("autside", false);

		// Converts 35 dp, and the 16 dp strip of the resize corner, to pixels with rounding. At density 2.0 this
		// gives (int)(102.5) = 102.
		windowOffset = (int) ((35 + 16) * getApplicationContext()
				.getResources().getDisplayMetrics().density + 0.5f);




		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Board view bound to one Puzzle. It keeps a PuzzleBoard with size tiles per side, draws it
	 * cell by cell, and turns each ACTION_DOWN into a move on the touched tile.
	 */
	public static class DrawView extends View{

	  Paint paint = new Paint();

	  int size = 10;
	  PuzzleBoard game;
	  Context context;
	  /**
	   * Back-reference used to read and write the service's pieceSize, pieceBitmap, container and
	   * editor.
	   */
	  final Puzzle puzzle;

	  public DrawView(Puzzle puzzle, Context context, int sizeP) {
	      super(context);
	      this.puzzle=puzzle;
	      this.context=context;

	      // puzzle and size must both be set before initBoard, which reads them.
	      this.size=sizeP;

	      initBoard();
	  }
  
	  private void showCompletionToast() {
		  // The message and its colour reach the popup through the "option" preferences under
		  // Toast and ToastColor. commit runs before show, so the values are stored first.
		  puzzle.editor.putString("Toast", puzzle.getBaseContext().getResources().getString(R.string.need)+" "+game.getMoves()+" "+puzzle.getBaseContext().getResources().getString(R.string.moves));
		  puzzle.editor.putInt("ToastColor", Color.GREEN);
		  puzzle.editor.commit();
		  // A fresh random int serves as the window id of each popup.
		  StandOutWindow.show(puzzle.getApplicationContext(), ToastPopup.class, (new Random()).nextInt());
	  }
  
	  private void initBoard(){
  	
	  	game = new PuzzleBoard();
	    game.setSize(size);
	    game.reset();
	    game.shuffle();
	    puzzle.pieceBitmap=BitmapFactory.decodeResource(getResources(),
	            R.drawable.piece);
		// pieceSize must be at least 1 here, because createScaledBitmap rejects a width or height
		// of zero.
		puzzle.pieceBitmap=Bitmap.createScaledBitmap(puzzle.pieceBitmap,puzzle.pieceSize, puzzle.pieceSize, false);
     
	  }
  
	  public void onDraw(Canvas c) {

	  	// Tile size follows the container's inner width. A container 300 wide with 10 padding on
	  	// each side and size 4 gives 280 / 4 = 70.
	  	puzzle.pieceSize = (puzzle.container.getWidth() - puzzle.container.getPaddingLeft() - puzzle.container.getPaddingRight())/ size;
	
	
	
		paint.setColor(Color.BLACK);
	      paint.setStrokeWidth(0);
     
	      paint.setStyle(Paint.Style.STROKE);     
	      // Labels are half a tile tall, 35 for a 70-pixel tile. This paint is also the one used
	      // for every numbered tile.
	      paint.setTextSize(puzzle.pieceSize/2);
	      // The image is decoded and rescaled on every draw, so it matches the new pieceSize after
	      // a resize.
	      puzzle.pieceBitmap=BitmapFactory.decodeResource(getResources(),
	              R.drawable.piece);
			puzzle.pieceBitmap=Bitmap.createScaledBitmap(puzzle.pieceBitmap,puzzle.pieceSize, puzzle.pieceSize, false);
      
	      String[][] boardCopy = game.getBoard();
      
     
	      // i is the row and j the column, so each cell sits at (pieceSize * j, pieceSize * i).
	      for (int i = 0; i < size; i++) {
	          for (int j = 0; j < size; j++){
	              // The blank cell is the single-space string and gets a light grey square. That
	              // square uses a local Paint that shadows the field, so the shared black stroke
	              // paint is not changed.
	              if(boardCopy[i][j] == " ")  {
                 
	                  c.drawText(boardCopy[i][j], (puzzle.pieceSize/2)+puzzle.pieceSize*j,2*puzzle.pieceSize/3+puzzle.pieceSize*i, paint);
	                  Paint paint = new Paint();

	                	paint.setColor(Color.rgb(225,225,225));
	                	paint.setStyle(Paint.Style.FILL); 
	                	c.drawRect(new RectF(puzzle.pieceSize*j,puzzle.pieceSize*i,puzzle.pieceSize*j+ puzzle.pieceSize,puzzle.pieceSize*i+puzzle.pieceSize),paint);
                	
	              }
	                  else{ 
	                  //this is so that the board looks symmetric
                  
	                	  c.drawBitmap(puzzle.pieceBitmap, puzzle.pieceSize*j, puzzle.pieceSize*i, paint);
	                	  // Every non-blank cell must hold an integer string, or parseInt throws.
	                	  // Two-digit labels start further left: with a 70-pixel tile the x offset
	                	  // is (int)(70 / 4.5) = 15, against 70 / 3 = 23 for one digit, and the
	                	  // baseline sits 2 * 70 / 3 = 46 down.
	                	  if(Integer.parseInt(boardCopy[i][j])>9){
	                		  c.drawText(boardCopy[i][j], (int)((puzzle.pieceSize/4.5)+puzzle.pieceSize*j),2*puzzle.pieceSize/3+puzzle.pieceSize*i, paint);
	                	  }else{
	                		  c.drawText(boardCopy[i][j], (puzzle.pieceSize/3)+puzzle.pieceSize*j,2*puzzle.pieceSize/3+puzzle.pieceSize*i, paint);
	                	  }
	      	          } 
	      }
	  }
      
	  }
	  @Override
	  public boolean onTouchEvent(MotionEvent e) {
	      // Integer division maps the touch point to column x and row y, using the pieceSize left
	      // by the latest onDraw.
	      int x = ((int)e.getX()/puzzle.pieceSize);
	      int y = ((int)e.getY()/puzzle.pieceSize);
	      if(e.getAction() == MotionEvent.ACTION_DOWN){
	          // tile index from the touched column and row
	          int ind = x + (y*game.getSize());
	          // Row-major index: on a 4 by 4 board with 70-pixel tiles, a touch at (150, 80) is
	          // column 2, row 1, so index 2 + 1 * 4 = 6.
	          game.move(ind);
	          // invalidate schedules onDraw so the move shows. The solved check runs after every
	          // move and shows the popup each time it holds.
	          invalidate();
          
	          if (game.isSolved()) {
	            showCompletionToast();
	         }

	      }

	      // Returning false for ACTION_DOWN means Android sends no further events of that gesture
	      // to this view, so only the first touch of each gesture moves a tile.
	      return false;

	  }
  
	  /**
	   * Only the field changes. The PuzzleBoard keeps the size it was given in initBoard.
	   */
	  public void setSize(int size){
	  	this.size = size;
	  }
	}
}
