/* Stand-in for the JPush SDK (not served by any registry): only remembers what it was given. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	private static boolean debugMode;
	private static boolean inited;
	private static Context context;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context ctx) {
		context = ctx;
		inited = true;
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	public static boolean isInited() {
		return inited;
	}
}
