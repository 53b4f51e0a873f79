/*
 * Calls requestEntityList with the activity's current pageNo, read at run time, and a fixed page
 * size of 12.
 */
package cn.telveno.patient.activity;

/**
 * The delayed pull-down refresh of the MDT team list: loads page 1 again.
 */
class ExpertRefreshTask implements Runnable {
    final MDTExpertSelectListActivity activity;

    ExpertRefreshTask(MDTExpertSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestEntityList(activity.pageNo, 12);
    }
}
