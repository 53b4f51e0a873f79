/*
 * Receives the result of the Easemob chat login for LoginActivity. Success is posted to the UI
 * thread as a ChatLoginSuccessRunnable, and failure clears the activity's loginInProgress flag.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.utils.LogUtils;

import com.easemob.EMCallBack;

class ChatLoginCallback implements EMCallBack {
    final LoginActivity activity;

    ChatLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * 登录成功的回调
     */
    @Override
    public void onSuccess() {
        // runOnUiThread moves the follow-up work onto the main thread, where the activity can
        // safely start a service.
        activity.runOnUiThread(new ChatLoginSuccessRunnable(this));
    }

    /**
     * 登录进度的回调
     */
    @Override
    public void onProgress(int i, String s) {

    }

    /**
     * 登录失败时的回调
     */
    @Override
    public void onError(int i, String s) {
        LogUtils.log("登录聊天服务器失败！");
        activity.loginInProgress = false;
    }
}
