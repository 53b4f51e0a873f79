/*
 * Handles the server's reply to a service application made from AddNumDetailActivity. The reply's
 * string code selects a toast: "1" shows the server's own info text, "0" means the application was
 * accepted, "2" means it is already awaiting review, and "3" means both sides are already friends.
 * When the code is "0", the activity's whereFlag decides whether the user is sent on to
 * MyApplyActivity.
 */
package cn.telveno.patient.activity;

import android.content.Intent;
import android.text.TextUtils;

import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

class ApplyResponseListener implements HttpManager.IHttpResponseListener {
    final AddNumDetailActivity activity;

    ApplyResponseListener(AddNumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object responseBean) {
        handleApplyResult((BaseBean) responseBean);
    }

    /**
     * Whatever the code, including one matching no branch, the method ends by clearing submitting
     * and finishing the activity.
     */
    public void handleApplyResult(BaseBean baseBean) {
        final String code = baseBean.code;
        if ("1".equals(code)) {
            AppUtils.showToast(activity, baseBean.info);

        } else if ("0".equals(code)) {
            AppUtils.showToast(activity, "申请服务成功，请耐心等待对方审核");
            // Only whereFlag values "1" and "2" open MyApplyActivity, passing the same flag on as
            // the isWhere extra; any other value just shows the toast.
            if (TextUtils.equals("1",activity.whereFlag)) {
                Intent intent = new Intent(activity, MyApplyActivity.class);
                intent.putExtra("isWhere", activity.whereFlag);
                activity.startActivity(intent);
                activity.finish();
            } else if (TextUtils.equals("2",activity.whereFlag)){
                Intent intent = new Intent(activity, MyApplyActivity.class);
                intent.putExtra("isWhere", activity.whereFlag);
                activity.startActivity(intent);
                activity.finish();
            }

        } else if ("2".equals(code)) {
            AppUtils.showToast(activity, "请耐心等待对方审核");
        } else if ("3".equals(code)) {
            AppUtils.showToast(activity, "你和对方是好友，进入聊天界面");
        }
        activity.submitting = false;
        activity.finish();
    }

    @Override
    public void FailedParseBean(String errMsg) {
        AppUtils.showToast(activity, "服务器已关闭！");
        // On a transport or parse failure the activity stays open and only submitting is cleared,
        // so the user can submit again.
        activity.submitting = false;
    }
}
