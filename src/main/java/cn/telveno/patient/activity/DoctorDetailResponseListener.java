/*
 * Receives a doctor's detail reply and hands it to the activity for display, dismissing the
 * loading dialog first on both success and failure. A null detail is ignored without a message,
 * while a parse failure shows a toast.
 */
package cn.telveno.patient.activity;

import android.app.Activity;

import cn.telveno.patient.entity.DoctorDetail;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

class DoctorDetailResponseListener implements HttpManager.IHttpResponseListener {

    final DoctorDetailActivity activity;

    DoctorDetailResponseListener(DoctorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object entity) {
        handleDetail((DoctorDetail) entity);
    }

    public void handleDetail(DoctorDetail doctorDetail) {
        activity.loadingDialog.dismiss();

        if (doctorDetail != null) {
            activity.showDetail(doctorDetail);
        }
    }

    @Override
    public void FailedParseBean(String errorInfo) {
        activity.loadingDialog.dismiss();
        // The activity's context is cast to Activity for the toast, so that context must be an
        // Activity instance.
        AppUtils.showToast((Activity) activity.context, "获取详情失败");
    }

}
