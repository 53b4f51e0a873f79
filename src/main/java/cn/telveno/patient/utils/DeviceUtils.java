/*
 * Returns a stable id for this device: ANDROID_ID if the system has one, otherwise a random id
 * created once and then always read back from the "config" preferences.
 */
package cn.telveno.patient.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {

	private static final String KEY_DEVICE_ID = "device_id";

	/**
	 * The device's ANDROID_ID; where the device has none, a random id made once and kept in
	 * preferences, so the same id is sent every time.
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// ANDROID_ID can be null or empty; only then is the stored id used.
		if (!TextUtils.isEmpty(id)) {
			return id;
		}
		id = PreferenceUtils.getString(context, KEY_DEVICE_ID, "");
		if (TextUtils.isEmpty(id)) {
			// A UUID without dashes gives 32 hex characters.
			id = UUID.randomUUID().toString().replace("-", "");
			PreferenceUtils.putString(context, KEY_DEVICE_ID, id);
		}
		return id;
	}

}
