/*
 * Keeps one memory cache of video thumbnails, created with the settings of the first getInstance
 * call. When the settings disable the memory cache, memoryCache stays null and every method does
 * nothing or returns null.
 */
package cn.telveno.patient.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentManager;

import cn.telveno.patient.view.RecyclingBitmapDrawable;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The memory cache of the video picker's thumbnails, sized by ImageConfig in kilobytes. Bitmaps of
 * evicted plain drawables are kept softly in reusableBitmaps.
 */
public class VideoThumbnailCache {

	/**
	 * Created once; settings passed to later getInstance calls are ignored.
	 */
	private static VideoThumbnailCache instance;

	private DrawableLruCache memoryCache;

	/**
	 * A synchronized set, so it can be touched from several threads without extra locking.
	 */
	final Set<SoftReference<Bitmap>> reusableBitmaps = Collections
			.synchronizedSet(new HashSet<SoftReference<Bitmap>>());

	private VideoThumbnailCache(ImageConfig cacheParams) {
		// memCacheSize is given to DrawableLruCache as it stands.
		if (cacheParams.memoryCacheEnabled) {
			memoryCache = new DrawableLruCache(this, cacheParams.memCacheSize);
		}
	}

	/** The one cache, made with the first caller's settings. */
	public static synchronized VideoThumbnailCache getInstance(FragmentManager fragmentManager,
			ImageConfig cacheParams) {
		if (instance == null) {
			instance = new VideoThumbnailCache(cacheParams);
		}
		return instance;
	}

	public void addBitmapToCache(String data, BitmapDrawable value) {
		// Null keys, values or a disabled cache are dropped without error.
		if (data == null || value == null || memoryCache == null) {
			return;
		}
		// The drawable is told it is held by the cache before it goes in.
		if (value instanceof RecyclingBitmapDrawable) {
			((RecyclingBitmapDrawable) value).setIsCached(true);
		}
		memoryCache.put(data, value);
	}

	public BitmapDrawable getBitmapFromMemCache(String data) {
		// Returns null both on a miss and when the cache is disabled.
		return memoryCache == null ? null : memoryCache.get(data);
	}

	public void clearCache() {
		if (memoryCache != null) {
			// Empties the memory cache; reusableBitmaps is left as it is.
			memoryCache.evictAll();
		}
	}

	/** The bytes that the drawable's bitmap takes. */
	public static int getBitmapSize(BitmapDrawable value) {
		// getByteCount is row bytes times height, the memory the pixels take.
		return value.getBitmap().getByteCount();
	}

}
