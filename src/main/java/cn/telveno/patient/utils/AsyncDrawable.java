/*
 * Placeholder drawable that shows the loading bitmap and keeps a weak link to the task filling its
 * ImageView, so the view's current task can be found without the drawable keeping it alive.
 */
package cn.telveno.patient.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncDrawable extends BitmapDrawable {
	private final WeakReference<BitmapWorkerTask> workerTaskReference;

	public AsyncDrawable(final Resources res, final Bitmap bitmap,
			final BitmapWorkerTask bitmapWorkerTask) {
		super(res, bitmap);
		workerTaskReference = new WeakReference<BitmapWorkerTask>(
				bitmapWorkerTask);
	}

	public BitmapWorkerTask getWorkerTask() {
		return workerTaskReference.get();
	}
}
