/*
 * Memory LruCache of bitmaps sized in bytes, so maxSize must be a byte budget; a 100×100 ARGB_8888
 * bitmap has 400 row bytes and counts 40,000.
 */
package cn.telveno.patient.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class MemoryBitmapCache extends LruCache<String, Bitmap> {

	final ImageLoader owner;

	MemoryBitmapCache(final ImageLoader owner, final int maxSize) {
		super(maxSize);
		this.owner = owner;
	}

	@Override
	protected int sizeOf(final String key, final Bitmap bitmap) {
		return sizeOfBitmap(key, bitmap);
	}

	protected int sizeOfBitmap(final String key, final Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

}
