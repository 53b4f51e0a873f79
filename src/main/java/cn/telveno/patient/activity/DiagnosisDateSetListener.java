/*
 * Takes the date picked in a date dialog, stores it into the activity's shared calendar and shows
 * it in black in the visit time field as yyyy-MM-dd text.
 */
package cn.telveno.patient.activity;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.widget.DatePicker;

import java.util.Calendar;

class DiagnosisDateSetListener implements DatePickerDialog.OnDateSetListener {
	final CaseUpdateActivity activity;
	DiagnosisDateSetListener(final CaseUpdateActivity activity) {
		this.activity = activity;
	}

	public void onDateSet(final DatePicker datePicker, int year, int month,
			final int day) {
		activity.calendar.set(Calendar.YEAR, year);
		// The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged but
		// printed as month + 1; for example month 2 and day 5 print as -03-05.
		activity.calendar.set(Calendar.MONTH, month);
		activity.calendar.set(Calendar.DAY_OF_MONTH, day);
		// yyyy-MM-dd with zero-padded month and day
		String date = new StringBuilder().append(year).append("-")
				.append(month + 1 < 10 ? "0" + (month + 1) : month + 1)
				.append("-")
				.append(day < 10 ? "0" + day : day)
				.toString();
		activity.visitTimeText.setTextColor(Color.BLACK);
		activity.visitTimeText.setText(date);

	}
}
