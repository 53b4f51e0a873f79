/*
 * Finishes the scan screen when the dialog this listener is attached to is cancelled, so the
 * screen does not stay open without its dialog.
 */
package cn.telveno.patient.activity;

import android.content.DialogInterface;

class CaptureCancelListener implements DialogInterface.OnCancelListener {
	final CaptureActivity activity;

	CaptureCancelListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
