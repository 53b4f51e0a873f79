/*
 * Handles the server reply to renaming a group. On code "0" it also renames the group through
 * groupPresenter, and only if that returns true does it hand the new name back to the caller and
 * close. Other codes show the server message.
 */
package cn.telveno.patient.activity;

import android.content.Intent;
import android.text.TextUtils;

import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;

/** Callback for updating the group name */
class UpdateGroupNameListener implements IHttpResponseListener {
	final UpdateGroupNameActivity activity;
	final String groupName;

	UpdateGroupNameListener(UpdateGroupNameActivity activity,
			String groupName) {
		this.activity = activity;
		this.groupName = groupName;
	}

	@Override
	public void SucceedParseBean(Object result) {
		handleUpdateGroupResponse((CodeInfo) result);
	}

	public void handleUpdateGroupResponse(CodeInfo info) {
		activity.loadingDialog.dismiss();
		if (TextUtils.equals(info.getCode(), "0")) {
			if (activity.groupPresenter.updateGroupName(activity.groupId,
					groupName)) {
				Intent intent = new Intent(activity, ChatMsgSttingActivity.class);
				intent.putExtra("updateGroupName", groupName);
				// Result code 20 with the "updateGroupName" extra is what the calling screen
				// receives as its result.
				activity.setResult(20, intent);
				activity.finish();
			}
		} else {
			AppUtils.showToast(activity, info.getInfo());
		}
	}

	@Override
	public void FailedParseBean(String err) {
	}
}
