/*
 * Handles chat-group events for HomeActivity. An invitation to a group already in the local group
 * list starts a server request chain that continues in GroupInvitationResponseListener. Join
 * applications become InviteMessage records. An accepted application becomes a locally saved group
 * message with an alert. Removals, destruction and acceptance post SafeHomeRefreshRunnable to the
 * UI thread. Accepted or declined invitations and declined applications are ignored.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.R;
import android.text.TextUtils;
import android.util.Log;

import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.ContactDoctorGroupAddResult;
import cn.telveno.patient.entity.InviteMessage;
import cn.telveno.patient.manager.HXSDKHelper;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

import com.easemob.EMGroupChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class HomeGroupChangeListener implements EMGroupChangeListener {
   final HomeActivity homeActivity;

   public HomeGroupChangeListener(HomeActivity homeActivity) {
      this.homeActivity = homeActivity;
   }

   public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
      List groups = EMGroupManager.getInstance().getAllGroups();
      Iterator iterator = groups.iterator();

      boolean groupKnown;
      // Linear search of the locally known groups. groupKnown becomes true on the first id match
      // and false when the list runs out, so an invitation to a group not yet in the local list
      // does nothing.
      do {
         if(!iterator.hasNext()) {
            groupKnown = false;
            break;
         }

         EMGroup group = (EMGroup)iterator.next();
         String localGroupId = group.getGroupId();
         boolean sameGroup = localGroupId.equals(groupId);
         if(sameGroup) {
            groupKnown = true;
            break;
         }
      } while(true);

      // Register with the server only for locally known groups and invitations from other users
      if(groupKnown) {
         RequestParams params = new RequestParams();
         String accessToken = AppUtils.getString("accessToken");
         String openId = AppUtils.getString("openId");
         String easemobUserName = AppUtils.getString("easemobUserName");
         // Checks run in order: a missing openId or accessToken shows a toast and sends nothing,
         // and an invitation sent from the user's own chat account is skipped without a message.
         if(TextUtils.isEmpty(openId)) {
            AppUtils.showToast("openid为空");
         } else if(TextUtils.isEmpty(accessToken)) {
            AppUtils.showToast("accessToken为空");
         } else if(!TextUtils.equals(easemobUserName, inviter)) {
            // Credentials travel as query parameters, and the same RequestParams object is handed
            // on so the members request reuses them.
            params.addQueryStringParameter("accessToken", accessToken);
            params.addQueryStringParameter("openId", openId);
            HttpMethod method = HttpMethod.POST;
            StringBuilder urlBuilder = new StringBuilder();
            String baseUrl = ApiUrls.gclubGetUrl;
            // Example: group id 1001 gives gclubGetUrl + "/1001"; the response is parsed as
            // ContactDoctorGroupAddResult.
            String url = urlBuilder.append(baseUrl).append("/").append(groupId).toString();
            GroupInvitationResponseListener listener = new GroupInvitationResponseListener(this, params, inviter, groupId, groupName);
            HttpManager.requestData(method, url, params, ContactDoctorGroupAddResult.class, listener);
         }
      }

   }

   public void onInvitationAccpted(String groupId, String invitee, String reason) {
   }

   public void onInvitationDeclined(String groupId, String invitee, String reason) {
   }

   public void onUserRemoved(String groupId, String groupName) {
      this.homeActivity.runOnUiThread(new SafeHomeRefreshRunnable(this));
   }

   public void onGroupDestroy(String groupId, String groupName) {
      this.homeActivity.runOnUiThread(new SafeHomeRefreshRunnable(this));
   }

   public void onApplicationReceived(String groupId, String groupName, String applicant, String reason) {
      // The application becomes a BEAPPLYED invite record carrying the group id and name, which
      // separates it from friend invitations, whose group id is null.
      InviteMessage message = new InviteMessage();
      message.setFrom(applicant);
      message.setTime(System.currentTimeMillis());
      message.setGroupId(groupId);
      message.setGroupName(groupName);
      message.setReason(reason);
      Log.d("HomeActivity", applicant + " 申请加入群聊：" + groupName);
      message.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
      this.homeActivity.notifyNewInviteMessage(message);
   }

   public void onApplicationAccept(String groupId, String groupName, String accepter) {
      String acceptedText = this.homeActivity.getResources().getString(R.string.Agreed_to_your_group_chat_application);
      // Builds an incoming group text message from the accepter to the group, so the acceptance
      // appears in that group's conversation; a random UUID gives it its own message id.
      EMMessage message = EMMessage.createReceiveMessage(Type.TXT);
      message.setChatType(ChatType.GroupChat);
      message.setFrom(accepter);
      message.setTo(groupId);
      message.setMsgId(UUID.randomUUID().toString());
      TextMessageBody body = new TextMessageBody(accepter + " " + acceptedText);
      message.addBody(body);
      // The message is saved before the alert plays and before the refresh is posted, so the
      // refreshed views can already include it.
      EMChatManager.getInstance().saveMessage(message);
      HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(message);
      this.homeActivity.runOnUiThread(new SafeHomeRefreshRunnable(this));
   }

   public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
   }
}
