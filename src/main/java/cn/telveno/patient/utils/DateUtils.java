package cn.telveno.patient.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates shown to the user.
 */
public class DateUtils {

	/** The time in milliseconds written with pattern, e.g. "yyyy/MM/dd HH:mm". */
	public static String formatDate(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

}
