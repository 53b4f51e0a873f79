/*
 * Handles the HTTP reply to a friend-list request for AddFriendListActivity. A successful parse is
 * cast to FriendInfo and routed by its code: "0" replaces or appends the list data and redraws the
 * adapter, and "1" shows the server's message. Every path, including a failed request, clears the
 * activity's loading flag.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.FriendInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

class FriendListResponseListener implements HttpManager.IHttpResponseListener {

    final AddFriendListActivity activity;
    final boolean isRefresh;

    FriendListResponseListener(AddFriendListActivity activity, boolean isRefresh) {
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    public void SucceedParseBean(Object result) {
        FriendInfo bean = (FriendInfo) result;
        handleFriendList(bean);
    }

    public void handleFriendList(FriendInfo bean) {
        // Code "1" shows the server's info text but leaves the list's refresh and load-more
        // indicators running, unlike the other branches.
        if ("1".equals(bean.code)) {
            AppUtils.showToast(activity, bean.info);
            activity.loading = false;
        } else {
            if ("0".equals(bean.code)) {
                // 判断是否为刷新操作，是则清空原有内容，否则追加显示
                if (isRefresh)
                    activity.dataList.clear();
                activity.dataList.addAll(bean.data);
                activity.adapter.notifyDataSetChanged();
            }
            // Any code other than "1" reaches here, including unknown codes that add no data, and
            // both list indicators are stopped.
            activity.loading = false;
            activity.listView.stopRefresh();
            activity.listView.stopLoadMore();
        }
    }

    @Override
    public void FailedParseBean(String message) {
        AppUtils.showToast(activity, "获取数据失败！");
        activity.loading = false;
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
    }
}
