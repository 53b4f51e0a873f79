package cn.telveno.patient.fragment;

import android.text.TextUtils;

import cn.telveno.patient.entity.PictureReqBean;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.PreferenceUtils;

/**
 * Handles the avatar upload reply: it stores the returned image address and passes it on to the
 * fragment.
 */
class AvatarUploadListener implements IHttpResponseListener {
    final FileUploadThread thread;

    AvatarUploadListener(FileUploadThread paramFileUploadThread) {
        this.thread = paramFileUploadThread;
    }

    @Override
    public void SucceedParseBean(Object paramObject) {
        handleUploadResult((PictureReqBean) paramObject);
    }

    public void handleUploadResult(PictureReqBean paramPictureReqBean) {
        // A code of "0" is success; a null code would throw here.
        if (paramPictureReqBean.code.equals("0")) {
            String str = paramPictureReqBean.data.originalURL;
            // A success reply with an empty address changes nothing and shows no message.
            if (!TextUtils.isEmpty(str)) {
                // The preference is written before the fragment is told, so later reads see the
                // new address.
                PreferenceUtils.putString(this.thread.fragment.context, "headicon", str);
                this.thread.fragment.requestPhotoUrl(str);
            }
        } else {
            AppUtils.showToast("上传失败");
        }
    }

    @Override
    public void FailedParseBean(String paramString) {
        AppUtils.showToast("服务器异常，请重试");
    }
}
