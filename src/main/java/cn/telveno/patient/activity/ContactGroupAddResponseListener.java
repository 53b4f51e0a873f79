/*
 * Handles the reply to creating a contact group. On a "0" code it copies the new group's id, name
 * and type into a GroupList, stamps it with the phone number saved in preferences, and saves it
 * through ContactDao; otherwise it shows the server's info. Either way the screen returns result
 * code 3 and closes, while a parse failure only shows a toast and keeps it open.
 */
package cn.telveno.patient.activity;

import android.text.TextUtils;

import cn.telveno.patient.contact.ContactDao;
import cn.telveno.patient.entity.ContactGroupAdd;
import cn.telveno.patient.entity.GroupList;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.PreferenceUtils;

class ContactGroupAddResponseListener implements HttpManager.IHttpResponseListener {

    final ContactGroupAddActivity activity;

    ContactGroupAddResponseListener(ContactGroupAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object entity) {
        handleAdd((ContactGroupAdd) entity);
    }

    public void handleAdd(ContactGroupAdd result) {
        activity.loadingDialog.dismiss();

        if (TextUtils.equals(result.code, "0")) {
            GroupList entity = new GroupList();
            entity.id = result.data.id;
            entity.name = result.data.name;
            entity.type = result.data.type;
            // The group is stored under the phone number kept in preferences, or under an empty
            // string when none is stored.
            entity.phone = PreferenceUtils.getString(activity.context, "phone", "");
            ContactDao manager = new ContactDao(activity.context);
            manager.saveGroup(entity);
        } else {
            AppUtils.showToast(activity, result.info);
        }
        activity.setResult(3);
        activity.finish();
    }

    @Override
    public void FailedParseBean(String errorInfo) {
        activity.loadingDialog.dismiss();
        AppUtils.showToast(activity, "添加分组失败");
    }
}
