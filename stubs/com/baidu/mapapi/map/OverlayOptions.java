/* Stand-in for the Baidu map SDK (not served by any registry): base type of what can be drawn on the map. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
