/*
 * Chooses the format for a message time by comparing its calendar day with today, then yesterday,
 * then the year, and returns the first pattern that fits.
 */
package cn.telveno.patient.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The time of a message as the conversation list shows it: the time of day for today, "昨天" and
 * the time for yesterday, else the date.
 */
public class MessageTimeFormatter {

	public static String formatMessageTime(Date time) {
		Calendar message = Calendar.getInstance();
		message.setTime(time);
		// Starts as now and is reused: first as today, then moved back one day to be yesterday.
		Calendar day = Calendar.getInstance();
		if (sameDay(message, day)) {
			return new SimpleDateFormat("HH:mm", Locale.CHINA).format(time);
		}
		// Calendar carries across month and year ends, so on the first day of a year this gives
		// the last day of the previous year.
		day.add(Calendar.DAY_OF_YEAR, -1);
		if (sameDay(message, day)) {
			return new SimpleDateFormat("昨天 HH:mm", Locale.CHINA).format(time);
		}
		// Dates in the same year as yesterday leave out the year; older dates show it.
		if (message.get(Calendar.YEAR) == day.get(Calendar.YEAR)) {
			return new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA).format(time);
		}
		return new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(time);
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		// Both fields must match, because a DAY_OF_YEAR value repeats every year.
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
