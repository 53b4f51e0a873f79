/*
 * Listener for a date picker dialog that copies the chosen year, month and day into the activity's
 * calendar and writes the date as year-month-day text, in black, into the activity's date field.
 */
package cn.telveno.patient.activity;

import android.graphics.Color;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

class CaseAddDateSetListener implements DatePickerDialog.OnDateSetListener {
    final CaseAddActivity activity;

    CaseAddDateSetListener(CaseAddActivity activity) {
        this.activity = activity;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.activity.calendar.set(1, year);
        this.activity.calendar.set(2, monthOfYear);
        this.activity.calendar.set(5, dayOfMonth);
        // The picker's month is zero-based, so 1 is added, and month and day are zero-padded:
        // month 0 and day 7 give "-01-07".
        String date = year + "-" + (monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : Integer.valueOf(monthOfYear + 1)) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : Integer.valueOf(dayOfMonth));
        this.activity.dateText.setTextColor(Color.BLACK);
        this.activity.dateText.setText(date);
    }
}
