/*
 * Gives the path of the folder that holds saved JSON replies.
 */
package cn.telveno.patient.utils;

import cn.telveno.patient.application.BaseApplication;

import java.io.File;

public class JsonCacheUtils {

	/**
	 * Folder for the saved JSON replies (HttpManager), inside the app's cache folder; created if
	 * missing.
	 */
	public static String getCacheDirectory() {
		// Under getCacheDir(), so the system may delete these files when storage is low.
		File dir = new File(BaseApplication.getInstance().getCacheDir(), "json");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

}
