/*
 * Lazily creates one shared BitmapUtils on first use. It is built with the application context, so
 * the loader holds no reference to an activity.
 */
package cn.telveno.patient.manager;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * The app's one image loader: loads pictures from their URL (or file) into views.
 */
public class BitmapManager {

	private static BitmapUtils bitmapUtils;

	public static synchronized BitmapUtils getBitmapUtils(Context context) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context.getApplicationContext());
		}
		return bitmapUtils;
	}
}
