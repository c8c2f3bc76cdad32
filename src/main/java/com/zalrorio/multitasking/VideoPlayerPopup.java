/*
 * Plays one video URI in a floating StandOut window that keeps the video's aspect ratio.
 * onStartCommand reads the "option" preferences and the default shared preferences into fields
 * before the base class builds the window, and getFlags, getParams and the animation methods then
 * read those fields. createAndAttachView takes the URI left under "videourl", clears that key, and
 * starts a VideoView. The VideoView's prepared callback resizes the window to the video's shape
 * and attaches a VideoControllerView, which drives playback back through the MediaControl methods
 * here. Moves and resizes are saved under the video-* keys so the next window opens with the same
 * bounds.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.DropDownListItem;
import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.ui.Window;

/**
 * Registered as the SurfaceHolder callback of the layout's SurfaceView and as the controller's
 * media player; each MediaControl call is forwarded to videoView.
 */
public class VideoPlayerPopup extends StandOutWindow implements SurfaceHolder.Callback,MediaControl{
	VideoView videoView;
	SurfaceView surfaceView;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	VideoControllerView controller;
	String videoUrl;
	RelativeLayout videoLayout;
	RelativeLayout overlayLayout;
	private SharedPreferences preferences;
	int titleBarHeight;
	/**
	 * Pixel size reported by the prepared MediaPlayer. Both stay 0 until onPrepared runs, and
	 * every aspect-ratio calculation is skipped while videoWidth is 0, which keeps the divisions
	 * from dividing by zero.
	 */
	int videoWidth;
	int videoHeight;
	boolean bringToFront = false;
	boolean pinch = false;
	/**
	 * Initial window bounds as width, height plus the title bar, x and y; filled in by
	 * onStartCommand and handed out by getParams.
	 */
	int[] bounds = new int[4];
	boolean animation = true;
	int defaultScale = 1;
	/**
	 * Despite the names, once a video is prepared scaledWidth holds the body height at the current
	 * window width and scaledHeight holds the body height at the 190-pixel minimum width.
	 */
	int scaledWidth = 400;
	int scaledHeight = 190;
	int extraHeight = 0;
	boolean autSideEnabled;

	/**
	 * The close, show and hide animations all follow the "animation" preference read in
	 * onStartCommand; with it off they return null.
	 */
	@Override
	public Animation getCloseAnimation(int id) {
		 
		if(animation){
			return AnimationUtils.loadAnimation(this,R.drawable.animation2);		
		}else{
			return null ;
		}
	}
	@Override
	public String getAppName() {
		return "Video";
	}
	@Override
	public void createAndAttachView(final int arg0, FrameLayout arg1) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View rootView = inflater.inflate(R.layout.activity_video_player, arg1, true);
	
