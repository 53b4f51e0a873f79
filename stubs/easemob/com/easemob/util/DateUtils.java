// Stand-in for EaseMob's DateUtils, written from the app's callers: a duration as clock text.
package com.easemob.util;

import java.util.Locale;

public class DateUtils {

    /** Milliseconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String toTime(int millis) {
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        seconds %= 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
