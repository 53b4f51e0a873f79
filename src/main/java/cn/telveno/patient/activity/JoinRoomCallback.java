/*
 * Receives the result of joining a chat room for ChatActivity. A success is cast to EMChatRoom and
 * handed to JoinRoomSuccessTask on the UI thread. An error is logged, JoinRoomFailureTask is
 * posted to dismiss the progress dialog, and the activity is finished.
 */
package cn.telveno.patient.activity;

import android.app.ProgressDialog;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatRoom;
import com.easemob.util.EMLog;

class JoinRoomCallback implements EMValueCallBack {

    final ChatActivity activity;
    final ProgressDialog dialog;

    JoinRoomCallback(ChatActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object value) {
        handleJoinSuccess((EMChatRoom) value);
    }

    public void handleJoinSuccess(EMChatRoom value) {
        activity.runOnUiThread(new JoinRoomSuccessTask(this));
    }

    @Override
    public void onError(int error, String errorMsg) {
        EMLog.d("ChatActivity", "join room failure : " + error);
        activity.runOnUiThread(new JoinRoomFailureTask(this));
        activity.finish();
    }
}
