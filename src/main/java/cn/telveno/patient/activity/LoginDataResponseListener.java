/*
 * Handles the account-data reply during login for LoginActivity. The parsed BaseBean's code
 * decides between two outcomes. Either the profile, chat credentials and status are stored and the
 * chat login is started, or the attempt ends with a toast. On code "0", loginInProgress stays set
 * while loginChatServer runs.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.PreferenceUtils;

class LoginDataResponseListener implements HttpManager.IHttpResponseListener {
    final LoginActivity activity;

    LoginDataResponseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object response) {
        // The cast assumes HttpManager parsed the reply into a BaseBean.
        BaseBean baseBean = (BaseBean) response;
        handleLoginData(baseBean);
    }

    @Override
    public void FailedParseBean(String msg) {
        // A network or parse failure ends the attempt, so the flag is reset and another login can
        // begin.
        AppUtils.showToast(activity, "网络异常,请检查你的网络连接！");
        activity.loginInProgress = false;
    }

    public void handleLoginData(BaseBean baseBean) {
        String stuc = baseBean.code;
        // Code "0" continues the login; any other code clears loginInProgress and shows the info.
        if ("1".equals(stuc)) {
            activity.loginInProgress = false;
            AppUtils.showToast(activity, baseBean.info);
        } else if ("0".equals(stuc)) {
            // A "0" reply must carry data; if data is null, reading its fields throws
            // NullPointerException.
            String openId = baseBean.data.openId;
            String uuid = baseBean.data.uuid;
            AppUtils.putValue("openId", openId);
            AppUtils.putValue("uuid", uuid);
            AppUtils.putValue("barcode", baseBean.data.barcode);
            AppUtils.putValue("easemobPassword", baseBean.data.easemobPassword);
            AppUtils.putValue("easemobUserName", baseBean.data.easemobUserName);
            // status is written both to AppUtils and to PreferenceUtils.
            AppUtils.putValue("status", baseBean.data.status);
            PreferenceUtils.putString(activity, "status", baseBean.data.status);
            AppUtils.putValue("barcode", baseBean.data.barcode);
            AppUtils.putValue("easemobPassword", baseBean.data.easemobPassword);
            AppUtils.putValue("easemobUserName", baseBean.data.easemobUserName);
            AppUtils.putValue("age", baseBean.data.age);
            AppUtils.putValue("photo", baseBean.data.photo);
            AppUtils.putValue("sex", baseBean.data.sex);
            AppUtils.putValue("userName", baseBean.data.userName);
            AppUtils.putValue("idCard", baseBean.data.idCard);
            AppUtils.putValue("positionName", baseBean.data.positionName);
            AppUtils.putValue("mobileInfo", baseBean.data.mobileInfo);
            AppUtils.putValue("provinceName", baseBean.data.provinceName);
            // login_phone is overwritten with an empty string on every successful login.
            PreferenceUtils.putString(activity.getApplicationContext(), "login_phone", "");
            PreferenceUtils.putString(activity, "status", baseBean.data.status);
            // Starts the chat login with the easemob credentials taken from this same reply.
            activity.loginChatServer(baseBean.data.easemobUserName, baseBean.data.easemobPassword);
        } else {
            // Codes other than "0" and "1", including null, end here too.
            activity.loginInProgress = false;
            AppUtils.showToast(activity, baseBean.info);
        }
    }
}
