/*
 * Handles the user info reply that follows a successful token request. On code "0" it saves each
 * profile field under its own key through AppUtils, where other classes read values such as openId
 * back. It then logs in to the chat server with the returned EaseMob user name and password. Code
 * "1" only shows the server message, other codes are ignored, and a failed request shows a network
 * toast.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;

/**
 * Callback for fetching user info after login. Stores the user fields and
 * logs in to the EaseMob chat.
 */
class UserInfoListener implements IHttpResponseListener {
	final SplashActivity activity;

	UserInfoListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void SucceedParseBean(Object result) {
		handleUserInfoResponse((BaseBean) result);
	}

	public void handleUserInfoResponse(BaseBean bean) {
		String code = bean.code;
		// With code "1" nothing is saved and loginChat is never called.
		if ("1".equals(code)) {
			AppUtils.showToast(activity, bean.info);
		} else if ("0".equals(code)) {
			// 用户信息
			AppUtils.putValue("openId", bean.data.openId);
			AppUtils.putValue("uuid", bean.data.uuid);
			AppUtils.putValue("barcode", bean.data.barcode);
			AppUtils.putValue("easemobPassword", bean.data.easemobPassword);
			AppUtils.putValue("easemobUserName", bean.data.easemobUserName);
			AppUtils.putValue("openId", bean.data.openId);
			AppUtils.putValue("status", bean.data.status);
			AppUtils.putValue("barcode", bean.data.barcode);
			AppUtils.putValue("easemobPassword", bean.data.easemobPassword);
			AppUtils.putValue("easemobUserName", bean.data.easemobUserName);
			AppUtils.putValue("status", bean.data.status);
			AppUtils.putValue("age", bean.data.age);
			AppUtils.putValue("photo", bean.data.photo);
			AppUtils.putValue("sex", bean.data.sex);
			AppUtils.putValue("userName", bean.data.userName);
			AppUtils.putValue("idCard", bean.data.idCard);
			AppUtils.putValue("positionName", bean.data.positionName);
			AppUtils.putValue("mobileInfo", bean.data.mobileInfo);
			AppUtils.putValue("provinceName", bean.data.provinceName);
			// 登陆环信
			activity.loginChat(bean.data.easemobUserName,
					bean.data.easemobPassword);
		}
	}

	@Override
	public void FailedParseBean(String err) {
		AppUtils.showToast(activity, "网络异常，请检查你的网络连接");
	}
}
