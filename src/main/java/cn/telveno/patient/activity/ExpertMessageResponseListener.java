/*
 * Decides what happens when the patient asks to message an expert, based on the relationship
 * status in the reply. Status "0" opens the chat with the messaging user name from the reply and
 * the user name held by the activity. Status "1" shows a wait-for-review toast for friendType "0"
 * through "4". Statuses "-1" and "2" open BusinessHintActivity with the doctor info, but only when
 * canIm is "1". Any other status, or another friendType under "1", does nothing.
 */
package cn.telveno.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.entity.TypeEnum;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

class ExpertMessageResponseListener implements HttpManager.IHttpResponseListener {

    final ExpertMessageActivity activity;

    ExpertMessageResponseListener(ExpertMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object entity) {
        handleStatus((BaseBean) entity);
    }

    public void handleStatus(BaseBean bean) {

        if (TextUtils.equals("0", bean.data.status)) {

            Intent intent = new Intent(activity, ChatActivity.class);
            // friendType is sent as a string built from the DOCTOR enum value by concatenating it
            // with an empty string.
            intent.putExtra("friendType", "" + TypeEnum.DOCTOR.getValue());
            intent.putExtra("userId", bean.data.easemobUserName);
            intent.putExtra("userName", activity.doctorInfo.userName);
            activity.startActivity(intent);

        } else if (TextUtils.equals("1", bean.data.status)) {
            if (TextUtils.equals("1", bean.data.friendType) || TextUtils.equals("0", bean.data.friendType)) {
                AppUtils.showToast(activity, "请耐心等待对方审核");
            } else if (TextUtils.equals("2", bean.data.friendType)) {

                AppUtils.showToast(activity, "请耐心等待对方审核");

            } else if (TextUtils.equals("3", bean.data.friendType) || TextUtils.equals("4", bean.data.friendType)) {

                AppUtils.showToast(activity, "请耐心等待对方审核");
            }

        } else if (TextUtils.equals("-1", bean.data.status)) {
            // The bundle is built even when canIm is not "1", in which case it is dropped and
            // nothing opens.
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", activity.doctorInfo);
            if ("1".equals(activity.doctorInfo.canIm)) {
                Intent intent = new Intent(activity, BusinessHintActivity.class);
                intent.putExtras(bundle);
                intent.putExtra("isWhere", "1");
                activity.startActivity(intent);
            }

        } else if (TextUtils.equals("2", bean.data.status)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", activity.doctorInfo);
            if ("1".equals(activity.doctorInfo.canIm)) {
                Intent intent = new Intent(activity, BusinessHintActivity.class);
                intent.putExtras(bundle);
                intent.putExtra("isWhere", "1");
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void FailedParseBean(String errorInfo) {
        // Every parse failure is reported as a network problem, and no loading dialog is touched
        // here.
        AppUtils.showToast(activity, "请检查你的网络连接！");
    }

}
