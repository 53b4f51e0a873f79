/*
 * Shows the outcome of a picture upload for SelfFragment as a toast. A reply with code "0" shows
 * success, and any other code shows failure. A failed request shows a server-error message.
 * Nothing is stored.
 */
package cn.telveno.patient.fragment;

import cn.telveno.patient.entity.PictureReqBean;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;

class UploadResultListener implements IHttpResponseListener {
    final SelfFragment fragment;

    UploadResultListener(SelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void SucceedParseBean(Object bean) {
        handleUploadResult((PictureReqBean) bean);
    }

    public void handleUploadResult(PictureReqBean bean) {
        if (bean.code.equals("0"))
            AppUtils.showToast("上传成功");
        else
            AppUtils.showToast("上传失败");
    }

    @Override
    public void FailedParseBean(String errorMessage) {
        AppUtils.showToast("服务器异常，请重试");
    }
}
