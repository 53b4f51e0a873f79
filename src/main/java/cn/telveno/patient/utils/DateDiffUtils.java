/*
 * Counts whole calendar days between today and a given date by setting both to midnight and
 * dividing the gap in milliseconds by one day.
 */
package cn.telveno.patient.utils;

import cn.telveno.patient.entity.CustomDate;

import java.util.Calendar;

/**
 * Distances between calendar days.
 */
public class DateDiffUtils {

	/** Days from today to date: 0 for today, 1 for tomorrow, -1 for yesterday. */
	public static int getDaysFromToday(CustomDate date) {
		Calendar today = Calendar.getInstance();
		Calendar day = Calendar.getInstance();
		// clear() zeroes the time fields, so both calendars stand at midnight and the time of day
		// cannot shift the count.
		day.clear();
		// CustomDate months run from 1; Calendar months from 0.
		day.set(date.year, date.month - 1, date.day);
		Calendar todayStart = Calendar.getInstance();
		todayStart.clear();
		todayStart.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		// Rounding absorbs days of 23 or 25 hours around daylight-saving changes: 25 hours over 24
		// is about 1.04, which rounds to 1.
		return (int) Math.round((day.getTimeInMillis() - todayStart.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
	}
}
