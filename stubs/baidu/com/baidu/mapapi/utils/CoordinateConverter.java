// Stand-in for Baidu's CoordinateConverter, written from the app's callers: converts a point into the map's own (BD-09) coordinates.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {

    /** COMMON: the GCJ-02 coordinates that Chinese maps and location services give. */
    public enum CoordType {
        /**
         * The real enum also has GPS, for raw satellite coordinates; here only COMMON converts.
         */
        COMMON
    }

    private LatLng point;
    private CoordType from;

    public CoordinateConverter coord(LatLng point) {
        this.point = point;
        return this;
    }

    public CoordinateConverter from(CoordType from) {
        this.from = from;
        return this;
    }

    /** The point in BD-09, by the published GCJ-02 to BD-09 offset; null without a point. */
    public LatLng convert() {
        if (point == null || from != CoordType.COMMON) {
            return point;
        }
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = point.longitude;
        double y = point.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
