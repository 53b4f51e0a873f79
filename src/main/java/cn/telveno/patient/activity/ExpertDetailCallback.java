/*
 * Listener for the team detail request. It dismisses the loading dialog on both paths and shows a
 * toast for a null or non-"0" response. On success it passes the response data, together with the
 * activity's serviceEntity, to showDetail.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.MDTExpertSelectDetailEntity;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

/**
 * The team's doctors and comments: shown together with the team that the list handed over.
 */
class ExpertDetailCallback implements HttpManager.IHttpResponseListener {
    final MDTExpertSelectDetailActivity activity;

    ExpertDetailCallback(MDTExpertSelectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object result) {
        MDTExpertSelectDetailEntity bean = (MDTExpertSelectDetailEntity) result;
        activity.loadingDialog.dismiss();
        if (bean == null) {
            AppUtils.showToast(activity, "数据异常，请重试");
        } else if (!"0".equals(bean.getCode())) {
            AppUtils.showToast(activity, bean.info);
        } else {
            // serviceEntity is read from the activity when the reply arrives, so it must already
            // be set before the request returns.
            activity.showDetail(bean.getData(), activity.serviceEntity);
        }
    }

    @Override
    public void FailedParseBean(String errMsg) {
        activity.loadingDialog.dismiss();
        AppUtils.showToast(activity, "网络异常，请检查网络连接!");
    }
}
