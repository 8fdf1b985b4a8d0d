package com.fenrato.android.primitives.widget.slideview;

import android.view.View;

public interface SlideViewChangeListener {
	/**
	 * Returns true to cancel the change to the new view.
	 */
	boolean onChangingCurrentView(View newView);

	/**
	 * Called after the new child is shown and the old one hidden.
	 */
	void onCurrentViewChanged(View oldView, View newView);
}
