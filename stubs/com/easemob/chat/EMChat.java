/* Stand-in for the Easemob chat SDK (not served by any registry): remembers its init settings. */
package com.easemob.chat;

import android.content.Context;

public class EMChat {

	private static final EMChat INSTANCE = new EMChat();

	private boolean autoLogin = true;
	private boolean debugMode;
	private boolean inited;
	private Context context;

	private EMChat() {
	}

	public static EMChat getInstance() {
		return INSTANCE;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public void init(Context context) {
		this.context = context;
		this.inited = true;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public boolean isInited() {
		return inited;
	}
}
