/* Stand-in for the Baidu map SDK (not served by any registry): an optional new target and an optional new zoom. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	private final LatLng target;
	private final Float zoom;

	MapStatusUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus applyTo(MapStatus current) {
		LatLng newTarget = target != null ? target : current.target;
		float newZoom = zoom != null ? zoom : current.zoom;
		return new MapStatus(newTarget, newZoom);
	}
}
