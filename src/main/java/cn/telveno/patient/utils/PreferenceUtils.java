/*
 * Wraps the "config" SharedPreferences file with typed get and put methods; every write is an
 * apply(), so it is visible to reads at once and saved to disk in the background.
 */
package cn.telveno.patient.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device settings and counters (isFirst, phone, tokenSecret, unread counts, ...), kept in a file
 * of their own beside AppUtils' user data.
 */
public class PreferenceUtils {

	/**
	 * Shared by several callers, such as the device id, chat nicknames stored under user names,
	 * and the phone used by AvatarLoader, so a new key must not reuse one of theirs.
	 */
	private static final String PREFS_NAME = "config";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		// defValue is returned only when the key is absent; a key saved under another type makes
		// the read throw ClassCastException.
		return getPrefs(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		// A null value removes the key, per SharedPreferences.Editor.
		getPrefs(context).edit().putString(key, value).apply();
	}

	public static int getInt(Context context, String key, int defValue) {
		// Reading a key that was stored with putString throws ClassCastException rather than
		// returning defValue.
		return getPrefs(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		getPrefs(context).edit().putInt(key, value).apply();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPrefs(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		// Same rules as the other setters: apply() makes the value visible at once and writes it
		// later.
		getPrefs(context).edit().putBoolean(key, value).apply();
	}

}
