/*
 * Receives the outcome of AddDoctorHolder's friend request. A parse failure shows a toast and
 * re-enables the add button. A parsed BaseBean shows a message chosen by its code, then closes
 * AddFriendListActivity and any active HomeActivity, and starts a new HomeActivity with the
 * ContactFragment extra set.
 */
package cn.telveno.patient.holder;

import android.app.Activity;
import android.content.Intent;

import cn.telveno.patient.activity.AddFriendListActivity;
import cn.telveno.patient.activity.HomeActivity;
import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

class  AddDoctorResponseListener implements HttpManager.IHttpResponseListener
{
	final AddDoctorHolder holder;

    AddDoctorResponseListener(AddDoctorHolder holder)
    {
    	this.holder = holder;
    }
	@Override
	public void SucceedParseBean(Object obj) {
		handleAddDoctorResponse((BaseBean)obj);
	}

	@Override
	public void FailedParseBean(String parseStr) {
		AppUtils.showToast((android.app.Activity)holder.context, "请求失败");
		holder.requesting = false;
	}
    public void handleAddDoctorResponse(BaseBean response)
    {
    	// Codes "1" and "2" show the server's info text, "3" means the two are already friends and
    	// "0" means success. Any other code shows no toast, but the screens are still closed and
    	// reopened.
    	if ("1".equals(response.code)) {
			AppUtils.showToast((Activity)holder.context, response.info);
		} else if ("2".equals(response.code)) {
			AppUtils.showToast(holder.context, response.info);
		} else if ("3".equals(response.code)) {
			AppUtils.showToast(holder.context, "你们已经是好友");
		} else if ("0".equals(response.code)) {
			AppUtils.showToast(holder.context, "添加好友成功");
		}
		holder.requesting = false;
		AddFriendListActivity.getInstance().finish();
		if(HomeActivity.getInstance()!=null &&	HomeActivity.getInstance().isActivityActive()){
			HomeActivity.getInstance().finish();
		}

		AppUtils.startActivity(new Intent(holder.context, HomeActivity.class).putExtra("ContactFragment", true));
	}


}
