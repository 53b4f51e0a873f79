// Stand-in for EaseMob's EMValueCallBack, written from the app's callers: the outcome of a chat-service call that returns a value.
package com.easemob;

/** Called on a background thread of the chat service. */
public interface EMValueCallBack<T> {

    void onSuccess(T value);

    void onError(int code, String message);
}
