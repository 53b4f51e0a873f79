/*
 * Lets the user pick one appointment time from seven day columns, each with three buttons tagged
 * 09:00:00, 15:00:00 and 20:00:00, and hands the pick back to the caller. onCreate reads the
 * doctor id and posts it, with a stored access token and open id, through a callback object.
 * refreshSlots builds the grid from the shared fields timeSlots, slotCounts and maxCount, marking
 * each button bookable or full. A week toggle moves between a first page and one page beyond it,
 * using slot-count offset 0 or 7, and the confirm view returns the stored "applyTime" with result
 * code 300.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.Time;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.WeekUtils;
import cn.telveno.patient.view.LoadingDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the back area and the confirm view only. The two week buttons
 * go through navigationListener instead, and each bookable time button gets its own anonymous
 * listener in refreshSlots.
 */
public class AddNumActivity extends Activity implements OnClickListener{

	/**
	 * Confirm view; a tap returns the stored applyTime to the caller, or shows a prompt when
	 * nothing has been picked yet.
	 */
	private TextView confirmText;
	/**
	 * Back area; a tap finishes the activity without setting a result.
	 */
	private RelativeLayout backLayout;
	private Context context = this;
	/**
	 * Buttons whose schedule entry has the matching period flag set to "1". It is rebuilt as a new
	 * list on every refreshSlots call, and the same button can appear in it many times.
	 */
	List<View> availableSlots;
	/**
	 * Buttons from availableSlots whose booked count has reached maxCount. They are styled after
	 * availableSlots, so they end up disabled even though they also sit in that list.
	 */
	List<View> fullSlots;
	/**
	 * Per-day count arrays, read as slotCounts.get(position + column - 1)[period], where period 0,
	 * 1 and 2 go with the 09:00, 15:00 and 20:00 buttons. For example, column 3 on the second page
	 * reads index 7 + 2 = 9.
	 */
	List<Integer[]> slotCounts;
	/**
	 * Schedule entries, each with a weekday code "1" to "7" and three period flags compared with
	 * "1". refreshSlots reads this list with no null check, so it must be filled before the first
	 * refresh.
	 */
	List<Time> timeSlots;
	
	/**
	 * Buttons of column 1 in morning, afternoon, evening order; the click handler uses their index
	 * (0, 1, 2) to choose which time tag to read. Every refreshSlots call appends the same three
	 * buttons again, so only the first three entries decide anything.
	 */
	List<View> day1Slots = new ArrayList<>();
	List<View> day2Slots = new ArrayList<>();
	List<View> day3Slots = new ArrayList<>();
	List<View> day4Slots = new ArrayList<>();
	List<View> day5Slots = new ArrayList<>();
	List<View> day6Slots = new ArrayList<>();
	List<View> day7Slots = new ArrayList<>();
	
	/**
	 * Holds the current pick under the key "applyTime", as the date tag, a space and the time tag.
	 * Nothing in this class removes the entry, so a pick made before switching pages is still
	 * there after the switch.
	 */
	Map<String, String> selectedValues = new HashMap<>();
	/**
	 * Weekday codes from WeekUtils.getWeekDayName, one per listed date. refreshSlots appends to it
	 * and nothing here clears it, so get(0) to get(6) read the codes added by the first refresh.
	 */
	private List<String> dayOfWeekCodes;
	
	/**
	 * Per-period capacity held as text and parsed with Integer.parseInt at each comparison. A null
	 * or non-numeric value throws NumberFormatException as soon as a scheduled period is checked.
	 */
	String maxCount;
	/**
	 * Created in refreshSlots with pattern yyyy-MM-dd in the default locale and time zone.
	 * navigationListener formats with it, so the week buttons work only after at least one
	 * refresh.
	 */
	SimpleDateFormat dateFormat;
	/**
	 * The moment treated as now. It is used to build the seven dates and to work out tomorrow's
	 * date for the previous-button check.
	 */
	Date today;
	/**
	 * The seven dates on screen, with index 0 for column 1. Indices 0 to 6 are all read, so
	 * WeekUtils.getNextSevenDays must return at least seven dates.
	 */
	List<Date> weekDates;
	/**
	 * Start point for the second page: a copy of the last date, index 6, of the list built from
	 * now.
	 */
	Date startDate;
	/**
	 * Doctor id from the launching intent's "doctorId" extra; it is sent as the body parameter of
	 * the schedule request.
	 */
	private String doctorId;
	/**
	 * Weekday labels above the columns. They are written only in refreshSlots, from the codes in
	 * dayOfWeekCodes, and never by week navigation.
	 */
	private TextView day1WeekText;
	private TextView day2WeekText;
	private TextView day3WeekText;
	private TextView day4WeekText;
	private TextView day5WeekText;
	private TextView day6WeekText;
	private TextView day7WeekText;
	/**
	 * Created in onCreate and shown when the schedule request starts.
	 */
	LoadingDialog loadingDialog;

	/**
	 * Inflates the layout and then runs initViews before requestSchedule. initViews assigns
	 * doctorId, which is the argument of the request, so swapping the two calls would send a null
	 * id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addnum);
		// Built before any request, so requestSchedule can show it at once.
		loadingDialog=new LoadingDialog(this);
		initViews();
		requestSchedule(doctorId);
	}
	
	/**
	 * Sends the schedule request as an xUtils POST. The query string carries accesstoken and
	 * openId read from AppUtils storage, and the body carries doctorId. send returns without
	 * waiting, and the response goes to an AddNumVisitCallback bound to this activity.
	 */
	private void requestSchedule(String doctorId) {
		// Shown before sending, so the user sees progress while the response is pending.
		loadingDialog.show();
		// A new HttpUtils and a new RequestParams are made for each call, so nothing carries over
		// between requests.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The query key is lower-case "accesstoken" while the stored key is "accessToken"; both
		// strings are used exactly as written, and the endpoint matches them as given.
		params.addQueryStringParameter("accesstoken",AppUtils.getString("accessToken"));
		params.addQueryStringParameter("openId",AppUtils.getString("openId"));
		params.addBodyParameter("doctorId",doctorId);
		// The callback gets this activity as its constructor argument; the response is handled
		// there, not in this method.
		http.send(HttpMethod.POST, ApiUrls.visitsPatientUrl, 
				params, new AddNumVisitCallback(this));
	}

	/**
	 * Wires the back and confirm views to this activity's onClick and reads the doctor id. The
	 * time grid and the week buttons are looked up in refreshSlots, not here.
	 */
	private void initViews() {
		confirmText = (TextView) findViewById(R.id.Addnum_confirm);
		// Read here so that doctorId is set before onCreate calls requestSchedule; a missing extra
		// leaves it null.
		doctorId = getIntent().getStringExtra("doctorId");
		backLayout=(RelativeLayout) findViewById(R.id.reback_layout);
		backLayout.setOnClickListener(this);
		confirmText.setOnClickListener(this);
		// Must exist before refreshSlots runs, because refreshSlots appends to it without creating
		// it.
		dayOfWeekCodes = new ArrayList<>();
	}

