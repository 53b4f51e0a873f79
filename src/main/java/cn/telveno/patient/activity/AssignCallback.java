/*
 * Receives the server reply to moving a contact into a group chosen in AssignActivity. A "0" code
 * updates the local group record by the activity's groupType2: "0" updates a doctor group, "1" a
 * patient group, and any other type updates nothing locally. It then returns result -1 and closes.
 * Any other code, or a failed request, shows the message as a toast and leaves the screen open.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.text.TextUtils;

import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

class AssignCallback implements HttpManager.IHttpResponseListener {
	final AssignActivity activity;
	final String groupName;

	AssignCallback(AssignActivity assignActivity, String name) {
		this.activity = assignActivity;
		this.groupName = name;
	}

	@Override
	public void SucceedParseBean(Object response) {
		handleAssignResult((CodeInfo) response);
	}

	public void handleAssignResult(CodeInfo resultInfo) {
		if (TextUtils.equals(resultInfo.getCode(), "0")) {
			if (TextUtils.equals("0", this.activity.groupType2))
				this.activity.groupLoader.updateDoctorGroup(activity.friendId, groupName);
			else if (TextUtils.equals("1", this.activity.groupType2))
				this.activity.groupLoader.updatePatientGroup(activity.friendId, this.groupName);
			AppUtils.showToast((Activity) this.activity.context, "指定分组成功");
			// -1 is Activity.RESULT_OK, which tells the calling screen that the group assignment
			// succeeded.
			activity.setResult(-1);
			activity.finish();
		} else {
			AppUtils.showToast((Activity) this.activity.context, resultInfo.getInfo());
		}
	}

	@Override
	public void FailedParseBean(String errorMessage) {
		AppUtils.showToast((Activity) this.activity.context, errorMessage);
	}
}
