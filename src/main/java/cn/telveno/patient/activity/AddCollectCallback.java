/*
 * Takes the server's answer to collecting an article and sets NewDetailActivity's collected flag
 * and menu labels, which CancelCollectCallback flips back the other way.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.R;
import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

/**
 * Collects the article: on success the screen counts it as collected and its menu offers the cancel.
 */
class AddCollectCallback implements HttpManager.IHttpResponseListener {
    final NewDetailActivity activity;

    AddCollectCallback(NewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object result) {
        BaseBean bean = (BaseBean) result;
        // Only code "0" counts as success; any other code shows the server's info text and leaves
        // the flag and menu as they were.
        if ("0".equals(bean.code)) {
            activity.collected = true;
            activity.popupItems = activity.getResources().getStringArray(R.array.cancelItems);
            AppUtils.showToast(activity, "收藏成功");
        } else {
            AppUtils.showToast(activity, bean.info);
        }
    }

    @Override
    public void FailedParseBean(String errMsg) {
        // A failed request changes no state and only shows a fixed message.
        AppUtils.showToast(activity, "收藏失败");
    }
}
