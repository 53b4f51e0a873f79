/*
 * Handles the response to one picture upload made by CaseAddPictureUploadThread. On success it
 * appends the uploaded file and the returned originalURL and breviaryURL to the activity's
 * accumulating strings, then redraws the image grid. Failures only show a toast.
 */
package cn.telveno.patient.activity;

import android.text.TextUtils;

import cn.telveno.patient.entity.PictureReqBean;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;

class PictureUploadListener implements IHttpResponseListener {
    final CaseAddPictureUploadThread uploadThread;

    PictureUploadListener(CaseAddPictureUploadThread uploadThread) {
        this.uploadThread = uploadThread;
    }

    @Override // cn.telveno.patient.manager.HttpManager.IHttpResponseListener
    public void SucceedParseBean(Object bean) {
        handleUploadResult((PictureReqBean) bean);
    }

    public void handleUploadResult(PictureReqBean pictureReqBean) {
        // The activity's loading dialog is dismissed on every branch.
        if (pictureReqBean == null) {
            AppUtils.showToast("数据异常，请重试");
        } else if (pictureReqBean.code == null || TextUtils.equals("1", pictureReqBean.code)) {
            AppUtils.showToast("上传失败");
        } else {
            // Each string grows by one entry per upload and keeps a trailing separator. After two
            // uploads imgAdds reads "o1,o2," and uploadedUrls reads "o1,b1;o2,b2;", where o is
            // originalURL and b is breviaryURL.
            this.uploadThread.activity.imgUrls = this.uploadThread.activity.imgUrls + this.uploadThread.file.toString() + ",";
            this.uploadThread.activity.imgTags = this.uploadThread.activity.imgTags + this.uploadThread.file.toString() + ",";
            this.uploadThread.activity.uploadedUrls = this.uploadThread.activity.uploadedUrls + pictureReqBean.data.originalURL + "," + pictureReqBean.data.breviaryURL + ";";
            this.uploadThread.activity.imgAdds = this.uploadThread.activity.imgAdds + pictureReqBean.data.originalURL + ",";
            this.uploadThread.activity.imgPaths = this.uploadThread.activity.imgPaths + pictureReqBean.data.breviaryURL + ",";
            // The grid is redrawn only after all five strings have been updated.
            this.uploadThread.activity.showImageGrid();
        }
        this.uploadThread.activity.loadingDialog.dismiss();
    }

    @Override // cn.telveno.patient.manager.HttpManager.IHttpResponseListener
    public void FailedParseBean(String error) {
        AppUtils.showToast("服务器异常，请重试");
        this.uploadThread.activity.loadingDialog.dismiss();
    }
}
