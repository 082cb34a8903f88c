// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): keeps the map's centre, zoom
// and markers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public LatLng center;
	public float zoom;
	public final List<MarkerOptions> overlays = new ArrayList<MarkerOptions>();

	public void setMapStatus(MapStatusUpdate update) {
		center = update.target;
		zoom = update.zoom;
	}

	public void addOverlay(MarkerOptions options) {
		overlays.add(options);
	}
}
