/* Stand-in for the Easemob chat SDK (not served by any registry): told when the chat connection changes. */
package com.easemob;

public interface EMConnectionListener {

	void onConnected();

	void onDisconnected(int error);
}
