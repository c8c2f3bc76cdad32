/*
 * Dialog preference with two seek bars: the first picks a value between minRange and maxRange and
 * persists it, the second picks a height offset shifted by heightStep. While either bar is
 * dragged, a MeasureHandler window with id 1 is shown and receives live values through
 * StandOutWindow.sendData. On release, the value or offset is stored, Handler windows are closed
 * and, depending on the option preference "switch", one is reopened. Value and offset also go into
 * instance state when the preference is not persistent.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import wei.mark.standout.StandOutWindow;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

	final String tag = SeekBarPreference.class.getSimpleName();

    /**
     * Range of the first bar, read from styled attributes 0 and 1; the value lies in
     * minRange..maxRange.
     */
    private int maxRange = 100;

    private int minRange = 0;

    
    /**
     * Replaced by the display height in the constructor and used as the top of the height bar.
     */
    private int maxHeight = 200;

    private int heightOffset;
    
    Context context;
    int savedHeight;

    SharedPreferences optionPrefs;

    /**
     * heightStep is the gap between the height bar's 0-based progress and the stored offset; mode
     * is 2 only after the first bar is touched, and that state gates live sends.
     */
    int value, heightStep=50;
    int mode=1, progressValue;
    SeekBar firstSeekBar, secondSeekBar;
    TextView valueText;
    String unit;
	public SeekBarPreference(Context context) {
        this(context, null);
        this.context = context;
    }

	public SeekBarPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public SeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarPreference);
		unit = a.getString(2);
		if(unit ==null)
			unit = ""; 
        maxRange = a.getInt(0, maxRange);
        minRange = a.getInt(1, minRange);
        
        // maxHeight is the screen height in pixels at construction, for example 1920 on a
        // 1080x1920 portrait display.
        Display d  = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        maxHeight = d.getHeight();
        heightStep = 50;
		a.recycle();
		this.context = context;
	}

    private int getValue(){
        return value;
    }

    /**
     * notifyChanged makes the list redraw this row, so onBindView runs again with the new value.
     */
    private void setValue(int value){
    	this.value = value;
        persistInt(value);
        notifyChanged();
    }
    
    private int getHeightOffset(){
        return heightOffset;
    }

    final void setHeightOffset(int value){
    	this.heightOffset = value;
    }
    
    
    @Override
    protected void onBindView(View view) {
    	// 99999 is the id that onCreateView gave to the value TextView it placed in the widget
    	// frame.
    	valueText = (TextView) ((ViewGroup) view).findViewById(99999);
    	if(valueText ==null)
    		Log.e(tag, "text widget null");
    	valueText.setText(value + unit);
        
    	firstSeekBar = (SeekBar) view.findViewById(R.id.seekBar1);
        secondSeekBar = (SeekBar) view.findViewById(R.id.seekBar2);
        
		int firstMax, secondMax, firstProgresss,
				secondProgresss;
			// Moves the range to a 0-based bar; both branches give maxRange - minRange and value -
			// minRange, for example min -10, max 90, value 20 gives max 100 and progress 30.
			if (minRange < 0) {
			firstMax = maxRange + Math.abs(minRange);
			firstProgresss = value + Math.abs(minRange); 
		} else {
			firstMax = maxRange - minRange;
			firstProgresss = value - minRange; 
		}
		
		
		if (heightStep < 0) {
			secondMax     = maxHeight + Math.abs(heightStep);
			secondProgresss = heightOffset+Math.abs(heightStep);
		} else {
			secondMax = maxHeight - heightStep;
			secondProgresss = heightOffset-heightStep; 
		}
		
		// A stored "height" in this preference's shared preferences overrides the computed offset.
		savedHeight = getSharedPreferences().getInt("height", secondProgresss);
		
		heightOffset = savedHeight;
		
        firstSeekBar.setMax(firstMax);
        // The listener is attached before setProgress, so that call runs onProgressChanged and
        // refreshes the text; mode is 1 at that point, so nothing is sent.
        firstSeekBar.setOnSeekBarChangeListener(this); 
        firstSeekBar.setProgress(firstProgresss);
        
        secondSeekBar.setMax(secondMax);
        // Each binding makes a new listener that starts with tracking 1, so the setProgress below
        // sends nothing.
        secondSeekBar.setOnSeekBarChangeListener(new HeightSeekListener(this));
        
        // The height bar is placed at the stored "height" minus heightStep.
        savedHeight = getSharedPreferences().getInt("height", secondProgresss)-heightStep;
        
        
        secondSeekBar.setProgress(savedHeight);
        
        super.onBindView(view);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
    	
    	// Stacks, top to bottom, the standard preference row with a right-aligned value TextView
    	// in its widget frame, then the two seek bar layouts that supply seekBar1 and seekBar2 for
    	// onBindView.
    	LinearLayout layout;// set Layout to draw on
    	layout = new LinearLayout(getContext());
    	layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    	layout.setOrientation(LinearLayout.VERTICAL); 
    
    	
    	// Loaded here for the "switch" check made when either bar is released.
    	optionPrefs = context.getSharedPreferences("option", Context.MODE_PRIVATE);
    	LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View view  = li.inflate(getLayoutResource(), parent, false);
    	
    	LinearLayout tempLayout;
		tempLayout = (LinearLayout)view.findViewById(android.R.id.widget_frame);

			valueText = new TextView(getContext());
		    valueText.setGravity(Gravity.RIGHT);
			valueText.setId(99999);
			tempLayout.addView(valueText);
			layout.addView(view);
			layout.addView(li.inflate(R.layout.seekbar_pref, parent, false)); 
			layout.addView(li.inflate(R.layout.seekbar_pref2, parent, false)); 
  
    	return layout;
    }
    
    /** Preference's own, declared here so that HeightSeekListener, in this package, can call it */
    @Override
    protected boolean callChangeListener(Object newValue) {
        return super.callChangeListener(newValue);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Uses the attribute's default, or 50 when it has none.
        return a.getInt(index, 50);
    }

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		// Maps back from the 0-based bar: progress 30 with minRange -10 gives 20.
		progressValue = progress + minRange;
		if( callChangeListener(progressValue) ){
			// The text shows the value above the current height offset, each followed by the unit.
			valueText.setText(progressValue + unit
					+ "\n" + getHeightOffset() + unit);
		 if(mode==2 ) {
              Bundle b = new Bundle();
              b.putInt("nr", progressValue);
              StandOutWindow.sendData(getContext(), MeasureHandler.class, 1, 0, b,
                      MeasureHandler.class, 1);
          }
		}
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state)  {
        // Only a PreferenceSavedState made by onSaveInstanceState is unpacked; any other state
        // goes to the superclass unchanged.
        if (state == null || !state.getClass().equals(PreferenceSavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }
        PreferenceSavedState myState = (PreferenceSavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // first holds the offset and second the value, as onSaveInstanceState fills them; setValue
        // also persists and redraws.
        setValue(myState.second);
        setHeightOffset(myState.first);
    }

	@Override
    protected Parcelable onSaveInstanceState() {
    	Parcelable superState = super.onSaveInstanceState();
	    // A persistent preference already keeps its value in shared preferences, so only a
	    // non-persistent one packs value and offset into the saved state.
	    if (isPersistent()) {
	        return superState;
	    }
	    PreferenceSavedState myState = new PreferenceSavedState(superState);
	    myState.second = getValue(); // save value
	    myState.first = getHeightOffset(); //save offset
	    return myState;
    }
    
    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue) {
        // Without restore, the value comes from the attribute default and the offset starts at
        // display height plus heightStep, for example 1920 + 50 = 1970.
        setValue(restore ? getPersistedInt(this.value) : (Integer)defaultValue);
        setHeightOffset(restore ? getPersistedInt(this.heightOffset+this.heightStep) : Integer.valueOf(maxHeight)+this.heightStep);
    }

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// After mode becomes 2, later moves of the first bar send "nr" with code 0 to the
		// MeasureHandler window shown here.
		mode=2;
		StandOutWindow.show(getContext(), MeasureHandler.class, 1);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The touch is over: the rebinding of the row that setValue brings sends nothing.
		mode=1;
		int progressValue = seekBar.getProgress();
		setValue(progressValue + minRange);
		Context context = getContext();
		Bundle bundle = new Bundle();
         // Closes any Handler windows and shows one again with id 0 only when option "switch" is
         // 1, then closes the measuring window.
         StandOutWindow.closeAll(getContext(), Handler.class);
    	 if(optionPrefs.getInt("switch", 2 ) == 1)
         	StandOutWindow.show(getContext(), Handler.class, 0);
      	StandOutWindow.closeAll(context, MeasureHandler.class);
	}
}
