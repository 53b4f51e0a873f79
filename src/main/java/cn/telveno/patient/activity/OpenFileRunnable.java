/*
 * Runs on the UI thread after a successful download, opening the activity's file with the SDK's
 * file helper and then closing ShowNormalFileActivity.
 */
package cn.telveno.patient.activity;

import com.easemob.util.FileUtils;

class OpenFileRunnable implements Runnable {
    final FileDownloadCallback callback;

    OpenFileRunnable(FileDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        FileUtils.openFile(callback.activity.file, callback.activity);
        callback.activity.finish();
    }
}
