/*
 * Handles the server reply to a friend request sent from BarCodeAddFriendDetail. Both outcomes
 * first dismiss the activity's loading dialog. A successful reply is cast to
 * BarCodeAddFriendResult and mapped by its code to a toast. Only codes other than "1", "2" and "3"
 * also close the scan screen and any active home screen, then reopen the home screen on its
 * contact tab.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;

import cn.telveno.patient.entity.BarCodeAddFriendResult;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

class AddFriendCallback implements HttpManager.IHttpResponseListener {
	final BarCodeAddFriendDetail activity;

	AddFriendCallback(BarCodeAddFriendDetail activity) {
		this.activity = activity;
	}

	@Override
	public void SucceedParseBean(Object response) {
		handleResult((BarCodeAddFriendResult) response);
	}

	public void handleResult(BarCodeAddFriendResult res) {
		activity.loadingDialog.dismiss();
		// A null reply gets a fixed retry message, while codes "1" and "2" show the server's own
		// info text.
		if (res == null || "1".equals(res.code) || "2".equals(res.code)) {
			AppUtils.showToast((Activity) activity.context, res == null ? "数据异常，请重试" : res.info);
		} else if ("3".equals(res.code)) {
			AppUtils.showToast((Activity) activity.context, "已添加好友到通讯录");
		} else {
			AppUtils.showToast((Activity) activity.context, "添加好友成功,等待对方审核");
            // Closes the scan screen and any running home screen, so the fresh HomeActivity
            // started below is the one left showing.
            CaptureActivity.activity.finish();
            if(HomeActivity.getInstance()!=null&&HomeActivity.getInstance().isActivityActive()){
                HomeActivity.getInstance().finish();
            }
			// The "ContactFragment" extra set to true is how the new HomeActivity is asked for its
			// contact view.
			AppUtils.startActivity(new Intent(activity, HomeActivity.class).putExtra("ContactFragment",true));
			activity.finish();
		}
	}

	@Override
	public void FailedParseBean(String errorMessage) {
		activity.loadingDialog.dismiss();
	}
}
