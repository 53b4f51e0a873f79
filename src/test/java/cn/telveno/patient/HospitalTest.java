/*
 * Robolectric tests of the hospital screens, driven through AppHost and its server. Data the
 * screens need, such as cases with pictures, stays and referrals, is put on the server first,
 * either by xUtils posts signed with the app's stored token or by setting the server's hospital
 * records directly. A test then opens screens from the home tabs, walks lists, pickers and forms,
 * and hands each finished screen's result back to its opener by hand through returnTo. Checks read
 * screen texts, the latest toast and what the server recorded, waiting up to 10000 ms wherever a
 * server reply is involved.
 */
package cn.telveno.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.telveno.patient.activity.CaseImageListActivity;
import cn.telveno.patient.activity.CaseListActivity;
import cn.telveno.patient.activity.ChatActivity;
import cn.telveno.patient.activity.DateSelectActivity;
import cn.telveno.patient.activity.EnterHosiApplyActivity;
import cn.telveno.patient.activity.GreenChannelActivity;
import cn.telveno.patient.activity.HomeActivity;
import cn.telveno.patient.activity.MDTServeActivity;
import cn.telveno.patient.activity.MyHosiDetailActivity;
import cn.telveno.patient.activity.MyHospitalizedActivity;
import cn.telveno.patient.activity.MyTransferActivity;
import cn.telveno.patient.activity.PurchaseService;
import cn.telveno.patient.activity.TransferDetailsActivity;
import cn.telveno.patient.activity.UseNotebookActivity;
import cn.telveno.patient.activity.UseServeActivity;
import cn.telveno.patient.utils.AppUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stub.server.HospitalEndpoint;
import stub.server.Accounts.Account;

/** Hospital stays, admission application, referrals, green channel, free clinic, payment, help pages. */
@RunWith(RobolectricTestRunner.class)
public class HospitalTest {

	/**
	 * Runs after every test so no app state, screen or sign-in carries into the next.
	 */
	@After
	public void end() {
		AppHost.end();
	}

	/** A new account with a complete profile (status "0", as after the profile screen), signed in: the home screen. */
	private static Activity home(String mobile) throws Exception {
		Activity login = AppHost.loginScreen();
		AppHost.register(login, mobile, "hosp123");
		// Set between registering and logging in, so the signed-in app receives them; sex "1"
		// later shows as the male label.
		Account account = AppHost.server().accounts.byMobile(mobile);
		account.sex = "1";
		account.status = "0";
		account.userName = "张三";
		return AppHost.logIn(login, mobile, "hosp123");
	}

	/** Shows home tab index and taps the view id on it; the screen that opens. */
	private static Activity tap(Activity home, int tab, int id) throws Exception {
		((HomeActivity) home).switchTab(tab);
		// switchTab's work is posted, so the looper is drained before the view is looked up and
		// tapped.
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(id).performClick();
		return AppHost.nextScreen();
	}

	private static boolean toast(String text) {
		// Compares with the latest toast only, so an older toast with the same text still matches
		// until another replaces it.
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	private static List<String> texts(Activity screen) {
		return AppHost.texts(screen.getWindow().getDecorView());
	}

	/** The list once it holds at least count rows (besides header and footer). */
	private static ListView rows(Activity screen, int id, int count) throws Exception {
		ListView list = (ListView) screen.findViewById(id);
		// Header and footer views are subtracted so count means data rows; the wait ends as soon
		// as there are at least count, or fails after 10000 ms.
		assertTrue(AppHost.runUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= count, 10000));
		// Drained after the rows arrive so their views exist before callers read texts or click.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	private static Activity click(ListView list, int position) throws Exception {
		// Clicks by position with no row view, passing the position as the id too.
		list.performItemClick(null, position, position);
		return AppHost.nextScreen();
	}

