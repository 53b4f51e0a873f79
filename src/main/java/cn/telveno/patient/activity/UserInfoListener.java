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
		if ("1".equals(code)) {
			AppUtils.showToast(activity, bean.info);
		} else if ("0".equals(code)) {
			// 用户信息
			AppUtils.storeValue("openId", bean.data.openId);
			AppUtils.storeValue("uuid", bean.data.uuid);
			AppUtils.storeValue("barcode", bean.data.barcode);
			AppUtils.storeValue("easemobPassword", bean.data.easemobPassword);
			AppUtils.storeValue("easemobUserName", bean.data.easemobUserName);
			AppUtils.storeValue("openId", bean.data.openId);
			AppUtils.storeValue("status", bean.data.status);
			AppUtils.storeValue("barcode", bean.data.barcode);
			AppUtils.storeValue("easemobPassword", bean.data.easemobPassword);
			AppUtils.storeValue("easemobUserName", bean.data.easemobUserName);
			AppUtils.storeValue("status", bean.data.status);
			AppUtils.storeValue("age", bean.data.age);
			AppUtils.storeValue("photo", bean.data.photo);
			AppUtils.storeValue("sex", bean.data.sex);
			AppUtils.storeValue("userName", bean.data.userName);
			AppUtils.storeValue("idCard", bean.data.idCard);
			AppUtils.storeValue("positionName", bean.data.positionName);
			AppUtils.storeValue("mobileInfo", bean.data.mobileInfo);
			AppUtils.storeValue("provinceName", bean.data.provinceName);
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
