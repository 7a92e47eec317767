/* Stand-in for the Baidu map SDK (not served by any registry): only remembers the context it was initialised with. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context context;

	public static void initialize(Context ctx) {
		context = ctx;
	}
}
