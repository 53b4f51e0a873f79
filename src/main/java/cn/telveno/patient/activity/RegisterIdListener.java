/*
 * Handles the reply to registering the push device token and, on every path, closes the splash
 * screen and opens HomeActivity. Code "0" also saves the token under "jpushId". When jpushFlag is
 * not empty, the home screen is started with it as the "isJpush" extra.
 */
package cn.telveno.patient.activity;

import android.content.Intent;
import android.text.TextUtils;

import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.LogUtils;
import cn.telveno.patient.utils.PreferenceUtils;

/** Callback for the JPush device-registration after login */
class RegisterIdListener implements IHttpResponseListener {
	final SplashActivity activity;

	RegisterIdListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void SucceedParseBean(Object result) {
		handleRegisterResponse((BaseBean) result);
	}

	public void handleRegisterResponse(BaseBean bean) {
		// On code "1" the token is not saved; the server's info text is shown and the plain home
		// screen is opened.
		if (TextUtils.equals("1", bean.code)) {
			AppUtils.showToast(activity, bean.info);
			activity.finish();
			AppUtils.startActivity(activity, HomeActivity.class);
		} else {
			// Codes other than "0" and "1" skip the toast and the saving but still reach the home
			// screen below.
			if (TextUtils.equals("0", bean.code)) {
				AppUtils.showToast(activity, "登录成功");
				PreferenceUtils.putString(activity, "jpushId",
						activity.pushDeviceToken);
			}
			if (!TextUtils.isEmpty(activity.jpushFlag)) {
				Intent intent = new Intent(activity, HomeActivity.class);
				intent.putExtra("isJpush", activity.jpushFlag);
				activity.startActivity(intent);
				activity.finish();
			} else {
				activity.finish();
				AppUtils.startActivity(activity, HomeActivity.class);
			}
		}
	}

	@Override
	public void FailedParseBean(String err) {
		// A failed registration still lets the user in, with a toast that suggests logging in
		// again.
		LogUtils.log("注册id失败,进入主界面！");
		AppUtils.showToast(activity, "功能未初始化完毕，建议重新登录！");
		if (!TextUtils.isEmpty(activity.jpushFlag)) {
			Intent intent = new Intent(activity, HomeActivity.class);
			intent.putExtra("isJpush", activity.jpushFlag);
			activity.startActivity(intent);
			activity.finish();
		} else {
			activity.finish();
			AppUtils.startActivity(activity, HomeActivity.class);
		}
	}
}
