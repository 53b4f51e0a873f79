package cn.telveno.patient.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class ImageCache {
	private static ImageCache instance = null;
	private LruCache<String, Bitmap> memoryCache = null;

	private ImageCache() {
		// The budget is an eighth of the maximum heap, in bytes, which matches how ByteSizedBitmapLruCache
		// sizes its entries.
		int memClass = (int) (Runtime.getRuntime().maxMemory() / 8);
		memoryCache = new ByteSizedBitmapLruCache(this, memClass);
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public synchronized static ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public Bitmap putBitmap(String key, Bitmap bitmap) {
		return memoryCache.put(key, bitmap);
	}

	public Bitmap getBitmap(String key) {
		return memoryCache.get(key);
	}

}
