/*
 * Handles the server's reply to one upload started by ImageUploadThread. It closes the loading
 * dialog, then on success appends the local path and the server addresses to the activity's
 * strings and redraws the grid. Every failure shows a toast and leaves the strings as they were.
 */
package cn.telveno.patient.activity;

import android.text.TextUtils;

import cn.telveno.patient.entity.PictureReqBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

/**
 * An uploaded picture of the case material: the local file joins the grid, its server address
 * ("original,thumbnail;") the pictures that the submit sends.
 */
class ImageUploadListener implements HttpManager.IHttpResponseListener {
    final ImageUploadThread thread;

    ImageUploadListener(ImageUploadThread thread) {
        this.thread = thread;
    }

    @Override
    public void SucceedParseBean(Object result) {
        PictureReqBean bean = (PictureReqBean) result;
        thread.activity.loadingDialog.dismiss();
        if (bean == null) {
            AppUtils.showToast("数据异常，请重试");
        } else if (bean.code == null || TextUtils.equals("1", bean.code)) {
            AppUtils.showToast("上传失败");
        } else {
            // Each string grows by one comma-terminated entry per upload; after two uploads
            // imageUrls is "a.jpg,b.jpg,".
            thread.activity.imageUrls = thread.activity.imageUrls + thread.file.toString() + ",";
            thread.activity.imageIds = thread.activity.imageIds + thread.file.toString() + ",";
            thread.activity.uploadedUrls = thread.activity.uploadedUrls + bean.data.originalURL + "," + bean.data.breviaryURL + ";";
            thread.activity.showImageGrid();
        }
    }

    @Override
    public void FailedParseBean(String errMsg) {
        thread.activity.loadingDialog.dismiss();
        AppUtils.showToast("服务器异常，请重试");
    }
}
