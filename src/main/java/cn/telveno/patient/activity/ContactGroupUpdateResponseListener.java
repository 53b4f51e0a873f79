/*
 * Handles the reply to renaming a contact group. It renames the group in the local ContactDao
 * store, using the activity's groupId and newName and the phone number read from preferences. It
 * then shows a success toast, returns result code 3 and closes the screen. A parse failure shows a
 * failure toast and leaves the screen open.
 */
package cn.telveno.patient.activity;

import android.text.TextUtils;

import cn.telveno.patient.contact.ContactDao;
import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.PreferenceUtils;

class ContactGroupUpdateResponseListener implements HttpManager.IHttpResponseListener {

    final ContactGroupUpdateActivity activity;

    ContactGroupUpdateResponseListener(ContactGroupUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object entity) {
        handleUpdate((CodeInfo) entity);
    }

    public void handleUpdate(CodeInfo result) {
        activity.loadingDialog.dismiss();
        // An empty string comes back when no phone is stored, and that value is still passed to
        // renameGroup.
        String phone = PreferenceUtils.getString(activity.context, "phone", "");
        if (!TextUtils.isEmpty(phone)) {

        }

        // A fresh ContactDao replaces the activity's groupManager before the rename.
        activity.groupManager = new ContactDao(activity.context);
        activity.groupManager.renameGroup(activity.groupId, activity.newName, phone);

        AppUtils.showToast(activity, "修改分组成功");
        activity.setResult(3);
        activity.finish();
    }

    @Override
    public void FailedParseBean(String errorInfo) {
        activity.loadingDialog.dismiss();
        AppUtils.showToast(activity, "修改分组失败");
    }
}
