/*
 * Passes the payment result to PurchaseService after closing its loading dialog; a null reply
 * counts as not paid.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;

/**
 * The server's answer to a union pay order of PurchaseService: code "0" once the order is paid.
 */
class UnionpayCallback implements IHttpResponseListener<CodeInfo> {
	final PurchaseService activity;

	UnionpayCallback(PurchaseService activity) {
		this.activity = activity;
	}

	@Override
	public void SucceedParseBean(CodeInfo codeInfo) {
		activity.loadingDialog.dismiss();
		activity.showPayResult(codeInfo != null && "0".equals(codeInfo.getCode()));
	}

	@Override
	public void FailedParseBean(String reason) {
		// A failed request shows only the reason and does not call showPayResult.
		activity.loadingDialog.dismiss();
		AppUtils.showToast(activity, reason);
	}
}
