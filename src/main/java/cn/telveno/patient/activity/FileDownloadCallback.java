/*
 * Receives Easemob SDK download events for ShowNormalFileActivity. Each event is posted with
 * runOnUiThread, so the view work in OpenFileRunnable, ProgressRunnable and DownloadErrorRunnable
 * runs on the main thread whichever thread the SDK calls from.
 */
package cn.telveno.patient.activity;

import com.easemob.EMCallBack;

class FileDownloadCallback implements EMCallBack {
    final ShowNormalFileActivity activity;

    FileDownloadCallback(ShowNormalFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new OpenFileRunnable(this));
    }

    @Override
    public void onProgress(int progress, String status) {
        activity.runOnUiThread(new ProgressRunnable(this, progress));
    }

    @Override
    public void onError(int code, final String message) {
        activity.runOnUiThread(new DownloadErrorRunnable(this, message));
    }
}
