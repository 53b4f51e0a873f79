/*
 * Reads the activity's pageNo when it runs, not when it is posted, so the page must be advanced
 * before it fires. The page size is fixed at 12.
 */
package cn.telveno.patient.activity;

/**
 * The delayed pull-up load of the MDT team list: loads the page that onLoadMore moved to.
 */
class ExpertLoadMoreTask implements Runnable {
    final MDTExpertSelectListActivity activity;

    ExpertLoadMoreTask(MDTExpertSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestEntityList(activity.pageNo, 12);
    }
}
