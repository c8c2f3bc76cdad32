/*
 * Runs a floating StandOut window that lists the device's videos and starts the player popup for
 * the chosen one. onStartCommand reads the saved window geometry and the user's options;
 * createAndAttachView inflates the list, fills the parallel titles and paths lists through
 * scanMedia and attaches the adapter and click listeners. A tap stores the path under "videourl"
 * in the "option" preferences, closes this window and shows VideoPlayerPopup, and a long press
 * shows the path in a ToastPopup. onMove and onResize write the window's position and size back to
 * the same "option" preferences, and the next start reads them from there.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class VideoPlayerList extends StandOutWindow
{


	ListView listView;
	TextView titleText;
	ImageView thumbImage;
	LayoutInflater inflater;
	SharedPreferences defaultPrefs;
	boolean bringToFront;
	boolean animation;
	boolean pinch;
	boolean autoSide;
	 /**
	  * Parallel lists: the entry at index i in titles is the file name of the path at index i in
	  * paths, and the adapter and click listeners rely on that alignment.
	  */
	 List<String> titles;
	 List<String> paths;
	 private SharedPreferences optionPrefs;
	 SharedPreferences.Editor editor;
	 /**
	  * Filled by onStartCommand and read by getParams, so the window geometry depends on
	  * onStartCommand having run first.
	  */
	 int [] bounds;
	 
	 private void scanMedia()
	 {
		 // collects mp4 and 3gp videos, then drops the files that the audio store also lists
		Cursor cursor = this.getContentResolver().query(
			    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
			    new String[]{MediaStore.Video.Media.DATA},
			    null,
			    null,
			    "LOWER(" + MediaStore.Video.Media.TITLE + ") ASC");
		// An empty result gives empty lists: moveToFirst fails and the loop body never runs.
		int count = cursor.getCount();
		titles =new ArrayList<String>(count);
		paths= new ArrayList<String>(count);
		cursor.moveToFirst();
		  for(int i = 0; i < count; i++) 
		  {
			  // contains tests for the text anywhere in the path, so a folder name holding "mp4"
			  // or "3gp" also qualifies.
			  if((cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)).contains("mp4")| 
				 cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)).contains("3gp")))
		   {
			   // The title is the part after the last slash: "/sdcard/Movies/clip.mp4" becomes
			   // "clip.mp4". Order follows the query's lowercased-title sort, not the file name
			   // shown.
			   titles.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)).substring(
					   (cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)).lastIndexOf("/")+1)));
			   paths.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
		   }
			  cursor.moveToNext();
		  }
		  cursor.close();
		  Cursor cursor2 = this.getContentResolver().query(
		    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
		    new String[]{MediaStore.Audio.Media.DATA},
		    null,
		    null,
		    "LOWER(" + MediaStore.Audio.Media.TITLE + ") ASC");
		  int count2 = cursor2.getCount();
		  cursor2.moveToFirst();
		  for(int i = 0; i < count2; i++)
		  {
			   // Drops the entry at the audio path's index from both lists and ignores audio
			   // files that are not listed.
			   int index = paths.indexOf(cursor2.getString(cursor2.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
			   if(index >= 0)
			   {
				   titles.remove(index);
				   paths.remove(index);
			   }
		   
		    cursor2.moveToNext();
		  }
		  cursor2.close();
	 }

	/**
	 * These defaults apply only until onStartCommand overwrites them from the default preferences.
	 */
	public VideoPlayerList()
	{
		animation =true;
		bringToFront =false;
		pinch =false ;
		bounds= new int[4];
	}
	 @Override
	 public int onStartCommand(Intent intent, int flags, int startId) 
	 {
		
	    	optionPrefs= getSharedPreferences("option", 0);
	    	editor= optionPrefs.edit();
	    	// bounds holds width, height, x, y in that order, matching the call in getParams(int, Window).
	    	// Each falls back to its "default-" key, then to 200 or -Integer.MAX_VALUE.
	    	bounds[0] = optionPrefs.getInt("video-width",  optionPrefs.getInt("default-width", 200));
	    	bounds[1] = optionPrefs.getInt("video-height",  optionPrefs.getInt("default-height", 200));
	    	bounds[2] = optionPrefs.getInt("video-x", optionPrefs.getInt("default-x", -Integer.MAX_VALUE));
	    	bounds[3] = optionPrefs.getInt("video-y", optionPrefs.getInt("default-y", -Integer.MAX_VALUE));
	    	// isFullScreenOnDoubleTap(int) reads defaultPrefs, which is first assigned here.
	    	defaultPrefs= PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
	    	 
	    	animation = defaultPrefs.getBoolean("animation",true);
	    	pinch= defaultPrefs.getBoolean("pinch",false);
	    	bringToFront = defaultPrefs.getBoolean("bringtofront",false);
	    	autoSide= defaultPrefs.getBoolean("autside",false);
	    	
	        return super.onStartCommand(intent, flags, startId);
	 }
	 
	@Override
	public Animation getCloseAnimation(int id) 
	{
		if(!animation )
			return null;
		
		// Uses the custom close animation unless the animation preference is off, in which case
		// null is returned.
		return AnimationUtils.loadAnimation(this, R.drawable.animation2);
	}

	@Override
	public String getAppName() 
	{
		return "Video";
	}

	@Override
	public int getAppIcon() 
	{
        return R.drawable.ic_launcher;
	}

	@Override
	public int getTitleBarIcon() 
	{
        return R.drawable.videoicon;
	}

	@Override
	public String getTitle(int id) 
	{
		return getAppName();
	}

	@Override
	public String getHiddenNotificationTitle(int id) 
	{
		return (getAppName() + " Hidden");
	}

	@Override
	public String getHiddenNotificationMessage(int id) 
	{
		return ("Click to restore: " + getAppName());
	}

	@Override
	public int getHiddenIcon() 
	{
		return R.drawable.videonotif;
	}

	@Override
	public Intent getHiddenNotificationIntent(int id) 
	{
		return StandOutWindow.getShowIntent(this, getClass(), this.getUniqueId());
	}

    @Override
	public void createAndAttachView(int id, FrameLayout frame) 
	{
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View someView = inflater.inflate(R.layout.activity_video_list, frame, true);
		listView = (ListView)someView.findViewById(R.id.listViewVideo);
        // Scans on each view creation, so reopening the window picks up videos that have been
        // added since.
        scanMedia();
        optionPrefs = this.getSharedPreferences("option", 0);
		editor = optionPrefs.edit();
		
		//Adapter to populate the listview
		listView.setAdapter(new VideoListAdapter(this));
		// Redraws the listView on every scroll.
		listView.setOnScrollListener(new RedrawOnScroll(this));
		
		 listView.setOnItemLongClickListener(new ShowPathOnLongClick(this));
		 
		//finds position of the tapped vid and sends it to videoplayer to play
		  listView.setOnItemClickListener(new PlayOnClick(this));
	}

	

	@Override
	public wei.mark.standout.StandOutLayoutParams getParams(int id, Window window)
	{
		// restores the last saved size and position of this window
		return new wei.mark.standout.StandOutLayoutParams(this, id,bounds[0], bounds[1],bounds[2],bounds[3], 160, 195);
	}

	@Override
	public Animation getShowAnimation(int id) 
	{
		if(!animation )
			return null;
		
		// A window id that already exists slides in from the left; a new one uses animation1.
		if(isExistingId(id))
			return AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		
		return AnimationUtils.loadAnimation(this, R.drawable.animation1);
	}

	@Override
	public Animation getHideAnimation(int id) 
	{
		if(!animation )
			return null;
		
		return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
	}

	@Override
	public int getFlags(int id) 
	{
		int flags;
		// FLAG_DECORATION_SYSTEM, FLAG_BODY_MOVE_ENABLE and FLAG_WINDOW_HIDE_ENABLE are always set.
		// bringToFront adds FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH and pinch adds
		// FLAG_WINDOW_PINCH_RESIZE_ENABLE, independently of each other. autoSide adds
		// FLAG_WINDOW_EDGE_LIMITS_ENABLE on top.
		if (pinch && !bringToFront)
			flags = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
		else if (bringToFront && !pinch)
			flags = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
					| StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH;
		else if (bringToFront && pinch)
			flags = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
					| StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH | StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
		else
			flags = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE;
		return autoSide ? flags | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE : flags;
	}

	@Override
	public List<wei.mark.standout.DropDownListItem> getDropDownItems(int id) 
	{
		return new ArrayList<wei.mark.standout.DropDownListItem>();
	}
	 
	 @Override
	 public boolean onClose(int id, Window window)
	 {
		 // Stops this service in addition to closing the window; super still handles the close.
		 stopService(new Intent(this.getBaseContext(), VideoPlayerList.class));
		return super.onClose(id, window);
		
	 }
	 @Override
		public boolean isFullScreenOnDoubleTap(int id)
		{
			return defaultPrefs.getBoolean("doubletap",false);
		}
	 
	 @Override
	 	public void onResize(int id, Window window, View view, MotionEvent event) 
		{
			// Only the final ACTION_UP is saved, so one resize gesture causes one write rather
			// than one for every move event.
			if(event.getAction() == MotionEvent.ACTION_UP)
	    	{
	    		//saves the last size of this window
	    		//since the user was playing around with it
	    		editor.putInt("video-width", window.getWidth());
	    		editor.putInt("video-height", window.getHeight());
	    		  
	    		// commit writes synchronously, so the size is stored before the next
	    		// onStartCommand reads "video-width" and "video-height".
	    		editor.commit();
	    	} 
			
			super.onResize(id, window, view, event);
	    }
	 
	 @Override
	 public void onMove(int id, Window window, View view, MotionEvent event) 
		{
			// Position comes from window.getWindowParams() and is saved once, on ACTION_UP. The event always
			// reaches super.
			if(event.getAction() == MotionEvent.ACTION_UP)
	    	{
	    		//saves the last pos of this window
	    		//since the user was playing around with it
	    			 
	    		editor.putInt("video-x", window.getWindowParams().x);
	    		editor.putInt("video-y", window.getWindowParams().y);
	    		  
	    		editor.commit();
	    	} 
	    	
	    	super.onMove(id, window, view, event);
			
	    }

	static final class VideoListAdapter extends BaseAdapter
	{
	    final VideoPlayerList playerList;

	    VideoListAdapter(VideoPlayerList playerList)
	    {
	        this.playerList = playerList;
	    }

	    @Override
	    public int getCount()
	    {
	        // Row count follows titles; getItem and getItemId carry no data, so the listeners
	        // index paths by position instead.
	        return playerList.titles.size();
	    }

	    @Override
	    public Object getItem(int arg0)
	    {
	        return null;
	    }

	    @Override
	    public long getItemId(int arg0)
	    {
	        return 0L;
	    }

	    @Override
	    public View getView(int position, View arg1, ViewGroup parent)
	    {
	        // A new row is inflated on every call and the recycled view is ignored; titleText and
	        // thumbImage end up pointing at the last row built.
	        playerList.inflater = (LayoutInflater)playerList.getBaseContext().getSystemService("layout_inflater");
	        View view = playerList.inflater.inflate(R.layout.rowvid, parent, false);
	        playerList.titleText = (TextView)view.findViewById(R.id.textView);
	        playerList.titleText.setText(playerList.titles.get(position));
	        playerList.titleText.setTextColor(Color.BLACK);
	        playerList.titleText.setSelected(true);
	        playerList.thumbImage = (ImageView)view.findViewById(R.id.imageView);
	        playerList.thumbImage.setImageResource(R.drawable.film);
	        // Alternating stripes: even positions (0, 2, …) are gray and odd ones light gray
	        // rgb(225, 225, 225).
	        if(position % 2 == 0)
	        {
	            view.setBackgroundColor(Color.GRAY);
	        } else
	        {
	            view.setBackgroundColor(Color.rgb(225, 225, 225));
	        }
	        return view;
	    }
	}

	static final class RedrawOnScroll implements AbsListView.OnScrollListener
	{
	    final VideoPlayerList playerList;

	    RedrawOnScroll(VideoPlayerList playerList)
	    {
	    	this.playerList = playerList;
	    }

	    @Override
	    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	    {
	        view.invalidate();
	    }

	    @Override
	    public void onScrollStateChanged(AbsListView absListview, int i)
	    {
	    }
	}

	static final class ShowPathOnLongClick implements AdapterView.OnItemLongClickListener
	{
	    final VideoPlayerList playerList;

	    ShowPathOnLongClick(VideoPlayerList playerList)
	    {
	        this.playerList = playerList;
	    }

	    @Override
	    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l)
	    {
	        // Strips the external storage root from the path, so with a root of /sdcard,
	        // "/sdcard/Movies/a.mp4" becomes "/Movies/a.mp4". ToastPopup is shown after the
	        // commit, so the text and color are already stored when it opens.
	        playerList.editor.putString("Toast", playerList.paths.get(i).replace(Environment.getExternalStorageDirectory().getPath(), ""));
	        playerList.editor.putInt("ToastColor", Color.GREEN);
	        playerList.editor.commit();
	        // A random id opens a separate popup window for each long press.
	        StandOutWindow.show(playerList.getApplicationContext(), ToastPopup.class, (new Random()).nextInt());
	        // Returning true consumes the long press.
	        return true;
	    }
	}

	static final class PlayOnClick implements AdapterView.OnItemClickListener
	{
	    final VideoPlayerList playerList;

	    PlayOnClick(VideoPlayerList playerList)
	    {
	        this.playerList = playerList;
	    }

	    @Override
	    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
	    {
	        // The path is committed before the windows close and the player opens, so
	        // VideoPlayerPopup can read it from the "option" preferences.
	        playerList.editor.putString("videourl", playerList.paths.get(i)).commit();
	        playerList.closeAll();
	        // The player always opens with window id 0.
	        StandOutWindow.show(playerList.getBaseContext(), VideoPlayerPopup.class, 0);
	    }
	}
}
