package cn.telveno.patient.activity;

import android.content.DialogInterface;

/**
 * The error dialog's confirm button closes the scanner, because it cannot work without a camera.
 */
class CaptureActivity$5 implements android.content.DialogInterface.OnClickListener {

	final CaptureActivity activity;

	CaptureActivity$5(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
