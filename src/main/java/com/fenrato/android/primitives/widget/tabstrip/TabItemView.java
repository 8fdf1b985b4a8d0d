package com.fenrato.android.primitives.widget.tabstrip;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The view of a tab in the strip: it shows the tab's title, and gives the colour of the
 * selected-tab marker.
 */
public class TabItemView extends TextView {
	private static final int DEFAULT_ACCENT_COLOR = Color.parseColor("#FF1E88E5");

	public TabItemView(Context context) {
		super(context);
		this.setGravity(Gravity.CENTER);
		this.setTextColor(Color.DKGRAY);
	}

	/**
	 * Returns the same constant for every instance of this class, whatever the tab.
	 */
	public int getAccentColor() {
		return DEFAULT_ACCENT_COLOR;
	}
}
