package cn.telveno.patient.activity;

/**
 * The delayed pull-up load of the list of my MDT applications: loads the page that onLoadMore
 * moved to.
 */
class ApplyLoadMoreTask implements Runnable {
    final MDTServiceApplyListActivity activity;

    ApplyLoadMoreTask(MDTServiceApplyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // pageNo is read when the task runs, not when it is posted; pages hold twelve rows.
        activity.requestEntityList(activity.pageNo, 12);
    }
}
