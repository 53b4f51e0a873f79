/*
 * Handles the HTTP reply to a department lookup for one conversation row. On success it caches the
 * department name in preferences under the user name, writes the name into the row's name view and
 * refreshes the adapter. On failure it shows the message as a toast. Both paths first dismiss the
 * adapter's progress dialog.
 */
package cn.telveno.patient.adapter;

import android.app.Activity;
import android.text.TextUtils;

import cn.telveno.patient.entity.DepartmentDetail;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.PreferenceUtils;

class DepartmentDetailListener implements IHttpResponseListener {
	final ConversationListAdapter adapter;
	final String userName;
	final ConversationViewHolder holder;
	DepartmentDetailListener(ConversationListAdapter conversationListAdapter,
			String name, ConversationViewHolder holder) {
		adapter = conversationListAdapter;
		userName = name;
		this.holder = holder;
	}

	@Override
	public void SucceedParseBean(Object responseData) {
		// The cast expects the HTTP layer to have parsed the reply into a DepartmentDetail. Any
		// other type throws ClassCastException.
		DepartmentDetail obj = (DepartmentDetail) responseData;
		showDepartment(obj);
	}

	public void showDepartment(DepartmentDetail obj) {
		adapter.progressDialog.dismiss();
		// A code other than "1" is treated as success here; a null obj shows no message.
		if (obj != null && !TextUtils.equals(obj.code, "1")) {
			String object = obj.data.departmentName;

			// An empty name is not cached, so any earlier cached value for this user stays, but
			// the empty text is still shown.
			if (!TextUtils.isEmpty(object)) {
				PreferenceUtils.putString(adapter.context, userName, object);
			}
			holder.nameView.setText(object);
			adapter.notifyDataSetChanged();
		} else if (obj != null) {
			AppUtils.showToast((Activity)adapter.context, obj.info);
		}
	}

	@Override
	public void FailedParseBean(String responseData) {
		adapter.progressDialog.dismiss();
		// adapter.context must be an Activity here and in showDepartment, or the cast throws.
		AppUtils.showToast((Activity)adapter.context, responseData);
	}
	
}
