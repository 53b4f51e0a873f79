/*
 * Response listener for the team list request. Every reply, good or bad, first runs stopLoading. A
 * valid page is then merged into the activity's entityList, which the adapter displays.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.adapter.ExpertListAdapter;
import cn.telveno.patient.entity.MDTServiceApplyListEntity;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

import java.util.ArrayList;

/**
 * One page of MDT teams: page 1 replaces the list, a later page is appended to it. A finished load
 * lets the next pull-down refresh run.
 */
class ExpertListCallback implements HttpManager.IHttpResponseListener {
    final MDTExpertSelectListActivity activity;

    ExpertListCallback(MDTExpertSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object result) {
        MDTServiceApplyListEntity bean = (MDTServiceApplyListEntity) result;
        stopLoading();
        if (bean == null) {
            AppUtils.showToast(activity, "数据异常，请重试");
            return;
        }
        if (!"0".equals(bean.getCode())) {
            AppUtils.showToast(activity, bean.info);
            return;
        }
        // The list and its adapter are created lazily on the first successful reply, so the list
        // view has no adapter from this class before that reply.
        if (activity.entityList == null) {
            activity.entityList = new ArrayList<MDTServiceApplyListEntity.DataEntity>();
            activity.adapter = new ExpertListAdapter(activity.entityList, activity);
            activity.listView.setAdapter(activity.adapter);
        }
        // pageNo is read from the activity when the reply arrives. Page 1 clears the list, so a
        // refresh with 12 items leaves 12. Page 2 then adds its 12 to make 24.
        if (activity.pageNo == 1) {
            activity.entityList.clear();
        }
        activity.entities = bean.getData();
        // Null data adds nothing, but the adapter is still notified, so a cleared page-1 list
        // shows as empty.
        if (activity.entities != null) {
            activity.entityList.addAll(activity.entities);
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void FailedParseBean(String errMsg) {
        stopLoading();
        AppUtils.showToast(activity, "网络异常，请检查网络连接!");
    }

    private void stopLoading() {
        activity.loadingDialog.dismiss();
        activity.refreshPending = true;
        activity.refreshLayout.setRefreshing(false);
        activity.refreshLayout.setLoading(false);
    }
}
