/*
 * A worker thread that builds a multipart POST with one image file and hands it to HttpManager.
 * PictureUploadListener receives the reply together with this thread, so the file and the
 * CaseAddActivity stay reachable there. The thread does no work after the request is handed over.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.PictureReqBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;

/**
 * Uploads one image file off the main thread, with type "0" and the stored credentials.
 */
class CaseAddPictureUploadThread extends Thread {
    /**
     * Both fields are read by PictureUploadListener after the reply arrives.
     */
    final CaseAddActivity activity;
    final File file;

    CaseAddPictureUploadThread(CaseAddActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void run() {
        try {
            // The credentials are read at run time, so a token refreshed before start() is used.
            String accessToken = AppUtils.getString("accessToken");
            String openId = AppUtils.getString("openId");
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("accessToken", accessToken);
            params.addQueryStringParameter("openId", openId);
            // The image is sent as the "file" body part, together with the fixed value "0" for
            // type.
            params.addBodyParameter("file", this.file);
            params.addBodyParameter("type", "0");
            // The result goes to PictureUploadListener, which keeps a reference to this thread for
            // the file and the activity.
            HttpManager.requestData(HttpMethod.POST, ApiUrls.uploadImageUrl, params, PictureReqBean.class, new PictureUploadListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
