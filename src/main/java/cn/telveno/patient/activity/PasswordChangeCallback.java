/*
 * Handles the server reply to a password change: code "0" shows a success toast and closes the
 * activity, and any other code shows the server's info text.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;

class PasswordChangeCallback implements IHttpResponseListener {
	final ChangePasswordActivity activity;

	PasswordChangeCallback(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void SucceedParseBean(Object obj) {
		CodeInfo codeInfo = (CodeInfo) obj;
		handlePasswordResult(codeInfo);
	}

	/**
	 * A failed parse does nothing, so the activity stays open and no message is shown.
	 */
	@Override
	public void FailedParseBean(String errorInfo) {

	}

	public void handlePasswordResult(CodeInfo codeInfo) {
		if (codeInfo.getCode().equals("0")) {
			AppUtils.showToast("修改成功");
			activity.finish();
		} else {
			AppUtils.showToast(codeInfo.getInfo());
		}
	}
}
