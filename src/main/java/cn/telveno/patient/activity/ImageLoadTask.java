/*
 * Receives the download callbacks for ShowBigImage's picture and hands each one to a runnable that
 * runs on the UI thread.
 */
package cn.telveno.patient.activity;

import com.easemob.EMCallBack;

import java.io.File;

import cn.telveno.patient.R;

/**
 * Download of the big image that ShowBigImage shows; the outcome and the progress are shown on the
 * UI thread.
 */
class ImageLoadTask implements EMCallBack {
	final ShowBigImage activity;

	ImageLoadTask(ShowBigImage activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.runOnUiThread(new ImageLoadRunnable(this));
	}

	@Override
	public void onError(int code, String message) {
		// Any file at imagePath is deleted on failure, so nothing from the failed download stays
		// at that path.
		File file = new File(activity.imagePath);
		if (file.exists() && file.isFile()) {
			file.delete();
		}
		activity.runOnUiThread(new ImageLoadFailRunnable(this));
	}

	@Override
	public void onProgress(int progress, String status) {
		activity.runOnUiThread(new ProgressMessageRunnable(this,
				activity.getResources().getString(R.string.Download_the_pictures_new), progress));
	}
}
