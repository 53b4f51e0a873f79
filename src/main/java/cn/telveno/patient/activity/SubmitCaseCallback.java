/*
 * Handles the reply to ProvideCaseDataActivity's case submission and always closes its loading
 * dialog first. A null reply or a code other than "0" only shows a message.
 */
package cn.telveno.patient.activity;

import android.content.Intent;

import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

/**
 * The application's answer: once the server took the case material, the screens of the
 * application (guide, team list, team detail and this one) close and my MDT applications open.
 */
class SubmitCaseCallback implements HttpManager.IHttpResponseListener {
    final ProvideCaseDataActivity activity;

    SubmitCaseCallback(ProvideCaseDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object result) {
        CodeInfo info = (CodeInfo) result;
        activity.loadingDialog.dismiss();
        if (info == null) {
            AppUtils.showToast(activity, "数据异常，请重试");
        } else if (!"0".equals(info.getCode())) {
            AppUtils.showToast(activity, info.getInfo());
        } else {
            AppUtils.showToast(activity, "提交成功");
            // Each earlier screen is reached through a static field and may already be gone, so
            // each one is checked for null before finish.
            if (MDTApplyGuide.instance != null) {
                MDTApplyGuide.instance.finish();
            }
            if (MDTExpertSelectListActivity.currentActivity != null) {
                MDTExpertSelectListActivity.currentActivity.finish();
            }
            if (MDTExpertSelectDetailActivity.instance != null) {
                MDTExpertSelectDetailActivity.instance.finish();
            }
            // Because this screen and the earlier ones are finished, going back from the list does
            // not lead into the application steps.
            activity.startActivity(new Intent(activity, MDTServiceApplyListActivity.class));
            activity.finish();
        }
    }

    @Override
    public void FailedParseBean(String errMsg) {
        activity.loadingDialog.dismiss();
        // The message ignores errMsg; the same text shows for every failed request.
        AppUtils.showToast(activity, "网络异常，请检查网络连接!");
    }
}
