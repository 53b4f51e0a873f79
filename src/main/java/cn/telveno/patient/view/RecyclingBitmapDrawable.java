/*
 * Keeps two counts, one for views showing the drawable and one for the memory cache. It recycles
 * the bitmap once both are zero, but only if it has been shown at least once.
 */
package cn.telveno.patient.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable that counts where it is used, as shown by a RecyclingImageView and as kept in
 * the memory cache, and recycles its bitmap once it is neither.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

	private int cacheRefCount = 0;
	private int displayRefCount = 0;
	/**
	 * Keeps a bitmap that entered and left the cache without ever being shown from being recycled.
	 */
	private boolean hasBeenDisplayed;

	public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}

	/** Told by a RecyclingImageView when it starts or stops showing this drawable. */
	public void setIsDisplayed(boolean isDisplayed) {
		synchronized (this) {
			if (isDisplayed) {
				displayRefCount++;
				hasBeenDisplayed = true;
			} else {
				displayRefCount--;
			}
		}
		checkState();
	}

	/** Told by the memory cache when this drawable enters or leaves it. */
	public void setIsCached(boolean isCached) {
		synchronized (this) {
			if (isCached) {
				cacheRefCount++;
			} else {
				cacheRefCount--;
			}
		}
		checkState();
	}

	private synchronized void checkState() {
		// The bitmap must be present and not yet recycled, so a repeated check does nothing.
		if (cacheRefCount <= 0 && displayRefCount <= 0 && hasBeenDisplayed && getBitmap() != null
				&& !getBitmap().isRecycled()) {
			getBitmap().recycle();
		}
	}
}
