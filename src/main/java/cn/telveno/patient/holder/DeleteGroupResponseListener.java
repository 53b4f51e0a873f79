/*
 * Reply listener for deleting a contact group, created by
 * ContactListHolder.DeleteGroupConfirmListener: its holder supplies the context and loading
 * dialog, and its groupId names the group. Both outcomes first dismiss the dialog. Only code "0"
 * removes the group from the local database, keyed together with the stored phone. Any other code
 * shows the server's info and leaves the database unchanged.
 */
package cn.telveno.patient.holder;

import android.net.Uri;
import android.text.TextUtils;

import cn.telveno.patient.contact.ContactDao;
import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.PreferenceUtils;

/**
 * Handles the reply to deleting a contact group: the group leaves the local database and the
 * screens that watch group changes reload.
 */
class DeleteGroupResponseListener implements HttpManager.IHttpResponseListener {

	final ContactListHolder.DeleteGroupConfirmListener action;

	DeleteGroupResponseListener(ContactListHolder.DeleteGroupConfirmListener action) {
		this.action = action;
	}

	@Override
	public void SucceedParseBean(Object entity) {
		CodeInfo result = (CodeInfo) entity;
		action.holder.loadingDialog.dismiss();
		if (TextUtils.equals(result.getCode(), "0")) {
			String phone = PreferenceUtils.getString(action.holder.context, "phone", "");
			new ContactDao(action.holder.context).removeGroup(action.groupId, phone);
			// The removal happens before the notify, so observers of this URI reload a database
			// that no longer holds the group.
			action.holder.context.getContentResolver().notifyChange(
					Uri.parse("content://cn.telveno.patient.group.change"), null);
			AppUtils.showToast(action.holder.context, "删除分组成功");
		} else {
			AppUtils.showToast(action.holder.context, result.getInfo());
		}
	}

	@Override
	public void FailedParseBean(String errorInfo) {
		action.holder.loadingDialog.dismiss();
		AppUtils.showToast(action.holder.context, "删除分组失败");
	}
}
