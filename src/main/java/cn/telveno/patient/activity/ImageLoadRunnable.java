/*
 * Decodes the image at the activity's imagePath and shows it, caching the result for reuse.
 */
package cn.telveno.patient.activity;

import android.util.DisplayMetrics;

import cn.telveno.patient.utils.ImageCache;

import com.easemob.util.ImageUtils;

class ImageLoadRunnable implements Runnable {
    final ImageLoadTask task;

    ImageLoadRunnable(ImageLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The display's pixel size bounds the decode, so the bitmap is scaled to fit the screen.
        DisplayMetrics dm = new DisplayMetrics();
        task.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        task.activity.bitmap = ImageUtils.decodeScaleImage(
                task.activity.imagePath, dm.widthPixels,
                dm.heightPixels);
        // A null decode falls back to the placeholder and leaves loaded unchanged.
        if (task.activity.bitmap == null) {
            task.activity.imageView.setImageResource(task.activity.placeholderResId);
        } else {
            task.activity.imageView.setImageBitmap(task.activity.bitmap);
            // The bitmap is cached under its file path, and loaded is set only after a successful
            // decode.
            ImageCache.getInstance().putBitmap(task.activity.imagePath, task.activity.bitmap);
            task.activity.loaded = true;
        }
        if (task.activity.loadingDialog != null) {
            task.activity.loadingDialog.dismiss();
        }
    }
}
