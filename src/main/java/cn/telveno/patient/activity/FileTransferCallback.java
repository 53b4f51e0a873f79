/*
 * Receives download events for a video file. Progress and completion are passed to the UI thread,
 * where the progress bar is updated and, on success, the video is played. On error it deletes any
 * file that exists at videoPath.
 */
package cn.telveno.patient.activity;

import android.util.Log;

import com.easemob.EMCallBack;

import java.io.File;

/** EMCallBack for the video file download progress */
class FileTransferCallback implements EMCallBack {
	final ShowVideoActivity activity;

	FileTransferCallback(ShowVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.runOnUiThread(new VideoHideRunnable(this));
	}

	@Override
	public void onProgress(final int progress, String status) {
		Log.d("ease", "video progress:" + progress);
		activity.runOnUiThread(new VideoProgressRunnable(this, progress));
	}

	@Override
	public void onError(int code, String message) {
		Log.e("###", "offline file transfer error:" + message);
		File file = new File(activity.videoPath);
		if (file.exists())
			file.delete();
	}
}
