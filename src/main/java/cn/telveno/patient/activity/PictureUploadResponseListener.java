/*
 * Handles the upload reply for one picture sent by PictureUploadThread. On success it appends the
 * local file path and the returned image URLs to OnlineDetailActivity's accumulated string fields,
 * then refreshes the image grid. The loading dialog is closed on every outcome.
 */
package cn.telveno.patient.activity;

import android.text.TextUtils;

import cn.telveno.patient.entity.PictureReqBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

class PictureUploadResponseListener implements HttpManager.IHttpResponseListener {
    final PictureUploadThread thread;

    PictureUploadResponseListener(PictureUploadThread thread) {
        this.thread = thread;
    }

    @Override
    public void SucceedParseBean(Object responseBean) {
        handlePictureResult((PictureReqBean) responseBean);
    }

    public void handlePictureResult(PictureReqBean imageUpload) {
        if (imageUpload == null) {
            AppUtils.showToast("数据异常，请重试");
        } else if (imageUpload.code == null || TextUtils.equals("1", imageUpload.code)) {
            AppUtils.showToast("上传失败");
        } else {
            // 将url地址和文件路径封装到数据model里;
            thread.activity.imageUrls = thread.activity.imageUrls + this.thread.file.toString()+",";
            thread.activity.imageThumbUrls = thread.activity.imageThumbUrls + this.thread.file.toString()+",";
            // imageSizes stores original,breviary pairs separated by semicolons, e.g. after two
            // uploads "o1,b1;o2,b2;", while imageIds and imageNames keep the original and breviary
            // URLs separately.
            thread.activity.imageSizes = thread.activity.imageSizes + imageUpload.data.originalURL + "," + imageUpload.data.breviaryURL + ";";
            thread.activity.imageIds = thread.activity.imageIds + imageUpload.data.originalURL + ",";
            thread.activity.imageNames = thread.activity.imageNames + imageUpload.data.breviaryURL + ",";
            thread.activity.refreshImageGrid();
        }
        thread.activity.loadingDialog.dismiss();
    }

    @Override
    public void FailedParseBean(String errMsg) {
        AppUtils.showToast("服务器异常，请重试");
        thread.activity.loadingDialog.dismiss();
    }
}
