/*
 * Handles the reply to an admission date change. It holds the date that was sent, so the date is
 * shown only after the server accepts it.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;

/**
 * The server's answer to a new admission date of MyHosiDetailActivity: once accepted, the date is
 * shown and handed back when the screen closes.
 */
class AdmissionDateCallback implements IHttpResponseListener<BaseBean> {
	final MyHosiDetailActivity activity;
	final String date;

	AdmissionDateCallback(MyHosiDetailActivity activity, String date) {
		this.activity = activity;
		this.date = date;
	}

	@Override
	public void SucceedParseBean(BaseBean bean) {
		// The dialog is dismissed first, so it closes on every outcome.
		activity.loadingDialog.dismiss();
		if (bean != null && "0".equals(bean.code)) {
			activity.dateChanged = true;
			activity.admissionDateView.setText(date);
			AppUtils.showToast(activity, "入院时间修改成功");
		} else {
			// A null bean shows a fixed message, otherwise the server's info text is shown; the
			// displayed date stays as it was.
			AppUtils.showToast(activity, bean == null ? "修改失败" : bean.info);
		}
	}

	@Override
	public void FailedParseBean(String reason) {
		activity.loadingDialog.dismiss();
		// A request failure shows the reason passed in.
		AppUtils.showToast(activity, reason);
	}
}
