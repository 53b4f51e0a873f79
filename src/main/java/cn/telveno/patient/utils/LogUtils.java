/*
 * Static log helpers under one tag, each writing only when logLevel reaches its threshold: 2 for
 * debug, 3 for info and 5 for error, so level 5 writes all three.
 */
package cn.telveno.patient.utils;

import android.util.Log;

public class LogUtils {

	private static String tag = "xt";

	private static int logLevel = 5;

	public static void debug(final String msg) {
		if (logLevel >= 2) {
			Log.d(tag, msg);
		}
	}

	// 调试级别的日志
	public static void log(final String msg) {
		debug(msg);
	}

	public static void info(final String msg) {
		if (logLevel >= 3) {
			Log.i(tag, msg);
		}
	}

	private static final Object lock = new Object();
	private static long lastLogTime = 0;

	public static void error(final Throwable throwable) {
		if (logLevel >= 5) {
			Log.e(tag, "", throwable);
		}

	}

}
