package cn.telveno.patient.activity;

import android.content.DialogInterface;

class CaptureActivity$8 implements android.content.DialogInterface.OnClickListener {

	final CaptureActivity activity;

	CaptureActivity$8(CaptureActivity activity) {
		this.activity = activity;
	}

	/**
	 * Cancelling the prompt closes the scanner instead of scanning again.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
