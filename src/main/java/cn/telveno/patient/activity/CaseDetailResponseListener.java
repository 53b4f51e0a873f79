/*
 * Receives the parsed case-update reply for PatientCaseDetailActivity. It always dismisses the
 * loading dialog first, then either renders the case through showCaseDetail or shows the server's
 * info message.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.CaseUpdateBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

class CaseDetailResponseListener implements HttpManager.IHttpResponseListener {
    final PatientCaseDetailActivity activity;

    CaseDetailResponseListener(PatientCaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object responseBean) {
        handleCaseUpdate((CaseUpdateBean) responseBean);
    }

    public void handleCaseUpdate(CaseUpdateBean caseUpdateBean) {
        activity.loadingDialog.dismiss();

        // Any code other than "1", including a null code, counts as success here; a null bean only
        // closes the dialog.
        if (caseUpdateBean != null && !"1".equals(caseUpdateBean.code)) {

            activity.showCaseDetail(caseUpdateBean);

        } else if (caseUpdateBean != null) {
            AppUtils.showToast(caseUpdateBean.info);
        }
    }

    @Override
    public void FailedParseBean(String errMsg) {
        activity.loadingDialog.dismiss();
        AppUtils.showToast(activity, errMsg);
    }
}
