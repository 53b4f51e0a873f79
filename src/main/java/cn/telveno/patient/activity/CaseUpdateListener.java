/*
 * Handles the reply to the case data request of TransferDetailsActivity. Every success reply
 * dismisses the loading dialog. On code "0" it builds the views and fills them from the bean;
 * otherwise it shows the server's info text as a toast. A failed request shows a fixed error toast
 * and dismisses the dialog.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.CaseUpdateBean;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;

/** Callback for fetching the case data of the transfer details page */
class CaseUpdateListener implements IHttpResponseListener {
	final TransferDetailsActivity activity;

	CaseUpdateListener(TransferDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void SucceedParseBean(Object result) {
		handleCaseUpdateResponse((CaseUpdateBean) result);
	}

	public void handleCaseUpdateResponse(CaseUpdateBean bean) {
		activity.loadingDialog.dismiss();
		if ("0".equals(bean.code)) {
			activity.initViews();
			activity.bindCaseData(bean);
		} else {
			AppUtils.showToast(activity, bean.info);
		}
	}

	@Override
	public void FailedParseBean(String err) {
		AppUtils.showToast(activity, "请求病例数据失败！");
		activity.loadingDialog.dismiss();
	}
}
