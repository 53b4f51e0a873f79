/*
 * Converts between milliseconds and text with a caller-given SimpleDateFormat pattern in the
 * default locale.
 */
package cn.telveno.patient.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates shown to the user.
 */
public class DateUtils {

	/** The time in milliseconds written with pattern, e.g. "yyyy/MM/dd HH:mm". */
	public static String formatDate(long time, String pattern) {
		// A new formatter each call, since a SimpleDateFormat is not safe to share between
		// threads.
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/** The time in milliseconds of text read with pattern, e.g. "2015-3-7" with "yyyy-MM-dd"; 0 when it does not parse. */
	public static long parseDate(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text).getTime();
		} catch (java.text.ParseException e) {
			// 0 is also the epoch itself, so callers cannot tell that value from a failed parse.
			return 0;
		}
	}

}
