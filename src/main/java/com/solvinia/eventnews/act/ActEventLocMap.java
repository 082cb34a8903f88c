/*
 * Shows an event's location on a Baidu map. It reads latitude and longitude from the launching
 * intent, centres the map on that point at zoom level 17 and adds a marker there. The map view
 * follows the activity's lifecycle through the resume, pause and destroy overrides below.
 */
package com.solvinia.eventnews.act;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.dornelio.R;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.ActSolviniaFragmentBase;

public class ActEventLocMap extends ActSolviniaFragmentBase {

    private MapView mapView;
    private BaiduMap baiduMap;

    /**
     * Default coordinates, kept whenever the intent carries no matching extra.
     */
    private double eventLat = 31.325408;
    private double eventLong = 120.572615;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_event_location);

        Intent intent = getIntent();
        if (intent != null) {
            // Each coordinate is replaced on its own, so an intent with only one extra keeps the
            // default for the other.
            if (intent.hasExtra("event_lat")) {
                eventLat = intent.getDoubleExtra("event_lat", 31.325408);
            }
            if (intent.hasExtra("event_long")) {
                eventLong = intent.getDoubleExtra("event_long", 120.572615);
            }
        }

        Logger.e("TW", "event_lat--:" + eventLat + " eventLong " + eventLong);

        setBackButton(findViewById(R.id.id_back));
        ((TextView) findViewById(R.id.id_title)).setText("活动地址");

        mapView = (MapView) findViewById(R.id.map);
        baiduMap = mapView.getMap();

        LatLng latLng = new LatLng(eventLat, eventLong);
        // The map is centred before the marker is added, both at the same point.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 17));
        BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_nav_end);

        MarkerOptions ooA = new MarkerOptions().position(latLng).icon(bdA).zIndex(12).draggable(true);

        baiduMap.addOverlay(ooA);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused and destroyed before the activity's own callbacks run.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
