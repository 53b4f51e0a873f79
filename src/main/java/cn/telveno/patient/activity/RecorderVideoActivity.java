/*
 * Starts the system camera to record into a fresh file named after the current millisecond time,
 * and saves that path so it survives recreation. On a good result it starts a media scan through
 * MediaScanListener while a progress dialog shows.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.telveno.patient.R;

import com.easemob.util.PathUtil;

import java.io.File;

/**
 * 录视频：用系统的相机录到视频目录的新文件里，再让媒体库收录它，把它的 content Uri 作为 "uri" 返回；
 * 没录成时不返回结果。
 */
public class RecorderVideoActivity extends Activity {

	String videoPath;
	MediaScannerConnection mediaScanner;
	ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the camera request is already under way, so only the path is restored;
		// launching again would start a second recording.
		if (savedInstanceState != null) {
			videoPath = savedInstanceState.getString("videoPath");
			return;
		}
		videoPath = new File(PathUtil.getInstance().getVideoPath(), System.currentTimeMillis() + ".mp4")
				.getAbsolutePath();
		Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(videoPath)));
		startActivityForResult(capture, 0);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("videoPath", videoPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK alone is not enough: the file must also have content, so an empty or missing
		// file simply ends the screen.
		if (resultCode == RESULT_OK && new File(videoPath).length() > 0) {
			loadingDialog = ProgressDialog.show(this, "", getString(R.string.recording_video));
			mediaScanner = new MediaScannerConnection(this, new MediaScanListener(this));
			mediaScanner.connect();
		} else {
			finish();
		}
	}
}
