/*
 * Handles the server lookup for a scanned code in CaptureActivity. Both outcomes first dismiss the
 * loading dialog. A null reply or code "1" shows a message dialog. Any other code opens
 * BarCodeAddFriendDetail with the returned data and the original scan text as extras.
 */
package cn.telveno.patient.activity;

import android.content.Intent;

import cn.telveno.patient.entity.AddFriendDetail;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

class CaptureDetailListener implements HttpManager.IHttpResponseListener {
	final CaptureActivity activity;
	final String scanResult;

	CaptureDetailListener(CaptureActivity activity, String scanResult) {
		this.activity = activity;
		this.scanResult = scanResult;
	}

	@Override
	public void SucceedParseBean(Object response) {
		handleDetail((AddFriendDetail) response);
	}

	public void handleDetail(AddFriendDetail res) {
		activity.loadingDialog.dismiss();
		if (res == null || "1".equals(res.code)) {
			activity.showMessageDialog(res == null ? "数据异常，请重试" : res.info);
		} else {
			Intent intent = new Intent(activity, BarCodeAddFriendDetail.class);
			intent.putExtra("detailData", res.data).putExtra("str",
					scanResult);
			AppUtils.startActivity(intent);
		}
	}

	@Override
	public void FailedParseBean(String errorMessage) {
		activity.loadingDialog.dismiss();
		// A failed request shows a fixed submit-failed message rather than the error text it
		// received.
		activity.showMessageDialog("提交失败");
	}
}
