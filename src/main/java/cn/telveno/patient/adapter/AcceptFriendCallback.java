/*
 * Turns the reply to a friend-request rejection into list and UI changes on the shared
 * FriendAuditAdapter. Both outcomes dismiss the adapter's loading dialog and clear its processing
 * flag, which lets the next accept or reject tap through.
 */
package cn.telveno.patient.adapter;

import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.utils.AppUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

// Handles the server response for FriendAuditAdapter#rejectFriend
class AcceptFriendCallback extends RequestCallBack<String> {
    final FriendAuditAdapter adapter;

    AcceptFriendCallback(FriendAuditAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // On a transport failure no toast is shown and the row stays, so the user can tap again.
        this.adapter.loadingDialog.dismiss();
        this.adapter.processing = false;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        this.adapter.loadingDialog.dismiss();
        String res = responseInfo.result;
        CodeInfo val = new Gson().fromJson(res, CodeInfo.class);
        // Code "0" shows "已拒绝" and removes the row whose position was stored before the request.
        // Any other code shows the server's info text and keeps the row.
        if ("0".equals(val.getCode())) {
            AppUtils.showToast(this.adapter.activity, "已拒绝");
            this.adapter.users.remove(this.adapter.position);
            this.adapter.notifyDataSetChanged();
            this.adapter.processing = false;
        } else {
            AppUtils.showToast(this.adapter.activity, val.getInfo());
            this.adapter.processing = false;
        }
    }
}
