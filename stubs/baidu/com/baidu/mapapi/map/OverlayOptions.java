// Stand-in for Baidu's OverlayOptions, written from the app's callers: something drawn over the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
