/*
 * Runs on the UI thread to push the SDK's latest download progress value into the activity's
 * progress bar.
 */
package cn.telveno.patient.activity;

class ProgressRunnable implements Runnable {
    final FileDownloadCallback callback;
    final int progress;

    ProgressRunnable(FileDownloadCallback callback, int progress) {
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public void run() {
        callback.activity.progressBar.setProgress(progress);
    }
}
