/*
 * On code "0" it appends each entry to the activity's id and name lists and redraws the adapter;
 * otherwise, or when the request fails, it only shows a toast.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.CodeData;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;

/**
 * Fills ShowSelectHosiActivity's list with the hospitals that the server sends,
 * ids and names index for index.
 */
class HospitalCallback implements IHttpResponseListener<CodeData> {
	final ShowSelectHosiActivity activity;

	HospitalCallback(ShowSelectHosiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void SucceedParseBean(CodeData codeData) {
		if (codeData == null || !"0".equals(codeData.code)) {
			AppUtils.showToast(activity, codeData == null ? "加载失败" : codeData.info);
			return;
		}
		// Entries are appended, not replaced, so a second successful reply adds the same hospitals
		// again.
		for (CodeData.msgInfo info : codeData.data) {
			activity.hospitalIds.add(info.id);
			activity.hospitalNames.add(info.name);
		}
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void FailedParseBean(String reason) {
		AppUtils.showToast(activity, reason);
	}
}
