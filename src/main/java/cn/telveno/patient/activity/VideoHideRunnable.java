/*
 * Runs on the UI thread once the download succeeds. It hides the loading layout, resets the
 * progress bar to zero and plays the downloaded file at videoPath.
 */
package cn.telveno.patient.activity;

import android.view.View;

/** Hides the video loading overlay once the download completes */
class VideoHideRunnable implements Runnable {
	final FileTransferCallback callback;

	VideoHideRunnable(FileTransferCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.videoLayout.setVisibility(View.GONE);
		callback.activity.progressBar.setProgress(0);
		callback.activity.playVideo(callback.activity.videoPath);
	}
}
