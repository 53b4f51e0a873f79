/*
 * Lets the user pick an admission date from a paged calendar and returns it as an activity result.
 * A ViewPager starts on page 498 and shows three reused CalendarPageView instances through
 * CalendarViewAdapter, and the prev/next buttons move the pager one page at a time. Page-change
 * handling runs in two steps. updateSlideDirection records whether the new page lies right or left
 * of the last one. onPageSettled then tells the matching page view to slide that way and clears
 * the direction. A tapped date is checked against today and, if accepted, returned with result
 * code 200 in the "date" extra.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.CalendarViewAdapter;
import cn.telveno.patient.entity.CustomDate;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.DateDiffUtils;
import cn.telveno.patient.view.CalendarPageView;
import cn.telveno.patient.view.CalendarViewListener;

/*
 * 入院申请--日期选择--类似于签到时候日期选择
 * */
public class DateSelectActivity extends Activity implements OnClickListener,
		CalendarViewListener {
	private ViewPager pager;
	private ImageButton prevButton;
	private ImageButton nextButton;
	private TextView monthTitle;
	private CalendarPageView[] calendarViews;
	private CalendarViewAdapter<CalendarPageView> adapter;
	/**
	 * Must equal the item passed to setCurrentItem in initPager, so the first page change is
	 * compared against the real starting page.
	 */
	private int currentPage = 498; // 当前页是第498页
	/**
	 * Set by updateSlideDirection and reset to NO_SILDE by onPageSettled, so each page change
	 * triggers at most one slide.
	 */
	private SlideDirection slideDirection = SlideDirection.NO_SILDE;

	/**
	 * 日历右边关闭视图
	 */
	private RelativeLayout closeLayout;

	/**
	 * 可选时间段
	 */
	private int maxSelectableDay = 29;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_calendar);

		pager = (ViewPager) findViewById(R.id.calendarVP);

		prevButton = (ImageButton) findViewById(R.id.prev);
		nextButton = (ImageButton) findViewById(R.id.next);
		monthTitle = (TextView) findViewById(R.id.monthTitle);
		closeLayout = (RelativeLayout) findViewById(R.id.calendar_close_layout);

		closeLayout.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		CalendarPageView[] views = new CalendarPageView[3];
		for (int i = 0; i < 3; i++) {
			// Only three views are made; onPageSettled picks one of them by page index modulo the
			// array length.
			views[i] = new CalendarPageView(DateSelectActivity.this, this);
		}
		adapter = new CalendarViewAdapter<>(views);
		initPager();
	}

	/**
	 * 初始化ViewPage
	 */
	private void initPager() {
		pager.setAdapter(adapter);
		pager.setCurrentItem(498);
		// The listener is attached after setCurrentItem(498), so the initial jump does not go
		// through the slide handling.
		pager.setOnPageChangeListener(new PageChangeListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prev:
			pager.setCurrentItem(pager.getCurrentItem() - 1);
			break;
		case R.id.next:
			pager.setCurrentItem(pager.getCurrentItem() + 1);
			break;
		case R.id.calendar_close_layout:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDateSelected(CustomDate date) {
		int deltaDays = DateDiffUtils.getDaysFromToday(date);
		// A date is rejected when its day count from today is 0 or greater than maxSelectableDay
		// (29). For example, a date 30 days away shows the toast and keeps the calendar open.
		if (deltaDays > maxSelectableDay || deltaDays == 0) {
			AppUtils.showToast(this, "请选择有效时间");
			return;
		}

		// 执行选中动作
		Intent intent = new Intent(this, DateSelectActivity.class);
		// EnterHosiApplySelectActivity stores this string and parses it with the pattern
		// yyyy-MM-dd when submitting, so CustomDate.toString has to produce that form.
		intent.putExtra("date", date.toString());
		// Result code 200 is the only one the caller accepts for its request 203.
		setResult(200, intent);
		finish();
	}

	@Override
	public void onMonthChanged(CustomDate date) {
		monthTitle.setText(date.year + "年 " + date.month + "月");
	}

	/**
	 * 更新滑动方向,日历左右的按钮
	 */
	void updateSlideDirection(int currentItem) {
		// Comparing with the last stored page gives the direction; an equal index leaves the
		// earlier direction in place.
		if (currentItem > currentPage) {
			slideDirection = SlideDirection.RIGHT;
		} else if (currentItem < currentPage) {
			slideDirection = SlideDirection.LEFT;
		}
		currentPage = currentItem;
	}

	/**
	 * 处理滑动
	 */
	void onPageSettled(int state) {
		calendarViews = adapter.getPageViews();
		if (slideDirection == SlideDirection.RIGHT) {
			// The parameter is used as a page index: page 499 maps to view 499 % 3 = 1.
			calendarViews[state % calendarViews.length].rightSlide();
		} else if (slideDirection == SlideDirection.LEFT) {
			calendarViews[state % calendarViews.length].leftSlide();
		}
		slideDirection = SlideDirection.NO_SILDE;
	}

}
