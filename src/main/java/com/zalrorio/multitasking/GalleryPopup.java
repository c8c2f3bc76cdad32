/*
 * Shows a floating StandOut window that lists every external image path from MediaStore, sorted by
 * lowercased title, above a ViewPager for viewing them. createAndAttachView loads the paths into
 * the static imagePaths list, builds the row adapter, and wires a tap to hide the list and move
 * the pager to the same position. A long press sends the path to a ToastPopup through the "option"
 * preferences. A "galleryurl" value left by GalleryStart is inserted at index 0 and then removed,
 * so it is used for a single opening. onStartCommand reads the bounds, editor and preferences that
 * the later callbacks use.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class GalleryPopup extends StandOutWindow {

	private SharedPreferences options;
	/**
	 * Static and replaced on every createAndAttachView, so a newer window's list replaces the one
	 * any earlier window reads.
	 */
	static List<String> imagePaths;

	boolean animate = true;
	String showLabel = "Show Gallery";
	/**
	 * Holds width, height, x and y, filled by onStartCommand and passed in that order to
	 * getParams.
	 */
	int[] bounds = new int[4];
	boolean autoSide;
	ListView listView;
	LayoutInflater inflater;
	boolean bringToFront = false;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	String resizeLabel, relocateLabel, openLabel;
	
	/**
	 * Walks the cursor by count rather than by moveToNext's result. With zero rows the loop never
	 * runs and imagePaths is empty.
	 */
	private void loadImagePaths() {
		Cursor tempCursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				"LOWER(title) ASC");

		int numPhotos = tempCursor.getCount();

		imagePaths = new ArrayList<String>(numPhotos);
		int idx = 0;
		tempCursor.moveToFirst();
		while (idx < numPhotos) {
			// Each path is the DATA column, and the column index is looked up again on every row.
			imagePaths.add(tempCursor.getString(tempCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
			idx++;
			tempCursor.moveToNext();
		}

		tempCursor.close();
	}

	@Override
	public Animation getCloseAnimation(int id) {
		return animate ? AnimationUtils.loadAnimation(this,
				R.drawable.animation2) : null;
	}

	@Override
	public String getAppName() {
		return "Gallery";
	}

	@Override
	public void createAndAttachView(int id, FrameLayout frame) {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.gallery, frame, true);
		resizeLabel = getResources().getString(R.string.savesize);
		relocateLabel = getResources().getString(R.string.savelocation);
		openLabel = getResources().getString(R.string.open);
		
		loadImagePaths();
		listView = (ListView) view.findViewById(R.id.listGallery);
		if (!options.getString("galleryurl", "").isEmpty()) {
			listView.setVisibility(View.GONE);
			imagePaths.add(0, Uri.parse(options.getString("galleryurl", ""))
					.getPath());
			// Removing and committing the key makes the next window open on the plain list.
			editor.remove("galleryurl").commit();
		}
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return imagePaths.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				inflater = (LayoutInflater) getBaseContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				// A new row is inflated on every call and convertView is ignored.
				View view = inflater.inflate(R.layout.rowvid, parent, false);
				TextView textView = (TextView) view.findViewById(R.id.textView);
				// The label is the text after the last slash, so /sdcard/DCIM/a.jpg shows a.jpg.
				// With no slash, lastIndexOf returns -1, plus one gives 0, and the whole string is
				// shown.
				textView.setText(imagePaths.get(position).substring(
						imagePaths.get(position).lastIndexOf("/") + 1));
				textView.setTextColor(Color.BLACK);
				textView.setSelected(true);
				ImageView imgView = (ImageView) view
						.findViewById(R.id.imageView);

				imgView.setImageResource(R.drawable.jpg);
				// Even positions are gray and odd ones light gray, which alternates the rows.
				if (position % 2 == 0) {
					view.setBackgroundColor(Color.GRAY);
				} else {
					view.setBackgroundColor(Color.rgb(0xe1, 0xe1, 0xe1));
				}
				return view;
			}

		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Show toast
				editor.putString(
						"Toast",
						imagePaths.get(position).replace(
								Environment.getExternalStorageDirectory()
										.getPath(), ""));
				editor.putInt("ToastColor", Color.GREEN);
				editor.commit();

				StandOutWindow.show(getApplicationContext(),
						ToastPopup.class, new Random().nextInt());
				// Returning true consumes the long press, so the item click does not open the image too.
				return true;
			}

		});

		final ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager);

		// ViewPager raises limits below 1 to 1, so the pages next to the current one are still
		// kept.
		pager.setOffscreenPageLimit(0);
		pager.setAdapter(new PhotoPagerAdapter());

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Loads and display click image
				listView.setVisibility(View.GONE);
				// The list position is passed straight to the pager.
				pager.setCurrentItem(position);
			}
		});

	}

	@Override
	public int getAppIcon() {
		return R.drawable.bel;
	}

	@Override
	public int getFlags(int id) {
		// Both sets allow moving and hiding; bringToFront adds bring-to-front on touch.
		int flags = bringToFront ? StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
				| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH
				: StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
						| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE;
		return autoSide ? flags | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE : flags;
	}

	@Override
	public wei.mark.standout.StandOutLayoutParams getParams(int id, Window window) {
		return new wei.mark.standout.StandOutLayoutParams(this, id, bounds[0], bounds[1],
				bounds[2], bounds[3], 160, 160);
	}

	@Override
	public int getTitleBarIcon() {
		return R.drawable.galleryicon;
	}

	@Override
	public String getTitle(int id) {
		return getAppName();
	}

	@Override
	public int getHiddenIcon() {
		return R.drawable.gallerynotif;
	}

	@Override
	public boolean isFullScreenOnDoubleTap(int id) {
		return prefs.getBoolean("doubletap", false);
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
		// "Open" is offered only while the list is hidden, and choosing it shows the list again
		// over the pager.
		if(listView.getVisibility()==View.GONE){
			items.add(new wei.mark.standout.DropDownListItem(this, R.drawable.open,
					openLabel, new Runnable() {
						@Override
						public void run() {
							listView.setVisibility(View.VISIBLE);
						}
					}));
		}
		items.add(new wei.mark.standout.DropDownListItem(this, R.drawable.relocate,
				relocateLabel, new Runnable() {
					@Override
					public void run() {
						// Saved under gallery-x and gallery-y, read into bounds[2] and bounds[3]
						// by onStartCommand next time.
						editor.putInt("gallery-x", window.getWindowParams().x);
						editor.putInt("gallery-y", window.getWindowParams().y);
						editor.commit();
					}
				}));
		items.add(new wei.mark.standout.DropDownListItem(this, R.drawable.resize,
				resizeLabel, new Runnable() {
					@Override
					public void run() {
						// Saved under gallery-width and gallery-height for onStartCommand to use
						// next time.
						editor.putInt("gallery-width", window.getWidth());
						editor.putInt("gallery-height", window.getHeight());
						editor.commit();
					}
				}));
		return items;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		options = getSharedPreferences("option", Context.MODE_PRIVATE);
		editor = options.edit();
		// Each value prefers the gallery key, then the shared default key, then 200 for size or
		// AUTO for position.
		bounds[0] = options.getInt("gallery-width",
				options.getInt("default-width", 200));
		bounds[1] = options.getInt("gallery-height",
				options.getInt("default-height", 200));
		bounds[2] = options.getInt("gallery-x",
				options.getInt("default-x", StandOutLayoutParams.AUTO));
		bounds[3] = options.getInt("gallery-y",
				options.getInt("default-y", StandOutLayoutParams.AUTO));
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		animate = prefs.getBoolean("animation", true);
		bringToFront = prefs.getBoolean("bringtofront", false);
		autoSide = prefs.getBoolean("autside", false);
		return super.onStartCommand(intent, flags, startId);
	}

}
