/*
 * Prepares image loading once per process: the instance is created lazily, and init() creates the
 * image folders and the ImageCache singleton, guarded by a flag so repeated calls are no-ops.
 */
package cn.telveno.patient.utils;

import android.content.Context;

/**
 * Sets up image loading once at start: getInstance(context) gives the one instance, init() makes
 * the image folders and the shared memory cache. Calling init() again does nothing. The folders are the
 * application's, from AppUtils, so the context is not kept.
 */
public class ImageLoaderManager {

	private static ImageLoaderManager instance;

	private boolean initialized;

	private ImageLoaderManager() {
	}

	/**
	 * The context is not used or stored; the instance is created on the first call.
	 */
	public static synchronized ImageLoaderManager getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoaderManager();
		}
		return instance;
	}

	public synchronized void init() {
		if (initialized) {
			return;
		}
		// Called for their side effect of creating the folders; the returned File objects are not
		// needed here.
		AppUtils.getImageDir();
		AppUtils.getImageCacheDir();
		ImageCache.getInstance();
		// Set only after every step returns, so an exception above lets a later init() try again.
		initialized = true;
	}

}
