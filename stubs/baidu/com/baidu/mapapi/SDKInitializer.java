// Stand-in for Baidu's SDKInitializer, written from the app's callers: the map library's start, which this stand-in does not need.
package com.baidu.mapapi;

import android.content.Context;

/** The plain map view needs no key check and no native library, so there is nothing to start. */
public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
