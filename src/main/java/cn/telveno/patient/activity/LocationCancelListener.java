/*
 * Reads the activity's progressDialog, which must be set by the time the dialog is cancelled, and
 * logs the cancel under the tag "map" before finishing.
 */
package cn.telveno.patient.activity;

import android.content.DialogInterface;
import android.util.Log;

/**
 * Cancelling the location dialog abandons the lookup and closes the map screen.
 */
class LocationCancelListener implements DialogInterface.OnCancelListener {
	final BaiduMapActivity activity;

	LocationCancelListener(BaiduMapActivity baiduMapActivity) {
		this.activity = baiduMapActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (this.activity.progressDialog.isShowing()) {
			this.activity.progressDialog.dismiss();
		}
		Log.d("map", "cancel retrieve location");
		activity.finish();
	}
}
