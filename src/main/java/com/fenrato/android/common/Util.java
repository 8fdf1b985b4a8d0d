package com.fenrato.android.common;

import android.content.res.Resources;
import android.view.View;

/**
 * Helpers shared by the controls: dp to pixel conversion with the system display density, and
 * generated view ids.
 */
public class Util {
	public static float getDP(float value) {
		// Uses the system density, not a context's: 16 at density 2 gives 32.
		return value * Resources.getSystem().getDisplayMetrics().density;
	}

	public static int getDP(int value) {
		// Rounded to the nearest pixel: 1 at density 1.5 gives 2.
		return Math.round(getDP((float) value));
	}

	public static int generateViewId() {
		return View.generateViewId();
	}
}
