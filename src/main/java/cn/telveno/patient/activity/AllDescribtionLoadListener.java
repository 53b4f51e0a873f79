package cn.telveno.patient.activity;

import cn.telveno.patient.view.OnLoadListener;

/**
 * Pull-up on the comments: loads the next page, one load at a time.
 */
class AllDescribtionLoadListener implements OnLoadListener {
    final MDTAllDescribtionActivity activity;

    AllDescribtionLoadListener(MDTAllDescribtionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // The flag is cleared when the reply arrives, so pull-ups during a load are ignored.
        if (!activity.loading) {
            activity.loading = true;
            // The page moves before the request, from 2 to 3 for example.
            activity.currentPage++;
            activity.loadComments(activity.currentPage, 12);
        }
    }
}
