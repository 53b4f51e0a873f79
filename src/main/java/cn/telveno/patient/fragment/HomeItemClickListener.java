/*
 * Routes taps on HomeFragment's list, whose first three rows come before the conversations. Once
 * the fragment is loaded, row 1 opens the notebook screen and row 2 the team screen. Rows from 3
 * on open a chat for the conversation at position minus 3. Row 0, and rows 1 and 2 before loading,
 * do nothing. A conversation without a display name or with the user's own chat id gives a toast
 * instead of a chat.
 */
package cn.telveno.patient.fragment;

import cn.telveno.patient.R;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.telveno.patient.activity.ChatActivity;
import cn.telveno.patient.activity.JKYTeamActivity;
import cn.telveno.patient.activity.UseNotebookActivity;
import cn.telveno.patient.application.BaseApplication;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.PreferenceUtils;

import com.easemob.chat.EMConversation;

class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment fragment;
    /**
     * Holds the last tapped conversation; it is only read inside the same click.
     */
    private EMConversation selectedConversation;

    HomeItemClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String selfChatTip = this.fragment.getResources().getString(R.string.Cant_chat_with_yourself);
        // -1 + position == 0 is position 1; the next branch matches position 2.
        if ((this.fragment.loaded) && (-1 + position == 0)) {
            Intent intent = new Intent(this.fragment.context, UseNotebookActivity.class);
            this.fragment.startActivity(intent);
        } else if ((this.fragment.loaded) && (-1 + position == 1)) {
            Intent intent = new Intent(this.fragment.context, JKYTeamActivity.class);
            this.fragment.startActivity(intent);
        } else if (position >= 3) {
            // Conversation rows start after the three header rows
            this.selectedConversation = this.fragment.adapter.getItem(position - 3);
            // For example, a tap on position 5 opens the adapter item at index 2.
            String userName = this.selectedConversation.getUserName();
            String displayName;
            // Group names come from the local database and single-chat names from preferences
            // keyed by user name; either one empty blocks the chat.
            if (this.selectedConversation.isGroup())
                displayName = this.fragment.dbHelper.getGroupName(userName);
            else
                displayName = PreferenceUtils.getString(this.fragment.getActivity(), userName, "");
            if (TextUtils.isEmpty(displayName)) {
                AppUtils.showToast(this.fragment.getActivity(), "friendName为空");
            } else if (userName.equals(BaseApplication.getInstance().getHXId())) {
                Toast.makeText(this.fragment.getActivity(), selfChatTip, Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(this.fragment.getActivity(), ChatActivity.class);
                // Chat rooms get chatType 3 and other groups chatType 2, with the conversation
                // name as "groupId"; single chats pass the peer id and display name instead.
                if (this.selectedConversation.isGroup()) {
                    if (this.selectedConversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                        intent.putExtra("chatType", 3);
                        intent.putExtra("groupId", userName);
                    } else {
                        intent.putExtra("chatType", 2);
                        intent.putExtra("groupId", userName);
                    }
                } else {
                    intent.putExtra("userId", userName);
                    intent.putExtra("userName", displayName);
                }
                this.fragment.startActivity(intent);
            }
        }
    }
}
