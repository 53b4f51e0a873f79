/*
 * Uploads one picture file for OnlineDetailActivity on a background thread. It reads the stored
 * accessToken and openId, sends them as query parameters with the file and a type of "0" in the
 * POST body, and passes the reply to a PictureUploadResponseListener bound to this thread. That
 * listener reads both this thread's file and its activity.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.PictureReqBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

class PictureUploadThread extends Thread {
    final OnlineDetailActivity activity;
    final File file;

    PictureUploadThread(OnlineDetailActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void run() {
        try {
            String token = AppUtils.getString("accessToken");
            String openId = AppUtils.getString("openId");
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("accessToken", token);
            params.addQueryStringParameter("openId", openId);
            params.addBodyParameter("file", file);
            params.addBodyParameter("type", "0");
            // The reply is parsed into PictureReqBean, and the listener updates the activity's
            // image fields.
            HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.uploadImageUrl, params, PictureReqBean.class, new PictureUploadResponseListener(this));
        } catch (Exception e) {
            // An exception while building or sending the request is only printed, and the user
            // gets no toast from here.
            e.printStackTrace();
        }
    }
}
