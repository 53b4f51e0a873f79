/*
 * Handles the reply to a verification-code request for RegisterActivity. Success starts a
 * CodeCountdownTimer that blocks resending until it ends. Failure, whether transport or
 * server-side, re-enables sending at once.
 */
package cn.telveno.patient.activity;

import android.widget.Toast;

import cn.telveno.patient.entity.CodeInfo;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class RegisterCodeCallback extends RequestCallBack<String> {
    final RegisterActivity activity;

    RegisterCodeCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.loadingDialog.dismiss();
        activity.canSendCode = true;
    }

    @Override
    public void onSuccess(ResponseInfo<String> stringResponseInfo) {
        activity.loadingDialog.dismiss();
        String result = stringResponseInfo.result;
        CodeInfo info = new Gson().fromJson(result, CodeInfo.class);
        if (info.getCode().equals("0")) {
            Toast.makeText(activity, "验证码发送成功", Toast.LENGTH_SHORT).show();
            // 开始计时
            final CodeCountdownTimer countdownTimer = new CodeCountdownTimer(this, 60000, 1000);
            countdownTimer.start();
        } else {
            Toast.makeText(activity, info.getInfo(), Toast.LENGTH_SHORT).show();
            // A server refusal shows its info text and allows an immediate retry.
            activity.canSendCode = true;
        }
    }
}
