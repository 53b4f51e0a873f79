/*
 * Second step of joining a group the user was invited to. It receives the server's answer to the
 * group lookup and, on success, posts to the members endpoint for the returned chat group id. The
 * same query parameters are reused, and the follow-up response goes to
 * InvitedGroupMembersResponseListener, which receives this object and the returned data.
 */
package cn.telveno.patient.activity;

import android.text.TextUtils;

import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.ContactDoctorGroupAddBean;
import cn.telveno.patient.entity.ContactDoctorGroupAddResult;
import cn.telveno.patient.entity.GroupToMembers;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

class GroupInvitationResponseListener implements IHttpResponseListener {
   final HomeGroupChangeListener groupListener;
   final RequestParams requestParams;
   /**
    * Inviter, group id and group name are not read here; they are kept for the follow-up listener,
    * which holds this instance.
    */
   final String inviterName;
   final String groupId;
   final String groupName;

   GroupInvitationResponseListener(HomeGroupChangeListener listener, RequestParams params, String inviterName, String groupId, String groupName) {
      this.groupListener = listener;
      this.requestParams = params;
      this.inviterName = inviterName;
      this.groupId = groupId;
      this.groupName = groupName;
   }

   public void SucceedParseBean(Object result) {
      this.handleAddResult((ContactDoctorGroupAddResult)result);
   }

   public void handleAddResult(ContactDoctorGroupAddResult result) {
      if(TextUtils.equals(result.code, "0")) {
         ContactDoctorGroupAddBean data = result.data;
         HttpMethod method = HttpMethod.POST;
         StringBuilder urlBuilder = new StringBuilder();
         String baseUrl = ApiUrls.gclubMembersUrl;
         // The URL is gclubMembersUrl plus "/" plus the returned easemobId; for example, an
         // easemobId of 42 gives gclubMembersUrl + "/42".
         String url = urlBuilder.append(baseUrl).append("/").append(data.easemobId).toString();
         RequestParams params = this.requestParams;
         InvitedGroupMembersResponseListener listener = new InvitedGroupMembersResponseListener(this, data);
         HttpManager.requestData(method, url, params, GroupToMembers.class, listener);
      } else {
         // A non-zero code stops the chain and shows the server message over the home activity.
         AppUtils.showToast(this.groupListener.homeActivity, result.info);
      }

   }

   public void FailedParseBean(String error) {
   }
}
