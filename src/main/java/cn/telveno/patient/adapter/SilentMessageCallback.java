/*
 * Receives the outcome of the friend-notice chat message and ignores progress, success and error
 * alike, so a failed notice has no visible effect.
 */
package cn.telveno.patient.adapter;

import com.easemob.EMCallBack;

// Silent message callback (onSuccess/onError/onProgress empty)
class SilentMessageCallback implements EMCallBack {
	final FriendAuditAdapter adapter;

	SilentMessageCallback(FriendAuditAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onProgress(int progress, String status) {

	}

	@Override
	public void onSuccess() {

	}

	@Override
	public void onError(int errorCode, String errorMsg) {

	}
}
