/*
 * Loads the friend-request audit list, as a full refresh or as an appended page depending on the
 * refresh flag. On a "0" code it filters the returned entries into pendingList, then replaces or
 * extends friendList and sets a new adapter on the list view. Both success and failure clear the
 * loading flag, dismiss the dialog and stop the list's refresh and load-more indicators.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.adapter.FriendAuditAdapter;
import cn.telveno.patient.entity.HomeCodeData;
import cn.telveno.patient.utils.AppUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class FriendAuditCallback extends RequestCallBack<String> {
    final FriendAuditActivity activity;
    /**
     * True replaces the shown rows, and false appends to them.
     */
    final boolean refresh;

    FriendAuditCallback(FriendAuditActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.loadingDialog.dismiss();
        activity.loading = false;
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.loading = false;
        activity.loadingDialog.dismiss();
        String result = responseInfo.result;
        HomeCodeData codeData = new Gson().fromJson(result, HomeCodeData.class);
        if ("0".equals(codeData.getCode())) {
            activity.auditList = codeData.getData();
            // An empty reply leaves friendList and the adapter untouched, so a page past the end
            // changes nothing on screen.
            if (activity.auditList.size() > 0) {
                // Only this reply's entries are added below
                activity.pendingList.clear();
                // Keep entries not initiated by the user unless their status is "1"
                for (int i = 0; i < activity.auditList.size(); i++) {
                    // For example, an entry with initiative "1" and status "1" is dropped, while
                    // one with initiative "1" and status "0" is kept.
                    if ("0".equals(activity.auditList.get(i).getInitiative())) {
                        activity.pendingList.add(activity.auditList.get(i));
                    } else if (!"1".equals(activity.auditList.get(i).getStatus())) {
                        activity.pendingList.add(activity.auditList.get(i));
                    }
                }
                if (refresh) {
                    // A refresh replaces what the list showed.
                    activity.friendList.clear();
                    activity.friendList.addAll(activity.pendingList);
                } else {
                    activity.friendList.addAll(activity.pendingList);
                }
                // A new adapter is built over friendList on every non-empty reply instead of
                // notifying the old one.
                activity.adapter = new FriendAuditAdapter(activity, activity.friendList);
                activity.listView.setAdapter(activity.adapter);
            }
        } else {
            AppUtils.showToast(activity, codeData.getInfo());
        }
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
    }
}
