/*
 * Handles the update-check reply for SettingActivity. The loading dialog is always dismissed
 * first. Code "1" shows the server's info text. Code "0" with data stores the download URL and
 * release note and opens the update dialog, while code "0" without data reports that the app is
 * current.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

class UpdateCheckResponseListener implements HttpManager.IHttpResponseListener {
    final SettingActivity activity;

    UpdateCheckResponseListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object responseBean) {
        handleUpdateResult((BaseBean) responseBean);
    }

    public void handleUpdateResult(BaseBean baseBean) {
        activity.loadingDialog.dismiss();
        final String code = baseBean.code;
        if ("1".equals(code)) {
            AppUtils.showToast(activity, baseBean.info);
            activity.busy = false;
        } else if ("0".equals(code) && baseBean.data != null) {
            activity.downloadUrl = baseBean.data.downloadUrl;
            activity.updateMessage = baseBean.data.note;
            activity.showUpdateDialog();
        }

        // This check is separate from the chain above so that code "0" with null data still gives
        // feedback.
        if ("0".equals(code) && baseBean.data == null) {
            AppUtils.showToast(activity, "当前版本为最新版本");
        }

        // busy is cleared on every path, including codes matching no branch.
        activity.busy = false;
    }

    @Override
    public void FailedParseBean(String errMsg) {
        activity.loadingDialog.dismiss();
        AppUtils.showToast(activity, "检测更新版本失败");
        activity.busy = false;
    }
}
