/*
 * Handles the token reply that starts the login in LoginActivity. On code "0", accessToken is
 * stored through AppUtils, tokenSecret is stored through PreferenceUtils, and both are passed to
 * sendAccessToken. A network failure shows a toast and clears loginInProgress.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.PreferenceUtils;

class LoginTokenResponseListener implements HttpManager.IHttpResponseListener {
    final LoginActivity activity;

    LoginTokenResponseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object response) {
        // The cast assumes HttpManager parsed the reply into a BaseBean.
        BaseBean baseBean = (BaseBean) response;
        handleLoginResponse(baseBean);
    }

    @Override
    public void FailedParseBean(String msg) {
        AppUtils.showToast(activity, "网络异常,请检查你的网络连接！");
        activity.loginInProgress = false;
    }

    public void handleLoginResponse(BaseBean baseBean) {
        String stuc = baseBean.code;
        // Any code other than "0" ends the attempt and shows the server message.
        if (!"0".equals(stuc)) {
            activity.loginInProgress = false;
            AppUtils.showToast(activity, baseBean.info);
        } else if ("0".equals(stuc)) {
            String accessToken = baseBean.data.accessToken;
            String tokenSecret = baseBean.data.tokenSecret;
            AppUtils.putValue("accessToken", accessToken);
            // The two values go to different stores: accessToken to AppUtils and tokenSecret to
            // PreferenceUtils.
            PreferenceUtils.putString(activity, "tokenSecret", tokenSecret);
            activity.sendAccessToken(accessToken, tokenSecret);
        }
    }
}
