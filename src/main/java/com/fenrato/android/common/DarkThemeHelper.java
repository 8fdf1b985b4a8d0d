package com.fenrato.android.common;

import android.content.Context;
import android.content.res.Configuration;

public class DarkThemeHelper {
	/**
	 * True when the night bit of the context's configuration uiMode is set.
	 */
	public static boolean isDarkThemeApplied(Context context) {
		int uiMode = context.getResources().getConfiguration().uiMode;
		// The mask strips the UI mode type bits that share the uiMode field with the night bits.
		return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
	}
}
