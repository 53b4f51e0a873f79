// Stand-in for JPush's obfuscated class cn.jpush.android.api.f, written from the app's callers: its b(Context) is the registration id getter.
package cn.jpush.android.api;

import android.content.Context;

/** The registration id under the obfuscated name that LoginActivity calls. */
public final class f {

    private f() {
    }

    /** The same as {@link JPushInterface#getRegistrationID(Context)}. */
    public static String b(Context context) {
        return JPushInterface.getRegistrationID(context);
    }
}
