/*
 * Drives the resend-code label after a code is sent. Each tick shows the whole seconds left, and
 * when time runs out it shows the resend text and sets canSendCode back to true so another code
 * can be requested.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.utils.BaseCountDownTimer;

class SendCodeCountDownTimer extends BaseCountDownTimer {
    final FindPwdSendCodeCallback sendCodeCallback;

    SendCodeCountDownTimer(FindPwdSendCodeCallback sendCodeCallback, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.sendCodeCallback = sendCodeCallback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so for example 45600 ms left shows 45.
        sendCodeCallback.activity.getCodeText.setText("剩余" + (millisUntilFinished / 1000) + "秒");
    }

    @Override
    public void onFinish() {
        sendCodeCallback.activity.getCodeText.setText("重新发送");
        sendCodeCallback.activity.canSendCode = true;
    }
}
