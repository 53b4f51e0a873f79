/*
 * Handles the response that loads an existing case for editing. The loading dialog is dismissed
 * first. A successful bean is then stored on the activity and fillForm is called to fill the form.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.CaseUpdateBean;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;

class CaseUpdateResultListener implements IHttpResponseListener {
    final CaseUpdateActivity activity;

    CaseUpdateResultListener(CaseUpdateActivity activity) {
        this.activity = activity;
    }

    @Override // cn.telveno.patient.manager.HttpManager.IHttpResponseListener
    public void SucceedParseBean(Object bean) {
        handleUpdateResult((CaseUpdateBean) bean);
    }

    public void handleUpdateResult(CaseUpdateBean caseUpdateBean) {
        this.activity.loadingDialog.dismiss();
        // On code "1" the server's info text is shown, while a null bean fails silently with no
        // toast.
        if (caseUpdateBean == null || "1".equals(caseUpdateBean.code)) {
            if (caseUpdateBean != null) {
                AppUtils.showToast(caseUpdateBean.info);
            }
            return;
        }
        this.activity.caseUpdateBean = caseUpdateBean;
        this.activity.fillForm();
    }

    @Override // cn.telveno.patient.manager.HttpManager.IHttpResponseListener
    public void FailedParseBean(String error) {
        this.activity.loadingDialog.dismiss();
        AppUtils.showToast(error);
    }
}
