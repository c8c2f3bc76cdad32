/*
 * A floating StandOut window that speaks typed text aloud with Android's TextToSpeech, using the
 * language, rate and pitch picked in a sliding settings drawer. onStartCommand loads the saved
 * size, position and behaviour preferences before the superclass handles the intent. getFlags,
 * getParams and isFullScreenOnDoubleTap later read those values, and createAndAttachView builds
 * the view and the engine. The speak button starts or stops speech, or shows a toast popup when
 * the text is empty. Drop-down entries open the drawer or save the window's current position and
 * size under the keys onStartCommand reads on the next start.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class TTSpopup extends StandOutWindow implements TextToSpeech.OnInitListener,	View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private TextToSpeech tts;
	private SharedPreferences optionPrefs;
	/**
	 * Entries alternate display name and Locale, so the name of pair k sits at index 2k and its
	 * Locale at 2k+1; the wheel and onClick both rely on this layout.
	 */
	private Object[] languages = new Object[] { "Default", Locale.getDefault(),	"Canada", Locale.CANADA, "China", Locale.CHINA, 
			"France", Locale.FRANCE, "Germany", Locale.GERMANY, "Italy", Locale.ITALY,
			"Japan", Locale.JAPAN, "Korea", Locale.KOREA, "Taiwan", Locale.TAIWAN,
			"United Kingdom", Locale.UK, "United States", Locale.US, "Romania", new Locale("ro", "RO"), "Spain",
			new Locale("es", "US")};
	/**
	 * Set from default preferences in onStartCommand and combined into window flags by getFlags.
	 */
	boolean bringToFront = false, pinch = false, autoSide, animationEnabled = true;
	/**
	 * Holds width, height, x and y in that order, as passed to the layout params in getParams.
	 */
	int[] bounds = new int [4];

	public String getAppName() {
		return "TextToSpeech";
	}

	public int getTitleBarIcon() {
		return R.drawable.ttsicon;
	}

	WheelView languageWheel;
	Locale language;
	
	SeekBar rateBar, pitchBar;
	EditText textArea;
	ImageView speakButton;
	TextView rateLabel, pitchLabel;
	String locationText, sizeText;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	SlideDraw drawer;

	public void createAndAttachView(int id, FrameLayout frame) {
		LayoutInflater inflater = (LayoutInflater)getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		View popup = inflater.inflate(R.layout.tts, frame, true);
	    
		sizeText = getResources().getString(R.string.savesize);
		locationText = getResources().getString(R.string.savelocation);

		tts = new TextToSpeech(getApplicationContext(), this);
		
		drawer = (SlideDraw)popup.findViewById(R.id.slidingDrawer1);
	 	speakButton = (ImageView)popup.findViewById(R.id.button_speak);
	 	speakButton.setOnClickListener(this);
	 	
	 	textArea = (EditText)popup.findViewById(R.id.speak_area);
	 	rateLabel = (TextView)popup.findViewById(R.id.speak_rate_label);
	 	pitchLabel = (TextView)popup.findViewById(R.id.speak_pitch_label);
	 	
		rateBar = (SeekBar)popup.findViewById(R.id.speak_rate);
		// With progress 75 the rate label starts as "Speech Rate: 0.75 ", matching the 0.75 rate
		// onClick would use.
		rateBar.setProgress(75);
		rateBar.setOnSeekBarChangeListener(this);
		//close the panel when the text area is clicked
		textArea.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				drawer.close();
			}
		});
		
		pitchBar = (SeekBar)popup.findViewById(R.id.speak_pitch);
		pitchBar.setOnSeekBarChangeListener(this);
		rateLabel.setText("Speech Rate: " + (((float)rateBar.getProgress()) / 100.0f) + " ");
		pitchLabel.setText("Speech Pitch: " + ((float)pitchBar.getProgress() + 1) / 10.0f);
			
	    // Half the array length gives one wheel item per name/Locale pair: 26 elements give 13
	    // names.
	    final String[] languageNames = new String [languages.length/2];
		for (int i = 0; i < languageNames.length; i++)
			languageNames[i] = languages[i*2].toString();
		
		AbstractWheelTextAdapter SpeechAdapter = new AbstractWheelTextAdapter(TTSpopup.this) {
			public int getItemsCount() {
				return languageNames.length;
			}
			
			protected CharSequence getItemText(int index) {
				return languageNames[index];
			}
		};
		
		SpeechAdapter.setTextSize(18);
		languageWheel = (WheelView)popup.findViewById(R.id.speak_language);
		languageWheel.setViewAdapter(SpeechAdapter);
		languageWheel.setVisibleItems(5);
	}

	/**
	 * Stops this service and releases the speech engine before the superclass closes the window.
	 */
	public boolean onClose(int id, Window window) {
		stopService(new Intent(getBaseContext(),TTSpopup.class));
		tts.shutdown();
		return super.onClose(id, window);
	}

	public int getAppIcon() {
		return R.drawable.bel;
	}

	public Animation getCloseAnimation(int id) {
		return AnimationUtils.loadAnimation(this, R.drawable.animation2);
	}

	public Animation getShowAnimation(int id) {
		// A window id that already exists slides in from the left, as on restore from hidden; a
		// new one uses the app's own opening animation.
		if (isExistingId(id))
			return AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		else
			return AnimationUtils.loadAnimation(this, R.drawable.animation1);
	}

	public Animation getHideAnimation(int id) {
		return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
	}

	public int getFlags(int id) {
		// Each branch keeps decoration, body move and hide; pinch adds pinch resize and
		// bringToFront adds bring-to-front on touch, so both on gives both extras.
		int result = 0;
		if (pinch && !bringToFront)
			result = StandOutFlags.FLAG_DECORATION_SYSTEM	| StandOutFlags.FLAG_BODY_MOVE_ENABLE
				| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
				| StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
		else if (bringToFront && !pinch) 
			result = StandOutFlags.FLAG_DECORATION_SYSTEM	| StandOutFlags.FLAG_BODY_MOVE_ENABLE
			| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
			| StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH;
		else if (bringToFront && pinch) 
			result = StandOutFlags.FLAG_DECORATION_SYSTEM	| StandOutFlags.FLAG_BODY_MOVE_ENABLE
			| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
			| StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH
			| StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
		else
		result = StandOutFlags.FLAG_DECORATION_SYSTEM	| StandOutFlags.FLAG_BODY_MOVE_ENABLE
				| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE;
		
		// Edge limits are added on top of whichever combination was chosen.
		if (autoSide)
		return result | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
		else
			return result;
	}

	public wei.mark.standout.StandOutLayoutParams getParams(int id, Window window) {
		return new wei.mark.standout.StandOutLayoutParams(this, id, bounds[0], bounds[1],
				bounds[2], bounds[3], 160, 160);
	}	

	public int getHiddenIcon() {
		return R.drawable.ttsnotif;
	}

	public boolean isFullScreenOnDoubleTap(int id) {
		// Relies on prefs, which is only assigned in onStartCommand.
		return prefs.getBoolean("doubletap", false);
	}

	public String getTitle(int id) {
		// The title reuses the same name that getAppName() returns.
		return getAppName();
	}

	public String getHiddenNotificationTitle(int id) {
		return getAppName() + " Hidden";
	}

	public String getHiddenNotificationMessage(int id) {
		return "Click to restore: " + getAppName();
	}

	public Intent getHiddenNotificationIntent(int id) {
		return StandOutWindow.getShowIntent(this, getClass(), id);
	}

	public List<wei.mark.standout.DropDownListItem> getDropDownItems(int id) {
		List<wei.mark.standout.DropDownListItem> items = new ArrayList<wei.mark.standout.DropDownListItem>();
   		final Window window = getWindow(id);
		
   		items.add(new wei.mark.standout.DropDownListItem(this,R.drawable.setingss, getResources().getString(R.string.action_settings), 
			new Runnable() {public void run() {
			drawer.open();
			}}));
	    items.add(new wei.mark.standout.DropDownListItem(this,R.drawable.relocate, locationText, 
			new Runnable() {public void run() {
				// Stores the window's current coordinates under the keys onStartCommand prefers
				// over the defaults.
				editor.putInt("tts-x", window.getWindowParams().x);
				editor.putInt("tts-y", window.getWindowParams().y);
				editor.commit();
			}}));
		items.add(new wei.mark.standout.DropDownListItem(this,R.drawable.resize, sizeText, 
			new Runnable() {public void run() {
				// Stores the current size, read back into bounds[0] and bounds[1] on the next
				// start.
				editor.putInt("tts-width", window.getWidth());
				editor.putInt("tts-height", window.getHeight());
				editor.commit();		
			}}));
		
		return items;
	}

	public void onClick(View v) {
		// Non-empty text makes the button a toggle: speaking stops playback, otherwise new speech
		// starts.
		if(!textArea.getText().toString().isEmpty()) {
			if (tts.isSpeaking())
				tts.stop();
			else	if (!tts.isSpeaking()){
				// The wheel index maps to the Locale slot of its pair: item 2 ("China") reads
				// index 5, Locale.CHINA.
				language = (Locale)languages[(int) (languageWheel.getCurrentItem()*2+1)];
				tts.setLanguage(language);
				// Progress is divided by 100, so progress 75 gives a rate of 0.75.
				float rate = (float)rateBar.getProgress() / 100.0f;
				// Pitch is 0.10 plus progress/10, so a progress of 10 speaks at pitch 1.1. The
				// label shows the same value as (progress + 1)/10.
				float pitch = 0.10f + (float)pitchBar.getProgress() / 10.0f;
				tts.setSpeechRate(rate);
				tts.setPitch(pitch);
				// QUEUE_FLUSH drops anything still queued so only the current text is spoken.
				tts.speak(textArea.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
			}
		}	else	{
			// The message is committed under the "Toast" key before the ToastPopup window is shown
			// with a random id.
			editor.putString("Toast", getResources().getString(R.string.inserttext));
			editor.commit();
     		StandOutWindow.show(getApplicationContext(), ToastPopup.class, new Random().nextInt());				

			}
	}

	/**
	 * The init status is ignored, so onClick does not check whether the engine finished
	 * initialising.
	 */
	public void onInit(int status) {
	}
	
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.speak_rate:
			// Uses the same progress/100 scale as the rate set in onClick.
			rateLabel.setText("Speech Rate: " + String.valueOf((float)progress / 100.0f) + " ");
			break;
		case R.id.speak_pitch:
			pitchLabel.setText("Speech Pitch: " + String.valueOf((float)(progress + 1) / 10.0f));
			break;
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
	
    public int onStartCommand(Intent intent, int flags, int startId) {
		// Reading preferences here, before super.onStartCommand, puts bounds and flags in place
		// before the superclass handles the intent; editor is also created here and is used later
		// by onClick and the drop-down actions.
		optionPrefs = getSharedPreferences("option", 0);
		editor = optionPrefs.edit();
		// A saved TTS size wins, then the shared default, then 200 pixels.
		bounds[0] = optionPrefs.getInt("tts-width", optionPrefs.getInt("default-width", 200));
		bounds[1] = optionPrefs.getInt("tts-height", optionPrefs.getInt("default-height", 200));
		// AUTO marks a position that has not been set
		bounds[2] = optionPrefs.getInt("tts-x", optionPrefs.getInt("default-x",
					StandOutLayoutParams.AUTO));
		bounds[3] = optionPrefs.getInt("tts-y", optionPrefs.getInt("default-y",
					StandOutLayoutParams.AUTO));
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		animationEnabled = prefs.getBoolean("animation", true);
		// Read from the default shared preferences rather than the "option" file used for bounds.
		pinch = prefs.getBoolean("pinch", false);
		bringToFront = prefs.getBoolean("bringtofront", false);
		autoSide = prefs.getBoolean("autside", false);
		return super.onStartCommand(intent, flags, startId);
	}
	
}
