/*
 * Checks the change-password form and, when every check passes, passes encrypted old and new
 * passwords to the activity's changePassword. Each failed check shows a toast and returns before
 * any request is made.
 */
package cn.telveno.patient.activity;

import android.view.View;

import cn.telveno.patient.R;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.EncryptUtils;

class ChangePasswordClickListener implements View.OnClickListener {
    final ChangePasswordActivity activity;

    ChangePasswordClickListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_profile_back:
                activity.finish();
                break;
            case R.id.change_password_submit:
                // Values are trimmed, so input made only of spaces counts as empty.
                String original = activity.oldPasswordInput.getText().toString().trim();
                String newPassword = activity.newPasswordInput.getText().toString()
                        .trim();
                String confirm = activity.confirmPasswordInput.getText().toString()
                        .trim();
                if (original == null || "".equals(original)) {
                    AppUtils.showToast("请输入原密码");
                    return;
                }

                // The new password needs at least 6 characters after trimming, so "abc12" is
                // rejected with the same toast as an empty field.
                if (newPassword == null || "".equals(newPassword)
                        || newPassword.length() < 6) {
                    AppUtils.showToast("请输入新密码");
                    return;
                }
                if (confirm == null || "".equals(confirm)
                        || confirm.length() < 6) {
                    AppUtils.showToast("请输入新密码");
                    return;
                }

                // The comparison uses the trimmed plain text, before any encryption.
                if (!newPassword.equals(confirm)) {
                    AppUtils.showToast("两次输入密码不一致");
                    return;
                }
                // Only encrypted forms reach changePassword; the plain text stays in this method.
                String oldEncrypt = EncryptUtils.encrypt(original);
                String newEncrypt = EncryptUtils.encrypt(newPassword);
                activity.changePassword(oldEncrypt, newEncrypt);
                break;
            default:
                break;
        }
    }
}
