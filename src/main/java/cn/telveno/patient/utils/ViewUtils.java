/*
 * Answers whether the running device is at or above a given Android release by comparing
 * Build.VERSION.SDK_INT with a platform version code.
 */
package cn.telveno.patient.utils;

import android.os.Build;

/**
 * Which platform features the device has.
 */
public class ViewUtils {

	/** Android 3.0 or later: bitmaps live on the heap and can be reused. */
	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/** Android 4.1 or later: removeOnGlobalLayoutListener exists. */
	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

}
