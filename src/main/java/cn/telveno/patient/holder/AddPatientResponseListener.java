/*
 * Handles the reply to AddPatientHolder's friend request. A parse failure or code "1" shows a
 * message, re-enables the add button and leaves the user on the current screen. Any other code
 * shows a message if it is "0", "2" or "3". It then closes an active HomeActivity, starts a new
 * one with the ContactFragment extra, and finishes both the holder's activity and
 * AddFriendActivity.current.
 */
package cn.telveno.patient.holder;

import android.app.Activity;
import android.content.Intent;

import cn.telveno.patient.activity.AddFriendActivity;
import cn.telveno.patient.activity.HomeActivity;
import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

class AddPatientResponseListener  implements  HttpManager.IHttpResponseListener
{
	final AddPatientHolder holder;

    AddPatientResponseListener(AddPatientHolder holder)
    {
    	this.holder = holder;
    }
	@Override
	public void SucceedParseBean(Object obj) {
		handleAddPatientResponse((BaseBean)obj);
	}

	@Override
	public void FailedParseBean(String parseStr) {
		AppUtils.showToast((android.app.Activity)holder.context, "请求失败");
		holder.requesting = false;
	}
    public void handleAddPatientResponse(BaseBean response)
    {


		if ("1".equals(response.code)) {
			AppUtils.showToast((Activity)holder.context, response.info);
			holder.requesting = false;

		} else {

			if ("2".equals(response.code)) {
				AppUtils.showToast((Activity)holder.context, response.info);
			}
			if ("3".equals(response.code)) {
				AppUtils.showToast(holder.context, "你们已经是好友");
			}
			if ("0".equals(response.code)) {
				AppUtils.showToast((Activity)holder.context, "添加好友成功");
			}
			holder.requesting = false;
			if(HomeActivity.getInstance()!=null && HomeActivity.getInstance().isActivityActive()){
				HomeActivity.getInstance().finish();
			}
			AppUtils.startActivity(new Intent(holder.context, HomeActivity.class).putExtra("ContactFragment", true));
			((Activity)holder.context).finish();
			AddFriendActivity.current.finish();
		}
	}


}
