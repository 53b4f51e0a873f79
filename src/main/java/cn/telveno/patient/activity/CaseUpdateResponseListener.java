/*
 * Receives parsed case data for AddNumDetail2MeActivity. On code "0" the bean is stored on the
 * activity, its views are built, and they are filled from the bean.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.CaseUpdateBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

class CaseUpdateResponseListener implements HttpManager.IHttpResponseListener {
    final AddNumDetail2MeActivity activity;

    CaseUpdateResponseListener(AddNumDetail2MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object response) {
        CaseUpdateBean caseUpdateBean = (CaseUpdateBean) response;
        handleCaseUpdate(caseUpdateBean);
    }

    @Override
    public void FailedParseBean(String msg) {
        AppUtils.showToast(activity, "请求病例数据失败！");
    }

    public void handleCaseUpdate(CaseUpdateBean bean) {
        // The dialog is dismissed before the code is checked, so it closes for every parsed reply.
        activity.loadingDialog.dismiss();
        String status = bean.code;
        if ("1".equals(status)) {
            AppUtils.showToast(activity, bean.info);
        } else if ("0".equals(status)) {
            // The order is: keep the bean, create the views, then bind. Codes other than "0" and
            // "1" do nothing beyond closing the dialog.
            activity.caseUpdateBean = bean;
            activity.initViews();
            activity.bindData(bean);
        }
    }
}
