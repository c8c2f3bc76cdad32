/*
 * Builds a bottom-anchored overlay of playback controls and keeps it in step with a MediaControl.
 * setAnchorView inflates the control layout and binds its buttons and seek bar through findViews,
 * and setMediaPlayer supplies the player. showWithTimeout then attaches this view to the anchor
 * and queues handler messages 1 and 2, and hide detaches it again. Each user action (button, seek
 * bar drag, key, touch) calls into the player and then re-arms the timeout. The nested listener
 * classes hold a reference back to the controller and read its package-private fields, so those
 * fields are the state the listeners and the controller share.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

/**
 * A view containing controls for a MediaPlayer. Typically contains the
 * buttons like "Play/Pause", "Rewind", "Fast Forward" and a progress slider.
 * It takes care of synchronizing the controls with the state of the MediaPlayer.
 * <p>
 * The way to use this class:
 * <li>Instantiate it programatically.</li>
 * <li>Set it's prev/next button listeners.</li>
 * <li>Set it's anchor view - it's parent view which is usually a relative layout.</li>
 * <li>Call {@link #setMediaPlayer(MediaControl)} to set the MediaPlayer control interface.</li>
 * <li>Call {@link #show()} to show the controller on the screen. It will go away
 * automatically after 3 seconds of inactivity.</li>
 */
public class VideoControllerView extends FrameLayout {
	/**
	 * Package-private so the nested listeners can reach it; null until setMediaPlayer, and most
	 * actions return early while it is null.
	 */
	MediaControl  mediaPlayer;
    private Context context;
    private ViewGroup anchorView;
    private View rootView;
    private ProgressBar progressBar;
    private TextView timeText;
    TextView currentTimeText;
    /**
     * True only after showWithTimeout has added this view to anchorView and until hide runs; it
     * stops the view from being added to the anchor twice.
     */
    boolean showing;
    private boolean showSeekButtons;
    /**
     * Set only by the AttributeSet constructor; when true, findViews and setPrevNextListeners
     * leave button visibility to the layout.
     */
    private boolean fromXml;
    /**
     * Once true, findViews no longer hides next/prev, so a later setAnchorView keeps them visible.
     */
    private boolean hasPrevNextListeners;
    /**
     * While true, updateProgress returns 0 without touching the views, so the periodic refresh
     * does not fight the user's drag.
     */
    boolean dragging;
    /**
     * Both are created in findViews; formatTime reuses this one buffer, so it must not be called
     * before a controller view has been built.
     */
    StringBuilder formatBuilder;
    Formatter formatter;
    private ImageButton pauseButton;
    private ImageButton ffwdButton;
    private ImageButton rewButton;
    private ImageButton nextButton;
    private ImageButton prevButton;
   
   
    /**
     * Leaves rootView null and fromXml false, so the views exist only after setAnchorView builds
     * them.
     */
    public VideoControllerView(Context context, boolean showSeekButtons) 
    {
    	super(context);
    	this.context = context;
        this.showSeekButtons= showSeekButtons;
        Log.i("VideoControllerView", "VideoControllerView");
    }
   
  
    /**
     * Marks the controller as XML-inflated and always enables the seek buttons.
     */
    public VideoControllerView(Context context, AttributeSet attr) 
    {
        super(context, attr);
        this.context = context;
        rootView = null;
        
        this.showSeekButtons= true;
        fromXml= true;
        Log.i("VideoControllerView", "VideoControllerView");
    }
    
    /**
     * Delegates with seek buttons shown.
     */
    public VideoControllerView(Context context) 
    {
    	  this(context, true);
    	  Log.i("VideoControllerView", "VideoControllerView");
    }
    
