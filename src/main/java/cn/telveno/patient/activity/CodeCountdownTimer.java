/*
 * Runs the resend countdown for the registration code, writing the remaining seconds into
 * RegisterActivity.sendCodeText on each tick.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.utils.BaseCountDownTimer;

class CodeCountdownTimer extends BaseCountDownTimer {
    final RegisterCodeCallback callback;

    CodeCountdownTimer(RegisterCodeCallback callback, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.callback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the remainder, e.g. 59400 ms left shows 59 seconds.
        callback.activity.sendCodeText.setText("剩余" + millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        callback.activity.sendCodeText.setText("重新发送");
        // Sending becomes possible again only when the countdown ends.
        callback.activity.canSendCode = true;
    }
}
