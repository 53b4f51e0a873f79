// Stand-in for Baidu's BaiduMap, written from the app's callers: what a map view shows: its middle point, zoom level and markers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final MapView view;
    LatLng target;
    float zoom = 12;
    final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    MyLocationConfiguration myLocationConfiguration;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        zoom = update.zoom;
        view.invalidate();
    }

    /** Moves at once: the plain view has no animation. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /**
     * Only stored: unlike the real map, this stub never shows the device's own place.
     */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void addOverlay(OverlayOptions options) {
        if (options instanceof MarkerOptions) {
            markers.add((MarkerOptions) options);
            view.invalidate();
        }
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }
}
