/*
 * Shows a floating file browser as a StandOut window, listing the non-hidden entries of a folder
 * and opening folders or files when they are tapped. onStartCommand reads window geometry and
 * behaviour options from preferences before the base class handles the request, and
 * createAndAttachView then builds the list and opens external storage. Taps go to openDirectory,
 * goBack or openFile. Each navigation clears and refills the `files` list shared with the adapter,
 * sorts it through the adapter, puts a "Back" entry at the top and then notifies the adapter.
 * Files open either through an external ACTION_VIEW intent or in one of the app's own popups,
 * depending on the "openapp" preference.
 */
package com.zalrorio.multitasking;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;

public class FileExplorerPopup extends StandOutWindow {
	/**
	 * Loaded from the "bringtofront" preference in onStartCommand; getFlags uses it to decide
	 * whether FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH is set.
	 */
	boolean bringToFront = false;
	/**
	 * Shown as the window title. loadFolder stores the canonical path, while goBack stores
	 * File.getPath() as given.
	 */
	private String currentPath;

	String locationLabel;
	String sizeLabel;
	private File rootDir;
	private File storageParent;

	/**
	 * Backing list handed to the FileAdapter; it is changed in place, so every change must be
	 * followed by notifyDataSetChanged for the list view to show it.
	 */
	private List<File> files = new ArrayList<File>();
	/**
	 * Folder that the next goBack lists. openDirectory sets it to the parent of the folder it
	 * opens, and goBack moves it up one level each time it runs.
	 */
	private File parentFile;
	ListView listView;
	String errorMessage;
	SharedPreferences prefs;
	
