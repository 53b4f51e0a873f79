/*
 * HTTP reply listener for cancelling a news collection on the collection screen. The holder's
 * context must be a MyNewsCollectionActivity, because on success the row is removed there by
 * position. A reply code other than "0" shows the server's info text, and a failed request shows a
 * fixed toast; in both cases the row stays.
 */
package cn.telveno.patient.holder;

import cn.telveno.patient.R;
import cn.telveno.patient.activity.MyNewsCollectionActivity;
import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

/**
 * Cancels the collection of the row's news; on success the row leaves my collection.
 */
class CollectionNewsCancelCallback implements HttpManager.IHttpResponseListener {
    final CollectionNewsHolder holder;
    /**
     * The row's position when its button was tapped, from the button's tag.
     */
    final int position;

    CollectionNewsCancelCallback(CollectionNewsHolder holder) {
        this.holder = holder;
        // Captured at creation, so the row that was tapped is the one removed. The collect
        // button's tag must be an Integer, or this cast throws.
        this.position = (Integer) holder.getRootView().findViewById(R.id.collect).getTag();
    }

    @Override
    public void SucceedParseBean(Object result) {
        BaseBean bean = (BaseBean) result;
        if ("0".equals(bean.code)) {
            ((MyNewsCollectionActivity) holder.context).removeItem(position);
            AppUtils.showToast(holder.context, "取消收藏成功");
        } else {
            AppUtils.showToast(holder.context, bean.info);
        }
    }

    @Override
    public void FailedParseBean(String errMsg) {
        AppUtils.showToast(holder.context, "取消收藏失败");
    }
}
