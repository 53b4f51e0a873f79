/*
 * Drives pull-to-refresh and load-more for MyTransferActivity with 15 rows per page. The
 * loadingMore flag makes new requests be ignored while one is pending, and MyTransferCallback
 * clears it.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.view.PullRefreshListener;

class MyTransferPagingListener implements PullRefreshListener {
    final MyTransferActivity activity;

    MyTransferPagingListener(MyTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (!activity.loadingMore) {
            activity.loadingMore = true;
            // A refresh restarts at page 1 and passes true, so the reply replaces transferList.
            activity.page = 1;
            activity.loadPage("1", "15", true);
        }
    }

    @Override
    public void onLoadMore() {
        // 不足一页时没有更多数据
        if (!activity.loadingMore) {
            activity.loadingMore = true;
            // With fewer than 15 rows, no next page can exist.
            if (activity.transferList.size() >= 15) {
                // For example, with 15 rows loaded, page 2 is requested and its rows are appended.
                activity.page++;
                activity.loadPage(activity.page + "", "15", false);
            } else {
                activity.loadingMore = false;
                activity.listView.stopLoadMore();
            }
        }
    }
}
