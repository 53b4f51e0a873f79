/*
 * Read-only holder of one weekday's clinic periods. It has no setters or constructor, so its
 * private fields can only get values by reflection, as a JSON parser sets them.
 */
package cn.telveno.patient.entity;

/**
 * One weekday of a doctor's clinic: weeksDay "1" (Monday) to "7" (Sunday); each period is "1"
 * when he sees patients then.
 */
public class Time {

	private String weeksDay;
	private String weeksMorning;
	private String weeksAfternonn;
	private String weeksEvening;

	public String getWeeksDay() {
		return weeksDay;
	}

	public String getWeeksMorning() {
		return weeksMorning;
	}

	public String getWeeksAfternonn() {
		return weeksAfternonn;
	}

	public String getWeeksEvening() {
		return weeksEvening;
	}
}