	/** Hands the finished screen's result to the screen that opened it, as Android does. */
	private static void returnTo(Activity opener, Activity screen) {
		// Requires the screen to be finishing, then passes the screen's own starting intent as the
		// request, with its result code and data.
		assertTrue(screen.isFinishing());
		shadowOf(opener).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** Taps the day daysAhead from today on the date screen; its yyyy-MM-dd. */
	private static String pickDay(Activity picker, int daysAhead) throws Exception {
		// The visible month page is the child whose left edge equals the pager's scroll offset.
		ViewPager pager = (ViewPager) picker.findViewById(R.id.calendarVP);
		View page = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				page = pager.getChildAt(i);
			}
		}
		// The cell index counts from the grid's first cell: the weekday offset of the 1st (Sunday
		// is 0), plus today's day of month minus 1, plus daysAhead; e.g. a month starting on
		// Wednesday (offset 3), today the 10th, 5 days ahead gives 3 + 9 + 5 = 17.
		Calendar day = Calendar.getInstance();
		Calendar first = (Calendar) day.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1 + daysAhead;
		// The page is read as 7 columns by 6 rows; cell 17 is column 17 % 7 = 3 and row 17 / 7 =
		// 2, so the touch lands at 3.5/7 of the width and 2.5/6 of the height.
		float x = (cell % 7 + 0.5f) * page.getWidth() / 7;
		float y = (cell / 7 + 0.5f) * page.getHeight() / 6;
		// A down and an up at the same point 50 ms apart make a tap on that cell.
		long t = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The returned text is that same day, formatted in the default locale and time zone.
		day.add(Calendar.DAY_OF_MONTH, daysAhead);
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
	}

	/** Posts to the backend as the signed-in patient does from another device; the reply's data. */
	private static JsonObject post(String path, RequestParams params) throws Exception {
		// Token and openId come from the app's stored prefs, so the request acts as the signed-in
		// account; they go in the query string while the form data stays in the body.
		params.addQueryStringParameter("accessToken", AppUtils.getString("accessToken"));
		params.addQueryStringParameter("openId", AppUtils.getString("openId"));
		// sendSync blocks until the reply arrives; the whole body is parsed as one JSON object.
		String reply = new HttpUtils().sendSync(HttpMethod.POST, AppHost.server().baseUrl() + path, params).readString();
		return JsonParser.parseString(reply).getAsJsonObject();
	}

	/** A case of the signed-in patient with two pictures; its id. */
	private static String caseWithPictures(String disease) throws Exception {
		StringBuilder urls = new StringBuilder();
		// The same drawable is uploaded twice; each reply's original and thumbnail URLs are joined
		// as "original,thumbnail;", so two pictures give "o1,t1;o2,t2;".
		for (int i = 0; i < 2; i++) {
			RequestParams upload = new RequestParams();
			upload.addBodyParameter("file", new File("src/main/res/drawable/avatar_default.png"));
			JsonObject data = post("upload/uploadimg", upload).getAsJsonObject("data");
			urls.append(data.get("originalURL").getAsString()).append(',').append(data.get("breviaryURL").getAsString()).append(';');
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("hospitalName", "市第一人民医院");
		params.addBodyParameter("departmentName", "胸外科");
		params.addBodyParameter("diseaseName", disease);
		params.addBodyParameter("diseaseDescription", "咳嗽两月");
		params.addBodyParameter("dateTime", "2024-03-01");
		params.addBodyParameter("urls", urls.toString());
		// The case's id comes from the reply's data object.
		return post("medical/add", params).getAsJsonObject("data").get("id").getAsString();
	}

	/** A stay at 市第一人民医院 胸外科 with 王芳, as the hand application sends it; its id. */
	private static String stay(String mobile, String caseId) throws Exception {
		RequestParams stay = new RequestParams();
		// Sent as given: birthday and the two times are millisecond values, and medicalRecordId
		// ties the stay to the case.
		for (String[] kv : new String[][] {{"patientName", "张三"}, {"sex", "1"}, {"birthday", "315576000000"},
				{"mobile", mobile}, {"visitTime", "1709294400000"}, {"diagnosticInformation", "肺结节"},
				{"admittedDoctorName", "王芳"}, {"hospitalId", "h1"}, {"departmentId", "k2"},
				{"estimatedAdmissionTime", "1893499200000"}, {"medicalRecordId", caseId}}) {
			stay.addBodyParameter(kv[0], kv[1]);
		}
		// The reply code must be "0"; the id returned is that of the first admission the server
		// holds.
		assertEquals("0", post("admission/add", stay).get("code").getAsString());
		return AppHost.server().hospital.admissions.get(0).id;
	}

	/** Picks the row of the case list opened by the screen's case row: the chosen case goes back to opener. */
	private static void chooseCase(Activity opener, int caseRow) throws Exception {
		// Waits for at least one case in the list and clicks position 1 before handing the list's
		// result back.
		opener.findViewById(caseRow).performClick();
		Activity cases = AppHost.nextScreen();
		assertEquals(CaseListActivity.class, cases.getClass());
		rows(cases, R.id.listview_case, 1).performItemClick(null, 1, 1);
		returnTo(opener, cases);
	}

	/** The rows of the popup of service types that the view id opens; taps row. */
	private static List<String> popupPick(Activity screen, int id, int row) {
		screen.findViewById(id).performClick();
		// The latest popup the app showed; its content view is the list of service types.
		PopupWindow popup = shadowOf(AppHost.application()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView();
		String[] shown = new String[list.getCount()];
		for (int i = 0; i < shown.length; i++) {
			// Each row is built fresh from the adapter with no recycled view, and its first text
			// is taken as the label.
			shown[i] = (String) AppHost.texts(list.getAdapter().getView(i, null, list)).get(0);
		}
		list.performItemClick(null, row, row);
		// Tapping a row must dismiss the popup.
		assertFalse(popup.isShowing());
		return Arrays.asList(shown);
	}

	@Test
	public void myStaysShowTheirStatesAndOpenWithTheDoctor() throws Exception {
		Activity home = home("13900001201");
		String caseId = caseWithPictures("肺结节");
		// One stay per state, so the list must show all three state labels.
		for (String state : new String[] {HospitalEndpoint.NOTIFIED, HospitalEndpoint.ADMITTED, HospitalEndpoint.WAITING}) {
			AppHost.server().hospital.setAdmissionStatus(stay("13900001201", caseId), state);
		}

		Activity stays = tap(home, 3, R.id.hospital_layout);
		assertEquals(MyHospitalizedActivity.class, stays.getClass());
		ListView list = rows(stays, R.id.hospitalized_list_view, 3);
		assertTrue(texts(stays).containsAll(Arrays.asList("(待入院)", "(已入院)", "(已通知)", "市第一人民医院", "胸外科", "王芳", "男", "2024-03-01")));

		// The detail screen's info list has at least 10 rows once its data loads; the expected
		// texts include the patient's name line.
		Activity detail = click(list, 1);
		assertEquals(MyHosiDetailActivity.class, detail.getClass());
		rows(detail, R.id.list_info_info, 10);
		assertTrue(texts(detail).containsAll(Arrays.asList("我的入院", "王芳", "市第一人民医院", "胸外科", "2030-01-01", "姓名: 张三")));

		// The case row opens a screen given the stay's case id as "ID"; the chat button starts
		// ChatActivity with the doctor's chat id and name.
		detail.findViewById(R.id.layout_info_case).performClick();
		assertEquals(caseId, AppHost.nextScreen().getIntent().getStringExtra("ID"));
		detail.findViewById(R.id.button_info_chat).performClick();
		Intent chat = shadowOf(AppHost.application()).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("d1002", chat.getStringExtra("userId"));
		assertEquals("王芳", chat.getStringExtra("userName"));
	}

	@Test
	public void aStaysAdmissionDateChanges() throws Exception {
		Activity home = home("13900001202");
		stay("13900001202", caseWithPictures("肺结节"));
		Activity stays = tap(home, 3, R.id.hospital_layout);
		Activity detail = click(rows(stays, R.id.hospitalized_list_view, 1), 1);
		rows(detail, R.id.list_info_info, 10);

		detail.findViewById(R.id.layout_info_admissiondate).performClick();
		Activity picker = AppHost.nextScreen();
		assertEquals(DateSelectActivity.class, picker.getClass());
		// Picks the day 5 days ahead and hands the picker's result to the detail screen, which
		// saves the new date on the server.
		String date = pickDay(picker, 5);
		returnTo(detail, picker);
		assertTrue(AppHost.runUntil(() -> toast("入院时间修改成功"), 10000));
		assertTrue(texts(detail).contains(date));
		// The server stores the chosen day as text: the millisecond value of its midnight in the
		// default time zone.
		long millis = new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
		assertEquals(String.valueOf(millis), AppHost.server().hospital.admissions.get(0).estimatedAdmissionTime);

		// Going back sets result code 200 with the new date under "date".
		detail.findViewById(R.id.backImageView).performClick();
		assertEquals(200, shadowOf(detail).getResultCode());
		assertEquals(date, shadowOf(detail).getResultIntent().getStringExtra("date"));
	}

	/** The hand form of the admission application, from its first screen, which nothing in the app opens (started from an intent). */
	private static Activity handForm(Activity home) throws Exception {
		Activity entry = AppHost.start(new Intent(home, EnterHosiApplyActivity.class));
		entry.findViewById(R.id.hosiapply_hand_apply).performClick();
		return AppHost.nextScreen();
	}

	/** Fills the hand form (name and sex come from the profile) and goes on: the screen that shows it, and the one of what to apply for. */
	private static Activity[] fillIn(Activity hand) throws Exception {
		// The profile name shows two texts after the form's title.
		assertEquals("张三", texts(hand).get(texts(hand).indexOf("入院申请") + 2));
		AppHost.type(hand, R.id.hand_apply_hosi_info_phone, "13900001299");
		AppHost.type(hand, R.id.hand_apply_hosi_info_zhenduan, "肺结节");
		AppHost.type(hand, R.id.hand_apply_hosi_info_doctor_name, "王芳");
		// Both date dialogs are confirmed with the value they show, which fills birthday and visit
		// time.
		for (int layout : new int[] {R.id.hand_apply_hosi_info_birthday_layout, R.id.hand_apply_hosi_info_visittime_layout}) {
			hand.findViewById(layout).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		}
		// Submitting opens a screen showing the entries; its submit opens the screen where
		// hospital, department, date and case are chosen.
		hand.findViewById(R.id.hand_apply_hosi_info_submit_btn).performClick();
		Activity show = AppHost.nextScreen();
		show.findViewById(R.id.submit_button).performClick();
		return new Activity[] {show, AppHost.nextScreen()};
	}

	@Test
	public void anAdmissionAppliedForByHandIsListedAsWaiting() throws Exception {
		Activity home = home("13900001203");
		String caseId = caseWithPictures("肺结节");
		Activity hand = handForm(home);
		// The phone field starts as the account's mobile; fillIn then replaces it, and the
		// replaced number is what the server records.
		assertEquals("13900001203", ((TextView) hand.findViewById(R.id.hand_apply_hosi_info_phone)).getText().toString());
		Activity[] screens = fillIn(hand);
		Activity select = screens[1];

		// Province, region and hospital each open the next list; results are handed back innermost
		// first, so each list receives its child's choice before returning its own.
		select.findViewById(R.id.enterhosi_hosiapply_province_layout).performClick();
		Activity province = AppHost.nextScreen();
		Activity region = click(rows(province, R.id.listView, 2), 0);
		Activity hospital = click(rows(region, R.id.listView, 1), 0);
		rows(hospital, R.id.listView, 1).performItemClick(null, 0, 0);
		returnTo(region, hospital);
		returnTo(province, region);
		returnTo(select, province);

		select.findViewById(R.id.enterhosi_hosiapply_department_layout).performClick();
		Activity department = AppHost.nextScreen();
		// The department list is clicked at position 1.
		rows(department, R.id.listView, 2).performItemClick(null, 1, 1);
		returnTo(select, department);
		select.findViewById(R.id.enterhosi_hosiapply_date_layout).performClick();
		Activity picker = AppHost.nextScreen();
		pickDay(picker, 3);
		returnTo(select, picker);
		chooseCase(select, R.id.enterhosi_hosiapply_disease_layout);

		// The recorded admission must hold the hand-entered phone, the chosen hospital id, the
		// department name and the case.
		select.findViewById(R.id.hosiapply_apply_submit_btn).performClick();
		assertTrue(AppHost.runUntil(() -> toast("申请成功"), 10000));
		returnTo(screens[0], select);
		assertTrue(screens[0].isFinishing());
		HospitalEndpoint.Admission stay = AppHost.server().hospital.admissions.get(0);
		assertEquals(Arrays.asList("张三", "1", "13900001299", "王芳", "h1", "胸外科", caseId),
				Arrays.asList(stay.patientName, stay.sex, stay.mobile, stay.inChargeDoctorName, stay.hospitalId, stay.reservationDepartment, stay.medicalRecordId));

		// The new stay is listed with the waiting label.
		Activity stays = tap(home, 3, R.id.hospital_layout);
		rows(stays, R.id.hospitalized_list_view, 1);
		assertTrue(texts(stays).containsAll(Arrays.asList("(待入院)", "市第一人民医院", "胸外科", "王芳")));
	}

	@Test
	public void theAdmissionApplicationTellsWhatIsMissing() throws Exception {
		Activity home = home("13900001204");
		Activity hand = handForm(home);
		// Submitting the empty form only shows a toast and opens no screen.
		hand.findViewById(R.id.hand_apply_hosi_info_submit_btn).performClick();
		assertTrue(toast("选项内容不能为空"));
		assertFalse(AppHost.hasNext());

		Activity select = fillIn(hand)[1];
		// A department cannot be chosen before a hospital, and submitting without a hospital is
		// refused.
		select.findViewById(R.id.enterhosi_hosiapply_department_layout).performClick();
		assertTrue(toast("请先选择医院"));
		select.findViewById(R.id.hosiapply_apply_submit_btn).performClick();
		assertTrue(toast("请选择医院"));
	}

	@Test
	public void referralsListAndOpenWithTheCaseAndItsPictures() throws Exception {
		Activity home = home("13900001205");
		Activity transfers = tap(home, 3, R.id.transfer_layout);
		assertEquals(MyTransferActivity.class, transfers.getClass());
		// With no referrals the list shows its empty text; back leaves it.
		assertTrue(AppHost.runUntil(() -> texts(transfers).contains("暂无转诊记录"), 10000));
		transfers.findViewById(R.id.back_layout).performClick();

		String caseId = caseWithPictures("肺结节");
		// A referral is added on the server for this mobile and case; the transfer button opens
		// the same list, which now holds it.
		AppHost.server().hospital.refer("13900001205", "张医生", "d1002", caseId);
		Activity again = tap(home, 3, R.id.transfer_button);
		ListView list = rows(again, R.id.transfer_list_view, 1);
		assertTrue(texts(again).containsAll(Arrays.asList("王芳", "转诊")));
		assertFalse(texts(again).contains("暂无转诊记录"));

		Activity detail = click(list, 1);
		assertEquals(TransferDetailsActivity.class, detail.getClass());
		assertTrue(AppHost.runUntil(() -> texts(detail).containsAll(Arrays.asList("肺结节", "咳嗽两月", "王芳", "胸外科", "张医生")), 10000));
		// The case has two pictures, so the third thumbnail is gone; tapping the second opens the
		// image list with both.
		assertEquals(View.GONE, detail.findViewById(R.id.imageThumb3).getVisibility());
		detail.findViewById(R.id.imageThumb2).performClick();
		Activity pictures = AppHost.nextScreen();
		assertEquals(CaseImageListActivity.class, pictures.getClass());
		assertEquals(2, ((List<?>) pictures.getIntent().getSerializableExtra("images")).size());
	}

	@Test
	public void aGreenChannelRequestIsSubmitted() throws Exception {
		Activity home = home("13900001206");
		caseWithPictures("肺结节");
		Activity green = tap(home, 2, R.id.rl_buy_punch);
		assertEquals(GreenChannelActivity.class, green.getClass());
		// Here the popup is opened from back_view and lists six service types; row 3 is picked and
		// its label shows on the form.
		assertEquals(Arrays.asList("挂专家号", "多学科专家团队（MDT）会诊", "穿刺活检", "安排住院", "安排手术", "安排其他服务"),
				popupPick(green, R.id.back_view, 3));
		assertTrue(texts(green).contains("安排住院"));
		chooseCase(green, R.id.green_channel_case);
		assertTrue(texts(green).contains("肺结节"));
		AppHost.type(green, R.id.green_channel_contact_name_edit, "李四");
		// Text typed into contact_phone_edit is what the server records as the patient note.
		AppHost.type(green, R.id.green_channel_contact_phone_edit, "请尽快安排床位");
		green.findViewById(R.id.submit_case).performClick();
		assertTrue(AppHost.runUntil(() -> toast("提交成功"), 10000));
		assertTrue(green.isFinishing());
		HospitalEndpoint.Application sent = AppHost.server().hospital.applications.get(0);
		// This screen sends serviceType "1" and the picked row index, 3, as type; the mobile is
		// the account's, since no phone was typed.
		assertEquals(Arrays.asList("1", "3", "13900001206", "李四", "请尽快安排床位"),
				Arrays.asList(sent.serviceType, sent.type, sent.mobile, sent.patientName, sent.patientNote));
	}

	@Test
	public void theGreenChannelTellsWhatIsMissing() throws Exception {
		Activity home = home("13900001207");
		caseWithPictures("肺结节");
		Activity green = tap(home, 2, R.id.btn_buy_punch);
		View submit = green.findViewById(R.id.submit_case);
		// Checks run in this order and each stops the submit: type, case, contact name, its length
		// (nine characters refused), phone (seven digits refused), note over 120 characters (121
		// refused).
		submit.performClick();
		assertTrue(toast("请选择服务类型"));
		popupPick(green, R.id.green_channel_type_edit, 0);
		submit.performClick();
		assertTrue(toast("请选择病例"));
		chooseCase(green, R.id.green_channel_case);
		submit.performClick();
		assertTrue(toast("请输入联系人"));
		AppHost.type(green, R.id.green_channel_contact_name_edit, "一二三四五六七八九");
		submit.performClick();
		assertTrue(toast("请输入正确的联系人"));
		AppHost.type(green, R.id.green_channel_contact_name_edit, "李四");
		AppHost.type(green, R.id.green_channel_phone_edit, "1390000");
		submit.performClick();
		assertTrue(toast("请输入联系电话"));
		AppHost.type(green, R.id.green_channel_phone_edit, "13900001207");
		AppHost.type(green, R.id.green_channel_contact_phone_edit, new String(new char[121]).replace('\0', '病'));
		submit.performClick();
		assertTrue(toast("请输入不多于120个字的描述"));
		// None of the refused submits reached the server.
		assertTrue(AppHost.server().hospital.applications.stream().noneMatch(a -> a.mobile.equals("13900001207")));
	}

	@Test
	public void aFreeClinicRequestIsSubmitted() throws Exception {
		Activity home = home("13900001208");
		caseWithPictures("胃癌");
		Activity clinic = tap(home, 2, R.id.rl_mdt_serve);
		assertEquals(MDTServeActivity.class, clinic.getClass());
		// The clinic popup lists two types; row 1 is picked.
		assertEquals(Arrays.asList("北大肿瘤国际医院部“胃肠道肿瘤多学科义诊”申请", "“肿瘤MDT百城行多学科诊疗”义诊第一站申请"),
				popupPick(clinic, R.id.arrow_image, 1));
		chooseCase(clinic, R.id.case_layout);
		assertTrue(texts(clinic).contains("胃癌"));
		AppHost.type(clinic, R.id.contact_edit, "李四");
		AppHost.type(clinic, R.id.desc_edit, "想参加义诊");
		clinic.findViewById(R.id.submit_btn).performClick();
		assertTrue(AppHost.runUntil(() -> toast("提交成功"), 10000));
		assertTrue(clinic.isFinishing());
		HospitalEndpoint.Application sent = AppHost.server().hospital.applications.get(0);
		// This screen sends serviceType "2" and the picked row index, 1, as type.
		assertEquals(Arrays.asList("2", "1", "13900001208", "李四", "想参加义诊"),
				Arrays.asList(sent.serviceType, sent.type, sent.mobile, sent.patientName, sent.patientNote));
	}

	/** Both screens keep the picked type under one pref: a type picked on one is not sent from the other. */
	@Test
	public void theFreeClinicTellsWhatIsMissing() throws Exception {
		Activity home = home("13900001209");
		caseWithPictures("胃癌");
		Activity green = tap(home, 2, R.id.rl_buy_punch);
		// Row 5 is picked on the green channel, which is then left without submitting; the clinic
		// still asks for a type.
		popupPick(green, R.id.green_channel_type_edit, 5);
		green.findViewById(R.id.title_viewtop).performClick();
		assertTrue(green.isFinishing());
		Activity clinic = tap(home, 2, R.id.rl_mdt_serve);
		clinic.findViewById(R.id.submit_btn).performClick();
		assertTrue(toast("请选择服务类型"));
		popupPick(clinic, R.id.service_type, 0);
		clinic.findViewById(R.id.submit_btn).performClick();
		assertTrue(toast("请选择病例"));
		chooseCase(clinic, R.id.case_layout);
		clinic.findViewById(R.id.submit_btn).performClick();
		assertTrue(toast("请输入联系人"));
	}

	@Test
	public void paymentAnswersUnpaid() throws Exception {
		Activity home = home("13900001210");
		Activity pay = tap(home, 2, R.id.btn_purchase);
		assertEquals(PurchaseService.class, pay.getClass());
		// The toast is reset before each try so one left from the previous try cannot pass the
		// check.
		for (int type : new int[] {R.id.rb_alipay, R.id.rb_wechat_pay}) {
			ShadowToast.reset();
			((RadioButton) pay.findViewById(type)).setChecked(true);
			pay.findViewById(R.id.bt_pay).performClick();
			assertTrue(toast("支付未完成"));
		}
		ShadowToast.reset();
		((RadioButton) pay.findViewById(R.id.rb_union_pay)).setChecked(true);
		pay.findViewById(R.id.bt_pay).performClick();
		assertTrue(AppHost.runUntil(() -> toast("支付未完成"), 10000));
		String openId = AppHost.server().accounts.byMobile("13900001210").openId;
		assertTrue(AppHost.server().hospital.orders.stream().anyMatch(o -> o.openId.equals(openId) && !o.paid));
	}

	@Test
	public void theHelpPagesLoad() throws Exception {
		Activity home = home("13900001211");
		((HomeActivity) home).switchTab(0);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) home.findViewById(R.id.listview_home);
		// The conversations list has at least three rows once built; position 1 opens the tutorial
		// page from the server.
		assertTrue(AppHost.runUntil(() -> list.getCount() >= 3, 10000));
		Activity notebook = click(list, 1);
		assertEquals(UseNotebookActivity.class, notebook.getClass());
		String url = shadowOf((WebView) notebook.findViewById(R.id.webView_useNotebook)).getLastLoadedUrl();
		assertEquals(AppHost.server().baseUrl() + "html/patient_tutorial.html", url);
		// The page is fetched from the server and must be HTML.
		assertTrue(new String(new URL(url).openStream().readAllBytes(), "UTF-8").contains("<html"));

		// Nothing in the app opens the service guide: started from an intent.
		Activity serve = AppHost.start(new Intent(home, UseServeActivity.class));
		// The service guide loads a bundled asset, whose file holds the guide's title text; back
		// finishes the screen.
		assertEquals("file:///android_asset/index2.html",
				shadowOf((WebView) serve.findViewById(R.id.webView_useServe)).getLastLoadedUrl());
		assertTrue(new String(serve.getAssets().open("index2.html").readAllBytes(), "UTF-8").contains("服务使用说明"));
		serve.findViewById(R.id.imageView_back_sync_case).performClick();
		assertTrue(serve.isFinishing());
	}
}
