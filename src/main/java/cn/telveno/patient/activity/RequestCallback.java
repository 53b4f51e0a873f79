/*
 * Handles the reply to EnterHosiApplySelectActivity's admission application, and resets the
 * activity's submitted flag whenever the application did not go through.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;

/**
 * The server's answer to an admission application: once accepted, the screen hands result 200
 * back along the application screens; otherwise the reason shows and the user may submit again.
 */
class RequestCallback implements IHttpResponseListener<BaseBean> {
	final EnterHosiApplySelectActivity activity;

	RequestCallback(EnterHosiApplySelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void SucceedParseBean(BaseBean bean) {
		// A null bean counts as a failure and shows a generic message in place of the server's
		// info.
		if (bean != null && "0".equals(bean.code)) {
			AppUtils.showToast(activity, "申请成功");
			// The result is set before finish, so the calling screen receives 200.
			activity.setResult(200);
			activity.finish();
		} else {
			activity.submitted = false;
			AppUtils.showToast(activity, bean == null ? "申请失败" : bean.info);
		}
	}

	@Override
	public void FailedParseBean(String reason) {
		activity.submitted = false;
		AppUtils.showToast(activity, reason);
	}
}
