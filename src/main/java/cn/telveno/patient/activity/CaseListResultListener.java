/*
 * Handles the response to the case list request. It always dismisses the activity's loading dialog
 * first. On success it replaces the activity's case list with the response data and binds a new
 * CaseListAdapter to the list view. Failures and empty data only show a toast and leave the
 * current list as it was.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.adapter.CaseListAdapter;
import cn.telveno.patient.entity.CaseListBean;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;

import java.util.ArrayList;

class CaseListResultListener implements IHttpResponseListener {
    final CaseListActivity activity;

    CaseListResultListener(CaseListActivity activity) {
        this.activity = activity;
    }

    @Override // cn.telveno.patient.manager.HttpManager.IHttpResponseListener
    public void SucceedParseBean(Object bean) {
        handleListResult((CaseListBean) bean);
    }

    public void handleListResult(CaseListBean caseListBean) {
        this.activity.loadingDialog.dismiss();
        // A null bean or code "1" is treated as a failed request.
        if (caseListBean == null || "1".equals(caseListBean.code)) {
            AppUtils.showToast("获取数据失败！");
            return;
        }
        // Success with null data gets its own toast and keeps the previous list.
        if (caseListBean.data == null) {
            AppUtils.showToast("数据为空！");
        } else {
            // The data is cast to ArrayList, and a fresh adapter is built on each response before
            // the list scrolls back to the first row.
            this.activity.caseList = (ArrayList) caseListBean.data;
            this.activity.caseListAdapter = new CaseListAdapter(this.activity.caseList, this.activity.context);
            this.activity.listView.setAdapter(this.activity.caseListAdapter);
            this.activity.listView.setSelection(0);
        }
    }

    @Override // cn.telveno.patient.manager.HttpManager.IHttpResponseListener
    public void FailedParseBean(String error) {
        this.activity.loadingDialog.dismiss();
        AppUtils.showToast("获取数据失败！");
    }
}
