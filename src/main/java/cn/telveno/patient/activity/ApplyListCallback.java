/*
 * Handles one page of the user's MDT service applications. It fills MDTServiceApplyListActivity's
 * entityList and creates the adapter bound to it on the first good reply. The activity's pageNo
 * decides whether the page replaces the rows or is added after them.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.adapter.ApplyListAdapter;
import cn.telveno.patient.entity.MDTServiceApplyListDomain;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

import java.util.ArrayList;

/**
 * One page of my MDT applications: page 1 replaces the list, a later page is appended to it. A
 * finished load lets the next pull-down refresh run.
 */
class ApplyListCallback implements HttpManager.IHttpResponseListener {
    final MDTServiceApplyListActivity activity;

    ApplyListCallback(MDTServiceApplyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object result) {
        MDTServiceApplyListDomain bean = (MDTServiceApplyListDomain) result;
        // Done first, so every outcome ends the spinners and sets refreshPending.
        stopLoading();
        if (bean == null) {
            AppUtils.showToast(activity, "数据异常，请重试");
            return;
        }
        if (!"0".equals(bean.getCode())) {
            AppUtils.showToast(activity, bean.info);
            return;
        }
        if (activity.entityList == null) {
            activity.entityList = new ArrayList<MDTServiceApplyListDomain.DataEntity>();
            // The adapter is bound to this same list object, so later pages only need
            // notifyDataSetChanged.
            activity.adapter = new ApplyListAdapter(activity.entityList, activity);
            activity.listView.setAdapter(activity.adapter);
        }
        // With pageNo 2, for example, the rows are added after page 1's rows.
        if (activity.pageNo == 1) {
            activity.entityList.clear();
        }
        // entities keeps the latest page alone, while entityList holds every page loaded.
        activity.entities = bean.getData();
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
        // Set true on success and on failure alike.
        activity.refreshPending = true;
        activity.refreshLayout.setRefreshing(false);
        activity.refreshLayout.setLoading(false);
    }
}
