/*
 * Handles one page of an MDT team's comments. It writes into MDTAllDescribtionActivity's
 * commentList and reads its currentPage, both shared with the load and refresh listeners that set
 * the page before requesting.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.MDTAllDescribtionEntity;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

import java.util.ArrayList;

/**
 * One page of a team's comments: page 1 replaces the list, a later page is appended to it, in the
 * one list that the adapter shows.
 */
class AllDescribtionDataCallback implements HttpManager.IHttpResponseListener {
    final MDTAllDescribtionActivity activity;

    AllDescribtionDataCallback(MDTAllDescribtionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object result) {
        MDTAllDescribtionEntity bean = (MDTAllDescribtionEntity) result;
        // Stopping first ends both spinners and clears the loading flag on every outcome, so a
        // failed page never blocks the next pull-up.
        stopLoading();
        if (bean == null) {
            AppUtils.showToast(activity, "数据异常，请重试");
            return;
        }
        if (!"0".equals(bean.getCode())) {
            AppUtils.showToast(activity, bean.info);
            return;
        }
        // The list is created on the first good reply.
        if (activity.commentList == null) {
            activity.commentList = new ArrayList<MDTAllDescribtionEntity.DataEntity.ListEntity>();
        }
        // A refresh sets currentPage to 1 and a pull-up raises it by one, so only a refresh clears
        // old rows.
        if (activity.currentPage == 1) {
            activity.commentList.clear();
        }
        // A page with no list still redraws with the rows already held.
        if (bean.getData() != null && bean.getData().getList() != null) {
            activity.commentList.addAll(bean.getData().getList());
        }
        activity.showComments(activity.commentList);
    }

    @Override
    public void FailedParseBean(String errMsg) {
        stopLoading();
        AppUtils.showToast(activity, "网络异常，请检查网络连接!");
    }

    private void stopLoading() {
        activity.loadingDialog.dismiss();
        // Clearing this lets AllDescribtionLoadListener start the next page.
        activity.loading = false;
        activity.refreshLayout.setRefreshing(false);
        activity.refreshLayout.setLoading(false);
    }
}
