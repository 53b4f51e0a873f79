/*
 * Runs on the UI thread after the chat login succeeds. It loads the local conversations, starts
 * TelvenoService in the background, and then calls the activity's uploadDeviceToken. It reaches
 * LoginActivity through the callback's activity field.
 */
package cn.telveno.patient.activity;

import android.content.Intent;

import cn.telveno.patient.service.TelvenoService;
import cn.telveno.patient.utils.LogUtils;

import com.easemob.chat.EMChatManager;

class ChatLoginSuccessRunnable implements Runnable {
    final ChatLoginCallback callback;

    ChatLoginSuccessRunnable(ChatLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() { //————>登陆成功

        EMChatManager.getInstance().loadAllConversations(); // load all
        // local
        // conversations

        LogUtils.log("登陆聊天服务器成功！");

        // 保持登录状态-启动服务

        Intent intent = new Intent(callback.activity, TelvenoService.class); // 后台service
        callback.activity.startService(intent);
        callback.activity.uploadDeviceToken(); // 注册推送服务

    }
}
