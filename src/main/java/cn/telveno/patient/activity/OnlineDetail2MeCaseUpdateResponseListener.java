/*
 * Handles the case-data reply for OnlineDetail2MeActivity. The loading dialog closes first; code
 * "1" shows the server's message, and code "0" stores the case and rebuilds the screen from it.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.CaseUpdateBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

class OnlineDetail2MeCaseUpdateResponseListener implements HttpManager.IHttpResponseListener {
    final OnlineDetail2MeActivity activity;

    OnlineDetail2MeCaseUpdateResponseListener(OnlineDetail2MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object responseBean) {
        handleCaseUpdate((CaseUpdateBean) responseBean);
    }

    public void handleCaseUpdate(CaseUpdateBean caseUpdateBean) {
        activity.loadingDialog.dismiss();
        final String code = caseUpdateBean.code;


        // Any code other than "1" or "0" leaves the screen unchanged and shows no message.
        if ("1".equals(code)) {
            AppUtils.showToast(activity, caseUpdateBean.info);
        } else if ("0".equals(code)) {
            // The bean is stored before initViews and bindDetail run, so caseDetail already holds
            // the new case while the views are built and filled.
            activity.caseDetail = caseUpdateBean;
            activity.initViews();
            activity.bindDetail(caseUpdateBean);

        }
    }

    @Override
    public void FailedParseBean(String errMsg) {
        AppUtils.showToast(activity, "请求病例数据失败！");
    }
}
