/*
 * Drives the second, height seek bar of SeekBarPreference. Once a touch has begun, each move sends
 * the bar value plus heightStep to the MeasureHandler window under "nr2" and shows it below the
 * main value. Releasing the bar stores that sum as the owner's height offset and replaces the
 * measuring window with a Handler window.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.os.Bundle;
import android.widget.SeekBar;

import wei.mark.standout.StandOutWindow;

class HeightSeekListener implements SeekBar.OnSeekBarChangeListener{

	 final SeekBarPreference owner;
	 /**
	  * Starts at 1 and becomes 2 at the first touch, so setProgress calls made while binding send
	  * nothing.
	  */
	 int tracking;
	 int progress;
	 
	 HeightSeekListener(SeekBarPreference owner){
		 this.owner=owner;
		 tracking =1;
	 }
	 
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			
			// Shifts the 0-based bar by heightStep: progress 100 with step 50 gives 150.
			this.progress = progress+owner.heightStep;
			if( owner.callChangeListener(this.progress ))
				if(tracking ==2) {
	                Bundle b = new Bundle();
	                b.putInt("nr2", this.progress);
	                StandOutWindow.sendData(owner.getContext(), MeasureHandler.class, 1, 5, b, MeasureHandler.class, 1);
	                owner.valueText.setText(owner.value + owner.unit
							+ "\n" + this.progress + owner.unit);
	            }
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			tracking=2;
			StandOutWindow.show(owner.getContext(), MeasureHandler.class, 1);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {  
			int progressValue = seekBar.getProgress();
			owner.setHeightOffset(owner.heightStep+progressValue);
			Context context = owner.getContext();
			Bundle bundle = new Bundle();
	         StandOutWindow.closeAll(owner.getContext(), Handler.class);
	    	 // A Handler window with id 0 comes back only when option "switch" is 1.
	    	 if(owner.optionPrefs.getInt("switch", 2 ) == 1 )
	         	StandOutWindow.show(owner.getContext(), Handler.class, 0);
	      	StandOutWindow.closeAll(context, MeasureHandler.class);
		}
	 
	 
}
