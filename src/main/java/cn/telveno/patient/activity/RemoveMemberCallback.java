/*
 * Handles the server reply to removing userName from the group shown in ChatMsgSttingActivity, and
 * dismisses the loading dialog first in every case. On code "0" the member is removed from local
 * storage, and the member grid is reloaded only if that removal returns true. Any other code shows
 * the server's info text, and a failed request shows its message.
 */
package cn.telveno.patient.activity;

import android.text.TextUtils;

import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

class RemoveMemberCallback implements HttpManager.IHttpResponseListener {

    final ChatMsgSttingActivity activity;
    final String userName;

    RemoveMemberCallback(ChatMsgSttingActivity activity, String userName) {
        this.activity = activity;
        this.userName = userName;
    }

    @Override
    public void SucceedParseBean(Object result) {
        handleResult((CodeInfo) result);
    }

    public void handleResult(CodeInfo info) {
        activity.loadingDialog.dismiss();
        if (TextUtils.equals(info.getCode(), "0")) {
            if ((activity.dataManager.removeGroupMember(activity.group.id, userName))) {
                activity.refreshMembers();
            }
            return;
        } else {
            AppUtils.showToast(activity, info.getInfo());
            return;
        }
    }

    @Override
    public void FailedParseBean(String message) {
        activity.loadingDialog.dismiss();
        AppUtils.showToast(activity, message);
    }
}