    /**
     * The listener fields are set by field initializers, which run before any constructor body, so
     * they are already non-null when this binds them. Any widget missing from the layout is simply
     * skipped.
     */
    private void findViews(View v) 
    {
        pauseButton = (ImageButton) v.findViewById(R.id.pause);
        if (pauseButton != null) 
        {
            pauseButton.requestFocus();
            pauseButton.setOnClickListener(pauseListener);
        }

        ffwdButton = (ImageButton) v.findViewById(R.id.ffwd);
        if (ffwdButton != null) 
        {
            ffwdButton.setOnClickListener(ffwdListener);
            if (!fromXml) 
            	ffwdButton.setVisibility(showSeekButtons ? VISIBLE : GONE);
        }
        
        rewButton = (ImageButton) v.findViewById(R.id.rew);
        if (rewButton != null) 
        {
            rewButton.setOnClickListener(rewListener);
            if (!fromXml) 
            	rewButton.setVisibility(showSeekButtons ? VISIBLE : GONE);
        }
        
        // By default these are hidden. They will be enabled when setPrevNextListeners() is called 
        nextButton = (ImageButton) v.findViewById(R.id.next);
        // Next and prev are hidden only for programmatic controllers that have no listeners yet;
        // setPrevNextListeners makes them visible again.
        if (nextButton != null && !fromXml && !hasPrevNextListeners)
        	nextButton.setVisibility(GONE);
        
        prevButton = (ImageButton) v.findViewById(R.id.prev);
        if (prevButton != null && !fromXml && !hasPrevNextListeners) 
        	prevButton.setVisibility(GONE);

        // The seek bar is cast to SeekBar when it is looked up, so the instanceof check below only
        // guards the listener hookup.
        progressBar = (SeekBar) v.findViewById(R.id.mediacontroller_progress);
        if (progressBar != null) 
        {
            if (progressBar instanceof SeekBar) 
            {
                SeekBar seeker = (SeekBar) progressBar;
                seeker.setOnSeekBarChangeListener(seekListener);
            }
            // Progress is kept on a 0–1000 scale, which updateProgress and SeekListener both
            // convert to and from milliseconds.
            progressBar.setMax(1000);
        }

        timeText = (TextView) v.findViewById(R.id.time);
        currentTimeText = (TextView) v.findViewById(R.id.time_current);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        // Applies whatever listeners setPrevNextListeners has already stored, and disables a
        // button whose listener is null.
        updatePrevNextListeners();
    }

    /**
     * Create the view that holds the widgets that control playback.
     * Derived classes can override this to create their own.
     *
     * @return The controller view.
     *
     */
    protected View makeControllerView() 
    {
        
    	LayoutInflater inflate = null;
        
        inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; setAnchorView supplies the layout params when it adds the
        // view.
        rootView = inflate.inflate(R.layout.media_controller, null);
        
       
        this.findViews(rootView);
        return rootView;
    }

    /**
     * Builds the controller content, filling this FrameLayout; where this view itself sits in the
     * anchor is decided later in showWithTimeout.
     */
    public void setAnchorView(ViewGroup view) 
    {
        anchorView = view;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Clears any previously inflated controller so repeated calls replace it rather than stack
        // a second copy.
        removeAllViews();
        View v = makeControllerView();
        addView(v, frameParams);
    }
    
    public void setMediaPlayer(MediaControl player) 
    {
        mediaPlayer = player;
        // Has no effect until rootView exists, so calling this before setAnchorView leaves the
        // icon to the next showWithTimeout.
        updatePlayPauseButton();
    }

    /**
     * Show the controller on screen. It will go away
     * automatically after 3 seconds of inactivity.
     */
    public void show() 
    {
        showWithTimeout(3000);
    }
    
