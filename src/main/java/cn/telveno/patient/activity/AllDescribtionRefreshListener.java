package cn.telveno.patient.activity;

import cn.telveno.patient.view.OnRefreshListener;

/**
 * Pull-down on the comments: loads them again from page 1.
 */
class AllDescribtionRefreshListener implements OnRefreshListener {
    final MDTAllDescribtionActivity activity;

    AllDescribtionRefreshListener(MDTAllDescribtionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the reply clear the old rows; this path neither checks nor sets the
        // loading flag.
        activity.currentPage = 1;
        activity.loadComments(1, 12);
    }
}
