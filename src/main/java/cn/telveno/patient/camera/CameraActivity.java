/*
 * Launches the camera app with a fixed output file and turns its answer into this activity's
 * result. The file path is the only state kept. It is saved in onSaveInstanceState, so that if
 * this activity is recreated while the camera is open, onCreate restores the path instead of
 * launching a second capture.
 */
package cn.telveno.patient.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.telveno.patient.utils.AppUtils;

import java.io.File;

/**
 * Takes a photo with the device's camera app into a new file of the app's image folder and answers
 * RESULT_OK with that file's Uri as the result's data; RESULT_CANCELED when no photo was taken.
 */
public class CameraActivity extends Activity {

	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
			photoFile = new File(savedInstanceState.getString("photoFile"));
			return;
		}
		// The time-based name gives each capture its own file.
		photoFile = new File(AppUtils.getImageDir(), "camera_" + System.currentTimeMillis() + ".jpg");
		Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(capture, 0);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (photoFile != null) {
			outState.putString("photoFile", photoFile.getAbsolutePath());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// File.length() is 0 for a missing file, so a camera that reports success without writing
		// anything still yields RESULT_CANCELED.
		if (resultCode == RESULT_OK && photoFile.length() > 0) {
			setResult(RESULT_OK, new Intent().setData(Uri.fromFile(photoFile)));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
