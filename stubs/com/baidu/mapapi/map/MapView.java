/* Stand-in for the Baidu map SDK (not served by any registry): a FrameLayout with a grey "map surface" and a "Map" logo child. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap();
	private boolean zoomControlsShown = true;
	private boolean scaleControlShown = true;
	private boolean resumed;
	private boolean destroyed;

	public MapView(Context context) {
		super(context);
		addChildren(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addChildren(context);
	}

	/**
	 * Draws only a grey view with a "Map" label; unlike the Baidu SDK's MapView, no map tiles are
	 * loaded or rendered.
	 */
	private void addChildren(Context context) {
		View surface = new View(context);
		surface.setBackgroundColor(0xFFE0E0E0);
		addView(surface, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		TextView logo = new TextView(context);
		logo.setText("Map");
		addView(logo, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	public void showZoomControls(boolean show) {
		zoomControlsShown = show;
	}

	public void showScaleControl(boolean show) {
		scaleControlShown = show;
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
		resumed = true;
	}

	public void onPause() {
		resumed = false;
	}

	public void onDestroy() {
		resumed = false;
		destroyed = true;
	}
}
