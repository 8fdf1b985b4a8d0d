/*
 * Saves the ids of a RadTabView's tab strip and slide view together with the base view state, so
 * they can be set back on restore. The capturing constructor keeps a reference to the live view.
 * The Parcel constructor, used by CREATOR, reads the two ints back in the order writeToParcel
 * writes them, tab strip first.
 */
package com.fenrato.android.primitives.widget.tabview;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class TabViewSavedState extends View.BaseSavedState {
    /**
     * Set only by the capturing constructor; it is null on instances rebuilt from a parcel.
     */
    private RadTabView tabView;
    private int slideViewId;
    private int tabStripId;
    
    public TabViewSavedState(RadTabView tabView, Parcelable superState) {
        super(superState);
        this.tabView = tabView;
        this.tabStripId = tabView.getTabStrip().getId();
        this.slideViewId = tabView.getSlideView().getId();
    }
    
    public TabViewSavedState(Parcel in) {
        super(in);
        // Same order as written in writeToParcel
        this.tabStripId = in.readInt();
        this.slideViewId = in.readInt();
    }
    
    public int getTabStripId() {
        return this.tabStripId;
    }
    
    public int getSlideViewId() {
        return this.slideViewId;
    }
    
    public int describeContents() {
        // The base result is discarded; returning 0 declares no special contents such as file
        // descriptors.
        super.describeContents();
        return 0;
    }
    
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Reads the live ids rather than the fields; an instance created from a parcel has no
        // tabView and writes the ids it read.
        out.writeInt(this.tabView != null ? this.tabView.getTabStrip().getId() : this.tabStripId);
        out.writeInt(this.tabView != null ? this.tabView.getSlideView().getId() : this.slideViewId);
    }
    
    /**
     * Parcelable requires this static field to rebuild saved states from a parcel.
     */
    public static final Parcelable.Creator<TabViewSavedState> CREATOR =
            new Parcelable.Creator<TabViewSavedState>() {
                
                public TabViewSavedState createFromParcel(Parcel in) {
                    return new TabViewSavedState(in);
                }
                
                public TabViewSavedState[] newArray(int size) {
                    return new TabViewSavedState[size];
                }
            };
    
}