	/**
	 * Week navigation buttons. Both are looked up in refreshSlots, so they stay null until the
	 * first refresh, and bindListeners depends on that order.
	 */
	Button prevWeekButton;
	private Button nextWeekButton;
	/**
	 * Three time buttons per column, assigned in refreshSlots. Each carries a plain tag holding
	 * its column's date, and a keyed tag, keyed by its own view id, holding its time.
	 */
	Button day1MorningButton, day1AfternoonButton, day1EveningButton;
	Button day2MorningButton, day2AfternoonButton, day2EveningButton;
	Button day3MorningButton, day3AfternoonButton, day3EveningButton;
	Button day4MorningButton, day4AfternoonButton, day4EveningButton;
	Button day5MorningButton, day5AfternoonButton, day5EveningButton;
	Button day6MorningButton, day6AfternoonButton, day6EveningButton;
	Button day7MorningButton, day7AfternoonButton, day7EveningButton;

	/**
	 * Date labels per column. The click handler compares their text with the buttons' plain date
	 * tags to find which column was tapped.
	 */
	TextView day1DateText, day2DateText, day3DateText, day4DateText, day5DateText, day6DateText, day7DateText;
	
	/**
	 * True while the first page, slot-count offset 0, is shown. The next-week branch advances only
	 * when this is true, so at most one page beyond the first can be reached.
	 */
	boolean isFirstWeek = true;

	/**
	 * Handles the previous and next week buttons once bindListeners attaches it. Each branch
	 * rebuilds the grid through refreshSlots and then rewrites every column's date label and plain
	 * date tag. The keyed time tags from refreshSlots stay in place, because setTag(Object) and
	 * setTag(int, Object) use separate storage on a View.
	 */
	private OnClickListener navigationListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Returns to the first page: availability is rebuilt with slot-count offset 0 and the
			// page flag is reset.
			case R.id.AddnumSetPreviousButton:
				refreshSlots(0);
				isFirstWeek = true;
				// Recomputes now and the seven dates, replacing the list refreshSlots just built;
				// the labels and tags below come from this list.
				today = new Date();
				weekDates = WeekUtils.getNextSevenDays(today);
				// Adds 86,400,000 ms (24 × 60 × 60 × 1000, which fits in an int before being added
				// to the long time) to now and formats the sum; DateFormat.format takes the boxed
				// number as milliseconds. If that date string equals the first listed date, the
				// previous button is disabled and a first-page toast is shown.
				if(dateFormat.format(today.getTime() + 24*60*60*1000).equals(dateFormat.format(weekDates.get(0)))){
					prevWeekButton.setEnabled(false);
					Toast.makeText(getApplicationContext(), "第一页了", Toast.LENGTH_SHORT).show();
				}
				// Column k gets date index k - 1 as its label and as the plain tag of its three
				// buttons. The click handler compares these two values, so they must be written
				// from the same date.
				day1DateText.setText(dateFormat.format(weekDates.get(0)));
				day1MorningButton.setTag(dateFormat.format(weekDates.get(0)));
				day1AfternoonButton.setTag(dateFormat.format(weekDates.get(0)));
				day1EveningButton.setTag(dateFormat.format(weekDates.get(0)));
				
				day2DateText.setText(dateFormat.format(weekDates.get(1)));
				day2MorningButton.setTag(dateFormat.format(weekDates.get(1)));
				day2AfternoonButton.setTag(dateFormat.format(weekDates.get(1)));
				day2EveningButton.setTag(dateFormat.format(weekDates.get(1)));
				
				day3DateText.setText(dateFormat.format(weekDates.get(2)));
				day3MorningButton.setTag(dateFormat.format(weekDates.get(2)));
				day3AfternoonButton.setTag(dateFormat.format(weekDates.get(2)));
				day3EveningButton.setTag(dateFormat.format(weekDates.get(2)));
				
				day4DateText.setText(dateFormat.format(weekDates.get(3)));
				day4MorningButton.setTag(dateFormat.format(weekDates.get(3)));
				day4AfternoonButton.setTag(dateFormat.format(weekDates.get(3)));
				day4EveningButton.setTag(dateFormat.format(weekDates.get(3)));
				
				day5DateText.setText(dateFormat.format(weekDates.get(4)));
				day5MorningButton.setTag(dateFormat.format(weekDates.get(4)));
				day5AfternoonButton.setTag(dateFormat.format(weekDates.get(4)));
				day5EveningButton.setTag(dateFormat.format(weekDates.get(4)));
				
				day6DateText.setText(dateFormat.format(weekDates.get(5)));
				day6MorningButton.setTag(dateFormat.format(weekDates.get(5)));
				day6AfternoonButton.setTag(dateFormat.format(weekDates.get(5)));
				day6EveningButton.setTag(dateFormat.format(weekDates.get(5)));
				
				day7DateText.setText(dateFormat.format(weekDates.get(6)));
				day7MorningButton.setTag(dateFormat.format(weekDates.get(6)));
				day7AfternoonButton.setTag(dateFormat.format(weekDates.get(6)));
				day7EveningButton.setTag(dateFormat.format(weekDates.get(6)));
				
