/* Stand-in for the Baidu location SDK (not served by any registry): reports Android's own last known fix. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/**
	 * This stub calls the listeners at once and a single time with Android's last known fix, and
	 * it ignores the option; Baidu's client locates by itself and reports asynchronously.
	 */
	public void start() {
		started = true;
		Location fix = lastKnownFix();
		if (fix == null) {
			return;
		}
		BDLocation location = new BDLocation(fix);
		for (BDLocationListener listener : new ArrayList<>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}

	public void stop() {
		started = false;
	}

	private Location lastKnownFix() {
		if (context == null) {
			return null;
		}
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (manager == null) {
				return null;
			}
			Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (fix == null) {
				fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			return fix;
		} catch (SecurityException e) {
			return null;
		}
	}
}
