package cn.telveno.patient.holder;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingDialog;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Confirm action that deletes this row's group on the server.
 */
class ContactListHolder$1
  implements DialogInterface.OnClickListener
{
	String groupId;
	final ContactListHolder holder;
  ContactListHolder$1(ContactListHolder paramContactListHolder)
  {
	  this.holder = paramContactListHolder;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
	  	// The dialog is shown before the credential checks, so an early return leaves it open.
	  	holder.loadingDialog = new LoadingDialog((Activity)holder.context);
		holder.loadingDialog.show();
		String accessToken = AppUtils.getString("accessToken");
		String openId = AppUtils.getString("openId");
		if (TextUtils.isEmpty(openId)) {
			AppUtils.showToast("openid为空");
			return;
		}
		if (TextUtils.isEmpty(accessToken)) {
			AppUtils.showToast("accessToken为空");
			return;
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("accessToken", accessToken);
		params.addQueryStringParameter("openId", openId);
		groupId = holder.data.id;
		Log.i("info", "-----3------" + ApiUrls.fgroupDelUrl + "/" + groupId);
		// The group id is appended as a path segment, not sent as a parameter.
		HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.fgroupDelUrl+"/"+groupId, params, CodeInfo.class, new DeleteGroupResponseListener(this));
  }
}
