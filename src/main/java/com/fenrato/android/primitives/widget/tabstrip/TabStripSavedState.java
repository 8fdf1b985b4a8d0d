/*
 * Carries the strip's selected index across a save and restore, written to the parcel after the
 * superclass state and read back in the same order.
 */
package com.fenrato.android.primitives.widget.tabstrip;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class TabStripSavedState extends View.BaseSavedState { 
	private RadTabStrip tabStrip;
	
	public TabStripSavedState(RadTabStrip tabStrip, Parcelable parcelable) {
		super(parcelable);
		
		this.tabStrip = tabStrip;
		
		this.selectedIndex = tabStrip.getSelectedIndex();
	}
	
	private int selectedIndex = -1;
	public int getSelectedIndex() {
		return this.selectedIndex;
	}
	   
	@Override
	public int describeContents() {
		super.describeContents();
		
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		
		// The index is read from the strip at write time; a state read from a parcel has no strip
		// and writes the index it read.
		parcel.writeInt(this.tabStrip != null ? this.tabStrip.getSelectedIndex() : this.selectedIndex);
	}

	/**
	 * Parcelable needs this to rebuild the state, which it does through the Parcel constructor.
	 */
	public static final Parcelable.Creator<TabStripSavedState> CREATOR = new Parcelable.Creator<TabStripSavedState>() {
		@Override
		public TabStripSavedState createFromParcel(Parcel parcel) {
			return new TabStripSavedState(parcel);
		}
		
		@Override
		public TabStripSavedState[] newArray(int size) {
			return new TabStripSavedState[size];
		}
	};
	
	public TabStripSavedState(Parcel parcel) {
		super(parcel);
		
		// Read after the superclass state, matching the order writeToParcel uses.
		this.selectedIndex = parcel.readInt();
	}
}
