/*
 * Builds the upload request on a separate thread. The stored access token and open id go in the
 * query string, and the file and type "0" go in the body. The reply goes to an ImageUploadListener
 * that holds this thread and reads its activity and file.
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
 * Uploads one picture of the case material, with type "0" and the stored credentials; the answer
 * goes to ImageUploadListener.
 */
class ImageUploadThread extends Thread {
    final ProvideCaseDataActivity activity;
    final File file;

    ImageUploadThread(ProvideCaseDataActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void run() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("accessToken", AppUtils.getString("accessToken"));
        params.addQueryStringParameter("openId", AppUtils.getString("openId"));
        params.addBodyParameter("file", file);
        params.addBodyParameter("type", "0");
        // The listener reads activity and file from this thread, so both must stay set until the
        // reply arrives.
        HttpManager.requestData(HttpMethod.POST, ApiUrls.uploadImageUrl, params, PictureReqBean.class, new ImageUploadListener(this));
    }
}
