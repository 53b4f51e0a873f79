/*
 * Receives the department detail that ConversationAdapter requested for one chat user and writes
 * the name into both the preferences cache and the row that asked for it. Every reply dismisses
 * the adapter's loading dialog; server errors and parse failures appear as toasts.
 */
package cn.telveno.patient.adapter;

import android.app.Activity;
import android.text.TextUtils;

import cn.telveno.patient.entity.DepartmentDetail;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.PreferenceUtils;

// Handles the department detail response requested by ConversationAdapter
class DepartmentCallback implements IHttpResponseListener {
	final ConversationAdapter adapter;
	/**
	 * The chat user name the request was for, also the preferences key the name is stored under.
	 */
	final String userName;
	final ConversationViewHolder holder;

	DepartmentCallback(ConversationAdapter outerClass, String userName, ConversationViewHolder holder) {
		this.adapter = outerClass;
		this.userName = userName;
		this.holder = holder;
	}

	@Override
	public void SucceedParseBean(Object object) {
		// The cast relies on HttpManager parsing into DepartmentDetail, the class passed in
		// loadDepartmentName.
		DepartmentDetail detail = (DepartmentDetail) object;
		handleDetail(detail);
	}

	public void handleDetail(DepartmentDetail detail) {
		adapter.loadingDialog.dismiss();
		// Any code other than "1" counts as success; a null detail shows nothing.
		if (detail != null && !TextUtils.equals(detail.code, "1")) {
			String departmentName = detail.data.departmentName;
			// An empty name is not cached, so the next bind of that row requests it again.
			if (!TextUtils.isEmpty(departmentName)) {
				PreferenceUtils.putString(adapter.context, userName, departmentName);
			}
			holder.nameView.setText(departmentName);
			// Redrawing lets getView find the cached name for every row of this user.
			adapter.notifyDataSetChanged();
		} else if (detail != null) {
			AppUtils.showToast((Activity) adapter.context, detail.info);
		}
	}

	@Override
	public void FailedParseBean(String reason) {
		adapter.loadingDialog.dismiss();
		AppUtils.showToast((Activity) adapter.context, reason);
	}
}
