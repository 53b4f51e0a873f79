/*
 * Runs on the UI thread after the user is removed from a group, and acts only if that group is the
 * one open in ChatActivity. It deletes the group's stored data, its conversation and its invite
 * messages, and shows the removal toast. It also closes the settings screen if one is active, then
 * opens the doctor group list with the group id and finishes the chat.
 */
package cn.telveno.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;

import cn.telveno.patient.R;
import cn.telveno.patient.contact.ChatHistoryDao;
import cn.telveno.patient.contact.ContactDao;

class GroupRemovedTask implements Runnable {

    final GroupRemoveHandler handler;
    final String groupId;
    String st13;

    GroupRemovedTask(GroupRemoveHandler handler, String groupId) {
        this.handler = handler;
        this.groupId = groupId;
        st13 = handler.activity.getResources().getString(R.string.you_are_group);
    }

    @Override
    public void run() {
        if (handler.activity.chatId.equals(groupId)) {
            new ContactDao(handler.activity).deleteGroupData(groupId);
            EMChatManager.getInstance().deleteConversation(groupId, true, true);
            new ChatHistoryDao(handler.activity).deleteInviteMessage(groupId);

            Toast.makeText(handler.activity, st13, Toast.LENGTH_LONG).show();
            if (ChatMsgSttingActivity.activeInstance != null)
                ChatMsgSttingActivity.activeInstance.finish();

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putCharSequence("groupid", handler.activity.chatId);
            intent.putExtras(bundle);
            intent.setClass(handler.activity, ContactDoctorGroupListActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing group list and
            // brings that list forward, so no second copy is stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            handler.activity.startActivity(intent);
            handler.activity.finish();
        }
    }
}
