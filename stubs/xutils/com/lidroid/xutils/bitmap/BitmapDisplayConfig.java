// Stand-in for xUtils' BitmapDisplayConfig, written from the app's callers: handed to BitmapLoadCallBack.onLoadCompleted, which the app never reads.
package com.lidroid.xutils.bitmap;

/** The display settings of a load; the app sets none, so there is nothing in it. */
public class BitmapDisplayConfig {
}
