// Stand-in for Baidu's BDLocationListener, written from the app's callers: hears the places that a LocationClient finds.
package com.baidu.location;

/** Called on the main thread. */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
