/*
 * Handles the server's reply to the cancel request sent from MessageRefusedActivity.
 * SucceedParseBean passes the parsed FriendInfo to handleCancelResult, which picks a toast by code
 * and may reopen MyApplyActivity. A parse failure only shows a toast.
 */
package cn.telveno.patient.activity;

import android.content.Intent;

import cn.telveno.patient.entity.FriendInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

class CancelApplyResponseListener implements HttpManager.IHttpResponseListener {
    final MessageRefusedActivity activity;

    CancelApplyResponseListener(MessageRefusedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object response) {
        // The cast assumes HttpManager parsed the reply into a FriendInfo; any other type throws
        // ClassCastException.
        FriendInfo friendInfo = (FriendInfo) response;
        handleCancelResult(friendInfo);
    }

    @Override
    public void FailedParseBean(String msg) {
        AppUtils.showToast(activity, "获取数据失败！");
    }

    public void handleCancelResult(FriendInfo friendInfo) {
        String code1 = friendInfo.code;
        // Code "1" shows the server's info and leaves this screen open. Every other code,
        // including null, closes it at the end.
        if ("1".equals(code1)) {
            AppUtils.showToast(activity, friendInfo.info);
        } else {
            if ("0".equals(code1)) {
                AppUtils.showToast(activity, "取消加号成功");
                // An existing MyApplyActivity instance is finished before a new one is started
                // with isWhere "2".
                if (MyApplyActivity.getInstance().isAlive()) {
                    MyApplyActivity.getInstance().finish();
                }
                Intent intent = new Intent(activity, MyApplyActivity.class);
                intent.putExtra("isWhere", "2");
                activity.startActivity(intent);
            }
            // Runs for "0" and for any code other than "1".
            activity.finish();
        }
    }
}
