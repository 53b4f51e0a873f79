/*
 * Handles the reply to requesting a verification code for a password reset. The activity's
 * canSendCode flag gates sending: a network failure or a non-"0" code sets it back to true at
 * once. A "0" code instead starts a countdown that sets it true only when it ends.
 */
package cn.telveno.patient.activity;

import android.widget.Toast;

import cn.telveno.patient.entity.CodeInfo;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class FindPwdSendCodeCallback extends RequestCallBack<String> {
    final FindPwdActivity activity;

    FindPwdSendCodeCallback(FindPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        Toast.makeText(activity, "网络请求失败", Toast.LENGTH_SHORT).show();
        activity.canSendCode = true;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        CodeInfo codeInfo = new Gson().fromJson(result, CodeInfo.class);
        if (codeInfo.getCode().equals("0")) {
            Toast.makeText(activity, "验证码发送成功", Toast.LENGTH_SHORT).show();

            // 60000 ms with 1000 ms ticks updates the label about once a second for one minute.
            SendCodeCountDownTimer timer = new SendCodeCountDownTimer(this, 60000, 1000);
            timer.start();
        } else {
            Toast.makeText(activity, codeInfo.getInfo(), Toast.LENGTH_SHORT).show();
            // On a server error, canSendCode is reset here.
            activity.canSendCode = true;
        }

    }

}
