/*
 * Drives pull-to-refresh and load-more for MyHospitalizedActivity with 15 rows per page. The
 * activity's loadingMore flag makes any new refresh or load-more be ignored while one is pending.
 * MyHospitalizedCallback clears that flag.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.view.PullRefreshListener;

class HospitalizedPagingListener implements PullRefreshListener {
    final MyHospitalizedActivity activity;

    HospitalizedPagingListener(MyHospitalizedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (!activity.loadingMore) {
            activity.loadingMore = true;
            // A refresh restarts at page 1 and passes true, so the reply replaces the list instead
            // of extending it.
            activity.page = 1;
            activity.loadData("1", "15", true);
        }
    }

    @Override
    public void onLoadMore() {
        // 不足一页时没有更多数据
        if (!activity.loadingMore) {
            activity.loadingMore = true;
            // With fewer than 15 rows, no next page can exist.
            if (activity.hospitalList.size() >= 15) {
                // For example, after a full first page of 15 rows the page becomes 2, and that
                // page is appended.
                activity.page++;
                activity.loadData(activity.page + "", "15", false);
            } else {
                activity.loadingMore = false;
                activity.listView.stopLoadMore();
            }
        }
    }
}
