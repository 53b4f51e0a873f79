/*
 * Handles the registration request's raw JSON reply for RegisterActivity. Both outcomes close the
 * loading dialog and re-enable registration. Code "0" remembers the phone number and closes the
 * screen; any other code shows the server's info text.
 */
package cn.telveno.patient.activity;

import android.widget.Toast;

import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.utils.PreferenceUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class RegisterCallback extends RequestCallBack<String> {
    final RegisterActivity activity;
    final String phone;

    RegisterCallback(RegisterActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.loadingDialog.dismiss();
        // A transport failure only re-enables the register action, with no message shown.
        activity.canRegister = true;
    }

    @Override
    public void onSuccess(ResponseInfo<String> stringResponseInfo) {
        activity.canRegister = true;
        activity.loadingDialog.dismiss();
        String result = stringResponseInfo.result;
        // The body is parsed with Gson into CodeInfo, and its code decides the outcome.
        CodeInfo codeInfo = new Gson().fromJson(result, CodeInfo.class);
        if (codeInfo.getCode().equals("0")) { // 成功
            Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
            // The phone is stored under login_phone, presumably so the login screen can prefill
            // it.
            PreferenceUtils.putString(activity, "login_phone", phone);
            activity.finish();
        } else {
            Toast.makeText(activity, codeInfo.getInfo(), Toast.LENGTH_SHORT).show();
        }

    }

}
