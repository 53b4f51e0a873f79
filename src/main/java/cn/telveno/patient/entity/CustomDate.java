/*
 * A plain day value, built from parts or from a Calendar; no field is range-checked.
 */
package cn.telveno.patient.entity;

import java.util.Calendar;
import java.util.Locale;

/**
 * A day of the calendar; month runs from 1 to 12. Written as "yyyy-MM-dd".
 */
public class CustomDate {

	public int year;
	public int month;
	public int day;

	public CustomDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/** The day of the calendar given. */
	public CustomDate(Calendar calendar) {
		// Calendar.MONTH counts from 0, so January gives 0 and is stored as 1.
		this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public String toString() {
		// Locale.US keeps the digits ASCII whatever the device locale is; month 3 and day 7 print
		// as 03 and 07.
		return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
	}
}
