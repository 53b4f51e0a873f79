/*
 * Closes the ChatActivity it holds when the chat room matching the activity's chatId is destroyed,
 * or when the current user is the member kicked from that room. Member join and exit events are
 * ignored.
 */
package cn.telveno.patient.activity;

import com.easemob.EMChatRoomChangeListener;
import com.easemob.chat.EMChatManager;

class ChatRoomChangeListener implements EMChatRoomChangeListener {

    final ChatActivity activity;

    ChatRoomChangeListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChatRoomDestroyed(String roomId, String roomName) {
        if (roomId.equals(activity.chatId)) {
            activity.finish();
        }
    }

    @Override
    public void onMemberJoined(String roomId, String participant) {

    }

    @Override
    public void onMemberExited(String roomId, String roomName, String participant) {

    }

    @Override
    public void onMemberKicked(String roomId, String roomName, String participant) {
        if (roomId.equals(activity.chatId)) {
            // Only the current user's own removal leaves the room; kicks of other members leave
            // the screen open.
            if (EMChatManager.getInstance().getCurrentUser().equals(participant)) {
                EMChatManager.getInstance().leaveChatRoom(activity.chatId);
                activity.finish();
            }
        }
    }
}
