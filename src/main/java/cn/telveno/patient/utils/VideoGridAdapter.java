package cn.telveno.patient.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class VideoGridAdapter {

	/**
	 * A single pool of two threads is shared by every instance, so at most two loads run at once.
	 */
	public static final Executor THREAD_POOL_EXECUTOR = Executors
			.newFixedThreadPool(2);
	private ImageConfig cacheParams;
	VideoThumbnailCache imageCache;
	private Bitmap loadingBitmap;
	private boolean fadeIn = true;
	boolean exitTasksEarly = false;
	protected boolean pauseWork = false;
	final Object pauseWorkLock = new Object();

	protected Resources resources;

	protected VideoGridAdapter(final Context context) {
		resources = context.getResources();
	}

	/**
	 * Null data is ignored. The cache key is String.valueOf(data), which is the same key
	 * BitmapWorkerTask stores under.
	 */
	public void loadImage(final Object data, final ImageView imageView) {
		if (data == null) {
			return;
		}

		BitmapDrawable value = null;

		if (imageCache != null) {
			value = imageCache.getBitmapFromMemCache(String.valueOf(data));
		}

		if (value != null) {
			// bitmap found in memory cache
			imageView.setImageDrawable(value);
		} else if (cancelPotentialWork(data, imageView)) {

			// The AsyncDrawable goes on the view before the task runs. This lets the task confirm
			// it is still the view's current task, and lets a later loadImage find it and cancel
			// it.
			final BitmapWorkerTask task = new BitmapWorkerTask(this, data,
					imageView);
			final AsyncDrawable asyncDrawable = new AsyncDrawable(resources,
					loadingBitmap, task);
			imageView.setImageDrawable(asyncDrawable);

			task.executeOnExecutor(THREAD_POOL_EXECUTOR, new Void[0]);
		}
	}

	public void setLoadingImage(final int resId) {
		loadingBitmap = BitmapFactory.decodeResource(resources, resId);
	}

	public void initImageCache(final FragmentManager fragmentManager,
			final ImageConfig cacheParams) {
		this.cacheParams = cacheParams;
		imageCache = VideoThumbnailCache
				.getInstance(fragmentManager, this.cacheParams);
		new CacheClearTask(this).execute(1);
	}

	/**
	 * This also lifts any pause, so tasks that are waiting wake up and can quit early.
	 */
	public void setExitTasksEarly(final boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
		setPauseWork(false);
	}

	protected abstract Bitmap loadBitmap(Object data);

	/**
	 * Returns false only when the same data is already loading into this view. Any other task on
	 * the view is cancelled.
	 */
	public static boolean cancelPotentialWork(final Object data,
			final ImageView imageView) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null) {
			final Object bitmapData = bitmapWorkerTask.data;
			// If bitmapData is not yet set or it differs from the new data
			if (bitmapData == null || !bitmapData.equals(data)) {
				// Cancel previous task
				bitmapWorkerTask.cancel(true);
			} else {
				// The same work is already in progress
				return false;
			}
		}
		// No task associated with the ImageView, or an existing task was
		// cancelled
		return true;
	}

	/**
	 * @param imageView
	 *            Any imageView
	 * @return Retrieve the currently active work task (if any) associated with
	 *         this imageView. null if there is no such task.
	 */
	static BitmapWorkerTask getBitmapWorkerTask(
			final ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getWorkerTask();
			}
		}

		return null;
	}

	/**
	 * Called when the processing is complete and the final drawable should be
	 * set on the ImageView.
	 * 
	 * @param imageView
	 * @param drawable
	 */

	void setImageDrawableWithFade(final ImageView imageView,
			final Drawable drawable) {
		if (fadeIn) {
			// Fades in over 200 ms, with the loading bitmap as the background behind the
			// transition.
			final TransitionDrawable td = new TransitionDrawable(
					new Drawable[] {
							new ColorDrawable(android.R.color.transparent),
							drawable });
			// Set background to loading bitmap

			imageView.setBackgroundDrawable(new BitmapDrawable(resources,
					loadingBitmap));
			imageView.setImageDrawable(td);
			td.startTransition(200);

		} else {
			imageView.setImageDrawable(drawable);
		}
	}

	/**
	 * Resuming wakes every task that is waiting in processBitmap.
	 */
	public void setPauseWork(final boolean pauseWork) {
		synchronized (pauseWorkLock) {
			this.pauseWork = pauseWork;
			if (!this.pauseWork) {
				pauseWorkLock.notifyAll();
			}
		}
	}

	/**
	 * Before initImageCache, imageCache is null and this does nothing.
	 */
	protected void clearCache() {
		if (imageCache != null) {
			imageCache.clearCache();
		}
	}

	public void flushCache() {
		// Request 0 clears the cache on a background thread.
		new CacheClearTask(this).execute(0);
	}

	public void closeCache() {
		new CacheClearTask(this).execute(3);
	}
}
