/*
 * Handles the reply to resetting a forgotten password. Code "0" shows a success toast and closes
 * the screen, and code "1" shows the server's info text. Any other code, or a parse failure, gives
 * no feedback.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

class FindPwdResponseListener implements HttpManager.IHttpResponseListener {

    final FindPwdActivity activity;

    FindPwdResponseListener(FindPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object entity) {
        handleResult((BaseBean) entity);
    }

    public void handleResult(BaseBean result) {
        if ("1".equals(result.code)) {
            AppUtils.showToast(activity, result.info);
        } else if ("0".equals(result.code)) {
            AppUtils.showToast(activity, "重置密码成功");
            activity.finish();
        }
    }

    @Override
    public void FailedParseBean(String errorInfo) {

    }

}
