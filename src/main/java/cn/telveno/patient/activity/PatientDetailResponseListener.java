/*
 * Delivers a parsed patient-detail reply to PatientDetailActivity. The loading dialog is always
 * dismissed first; a non-null detail is rendered through showPatientDetail, while a null one is
 * ignored.
 */
package cn.telveno.patient.activity;

import android.app.Activity;

import cn.telveno.patient.entity.PatientDetail;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

class PatientDetailResponseListener implements HttpManager.IHttpResponseListener {
    final PatientDetailActivity activity;

    PatientDetailResponseListener(PatientDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object responseBean) {
        handleDetail((PatientDetail) responseBean);
    }

    public void handleDetail(PatientDetail patientDetail) {
        activity.loadingDialog.dismiss();
        if (patientDetail != null) {
            activity.showPatientDetail(patientDetail);
        }
    }

    @Override
    public void FailedParseBean(String errMsg) {
        activity.loadingDialog.dismiss();
        // The toast is shown through the activity's context field cast to Activity.
        AppUtils.showToast((Activity) activity.context, "获取详情失败");
    }
}
