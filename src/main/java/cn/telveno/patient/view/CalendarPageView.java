/*
 * Fills a six-by-seven grid of dates for one month and turns taps back into dates. fillDays
 * rebuilds the days array from the static shownMonth and reports the month to the listener. onDraw
 * lays that array out row by row, and onTouchEvent maps a tap to an index of the same array.
 * shownMonth is static, so every page reads the month that the last constructor or slide set.
 */
package cn.telveno.patient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.telveno.patient.entity.CustomDate;

import java.util.Calendar;

/**
 * One page of the month calendar: 6 weeks of 7 days (Sunday first), the first row holding the
 * 1st of the month; days of the neighbouring months are grey, today is circled. A tap on a day
 * hands that day to the listener. The pages of one pager share the month shown: rightSlide and
 * leftSlide move it a month on or back and draw it on this page.
 */
public class CalendarPageView extends View {

	private static final int COLUMNS = 7;
	private static final int ROWS = 6;

	/** The month shown, shared by the pages of the pager. */
	private static CustomDate shownMonth;

	private final CalendarViewListener listener;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint todayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int touchSlop;
	private float downX;
	private float downY;
	/** The days of this page, row by row. */
	private final CustomDate[] days = new CustomDate[ROWS * COLUMNS];

	public CalendarPageView(Context context, CalendarViewListener listener) {
		super(context);
		this.listener = listener;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		textPaint.setTextAlign(Paint.Align.CENTER);
		todayPaint.setColor(Color.rgb(0x4c, 0xaf, 0x50));
		// Every new page resets the shared month to the current one.
		shownMonth = new CustomDate(Calendar.getInstance());
		fillDays();
	}

	/** Shows the next month. */
	public void rightSlide() {
		// Months here are 1-based, so December (12) rolls over to January of the next year.
		if (shownMonth.month == 12) {
			shownMonth = new CustomDate(shownMonth.year + 1, 1, 1);
		} else {
			shownMonth = new CustomDate(shownMonth.year, shownMonth.month + 1, 1);
		}
		fillDays();
	}

	/** Shows the previous month. */
	public void leftSlide() {
		if (shownMonth.month == 1) {
			shownMonth = new CustomDate(shownMonth.year - 1, 12, 1);
		} else {
			shownMonth = new CustomDate(shownMonth.year, shownMonth.month - 1, 1);
		}
		fillDays();
	}

	/**
	 * Must run after shownMonth changes, because days, the listener and the drawing all follow
	 * from it.
	 */
	private void fillDays() {
		Calendar day = Calendar.getInstance();
		// clear drops the time of day, so only the date fields set next count.
		day.clear();
		// Calendar months are 0-based and CustomDate months are 1-based, hence the minus one.
		day.set(shownMonth.year, shownMonth.month - 1, 1);
		// Moves back to the Sunday on or before the 1st: a 1st on Wednesday (DAY_OF_WEEK 4) adds 1
		// - 4 = -3 days. 42 cells cover any month, even a 31-day month that starts on Saturday.
		day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
		for (int i = 0; i < days.length; i++) {
			days[i] = new CustomDate(day);
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		// The listener hears the month on every fill, including the fill in the constructor.
		listener.onMonthChanged(shownMonth);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellWidth = getWidth() / (float) COLUMNS;
		float cellHeight = getHeight() / (float) ROWS;
		// Text is 45% of the shorter cell side, the same as the radius of the today circle.
		textPaint.setTextSize(Math.min(cellWidth, cellHeight) * 0.45f);
		CustomDate today = new CustomDate(Calendar.getInstance());
		for (int i = 0; i < days.length; i++) {
			CustomDate date = days[i];
			float centerX = (i % COLUMNS + 0.5f) * cellWidth;
			float centerY = (i / COLUMNS + 0.5f) * cellHeight;
			boolean isToday = date.toString().equals(today.toString());
			if (isToday) {
				canvas.drawCircle(centerX, centerY, Math.min(cellWidth, cellHeight) * 0.45f, todayPaint);
				textPaint.setColor(Color.WHITE);
			} else if (date.month == shownMonth.month) {
				textPaint.setColor(Color.BLACK);
			} else {
				textPaint.setColor(Color.LTGRAY);
			}
			// Moving the baseline by half of ascent plus descent centres the digits on centerY.
			// Ascent is negative, so the baseline moves down.
			canvas.drawText(String.valueOf(date.day), centerX, centerY - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			// Claiming the down makes the matching up of the gesture come back here.
			return true;
		case MotionEvent.ACTION_UP:
			// A move of the touch slop or more in either direction selects nothing. The size check
			// avoids dividing by zero.
			if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop
					&& getWidth() > 0 && getHeight() > 0) {
				// Uses the down point. min clamps the far edge: x equal to the width gives column
				// 7, which is clamped to 6.
				int column = Math.min(COLUMNS - 1, (int) (downX * COLUMNS / getWidth()));
				int row = Math.min(ROWS - 1, (int) (downY * ROWS / getHeight()));
				// Row-major, the same order as onDraw: row 2, column 3 is days[17].
				listener.onDateSelected(days[row * COLUMNS + column]);
			}
			return true;
		}
		return true;
	}
}
