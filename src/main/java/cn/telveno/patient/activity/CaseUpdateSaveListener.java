/*
 * Handles the response to saving an edited case. On success it shows a confirmation toast, sets
 * result code 3 and finishes the activity. On failure it shows a retry toast and closes the
 * loading dialog.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.CaseAddBean;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;

class CaseUpdateSaveListener implements IHttpResponseListener {
    final CaseUpdateActivity activity;

    CaseUpdateSaveListener(CaseUpdateActivity activity) {
        this.activity = activity;
    }

    @Override // cn.telveno.patient.manager.HttpManager.IHttpResponseListener
    public void SucceedParseBean(Object bean) {
        handleUpdateSuccess((CaseAddBean) bean);
    }

    /**
     * The bean is not read: reaching this callback is enough to finish with result 3.
     */
    public void handleUpdateSuccess(CaseAddBean caseAddBean) {
        this.activity.loadingDialog.dismiss();
        AppUtils.showToast(this.activity, "修改病例病例成功");
        this.activity.setResult(3);
        this.activity.finish();
    }

    @Override // cn.telveno.patient.manager.HttpManager.IHttpResponseListener
    public void FailedParseBean(String error) {
        AppUtils.showToast(this.activity, "修改病例失败,请重试");
        this.activity.loadingDialog.dismiss();
    }
}
