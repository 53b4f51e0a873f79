/*
 * Receives the chat server login result for SplashActivity: success schedules ChatLoadRunnable on
 * the UI thread, and an error is only logged.
 */
package cn.telveno.patient.activity;

import com.easemob.EMCallBack;

import cn.telveno.patient.utils.LogUtils;

/** EMCallBack for EaseMob chat login */
class SplashChatLoginCallback implements EMCallBack {
	final SplashActivity activity;

	SplashChatLoginCallback(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		// runOnUiThread moves the follow-up work onto the main thread, whichever thread delivers
		// this callback.
		activity.runOnUiThread(new ChatLoadRunnable(this));
	}

	@Override
	public void onProgress(int arg0, String arg1) {
	}

	@Override
	public void onError(int arg0, String arg1) {
		LogUtils.log("登陆聊天服务器失败！");
	}
}
