/*
 * Two static helpers: a null-or-empty check for strings, and whether the platform reports an
 * active network that is currently connected.
 */
package com.tormetro.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

	/**
	 * True for null or "".
	 */
	public static boolean isEmity(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network counts as offline.
		return info != null && info.isConnected();
	}
}
