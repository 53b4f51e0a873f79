/*
 * Shows one doctor's profile, passed in through the launching intent, and fetches that doctor's
 * visiting schedule for a seven-day grid of morning, afternoon and evening buttons. onCreate reads
 * the intent, inflates the layout and picks a mode in initViews, fills the text and avatar in
 * bindDoctorInfo, and then starts the schedule POST with a loading dialog shown.
 * initScheduleButtons tags every slot button with its date and start time and highlights the slots
 * that scheduleList marks as open, so scheduleList must be filled before it runs. Taps on the
 * consultation and add-friend rows depend on the doctor's flags and on the login status re-read in
 * onStart.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.entity.FriendInfo.MsgInfo;
import cn.telveno.patient.entity.Time;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.WeekUtils;
import cn.telveno.patient.view.CircularImage;
import cn.telveno.patient.view.LoadingDialog;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener: the back row, the consultation row and the add-friend row all
 * reach onClick, which tells them apart by view id.
 */
public class ExpertMessageActivity extends Activity implements
		View.OnClickListener {

	private RelativeLayout backLayout;
	private TextView nameText;
	private CircularImage avatarImage;
	private TextView nameDetailText;
	private TextView jobTitleText;
	private TextView hospitalText;
	private TextView departmentText;
	private TextView expertiseText;
	private RelativeLayout consultLayout;
	private RelativeLayout addFriendLayout;
	private TextView consultStatusText;
	private TextView addFriendStatusText;
	private LinearLayout bottomLayout;

	/**
	 * Profile shown on this screen, taken from the "data" extra and read by initViews,
	 * bindDoctorInfo, onClick and both requests, so it must be non-null.
	 */
	MsgInfo doctorInfo;
	/**
	 * Mode switch from the "isWhere" extra: "1" shows the online consultation row, and any other
	 * value, null included, shows the add-friend row and the bottom bar.
	 */
	private String isWhere;
	/**
	 * Stored "status" string; onClick lets "0" go ahead and sends "1" to profile completion.
	 */
	private String loginStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry a MsgInfo under "data"; without it the dereferences in
		// initViews and in the schedule request throw NullPointerException.
		doctorInfo = (MsgInfo) getIntent().getSerializableExtra("data");
		isWhere = getIntent().getStringExtra("isWhere");
		// Created before initViews and the request because requestDoctorSchedule shows it straight
		// away.
		loadingDialog = new LoadingDialog(this);
		// initViews calls setContentView and finds the views, so it has to come before
		// bindDoctorInfo, which sets text and listeners on them.
		initViews();
		bindDoctorInfo();
		requestDoctorSchedule(doctorInfo.doctorId);
	}

	/** 请求医生出诊时间 */
	private void requestDoctorSchedule(String doctorId) {
		// This method only shows the dialog; it is not dismissed here.
		loadingDialog.show();
		HttpUtils client = new HttpUtils();
		RequestParams params = new RequestParams();
		// The credentials go in the query string, while the doctor id goes in the POST body.
		params.addQueryStringParameter("accesstoken", AppUtils.getString("accessToken"));
		params.addQueryStringParameter("openId", AppUtils.getString("openId"));
		params.addBodyParameter("doctorId", doctorId);
		// send returns at once; the reply arrives in ExpertMessageVisitCallback, which is given
		// this activity.
		client.send(HttpMethod.POST, ApiUrls.visitsPatientUrl, params,
				new ExpertMessageVisitCallback(this));
	}

	// 用来展示的本周日期的集合
	private SimpleDateFormat dateFormat;
	/**
	 * Captured once per initScheduleButtons call and used both to build the week and to compare
	 * against each of its days.
	 */
	private Date today;
	/**
	 * Read by index 0 to 6, one index per grid column, so it needs at least seven entries.
	 */
	private List<Date> weekDates;
	// 可预约的时间段
	private List<View> availableSlots;

	// 以下为可预约时间段的组件集
	private Button slotOneDayButton;
	private Button slotOneDayAfternoonButton;
	private Button slotOneDayMorningButtonAlt;
	private Button slotOneDayAfternoonButtonAlt;
	private Button slotOneDayEveningButton;
	private Button slotTwoDayMorningButton;
	private Button slotTwoDayAfternoonButton;
	private Button slotTwoDayEveningButton;
	private Button slotThreeDayMorningButton;
	private Button slotThreeDayAfternoonButton;
	private Button slotThreeDayEveningButton;
	private Button slotFourDayMorningButton;
	private Button slotFourDayAfternoonButton;
	private Button slotFourDayEveningButton;
	private Button slotFiveDayMorningButton;
	private Button slotFiveDayAfternoonButton;
	private Button slotFiveDayEveningButton;
	private Button slotSixDayMorningButton;
	private Button slotSixDayAfternoonButton;
	private Button slotSixDayEveningButton;
	private Button slotSevenDayMorningButton;
	private Button slotSevenDayAfternoonButton;
	private Button slotSevenDayEveningButton;
	private TextView dayOneDateText;
	private TextView dayTwoDateText;
	private TextView dayThreeDateText;
	private TextView dayFourDateText;
	private TextView dayFiveDateText;
	private TextView daySixDateText;
	private TextView daySevenDateText;

	// 把周一到周日每天的三个时间段按天放入集合
	private List<View> morningSlotsDayOne = new ArrayList<View>();
	/**
	 * As filled in initScheduleButtons, each of these lists holds one day's three buttons in
	 * morning, afternoon, evening order; the first list, for example, holds the buttons with ids
	 * id_a, id_b and id_c.
	 */
	private List<View> morningSlotsDayTwo = new ArrayList<View>();
	private List<View> morningSlotsDayThree = new ArrayList<View>();
	private List<View> morningSlotsDayFour = new ArrayList<View>();
	private List<View> morningSlotsDayFive = new ArrayList<View>();
	private List<View> morningSlotsDaySix = new ArrayList<View>();
	private List<View> morningSlotsDaySeven = new ArrayList<View>();
	/**
	 * Created in onCreate before any request is made.
	 */
	LoadingDialog loadingDialog;
	/**
	 * Schedule entries read by initScheduleButtons, which calls size() on the list, so it must be
	 * non-null before that call; each entry's day and period values must also be non-null for the
	 * equals checks.
	 */
	List<Time> scheduleList;

	/**
	 * 初始化按钮
	 */
	final void initScheduleButtons() {

		// 初始化按钮
		slotOneDayButton = (Button) findViewById(R.id.id_dddbbb);
		// slotOneDayButton and this button are looked up only in this method; initViews does not
		// find them.
		slotOneDayAfternoonButton = (Button) findViewById(R.id.id_babab);
		slotOneDayMorningButtonAlt = (Button) findViewById(R.id.id_a);
		slotOneDayAfternoonButtonAlt = (Button) findViewById(R.id.id_b);
		slotOneDayEveningButton = (Button) findViewById(R.id.id_c);
		slotTwoDayMorningButton = (Button) findViewById(R.id.id_d);
		slotTwoDayAfternoonButton = (Button) findViewById(R.id.id_e);
		slotTwoDayEveningButton = (Button) findViewById(R.id.id_f);
		slotThreeDayMorningButton = (Button) findViewById(R.id.id_g);
		slotThreeDayAfternoonButton = (Button) findViewById(R.id.id_h);
		slotThreeDayEveningButton = (Button) findViewById(R.id.id_i);
		slotFourDayMorningButton = (Button) findViewById(R.id.id_j);
		slotFourDayAfternoonButton = (Button) findViewById(R.id.id_k);
		slotFourDayEveningButton = (Button) findViewById(R.id.id_l);
		slotFiveDayMorningButton = (Button) findViewById(R.id.id_m);
		slotFiveDayAfternoonButton = (Button) findViewById(R.id.id_n);
		slotFiveDayEveningButton = (Button) findViewById(R.id.id_o);
		slotSixDayMorningButton = (Button) findViewById(R.id.id_p);
		slotSixDayAfternoonButton = (Button) findViewById(R.id.id_q);
		slotSixDayEveningButton = (Button) findViewById(R.id.id_r);
		slotSevenDayMorningButton = (Button) findViewById(R.id.id_s);
		slotSevenDayAfternoonButton = (Button) findViewById(R.id.id_t);
		slotSevenDayEveningButton = (Button) findViewById(R.id.id_u);

		dayOneDateText = (TextView) findViewById(R.id.id_aa);
		dayTwoDateText = (TextView) findViewById(R.id.id_bb);
		dayThreeDateText = (TextView) findViewById(R.id.id_cc);
		dayFourDateText = (TextView) findViewById(R.id.id_dd);
		dayFiveDateText = (TextView) findViewById(R.id.id_ee);
		daySixDateText = (TextView) findViewById(R.id.id_ff);
		daySevenDateText = (TextView) findViewById(R.id.id_gg);

		// 获取本周日期集合
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		today = new Date();
		// WeekUtils decides which seven days these are; everything below reads indexes 0 to 6, so
		// a shorter list throws IndexOutOfBoundsException.
		weekDates = WeekUtils.getWeekDates(today);

		// 为TextView设置日期和对应Button设置日期
		dayOneDateText.setText(dateFormat.format(weekDates.get(0)));
		// Each slot button carries two tags: the plain tag is the day as yyyy-MM-dd, and a tag
		// keyed by the button's own id is its start time. For example, the first morning button
		// gives that day's date from getTag() and "9:00:00" from getTag(R.id.id_a). Keyed tags
		// need an application resource id as key, which these R.id values are.
		slotOneDayMorningButtonAlt.setTag(dateFormat.format(weekDates.get(0)));
		slotOneDayMorningButtonAlt.setTag(R.id.id_a, "9:00:00");
		slotOneDayAfternoonButtonAlt
				.setTag(dateFormat.format(weekDates.get(0)));
		slotOneDayAfternoonButtonAlt.setTag(R.id.id_b, "15:00:00");
		slotOneDayEveningButton.setTag(dateFormat.format(weekDates.get(0)));
		slotOneDayEveningButton.setTag(R.id.id_c, "20:00:00");

		// Same pattern for index 1: the date label, then date and time tags on the morning,
		// afternoon and evening buttons with "9:00:00", "15:00:00" and "20:00:00".
		dayTwoDateText.setText(dateFormat.format(weekDates.get(1)));
		slotTwoDayMorningButton.setTag(dateFormat.format(weekDates.get(1)));
		slotTwoDayMorningButton.setTag(R.id.id_d, "9:00:00");
		slotTwoDayAfternoonButton.setTag(dateFormat.format(weekDates.get(1)));
		slotTwoDayAfternoonButton.setTag(R.id.id_e, "15:00:00");
		slotTwoDayEveningButton.setTag(dateFormat.format(weekDates.get(1)));
		slotTwoDayEveningButton.setTag(R.id.id_f, "20:00:00");

		dayThreeDateText.setText(dateFormat.format(weekDates.get(2)));
		slotThreeDayMorningButton.setTag(dateFormat.format(weekDates.get(2)));
		slotThreeDayMorningButton.setTag(R.id.id_g, "9:00:00");
		slotThreeDayAfternoonButton
				.setTag(dateFormat.format(weekDates.get(2)));
		slotThreeDayAfternoonButton.setTag(R.id.id_h, "15:00:00");
		slotThreeDayEveningButton.setTag(dateFormat.format(weekDates.get(2)));
		slotThreeDayEveningButton.setTag(R.id.id_i, "20:00:00");
		
		dayFourDateText.setText(dateFormat.format(weekDates.get(3)));
		slotFourDayMorningButton.setTag(dateFormat.format(weekDates.get(3)));
		slotFourDayMorningButton.setTag(R.id.id_j, "9:00:00");
		slotFourDayAfternoonButton.setTag(dateFormat.format(weekDates.get(3)));
		slotFourDayAfternoonButton.setTag(R.id.id_k, "15:00:00");
		slotFourDayEveningButton.setTag(dateFormat.format(weekDates.get(3)));
		slotFourDayEveningButton.setTag(R.id.id_l, "20:00:00");
		
		dayFiveDateText.setText(dateFormat.format(weekDates.get(4)));
		slotFiveDayMorningButton.setTag(dateFormat.format(weekDates.get(4)));
		slotFiveDayMorningButton.setTag(R.id.id_m, "9:00:00");
		slotFiveDayAfternoonButton.setTag(dateFormat.format(weekDates.get(4)));
		slotFiveDayAfternoonButton.setTag(R.id.id_n, "15:00:00");
		slotFiveDayEveningButton.setTag(dateFormat.format(weekDates.get(4)));
		slotFiveDayEveningButton.setTag(R.id.id_o, "20:00:00");
		
		daySixDateText.setText(dateFormat.format(weekDates.get(5)));
		slotSixDayMorningButton.setTag(dateFormat.format(weekDates.get(5)));
		slotSixDayMorningButton.setTag(R.id.id_p, "9:00:00");
		slotSixDayAfternoonButton.setTag(dateFormat.format(weekDates.get(5)));
		slotSixDayAfternoonButton.setTag(R.id.id_q, "15:00:00");
		slotSixDayEveningButton.setTag(dateFormat.format(weekDates.get(5)));
		slotSixDayEveningButton.setTag(R.id.id_r, "20:00:00");
		
		daySevenDateText.setText(dateFormat.format(weekDates.get(6)));
		slotSevenDayMorningButton.setTag(dateFormat.format(weekDates.get(6)));
		slotSevenDayMorningButton.setTag(R.id.id_s, "9:00:00");
		slotSevenDayAfternoonButton.setTag(dateFormat.format(weekDates.get(6)));
		slotSevenDayAfternoonButton.setTag(R.id.id_t, "15:00:00");
		slotSevenDayEveningButton.setTag(dateFormat.format(weekDates.get(6)));
		slotSevenDayEveningButton.setTag(R.id.id_u, "20:00:00");

		// Groups the buttons by day so a whole column can be handled as one list.
		morningSlotsDayOne.add(slotOneDayMorningButtonAlt);
		morningSlotsDayOne.add(slotOneDayAfternoonButtonAlt);
		morningSlotsDayOne.add(slotOneDayEveningButton);
		morningSlotsDayTwo.add(slotTwoDayMorningButton);
		morningSlotsDayTwo.add(slotTwoDayAfternoonButton);
		morningSlotsDayTwo.add(slotTwoDayEveningButton);
		morningSlotsDayThree.add(slotThreeDayMorningButton);
		morningSlotsDayThree.add(slotThreeDayAfternoonButton);
		morningSlotsDayThree.add(slotThreeDayEveningButton);
		morningSlotsDayFour.add(slotFourDayMorningButton);
		morningSlotsDayFour.add(slotFourDayAfternoonButton);
		morningSlotsDayFour.add(slotFourDayEveningButton);
		morningSlotsDayFive.add(slotFiveDayMorningButton);
		morningSlotsDayFive.add(slotFiveDayAfternoonButton);
		morningSlotsDayFive.add(slotFiveDayEveningButton);
		morningSlotsDaySix.add(slotSixDayMorningButton);
		morningSlotsDaySix.add(slotSixDayAfternoonButton);
		morningSlotsDaySix.add(slotSixDayEveningButton);
		morningSlotsDaySeven.add(slotSevenDayMorningButton);
		morningSlotsDaySeven.add(slotSevenDayAfternoonButton);
		morningSlotsDaySeven.add(slotSevenDayEveningButton);

		// 本周日期中包含今天时禁用该按钮
		for (int i = 0; i < weekDates.size(); i++) {
			// Compares formatted strings, so only the calendar day matters: today at 14:30 and a
			// week entry at midnight of the same day both give the same yyyy-MM-dd text. Any match
			// disables slotOneDayButton, whichever index it was found at.
			if (dateFormat.format(today).equals(
					dateFormat.format(weekDates.get(i)))) {
				slotOneDayButton.setEnabled(false);
			}
		}
		// Rebuilt on every call, so the list does not carry over slots found by an earlier call.
		availableSlots = new ArrayList<View>();

		// 在这里做判断，找出预约时间段
		for (int i = 0; i < scheduleList.size(); i++) {
			// A getWeeksDay of "1" to "7" picks grid column 0 to 6, and a "1" in a period flag
			// adds that column's button. For example, an entry with day "3", morning "1",
			// afternoon "0" and evening "1" adds slotThreeDayMorningButton and
			// slotThreeDayEveningButton. A day value outside "1" to "7" matches no branch and is
			// skipped.
			if (scheduleList.get(i).getWeeksDay().equals("1")) {
				if (scheduleList.get(i).getWeeksMorning().equals("1")) {
					availableSlots.add(slotOneDayMorningButtonAlt);
				}
				if (scheduleList.get(i).getWeeksAfternonn().equals("1")) {
					availableSlots.add(slotOneDayAfternoonButtonAlt);
				}
				if (scheduleList.get(i).getWeeksEvening().equals("1")) {
					availableSlots.add(slotOneDayEveningButton);
				}

			} else if (scheduleList.get(i).getWeeksDay().equals("2")) {
				if (scheduleList.get(i).getWeeksMorning().equals("1")) {
					availableSlots.add(slotTwoDayMorningButton);
				}
				if (scheduleList.get(i).getWeeksAfternonn().equals("1")) {
					availableSlots.add(slotTwoDayAfternoonButton);
				}
				if (scheduleList.get(i).getWeeksEvening().equals("1")) {
					availableSlots.add(slotTwoDayEveningButton);
				}
			} else if (scheduleList.get(i).getWeeksDay().equals("3")) {
				if (scheduleList.get(i).getWeeksMorning().equals("1")) {
					availableSlots.add(slotThreeDayMorningButton);
				}
				if (scheduleList.get(i).getWeeksAfternonn().equals("1")) {
					availableSlots.add(slotThreeDayAfternoonButton);
				}
				if (scheduleList.get(i).getWeeksEvening().equals("1")) {
					availableSlots.add(slotThreeDayEveningButton);
				}
			} else if (scheduleList.get(i).getWeeksDay().equals("4")) {
				if (scheduleList.get(i).getWeeksMorning().equals("1")) {
					availableSlots.add(slotFourDayMorningButton);
				}
				if (scheduleList.get(i).getWeeksAfternonn().equals("1")) {
					availableSlots.add(slotFourDayAfternoonButton);
				}
				if (scheduleList.get(i).getWeeksEvening().equals("1")) {
					availableSlots.add(slotFourDayEveningButton);
				}
			} else if (scheduleList.get(i).getWeeksDay().equals("5")) {
				if (scheduleList.get(i).getWeeksMorning().equals("1")) {
					availableSlots.add(slotFiveDayMorningButton);
				}
				if (scheduleList.get(i).getWeeksAfternonn().equals("1")) {
					availableSlots.add(slotFiveDayAfternoonButton);
				}
				if (scheduleList.get(i).getWeeksEvening().equals("1")) {
					availableSlots.add(slotFiveDayEveningButton);
				}
			} else if (scheduleList.get(i).getWeeksDay().equals("6")) {
				if (scheduleList.get(i).getWeeksMorning().equals("1")) {
					availableSlots.add(slotSixDayMorningButton);
				}
				if (scheduleList.get(i).getWeeksAfternonn().equals("1")) {
					availableSlots.add(slotSixDayAfternoonButton);
				}
				if (scheduleList.get(i).getWeeksEvening().equals("1")) {
					availableSlots.add(slotSixDayEveningButton);
				}
			} else if (scheduleList.get(i).getWeeksDay().equals("7")) {
				if (scheduleList.get(i).getWeeksMorning().equals("1")) {
					availableSlots.add(slotSevenDayMorningButton);
				}
				if (scheduleList.get(i).getWeeksAfternonn().equals("1")) {
					availableSlots.add(slotSevenDayAfternoonButton);
				}
				if (scheduleList.get(i).getWeeksEvening().equals("1")) {
					availableSlots.add(slotSevenDayEveningButton);
				}
			}
		}
		// Only listed buttons get bg_time; the rest keep the background they already had. Two
		// entries for the same day add a button twice, which just sets the same background again.
		for (int j = 0; j < availableSlots.size(); j++) {
			availableSlots.get(j).setBackgroundResource(R.drawable.bg_time);

		}
	}

	/**
	 * Posts the doctor id to ApiUrls.applyFriendStatusUrl; onClick reaches it only when canIm is
	 * "1" and loginStatus is "0".
	 */
	private void requestOnlineConsult() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("accessToken", AppUtils.getString("accessToken"));
		params.addQueryStringParameter("openId", AppUtils.getString("openId"));
		params.addBodyParameter("doctorId", doctorInfo.doctorId);
		// The reply is parsed as BaseBean and handed to ExpertMessageResponseListener.
		HttpManager.requestData(HttpMethod.POST, ApiUrls.applyFriendStatusUrl,
				params, BaseBean.class, new ExpertMessageResponseListener(this));
	}

	/** 获取布局内容 */
	private void initViews() {
		// Reads the same extras onCreate already stored, which leaves doctorInfo and isWhere
		// unchanged.
		Intent intent = getIntent();
		doctorInfo = (MsgInfo) intent.getSerializableExtra("data");
		isWhere = intent.getStringExtra("isWhere");
		// Must come before every findViewById below, since the lookups need a layout to search.
		setContentView(R.layout.activity_expert_message);
		backLayout = (RelativeLayout) findViewById(R.id.layout_expert_back);
		nameText = (TextView) findViewById(R.id.text_expert_name);
		avatarImage = (CircularImage) findViewById(R.id.image_doctor_avatar);
		nameDetailText = (TextView) findViewById(R.id.text_expert_name_1);
		jobTitleText = (TextView) findViewById(R.id.text_expert_jobtitle_1);
		hospitalText = (TextView) findViewById(R.id.text_expert_hospital_1);
		departmentText = (TextView) findViewById(R.id.text_expert_department_1);
		expertiseText = (TextView) findViewById(R.id.text_expert_expertise);
		consultStatusText = (TextView) findViewById(R.id.text_online_consultation_status);
		addFriendStatusText = (TextView) findViewById(R.id.text_add_friend_status);
		consultLayout = (RelativeLayout) findViewById(R.id.layout_online_consultation);
		addFriendLayout = (RelativeLayout) findViewById(R.id.layout_add_friend);
		bottomLayout = (LinearLayout) findViewById(R.id.layout_expert_bottom);

		// The slot buttons and date labels are found here too; initScheduleButtons looks them up
		// again in the same layout.
		slotOneDayMorningButtonAlt = (Button) findViewById(R.id.id_a);
		slotOneDayAfternoonButtonAlt = (Button) findViewById(R.id.id_b);
		slotOneDayEveningButton = (Button) findViewById(R.id.id_c);
		slotTwoDayMorningButton = (Button) findViewById(R.id.id_d);
		slotTwoDayAfternoonButton = (Button) findViewById(R.id.id_e);
		slotTwoDayEveningButton = (Button) findViewById(R.id.id_f);
		slotThreeDayMorningButton = (Button) findViewById(R.id.id_g);
		slotThreeDayAfternoonButton = (Button) findViewById(R.id.id_h);
		slotThreeDayEveningButton = (Button) findViewById(R.id.id_i);
		slotFourDayMorningButton = (Button) findViewById(R.id.id_j);
		slotFourDayAfternoonButton = (Button) findViewById(R.id.id_k);
		slotFourDayEveningButton = (Button) findViewById(R.id.id_l);
		slotFiveDayMorningButton = (Button) findViewById(R.id.id_m);
		slotFiveDayAfternoonButton = (Button) findViewById(R.id.id_n);
		slotFiveDayEveningButton = (Button) findViewById(R.id.id_o);
		slotSixDayMorningButton = (Button) findViewById(R.id.id_p);
		slotSixDayAfternoonButton = (Button) findViewById(R.id.id_q);
		slotSixDayEveningButton = (Button) findViewById(R.id.id_r);
		slotSevenDayMorningButton = (Button) findViewById(R.id.id_s);
		slotSevenDayAfternoonButton = (Button) findViewById(R.id.id_t);
		slotSevenDayEveningButton = (Button) findViewById(R.id.id_u);
		dayOneDateText = (TextView) findViewById(R.id.id_aa);
        dayTwoDateText = (TextView) findViewById(R.id.id_bb);
        dayThreeDateText = (TextView) findViewById(R.id.id_cc);
        dayFourDateText = (TextView) findViewById(R.id.id_dd);
        dayFiveDateText = (TextView) findViewById(R.id.id_ee);
        daySixDateText = (TextView) findViewById(R.id.id_ff);
        daySevenDateText = (TextView) findViewById(R.id.id_gg);
	
		// "1".equals is null-safe, so a missing extra falls to the else branch. Consultation mode
		// hides the add-friend row and the bottom bar.
		if ("1".equals(isWhere)) {

			addFriendLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);

			// The label reads "(免费)" only when canIm is exactly "1"; any other value, null
			// included, shows "(未开通)".
			if ("1".equals(doctorInfo.canIm)) {
				consultStatusText.setText("(免费)");
			} else {
				consultStatusText.setText("(未开通)");
			}
			
		} else {

			// Add-friend mode: the consultation row is hidden and the bottom bar is made visible.
			consultLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);

			// Same rule as the consultation label, driven by canAdd instead.
			if ("1".equals(doctorInfo.canAdd)) {
				addFriendStatusText.setText("(免费)");
			} else {
				addFriendStatusText.setText("(未开通)");
			}
		}
	}

	/** 显示医生信息并绑定点击事件 */
	private void bindDoctorInfo() {
		// All three rows share this activity as their listener; onClick tells them apart by id.
		backLayout.setOnClickListener(this);
		consultLayout.setOnClickListener(this);
		addFriendLayout.setOnClickListener(this);
		nameText.setText(doctorInfo.userName);
		nameDetailText.setText(doctorInfo.userName);
		jobTitleText.setText(doctorInfo.jobTitle);
		hospitalText.setText(doctorInfo.hospitalName);
		departmentText.setText(doctorInfo.departmentName);
		expertiseText.setText(doctorInfo.expertise);
		
		// The avatar stays at the layout default when url is null or empty; otherwise BitmapUtils
		// loads it into the circular image.
		BitmapUtils bitmapUtils=new BitmapUtils(this);
		if(!TextUtils.isEmpty(doctorInfo.url)){
			bitmapUtils.display(avatarImage, doctorInfo.url);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-read each time the screen starts, so a status changed on another screen, such as the
		// profile screen opened from onClick, is seen when the user comes back.
		loginStatus = AppUtils.getString("status");
	}

	@Override
	public void onClick(View v) {
		// Three ids are handled; any other view falls to default and does nothing.
		switch (v.getId()) {
		case R.id.layout_expert_back:
			finish();
			break;
		case R.id.layout_online_consultation:
			// Two gates: canIm must be "1", and then loginStatus decides. "0" sends the request,
			// "1" shows a toast and opens ImprovePersonaInformationActivity, and any other status,
			// null included, does nothing.
			if ("1".equals(doctorInfo.canIm)) {
				if (TextUtils.equals("0", loginStatus)) {
					requestOnlineConsult();
				} else if (TextUtils.equals("1", loginStatus)) {
					AppUtils.showToast(ExpertMessageActivity.this, "请完善个人信息！");
					AppUtils.startActivity(ExpertMessageActivity.this,
							ImprovePersonaInformationActivity.class);
				}
			} else {
				AppUtils.showToast(ExpertMessageActivity.this, "对方未开启在线咨询业务！");
			}
			break;
		case R.id.layout_add_friend:
			// Same gating as the consultation row, driven by canAdd; with status "0" the doctor is
			// passed on to BusinessHintActivity.
			if ("1".equals(doctorInfo.canAdd)) {
				if (TextUtils.equals("0", loginStatus)) {
					if ("1".equals(doctorInfo.canAdd)) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("data", doctorInfo);
						Intent intent = new Intent(ExpertMessageActivity.this,
								BusinessHintActivity.class);
						intent.putExtras(bundle);
						// BusinessHintActivity receives the doctor under "data" and "2" under
						// "isWhere".
						intent.putExtra("isWhere", "2");
						startActivity(intent);

					}
				} else if (TextUtils.equals("1", loginStatus)) {
					AppUtils.showToast(ExpertMessageActivity.this, "请完善个人信息！");
					AppUtils.startActivity(ExpertMessageActivity.this,
							ImprovePersonaInformationActivity.class);
				}
			} else {
				// Shown whenever canAdd is not "1", whatever the login status.
				AppUtils.showToast(ExpertMessageActivity.this, "对方未开启加号业务！");
			}
			break;
		default:
			break;
		}
	}

}
