/*
 * Answers two storage questions: whether the internal image folder has more than 10 MB free, and
 * whether external storage is mounted.
 */
package cn.telveno.patient.utils;

import android.content.Context;
import android.os.Environment;

/**
 * Whether the app's image folder has room for new pictures (photos, crops, downloads).
 */
public class StorageUtils {

	/** Space kept free for a picture: 10 MB. */
	private static final long PICTURE_SPACE = 10L * 1024 * 1024;

	public static boolean hasEnoughSpace(Context context) {
		// Measures the volume that holds getImageDir() and needs strictly more than 10 MB;
		// creating the folder is a side effect.
		return AppUtils.getImageDir().getUsableSpace() > PICTURE_SPACE;
	}

	/** Whether the external storage, where chat files (voice, pictures, videos) are kept, is mounted. */
	public static boolean isStorageAvailable(Context context) {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