    /**
     * Show the controller on screen. It will go away
     * automatically after {@code timeout} milliseconds of inactivity.
     */
    public void showWithTimeout(int timeout) 
    {
        // With no anchor the view is never attached, but the icon update and handler messages
        // below still run.
        if (!showing && anchorView != null) 
        {
            updateProgress();
            if (pauseButton != null) 
            {
                pauseButton.requestFocus();
            }
            updateButtonStates();

            // This view sits at the bottom of the anchor, full width and only as tall as its
            // content.
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            anchorView.addView(this, frameParams);
            showing = true;
        }
        // Runs on every call, not only the first, so repeated shows keep the play/pause icon
        // current.
        updatePlayPauseButton();
        handler.sendEmptyMessage(2);
        // With a timeout of 0, no message 1 is queued and any already pending one is left in
        // place; otherwise the pending one is replaced, so each call restarts the countdown.
        Message msg = handler.obtainMessage(1);
        if (timeout != 0) 
        {
            handler.removeMessages(1);
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    public void hide() 
    {
        if (anchorView == null)
            return;
        try 
        {
            // removeView throws IllegalArgumentException when the view is not attached; the catch
            // makes hide callable more than once, and showing is reset either way.
            anchorView.removeView(this);
            handler.removeMessages(2);
        } catch (IllegalArgumentException ex) 
        {
            Log.w("MediaController", "already removed");
        }
        showing = false;
    }

    /**
     * A null listener leaves the button clickable-free and disabled.
     */
    private void updatePrevNextListeners() 
    {
    	
        if (nextButton != null) 
        {
            nextButton.setOnClickListener(nextListener);
            nextButton.setEnabled(nextListener != null);
        }
        
        if (prevButton != null) 
        {
            prevButton.setOnClickListener(prevListener);
            prevButton.setEnabled(prevListener != null);
        }
    }
    /**
     * Update the play/pause button status to
     * reflect the MediaPlayer status.
     */
    public void updatePlayPauseButton() 
    {
        // Needs a built view, a pause button and a player; if any is missing it returns silently.
        if (rootView == null || pauseButton == null || mediaPlayer == null) 
        {
            return;
        }
        if (mediaPlayer.isPlaying()) 
        {
            pauseButton.setImageResource(R.drawable.ic_media_pause);
        } 
        else 
        {
            pauseButton.setImageResource(R.drawable.ic_media_play);
        }
    }

    /**
     * Only ever disables buttons the player reports it cannot serve; it never re-enables them,
     * which setEnabled does first.
     */
    private void updateButtonStates() 
    {
        if (mediaPlayer != null) 
        {
        	try{
        	
            // An IncompatibleClassChangeError from these capability calls is swallowed and leaves
            // the remaining buttons unchanged.
            if (pauseButton != null && !mediaPlayer.canPause()) 
            {
                pauseButton.setEnabled(false);
            }
            if (rewButton != null && !mediaPlayer.canSeekBackward()) 
            {
                rewButton.setEnabled(false);
            }
            if (ffwdButton != null && !mediaPlayer.canSeekForward()) 
            {
                ffwdButton.setEnabled(false);
            }
        	}
            catch(java.lang.IncompatibleClassChangeError e)
            {
            }
        }
        
    }
    /**
     * Formats a time given in milliseconds as [h:]mm:ss.
     *
     * @param duration The time in milliseconds.
     * @return The textual representation of the time.
     */
    final String formatTime(int duration) 
    {
        // Integer division drops the milliseconds. Example: 3725000 ms gives position 3725,
        // seconds 5, minutes 62 % 60 = 2, hours 1, so "1:02:05"; 65000 ms gives "01:05" because
        // hours is 0.
        int seconds, hours, minutes, position = duration / 1000;
        seconds = position % 60;
        minutes = (position / 60) % 60;
        hours =  position / 3600;
        // The Formatter appends into formatBuilder, so it is emptied first; without this each
        // result would carry all earlier times in front of it.
        formatBuilder.setLength(0);
          
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, 
                seconds).toString() : formatter.format("%02d:%02d", minutes, 
                seconds).toString();
    }
 
    /**
     * Update the UI text views and seekbar to reflect the current media state.
     *
     * @return The current media playing position in milliseconds.
     */
    final int updateProgress() 
    {
        int position = 0;
        // Returns 0 both with no player and during a drag, so the return value is not the real
        // position in those cases.
        if (mediaPlayer == null || dragging) 
        {
            return position;
        }
        position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        if (progressBar != null) 
        {
            if (duration > 0) 
            {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                // Scales to the 0–1000 bar. Example: position 30000 and duration 120000 give 1000
                // * 30000 / 120000 = 250. An int product would overflow once position passes
                // 2147483 ms (about 35.8 minutes). A duration of 0 or less leaves the bar where it
                // was.
                progressBar.setProgress((int) pos);
            }
            int percent = mediaPlayer.getBufferPercentage();
            // Buffer percentage 0–100 is scaled by 10 to the same 0–1000 range, so 40% shows as
            // 400.
            progressBar.setSecondaryProgress(percent * 10);
        }

        if (timeText != null) 
        {
            timeText.setText(formatTime(duration));
        }
        if (currentTimeText != null) 
        {
            currentTimeText.setText(formatTime(position));
        }

        return position;
    }
   
    /**
     * Created in a field initializer with this controller; showWithTimeout, hide and the seek
     * listener post or cancel its messages 1 and 2.
     */
    Handler handler = new ControllerHandler(this);
  
    /**
     * Toggles on the player's current state, then refreshes the icon so it shows the action that
     * is now available.
     */
    final void doPauseResume() 
    {
        if (mediaPlayer == null) 
        {
            return;
        }
        if (mediaPlayer.isPlaying()) 
        {
            mediaPlayer.pause();
        } 
        else 
        {
            mediaPlayer.start();
        }
        updatePlayPauseButton();
    }

    final void doStop() 
    {
        if (mediaPlayer == null) 
        {
            return;
        }
        mediaPlayer.stop();

    }

    private View.OnClickListener pauseListener = new PauseClickListener(this);
    
    private View.OnClickListener stopListener = new StopClickListener(this);

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekListener(this);

    private View.OnClickListener rewListener = new RewindClickListener(this);

    private View.OnClickListener ffwdListener = new FastForwardClickListener(this);

  
    /**
     * Both stay null until setPrevNextListeners; setEnabled and updatePrevNextListeners use their
     * nullness to enable the buttons.
     */
    private View.OnClickListener nextListener, prevListener;

    /**
     * Sets the previous and next button click listeners.
     * {@code prev} or {@code next} may be null to disable the associated button.
     * Calling this method will make the buttons visible unless XML attributes
     * were used to hide them.
     * @param next Listener for "next" event.
     * @param prev Listener for "prev" event.
     */
    public void setPrevNextListeners(OnClickListener next, OnClickListener prev) 
    {
        nextListener = next;
        prevListener = prev;
        hasPrevNextListeners = true;

        // Before setAnchorView has run there are no buttons yet; findViews picks up the stored
        // listeners later.
        if (rootView != null) 
        {
            updatePrevNextListeners();

            if (nextButton != null && !fromXml) 
            {
                nextButton.setVisibility(View.VISIBLE);
            }
            if (prevButton != null && !fromXml) 
            {
                prevButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFinishInflate() 
    {
        // The XML constructor leaves rootView null, so this binds views only if makeControllerView
        // has already run.
        if (rootView != null)
            findViews(rootView);
    }

    @Override
    public void setEnabled(boolean enabled) 
    {
        if (pauseButton != null) 
        {
            pauseButton.setEnabled(enabled);
        }
        if (ffwdButton != null) 
        {
            ffwdButton.setEnabled(enabled);
        }
        if (rewButton != null) 
        {
            rewButton.setEnabled(enabled);
        }
        if (nextButton != null) 
        {
            nextButton.setEnabled(enabled && nextListener != null);
        }
        if (prevButton != null) 
        {
            prevButton.setEnabled(enabled && prevListener != null);
        }
        if (progressBar != null) 
        {
            progressBar.setEnabled(enabled);
        }
        // Called after the blanket enable so that buttons the player cannot serve end up disabled
        // again.
        updateButtonStates();
        super.setEnabled(enabled);
    }

   @Override
    public boolean dispatchKeyEvent(KeyEvent event) 
   {
        // With no player, every key is consumed, including volume and back.
        if (mediaPlayer == null)
        {
            return true;
        }
        int keyCode = event.getKeyCode();
        // True only for the first down event of a press, so holding a key or releasing it does not
        // trigger the action again.
        final boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) 
        {
            if (uniqueDown) 
            {
                doPauseResume();
                showWithTimeout(3000);
                if (pauseButton != null) {
                    pauseButton.requestFocus();
                }
            }
            return true;
        } 
        
       else 
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) 
            {
            // The play key only starts playback, and the pause and stop keys below only pause;
            // neither toggles, unlike the headset and space keys.
            if (uniqueDown && !mediaPlayer.isPlaying()) 
            {
                mediaPlayer.start();
                updatePlayPauseButton();
                showWithTimeout(3000);
            }
            return true;
            }
        
            else 
                if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
            || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) 
                {
            if (uniqueDown && mediaPlayer.isPlaying()) 
            {
                mediaPlayer.pause();               
                updatePlayPauseButton();
                showWithTimeout(3000);
            }
            return true;
            }
            else{
            // Volume keys go straight to the default handling without re-arming the timeout.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) 
            {
                return super.dispatchKeyEvent(event);
            } 
            else 
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) 
                {
                // Back and menu hide the controller on the first press but are consumed even when
                // nothing happens.
                if (uniqueDown) 
                {
                    hide();
                }
                return true;
                }
           
        // Any other key keeps the controller visible for another 3 seconds before normal dispatch.
        showWithTimeout(3000);
        return super.dispatchKeyEvent(event);
    }
   }

