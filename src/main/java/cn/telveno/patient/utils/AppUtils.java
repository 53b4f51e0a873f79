/*
 * Gives the rest of the app shared helpers, all reached through BaseApplication.getInstance(), so
 * none of them may run before the application object exists. User values go to the user_data
 * preference file, which clearUserData wipes on logout. UI work is routed to the main thread
 * through runOnUiThread.
 */
package cn.telveno.patient.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import cn.telveno.patient.application.BaseApplication;

import java.io.File;
import java.util.List;

/**
 * App-wide helpers: the logged-in user's values, toasts, inflating, starting screens, the main
 * thread and the app's image folders.
 */
public class AppUtils {

	/**
	 * The logged-in user's values (openId, accessToken, userName, ...) live in this file of their
	 * own; PreferenceUtils keeps the device settings in another, so clearUserData leaves those.
	 */
	private static final String USER_PREFS = "user_data";

	/**
	 * Opened on every call; Android returns the same SharedPreferences object for the same name,
	 * so values written by putValue are seen by later reads.
	 */
	private static SharedPreferences getUserPrefs() {
		return BaseApplication.getInstance().getSharedPreferences(USER_PREFS,
				Context.MODE_PRIVATE);
	}

	// 读取用户数据，没有时返回空串
	public static String getString(String key) {
		// A missing key yields "", never null.
		return getUserPrefs().getString(key, "");
	}

	// 保存用户数据
	public static void putValue(String key, String value) {
		// apply() updates the in-memory values at once and writes the file in the background.
		getUserPrefs().edit().putString(key, value).apply();
	}

	// 清空本地用户数据（退出登录时）
	public static void clearUserData() {
		// Removes every key in user_data, but nothing in the "config" file.
		getUserPrefs().edit().clear().apply();
	}

	/**
	 * Shows the text in the app's single toast. May be called from any thread: the toast is shown
	 * on the main thread.
	 */
	public static void showToast(final String text) {
		showToast(BaseApplication.getInstance(), text);
	}

	public static void showToast(Context context, final String text) {
		// The application context is used so the posted task never holds an Activity; a null
		// context falls back to the application itself.
		final Context appContext = context == null ? BaseApplication.getInstance()
				: context.getApplicationContext();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BaseApplication.getInstance().showToast(appContext, text);
			}
		});
	}

	public static View inflate(Context context, int layoutId) {
		return View.inflate(context, layoutId, null);
	}

	// 用应用的context加载布局
	public static View inflate(int layoutId) {
		return inflate(BaseApplication.getInstance(), layoutId);
	}

	/**
	 * Starts the screen from the application context, so the intent gets its own task flag.
	 */
	public static void startActivity(Intent intent) {
		// This changes the caller's intent. The flag is needed because the application context is
		// not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		BaseApplication.getInstance().startActivity(intent);
	}

	// 打开界面，不关闭当前界面
	public static void startActivity(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		// Only a non-Activity context needs NEW_TASK; an Activity starts the new screen in its own
		// task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Runs the task at once when called on the main thread, otherwise posts it there.
	 */
	public static void runOnUiThread(Runnable task) {
		// Comparing loopers tells whether the caller is already on the main thread; a posted task
		// runs later, after the current main-thread work ends.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			BaseApplication.getHandler().post(task);
		}
	}

	public static int dip2px(int dip) {
		float density = BaseApplication.getInstance().getResources()
				.getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5 +
		// 0.5 = 5.0, so 5 rather than 4.
		return (int) (dip * density + 0.5f);
	}

	/**
	 * Finishes every task of the app, so all its screens close.
	 */
	public static void finishApp() {
		ActivityManager am = (ActivityManager) BaseApplication.getInstance()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.AppTask> tasks = am.getAppTasks();
		for (ActivityManager.AppTask task : tasks) {
			task.finishAndRemoveTask();
		}
	}

	// 应用自己保存的图片（头像等），创建好再返回
	public static File getImageDir() {
		// Kept under the files folder, which the system does not clear on its own.
		return makeDir(new File(BaseApplication.getInstance().getFilesDir(), "images"));
	}

	// 下载图片的缓存目录，可以随时清掉
	public static File getImageCacheDir() {
		// Kept under the cache folder, which the system may clear when space is low.
		return makeDir(new File(BaseApplication.getInstance().getCacheDir(), "images"));
	}

	private static File makeDir(File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

}
