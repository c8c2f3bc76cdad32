/*
 * Runs a floating drawing window on the StandOut window service. Its inflated layout holds a
 * PaintView canvas, a Point preview dot, and a hidden settings panel with a color picker and a
 * width seek bar. onStartCommand must run before the other methods, because it loads the saved
 * size, position and behavior flags and creates the preferences editor that saving, relocating and
 * resizing write through. createAndAttachView wires the picker and the seek bar so each change
 * updates the canvas paint and the preview dot together. The drop-down menu is rebuilt from the
 * current menu and eraser labels, so those label fields hold the toggle state for the settings
 * panel and for pen or eraser mode.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.StandOutWindow;
import wei.mark.standout.DropDownListItem;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class PaintPopup extends StandOutWindow {

	PaintView paintView;
	Point pointView;
	
	
	RelativeLayout settingsPanel;
	
	ColorPicker colorPicker;
	/**
	 * Last color chosen in the picker. Switching back from eraser to pen restores this color, and
	 * opening or closing the settings panel sets it as the picker's old-center color.
	 */
	int color;
	SeekBar widthBar;
	
	/**
	 * Set from default preferences in onStartCommand and combined into window flags by getFlags.
	 */
	boolean pinchEnabled=false;
	protected float strokeWidth =6;

	/**
	 * Doubles as panel state: it equals the settings string while the panel is hidden and the back
	 * string while the panel is shown.
	 */
	String menuLabel;
	String resizeLabel;
	String locationLabel;
	/**
	 * eraserLabel and eraserIcon name the mode the menu item switches to. They hold the eraser
	 * label and icon while drawing, and the pen label and icon while erasing.
	 */
	String eraserLabel;
	int eraserIcon;
	/**
	 * Name used by the save item. It gets a generated default in createAndAttachView and is
	 * overwritten with the name actually saved.
	 */
	String fileName;

	SharedPreferences.Editor editor;
	SharedPreferences prefs;
	private SharedPreferences optionPrefs;
	/**
	 * Window width, height, x and y, in that order. onStartCommand fills them and getParams reads
	 * them.
	 */
	int[] bounds=new int[4];

	boolean animationEnabled = true;
	boolean bringToFront=false;
	boolean autoSide;

	@Override
	public String getAppName() {
		return "Paint";
	}

	@Override
	public boolean onClose(final int id, final Window window) {
		// Stops this service explicitly before the base class closes the window.
		Intent intent = new Intent(getBaseContext(), PaintPopup.class);
		stopService(intent);

		return super.onClose(id, window);
	}

	@Override
	public void createAndAttachView(int id, final FrameLayout frame) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String todaysDate = dateFormat.format(date);

		Random generator = new Random();

		menuLabel=getResources().getString(R.string.action_settings);
		// A date stamp plus a random number from 0 to 9999, so drawings saved on the same day
		// usually get different names.
		fileName="Image_"+todaysDate+"_"+(generator.nextInt(10000));
		paintView= new PaintView(PaintPopup.this);
		pointView= new Point(PaintPopup.this); 


		// Inflated straight into the window frame. The fields below are then set to the views
		// found in that layout.
		final View view= inflater.inflate(R.layout.drawspaint, frame, true);

		resizeLabel=getResources().getString(R.string.savesize);
		locationLabel=getResources().getString(R.string.savelocation);

		color=Color.BLACK;
		eraserLabel=getResources().getString(R.string.eraser);
		eraserIcon=R.drawable.erasers;
		
		pointView=(Point) view.findViewById(R.id.coolos);
		
		paintView=(PaintView) view.findViewById(R.id.paints);
		// Starts in pen mode, with no transfer mode set on the stroke paint.
		paintView.setDrawingMode(true);
		
		settingsPanel=(RelativeLayout) view.findViewById(R.id.real);
		
		colorPicker=(ColorPicker) view.findViewById(R.id.picker);

		SVBar saturationBar=(SVBar) view.findViewById(R.id.svbar);
		colorPicker.addSVBar(saturationBar);
		colorPicker.setOldCenterColor(paintView.getColor());
		
		widthBar=(SeekBar) view.findViewById(R.id.seekBar1);
		widthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The division is on integers, so progress 13 gives width 6. The same value also
				// becomes the preview dot's radius.
				strokeWidth = progress/2;
				paintView.strokePaint.setStrokeWidth(strokeWidth);
				pointView.setMare(strokeWidth);
			}
		});
		
		colorPicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener(){

			@Override
			public void onColorChanged(int newColor) {
				// Updates the live stroke paint, the preview dot and the remembered color, so a
				// later pen toggle uses this color.
				paintView.strokePaint.setColor(newColor);
				pointView.setColor(newColor);
				color=newColor;
			}
            
        });

	}

	/**
	 * Writes the canvas's drawing cache as a JPEG at quality 85 to
	 * Multitasking/Drawings/<filename>.jpg under external storage, asks MediaScanClient to handle
	 * the file, then shows a toast window. It uses editor, which onStartCommand creates.
	 */
	public void saveDrawing(String filename){

		paintView.setDrawingCacheEnabled(true);
		paintView.invalidate();

		File f;
		String path=Environment.getExternalStorageDirectory().toString();
		OutputStream fOut = null;
		f = new File(path, "Multitasking/Drawings/"+filename+".jpg");
		File directory = f.getParentFile();
		// Creates any missing folders on the path before the file is created.
		directory.mkdirs();

		try {
			f.createNewFile();  
		} catch (Exception e) {
			Log.e("draw_save", e.toString());
		} 

		try {
			fOut = new FileOutputStream(f);
		} catch (Exception e) {
			Log.e("draw_save1", e.toString());
			// If the stream cannot be opened the method returns here, so no media scan and no
			// toast happen.
			return;
		} 

		if (paintView.getDrawingCache()==null){
			Log.e("lal", "tis null");
		}

		Bitmap bitmap=paintView.getDrawingCache();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);

		try {
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			Log.e("draw_save1", e.toString());
		}

		new MediaScanClient(PaintPopup.this, PaintPopup.this, f);

		fileName=filename;
		// The toast text and color are stored in the option preferences under Toast and ToastColor
		// before the ToastPopup window is shown.
		editor.putString("Toast", getResources().getString(R.string.saveme)+" Multitasking/Drawings/"+fileName);
		editor.putInt("ToastColor", Color.GREEN);
		editor.commit();
		Random generator = new Random();
		// A random id makes each save open its own toast window.
		int randomId=generator.nextInt();
		StandOutWindow.show(getApplicationContext(), ToastPopup.class, randomId); 

	}


	@Override
	public int getFlags(int id) {

		// Every branch includes system decoration, body move and hide. Pinch resize is added when
		// pinchEnabled is set and bring-to-front when bringToFront is set, so the four branches
		// cover the four combinations.
		int flag=0;

		if (pinchEnabled&&!bringToFront){
			flag=StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
		}else if (bringToFront&&!pinchEnabled){
			flag=StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH;
		}else if (bringToFront&&pinchEnabled){
			flag=StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH
					| StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
		}else{
			flag=StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE;
		}

		if (autoSide){
			// Edge limits are added on top of whichever combination was chosen.
			flag=flag | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
		}

		return flag;

	}

	@Override
	public int getAppIcon() {
		return R.drawable.exit;
	}

	@Override
	public int getTitleBarIcon() {
		return R.drawable.painticon;
	}

	@Override
	public int getHiddenIcon() {
		return R.drawable.paintnotif;
	}

	@Override
	public wei.mark.standout.StandOutLayoutParams getParams(int id, Window window) {
		// Passes bounds as width, height, x and y, followed by two fixed 160 values.
		return new wei.mark.standout.StandOutLayoutParams(PaintPopup.this, id, bounds[0], bounds[1], bounds[2], bounds[3], 160, 160);
	}

	@Override
	public List<DropDownListItem> getDropDownItems(int id) {

		final String settingsText=getResources().getString(R.string.action_settings);
		final String backText=getResources().getString(R.string.back);
		final String eraserText=getResources().getString(R.string.eraser);
		final String penText=getResources().getString(R.string.pen);


		List<DropDownListItem> items = new ArrayList<DropDownListItem>();

		final Window window=getWindow(id);

		// The label shown is whichever of settings or back menuLabel holds. Running the item flips
		// both the panel's visibility and the label.
		items.add(new DropDownListItem(PaintPopup.this, R.drawable.setingss, menuLabel
				, new Runnable() {
			@Override
			public void run() {

				if (menuLabel.equals(settingsText)){
					settingsPanel.setVisibility(View.VISIBLE);
					menuLabel=backText;

					colorPicker.setOldCenterColor(color);

				}else if (menuLabel.equals(backText)){
					settingsPanel.setVisibility(View.GONE);

					menuLabel=settingsText;
					colorPicker.setOldCenterColor(color);

				}
			}
		}));

		// Save, clear and the eraser toggle are listed only while the settings panel is hidden,
		// because this list is rebuilt from menuLabel each time it is requested.
		if (menuLabel.equals(settingsText)){

			items.add(new DropDownListItem(PaintPopup.this, R.drawable.save, getResources().getString(R.string.saveall)
					, new Runnable() {
				@Override
				public void run() {

					saveDrawing(fileName);
				}
			}));


			items.add(new DropDownListItem(PaintPopup.this, R.drawable.clears, getResources().getString(R.string.clear)
					, new Runnable() {
				@Override
				public void run() {

					paintView.clearCanvas();

				}
			}));
			
			items.add(new DropDownListItem(PaintPopup.this, eraserIcon, eraserLabel, new Runnable() {
				
				@Override
				public void run() {

						// Eraser mode sets white and the CLEAR transfer mode through
						// setDrawingMode(false). Pen mode reapplies the last picker color and
						// turns the transfer mode off.
						if (eraserLabel.equals(eraserText)){
							eraserLabel=penText;
							paintView.strokePaint.setColor(Color.WHITE);
							paintView.setDrawingMode(false);
							
							eraserIcon=R.drawable.pen;
						}else if (eraserLabel.equals(penText)){
							eraserLabel=eraserText;
							paintView.strokePaint.setColor(color);
							paintView.setDrawingMode(true);
							
							eraserIcon=R.drawable.erasers;
						}




				}
			}));
			

		}

		items.add(new DropDownListItem(PaintPopup.this, R.drawable.relocate, locationLabel
				, new Runnable() {
			@Override
			public void run() { 
				// Saved under the keys that onStartCommand reads first, so the next start reopens
				// the window at this position.
				editor.putInt("paint-x", window.getWindowParams().x);
				editor.putInt("paint-y", window.getWindowParams().y);
				editor.commit();
			}
		}));

		items.add(new DropDownListItem(PaintPopup.this, R.drawable.resize, resizeLabel
				, new Runnable() {
			@Override
			public void run() {
				// Saved as paint-width and paint-height, which onStartCommand uses ahead of the
				// defaults.
				editor.putInt("paint-width", window.getWidth());
				editor.putInt("paint-height", window.getHeight());
				editor.commit();
			}
		}));

		return items;
	}

	@Override
	public String getTitle(int id) {
		return getAppName();
	}

	@Override
	public Animation getShowAnimation(int id) {
		if (animationEnabled) {
			// isExistingId(id) picks between the two show animations. When animations are turned off,
			// returning null means no animation is used.
			return isExistingId(id) ? 
					AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left) :
						AnimationUtils.loadAnimation(this, R.drawable.animation1);
		}
		return null;
	}

	@Override
	public Animation getHideAnimation(int id) {
		if (animationEnabled) {
			return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
		}
		return null;
	}

	@Override
	public Animation getCloseAnimation(int id) {
		if (animationEnabled) {
			return AnimationUtils.loadAnimation(this, R.drawable.animation2);
		}
		return null;
	}

	@Override
	public boolean isFullScreenOnDoubleTap(int id) {
		// prefs is assigned in onStartCommand, so that must run before this is called.
		return prefs.getBoolean("doubletap", false);
	}

	@Override
	public String getHiddenNotificationTitle(int id) {
		// Gives "Paint Hidden".
		return new StringBuilder(String.valueOf(getAppName())).append(" Hidden").toString();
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
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Mode 0 is private mode. The editor kept here is shared by the save, relocate and resize
		// actions.
		optionPrefs = getSharedPreferences("option", 0);
		editor=optionPrefs.edit();
		// Each bound falls back from the paint-specific key to the default key. Width and height
		// then fall back to 200.
		bounds[0]=optionPrefs.getInt("paint-width", optionPrefs.getInt("default-width", 200));
		bounds[1]=optionPrefs.getInt("paint-height", optionPrefs.getInt("default-height", 200));
		// When neither a saved nor a default position exists, AUTO is passed on
		// as the fallback position.
		bounds[2]=optionPrefs.getInt("paint-x", optionPrefs.getInt("default-x", StandOutLayoutParams.AUTO));
		bounds[3]=optionPrefs.getInt("paint-y", optionPrefs.getInt("default-y", StandOutLayoutParams.AUTO));
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// These four settings are read once per start command and are used afterwards by the
		// animation and flag methods.
		animationEnabled = prefs.getBoolean("animation", true);
		pinchEnabled = prefs.getBoolean("pinch", false);
		bringToFront=prefs.getBoolean("bringtofront", false);
		autoSide=prefs.getBoolean("autside", false);
		return super.onStartCommand(intent, flags, startId);
	}

}
