/*
 * Builds lists of dates with Calendar day arithmetic for timetables. getWeekDates finds its Monday
 * from getWeekDayName's Monday-based number.
 */
package cn.telveno.patient.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Days of the week for the clinic timetables; a weekday is "1" (Monday) to "7" (Sunday), as the
 * doctor's clinic slots name it.
 */
public class WeekUtils {

	/** Monday to Sunday of the week that holds date. */
	public static List<Date> getWeekDates(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Steps back to Monday. Weekday "3" (Wednesday) gives 1 - 3 = -2 days, and Sunday, "7",
		// goes back six.
		c.add(Calendar.DAY_OF_MONTH, 1 - Integer.parseInt(getWeekDayName(date)));
		List<Date> dates = new ArrayList<Date>();
		for (int i = 0; i < 7; i++) {
			dates.add(c.getTime());
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return dates;
	}

	/** The seven days after date, from the next day on. */
	public static List<Date> getNextSevenDays(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		List<Date> dates = new ArrayList<Date>();
		for (int i = 0; i < 7; i++) {
			// Advances before adding, so the start date itself is never in the list.
			c.add(Calendar.DAY_OF_MONTH, 1);
			dates.add(c.getTime());
		}
		return dates;
	}

	/** The weekday of date, "1" (Monday) to "7" (Sunday). */
	public static String getWeekDayName(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int day = c.get(Calendar.DAY_OF_WEEK);
		// Calendar counts Sunday as 1 and Monday as 2, so Sunday becomes 7 and every other day
		// shifts down one: Monday 2 becomes 1.
		return "" + (day == Calendar.SUNDAY ? 7 : day - 1);
	}
}
