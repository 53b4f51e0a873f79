/*
 * Uploads a picture file from SelfFragment to the image-upload endpoint on its own thread. The
 * user's access token and openId go in the query string, and the file and a type of "1" go in the
 * body. The reply is passed to AvatarUploadListener, which stores the returned URL for the
 * fragment.
 */
package cn.telveno.patient.fragment;

import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.PictureReqBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

class FileUploadThread extends Thread {
    final SelfFragment fragment;
    final File file;

    FileUploadThread(SelfFragment fragment, File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public void run() {
        try {
            // Both values are read as strings by AppUtils.getString; the request is sent whatever
            // they hold.
            String accessToken = AppUtils.getString("accessToken");
            String openId = AppUtils.getString("openId");
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("accessToken", accessToken);
            params.addQueryStringParameter("openId", openId);
            params.addBodyParameter("file", this.file);
            params.addBodyParameter("type", "1");
            HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.uploadImageUrl, params, PictureReqBean.class, new AvatarUploadListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
