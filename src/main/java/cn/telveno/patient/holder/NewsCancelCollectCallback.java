/*
 * Reply listener for cancelling a collection on the news feed; the holder's context must be a
 * NewsActivity. Every outcome sets the row's status through updateCollectStatus: "0" only when the
 * reply code is "0", and "1" otherwise. So after a refused or failed request the row shows as
 * collected again.
 */
package cn.telveno.patient.holder;

import cn.telveno.patient.R;
import cn.telveno.patient.activity.NewsActivity;
import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

/**
 * Cancels the collection of the row's news; the feed shows status "0" on success and "1" again when it fails.
 */
class NewsCancelCollectCallback implements HttpManager.IHttpResponseListener {
    final NewsHolder holder;
    /**
     * The row's position when its button was tapped, from the button's tag.
     */
    final int position;

    NewsCancelCollectCallback(NewsHolder holder) {
        this.holder = holder;
        // Captured here, so rebinding this view to another row later does not move the status
        // update.
        this.position = (Integer) holder.getRootView().findViewById(R.id.collect).getTag();
    }

    @Override
    public void SucceedParseBean(Object result) {
        BaseBean bean = (BaseBean) result;
        if ("0".equals(bean.code)) {
            ((NewsActivity) holder.context).updateCollectStatus("0", position);
            AppUtils.showToast(holder.context, "取消收藏成功");
        } else {
            ((NewsActivity) holder.context).updateCollectStatus("1", position);
            AppUtils.showToast(holder.context, bean.info);
        }
    }

    @Override
    public void FailedParseBean(String errMsg) {
        ((NewsActivity) holder.context).updateCollectStatus("1", position);
        AppUtils.showToast(holder.context, "取消收藏失败");
    }
}