				break;
			// Moves one page forward, but only from the first page; from the second page it shows
			// a two-week limit toast and changes nothing.
			case R.id.AddnumSetNextButton:
				if(isFirstWeek){
					isFirstWeek = false;
					// Rebuilds availability with offset 7, so column k reads slotCounts index 7 +
					// k - 1. refreshSlots also resets weekDates to the list built from now, which
					// the lines below rely on.
					refreshSlots(7);
					// Re-enabled here because refreshSlots may just have disabled it when the
					// first listed date is tomorrow.
					prevWeekButton.setEnabled(true);
					// Copies index 6 of the list built from now. The new seven dates are computed
					// from the first page's last date, and startDate does not share the Date
					// object held in the old list.
					startDate = new Date(weekDates.get(6).getTime());
					weekDates = WeekUtils.getNextSevenDays(startDate);
					// Same label and tag rewrite as the previous-week branch, now with the
					// second-page dates. The weekday labels are not touched here.
					day1DateText.setText(dateFormat.format(weekDates.get(0)));
					day1MorningButton.setTag(dateFormat.format(weekDates.get(0)));
					day1AfternoonButton.setTag(dateFormat.format(weekDates.get(0)));
					day1EveningButton.setTag(dateFormat.format(weekDates.get(0)));
					
					day2DateText.setText(dateFormat.format(weekDates.get(1)));
					day2MorningButton.setTag(dateFormat.format(weekDates.get(1)));
					day2AfternoonButton.setTag(dateFormat.format(weekDates.get(1)));
					day2EveningButton.setTag(dateFormat.format(weekDates.get(1)));
					
					day3DateText.setText(dateFormat.format(weekDates.get(2)));
					day3MorningButton.setTag(dateFormat.format(weekDates.get(2)));
					day3AfternoonButton.setTag(dateFormat.format(weekDates.get(2)));
					day3EveningButton.setTag(dateFormat.format(weekDates.get(2)));
					
					day4DateText.setText(dateFormat.format(weekDates.get(3)));
					day4MorningButton.setTag(dateFormat.format(weekDates.get(3)));
					day4AfternoonButton.setTag(dateFormat.format(weekDates.get(3)));
					day4EveningButton.setTag(dateFormat.format(weekDates.get(3)));
					
					day5DateText.setText(dateFormat.format(weekDates.get(4)));
					day5MorningButton.setTag(dateFormat.format(weekDates.get(4)));
					day5AfternoonButton.setTag(dateFormat.format(weekDates.get(4)));
					day5EveningButton.setTag(dateFormat.format(weekDates.get(4)));
					
					day6DateText.setText(dateFormat.format(weekDates.get(5)));
					day6MorningButton.setTag(dateFormat.format(weekDates.get(5)));
					day6AfternoonButton.setTag(dateFormat.format(weekDates.get(5)));
					day6EveningButton.setTag(dateFormat.format(weekDates.get(5)));
					
					day7DateText.setText(dateFormat.format(weekDates.get(6)));
					day7MorningButton.setTag(dateFormat.format(weekDates.get(6)));
					day7AfternoonButton.setTag(dateFormat.format(weekDates.get(6)));
					day7EveningButton.setTag(dateFormat.format(weekDates.get(6)));
				}else{
					// Reached on a second tap while the second page is shown; the grid, the labels
					// and isFirstWeek all stay as they are.
					Toast.makeText(getApplicationContext(), "只能选择两周以内的加号时间", Toast.LENGTH_SHORT).show();
				}						
				break;
			}
		}
	};
	

	/**
	 * Handles the back and confirm views registered in initViews; any other id matches no case and
	 * does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Leaves without setResult, so the caller receives the default canceled result.
		case R.id.reback_layout:
			finish();
			break;
		case R.id.Addnum_confirm:
			// A pick exists only after a tap on an enabled time button. selectedValues starts
			// empty, so until then this takes the else branch.
			if(selectedValues.get("applyTime")!=null){
				Intent intent=new Intent();
				intent.putExtra("applyTime", selectedValues.get("applyTime"));	
				// Returns applyTime in the "applyTime" extra with result code 300; the caller must
				// check for that exact code to read it.
				setResult(300,intent);
				finish();
			}else{
				// Shown when no time has been chosen; the activity stays open.
				AppUtils.showToast(this, "请先选择加号的时间");
			}				
			break;

		}
	}
	
	/**
	 * 刷新时间按钮的状态
	 */
	void refreshSlots(int position) {
		// Rebuilds the whole grid for the page at slot-count offset position, which is 0 or 7
		// here. It looks up all views, builds seven dates from now, and tags each button with its
		// date and time. It then matches each column's weekday code with the timeSlots entries,
		// collects bookable and full buttons, styles them, and gives each bookable button a
		// selection listener. timeSlots, slotCounts and maxCount are read without checks.
		prevWeekButton = (Button) findViewById(R.id.AddnumSetPreviousButton);
		nextWeekButton = (Button) findViewById(R.id.AddnumSetNextButton);

		// The views are looked up again on every call. The layout is set once in onCreate, so
		// repeated calls only reassign the fields to the same views.
		day1MorningButton = (Button) findViewById(R.id.day1Button1);
		day1AfternoonButton = (Button) findViewById(R.id.day1Button2);
		day1EveningButton = (Button) findViewById(R.id.day1Button3);

		day2MorningButton = (Button) findViewById(R.id.day2Button1);
		day2AfternoonButton = (Button) findViewById(R.id.day2Button2);
		day2EveningButton = (Button) findViewById(R.id.day2Button3);

		day3MorningButton = (Button) findViewById(R.id.day3Button1);
		day3AfternoonButton = (Button) findViewById(R.id.day3Button2);
		day3EveningButton = (Button) findViewById(R.id.day3Button3);

		day4MorningButton = (Button) findViewById(R.id.day4Button1);
		day4AfternoonButton = (Button) findViewById(R.id.day4Button2);
		day4EveningButton = (Button) findViewById(R.id.day4Button3);

		day5MorningButton = (Button) findViewById(R.id.day5Button1);
		day5AfternoonButton = (Button) findViewById(R.id.day5Button2);
		day5EveningButton = (Button) findViewById(R.id.day5Button3);

		day6MorningButton = (Button) findViewById(R.id.day6Button1);
		day6AfternoonButton = (Button) findViewById(R.id.day6Button2);
		day6EveningButton = (Button) findViewById(R.id.day6Button3);

		day7MorningButton = (Button) findViewById(R.id.day7Button1);
		day7AfternoonButton = (Button) findViewById(R.id.day7Button2);
		day7EveningButton = (Button) findViewById(R.id.day7Button3);

		// Date labels, whose text the click handler compares with the buttons' plain date tags.
		day1DateText = (TextView) findViewById(R.id.day1Date);
		day2DateText = (TextView) findViewById(R.id.day2Date);
		day3DateText = (TextView) findViewById(R.id.day3Date);
		day4DateText = (TextView) findViewById(R.id.day4Date);
		day5DateText = (TextView) findViewById(R.id.day5Date);
		day6DateText = (TextView) findViewById(R.id.day6Date);
		day7DateText = (TextView) findViewById(R.id.day7Date);
		
		// Weekday labels; one is written below only when its column's code is one of "1" to "7".
		day1WeekText = (TextView) findViewById(R.id.day1Week);
		day2WeekText = (TextView) findViewById(R.id.day2Week);
		day3WeekText = (TextView) findViewById(R.id.day3Week);
		day4WeekText = (TextView) findViewById(R.id.day4Week);
		day5WeekText = (TextView) findViewById(R.id.day5Week);
		day6WeekText = (TextView) findViewById(R.id.day6Week);
		day7WeekText = (TextView) findViewById(R.id.day7Week);

		// Created here rather than in onCreate, so navigationListener's formatting depends on an
		// earlier refresh.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		today = new Date();
		// The dates are always built from the current time here, whatever position is; the
		// next-week branch replaces them afterwards.
		weekDates = WeekUtils.getNextSevenDays(today);
		// Each button gets its column's date as the plain tag and its time as a keyed tag whose
		// key is its own id. applyTime is later built from the two; for example, column 2's
		// afternoon button gives the second date string followed by " 15:00:00".
		day1DateText.setText(dateFormat.format(weekDates.get(0)));
		day1MorningButton.setTag(dateFormat.format(weekDates.get(0)));
		day1MorningButton.setTag(R.id.day1Button1,"09:00:00");
		day1AfternoonButton.setTag(dateFormat.format(weekDates.get(0)));
		day1AfternoonButton.setTag(R.id.day1Button2,"15:00:00");
		day1EveningButton.setTag(dateFormat.format(weekDates.get(0)));
		day1EveningButton.setTag(R.id.day1Button3,"20:00:00");
		
		day2DateText.setText(dateFormat.format(weekDates.get(1)));
		day2MorningButton.setTag(dateFormat.format(weekDates.get(1)));
		day2MorningButton.setTag(R.id.day2Button1,"09:00:00");
		day2AfternoonButton.setTag(dateFormat.format(weekDates.get(1)));
		day2AfternoonButton.setTag(R.id.day2Button2,"15:00:00");
		day2EveningButton.setTag(dateFormat.format(weekDates.get(1)));
		day2EveningButton.setTag(R.id.day2Button3,"20:00:00");
		
		day3DateText.setText(dateFormat.format(weekDates.get(2)));
		day3MorningButton.setTag(dateFormat.format(weekDates.get(2)));
		day3MorningButton.setTag(R.id.day3Button1,"09:00:00");
		day3AfternoonButton.setTag(dateFormat.format(weekDates.get(2)));
		day3AfternoonButton.setTag(R.id.day3Button2,"15:00:00");
		day3EveningButton.setTag(dateFormat.format(weekDates.get(2)));
		day3EveningButton.setTag(R.id.day3Button3,"20:00:00");
		
		day4DateText.setText(dateFormat.format(weekDates.get(3)));
		day4MorningButton.setTag(dateFormat.format(weekDates.get(3)));
		day4MorningButton.setTag(R.id.day4Button1,"09:00:00");
		day4AfternoonButton.setTag(dateFormat.format(weekDates.get(3)));
		day4AfternoonButton.setTag(R.id.day4Button2,"15:00:00");
		day4EveningButton.setTag(dateFormat.format(weekDates.get(3)));
		day4EveningButton.setTag(R.id.day4Button3,"20:00:00");
		
		day5DateText.setText(dateFormat.format(weekDates.get(4)));
		day5MorningButton.setTag(dateFormat.format(weekDates.get(4)));
		day5MorningButton.setTag(R.id.day5Button1,"09:00:00");
		day5AfternoonButton.setTag(dateFormat.format(weekDates.get(4)));
		day5AfternoonButton.setTag(R.id.day5Button2,"15:00:00");
		day5EveningButton.setTag(dateFormat.format(weekDates.get(4)));
		day5EveningButton.setTag(R.id.day5Button3,"20:00:00");
		
		day6DateText.setText(dateFormat.format(weekDates.get(5)));
		day6MorningButton.setTag(dateFormat.format(weekDates.get(5)));
		day6MorningButton.setTag(R.id.day6Button1,"09:00:00");
		day6AfternoonButton.setTag(dateFormat.format(weekDates.get(5)));
		day6AfternoonButton.setTag(R.id.day6Button2,"15:00:00");
		day6EveningButton.setTag(dateFormat.format(weekDates.get(5)));
		day6EveningButton.setTag(R.id.day6Button3,"20:00:00");
		
		// Column 7 reads index 6, the last date, so a list shorter than seven would throw
		// IndexOutOfBoundsException here.
		day7DateText.setText(dateFormat.format(weekDates.get(6)));
		day7MorningButton.setTag(dateFormat.format(weekDates.get(6)));
		day7MorningButton.setTag(R.id.day7Button1,"09:00:00");
		day7AfternoonButton.setTag(dateFormat.format(weekDates.get(6)));
		day7AfternoonButton.setTag(R.id.day7Button2,"15:00:00");
		day7EveningButton.setTag(dateFormat.format(weekDates.get(6)));
		day7EveningButton.setTag(R.id.day7Button3,"20:00:00");

		// Appends the buttons in morning, afternoon, evening order, which the click handler relies
		// on through index 0, 1 and 2. These lists are never cleared, so each call adds three more
		// copies of the same buttons.
		day1Slots.add(day1MorningButton);
		day1Slots.add(day1AfternoonButton);
		day1Slots.add(day1EveningButton);
		day2Slots.add(day2MorningButton);
		day2Slots.add(day2AfternoonButton);
		day2Slots.add(day2EveningButton);
		day3Slots.add(day3MorningButton);
		day3Slots.add(day3AfternoonButton);
		day3Slots.add(day3EveningButton);
		day4Slots.add(day4MorningButton);
		day4Slots.add(day4AfternoonButton);
		day4Slots.add(day4EveningButton);
		day5Slots.add(day5MorningButton);
		day5Slots.add(day5AfternoonButton);
		day5Slots.add(day5EveningButton);
		day6Slots.add(day6MorningButton);
		day6Slots.add(day6AfternoonButton);
		day6Slots.add(day6EveningButton);
		day7Slots.add(day7MorningButton);
		day7Slots.add(day7AfternoonButton);
		day7Slots.add(day7EveningButton);
		
		// New lists on each call, so the bookable set from the previous page does not carry over.
		// Buttons left out of both lists keep whatever background and enabled state they already
		// had.
		availableSlots = new ArrayList<>();
		fullSlots = new ArrayList<>();
		// Same tomorrow check as in navigationListener: when the first listed date is tomorrow's
		// date, the previous button is disabled.
		if(dateFormat.format(today.getTime() + 24*60*60*1000).equals(dateFormat.format(weekDates.get(0)))){
			prevWeekButton.setEnabled(false);
		}
		// Appends one code per listed date; the reads below use indices 0 to 6, so only the codes
		// from the first call are used.
		for(int i=0;i<weekDates.size();i++){
			dayOfWeekCodes.add(WeekUtils.getWeekDayName(weekDates.get(i)));
		}

		// Column 1: the code chooses both the weekday label and which timeSlots entries apply.
		// Each of the seven columns repeats this chain with its own buttons and slot-count index
		// position + column - 1. A code outside "1" to "7" leaves the label unchanged and adds no
		// buttons for that column.
		if(dayOfWeekCodes.get(0).equals("1")){
			day1WeekText.setText("星期一");
			// Scans every schedule entry, so several entries for the same weekday each add their
			// buttons again.
			for (int j = 0; j < timeSlots.size(); j++) {
				// Only entries whose weekday code equals this column's code contribute. The
				// comparison is on strings, so "1" and "01" do not match.
				if (timeSlots.get(j).getWeeksDay().equals("1")) {
					// Runs seven passes, from position to position + 6. The body reads position,
					// not i, so every pass adds the same buttons: a matching button appears seven
					// times in availableSlots and, when full, seven times in fullSlots. The
					// duplicates give the same styling result.
					for (int i = position; i < (position+7); i++) {
						// A flag of "1" makes the 09:00 button bookable and any other value leaves
						// it out; a null flag throws NullPointerException.
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day1MorningButton);
							// The button is full when count index 0 of this day's array reaches
							// capacity. With maxCount "5", a count of 5 or more disables it and 4
							// leaves it enabled. For column 1 the array is
							// slotCounts.get(position).
							if(slotCounts.get(position)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day1MorningButton);
							}
						}
						// Afternoon flag, paired with count index 1 and the 15:00:00 button; the
						// getter name is used as it stands.
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day1AfternoonButton);
							if(slotCounts.get(position)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day1AfternoonButton);
							}
						}
						// Evening flag, paired with count index 2 and the 20:00:00 button.
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day1EveningButton);
							if(slotCounts.get(position)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day1EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(0).equals("2")) {
			// Code "2" gives the 星期二 label and selects entries whose weekday code is "2"; the body
			// is the same as the "1" branch.
			day1WeekText.setText("星期二");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("2")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day1MorningButton);
							if(slotCounts.get(position)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day1MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day1AfternoonButton);
							if(slotCounts.get(position)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day1AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day1EveningButton);
							if(slotCounts.get(position)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day1EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(0).equals("3")) {
			// Code "3" maps to 星期三 and selects entries coded "3".
			day1WeekText.setText("星期三");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("3")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day1MorningButton);
							if(slotCounts.get(position)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day1MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day1AfternoonButton);
							if(slotCounts.get(position)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day1AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day1EveningButton);
							if(slotCounts.get(position)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day1EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(0).equals("4")) {
			// Code "4" maps to 星期四 and selects entries coded "4".
			day1WeekText.setText("星期四");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("4")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day1MorningButton);
							if(slotCounts.get(position)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day1MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day1AfternoonButton);
							if(slotCounts.get(position)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day1AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day1EveningButton);
							if(slotCounts.get(position)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day1EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(0).equals("5")) {
			// Code "5" maps to 星期五 and selects entries coded "5".
			day1WeekText.setText("星期五");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("5")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day1MorningButton);
							if(slotCounts.get(position)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day1MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day1AfternoonButton);
							if(slotCounts.get(position)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day1AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day1EveningButton);
							if(slotCounts.get(position)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day1EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(0).equals("6")) {
			// Code "6" maps to 星期六 and selects entries coded "6".
			day1WeekText.setText("星期六");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("6")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day1MorningButton);
							if(slotCounts.get(position)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day1MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day1AfternoonButton);
							if(slotCounts.get(position)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day1AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day1EveningButton);
							if(slotCounts.get(position)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day1EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(0).equals("7")) {
			// Code "7" is the last case and maps to 星期日; the codes run from "1" for 星期一 to "7" for
			// 星期日.
			day1WeekText.setText("星期日");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("7")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day1MorningButton);
							if(slotCounts.get(position)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day1MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day1AfternoonButton);
							if(slotCounts.get(position)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day1AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day1EveningButton);
							if(slotCounts.get(position)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day1EveningButton);
							}
						}
					}
				}
			}
		}
		
		// Column 2 chain: the same matching as column 1, but with the day-2 buttons and
		// slotCounts.get(position + 1), which is index 1 on the first page and 8 on the second.
		if (dayOfWeekCodes.get(1).equals("1")) {
			day2WeekText.setText("星期一");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("1")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day2MorningButton);
							if(slotCounts.get(position+1)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day2MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day2AfternoonButton);
							if(slotCounts.get(position+1)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day2AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day2EveningButton);
							if(slotCounts.get(position+1)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day2EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(1).equals("2")) {
			day2WeekText.setText("星期二");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("2")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day2MorningButton);
							if(slotCounts.get(position+1)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day2MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day2AfternoonButton);
							if(slotCounts.get(position+1)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day2AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day2EveningButton);
							if(slotCounts.get(position+1)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day2EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(1).equals("3")) {
			day2WeekText.setText("星期三");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("3")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day2MorningButton);
							if(slotCounts.get(position+1)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day2MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day2AfternoonButton);
							if(slotCounts.get(position+1)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day2AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day2EveningButton);
							if(slotCounts.get(position+1)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day2EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(1).equals("4")) {
			day2WeekText.setText("星期四");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("4")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day2MorningButton);
							if(slotCounts.get(position+1)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day2MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day2AfternoonButton);
							if(slotCounts.get(position+1)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day2AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day2EveningButton);
							if(slotCounts.get(position+1)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day2EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(1).equals("5")) {
			day2WeekText.setText("星期五");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("5")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day2MorningButton);
							if(slotCounts.get(position+1)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day2MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day2AfternoonButton);
							if(slotCounts.get(position+1)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day2AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day2EveningButton);
							if(slotCounts.get(position+1)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day2EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(1).equals("6")) {
			day2WeekText.setText("星期六");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("6")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day2MorningButton);
							if(slotCounts.get(position+1)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day2MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day2AfternoonButton);
							if(slotCounts.get(position+1)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day2AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day2EveningButton);
							if(slotCounts.get(position+1)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day2EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(1).equals("7")) {
			day2WeekText.setText("星期日");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("7")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day2MorningButton);
							if(slotCounts.get(position+1)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day2MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day2AfternoonButton);
							if(slotCounts.get(position+1)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day2AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day2EveningButton);
							if(slotCounts.get(position+1)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day2EveningButton);
							}
						}
					}
				}
			}
		}
		
		// Column 3 chain, reading slotCounts.get(position + 2): index 2 on the first page and 9 on
		// the second.
		if (dayOfWeekCodes.get(2).equals("1")) {
			day3WeekText.setText("星期一");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("1")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day3MorningButton);
							if(slotCounts.get(position+2)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day3MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day3AfternoonButton);
							if(slotCounts.get(position+2)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day3AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day3EveningButton);
							if(slotCounts.get(position+2)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day3EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(2).equals("2")) {
			day3WeekText.setText("星期二");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("2")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day3MorningButton);
							if(slotCounts.get(position+2)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day3MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day3AfternoonButton);
							if(slotCounts.get(position+2)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day3AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day3EveningButton);
							if(slotCounts.get(position+2)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day3EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(2).equals("3")) {
			day3WeekText.setText("星期三");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("3")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day3MorningButton);
							if(slotCounts.get(position+2)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day3MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day3AfternoonButton);
							if(slotCounts.get(position+2)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day3AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day3EveningButton);
							if(slotCounts.get(position+2)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day3EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(2).equals("4")) {
			day3WeekText.setText("星期四");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("4")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day3MorningButton);
							if(slotCounts.get(position+2)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day3MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day3AfternoonButton);
							if(slotCounts.get(position+2)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day3AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day3EveningButton);
							if(slotCounts.get(position+2)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day3EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(2).equals("5")) {
			day3WeekText.setText("星期五");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("5")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day3MorningButton);
							if(slotCounts.get(position+2)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day3MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day3AfternoonButton);
							if(slotCounts.get(position+2)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day3AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day3EveningButton);
							if(slotCounts.get(position+2)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day3EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(2).equals("6")) {
			day3WeekText.setText("星期六");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("6")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day3MorningButton);
							if(slotCounts.get(position+2)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day3MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day3AfternoonButton);
							if(slotCounts.get(position+2)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day3AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day3EveningButton);
							if(slotCounts.get(position+2)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day3EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(2).equals("7")) {
			day3WeekText.setText("星期日");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("7")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day3MorningButton);
							if(slotCounts.get(position+2)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day3MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day3AfternoonButton);
							if(slotCounts.get(position+2)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day3AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day3EveningButton);
							if(slotCounts.get(position+2)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day3EveningButton);
							}
						}
					}
				}
			}
		}
		
		// Column 4 chain, reading slotCounts.get(position + 3): index 3 or 10.
		if (dayOfWeekCodes.get(3).equals("1")) {
			day4WeekText.setText("星期一");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("1")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day4MorningButton);
							if(slotCounts.get(position+3)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day4MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day4AfternoonButton);
							if(slotCounts.get(position+3)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day4AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day4EveningButton);
							if(slotCounts.get(position+3)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day4EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(3).equals("2")) {
			day4WeekText.setText("星期二");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("2")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day4MorningButton);
							if(slotCounts.get(position+3)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day4MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day4AfternoonButton);
							if(slotCounts.get(position+3)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day4AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day4EveningButton);
							if(slotCounts.get(position+3)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day4EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(3).equals("3")) {
			day4WeekText.setText("星期三");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("3")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day4MorningButton);
							if(slotCounts.get(position+3)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day4MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day4AfternoonButton);
							if(slotCounts.get(position+3)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day4AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day4EveningButton);
							if(slotCounts.get(position+3)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day4EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(3).equals("4")) {
			day4WeekText.setText("星期四");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("4")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day4MorningButton);
							if(slotCounts.get(position+3)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day4MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day4AfternoonButton);
							if(slotCounts.get(position+3)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day4AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day4EveningButton);
							if(slotCounts.get(position+3)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day4EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(3).equals("5")) {
			day4WeekText.setText("星期五");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("5")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day4MorningButton);
							if(slotCounts.get(position+3)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day4MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day4AfternoonButton);
							if(slotCounts.get(position+3)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day4AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day4EveningButton);
							if(slotCounts.get(position+3)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day4EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(3).equals("6")) {
			day4WeekText.setText("星期六");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("6")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day4MorningButton);
							if(slotCounts.get(position+3)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day4MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day4AfternoonButton);
							if(slotCounts.get(position+3)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day4AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day4EveningButton);
							if(slotCounts.get(position+3)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day4EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(3).equals("7")) {
			day4WeekText.setText("星期日");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("7")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day4MorningButton);
							if(slotCounts.get(position+3)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day4MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day4AfternoonButton);
							if(slotCounts.get(position+3)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day4AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day4EveningButton);
							if(slotCounts.get(position+3)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day4EveningButton);
							}
						}
					}
				}
			}
		}
		
		// Column 5 chain, reading slotCounts.get(position + 4): index 4 or 11.
		if (dayOfWeekCodes.get(4).equals("1")) {
			day5WeekText.setText("星期一");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("1")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day5MorningButton);
							if(slotCounts.get(position+4)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day5MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day5AfternoonButton);
							if(slotCounts.get(position+4)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day5AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day5EveningButton);
							if(slotCounts.get(position+4)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day5EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(4).equals("2")) {
			day5WeekText.setText("星期二");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("2")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day5MorningButton);
							if(slotCounts.get(position+4)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day5MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day5AfternoonButton);
							if(slotCounts.get(position+4)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day5AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day5EveningButton);
							if(slotCounts.get(position+4)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day5EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(4).equals("3")) {
			day5WeekText.setText("星期三");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("3")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day5MorningButton);
							if(slotCounts.get(position+4)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day5MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day5AfternoonButton);
							if(slotCounts.get(position+4)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day5AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day5EveningButton);
							if(slotCounts.get(position+4)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day5EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(4).equals("4")) {
			day5WeekText.setText("星期四");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("4")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day5MorningButton);
							if(slotCounts.get(position+4)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day5MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day5AfternoonButton);
							if(slotCounts.get(position+4)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day5AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day5EveningButton);
							if(slotCounts.get(position+4)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day5EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(4).equals("5")) {
			day5WeekText.setText("星期五");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("5")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day5MorningButton);
							if(slotCounts.get(position+4)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day5MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day5AfternoonButton);
							if(slotCounts.get(position+4)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day5AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day5EveningButton);
							if(slotCounts.get(position+4)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day5EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(4).equals("6")) {
			day5WeekText.setText("星期六");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("6")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day5MorningButton);
							if(slotCounts.get(position+4)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day5MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day5AfternoonButton);
							if(slotCounts.get(position+4)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day5AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day5EveningButton);
							if(slotCounts.get(position+4)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day5EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(4).equals("7")) {
			day5WeekText.setText("星期日");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("7")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day5MorningButton);
							if(slotCounts.get(position+4)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day5MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day5AfternoonButton);
							if(slotCounts.get(position+4)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day5AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day5EveningButton);
							if(slotCounts.get(position+4)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day5EveningButton);
							}
						}
					}
				}
			}
		}
		
		// Column 6 chain, reading slotCounts.get(position + 5): index 5 or 12.
		if (dayOfWeekCodes.get(5).equals("1")) {
			day6WeekText.setText("星期一");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("1")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day6MorningButton);
							if(slotCounts.get(position+5)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day6MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day6AfternoonButton);
							if(slotCounts.get(position+5)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day6AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day6EveningButton);
							if(slotCounts.get(position+5)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day6EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(5).equals("2")) {
			day6WeekText.setText("星期二");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("2")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day6MorningButton);
							if(slotCounts.get(position+5)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day6MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day6AfternoonButton);
							if(slotCounts.get(position+5)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day6AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day6EveningButton);
							if(slotCounts.get(position+5)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day6EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(5).equals("3")) {
			day6WeekText.setText("星期三");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("3")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day6MorningButton);
							if(slotCounts.get(position+5)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day6MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day6AfternoonButton);
							if(slotCounts.get(position+5)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day6AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day6EveningButton);
							if(slotCounts.get(position+5)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day6EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(5).equals("4")) {
			day6WeekText.setText("星期四");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("4")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day6MorningButton);
							if(slotCounts.get(position+5)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day6MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day6AfternoonButton);
							if(slotCounts.get(position+5)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day6AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day6EveningButton);
							if(slotCounts.get(position+5)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day6EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(5).equals("5")) {
			day6WeekText.setText("星期五");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("5")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day6MorningButton);
							if(slotCounts.get(position+5)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day6MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day6AfternoonButton);
							if(slotCounts.get(position+5)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day6AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day6EveningButton);
							if(slotCounts.get(position+5)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day6EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(5).equals("6")) {
			day6WeekText.setText("星期六");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("6")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day6MorningButton);
							if(slotCounts.get(position+5)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day6MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day6AfternoonButton);
							if(slotCounts.get(position+5)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day6AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day6EveningButton);
							if(slotCounts.get(position+5)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day6EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(5).equals("7")) {
			day6WeekText.setText("星期日");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("7")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day6MorningButton);
							if(slotCounts.get(position+5)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day6MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day6AfternoonButton);
							if(slotCounts.get(position+5)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day6AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day6EveningButton);
							if(slotCounts.get(position+5)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day6EveningButton);
							}
						}
					}
				}
			}
		}
		
		// Column 7 chain, reading slotCounts.get(position + 6): index 6 or 13. That is the largest
		// index read, so slotCounts needs 14 entries before the second page can be shown.
		if (dayOfWeekCodes.get(6).equals("1")) {
			day7WeekText.setText("星期一");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("1")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day7MorningButton);
							// A count array shorter than three elements would throw
							// ArrayIndexOutOfBoundsException at the afternoon or evening check.
							if(slotCounts.get(position+6)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day7MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day7AfternoonButton);
							if(slotCounts.get(position+6)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day7AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day7EveningButton);
							if(slotCounts.get(position+6)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day7EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(6).equals("2")) {
			day7WeekText.setText("星期二");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("2")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day7MorningButton);
							if(slotCounts.get(position+6)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day7MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day7AfternoonButton);
							if(slotCounts.get(position+6)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day7AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day7EveningButton);
							if(slotCounts.get(position+6)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day7EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(6).equals("3")) {
			day7WeekText.setText("星期三");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("3")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day7MorningButton);
							if(slotCounts.get(position+6)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day7MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day7AfternoonButton);
							if(slotCounts.get(position+6)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day7AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day7EveningButton);
							if(slotCounts.get(position+6)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day7EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(6).equals("4")) {
			day7WeekText.setText("星期四");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("4")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day7MorningButton);
							if(slotCounts.get(position+6)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day7MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day7AfternoonButton);
							if(slotCounts.get(position+6)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day7AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day7EveningButton);
							if(slotCounts.get(position+6)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day7EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(6).equals("5")) {
			day7WeekText.setText("星期五");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("5")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day7MorningButton);
							if(slotCounts.get(position+6)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day7MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day7AfternoonButton);
							if(slotCounts.get(position+6)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day7AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day7EveningButton);
							if(slotCounts.get(position+6)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day7EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(6).equals("6")) {
			day7WeekText.setText("星期六");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("6")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day7MorningButton);
							if(slotCounts.get(position+6)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day7MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day7AfternoonButton);
							if(slotCounts.get(position+6)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day7AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day7EveningButton);
							if(slotCounts.get(position+6)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day7EveningButton);
							}
						}
					}
				}
			}
		} else if (dayOfWeekCodes.get(6).equals("7")) {
			day7WeekText.setText("星期日");
			for (int j = 0; j < timeSlots.size(); j++) {
				if (timeSlots.get(j).getWeeksDay().equals("7")) {
					for (int i = position; i < (position+7); i++) {
						if (timeSlots.get(j).getWeeksMorning().equals("1")) {
							availableSlots.add(day7MorningButton);
							if(slotCounts.get(position+6)[0] >= Integer.parseInt(maxCount)){
								fullSlots.add(day7MorningButton);
							}
						}
						if (timeSlots.get(j).getWeeksAfternonn().equals("1")) {
							availableSlots.add(day7AfternoonButton);
							if(slotCounts.get(position+6)[1] >= Integer.parseInt(maxCount)){
								fullSlots.add(day7AfternoonButton);
							}
						}
						if (timeSlots.get(j).getWeeksEvening().equals("1")) {
							availableSlots.add(day7EveningButton);
							if(slotCounts.get(position+6)[2] >= Integer.parseInt(maxCount)){
								fullSlots.add(day7EveningButton);
							}
						}
					}
				}
			}
		}

		// First pass: every bookable button gets the normal background and is enabled.
		for (int i = 0; i < availableSlots.size(); i++) {
			availableSlots.get(i).setBackgroundResource(R.drawable.time_btn_normal);
			availableSlots.get(i).setEnabled(true);
			
		}
		// Second pass, run after the first, so a full button, which also sits in availableSlots,
		// ends disabled with the disabled background.
		for(int i=0; i < fullSlots.size(); i++){
			fullSlots.get(i).setBackgroundResource(R.drawable.time_btn_disable);
			fullSlots.get(i).setEnabled(false);
		}

		// Gives each bookable button the same selection logic. setOnClickListener replaces any
		// earlier listener, so duplicate entries only reassign it. Full buttons are disabled and
		// do not receive taps.
		for (int i = 0; i < availableSlots.size(); i++) {
			availableSlots.get(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Resets every bookable button before highlighting, so only the newest pick
					// shows the pressed background.
					for (int i = 0; i < availableSlots.size(); i++) {
						availableSlots.get(i).setBackgroundResource(R.drawable.time_btn_normal);
						availableSlots.get(i).setEnabled(true);
					}
					// Puts the full state back, because the reset above also enabled the full
					// buttons.
					for(int i=0; i < fullSlots.size(); i++){
						fullSlots.get(i).setBackgroundResource(R.drawable.time_btn_disable);
						fullSlots.get(i).setEnabled(false);
					}
					// Finds the tapped button in availableSlots by view id. Because of duplicates
					// it may match several times, and each match writes the same value.
					for (int i = 0; i < availableSlots.size(); i++) {
						if (v.getId() == availableSlots.get(i).getId()) {
							// The tapped button's plain tag, its date, is compared with each
							// column's date label to find the column.
							if (availableSlots.get(i).getTag().equals(day1DateText.getText())) {
								// Within that column, the tapped button's index (0 morning, 1
								// afternoon, 2 evening) chooses which keyed time tag to read.
								for (int j = 0; j < day1Slots.size(); j++) {
									if (v.getId() == day1Slots.get(j).getId()) {
										if (j == 0) {
											day1MorningButton.setBackgroundResource(R.drawable.timesel_btn_pres);
											// applyTime becomes the date tag, a space and the
											// keyed time; for example, the first column's date
											// followed by " 09:00:00". A later tap overwrites it.
											selectedValues.put("applyTime", availableSlots.get(i).getTag().toString() + " " + day1MorningButton.getTag(R.id.day1Button1));
										} else if (j == 1) {
											day1AfternoonButton.setBackgroundResource(R.drawable.timesel_btn_pres);
											selectedValues.put("applyTime", availableSlots.get(i).getTag().toString() + " " + day1AfternoonButton.getTag(R.id.day1Button2));
										} else if (j == 2) {
											day1EveningButton.setBackgroundResource(R.drawable.timesel_btn_pres);
											selectedValues.put("applyTime", availableSlots.get(i).getTag().toString() + " " + day1EveningButton.getTag(R.id.day1Button3));
										}
									}
								}
							} else if (availableSlots.get(i).getTag().equals(day2DateText.getText())) {
								// Column 2 uses the same lookup with its own buttons and time
								// keys.
								for (int j = 0; j < day2Slots.size(); j++) {
									if (v.getId() == day2Slots.get(j).getId()) {
										if (j == 0) {
											day2MorningButton.setBackgroundResource(R.drawable.timesel_btn_pres);
											selectedValues.put("applyTime", availableSlots.get(i).getTag().toString() + " " + day2MorningButton.getTag(R.id.day2Button1));
										} else if (j == 1) {
											day2AfternoonButton.setBackgroundResource(R.drawable.timesel_btn_pres);
											selectedValues.put("applyTime", availableSlots.get(i).getTag().toString() + " " + day2AfternoonButton.getTag(R.id.day2Button2));
										} else if (j == 2) {
											day2EveningButton.setBackgroundResource(R.drawable.timesel_btn_pres);
											selectedValues.put("applyTime", availableSlots.get(i).getTag().toString() + " " + day2EveningButton.getTag(R.id.day2Button3));
										}
									}
								}
							} else if (availableSlots.get(i).getTag().equals(day3DateText.getText())) {
								// In column 3 the nested if repeats the same id test, so it
								// behaves like the other columns.
								for (int j = 0; j < day3Slots.size(); j++) {
									if (v.getId() == day3Slots.get(j).getId()) {
										if (v.getId() == day3Slots.get(j).getId()) {
											if (j == 0) {
												day3MorningButton.setBackgroundResource(R.drawable.timesel_btn_pres);
												selectedValues.put("applyTime", availableSlots.get(i).getTag().toString() + " " + day3MorningButton.getTag(R.id.day3Button1));
											} else if (j == 1) {
												day3AfternoonButton.setBackgroundResource(R.drawable.timesel_btn_pres);
												selectedValues.put("applyTime", availableSlots.get(i).getTag().toString() + " " + day3AfternoonButton.getTag(R.id.day3Button2));
											} else if (j == 2) {
												day3EveningButton.setBackgroundResource(R.drawable.timesel_btn_pres);
												selectedValues.put("applyTime", availableSlots.get(i).getTag().toString() + " " + day3EveningButton.getTag(R.id.day3Button3));
											}
										}
									}
								}
							} else if (availableSlots.get(i).getTag().equals(day4DateText.getText())) {
								// Column 4 lookup, reading the day-4 keyed time tags.
								for (int j = 0; j < day4Slots.size(); j++) {
									if (v.getId() == day4Slots.get(j).getId()) {
										if (j == 0) {
											day4MorningButton.setBackgroundResource(R.drawable.timesel_btn_pres);
											selectedValues.put("applyTime", availableSlots.get(i).getTag().toString() + " " + day4MorningButton.getTag(R.id.day4Button1));
										} else if (j == 1) {
											day4AfternoonButton.setBackgroundResource(R.drawable.timesel_btn_pres);
											selectedValues.put("applyTime", availableSlots.get(i).getTag().toString() + " " + day4AfternoonButton.getTag(R.id.day4Button2));
										} else if (j == 2) {
											day4EveningButton.setBackgroundResource(R.drawable.timesel_btn_pres);
											selectedValues.put("applyTime", availableSlots.get(i).getTag().toString() + " " + day4EveningButton.getTag(R.id.day4Button3));
										}
									}
								}
							} else if (availableSlots.get(i).getTag().equals(day5DateText.getText())) {
								// Column 5 lookup, reading the day-5 keyed time tags.
								for (int j = 0; j < day5Slots.size(); j++) {
									if (v.getId() == day5Slots.get(j).getId()) {
										if (j == 0) {
											day5MorningButton.setBackgroundResource(R.drawable.timesel_btn_pres);
											selectedValues.put("applyTime", availableSlots.get(i).getTag().toString() + " " + day5MorningButton.getTag(R.id.day5Button1));
										} else if (j == 1) {
											day5AfternoonButton.setBackgroundResource(R.drawable.timesel_btn_pres);
											selectedValues.put("applyTime", availableSlots.get(i).getTag().toString() + " " + day5AfternoonButton.getTag(R.id.day5Button2));
										} else if (j == 2) {
											day5EveningButton.setBackgroundResource(R.drawable.timesel_btn_pres);
											selectedValues.put("applyTime", availableSlots.get(i).getTag().toString() + " " + day5EveningButton.getTag(R.id.day5Button3));
										}
									}
								}
							} else if (availableSlots.get(i).getTag().equals(day6DateText.getText())) {
								// Column 6 lookup, reading the day-6 keyed time tags.
								for (int j = 0; j < day6Slots.size(); j++) {
									if (v.getId() == day6Slots.get(j).getId()) {
										if (j == 0) {
											day6MorningButton.setBackgroundResource(R.drawable.timesel_btn_pres);
											selectedValues.put("applyTime", availableSlots.get(i).getTag().toString() + " " + day6MorningButton.getTag(R.id.day6Button1));
										} else if (j == 1) {
											day6AfternoonButton.setBackgroundResource(R.drawable.timesel_btn_pres);
											selectedValues.put("applyTime", availableSlots.get(i).getTag().toString() + " " + day6AfternoonButton.getTag(R.id.day6Button2));
										} else if (j == 2) {
											day6EveningButton.setBackgroundResource(R.drawable.timesel_btn_pres);
											selectedValues.put("applyTime", availableSlots.get(i).getTag().toString() + " " + day6EveningButton.getTag(R.id.day6Button3));
										}
									}
								}
							} else if (availableSlots.get(i).getTag().equals(day7DateText.getText())) {
								// Column 7 is the last case. If the date tag matches no label,
								// nothing is highlighted and applyTime keeps its previous value.
								for (int j = 0; j < day7Slots.size(); j++) {
									if (v.getId() == day7Slots.get(j).getId()) {
										if (j == 0) {
											day7MorningButton.setBackgroundResource(R.drawable.timesel_btn_pres);
											selectedValues.put("applyTime", availableSlots.get(i).getTag().toString() + " " + day7MorningButton.getTag(R.id.day7Button1));
										} else if (j == 1) {
											day7AfternoonButton.setBackgroundResource(R.drawable.timesel_btn_pres);
											selectedValues.put("applyTime", availableSlots.get(i).getTag().toString() + " " + day7AfternoonButton.getTag(R.id.day7Button2));
										} else if (j == 2) {
											day7EveningButton.setBackgroundResource(R.drawable.timesel_btn_pres);
											selectedValues.put("applyTime", availableSlots.get(i).getTag().toString() + " " + day7EveningButton.getTag(R.id.day7Button3));
										}
									}
								}
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Attaches navigationListener to both week buttons. Those fields are assigned in refreshSlots,
	 * so calling this before the first refresh throws NullPointerException.
	 */
	final void bindListeners(){
		prevWeekButton.setOnClickListener(navigationListener);
		nextWeekButton.setOnClickListener(navigationListener);
	}
}
