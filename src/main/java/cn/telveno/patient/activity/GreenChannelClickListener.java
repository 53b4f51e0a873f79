/*
 * Handles taps on the priority-service form for GreenChannelActivity, reading that activity's
 * package-private fields directly. A tap either closes the activity, opens the type drop-down,
 * starts CaseListActivity to pick a record, or checks and submits the form. Submitting requires
 * the stored "status" value to be "0"; otherwise the user is sent to
 * ImprovePersonaInformationActivity instead.
 */
package cn.telveno.patient.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.telveno.patient.R;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.PreferenceUtils;

class GreenChannelClickListener implements View.OnClickListener {
    final GreenChannelActivity activity;

    GreenChannelClickListener(GreenChannelActivity greenChannelActivity) {
        this.activity = greenChannelActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_viewtop /* 2131492901 */:
                this.activity.finish();
                break;
            case R.id.back_view /* 2131493148 */:
                this.activity.showPopup();
                break;
            case R.id.green_channel_type_edit /* 2131493147 */:
                this.activity.showPopup();
                break;
            case R.id.green_channel_case /* 2131493149 */:
                Intent intent = new Intent(this.activity, CaseListActivity.class);
                intent.putExtra("chooseCase", true);
                // The chooseCase extra and request code 500 start the picker. The chosen record
                // comes back through GreenChannelActivity.onActivityResult.
                this.activity.startActivityForResult(intent, 500);
                break;
            case R.id.submit_case /* 2131493132 */:
                // num is the type position saved by GreenChannelActivity.onItemClick. It is empty
                // until a type is picked, because createView clears it.
                String num = PreferenceUtils.getString(this.activity.context, "num", "");
                String phone = this.activity.phoneEdit.getText().toString().trim();
                String name = this.activity.nameEdit.getText().toString().trim();
                String description = this.activity.contactEdit.getText().toString().trim();
                if ("0".equals(AppUtils.getString("status"))) {
                    // Checks run in this order and only the first failure is shown: type, record,
                    // contact name of 1 to 8 characters, phone of at least 11 characters, then a
                    // description of at most 120 characters. For example, with both type and name
                    // empty, only the type message appears.
                    if (TextUtils.isEmpty(num)) {
                        AppUtils.showToast("请选择服务类型");
                    } else if (TextUtils.isEmpty(this.activity.caseId)) {
                        AppUtils.showToast("请选择病例");
                    } else if (TextUtils.isEmpty(name)) {
                        AppUtils.showToast("请输入联系人");
                    } else if (name.length() > 8) {
                        AppUtils.showToast("请输入正确的联系人");
                    } else if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                        AppUtils.showToast("请输入联系电话");
                    } else if (description.length() > 120) {
                        AppUtils.showToast("请输入不多于120个字的描述");
                    } else {
                        // num holds the digits written by onItemClick, such as "3" for the fourth
                        // entry, and is parsed back to the int type code here.
                        this.activity.submitCase(Integer.parseInt(num), description, phone, name);
                    }
                } else {
                    Intent toImprove = new Intent(this.activity.getApplicationContext(), ImprovePersonaInformationActivity.class);
                    this.activity.startActivity(toImprove);
                }
                break;
            default:
                break;
        }
    }
}
