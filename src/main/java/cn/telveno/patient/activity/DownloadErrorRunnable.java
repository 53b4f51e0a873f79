/*
 * Runs on the UI thread after a file download fails. It removes whatever was written, shows the
 * failure text followed by the SDK's message, and closes ShowNormalFileActivity.
 */
package cn.telveno.patient.activity;

import android.widget.Toast;

import cn.telveno.patient.R;

class DownloadErrorRunnable implements Runnable {
    final FileDownloadCallback callback;
    final String message;

    DownloadErrorRunnable(FileDownloadCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {

        // Deletion is attempted only when the path exists and is a regular file, so a directory or
        // an absent file is left untouched.
        if (callback.activity.file != null && callback.activity.file.exists() && callback.activity.file.isFile()) {
            callback.activity.file.delete();
        }
        String st4 = callback.activity.getResources().getString(R.string.Failed_to_load_file);
        Toast.makeText(callback.activity, st4 + message, Toast.LENGTH_SHORT).show();
        callback.activity.finish();
    }
}