    @Override
    public boolean onTouchEvent(MotionEvent ev) 
    {
        // Consumes every touch so it does not fall through to views under the controller.
        showWithTimeout(3000);
        
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) 
    {
        showWithTimeout(3000);
        // Keeps the controller visible but leaves the trackball event unconsumed.
        return false;
    }

    /**
     * Static nested listener holding an explicit controller reference; the seek, rewind and
     * fast-forward listeners below follow the same pattern.
     */
    static final class PauseClickListener implements View.OnClickListener
    {
        final VideoControllerView controller;

        PauseClickListener(VideoControllerView controller) 
        {
            this.controller = controller;
        }

        @Override
        public void onClick(View v) 
        {
            controller.doPauseResume();
            controller.showWithTimeout(3000);
        }
    }

    static final class StopClickListener implements View.OnClickListener
    {
        final VideoControllerView controller;

        StopClickListener(VideoControllerView controller)
        {
            this.controller = controller;
        }

        @Override
        public void onClick(View v) 
        {
            controller.doStop();
            controller.showWithTimeout(3000);
        }
    }

    static final class SeekListener implements SeekBar.OnSeekBarChangeListener
    {
        final VideoControllerView controller;
	
        SeekListener(VideoControllerView controller)
        {
            this.controller = controller;
        }

