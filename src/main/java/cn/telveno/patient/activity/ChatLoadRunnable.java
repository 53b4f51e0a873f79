/*
 * Runs after a successful chat login. It loads all stored conversations into the chat manager,
 * logs the success, then asks the splash activity to upload the device push token.
 */
package cn.telveno.patient.activity;

import com.easemob.chat.EMChatManager;

import cn.telveno.patient.utils.LogUtils;

/** Loads conversations and uploads the device push token after chat login */
class ChatLoadRunnable implements Runnable {
	final SplashChatLoginCallback callback;

	ChatLoadRunnable(SplashChatLoginCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		EMChatManager.getInstance().loadAllConversations();
		LogUtils.log("登陆聊天服务器成功！");
		callback.activity.uploadDeviceToken();
	}
}
