package cn.telveno.patient.activity;

import cn.telveno.patient.entity.CaseAddBean;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;

/**
 * Receives the server reply to adding a case record on behalf of CaseAddActivity. A good result
 * closes the activity with result code 3.
 */
class CaseAddResultListener implements IHttpResponseListener {
    final CaseAddActivity activity;

    CaseAddResultListener(CaseAddActivity activity) {
        this.activity = activity;
    }

    @Override // cn.telveno.patient.manager.HttpManager.IHttpResponseListener
    public void SucceedParseBean(Object bean) {
        handleAddResult((CaseAddBean) bean);
    }

    public void handleAddResult(CaseAddBean caseAddBean) {
        this.activity.loadingDialog.dismiss();
        // A null bean or code "1" counts as failure. The activity then stays open so the user can
        // retry.
        if (caseAddBean == null || "1".equals(caseAddBean.code)) {
            AppUtils.showToast("病历添加失败！");
            return;
        }
        // Result code 3 is what the caller receives on success; CaseUpdateSaveListener uses the
        // same code.
        this.activity.setResult(3);
        this.activity.finish();
    }

    @Override // cn.telveno.patient.manager.HttpManager.IHttpResponseListener
    public void FailedParseBean(String error) {
        // The loading dialog is dismissed on this path as well.
        this.activity.loadingDialog.dismiss();
        AppUtils.showToast(this.activity, error);
    }
}
