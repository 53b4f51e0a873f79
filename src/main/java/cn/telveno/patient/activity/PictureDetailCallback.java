/*
 * Handles the server reply after an image is added to a case. Each path first dismisses the
 * loading dialog. A failure shows a toast. On success a new Image entry is appended to the case
 * data and the image views are rebound.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.Image;
import cn.telveno.patient.entity.PictureReqDetailBean;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingDialog;

class PictureDetailCallback implements IHttpResponseListener {
	final CaseUpdateActivity activity;
	final LoadingDialog progressDialog;

	PictureDetailCallback(CaseUpdateActivity activity, LoadingDialog dialog) {
		this.activity = activity;
		this.progressDialog = dialog;
	}

	@Override
	public void SucceedParseBean(Object obj) {
		PictureReqDetailBean bean = (PictureReqDetailBean) obj;
		handleImageAdded(bean);
	}

	@Override
	public void FailedParseBean(String errorInfo) {
		progressDialog.dismiss();
		AppUtils.showToast("图片上传失败");
	}

	public void handleImageAdded(PictureReqDetailBean bean) {
		progressDialog.dismiss();
		// A null bean or code "1" counts as failure; any other code, null included, goes on to
		// read bean.data.id.
		if (bean == null || "1".equals(bean.code)) {
			AppUtils.showToast("添加图片失败！");
			return;
		}
		// When imageState is non-zero the adapter is refreshed before the new entry is added;
		// bindImages then redraws with the entry in the list.
		if(activity.imageState != 0){
			activity.imageAdapter.notifyDataSetChanged();
		}
		
		Image imageInfo = new Image();
		imageInfo.id = bean.data.id;
		// Both URL fields take the local file path from picUrl, not the server URLs.
		imageInfo.url = activity.picUrl;
		imageInfo.thumbnailUrl = activity.picUrl;
		activity.caseUpdateBean.data.images.add(imageInfo);
		activity.bindImages();
	}
}
