/*
 * Carries one progress value from the download callback to the UI thread and sets it on the
 * progress bar.
 */
package cn.telveno.patient.activity;

/** Updates the download progress indicator */
class VideoProgressRunnable implements Runnable {
	final FileTransferCallback callback;
	final int progress;

	VideoProgressRunnable(FileTransferCallback callback, int progress) {
		this.callback = callback;
		this.progress = progress;
	}

	@Override
	public void run() {
		callback.activity.progressBar.setProgress(progress);
	}
}
