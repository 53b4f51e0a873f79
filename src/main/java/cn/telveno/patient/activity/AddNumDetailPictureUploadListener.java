/*
 * Receives the server's answer to one picture upload started by ProfilePicUploadThread. The
 * thread's activity and file fields give the AddNumDetailActivity whose lists grow and the local
 * file that was sent. Every outcome closes that activity's loading dialog.
 */
package cn.telveno.patient.activity;

import android.text.TextUtils;

import cn.telveno.patient.entity.PictureReqBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

class AddNumDetailPictureUploadListener implements HttpManager.IHttpResponseListener {
	final ProfilePicUploadThread owner;

	AddNumDetailPictureUploadListener(ProfilePicUploadThread owner) {
		this.owner = owner;
	}

	@Override
	public void SucceedParseBean(Object response) {
		handleResult((PictureReqBean) response);
	}

	/**
	 * A null response, or a code that is null or "1", counts as failure. Any other code appends
	 * this file and its URLs to the activity's lists.
	 */
	public void handleResult(PictureReqBean res) {
		if (res == null) {
			// These toasts are shown without the activity as context.
			AppUtils.showToast("数据异常，请重试");
		} else if (res.code == null || TextUtils.equals("1", res.code)) {
			AppUtils.showToast("上传失败");
		} else {

			// Each list is a comma-terminated string. pictureUrlPairs holds "original,breviary;"
			// per picture, e.g. "a,b;c,d;" after two uploads.
			this.owner.activity.uploadedFiles = owner.activity.uploadedFiles
					+ this.owner.file.toString() + ",";
			this.owner.activity.uploadedFileNames = owner.activity.uploadedFileNames
					+ this.owner.file.toString() + ",";
			// res.data is read without a null check once the code counts as success.
			this.owner.activity.pictureUrlPairs = this.owner.activity.pictureUrlPairs
					+ res.data.originalURL + ","
					+ res.data.breviaryURL + ";";
			this.owner.activity.originalUrls = owner.activity.originalUrls
					+ res.data.originalURL + ",";
			this.owner.activity.breviaryUrls = owner.activity.breviaryUrls
					+ res.data.breviaryURL + ",";

			this.owner.activity.refreshPictureList();
		}
		// This dismiss is reached from all three branches, so the dialog opened in
		// onActivityResult never stays up after a reply.
		this.owner.activity.progressDialog.dismiss();
	}

	@Override
	public void FailedParseBean(String errorMessage) {
		AppUtils.showToast("服务器异常，请重试");
		// A request failure leaves every list unchanged.
		this.owner.activity.progressDialog.dismiss();
	}
}
