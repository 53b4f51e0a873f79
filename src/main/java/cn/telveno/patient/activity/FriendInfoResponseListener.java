/*
 * Applies a page of friend data to OnlineContactActivity's contact list. The refresh flag, fixed
 * at construction, decides whether the page replaces the list or is appended to it. Every outcome
 * clears the activity's loadingMore flag so the next page can be requested.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.FriendInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

class FriendInfoResponseListener implements HttpManager.IHttpResponseListener {
    final OnlineContactActivity activity;
    final boolean refresh;

    FriendInfoResponseListener(OnlineContactActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void SucceedParseBean(Object responseBean) {
        handleFriendInfo((FriendInfo) responseBean);
    }

    public void handleFriendInfo(FriendInfo friendInfo) {
        String code = friendInfo.code;
        // 后台的0代表成功
        activity.loadedItems = friendInfo.data;

        if ("1".equals(code)) {
            AppUtils.showToast(activity, friendInfo.info);
            activity.loadingMore = false;
        } else {
            if ("0".equals(code)) {
                // A refresh empties the list first so the page replaces it; a load-more call keeps
                // existing rows and appends.
                if (refresh) {
                    activity.contactList.clear();
                }
                activity.contactList.addAll(activity.loadedItems);
                activity.contactAdapter.notifyDataSetChanged();
            }
            // Any code other than "1", including an unknown one, also stops both the refresh and
            // load-more indicators.
            activity.loadingMore = false;
            activity.listView.stopRefresh();
            activity.listView.stopLoadMore();
        }
    }

    @Override
    public void FailedParseBean(String errMsg) {
        AppUtils.showToast(activity, "获取数据失败！");
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        activity.loadingMore = false;
    }
}
