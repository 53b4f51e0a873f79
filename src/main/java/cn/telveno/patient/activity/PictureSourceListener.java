/*
 * Starts the image source the user picked in the upload dialog, using request codes that
 * CaseUpdateActivity.onActivityResult checks. Choice 0 opens CameraActivity with request 0, and
 * only when StorageUtils reports enough space. Choice 1 opens a system picker for any image type
 * with request 1.
 */
package cn.telveno.patient.activity;

import android.content.DialogInterface;
import android.content.Intent;

import cn.telveno.patient.camera.CameraActivity;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.StorageUtils;

class PictureSourceListener implements DialogInterface.OnClickListener {
	final CaseUpdateActivity activity;

	PictureSourceListener(CaseUpdateActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0: {// 拍照
			if(!StorageUtils.hasEnoughSpace(activity)){
				AppUtils.showToast(activity, "SD卡存储卡或相机可用内存空间不足,请清理后重试");
			}else{
				Intent intent = new Intent(activity, CameraActivity.class);
				activity.startActivityForResult(intent, 0);
			}
		}
		break;
		case 1:// 选择本地图片
			// The pick's start time is stored on the activity before the picker opens.
			activity.caseId2 = System.currentTimeMillis();
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			activity.startActivityForResult(intent, 1);
			break;

		}
	}
}
