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

/**
 * Opens a chat from the history list. The tip text to show when the user taps their own
 * conversation is supplied by the caller.
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final ChatAllHistoryFragment fragment;
    final String selfChatTip;

    HistoryItemClickListener(ChatAllHistoryFragment paramChatAllHistoryFragment, String paramString) {
        this.fragment = paramChatAllHistoryFragment;
        this.selfChatTip = paramString;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        EMConversation localEMConversation = (EMConversation) this.fragment.adapter.getItem(paramInt);
        String str = localEMConversation.getUserName();
        // The display name is looked up in preferences keyed by the conversation's user name, so
        // conversations with unknown peers are blocked here.
        String friendName = PreferenceUtils.getString(this.fragment.getActivity(), str, "");
        if (TextUtils.isEmpty(friendName)) {
            AppUtils.showToast(this.fragment.getActivity(), "friendName为空");
        } else if (str.equals(BaseApplication.getInstance().getHXId())) {
            Toast.makeText(this.fragment.getActivity(), this.selfChatTip, Toast.LENGTH_SHORT).show();
        } else {
            Intent localIntent = new Intent(this.fragment.getActivity(), ChatActivity.class);
            // Chat type 3 is a chat room and 2 is any other group; both pass the id as groupId,
            // while one-to-one chats pass userId and userName.
            if (localEMConversation.isGroup()) {
                if (localEMConversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                    localIntent.putExtra("chatType", 3);
                    localIntent.putExtra("groupId", str);
                } else {
                    localIntent.putExtra("chatType", 2);
                    localIntent.putExtra("groupId", str);
                }
            } else {
                localIntent.putExtra("userId", str);
                localIntent.putExtra("userName", friendName);
            }
            this.fragment.startActivity(localIntent);
        }
    }
}
