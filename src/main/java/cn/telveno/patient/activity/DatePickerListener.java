/*
 * Rewrites two fields of the hospital-application screen each time the picker's date changes.
 */
package cn.telveno.patient.activity;

import android.widget.DatePicker;

import cn.telveno.patient.utils.DateUtils;

/**
 * Keeps HandApplyHosiActivity's date dialog in step with its picker: the picked day becomes the
 * selected date ("yyyy-M-d") and the dialog's title shows it with its weekday.
 */
class DatePickerListener implements DatePicker.OnDateChangedListener {
	final HandApplyHosiActivity activity;

	DatePickerListener(HandApplyHosiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear is zero-based, so index 0 becomes month 1. No zero padding is added, so
		// single-digit months and days stay one digit.
		activity.selectedDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
		// The string is parsed back into a date and then reformatted with the weekday pattern E
		// for the dialog title.
		activity.dialogDateView.setText(DateUtils.formatDate(
				DateUtils.parseDate(activity.selectedDate, "yyyy-MM-dd"), "yyyy-MM-dd E"));
	}
}
