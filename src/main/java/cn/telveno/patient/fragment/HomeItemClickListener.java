package cn.telveno.patient.fragment;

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

/**
 * Handles taps on the home list: two fixed entry rows, then conversations.
 */
class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment fragment;
    /**
     * Keeps the last tapped conversation between calls.
     */
    private EMConversation selectedConversation;

    HomeItemClickListener(HomeFragment paramHomeFragment) {
        this.fragment = paramHomeFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        String str1 = this.fragment.getResources().getString(2131230833);
        // The fixed entries are positions 1 and 2 and work only after loading; position 0 does
        // nothing.
        if ((this.fragment.loaded) && (-1 + paramInt == 0)) {
            Intent localIntent = new Intent(this.fragment.context, UseNotebookActivity.class);
            this.fragment.startActivity(localIntent);
        } else if ((this.fragment.loaded) && (-1 + paramInt == 1)) {
            Intent localIntent = new Intent(this.fragment.context, JKYTeamActivity.class);
            this.fragment.startActivity(localIntent);
        } else if (paramInt >= 3) {
            // Conversation rows start after the three header rows
            this.selectedConversation = this.fragment.adapter.getItem(paramInt - 3);
            String str2 = this.selectedConversation.getUserName();
            String str3;
            // Group names come from the database; contact names come from preferences keyed by
            // user name.
            if (this.selectedConversation.isGroup())
                str3 = this.fragment.dbHelper.getGroupName(str2);
            else
                str3 = PreferenceUtils.getString(this.fragment.getActivity(), str2, "");
            // The empty-name check comes first, so an unnamed conversation never reaches the self
            // check.
            if (TextUtils.isEmpty(str3)) {
                AppUtils.showToast(this.fragment.getActivity(), "friendName为空");
            } else if (str2.equals(BaseApplication.getInstance().getHXId())) {
                Toast.makeText(this.fragment.getActivity(), str1, Toast.LENGTH_LONG).show();
            } else {
                Intent localIntent2 = new Intent(this.fragment.getActivity(), ChatActivity.class);
                // Chat rooms use chat type 3 and other groups type 2; single chats pass userId and
                // userName.
                if (this.selectedConversation.isGroup()) {
                    if (this.selectedConversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                        localIntent2.putExtra("chatType", 3);
                        localIntent2.putExtra("groupId", str2);
                    } else {
                        localIntent2.putExtra("chatType", 2);
                        localIntent2.putExtra("groupId", str2);
                    }
                } else {
                    localIntent2.putExtra("userId", str2);
                    localIntent2.putExtra("userName", str3);
                }
                this.fragment.startActivity(localIntent2);
            }
        }
    }
}
