/*
 * Handles the reply to one picture upload of ImageUploadTask. On success it stores the local path
 * and the server's original and thumbnail URLs on the task's caseActivity, then asks that activity
 * to attach the picture.
 */
package cn.telveno.patient.activity;

import android.text.TextUtils;

import cn.telveno.patient.entity.PictureReqBean;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;

class CaseUpdatePictureUploadListener implements IHttpResponseListener {
	final ImageUploadTask uploadTask;

	CaseUpdatePictureUploadListener(ImageUploadTask imageUploadTask) {
		uploadTask = imageUploadTask;
	}

	@Override
	public void SucceedParseBean(Object obj) {
		// The cast relies on HttpManager having parsed the reply into a PictureReqBean.
		PictureReqBean bean = (PictureReqBean) obj;
		handleUploadResult(bean);
	}

	@Override
	public void FailedParseBean(String errorInfo) {
		// A request failure only shows a toast; nothing is stored or attached.
		AppUtils.showToast("服务器异常，请重试");
	}

	public void handleUploadResult(PictureReqBean bean) {
		if (bean == null) {
			AppUtils.showToast("数据异常，请重试");
			return;
		}

		// A null code or "1" means failure. Any other code counts as success.
		if (bean.code == null || TextUtils.equals("1", bean.code)) {
			AppUtils.showToast("上传失败");
			return;
		}
		// The local file path kept here is what PictureDetailCallback later stores as the image
		// URL and thumbnail.
		uploadTask.caseActivity.picUrl = uploadTask.imageFile.toString();
		uploadTask.caseActivity.pictureUrl = bean.data.originalURL;
		uploadTask.caseActivity.thumbnailUrl = bean.data.breviaryURL;
		// The server URLs must be set before this call, which attaches the uploaded photo to the
		// case.
		uploadTask.caseActivity.loadPictureDetail(uploadTask.caseActivity.loadingDialog);
	}
}
