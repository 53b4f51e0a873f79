/*
 * Base class for countdowns that keeps CountDownTimer's timing and makes subclasses supply both
 * callbacks.
 */
package cn.telveno.patient.utils;

import android.os.CountDownTimer;

/**
 * 倒计时基类（发送验证码后的重发倒计时等）：子类给出总时长和间隔，
 * 实现 onTick（每个间隔，主线程）和 onFinish（结束时），调用 start() 开始。
 */
public abstract class BaseCountDownTimer extends CountDownTimer {

	/**
	 * @param millisInFuture 总时长（毫秒）
	 * @param countDownInterval 每次 onTick 的间隔（毫秒）
	 */
	public BaseCountDownTimer(long millisInFuture, long countDownInterval) {
		// Both values are in milliseconds and are handed to CountDownTimer unchanged.
		super(millisInFuture, countDownInterval);
	}

	/** 每个间隔回调一次，参数为剩余毫秒数 */
	@Override
	public abstract void onTick(long millisUntilFinished);

	/** 倒计时结束 */
	@Override
	public abstract void onFinish();
}
