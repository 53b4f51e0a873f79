/*
 * Handles one news page reply for NewsActivity; the refresh flag, fixed per request, decides
 * whether the list is cleared first. Every outcome first resets the loading flag and both swipe
 * indicators.
 */
package cn.telveno.patient.activity;

import android.view.View;

import cn.telveno.patient.entity.NewsBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

/**
 * One page of the news feed: a refresh replaces the list, a load-more appends to it. Clears the
 * loading flag and the pull indicator either way.
 */
class NewsListCallback implements HttpManager.IHttpResponseListener {
    final NewsActivity activity;
    /**
     * Set when the request is made, so a reply always applies the mode it was requested with.
     */
    final boolean refresh;

    NewsListCallback(NewsActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void SucceedParseBean(Object result) {
        NewsBean bean = (NewsBean) result;
        stopLoading();
        // Any code but "0" leaves the list as it was and shows the server's info text.
        if (!"0".equals(bean.getCode())) {
            AppUtils.showToast(activity, bean.getInfo());
            return;
        }
        if (refresh) {
            activity.dataList.clear();
        }
        // allItems holds only this page, while dataList holds every page loaded since the last
        // refresh.
        activity.allItems = bean.getData();
        activity.dataList.addAll(activity.allItems);
        activity.adapter.notifyDataSetChanged();
        // The empty view shows only when no rows remain, e.g. after a refresh that returns zero
        // items.
        if (activity.dataList.size() > 0) {
            activity.emptyLayout.setVisibility(View.GONE);
        } else {
            activity.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void FailedParseBean(String errMsg) {
        stopLoading();
        AppUtils.showToast(activity, "获取数据失败");
    }

    private void stopLoading() {
        activity.loading = false;
        activity.swipeRefreshLayout.setRefreshing(false);
        activity.swipeRefreshLayout.setLoading(false);
    }
}
