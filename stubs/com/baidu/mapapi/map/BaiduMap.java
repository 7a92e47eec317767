/* Stand-in for the Baidu map SDK (not served by any registry): keeps overlays, status and location data so they can be read back. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

	private final List<OverlayOptions> overlays = new ArrayList<>();
	private MapStatus status = new MapStatus(null, 12f);
	private boolean myLocationEnabled;
	private MyLocationConfiguration locationConfiguration;
	private MyLocationData locationData;

	public void clear() {
		overlays.clear();
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	public List<OverlayOptions> getOverlays() {
		return Collections.unmodifiableList(new ArrayList<>(overlays));
	}

	public void setMapStatus(MapStatusUpdate update) {
		apply(update);
	}

	/**
	 * Applies the update at once, the same as setMapStatus, unlike the Baidu SDK, which animates
	 * the map to the new status.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		apply(update);
	}

	private void apply(MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		status = update.applyTo(status);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		locationConfiguration = configuration;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}
}
