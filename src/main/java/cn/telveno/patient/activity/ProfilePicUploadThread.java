/*
 * Background thread that posts one picture file to the image upload endpoint and hands the parsed
 * PictureReqBean to AddNumDetailPictureUploadListener.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.PictureReqBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;

/** Thread uploading a picture file to the server */
class ProfilePicUploadThread extends Thread {
	final AddNumDetailActivity activity;
	final File file;

	ProfilePicUploadThread(AddNumDetailActivity activity, File file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public void run() {
		try {
			String accessToken = AppUtils.getString("accessToken");
			String openId = AppUtils.getString("openId");
			// accessToken and openId go in the query string, while the file and the type "0" form
			// the request body. Both values are read from AppUtils, where SplashLoginListener and
			// UserInfoListener stored them during startup.
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("accessToken", accessToken);
			params.addQueryStringParameter("openId", openId);
			params.addBodyParameter("file", file);
			params.addBodyParameter("type", "0");
			HttpManager.requestData(HttpMethod.POST,
					ApiUrls.uploadImageUrl, params, PictureReqBean.class,
					new AddNumDetailPictureUploadListener(this));
		} catch (Exception e) {
			// An exception raised while building or sending the request is only printed, and
			// nothing is shown to the user from here.
			e.printStackTrace();
		}
	}
}
