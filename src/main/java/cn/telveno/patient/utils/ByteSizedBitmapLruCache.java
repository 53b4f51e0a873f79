/*
 * Limits cached bitmaps by their total memory: each entry is weighed in bytes, so the LruCache
 * evicts the least recently used bitmaps once the sum passes maxSize.
 */
package cn.telveno.patient.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class ByteSizedBitmapLruCache extends LruCache<String, Bitmap> {

	final ImageCache owner;

	ByteSizedBitmapLruCache(final ImageCache owner, final int maxSize) {
		super(maxSize);
		this.owner = owner;
	}

	@Override
	protected int sizeOf(final String key, final Bitmap bitmap) {
		// Goes through sizeOfBitmap so a subclass can change the weighing without touching sizeOf.
		return sizeOfBitmap(key, bitmap);
	}

	/**
	 * The size is row bytes times height, so maxSize is a byte count. For example, a 100x100
	 * ARGB_8888 bitmap is 40000.
	 */
	protected int sizeOfBitmap(final String key, final Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

}
