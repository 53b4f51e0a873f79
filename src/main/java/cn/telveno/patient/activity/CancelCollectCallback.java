/*
 * Takes the server's answer to cancelling an article's collection and sets NewDetailActivity's
 * collected flag and menu labels back, mirroring AddCollectCallback.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.R;
import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

/**
 * Cancels the article's collection: on success the screen counts it as not collected and its menu
 * offers the collect.
 */
class CancelCollectCallback implements HttpManager.IHttpResponseListener {
    final NewDetailActivity activity;

    CancelCollectCallback(NewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object result) {
        BaseBean bean = (BaseBean) result;
        // Only code "0" counts; any other code shows the server's info text and leaves the article
        // collected.
        if ("0".equals(bean.code)) {
            activity.collected = false;
            activity.popupItems = activity.getResources().getStringArray(R.array.collectItems);
            AppUtils.showToast(activity, "取消收藏成功");
        } else {
            AppUtils.showToast(activity, bean.info);
        }
    }

    @Override
    public void FailedParseBean(String errMsg) {
        // A failed request changes no state and only shows a fixed message.
        AppUtils.showToast(activity, "取消收藏失败");
    }
}
