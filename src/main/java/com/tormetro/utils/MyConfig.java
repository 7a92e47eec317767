package com.tormetro.utils;

import android.content.Context;

/**
 * The signed-in user's settings, kept in SharedPreferences.
 */
public class MyConfig {

	/**
	 * The access token every request carries; "" when none is saved.
	 */
	public static String getToken(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("access_token", "");
	}
}
