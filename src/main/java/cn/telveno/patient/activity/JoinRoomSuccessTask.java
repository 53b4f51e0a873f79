/*
 * Completes a successful room join on the UI thread. It dismisses the progress dialog, caches the
 * chat room in ChatActivity and titles the screen with the room's name, or with the raw chat id
 * when the room lookup returns null. It then logs the same name, loads the messages and builds the
 * chat view.
 */
package cn.telveno.patient.activity;

import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.util.EMLog;

import cn.telveno.patient.R;

class JoinRoomSuccessTask implements Runnable {

    final JoinRoomCallback callback;

    JoinRoomSuccessTask(JoinRoomCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.dialog.dismiss();
        callback.activity.chatRoom = EMChatManager.getInstance().getChatRoom(callback.activity.chatId);
        if (callback.activity.chatRoom != null) {
            ((TextView) callback.activity.findViewById(R.id.chat_title)).setText(callback.activity.chatRoom.getName());
        } else {
            ((TextView) callback.activity.findViewById(R.id.chat_title)).setText(callback.activity.chatId);
        }
        EMLog.d("ChatActivity", "join room success : "
                + (callback.activity.chatRoom != null ? callback.activity.chatRoom.getName() : callback.activity.chatId));
        // The messages are loaded before the view that shows them is set up.
        callback.activity.loadMessages();
        callback.activity.initChatView();
    }
}
