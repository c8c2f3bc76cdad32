/*
 * Carries two ints through a Preference's saved instance state. writeToParcel appends them after
 * the base state as a two-element int array. The Parcel constructor reads them back in the same
 * order, and CREATOR lets the framework rebuild the object.
 */
package com.zalrorio.multitasking;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

class PreferenceSavedState extends Preference.BaseSavedState {

	int first;
	int second;
	int[] values= new int[2];


	public PreferenceSavedState(Parcel source) {
		super(source); 
		// readIntArray requires the array length to match the parcel's, which is why values starts
		// with two slots.
		source.readIntArray(values);
		this.first= values[0];
		this.second= values[1];
	}  

	public PreferenceSavedState(Parcelable superState) { 
		super(superState); 
	} 

	@Override 
	public void writeToParcel(Parcel dest, int flags) { 
		super.writeToParcel(dest, flags); 
		values[0]= this.first;
		values[1]= this.second;
		dest.writeIntArray(values);
	} 

	public static final Parcelable.Creator<PreferenceSavedState> CREATOR= 
			new Parcelable.Creator<PreferenceSavedState>() {
		public PreferenceSavedState createFromParcel(Parcel in) { 
			return new PreferenceSavedState(in); 
		} 
		public PreferenceSavedState[] newArray(int size) { 
			return new PreferenceSavedState[size]; 
		} 
	};
}
