/*
 * Opens the chat screen for a tapped conversation in ChatAllHistoryFragment's list. The display
 * name is read from preferences, keyed by the conversation's user name. A missing name or a
 * conversation with the user's own chat id gives a toast and opens nothing. The intent extras
 * depend on the conversation type.
 */
package cn.telveno.patient.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.telveno.patient.activity.ChatActivity;
import cn.telveno.patient.application.BaseApplication;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.PreferenceUtils;

import com.easemob.chat.EMConversation;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final ChatAllHistoryFragment fragment;
    /**
     * The text shown in the toast when the tapped conversation is with the user's own chat id.
     */
    final String selfChatTip;

    HistoryItemClickListener(ChatAllHistoryFragment fragment, String selfChatTip) {
        this.fragment = fragment;
        this.selfChatTip = selfChatTip;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is used directly as the adapter index, so this list has no header
        // rows.
        EMConversation conversation = this.fragment.adapter.getItem(position);
        String userName = conversation.getUserName();
        String friendName = PreferenceUtils.getString(this.fragment.getActivity(), userName, "");
        // The name check comes first and applies to group conversations too, so a group without a
        // stored preference entry cannot be opened from here.
        if (TextUtils.isEmpty(friendName)) {
            AppUtils.showToast(this.fragment.getActivity(), "friendName为空");
        } else if (userName.equals(BaseApplication.getInstance().getHXId())) {
            Toast.makeText(this.fragment.getActivity(), this.selfChatTip, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this.fragment.getActivity(), ChatActivity.class);
            if (conversation.isGroup()) {
                // Chat rooms are sent as chatType 3 and other groups as chatType 2, with the
                // conversation name as "groupId" in both cases.
                if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                    intent.putExtra("chatType", 3);
                    intent.putExtra("groupId", userName);
                } else {
                    intent.putExtra("chatType", 2);
                    intent.putExtra("groupId", userName);
                }
            } else {
                // Single chats pass no chatType, only the peer's id and the stored display name.
                intent.putExtra("userId", userName);
                intent.putExtra("userName", friendName);
            }
            this.fragment.startActivity(intent);
        }
    }
}
