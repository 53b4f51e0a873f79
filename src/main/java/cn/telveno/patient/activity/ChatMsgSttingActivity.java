/*
 * Shows and edits the settings of one Easemob group chat: its name, member count and a grid of
 * members, all read from the local ContactDao using the group id passed in the intent. Each change
 * goes through another screen started for a result: the rename screen, AlertDialog confirmations
 * or the member picker. onActivityResult then acts on the result code. Codes 50 and 10 remove a
 * user through the same HTTP remove call, 20 and 70 post a group-change text message carrying JSON
 * attributes, and 30 clears the local conversation. The nested listeners change the grid adapter
 * and reach back into this activity through adapter.activity.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.contact.ContactDao;
import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.entity.ContactDoctorGroupAddBean;
import cn.telveno.patient.entity.GroupMember;
import cn.telveno.patient.entity.MDTGroupChatChangeType;
import cn.telveno.patient.entity.MDTMessageBodyType;
import cn.telveno.patient.entity.NewGroupMember;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.LogUtils;
import cn.telveno.patient.view.MyGridView;
import cn.telveno.patient.view.LoadingDialog;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.EMLog;
import com.easemob.util.NetUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群组详情页面
 */
public class ChatMsgSttingActivity extends Activity  implements View.OnClickListener  {

