/* Stand-in for the Baidu map SDK (not served by any registry): wraps a resource id without needing a Context. */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
