// Stand-in for EaseMob's EMCallBack, written from the app's callers: the outcome of a chat-service call such as EMChatManager.login.
package com.easemob;

/** Called on a background thread of the chat service. */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
