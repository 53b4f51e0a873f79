// Stand-in for xUtils' BitmapLoadFrom, written from the app's callers: where a bitmap handed to BitmapLoadCallBack came from.
package com.lidroid.xutils.bitmap.callback;

/** MEMORY_CACHE: decoded earlier in this process; URI: read from its URL or file now. */
public enum BitmapLoadFrom {
    MEMORY_CACHE, URI
}
