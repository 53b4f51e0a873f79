package cn.telveno.patient.activity;

/**
 * The delayed pull-down refresh of the list of my MDT applications: loads page 1 again.
 */
class ApplyRefreshTask implements Runnable {
    final MDTServiceApplyListActivity activity;

    ApplyRefreshTask(MDTServiceApplyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Requests whatever page pageNo holds when run, twelve rows; ApplyListCallback clears the
        // list only when that page is 1.
        activity.requestEntityList(activity.pageNo, 12);
    }
}
