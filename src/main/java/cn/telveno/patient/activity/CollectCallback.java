/*
 * Response listener for the collect request. A parsed BaseBean with code "0" counts as success,
 * and any other code shows the server's info text. A transport or parse failure shows a fixed
 * failure toast.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

/**
 * Collects the article opened from my collection and says how it went.
 */
class CollectCallback implements HttpManager.IHttpResponseListener {
    final MyNewsColDetActivity activity;

    CollectCallback(MyNewsColDetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object result) {
        BaseBean bean = (BaseBean) result;
        if ("0".equals(bean.code)) {
            AppUtils.showToast(activity, "收藏成功");
        } else {
            AppUtils.showToast(activity, bean.info);
        }
    }

    @Override
    public void FailedParseBean(String errMsg) {
        AppUtils.showToast(activity, "收藏失败");
    }
}
