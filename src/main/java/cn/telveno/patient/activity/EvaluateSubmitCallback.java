/*
 * Response listener for MDTEvaluate's submit request. Every path dismisses the loading dialog
 * first, so the dialog never stays open after a reply, whether it succeeds or fails.
 */
package cn.telveno.patient.activity;

import android.app.Activity;

import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

/**
 * The evaluation's answer: once the server took it, the screen closes with RESULT_OK, so the
 * progress page reloads and shows the order as commented.
 */
class EvaluateSubmitCallback implements HttpManager.IHttpResponseListener {
    final MDTEvaluate activity;

    EvaluateSubmitCallback(MDTEvaluate activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object result) {
        CodeInfo info = (CodeInfo) result;
        activity.loadingDialog.dismiss();
        // There are three outcomes: a null bean, a rejected code whose info is shown, or code "0".
        // Only code "0" closes the screen.
        if (info == null) {
            AppUtils.showToast(activity, "数据异常，请重试");
        } else if (!"0".equals(info.getCode())) {
            AppUtils.showToast(activity, info.getInfo());
        } else {
            AppUtils.showToast(activity, "评价成功");
            // RESULT_OK is set before finish so that the calling screen receives it in
            // onActivityResult.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void FailedParseBean(String errMsg) {
        activity.loadingDialog.dismiss();
        AppUtils.showToast(activity, "网络异常，请检查网络连接!");
    }
}