    private RelativeLayout backLayout, groupNameLayout;
    private ImageView avatarView;
    private TextView groupNameText;
    private MyGridView memberGrid;
    private TextView memberCountText;
    private RelativeLayout clearHistoryLayout;
    private Button quitButton;
    /**
     * Set in onCreate to the most recently created instance, so code outside this class can reach
     * the open settings screen.
     */
    public static ChatMsgSttingActivity activeInstance;
    private EMConversation conversation;
    /**
     * Local record of the group, found by its Easemob id. Its id field, not the Easemob id, keys
     * the member queries, and owner is compared with Easemob user names.
     */
    ContactDoctorGroupAddBean group;
    ContactDao dataManager;
    /**
     * Members shown in the grid; also passed whole to the member picker as the already selected
     * members.
     */
    List<GroupMember> members;
    LoadingDialog loadingDialog;
    MemberGridAdapter memberAdapter;
    /**
     * Easemob group id from the "groupId" extra; used in the remove URL, as the chat message
     * receipt and when clearing history.
     */
    String groupId;
    /**
     * Current user's Easemob user name, compared with group.owner for rename rights and passed as
     * the member to remove on quit.
     */
    String currentUserName;
    //当前登陆用户身份(doctor,patient)
    private String userRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_msg_stting);
        groupId = getIntent().getStringExtra("groupId");
        activeInstance = this;
        initViews();
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        groupNameLayout = (RelativeLayout) findViewById(R.id.rl_group_name);
        avatarView = (ImageView) findViewById(cn.telveno.patient.R.id.iv_group_avatar);
        groupNameText = (TextView) findViewById(cn.telveno.patient.R.id.tv_group_name);
        memberGrid = (MyGridView) findViewById(R.id.gridview);
        memberCountText = (TextView) findViewById(R.id.tv_participants_count);
        clearHistoryLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        quitButton = (Button) findViewById(R.id.btn_exit_grp);

        bindListeners();

        dataManager = new ContactDao(this);
        currentUserName = AppUtils.getString("easemobUserName");
        // Runs last because it writes into the text views found above and queries the DAO created
        // just before.
        loadGroupData();
    }

    /**
     * If groupId is empty or no group is stored for it, the labels stay unchanged and the adapter
     * is still created, but with members still null.
     */
    private void loadGroupData() {
        if (!TextUtils.isEmpty(groupId)) {
            group = dataManager.getGroupByEasemobId(groupId);
            if (group != null) {
                //获取当前用户的角色
                userRole = resolveRole(group);
                // userRole must be resolved first because the member query is filtered by it.
                members = dataManager.getGroupMembers(group.id, userRole);

                groupNameText.setText(group.name);
                memberCountText.setText(group.memberCount);
            }
        }
        memberAdapter = new MemberGridAdapter(ChatMsgSttingActivity.this, this, R.layout.item_gview_grp_member,
                members);
        memberGrid.setAdapter(memberAdapter);

    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        groupNameLayout.setOnClickListener(this);
        clearHistoryLayout.setOnClickListener(this);
        quitButton.setOnClickListener(this);
        memberGrid.setOnTouchListener(new MemberGridTouchListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://返回
                // Result code 3 is set before finishing so the caller receives it.
                setResult(3);
                finish();
                break;
            case R.id.rl_group_name://群组名称
                if (!TextUtils.isEmpty(groupId) && group != null) {
                    //判断群主是不是当前登陆用户
                    if (TextUtils.equals(currentUserName, group.owner)) {
                            Intent intent = new Intent(this, UpdateGroupNameActivity.class);
                            intent.putExtra("groupid", groupId);
                            startActivityForResult(intent, 50);
                    }
                }
                break;
            case R.id.rl_layout://清空聊天记录
                showClearHistoryDialog();
                break;
            case R.id.btn_exit_grp://退出群聊
                // Confirmation flagged quit=true that carries the current user's name as
                // easeonobid. The result-50 branch of onActivityResult reads that name and removes
                // it from the group.
                Intent quitIntent = new Intent(this, AlertDialog.class)
                        .putExtra("activityName", "ChatMsgSttingActivity")
                        .putExtra("titleIsCancel", true).putExtra("msg", "真的要退出？？？").putExtra("cancel", true)
                        .putExtra("easeonobid", currentUserName)
                        .putExtra("quit", true);
                startActivityForResult(quitIntent, 100);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新群成员列表
     */
    final void refreshMembers() {
        memberAdapter.clear();
        List<GroupMember> list = dataManager.getGroupMembers(group.id, userRole);
        memberAdapter.addAll(list);
        memberAdapter.deleteMode = true;
        memberAdapter.notifyDataSetChanged();

        if (list != null) {
            memberCountText.setText(list.size() + "");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 50) {
            RequestParams params = new RequestParams();
            String easeonobid = data.getStringExtra("easeonobid");
            String token = AppUtils.getString("accessToken");
            String openId = AppUtils.getString("openId");
            // All three values are checked before the loading dialog is created, so an early
            // return leaves no dialog open.
            if (TextUtils.isEmpty(easeonobid)) {
                AppUtils.showToast("群组成员为空");
                return;
            }
            if (TextUtils.isEmpty(openId)) {
                AppUtils.showToast("openid为空");
                return;
            }
            if (TextUtils.isEmpty(token)) {
                AppUtils.showToast("accessToken为空");
                return;
            }
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
            params.addQueryStringParameter("accessToken", token);
            params.addQueryStringParameter("openId", openId);
            params.addBodyParameter("member", easeonobid);

            // Removal is a POST to the remove endpoint, with the group id in the path and the user
            // name as the "member" body field; the callback is given the removed name.
            String url = ApiUrls.gclubRemoveUrl + "/" + groupId;

            HttpManager.requestData(HttpRequest.HttpMethod.POST, url, params, CodeInfo.class,
                    new QuitGroupCallback(this, easeonobid));

        } else if (resultCode == 20) {
            //群组名称修改
            String newGroupName = data.getStringExtra("updateGroupName");
            groupNameText.setText(newGroupName);
            //发送消息
            sendGroupNameChangeMessage(groupId, newGroupName);

        } else if (resultCode == 30) {
            // 清空聊天记录
            EMChatManager.getInstance().clearConversation(groupId);
            Toast.makeText(this, "聊天记录已成功删除", Toast.LENGTH_SHORT).show();

        } else if (resultCode == 70) {
            //群组添加成员
            //刷新已加群的人
            members.clear();
            // members is cleared and refilled in place, so the same list object that was passed to
            // the adapter gets the new contents. The new size is saved as the group's member
            // count, keyed by the Easemob id, and shown in the label.
            List<GroupMember> groupMembers = dataManager.getGroupMembers(group.id, userRole);
            members.addAll(groupMembers);
            dataManager.updateGroupMemberCount(groupId, "" + members.size());
            memberCountText.setText(members.size() + "");
            memberAdapter.notifyDataSetChanged();

            // The picker may return the added members under "addnewmember"; only when it does is
            // an invitation notice posted to the group.
            NewGroupMember addedMembers = (NewGroupMember) data.getSerializableExtra("addnewmember");
            if (addedMembers != null) {
                sendAddMembersMessage(groupId, addedMembers);
            }

        } else if (resultCode == 10) {

            RequestParams params = new RequestParams();
            String token = AppUtils.getString("accessToken");
            String openId = AppUtils.getString("openId");
            // id is only checked for emptiness; the request itself uses this activity's groupId.
            String id = data.getStringExtra("id");
            String easeonobid = data.getStringExtra("easeonobid");

            if (TextUtils.isEmpty(id)) {
                AppUtils.showToast("群组id为空");
                return;
            }
            if (TextUtils.isEmpty(easeonobid)) {
                AppUtils.showToast("群组成员为空");
                return;
            }
            if (TextUtils.isEmpty(openId)) {
                AppUtils.showToast("openid为空");
                return;
            }
            if (TextUtils.isEmpty(token)) {
                AppUtils.showToast("accessToken为空");
                return;
            }
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
            params.addQueryStringParameter("accessToken", token);
            params.addQueryStringParameter("openId", openId);
            params.addBodyParameter("member", easeonobid);

            // Same remove call as result 50, but for the member chosen in delete mode.
            String url = ApiUrls.gclubRemoveUrl + "/" + groupId;
            HttpManager.requestData(HttpRequest.HttpMethod.POST, url, params, CodeInfo.class,
                    new RemoveMemberCallback(this, easeonobid));

        }
    }

    //删除所有聊天记录弹窗
    public void showClearHistoryDialog() {
        String confirmMessage = getResources().getString(R.string.sure_to_empty_this_conversation);
        // Request code 30; the result-30 branch of onActivityResult clears the conversation.
        startActivityForResult(
                new Intent(this, AlertDialog.class).putExtra("activityName", "ChatMsgSttingActivity")
                        .putExtra("titleIsCancel", true).putExtra("msg", confirmMessage)
                        .putExtra("cancel", true), 30);
    }

    /**
     * Joins the user names of the added doctors and then the patients with commas. For example,
     * doctors [A] and patients [B, C] give "A,B,C", and no names gives an empty string.
     * addNewMembers itself must be non-null.
     */
    private String buildMemberNames(NewGroupMember groupMember) {
        StringBuilder names = new StringBuilder();
        if (groupMember.addNewMembers.doctors != null && groupMember.addNewMembers.doctors.size() > 0) {
            for (int i = 0; i < groupMember.addNewMembers.doctors.size(); i++) {
                names.append(groupMember.addNewMembers.doctors.get(i).userName + ",");
            }
        }
        if (groupMember.addNewMembers.patients != null && groupMember.addNewMembers.patients.size() > 0) {
            for (int j = 0; j < groupMember.addNewMembers.patients.size(); j++) {
                names.append(groupMember.addNewMembers.patients.get(j).userName + ",");
            }
        }
        // The last character is deleted only when something was appended, because deleteCharAt on
        // an empty builder would throw.
        if (!TextUtils.isEmpty(names.toString())) {
            names.deleteCharAt(names.length() - 1);
        }
        return names.toString();
    }

    /**
     * Posts a group text message announcing the rename. The readable text names the sender, and
     * the new name travels as JSON {"groupChatNewName": name} in the mdtGroupChatChange attribute,
     * with the change type set to name.
     */
    private void sendGroupNameChangeMessage(String groupId, String groupChatNewName) {
        String easemobUserName = AppUtils.getString("easemobUserName");
        String userName = AppUtils.getString("userName");

        conversation = EMChatManager.getInstance().getConversationByType(groupId, EMConversation.EMConversationType.GroupChat);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        TextMessageBody body = new TextMessageBody(userName + "修改了群名称");
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.addBody(body);
        // The receipt is the group id, which addresses the message to the whole group chat.
        message.setReceipt(groupId);

        Map<String, String> postGroupNameChangeBody = new HashMap<>();
        postGroupNameChangeBody.put("groupChatNewName", groupChatNewName);

        String dataToJson = new Gson().toJson(postGroupNameChangeBody);

        message.setAttribute("mdtGroupChatChange", dataToJson);
        message.setAttribute("mdtMessageBodyType", MDTMessageBodyType.GROUPCHANGE.getValue());

        message.setAttribute("mdtSenderId", easemobUserName);
        message.setAttribute("mdtSender", userName);
        message.setAttribute("mdtGroupChatEasemobId", groupId);
        message.setAttribute("mdtGroupChatChangeType", MDTGroupChatChangeType.MDTXGroupChatChangeTypeName.getValue());

        // The message is added to the local conversation before sending, so the notice appears in
        // this device's history.
        conversation.addMessage(message);
        EMChatManager.getInstance().sendMessage(message, new GroupNameSendListener(this));
    }

    /**
     * Same message shape as the rename notice, except that mdtGroupChatChange holds the whole
     * NewGroupMember as JSON and the change type is add-members. It reuses GroupNameSendListener
     * as its callback.
     */
    private void sendAddMembersMessage(String groupId, NewGroupMember groupMember) {
        String easemobUserName = AppUtils.getString("easemobUserName");
        String userName = AppUtils.getString("userName");

        conversation = EMChatManager.getInstance().getConversationByType(groupId, EMConversation.EMConversationType.GroupChat);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        TextMessageBody body = new TextMessageBody(userName + "邀请了新的成员:" + buildMemberNames(groupMember));
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.addBody(body);
        message.setReceipt(groupId);
        message.setAttribute("mdtGroupChatChange", new Gson().toJson(groupMember));
        message.setAttribute("mdtMessageBodyType", MDTMessageBodyType.GROUPCHANGE.getValue());

        message.setAttribute("mdtSenderId", easemobUserName);
        message.setAttribute("mdtSender", userName);
        message.setAttribute("mdtGroupChatEasemobId", groupId);
        message.setAttribute("mdtGroupChatChangeType", MDTGroupChatChangeType.MDTXGroupChatChangeTypeAddMembers.getValue());

        conversation.addMessage(message);
        EMChatManager.getInstance().sendMessage(message, new GroupNameSendListener(this));
    }

    /**
     * 获取当前用户在群聊中的角色
     */
    private String resolveRole(ContactDoctorGroupAddBean chatGroup) {
        String role = "";
        //判断当前用户是不是群主
        if (TextUtils.equals(AppUtils.getString("easemobUserName"), chatGroup.owner)) {
            role = "patient";
        } else {
            //判断成员是否医生
            role = dataManager.getDoctorUserName(chatGroup.owner);

            if (TextUtils.isEmpty(role)) {
                //判断成员是否患者
                role = dataManager.getPatientUserName(chatGroup.owner);
                if (!TextUtils.isEmpty(role)) {
                    role = "patient";
                }
            } else {
                role = "doctor";
            }
        }
        if (TextUtils.isEmpty(role)) {
            role = dataManager.getGroupMemberType(chatGroup.id, chatGroup.owner);
        }
        return role;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Switches the grid adapter into delete mode and redraws it, logging the message it was built
     * with.
     */
    static class EnterDeleteModeListener implements View.OnClickListener {

        EnterDeleteModeListener( final MemberGridAdapter adapter, final String message ) {
            this.adapter = adapter;
            this.message = message;
        }

        @Override
        public void onClick( final View view ) {
            LogUtils.log( message );
            adapter.deleteMode = true;
            adapter.notifyDataSetChanged();
        }

        final MemberGridAdapter adapter;
        final String message;

    }

    /**
     * Opens the member picker in add mode with the current members and the group under request
     * code 70. Its result-70 reply refreshes the grid and posts the invitation notice.
     */
    static class AddMemberClickListener implements View.OnClickListener {

        AddMemberClickListener( final MemberGridAdapter adapter ) {
            this.adapter = adapter;
        }

        @Override
        public void onClick( final View v ) {
            // 进入选人页面
            final Intent intent = new Intent( adapter.activity, ContactDoctorGroupAddActivity.class );
            intent.putExtra( "addmember", true );
            // The cast needs members to be a Serializable list at runtime; otherwise it throws
            // ClassCastException.
            intent.putExtra( "selectedmems", ( Serializable ) adapter.activity.members );
            final Bundle extras = new Bundle();
            extras.putSerializable( "group", adapter.activity.group );
            intent.putExtras( extras );
            adapter.activity.startActivityForResult( intent, 70 );
        }

        final MemberGridAdapter adapter;

    }

    /**
     * Handles a click on one member; outside delete mode the click is ignored.
     */
    static class DeleteMemberClickListener implements View.OnClickListener {

        DeleteMemberClickListener( final MemberGridAdapter adapter, final GroupMember member, final String message, final String userName ) {
            this.adapter = adapter;
            this.member = member;
            this.message = message;
            this.userName = userName;
        }

        @Override
        public void onClick( final View v ) {
            if ( adapter.deleteMode ) {
                // The owner cannot be removed, so an alert with the given message is shown
                // instead. The network is checked next, and a confirmation is asked only after
                // both checks pass.
                if ( TextUtils.equals( member.easonobid, adapter.activity.group.owner ) ) {
                    adapter.activity.startActivity( new Intent( adapter.activity, AlertDialog.class ).putExtra( "msg", message ) );
                } else if ( !NetUtils.hasNetwork( adapter.activity.getApplicationContext() ) ) {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText( adapter.activity.getApplicationContext(), adapter.activity.getString( R.string.network_unavailable ), 0 ).show();
                } else {
                    EMLog.d( "group", "remove user from group:" + userName );
                    showConfirmDialog( member.easonobid, member.groupid );
                }
            }
        }

        /**
         * Confirm dialog for deleting a member. It passes easeonobid and id back, under request 10 and
         * with the "delgroup" flag set.
         */
        protected void showConfirmDialog( final String easeonobid, final String groupid ) {

            adapter.activity.startActivityForResult( new Intent( adapter.activity, AlertDialog.class ).putExtra( "activityName", "ChatMsgSttingActivity" ).putExtra( "titleIsCancel", true ).putExtra( "msg", "确认删除群组成员" ).putExtra( "cancel", true ).putExtra( "easeonobid", easeonobid ).putExtra( "id", groupid ).putExtra( "delgroup", true ),
                    10 );
        }

        final MemberGridAdapter adapter;
        final GroupMember member;
        final String message;
        final String userName;

    }
}
