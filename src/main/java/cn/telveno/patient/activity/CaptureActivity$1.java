package cn.telveno.patient.activity;

import android.view.View;

/**
 * Close button: it leaves the scanner without scanning.
 */
class CaptureActivity$1 implements View.OnClickListener {

	final CaptureActivity activity;

	CaptureActivity$1(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
