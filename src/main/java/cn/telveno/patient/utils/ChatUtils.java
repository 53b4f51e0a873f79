/*
 * Stores this device's chat and reading settings in the "chat" preference file, and chat nicknames
 * in the "config" file through PreferenceUtils.
 */
package cn.telveno.patient.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Chat and reading settings of this device (webTextSize, ...), kept in a preference file of their own.
 */
public class ChatUtils {

	/**
	 * Kept apart from "config", so these settings are not mixed with the values PreferenceUtils
	 * keeps.
	 */
	private static final String PREFS_NAME = "chat";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String key, int defValue) {
		return getPrefs(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		// apply() writes in the background; getInt sees the new value at once.
		getPrefs(context).edit().putInt(key, value).apply();
	}

	/**
	 * Keeps the name of a chat's other party where the conversation list looks it up: the
	 * preferences ("config") under the other party's user name. Nothing for an empty name.
	 */
	public static void saveNickname(Context context, String userName, String nickname) {
		// TextUtils.isEmpty is true for both null and "", so an empty name never overwrites a
		// stored one.
		if (!TextUtils.isEmpty(nickname)) {
			PreferenceUtils.putString(context, userName, nickname);
		}
	}

}
