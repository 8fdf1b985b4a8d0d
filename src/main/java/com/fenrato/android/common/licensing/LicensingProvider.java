package com.fenrato.android.common.licensing;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * The licence check of the controls. This build holds no licence key, so a licence is always
 * required and verification always refuses: it says so in a Toast and in the log, and does not
 * throw.
 */
public class LicensingProvider {
	private static final String TAG = "LicensingProvider";
	static final String UNLICENSED_MESSAGE = "This control is unlicensed.";

	public static boolean licenseRequired() {
		return true;
	}

	public static void verify(Context context) {
		Log.e(TAG, UNLICENSED_MESSAGE);
		// Toast needs a thread with a Looper, so verify belongs on such a thread, usually the main
		// one.
		Toast.makeText(context, UNLICENSED_MESSAGE, Toast.LENGTH_LONG).show();
	}
}
