/*
 * Turns a case date held as a text count of milliseconds into the "yyyy-MM-dd" text the screens
 * show.
 */
package cn.telveno.patient.utils;

/**
 * Dates of cases: the server keeps them in milliseconds, the screens show and send "yyyy-MM-dd".
 */
public class CaseDateUtils {

	/** A time in milliseconds, held as text, written as "yyyy-MM-dd". */
	public static String formatDate(String millis) {
		// parseLong throws NumberFormatException for null, empty or non-numeric text.
		return DateUtils.formatDate(Long.parseLong(millis), "yyyy-MM-dd");
	}

}
