// Stand-in for JPush's JPushInterface, written from the app's callers: a per-install registration id, the broadcast action/extra names, no-op init/onResume/onPause.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The push service on this device. Nothing is pushed from elsewhere: a push reaches the app's
 * receiver as a broadcast whose action is one of the ACTION_ names below, with the EXTRA_ names
 * as its extras.
 */
public class JPushInterface {

    /** The device got its registration id. */
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    /** A custom (non-notification) message arrived; its text is under EXTRA_MESSAGE. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** A notification was shown. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    /** The user tapped a notification. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    /** The sender's extra fields, a JSON object string. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** The text of a custom message. */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static final String PREFS = "jpush_stub";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Does nothing in this stub, unlike JPush's init, which starts JPush's push service.
     */
    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * This install's registration id: made on first use and kept in the app's preferences, so it
     * stays the same until the app's data is cleared.
     */
    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        synchronized (JPushInterface.class) {
            String id = prefs.getString(KEY_REGISTRATION_ID, null);
            if (id == null || id.length() == 0) {
                // The id is made on this device at once and is never empty, unlike JPush, whose id
                // comes from its servers and reads as empty until registration succeeds.
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
            }
            return id;
        }
    }
}
