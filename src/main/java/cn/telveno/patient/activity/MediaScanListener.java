/*
 * Registers a recorded video with the media scanner and returns its content Uri to the caller.
 */
package cn.telveno.patient.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.easemob.util.EMLog;

class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
    final RecorderVideoActivity activity;

    MediaScanListener(RecorderVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        EMLog.d("RecorderVideoActivity", "scanner completed");
        // After the scan finishes, the connection is released, the dialog closed, and the scanned
        // Uri returned as the "uri" extra with RESULT_OK before the activity finishes.
        activity.mediaScanner.disconnect();
        activity.loadingDialog.dismiss();
        activity.setResult(activity.RESULT_OK, activity.getIntent()
                .putExtra("uri", uri));
        activity.finish();
    }

    @Override
    public void onMediaScannerConnected() {
        // Scanning can start only once the connection is up, so the request is issued from this
        // callback.
        activity.mediaScanner.scanFile(activity.videoPath, "video/*");
    }
}
