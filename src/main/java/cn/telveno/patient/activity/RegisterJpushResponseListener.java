/*
 * Handles the reply to registering the push id for LoginActivity. On every path, including a parse
 * failure, the login screen closes, HomeActivity starts and loginInProgress is cleared. Only code
 * "0" saves pushToken under "jpushId"; code "1" shows the server's info instead.
 */
package cn.telveno.patient.activity;

import android.text.TextUtils;

import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.LogUtils;
import cn.telveno.patient.utils.PreferenceUtils;

class RegisterJpushResponseListener implements HttpManager.IHttpResponseListener {
    final LoginActivity activity;

    RegisterJpushResponseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object response) {
        BaseBean baseBean = (BaseBean) response;
        handleRegisterResponse(baseBean);
    }

    @Override
    public void FailedParseBean(String msg) {
        // Even when the reply cannot be parsed, the user is sent to the home screen, with a toast
        // suggesting a new login.
        LogUtils.log("注册id失败,进入主界面！");
        AppUtils.showToast(activity, "功能未初始化完毕，建议重新登录！");
        activity.loginInProgress = false;
        activity.finish();
        AppUtils.startActivity(activity, HomeActivity.class);
    }

    public void handleRegisterResponse(BaseBean baseBean) {
        // TextUtils.equals accepts a null code, which then falls through to the else branch.
        if (TextUtils.equals("1", baseBean.code)) {
            AppUtils.showToast(activity, baseBean.info);
            activity.loginInProgress = false;

            // finish only marks the activity to close, so it can still be used as the context that
            // starts HomeActivity.
            activity.finish();
            AppUtils.startActivity(activity, HomeActivity.class);
        } else {
            if (TextUtils.equals("0", baseBean.code)) {
                AppUtils.showToast(activity, "登录成功");
                // The id is saved only after the server confirms with "0".
                PreferenceUtils.putString(activity, "jpushId", activity.pushToken);
            }
            activity.finish();
            AppUtils.startActivity(activity, HomeActivity.class);
            activity.loginInProgress = false;
        }
    }
}
