package cn.telveno.patient.activity;

import android.content.DialogInterface;

/**
 * Negative button of the upload chooser: it only dismisses the dialog.
 */
class CaseAddActivity$3 implements DialogInterface.OnClickListener {

	final CaseAddActivity activity;

	CaseAddActivity$3(CaseAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
