/*
 * Loads one image off the UI thread for a VideoGridAdapter. The background step waits while the
 * adapter pauses work, loads through the adapter's loadBitmap, wraps the bitmap and caches it, and
 * onPostExecute shows it with a fade. The ImageView is held weakly, and each stage checks that the
 * view's AsyncDrawable still points at this task, so a reused view never shows another item's
 * image.
 */
package cn.telveno.patient.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import cn.telveno.patient.view.RecyclingBitmapDrawable;

import java.lang.ref.WeakReference;

class BitmapWorkerTask extends AsyncTask<Void, Void, BitmapDrawable> {
	Object data;
	private final WeakReference<ImageView> imageViewReference;
	final VideoGridAdapter imageWorker;

	public BitmapWorkerTask(final VideoGridAdapter imageWorker,
			final Object data, final ImageView imageView) {
		this.imageWorker = imageWorker;
		this.data = data;
		imageViewReference = new WeakReference<ImageView>(imageView);
	}

	@Override
	protected BitmapDrawable doInBackground(final Void... params) {
		return processBitmap(params);
	}

	@Override
	protected void onCancelled(final BitmapDrawable value) {
		handleCancelled(value);
	}

	@Override
	protected void onPostExecute(final BitmapDrawable value) {
		attachDrawable(value);
	}

	protected BitmapDrawable processBitmap(final Void... params) {

		BitmapDrawable value = null;
		// The cache key is the data's string form, the same key loadImage uses for its memory
		// cache lookup.
		final String dataString = String.valueOf(data);
		Bitmap bitmap = null;
		BitmapDrawable drawable = null;

		// Wait here if work is paused and the task is not cancelled
		synchronized (imageWorker.pauseWorkLock) {
			// The loop tests again after each wake-up, because notifyAll comes both from
			// setPauseWork(false) and from cancelled tasks; an interrupt is ignored and the loop
			// simply tests again.
			while (imageWorker.pauseWork && !isCancelled()) {
				try {
					imageWorker.pauseWorkLock.wait();
				} catch (final InterruptedException e) {
				}
			}
		}
		if (value == null && !isCancelled()
				&& getAttachedImageView() != null
				&& !imageWorker.exitTasksEarly) {
			bitmap = imageWorker.loadBitmap(data);
		}

		if (bitmap != null) {
			if (ViewUtils.hasHoneycomb()) {
				drawable = new BitmapDrawable(imageWorker.resources, bitmap);
			} else {
				drawable = new RecyclingBitmapDrawable(imageWorker.resources,
						bitmap);
			}

			if (imageWorker.imageCache != null) {
				imageWorker.imageCache.addBitmapToCache(dataString, drawable);
			}
		}

		return drawable;
	}

	protected void attachDrawable(BitmapDrawable value) {
		// A task that was cancelled or told to exit early after loading drops its result instead
		// of showing it.
		if (isCancelled() || imageWorker.exitTasksEarly) {
			value = null;
		}

		final ImageView imageView = getAttachedImageView();
		if (value != null && imageView != null) {
			imageWorker.setImageDrawableWithFade(imageView, value);
		}
	}

	protected void handleCancelled(final BitmapDrawable value) {
		super.onCancelled(value);
		synchronized (imageWorker.pauseWorkLock) {
			// Wakes tasks waiting on the pause lock so that a cancelled one sees isCancelled and
			// leaves its wait loop.
			imageWorker.pauseWorkLock.notifyAll();
		}
	}

	/**
	 * Returns the ImageView associated with this task as long as the ImageView's
	 * task still points to this task as well. Returns null otherwise.
	 */
	private ImageView getAttachedImageView() {
		final ImageView imageView = imageViewReference.get();
		final BitmapWorkerTask bitmapWorkerTask = VideoGridAdapter
				.getBitmapWorkerTask(imageView);

		// Identity check: if the view now holds another task's drawable, this task's result is
		// stale.
		if (this == bitmapWorkerTask) {
			return imageView;
		}

		return null;
	}

}
