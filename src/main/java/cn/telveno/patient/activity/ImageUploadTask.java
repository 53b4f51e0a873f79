/*
 * Runs one image upload on its own thread. The accessToken and openId saved in app storage go in
 * the query string, and the file and a type field go in the POST body. The parsed reply goes to a
 * listener built around this task.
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
 * Thread that uploads one image file with the stored accessToken and openId and type "0". The
 * response goes to CaseUpdatePictureUploadListener.
 */
class ImageUploadTask extends Thread {

	final File imageFile;
	final CaseUpdateActivity caseActivity;

	ImageUploadTask(CaseUpdateActivity activity, File imageFile) {
		caseActivity = activity;
		this.imageFile = imageFile;
	}

	public void run() {
		try {

			String accessToken = AppUtils.getString("accessToken");
			String openId = AppUtils.getString("openId");
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("accessToken", accessToken);
			params.addQueryStringParameter("openId", openId);
			params.addBodyParameter("file", imageFile);
			params.addBodyParameter("type", "0");
			// The listener is given this task, whose fields hold the activity and the file being
			// uploaded.
			HttpManager.requestData(HttpMethod.POST, ApiUrls.uploadImageUrl,
					params, PictureReqBean.class, new CaseUpdatePictureUploadListener(
							this));
		} catch (Exception e) {
			// Any exception while the request is built or sent is only printed here, and no
			// callback is made from this block.
			e.printStackTrace();
		}
	}
}
