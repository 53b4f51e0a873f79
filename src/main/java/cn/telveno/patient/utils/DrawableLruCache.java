package cn.telveno.patient.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

import cn.telveno.patient.view.RecyclingBitmapDrawable;

import java.lang.ref.SoftReference;

class DrawableLruCache extends LruCache<String, BitmapDrawable> {

	final VideoThumbnailCache imageCache;

	DrawableLruCache(final VideoThumbnailCache imageCache, final int maxSize) {
		super(maxSize);
		this.imageCache = imageCache;
	}

	@Override
	protected void entryRemoved(final boolean evicted, final String key,
			final BitmapDrawable oldValue, final BitmapDrawable newValue) {
		onItemEvicted(evicted, key, oldValue, newValue);
	}

	@Override
	protected int sizeOf(final String key, final BitmapDrawable value) {
		return sizeOfDrawable(key, value);
	}

	/**
	 * BitmapWorkerTask creates RecyclingBitmapDrawable only before Honeycomb. On Honeycomb and
	 * later, the plain drawables evicted here pass their bitmaps to the reusable pool.
	 */
	protected void onItemEvicted(final boolean evicted, final String key,
			final BitmapDrawable oldValue, final BitmapDrawable newValue) {

		if (RecyclingBitmapDrawable.class.isInstance(oldValue)) {
			// The removed entry is a recycling drawable, so notify it
			// that it has been removed from the memory cache
			((RecyclingBitmapDrawable) oldValue).setIsCached(false);
		} else if (ViewUtils.hasHoneycomb()) {
			// The removed entry is a standard BitmapDrawable;
			// keep a soft reference to its bitmap
			imageCache.reusableBitmaps.add(new SoftReference<Bitmap>(oldValue
					.getBitmap()));
		}
	}

	/**
	 * Sizes are counted in kilobytes, rounded down but never below 1, so maxSize must also be in
	 * kilobytes. For example, a 300-byte bitmap counts as 1.
	 */
	protected int sizeOfDrawable(final String key, final BitmapDrawable value) {
		final int bitmapSize = VideoThumbnailCache.getBitmapSize(value) / 1024;
		return bitmapSize == 0 ? 1 : bitmapSize;
	}

}
