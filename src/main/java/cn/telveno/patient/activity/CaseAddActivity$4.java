package cn.telveno.patient.activity;

import android.content.DialogInterface;
import android.content.Intent;

import cn.telveno.patient.camera.CameraActivity;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.StorageUtils;

class CaseAddActivity$4 implements DialogInterface.OnClickListener {

	final CaseAddActivity activity;

	CaseAddActivity$4(CaseAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {

		// Item 0 is the camera, request code 0; item 1 is the gallery, request code 1.
		// onActivityResult uses these codes to tell the two apart.
		case 0:
			// When space is short, the camera is not opened and only a toast is shown.
			if (!StorageUtils.hasEnoughSpace(activity)) {
				AppUtils.showToast(activity,
						"SD卡存储卡或相机可用内存空间不足,请清理后重试");
				break;
			}
			Intent intent = new Intent(activity,
					CameraActivity.class);
			activity.startActivityForResult(intent, 0);
			break;

		case 1:
			// Records when the gallery was opened, set before the picker is launched.
			activity.pickStartTime = System.currentTimeMillis();
			Intent intent2 = new Intent(
					Intent.ACTION_GET_CONTENT);
			intent2.setType("image/*");
			activity.startActivityForResult(intent2, 1);
			break;
		}
	}
}
