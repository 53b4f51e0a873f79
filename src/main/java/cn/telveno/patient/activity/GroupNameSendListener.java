/*
 * EMCallBack for a send. It writes one debug line on success and one error line with the service's
 * message on failure, both tagged "group". Both lines name the groupId, read from the settings
 * screen when the callback fires.
 */
package cn.telveno.patient.activity;

import com.easemob.EMCallBack;
import com.easemob.util.EMLog;

/**
 * Send callback of a group-change notice (renamed, members added) from the group settings screen.
 * The notice is already in the local conversation, so the outcome is only logged.
 */
class GroupNameSendListener implements EMCallBack {

	final ChatMsgSttingActivity activity;

	GroupNameSendListener(ChatMsgSttingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		EMLog.d("group", "group change notice sent to " + activity.groupId);
	}

	@Override
	public void onError(int code, String message) {
		EMLog.e("group", "group change notice to " + activity.groupId + " failed: " + message);
	}

	/**
	 * Progress reports are ignored; only the final outcome is logged.
	 */
	@Override
	public void onProgress(int progress, String status) {
	}
}
