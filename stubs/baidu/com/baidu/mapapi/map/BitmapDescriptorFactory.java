// Stand-in for Baidu's BitmapDescriptorFactory, written from the app's callers: marker pictures from drawables.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
