/*
 * Handles the server reply to an avatar upload started by FileUploadThread. On success it saves
 * the returned image URL in preferences under "headicon" and hands it to the owning SelfFragment
 * through requestPhotoUrl. A non-zero code or a failed request only shows a toast.
 */
package cn.telveno.patient.fragment;

import android.text.TextUtils;

import cn.telveno.patient.entity.PictureReqBean;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.PreferenceUtils;

class AvatarUploadListener implements IHttpResponseListener {
    final FileUploadThread thread;

    AvatarUploadListener(FileUploadThread thread) {
        this.thread = thread;
    }

    @Override
    public void SucceedParseBean(Object bean) {
        handleUploadResult((PictureReqBean) bean);
    }

    public void handleUploadResult(PictureReqBean bean) {
        // Only code "0" counts as success; any other code shows the upload-failed toast.
        if (bean.code.equals("0")) {
            String imageUrl = bean.data.originalURL;
            // An empty URL on a success reply does nothing: nothing is stored, requested or shown.
            if (!TextUtils.isEmpty(imageUrl)) {
                PreferenceUtils.putString(this.thread.fragment.context, "headicon", imageUrl);
                this.thread.fragment.requestPhotoUrl(imageUrl);
            }
        } else {
            AppUtils.showToast("上传失败");
        }
    }

    @Override
    public void FailedParseBean(String errorMessage) {
        AppUtils.showToast("服务器异常，请重试");
    }
}
