/*
 * Callbacks from a calendar page: a tapped day, and each month it fills.
 */
package cn.telveno.patient.view;

import cn.telveno.patient.entity.CustomDate;

/**
 * What a CalendarPageView tells its screen: a tapped day, and the month it now shows.
 */
public interface CalendarViewListener {

	void onDateSelected(CustomDate date);

	void onMonthChanged(CustomDate date);
}