    	@Override
    	public void onStartTrackingTouch(SeekBar bar) 
        {
                // A one-hour timeout keeps the controller on screen for the whole drag;
                // showWithTimeout runs before dragging is set, so its progress refresh still
                // happens.
                controller.showWithTimeout(3600000);
                controller.dragging = true;
                // Cancels the message 2 that showWithTimeout just sent; onStopTrackingTouch sends
                // it again.
                controller.handler.removeMessages(2);
            }

    	@Override
    	public void onProgressChanged(SeekBar bar, int progress, boolean fromuser)
    	{
    		if(controller.mediaPlayer == null || !fromuser)
    			return;
    		// Inverse of updateProgress. Example: duration 120000 and progress 250 give 120000 *
    		// 250 / 1000 = 30000 ms. The long product avoids int overflow for long media.
    		long newposition = ((long)controller.mediaPlayer.getDuration() * (long)progress) / 1000L;
    		controller.mediaPlayer.seekTo((int)newposition);
    		if(controller.currentTimeText != null)
    			controller.currentTimeText.setText(controller.formatTime((int)newposition));
    	}

    	@Override
    	public void onStopTrackingTouch(SeekBar bar)
    	{
    		// dragging is cleared first, otherwise updateProgress would return without refreshing
    		// the views.
    		controller.dragging = false;
    		controller.updateProgress();
    		controller.updatePlayPauseButton();
    		controller.showWithTimeout(3000);
    		controller.handler.sendEmptyMessage(2);
    	}
    }

    static final class RewindClickListener implements View.OnClickListener
    {
        final VideoControllerView controller;

        RewindClickListener(VideoControllerView controller)
        {
            this.controller = controller;
        }

        @Override
        public void onClick(View v) 
        {
            // Does nothing without a player. Otherwise it seeks 5000 ms back from the current
            // position and refreshes the bar and times right away.
            if (controller.mediaPlayer == null) 
            {
            } 
            else 
            {
                int pos = controller.mediaPlayer.getCurrentPosition();
                pos -= 5000;
                controller.mediaPlayer.seekTo(pos);
                controller.updateProgress();

                controller.showWithTimeout(3000);
            }
        }
    }

    static final class FastForwardClickListener implements View.OnClickListener
    {
        final VideoControllerView controller;

        FastForwardClickListener(VideoControllerView controller)
        {
            this.controller = controller;
        }

        @Override
        public void onClick(View v)
        {
            if (controller.mediaPlayer == null)
            {
            } else
            {
                int pos = controller.mediaPlayer.getCurrentPosition();
                // Jumps 15000 ms ahead, three times the rewind step.
                pos += 15000;
                controller.mediaPlayer.seekTo(pos);
                controller.updateProgress();
                controller.showWithTimeout(3000);
            }
        }
    }
}
