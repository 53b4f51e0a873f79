/*
 * Handles the reply to creating a group chat with chosen members. On a "0" code with data, it adds
 * the user to the group and saves the group with the picked doctors and patients through
 * dataManager. Only when both saves succeed does it return the new group under "newgroup" with
 * result code 50 and close the screen. A non-"0" code or a parse failure shows the error text.
 */
package cn.telveno.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.telveno.patient.entity.ContactDoctorGroupAddResult;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

class GroupAddResponseListener implements HttpManager.IHttpResponseListener {

    final ContactDoctorGroupAddActivity activity;

    GroupAddResponseListener(ContactDoctorGroupAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object entity) {
        handleResult((ContactDoctorGroupAddResult) entity);
    }

    public void handleResult(ContactDoctorGroupAddResult result) {

        activity.loadingDialog.dismiss();

        if (TextUtils.equals(result.code, "0")) {
            if (result.data != null) {
                // Both saves always run, because each call is made before either result is tested;
                // if either returns false, the screen stays open with no message.
                boolean temp = activity.dataManager.addSelfToGroup(result.data);
                boolean success = activity.dataManager.saveGroupWithMembers(false, result.data, activity.doctorFriends, activity.patientFriends);
                if (success && temp) {
                    AppUtils.showToast(activity, "新增群组成功");

                    Intent intent = new Intent(activity, ContactDoctorGroupListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("newgroup", result.data);
                    intent.putExtras(bundle);
                    activity.setResult(50, intent);

                    activity.finish();
                }
            }
        } else {
            AppUtils.showToast(activity, result.info);
        }
    }

    @Override
    public void FailedParseBean(String errorInfo) {
        AppUtils.showToast(activity, errorInfo);
    }

}