	/**
	 * Picks a handler from the file's extension, compared without regard to case. For audio,
	 * video, image, html and txt files, openInApp chooses between an external viewer and the
	 * matching in-app popup. zip, gz, pdf and apk files always use an external intent, and any
	 * other extension gets a typeless ACTION_VIEW.
	 */
	protected void openFile(File file) {
		String extension;
		try 
		  {
			// The extension keeps its leading dot. For "song.MP3", lastIndexOf gives 4 and the
			// substring is ".MP3", which matches ".mp3" in the audio branch. A name without a dot,
			// such as "README", gives "".
			final int dotPosition = file.getName().lastIndexOf(".");
			if (dotPosition != -1) {
				extension =file.getName().substring(dotPosition);
			}else{
				extension ="";
			}
		  }
		catch(IndexOutOfBoundsException e)
		  {
			extension ="";
		  }
		
		if (extension
				.equalsIgnoreCase(".mp3")
				|| extension.equalsIgnoreCase(".m4a")
				|| extension
						.equalsIgnoreCase(".amr")) {
			if (file.exists()&&!openInApp){
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "audio/*");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Hides this service's windows before the viewer starts. If no activity can handle the
			// intent, the localized error text is stored under "Toast" and a ToastPopup is shown
			// with a random id.
			hideAll();
			try{
			startActivity(intent);
			}catch(ActivityNotFoundException e){
				editor.putString("Toast", errorMessage).commit();
				StandOutWindow.show(getApplicationContext(), ToastPopup.class,new Random().nextInt());
			}
			}else if(file.exists()&& openInApp){
				// Closes any open MusicPopup first, so only the newly shown one remains. The URI
				// is committed under "musicurl" before the popup is shown, so the value is already
				// stored when the popup starts.
				StandOutWindow.closeAll(this, MusicPopup.class);
				editor.putString("musicurl",(Uri.fromFile(file).toString())).commit();
				StandOutWindow.show(this, MusicPopup.class, new Random().nextInt());
			}
		}else if (extension
				.equalsIgnoreCase(".m4v")
				|| extension.equalsIgnoreCase(".3gp")|| extension.equalsIgnoreCase(".wmv")||
				extension.equalsIgnoreCase(".mp4")
				|| extension
						.equalsIgnoreCase(".ogg")|| extension
						.equalsIgnoreCase(".wav")) {
			if (file.exists() && !openInApp){
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "video/*");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				hideAll();
				try{
				startActivity(intent);
				}catch(ActivityNotFoundException e){
					editor.putString("Toast", errorMessage).commit();
					StandOutWindow.show(getApplicationContext(), ToastPopup.class,new Random().nextInt());
				}
				}else if(file.exists()&& openInApp){
					// Same hand-off as the audio case, using VideoPlayerPopup and the "videourl"
					// key.
					StandOutWindow.closeAll(this, VideoPlayerPopup.class);
					editor.putString("videourl",(Uri.fromFile(file).toString())).commit();
					StandOutWindow.show(this, VideoPlayerPopup.class, new Random().nextInt());
				}
	
		}else if (extension
				.equalsIgnoreCase(".png")
				|| extension
						.equalsIgnoreCase(".jpg")||
				extension
				.equalsIgnoreCase(".gif")|| extension.equalsIgnoreCase(".bmp")|| extension.equalsIgnoreCase(".webp")
				) {
			if (file.exists()&& !openInApp) {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "image/*");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				hideAll();
				try{
				startActivity(intent);
				}catch(ActivityNotFoundException e){
					editor.putString("Toast", errorMessage).commit();
					StandOutWindow.show(getApplicationContext(), ToastPopup.class,new Random().nextInt());
				}
			}else if(file.exists()&&openInApp){
				// Same hand-off, using GalleryPopup and the "galleryurl" key.
				StandOutWindow.closeAll(this, GalleryPopup.class);
				editor.putString("galleryurl",(Uri.fromFile(file).toString())).commit();
				StandOutWindow.show(this, GalleryPopup.class, new Random().nextInt());
			}
		} else if (extension.equalsIgnoreCase(".zip")|| extension.equalsIgnoreCase(".gzip")|| extension.equalsIgnoreCase(".gz")) {
			// The archive and pdf branches ignore openInApp and always use an external viewer.
			if (file.exists()) {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/zip");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				hideAll();
				try{
				startActivity(intent);
				}catch(ActivityNotFoundException e){
					editor.putString("Toast", errorMessage).commit();
					StandOutWindow.show(getApplicationContext(), ToastPopup.class,new Random().nextInt());
				}
				 
			}
	} else if (extension.equalsIgnoreCase(".pdf")) {
		if (file.exists()) {
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/pdf");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			hideAll();
			
			try{
			startActivity(intent);
			}catch(ActivityNotFoundException e){
				editor.putString("Toast", errorMessage).commit();
				StandOutWindow.show(getApplicationContext(), ToastPopup.class,new Random().nextInt());
			}
		}
		} else if (extension.equalsIgnoreCase(".apk")) {
			if (file.exists()) {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				hideAll();
			}
		} else if (extension.equalsIgnoreCase(".html")) {
			
			if (file.exists()&&openInApp==false) {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "text/html");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				hideAll();
				try{
				startActivity(intent);
				}catch(ActivityNotFoundException e){
					editor.putString("Toast", errorMessage).commit();
					StandOutWindow.show(getApplicationContext(), ToastPopup.class,new Random().nextInt());
				}
			}else if(file.exists()&&openInApp){
				// Same hand-off, using WebPopup and the "weburl" key.
				StandOutWindow.closeAll(this, WebPopup.class);
				editor.putString("weburl",(Uri.fromFile(file).toString())).commit();
				StandOutWindow.show(this, WebPopup.class, new Random().nextInt());
			}
		} else if (extension.equalsIgnoreCase(".txt")) {
			if (file.exists()&&openInApp==false) {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "text/plain");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				hideAll();
				try{
					startActivity(intent);
					} catch (ActivityNotFoundException e) {
					intent.setDataAndType(Uri.fromFile(file), "text/*");
					try{
					startActivity(intent);
					}catch(ActivityNotFoundException e2){
						editor.putString("Toast", errorMessage).commit();
						StandOutWindow.show(getApplicationContext(), ToastPopup.class,new Random().nextInt());
					}
					}
			}else if(file.exists()&&openInApp){
				// Same hand-off, using TextViewPopup and the "textviewurl" key.
				StandOutWindow.closeAll(this, TextViewPopup.class);
				editor.putString("textviewurl",(Uri.fromFile(file).toString())).commit();
				StandOutWindow.show(this, TextViewPopup.class, new Random().nextInt());
			}
		} else {
			// With no MIME type set, intent resolution depends on the file URI alone.
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setData(Uri.fromFile(file));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			hideAll();
			try{
			startActivity(intent);	
			}catch(ActivityNotFoundException e){
				editor.putString("Toast",errorMessage).commit();
				StandOutWindow.show(getApplicationContext(), ToastPopup.class,new Random().nextInt());
			}
		}

}

	/**
	 * Lists the folder's non-hidden children into `files` and sets the title to the folder's
	 * canonical path. If getCanonicalPath throws IOException, the method stops before clearing the
	 * list, so the previous listing stays on screen.
	 */
	private void loadFolder(File folder) {
		try {
			currentPath = folder.getCanonicalPath();
			setTitle(windowId, currentPath);
			files.clear();
			for (File file : folder.listFiles()) {
				if (!file.isHidden()) {
					files.add(file);
				}
			}
			// Sorting uses File.compareTo, which orders by abstract pathname. It runs before the
			// "Back" entry is inserted, so that entry stays at index 0.
			adapter.sort(new Comparator() {
				public int compareFiles(File lhs, File rhs) {
					return lhs.compareTo(rhs);
				}

				public int compare(Object lhs, Object rhs) {
					return compareFiles((File) lhs, (File) rhs);
				}
			});
			// pseudo entry on top of the list that leads to the parent folder
			files.add(0, new File(folder.getParentFile(), "Back"));
			adapter.notifyDataSetChanged();
		} catch (IOException e) {
			Log.i("WARNING", "File not found");
		}
	}

	/**
	 * Only an existing, readable directory is loaded. An existing but unreadable one is ignored
	 * without notice, while a missing path shows the nofile1 toast.
	 */
	public void openDirectory(File file) {
		if (file.exists()) {
			if (file.isDirectory()&&file.canRead()) {
				Log.i("INFO", "---> " + file.getName());
				// Records the parent before loading, so a later tap on "Back" lists the folder
				// above this one.
				parentFile = file.getParentFile();
				rootDir = file;
				loadFolder(file);}
		} else {
			editor.putString("Toast", getResources().getString(R.string.nofile1)).commit();
			StandOutWindow.show(getApplicationContext(), ToastPopup.class,new Random().nextInt());
		}
	}

	/**
	 * Lists parentFile rather than the parent of the displayed folder's path. If listFiles returns
	 * null, for example on an unreadable folder, the method returns and leaves the current list
	 * unchanged.
	 */
	final void goBack() {
		File file = null;
		if (parentFile != null) {
			file = parentFile;
			File[] children = file.listFiles();
			if (children == null) {
				return;
			}
			files.clear();
			for (File child : children) {
				if (!child.isHidden()) {
					files.add(child);
				}
			}
			currentPath = file.getPath();
			setTitle(windowId, currentPath);
			adapter.sort(new Comparator() {
				public int compareFiles(File lhs, File rhs) {
					return lhs.compareTo(rhs);
				}

				public int compare(Object lhs, Object rhs) {
					return compareFiles((File) lhs, (File) rhs);
				}
			});
			// No "Back" entry is added when the listed folder is the filesystem root "/".
			if (!parentFile.toString().equals("/")) {
				files.add(0, new File(file.getParentFile(), "Back"));
			}
			adapter.notifyDataSetChanged();
		}
		// Moves parentFile up one level. After showing /storage/emulated, parentFile becomes
		// /storage, so the next Back lists /storage.
		if (file.getParent() != null) {
			parentFile = file.getParentFile();
		}
	}

	@Override
	public int getAppIcon() {
		
		return R.drawable.about;

	}

	@Override
	public String getAppName() {
		return "File Explorer";
	}

	@Override
	public int getTitleBarIcon() {
		return R.drawable.exploreicon;
	}

	@Override
	public int getHiddenIcon() {
		return R.drawable.explorenotif;
	}

	@Override
	public String getTitle(int arg0) {
		return getAppName();
	}

	@Override
	public String getHiddenNotificationTitle(int arg0) {
		return getAppName() + " Hidden";
	}

	@Override
	public String getHiddenNotificationMessage(int arg0) {
		return "Click to restore: " + getAppName();
	}

	@Override
	public boolean isFullScreenOnDoubleTap(int id) {
		// Reads the "doubletap" preference each time the window asks, defaulting to false.
		return prefs.getBoolean("doubletap", false);
	}

	/**
	 * Editor for the "option" preferences, created in onStartCommand. openFile, openDirectory and
	 * the drop-down actions use it, so it must exist before they run.
	 */
	SharedPreferences.Editor editor;

	@Override
	public int getFlags(int id) {
		int flags;
		
		// FLAG_DECORATION_SYSTEM, FLAG_BODY_MOVE_ENABLE and FLAG_WINDOW_HIDE_ENABLE are always set.
		// Pinch adds FLAG_WINDOW_PINCH_RESIZE_ENABLE, bring-to-front adds
		// FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH, and autoSide adds FLAG_WINDOW_EDGE_LIMITS_ENABLE
		// independently of the other two.
		if(pinchEnabled && !bringToFront)
		{
			flags = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
		}
		else if (bringToFront&& !pinchEnabled) {
		
			flags = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH;
		}
		else if(bringToFront&& pinchEnabled){
			flags = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH
					| StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
		}
		else{
			flags = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE;
		}
		
		// For example, pinch on, bring-to-front off and autoSide on gives DECORATION_SYSTEM |
		// BODY_MOVE | HIDE | PINCH_RESIZE | EDGE_LIMITS.
		if(autoSide)
		{
			flags = flags | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
		}
		
		return flags;
	}

	@Override
	public Intent getHiddenNotificationIntent(int id) {
		// The hidden-window notification re-shows the same window id through StandOut's show
		// intent.
		return StandOutWindow.getShowIntent(this, getClass(), id);
	}

	private FileAdapter adapter;

	boolean animationEnabled = true;

	@Override
	public wei.mark.standout.StandOutLayoutParams getParams(int id, wei.mark.standout.ui.Window window) {
		// Builds the layout from windowBounds, which onStartCommand fills from preferences, plus
		// two fixed values of 160.
		return new wei.mark.standout.StandOutLayoutParams(this, id, windowBounds[0],
				windowBounds[1], windowBounds[2], windowBounds[3],160,160);
	}

	/**
	 * Holds width, height, x and y, in that order.
	 */
	int[] windowBounds = new int[4];

	private SharedPreferences optionPrefs;
	/**
	 * Set in createAndAttachView so that setTitle in loadFolder and goBack updates this window.
	 */
	int windowId;

	@Override
	public Animation getCloseAnimation(int id) {
		return animationEnabled ? AnimationUtils.loadAnimation(this,
				R.drawable.animation2) : null;
	}

		@Override
	public android.view.animation.Animation getShowAnimation(int id) {
		// When animations are on, an id StandOut already knows slides in from the left, and any
		// other id uses animation1.
		return animationEnabled ? isExistingId(id) ? AnimationUtils.loadAnimation(this,
				android.R.anim.slide_in_left) : AnimationUtils.loadAnimation(
				this, R.drawable.animation1) : null;
	}

	@Override
	public android.view.animation.Animation getHideAnimation(int id) {
		return animationEnabled ? AnimationUtils.loadAnimation(this,
				android.R.anim.slide_out_right) : null;
	}

	boolean openInApp=true,pinchEnabled=false;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Preferences are read before super.onStartCommand, so the flags, bounds and animation
		// settings are in place before the base class acts on the start request.
		optionPrefs = getSharedPreferences("option", 0);
		editor = optionPrefs.edit();
		// Each bound tries the explorer-specific key first, then the shared "default-" key, then a
		// literal: 200 for width and height, StandOutLayoutParams.AUTO for x and y.
		windowBounds[0] = optionPrefs.getInt("file-width", optionPrefs
				.getInt("default-width", 200));
		windowBounds[1] = optionPrefs.getInt("file-height", optionPrefs
				.getInt("default-height", 200));
		windowBounds[2] = optionPrefs.getInt("file-x", optionPrefs.getInt(
				"default-x", StandOutLayoutParams.AUTO));
		windowBounds[3] = optionPrefs.getInt("file-y", optionPrefs.getInt(
				"default-y", StandOutLayoutParams.AUTO));
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		animationEnabled = prefs.getBoolean("animation", true);
		pinchEnabled=prefs.getBoolean("pinch", false);
		bringToFront=prefs.getBoolean("bringtofront", false);
		openInApp=prefs.getBoolean("openapp", true);
		autoSide=prefs.getBoolean("autside", false);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void createAndAttachView(final int id, FrameLayout window) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.fileexplore, window, true);

		
		sizeLabel = getResources().getString(R.string.savesize);
		locationLabel = getResources().getString(R.string.savelocation);
		errorMessage = getResources().getString(R.string.sorryopen);
		windowId = id;
		listView = (ListView) layout.findViewById(R.id.lista);
		// Browsing starts at external storage. parentFile is reset here, and openDirectory then
		// sets it to the storage folder's parent.
		File file = Environment.getExternalStorageDirectory();
		parentFile = null;
		storageParent = file.getParentFile();
		rootDir = file;

		// The adapter wraps the same `files` list that loadFolder and goBack refill.
		adapter = new FileAdapter(this, R.layout.rowvid, files);
		listView.setAdapter(adapter);

		openDirectory(file);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v,
					int position, long arg3) {
				File file = (File) adapter.getItemAtPosition(position);
				// Real directories are checked first. The "Back" pseudo entry reaches goBack
				// through an exact match on its name, since matches requires the whole name to
				// equal "Back".
				if (file.isDirectory()) {
					openDirectory(file);
				} else if (file.getName().matches("Back")) {
					goBack();
				} else {
					openFile(file);
				}
			}

		});
		
	}
	/**
	 * Loaded from the "autside" preference; when true, getFlags adds
	 * FLAG_WINDOW_EDGE_LIMITS_ENABLE.
	 */
	boolean autoSide;
	
	@Override
	public List<wei.mark.standout.DropDownListItem> getDropDownItems(final int id) {
		List<wei.mark.standout.DropDownListItem> items = new ArrayList<wei.mark.standout.DropDownListItem>();
		final wei.mark.standout.ui.Window window = getWindow(id);

		items.add(new wei.mark.standout.DropDownListItem(this, R.drawable.relocate,
				locationLabel, new Runnable() {
					@Override
					public void run() {
						// Saves the window's current position as "file-x" and "file-y", which
						// onStartCommand reads back the next time it runs.
						editor.putInt("file-x", window.getWindowParams().x);
						editor.putInt("file-y", window.getWindowParams().y);
						editor.commit();
					}
				}));

		
		items.add(new wei.mark.standout.DropDownListItem(this, R.drawable.resize, sizeLabel,
				new Runnable() {

					@Override
					public void run() {
						// Saves the current size as "file-width" and "file-height", which
						// onStartCommand uses in preference to the default-size keys.
						editor.putInt("file-width", window.getWidth());
						editor.putInt("file-height", window.getHeight());
						editor.commit();

					}
				}));

		return items;
	}
}
