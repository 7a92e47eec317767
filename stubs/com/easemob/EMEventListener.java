/* Stand-in for the Easemob chat SDK (not served by any registry): told about chat events. */
package com.easemob;

public interface EMEventListener {

	void onEvent(EMNotifierEvent event);
}
