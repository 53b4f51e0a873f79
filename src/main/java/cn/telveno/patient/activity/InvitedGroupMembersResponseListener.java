/*
 * Second step after accepting a group invitation: parent supplies the group id, the group name and
 * the inviter, and bean supplies the group record. On a "0" reply the members are written through
 * groupMessageDao and the inviter's name in the group is looked up. Unless an identical tip
 * already exists, a local text message is then saved into the group conversation, the alert plays,
 * and a refresh task runs on the UI thread.
 */
package cn.telveno.patient.activity;

import android.text.TextUtils;
import android.widget.Toast;

import cn.telveno.patient.R;
import cn.telveno.patient.entity.ContactDoctorGroupAddBean;
import cn.telveno.patient.entity.DoctorDBInfo;
import cn.telveno.patient.entity.GroupToMembers;
import cn.telveno.patient.entity.PatientDBInfo;
import cn.telveno.patient.manager.HXSDKHelper;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.PreferenceUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Handles the member list fetched after joining a group: stores the members and posts a one-time
 * local tip message into the group conversation.
 */
class InvitedGroupMembersResponseListener implements HttpManager.IHttpResponseListener {
    /**
     * Source of the group id, group name and inviter name, and the path to the home activity.
     */
    final GroupInvitationResponseListener parent;
    /**
     * The group record saved with the members; its id is also used for the name lookup.
     */
    final ContactDoctorGroupAddBean bean;

    InvitedGroupMembersResponseListener(GroupInvitationResponseListener parent, ContactDoctorGroupAddBean bean) {
        this.parent = parent;
        this.bean = bean;
    }

    @Override
    public void SucceedParseBean(Object response) {
        // The cast assumes the request asked for GroupToMembers; any other type throws
        // ClassCastException.
        GroupToMembers members = (GroupToMembers) response;
        handleGroupMembers(members);
    }

    /**
     * A failed request is ignored: no members are stored and no tip is posted.
     */
    @Override
    public void FailedParseBean(String msg) {
    }

    /**
     * Public, so member data can be handled directly as well as from SucceedParseBean; members
     * must be non-null.
     */
    public void handleGroupMembers(GroupToMembers members) {

        // Only code "0" is handled as success; any other code shows the server's info text and
        // stores nothing.
        if (TextUtils.equals(members.code, "0")) {
            List<DoctorDBInfo> doctors = members.data.doctorMembers;
            List<PatientDBInfo> patients = members.data.patientMembers;

            // Members are saved before the name lookup below, so getMemberName can find the
            // inviter in the just-stored list.
            parent.groupListener.homeActivity.groupMessageDao.replaceGroupWithMembers(true, bean, doctors, patients);

            String username = parent.groupListener.homeActivity.groupMessageDao.getGroupMemberName(bean.id, parent.inviterName);
            String msg = parent.groupListener.homeActivity.getResources().getString(R.string.tip_on_list_with_yourself);

            // skip if the same tip is already in the conversation
            EMConversation conversation = EMChatManager.getInstance().getConversationByType(parent.groupId, EMConversation.EMConversationType.GroupChat);
            // The tip text is the inviter's name followed by the resource string; a message with
            // exactly that text means the tip was already posted, so none is added twice.
            boolean returnMsg = false;
            if (conversation != null) {
                // Every message of the conversation is scanned; when no conversation exists yet
                // there is nothing to match.
                Iterator<EMMessage> iterator = conversation.getAllMessages().iterator();
                while (iterator.hasNext()) {
                    EMMessage message = iterator.next();
                    // Only text messages can match; image, voice and other bodies are skipped.
                    if (message.getBody() != null && message.getBody() instanceof TextMessageBody) {
                        TextMessageBody messageBody = (TextMessageBody) message.getBody();
                        String messageText = messageBody.getMessage();
                        if (TextUtils.equals(username + msg, messageText)) {
                            returnMsg = true;
                            break;
                        }
                    }
                }
            }

            if (returnMsg)
                return;

            // Created as a received message so it shows as coming from the inviter; a random UUID
            // gives each local message a distinct id.
            final EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.setChatType(EMMessage.ChatType.GroupChat);
            message.setFrom(parent.inviterName);
            message.setTo(parent.groupId);
            message.setMsgId(UUID.randomUUID().toString());

            // The group name is stored under the group id as key.
            PreferenceUtils.putString(parent.groupListener.homeActivity, parent.groupId, parent.groupName);

            TextMessageBody txtBody = new TextMessageBody(username + msg);
            message.addBody(txtBody);

            // Stored in the local chat store; this method makes no send call.
            EMChatManager.getInstance().saveMessage(message);
            // The notifier gets the message so it plays the alert for it, as it would for an
            // incoming message.
            HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(message);

            // The task gets this listener so it can reach the group and the home activity through
            // parent.
            final Runnable task = new GroupConversationRefreshTask(this);

            // Saving runs on the response thread; the unread count and message list are refreshed
            // on the UI thread.
            parent.groupListener.homeActivity.runOnUiThread(task);
        } else {
            Toast.makeText(parent.groupListener.homeActivity, members.info, Toast.LENGTH_SHORT).show();
        }
    }
}
