/*
 * Least-recently-used cache whose size limit is a number of entries, not bytes.
 */
package cn.telveno.patient.utils;

import android.support.v4.util.LruCache;

/**
 * sizeOf is not overridden, so maxSize counts entries: new BitmapLruCache(20) keeps the 20 most
 * recently used.
 */
public class BitmapLruCache<K, V> extends LruCache<K, V> {

	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}

}