		// The URI is consumed once: it is copied into videoUrl and the key is removed, so a window
		// opened later without VideoStart storing a new URI reads the empty default.
		videoUrl = preferences.getString("videourl", "");
		if(!preferences.getString("videourl", "").isEmpty()){
			editor.remove("videourl").commit();
			
		}
		overlayLayout = (RelativeLayout)rootView.findViewById(R.id.reals);
		// Keeps the overlay above the video surface until the prepared callback hides it.
		overlayLayout.bringToFront();
		surfaceView = (SurfaceView)rootView.findViewById(R.id.videoSurface);
		videoLayout = (RelativeLayout)rootView.findViewById(R.id.videoreal);
		// Lets surfaceChanged redraw the video views whenever the surface size changes.
		surfaceView.getHolder().addCallback(this);
		videoView = (VideoView)rootView.findViewById(R.id.videos);
		controller = new VideoControllerView(this);
		try {
			// The catches below only print the stack trace, so a failure here leaves the window
			// open with the overlay still showing.
			videoView.setVideoURI(Uri.parse(videoUrl));
		videoView.setOnPreparedListener(new  MediaPlayer.OnPreparedListener(){
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				overlayLayout.setVisibility(View.GONE);
				Window viewWindow = getWindow(arg0);
				videoWidth = mp.getVideoWidth();
				videoHeight = mp.getVideoHeight();
				// Example: a 640x360 video in a 400-pixel-wide window gives scaledWidth =
				// 360*400/640 = 225 and scaledHeight = 360*190/640 = 106 after integer division.
				// The window becomes 400 by 225 plus the title bar, with a minimum of 190 by 106
				// plus the title bar. The guard skips this when the reported width is 0.
				if(videoWidth > 0){
				// Heights that keep the video's aspect ratio at the current and the minimum width
				scaledWidth = (videoHeight * viewWindow.getWidth())/ mp.getVideoWidth();
				scaledHeight = (videoHeight * 190)/ mp.getVideoWidth();
				
				getResources();
				updateViewLayout(arg0, new StandOutLayoutParams(VideoPlayerPopup.this, arg0, (int)(viewWindow.getWidth()),(int)(scaledWidth)+titleBarHeight, viewWindow.getWindowParams().x, viewWindow.getWindowParams().y,190,scaledHeight+titleBarHeight), 2);
				}
				// The controller gets this popup as its media player and is anchored to the
				// surface container only after preparation; playback then starts at once.
				controller.setMediaPlayer(VideoPlayerPopup.this);
		        controller.setAnchorView((FrameLayout) rootView.findViewById(R.id.videoSurfaceContainer));
		        
		        videoView.start();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener(){

			@Override
			public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
				// On a playback error the message reaches a new ToastPopup through the "Toast"
				// preference. Then every VideoPlayerList window and every window of this popup is
				// closed, and a fresh list window is shown so another video can be picked.
				// Returning false reports the error as not handled.
				editor.putString("Toast",getResources().getString(R.string.novalidvideo)).commit();
	        	StandOutWindow.show(getApplicationContext(), ToastPopup.class, new Random().nextInt());
	        	StandOutWindow.closeAll(getApplicationContext(), VideoPlayerList.class);
	        	closeAll();
	        	StandOutWindow.show(getApplicationContext(), VideoPlayerList.class,  new Random().nextInt());
	        	return false;
			}
			
		});
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		
		surfaceView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Each tap on the surface toggles the controller between shown and hidden.
				if(controller.isShown()){
					controller.hide();
				}else if(!controller.isShown()){
					controller.show();
				}
			}
			
		});
		
		
		
	
	}
	
	@Override
	public boolean onClose(int arg0, Window window) {
		
			// Playback is stopped before the base class closes the window, so the player does not
			// keep running once the window is gone.
			videoView.stopPlayback();
		
		return super.onClose(arg0, window);
	}
	
	 @Override
	    public int onStartCommand(Intent intent, int flags, int startId) {
		 // These fields are filled before super.onStartCommand handles the request, because
		 // createAndAttachView, getParams, getFlags and the animation methods read preferences,
		 // editor, bounds and the preference booleans.
		 preferences = getSharedPreferences("option", 0);
			editor = preferences.edit();
		
			 DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		 // 35 dp converted to pixels and rounded. At density 2.0, 35*2.0+0.5 = 70.5 truncates to
		 // 70; at density 1.5, 52.5+0.5 = 53.
		 this.titleBarHeight = (int)((35* dm.density) + 0.5f);

		 // A saved video size takes priority over the shared defaults, and those fall back to 200.
		 // The title bar height is then added on top of whichever height was found.
		 bounds[0] = preferences.getInt("video-width", preferences.getInt("default-width", 200));
		 bounds[1] = preferences.getInt("video-height", preferences.getInt("default-height",200))+titleBarHeight;
		 // AUTO is used only when neither a video nor a default position has been saved.
		 bounds[2] = preferences.getInt("video-x", preferences.getInt("default-x", StandOutLayoutParams.AUTO));
		 bounds[3] = preferences.getInt("video-y", preferences.getInt("default-y", StandOutLayoutParams.AUTO));
		 prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		 animation = prefs.getBoolean("animation",true);
		 pinch = prefs.getBoolean("pinch",false);
	     bringToFront = prefs.getBoolean("bringtofront",false);
	     autSideEnabled = prefs.getBoolean("autside", false);
		
		 
	         return super.onStartCommand(intent, flags, startId);
	    }
	 
	@Override
	public int getAppIcon() {
		return R.drawable.ic_launcher;
	}
	    
		
		@Override
		public int getFlags(int id) {
			int flags;
			// Builds the window flags from the pinch and bring-to-front preferences; every case
			// sets FLAG_DECORATION_SYSTEM, FLAG_BODY_MOVE_ENABLE and FLAG_WINDOW_ASPECT_RATIO_ENABLE.
			if(pinch && !bringToFront){
				flags = StandOutFlags.FLAG_DECORATION_SYSTEM
						| StandOutFlags.FLAG_BODY_MOVE_ENABLE
						| 	StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE
						| StandOutFlags.FLAG_WINDOW_ASPECT_RATIO_ENABLE;
				
			}else if(bringToFront && !pinch){
				
				flags = StandOutFlags.FLAG_DECORATION_SYSTEM
						| StandOutFlags.FLAG_BODY_MOVE_ENABLE
						| 	StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH
						| StandOutFlags.FLAG_WINDOW_ASPECT_RATIO_ENABLE;
			}
			else if( bringToFront && pinch){
				flags = StandOutFlags.FLAG_DECORATION_SYSTEM
						| StandOutFlags.FLAG_BODY_MOVE_ENABLE
						| 	StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH
						| StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE
						| StandOutFlags.FLAG_WINDOW_ASPECT_RATIO_ENABLE;
			}
			else{
				flags = StandOutFlags.FLAG_DECORATION_SYSTEM
						| StandOutFlags.FLAG_BODY_MOVE_ENABLE
						| StandOutFlags.FLAG_WINDOW_ASPECT_RATIO_ENABLE;
			}
			// The "autside" preference adds FLAG_WINDOW_EDGE_LIMITS_ENABLE on top of any combination above.
			if(autSideEnabled){
				flags |= StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
			}
			return flags;
			
		}
		
		@Override
		public StandOutLayoutParams getParams(int id, Window window) {
			
			// The minimum size here is 160 by 160 plus the title bar; once a video is prepared,
			// updateViewLayout replaces it with aspect-based values.
			return new StandOutLayoutParams(this, id, bounds[0], bounds[1], 	bounds[2], bounds[3],160 , 160+titleBarHeight);
		}
		

		@Override
		public void onResize(int id, Window window, View view, MotionEvent event) {
			// Only the finger-up event of a resize is handled, so the preferences are written once
			// per gesture rather than on every move.
			if(event.getAction() == MotionEvent.ACTION_UP){
				
				int relwidth = videoLayout.getHeight();
				// The VideoView is laid out at the window's new width and at the current height of
				// videoLayout before the aspect correction.
				videoView.layout(0, 0, window.getWidth(),  relwidth);
		        // The dragged size is saved before the aspect correction below, so the stored
		        // height is the one the user dragged to.
		        editor.putInt("video-width", window.getWidth());
				editor.putInt("video-height", window.getHeight());
				editor.commit();
				 Window viewWindow = getWindow(id);
				if(videoWidth > 0){
				// Same aspect calculation as in onPrepared, using the stored video size. For the
				// 640x360 example, resizing to 320 wide gives 360*320/640 = 180 plus the title
				// bar.
				scaledWidth = videoHeight * viewWindow.getWidth()/   videoWidth;
				scaledHeight = (videoHeight *190)/   videoWidth;
				getResources();
				updateViewLayout(id,
						new StandOutLayoutParams(VideoPlayerPopup.this, 
								id, 
								viewWindow.getWidth(), 
								scaledWidth+titleBarHeight, 
								viewWindow.getWindowParams().x, 
								viewWindow.getWindowParams().y, 
								190, 
								scaledHeight+titleBarHeight),
								2);
				}
			}
	    	// The base class still receives every resize event, including the one handled above.
	    	super.onResize(id, window, view, event);
		}

		@Override
		public int getTitleBarIcon() {
			return R.drawable.videoicon;
		}
		
		@Override
		public String getTitle(int id) {
			return getAppName();
		}
		
		@Override
		public void onMove(int id, Window window, View view, MotionEvent event) {
			
			if(event.getAction() == MotionEvent.ACTION_UP){
		        // The position is saved on finger-up only; onStartCommand reads it back as video-x
		        // and video-y for the next window.
		        editor.putInt("video-x", window.getWindowParams().x);
		        editor.putInt("video-y", window.getWindowParams().y);
		        editor.commit();
			}
	    	super.onMove(id, window, view, event);
	    	
		}
		@Override
		public int getHiddenIcon() {
			return R.drawable.videonotif;
		}
		
		@Override
		public boolean isFullScreenOnDoubleTap(int id) {
			// Read on each call, so a change to the "doubletap" preference applies without
			// restarting the service.
			return prefs.getBoolean("doubletap", false);
		}
		
		@Override
		public String getHiddenNotificationTitle(int id) {
			return getAppName()+" Hidden";
		}
		
		@Override
		public String getHiddenNotificationMessage(int id) {
			return "Click to restore: " + getAppName();
		}
		
	
		@Override
		public Intent getHiddenNotificationIntent(int id) {
			
			// The restore intent carries a new id from getUniqueId() rather than the hidden
			// window's id.
			return StandOutWindow.getShowIntent(this, getClass(), getUniqueId());
		}
		

		@Override
		public Animation getShowAnimation(int id){
			
			// Animations are used only when the "animation" preference is on; isExistingId(id) selects
			// between the two entrance animations.
			if(animation){
				if(isExistingId(id)){ 
					return AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
				}else{
					return AnimationUtils.loadAnimation(this, R.drawable.animation1);
				}
			}else{
				return null ;
			}
		}
		
		@Override
		public Animation getHideAnimation(int id) {
			if(animation){
			return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
			}else{
				return null ;}
		}
		
		@Override
		public List<DropDownListItem> getDropDownItems(int id) {
			List<DropDownListItem> drawerItems = new ArrayList<DropDownListItem>();
			drawerItems.add(new DropDownListItem(VideoPlayerPopup.this, R.drawable.open, getResources().getString(R.string.open),new Runnable(){

	        	@Override
	            public void run() {
	        		// The "open" item replaces every list window and every video window with one
	        		// new VideoPlayerList window under a random id.
	        		StandOutWindow.closeAll(getApplicationContext(), VideoPlayerList.class);
	            	closeAll();
	            	StandOutWindow.show(getApplicationContext(), VideoPlayerList.class,  new Random().nextInt());
	            }
	        }));
			
			
			return drawerItems;
		}
		
		@Override
		public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
				int arg3) {
			// Size changes of the surface only trigger a redraw of the video views; creation and
			// destruction of the surface need no handling.
			videoView.invalidate();
			videoLayout.invalidate();
		}
		@Override
		public void surfaceCreated(SurfaceHolder arg0) {
			
		}
		@Override
		public void surfaceDestroyed(SurfaceHolder arg0) {
			
		}

		@Override
		public void start() {
			// The MediaControl methods below pass straight through to videoView; pausing and
			// seeking in both directions are always reported as allowed.
			videoView.start();
			
		}

		@Override
		public void pause() {
			videoView.pause();
		}

		@Override
		public int getDuration() {
			return videoView.getDuration();
		}


		@Override
		public void toggleFullScreen() {
			
		}

		@Override
		public void stop() {
			videoView.stopPlayback();
		}

		@Override
		public boolean canPause() {
			return true;
		}

		@Override
		public boolean canSeekBackward() {
			return true;
		}

		@Override
		public boolean canSeekForward() {
			return true;
		}

		@Override
		public int getBufferPercentage() {
			// Buffering progress is not tracked, so the controller is always given 0.
			return 0;
		}

		@Override
		public boolean isPlaying() {
			return 		videoView.isPlaying() ;
		}

		@Override
		public int getCurrentPosition() {
			return videoView.getCurrentPosition();
		}

		@Override
		public void seekTo(int pos) {
			videoView.seekTo(pos);
		}
		
}
