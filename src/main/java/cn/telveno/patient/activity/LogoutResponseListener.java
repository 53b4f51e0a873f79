/*
 * Handles the logout reply for SettingActivity. Code "0" wipes local session state, closes the
 * home screen and opens LoginActivity; any other code shows the server's info text. Success,
 * server refusal and request failure all clear busy so the action can be retried.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.PreferenceUtils;

class LogoutResponseListener implements HttpManager.IHttpResponseListener {
    final SettingActivity activity;

    LogoutResponseListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object responseBean) {
        handleLogoutResult((CodeInfo) responseBean);
    }

    public void handleLogoutResult(CodeInfo codeInfo) {
        if ("0".equals(codeInfo.getCode())) {
            // Local data is cleared and tokenSecret blanked before the screens change, so
            // LoginActivity starts with no stored session.
            AppUtils.clearUserData(); // 清空本地用户数据
            PreferenceUtils.putString(activity, "tokenSecret", "");
            // HomeActivity is reached through its static getInstance, so this step expects that
            // instance to exist.
            HomeActivity.getInstance().finish();
            AppUtils.startActivity(activity, LoginActivity.class);
        } else {
            AppUtils.showToast(codeInfo.getInfo());
        }
        activity.busy = false;
    }

    @Override
    public void FailedParseBean(String errMsg) {
        AppUtils.showToast(activity, "注销请求失败");
        activity.busy = false;
    }
}
