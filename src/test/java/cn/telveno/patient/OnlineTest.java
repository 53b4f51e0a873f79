/*
 * Robolectric tests of the doctors-online screens, running through AppHost's login, screen
 * tracking and backend. home registers and logs in through the login screen after setting the
 * account's profile status on the server. The tests then move between screens with click and
 * tapRow, each followed by AppHost.nextScreen. returnTo delivers results that Robolectric would
 * not. haveCase makes the patient's case by posting straight to the server with the app's stored
 * token. The doctor's side is played by calling the server's consultations object directly. My
 * applications are then reopened, so the screens fetch the new state.
 */
package cn.telveno.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.telveno.patient.activity.AddNumActivity;
import cn.telveno.patient.activity.AddNumDetail2MeActivity;
import cn.telveno.patient.activity.AddNumDetailActivity;
import cn.telveno.patient.activity.BusinessHintActivity;
import cn.telveno.patient.activity.CaseUpdateActivity;
import cn.telveno.patient.activity.ChatActivity;
import cn.telveno.patient.activity.ExpertMessageActivity;
import cn.telveno.patient.activity.HomeActivity;
import cn.telveno.patient.activity.ImprovePersonaInformationActivity;
import cn.telveno.patient.activity.MessageRefusedActivity;
import cn.telveno.patient.activity.MyApplyActivity;
import cn.telveno.patient.activity.OnlineDetail2MeActivity;
import cn.telveno.patient.entity.FriendInfo;
import cn.telveno.patient.entity.MyServeInfo;
import cn.telveno.patient.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** Doctors online: find and filter, a doctor's profile, online consultations, extra appointments, my applications. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

	@After
	public void end() {
		// Runs after every test, whatever its outcome, so AppHost's teardown always happens.
		AppHost.end();
	}

	private static boolean toast(String text) {
		// Compares only the latest toast; with none yet this is false, since text is the receiver.
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	/** Registered and logged in from the start; with complete, his profile is complete on the server. */
	private static Activity home(String mobile, boolean complete) throws Exception {
		Activity login = AppHost.loginScreen();
		AppHost.register(login, mobile, "online1");
		// The status is set between register and login so that login reads it: "0" for a complete
		// profile, "1" for an incomplete one.
		AppHost.server().accounts.byMobile(mobile).status = complete ? "0" : "1";
		return AppHost.logIn(login, mobile, "online1");
	}

	private static Activity click(Activity screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		return AppHost.nextScreen();
	}

	/** The find tab's entry (在线问诊 or 电话咨询): the doctor list once it has come. */
	private static Activity doctors(Activity home, int entry) throws Exception {
		((HomeActivity) home).switchTab(2);
		// Idling the main looper runs the work the tab switch queued, so the find tab's views
		// exist before the entry is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		Activity list = click(home, entry);
		// Waits for exactly the three doctors the server holds with no filter.
		assertTrue(AppHost.runUntil(() -> names(list).size() == 3, 10000));
		return list;
	}

	private static ListView list(Activity screen, int id) {
		return (ListView) screen.findViewById(id);
	}

	/** The doctors (or applications) that a list shows, by name. */
	private static List<String> names(Activity screen) {
		List<String> names = new ArrayList<String>();
		ListView list = list(screen, R.id.search_listview);
		for (int i = 0; i < list.getCount(); i++) {
			// Only doctor items count, so header rows and items of any other type are skipped;
			// names keep list order.
			if (list.getItemAtPosition(i) instanceof FriendInfo.MsgInfo) {
				names.add(((FriendInfo.MsgInfo) list.getItemAtPosition(i)).userName);
			}
		}
		return names;
	}

	/** Taps the row at position (the header row is 0) and returns the screen it opens. */
	private static Activity tapRow(ListView list, int position) throws Exception {
		// No view is passed and the position doubles as the id; position 1 is the first doctor
		// after the header.
		list.performItemClick(null, position, position);
		return AppHost.nextScreen();
	}

	/** Hands the finished screen's result to the screen that opened it, as Android does. */
	private static void returnTo(Activity opener, Activity screen) {
		assertTrue(screen.isFinishing());
		shadowOf(opener).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** A picker (ShowSelectActivity and its next level): taps the row named name once the rows have come. */
	private static void pick(Activity picker, int listId, String name) throws Exception {
		ListView list = list(picker, listId);
		// Waits for more than one row. The item's own value is compared with name, so only string
		// items can match. Every match is tapped, and if none matches nothing is tapped.
		assertTrue(AppHost.runUntil(() -> list.getCount() > 1, 10000));
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(list.getItemAtPosition(i))) {
				list.performItemClick(null, i, i);
			}
		}
	}

	/** Opens the filter popup and taps one of its rows. */
	private static void filterRow(Activity doctors, int row) {
		doctors.findViewById(R.id.search_button).performClick();
		// The latest popup is the filter popup the search button has just opened; row is a view id
		// inside it.
		PopupWindow popup = shadowOf(AppHost.application()).getLatestPopupWindow();
		popup.getContentView().findViewById(row).performClick();
	}

	/** The patient's case, made earlier (on the server, as the case screens make it), with the diagnosis when one is given. */
	private static void haveCase(String disease, String... diagnosis) throws Exception {
		// A URL-encoded form body, each value encoded as UTF-8.
		String form = "hospitalName=" + URLEncoder.encode("市第一人民医院", "UTF-8") + "&departmentName=" + URLEncoder.encode("肿瘤内科", "UTF-8")
				+ "&diseaseName=" + URLEncoder.encode(disease, "UTF-8") + "&diseaseDescription=" + URLEncoder.encode("咳嗽两月", "UTF-8")
				+ "&dateTime=2024-05-01";
		// The greedy leading .* makes this take the last "id" string field in the reply, and (?s)
		// lets it match across line breaks. A reply ending in "id":"m7"} gives m7. A reply with no
		// such field is returned whole.
		String id = post("medical/add", form).replaceAll("(?s).*\"id\":\"([^\"]*)\".*", "$1");
		for (String message : diagnosis) {
			// Each diagnosis resends the whole form plus diagnosisMessage to the case's update
			// path; with none given the case stays undiagnosed.
			post("medical/update/" + id, form + "&diagnosisMessage=" + URLEncoder.encode(message, "UTF-8"));
		}
	}

	/** Posts the form as the signed-in patient; the reply's body. */
	private static String post(String path, String form) throws Exception {
		// The token and openId stored by the app's login go in the query, so the server takes the
		// request as that patient's.
		String query = "?accessToken=" + AppUtils.getString("accessToken") + "&openId=" + AppUtils.getString("openId");
		HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().baseUrl() + path + query).openConnection();
		// Turning on output makes the connection send the form as a POST body.
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes(StandardCharsets.UTF_8));
		out.close();
		// Any other status fails here, before the body is read.
		assertEquals(200, c.getResponseCode());
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			// With \A as the delimiter, next returns the whole stream as one token.
			return in.useDelimiter("\\A").next();
		}
	}

	/** The apply form: picks the patient's first case from the case list. */
	private static void pickCase(Activity form) throws Exception {
		Activity cases = click(form, R.id.rl_case_select);
		ListView list = list(cases, R.id.listview_case);
		// Waits for more than two rows, then taps position 1, the first case. returnTo hands the
		// choice back to the form.
		assertTrue(AppHost.runUntil(() -> list.getCount() > 2, 10000));
		list.performItemClick(null, 1, 1);
		returnTo(form, cases);
	}

	/** From the doctor's profile through the service's hint to the apply form. */
	private static Activity applyForm(Activity profile, int service) throws Exception {
		// The service button leads first to the hint screen and only from there to the apply form;
		// both steps are checked by class.
		Activity hint = click(profile, service);
		assertEquals(BusinessHintActivity.class, hint.getClass());
		Activity form = click(hint, R.id.business_hint_next_button);
		assertEquals(AddNumDetailActivity.class, form.getClass());
		return form;
	}

	/** My applications' list of a tab (R.id.listview online, R.id.my_listview extra appointments) once it has rows. */
	private static ListView applications(Activity mine, int id) throws Exception {
		// The tab's list may not exist yet, so null is waited out too before the count of more
		// than two rows.
		assertTrue(AppHost.runUntil(() -> list(mine, id) != null && list(mine, id).getCount() > 2, 10000));
		return list(mine, id);
	}

	private static List<String> row(ListView list, int position) {
		// Only on-screen children are reachable, so the first visible position is taken off the
		// row's position.
		return AppHost.texts(list.getChildAt(position - list.getFirstVisiblePosition()));
	}

	/** Me tab → 我的申请. */
	private static Activity myApplications(Activity home) throws Exception {
		((HomeActivity) home).switchTab(3);
		// Idling runs the tab switch before the apply entry is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Activity mine = click(home, R.id.apply_layout);
		assertEquals(MyApplyActivity.class, mine.getClass());
		return mine;
	}

	/** 电话咨询 → 李明 → 申请加号 → the form with a case and his first open slot: submitted, my applications shown. */
	private static Activity bookExtra(Activity home) throws Exception {
		// The phone-consultation entry; row 1 is the first doctor.
		Activity profile = tapRow(list(doctors(home, R.id.rl_b_zixunphone), R.id.search_listview), 1);
		Activity form = applyForm(profile, R.id.layout_add_friend);
		pickCase(form);
		Activity picker = click(form, R.id.addnum_time_layout);
		assertEquals(AddNumActivity.class, picker.getClass());
		// A listener on the first day's morning button shows that the slots have arrived.
		assertTrue(AppHost.runUntil(() -> picker.findViewById(R.id.day1Button1).hasOnClickListeners(), 10000));
		View slot = null;
		// Ids are looked up by name, day1Button1, day2Button1 and so on, and the loop stops at the
		// first morning slot that is enabled and clickable.
		for (int day = 1; slot == null; day++) {
			View morning = picker.findViewById(picker.getResources().getIdentifier("day" + day + "Button1", "id", picker.getPackageName()));
			slot = morning.isEnabled() && morning.hasOnClickListeners() ? morning : null;
		}
		slot.performClick();
		picker.findViewById(R.id.Addnum_confirm).performClick();
		returnTo(form, picker);
		String time = ((TextView) form.findViewById(R.id.addnum_time_text)).getText().toString();
		// The first open morning slot gives a time at 09:00:00 on its day; the text itself is the
		// failure message.
		assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d 09:00:00"));
		// Submitting opens my applications.
		return click(form, R.id.bt_submit);
	}

	@Test
	public void findDoctorsByKeywordRegionHospitalAndDepartment() throws Exception {
		Activity doctors = doctors(home("13900011101", true), R.id.rl_online_consult);
		assertTrue(AppHost.texts(doctors.getWindow().getDecorView()).contains("在线咨询"));
		// Unfiltered, the three doctors come in the server's order.
		assertEquals(Arrays.asList("李明", "王芳", "陈刚"), names(doctors));

		doctors.findViewById(R.id.filterItem).performClick();
		AppHost.type(doctors, R.id.inputKeyword, "放疗");
		doctors.findViewById(R.id.search).performClick();
		assertTrue(AppHost.runUntil(() -> names(doctors).equals(Arrays.asList("陈刚")), 10000));
		doctors.findViewById(R.id.filterItem).performClick();
		// An empty keyword brings all three back.
		AppHost.type(doctors, R.id.inputKeyword, "");
		doctors.findViewById(R.id.search).performClick();
		assertTrue(AppHost.runUntil(() -> names(doctors).size() == 3, 10000));

		filterRow(doctors, R.id.provinceItem);
		Activity regions = AppHost.nextScreen();
		pick(regions, R.id.select_list, "华北");
		Activity provinces = AppHost.nextScreen();
		pick(provinces, R.id.select_position_list, "北京");
		// Order matters: the region picker takes the province first, and only then does its own
		// result reach the doctor list.
		returnTo(regions, provinces);
		returnTo(doctors, regions);
		assertTrue(AppHost.runUntil(() -> names(doctors).equals(Arrays.asList("李明", "王芳")), 10000));

		filterRow(doctors, R.id.cityItem);
		Activity hospitals = AppHost.nextScreen();
		pick(hospitals, R.id.select_list, "市第一人民医院");
		returnTo(doctors, hospitals);
		filterRow(doctors, R.id.hospitalItem);
		Activity departments = AppHost.nextScreen();
		pick(departments, R.id.select_list, "胸外科");
		returnTo(doctors, departments);
		assertTrue(AppHost.runUntil(() -> names(doctors).equals(Arrays.asList("王芳")), 10000));
		PopupWindow popup = shadowOf(AppHost.application()).getLatestPopupWindow();
		// The filter popup shows the region and province joined by one space.
		assertEquals("华北 北京", ((TextView) popup.getContentView().findViewById(R.id.provinceText)).getText().toString());
	}

	@Test
	public void hospitalBeforeRegionAsksForTheRegion() throws Exception {
		Activity doctors = doctors(home("13900011102", true), R.id.rl_online_consult);
		filterRow(doctors, R.id.cityItem);
		// Choosing a hospital with no region only toasts; no screen is started.
		assertTrue(toast("请选择地区"));
		assertTrue(!AppHost.hasNext());
	}

	@Test
	public void profileShowsTheDoctorAndMarksHisOpenClinicSlots() throws Exception {
		Activity doctors = doctors(home("13900011103", true), R.id.rl_b_zixunphone);
		Activity profile = tapRow(list(doctors, R.id.search_listview), 1);
		assertEquals(ExpertMessageActivity.class, profile.getClass());
		List<String> texts = AppHost.texts(profile.getWindow().getDecorView());
		// On failure the message lists every text the profile showed.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("李明", "主任医师", "市第一人民医院", "肿瘤内科", "肺癌、胃癌的化疗与靶向治疗", "(免费)")));
		assertEquals("市第一人民医院", ((TextView) profile.findViewById(R.id.text_expert_hospital_1)).getText().toString());
		assertEquals("肿瘤内科", ((TextView) profile.findViewById(R.id.text_expert_department_1)).getText().toString());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.layout_expert_bottom).getVisibility());
		// Waits for one open slot as a sign that the schedule has arrived, then checks the rest.
		assertTrue(AppHost.runUntil(() -> slotOpen(profile, R.id.id_h), 10000));
		// Mornings every day and Wednesday afternoon.
		int[] open = {R.id.id_a, R.id.id_d, R.id.id_g, R.id.id_h, R.id.id_j, R.id.id_m, R.id.id_p, R.id.id_s};
		int[] closed = {R.id.id_b, R.id.id_c, R.id.id_e, R.id.id_i, R.id.id_k, R.id.id_n, R.id.id_q, R.id.id_u};
		for (int id : open) {
			assertTrue(slotOpen(profile, id));
		}
		for (int id : closed) {
			assertTrue(!slotOpen(profile, id));
		}
		// The date row shows a date as four-digit year, month and day.
		assertTrue(((TextView) profile.findViewById(R.id.id_aa)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d"));
	}

	private static boolean slotOpen(Activity profile, int id) {
		// A slot counts as open only if its background was built from bg_time.
		return shadowOf(profile.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.bg_time;
	}

	@Test
	public void servicesNeedTheDoctorToOfferThemAndACompleteProfile() throws Exception {
		Activity home = home("13900011104", false);
		Activity doctors = doctors(home, R.id.rl_online_consult);
		// Row 3 is the third doctor, who has not opened online consultation; the tap only toasts.
		Activity chen = tapRow(list(doctors, R.id.search_listview), 3);
		assertTrue(AppHost.texts(chen.getWindow().getDecorView()).contains("(未开通)"));
		chen.findViewById(R.id.layout_online_consultation).performClick();
		assertTrue(toast("对方未开启在线咨询业务！"));
		assertTrue(!AppHost.hasNext());

		Activity li = tapRow(list(doctors, R.id.search_listview), 1);
		li.findViewById(R.id.layout_online_consultation).performClick();
		assertTrue(toast("请完善个人信息！"));
		// With the profile marked incomplete, the first doctor's service sends the patient to
		// complete it.
		assertEquals(ImprovePersonaInformationActivity.class, AppHost.nextScreen().getClass());
	}

	@Test
	public void onlineConsultationWaitsUntilTheDoctorAgreesThenOpensTheChat() throws Exception {
		Activity home = home("13900011105", true);
		haveCase("肺结节");
		Activity profile = tapRow(list(doctors(home, R.id.rl_online_consult), R.id.search_listview), 1);
		Activity form = applyForm(profile, R.id.layout_online_consultation);
		// The time row is hidden for online consultation, since no slot is picked.
		assertEquals(View.GONE, form.findViewById(R.id.addnum_time_layout).getVisibility());
		form.findViewById(R.id.bt_submit).performClick();
		// Submitting without a case only toasts.
		assertTrue(toast("请选择病例"));
		pickCase(form);
		assertEquals("肺结节", ((TextView) form.findViewById(R.id.tv_case_name)).getText().toString());

		// A photo from the device's pictures.
		form.findViewById(R.id.iv_upload_image).performClick();
		// Item 1 of the source dialog asks the device for a picture, which starts a GET_CONTENT
		// request.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent chooser = shadowOf(AppHost.application()).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
		// Writes a 64 by 64 PNG into the cache and returns its file URI as that request's result.
		// The grid then shows one picture.
		File photo = new File(AppHost.application().getCacheDir(), "lung.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertTrue(AppHost.runUntil(() -> ((AbsListView) form.findViewById(R.id.addnum_picture_grid)).getCount() == 1, 10000));

		AppHost.type(form, R.id.et_note, "想咨询复查");
		form.findViewById(R.id.bt_submit).performClick();
		Activity mine = AppHost.nextScreen();
		assertTrue(toast("申请服务成功，请耐心等待对方审核"));
		assertEquals(MyApplyActivity.class, mine.getClass());
		ListView online = applications(mine, R.id.listview);
		// Position 1 is the newest application. It lists the doctor, the pending status and the
		// service.
		assertTrue(row(online, 1).containsAll(Arrays.asList("李明", "待审核", "在线咨询")));

		String patient = AppUtils.getString("openId");
		// Answers as doctor d1001, agreeing; the call must report true.
		assertTrue(AppHost.server().consultations.answerOnline("d1001", patient, true));
		// Leaving and reopening my applications makes the list fetch the new status.
		mine.findViewById(R.id.back_layout).performClick();
		Activity again = myApplications(home);
		ListView agreed = applications(again, R.id.listview);
		assertTrue(row(agreed, 1).contains("已同意"));
		agreed.performItemClick(null, 1, 1);
		Activity chat = AppHost.nextScreen();
		assertEquals(ChatActivity.class, chat.getClass());
		// The chat opens with the doctor's id as userId.
		assertEquals("d1001", chat.getIntent().getStringExtra("userId"));
	}

	@Test
	public void waitingConsultationAsksForPatienceRejectedOneMayBeAskedAgain() throws Exception {
		Activity home = home("13900011106", true);
		haveCase("胃炎", "慢性浅表性胃炎");
		Activity doctors = doctors(home, R.id.rl_online_consult);
		Activity form = applyForm(tapRow(list(doctors, R.id.search_listview), 2), R.id.layout_online_consultation);
		pickCase(form);
		form.findViewById(R.id.bt_submit).performClick();
		// Submitting lands on my applications, which is left at once.
		AppHost.nextScreen().findViewById(R.id.back_layout).performClick();

		Activity profile = tapRow(list(doctors, R.id.search_listview), 2);
		profile.findViewById(R.id.layout_online_consultation).performClick();
		// A second request while one is pending toasts and opens nothing.
		assertTrue(AppHost.runUntil(() -> toast("请耐心等待对方审核"), 10000));
		assertTrue(!AppHost.hasNext());

		// Rejected, he may be asked again.
		assertTrue(AppHost.server().consultations.answerOnline("d1002", AppUtils.getString("openId"), false));
		profile.findViewById(R.id.layout_online_consultation).performClick();
		assertEquals(BusinessHintActivity.class, AppHost.nextScreen().getClass());

		ListView rejected = applications(myApplications(home), R.id.listview);
		assertTrue(row(rejected, 1).contains("已拒绝"));
		Activity detail = tapRow(rejected, 1);
		assertEquals(OnlineDetail2MeActivity.class, detail.getClass());
		// the case's visit day, at midnight on the 24-hour clock, and its diagnosis
		assertTrue(AppHost.runUntil(() -> AppHost.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("王芳", "胃炎", "2024-05-01 00:00:00", "慢性浅表性胃炎")), 10000));
	}

	@Test
	public void extraAppointmentAtAPickedSlotIsListedUnderMyApplications() throws Exception {
		Activity home = home("13900011107", true);
		haveCase("肺癌");
		Activity mine = bookExtra(home);
		assertTrue(toast("申请服务成功，请耐心等待对方审核"));
		assertEquals(MyApplyActivity.class, mine.getClass());
		ListView extra = applications(mine, R.id.my_listview);
		// The new extra appointment shows the doctor, its pending status and its kind.
		assertTrue(row(extra, 1).containsAll(Arrays.asList("李明", "审核中", "加号")));
	}

	@Test
	public void appointmentPickerAndFormNeedATime() throws Exception {
		Activity home = home("13900011108", true);
		haveCase("肺癌");
		Activity profile = tapRow(list(doctors(home, R.id.rl_b_zixunphone), R.id.search_listview), 1);
		Activity form = applyForm(profile, R.id.layout_add_friend);
		pickCase(form);
		form.findViewById(R.id.bt_submit).performClick();
		// With a case but no time, submitting only toasts.
		assertTrue(toast("请选择加号时间"));

		Activity picker = click(form, R.id.addnum_time_layout);
		assertTrue(AppHost.runUntil(() -> picker.findViewById(R.id.AddnumSetNextButton).hasOnClickListeners(), 10000));
		// Confirming with no slot chosen toasts.
		picker.findViewById(R.id.Addnum_confirm).performClick();
		assertTrue(toast("请先选择加号的时间"));
		// A second move forward passes the two-week range; it toasts and the picker stays open.
		picker.findViewById(R.id.AddnumSetNextButton).performClick();
		picker.findViewById(R.id.AddnumSetNextButton).performClick();
		assertTrue(toast("只能选择两周以内的加号时间"));
		assertTrue(!picker.isFinishing());
	}

	@Test
	public void extraAppointmentDetailEditsItsCaseAndReturnsTheNumber() throws Exception {
		Activity home = home("13900011109", true);
		haveCase("肺癌");
		bookExtra(home).findViewById(R.id.back_layout).performClick();

		Activity mine = myApplications(home);
		// This control brings up the extra appointments tab that my_listview belongs to.
		mine.findViewById(R.id.text_right).performClick();
		Activity detail = tapRow(applications(mine, R.id.my_listview), 1);
		assertEquals(AddNumDetail2MeActivity.class, detail.getClass());
		// Waits until the detail has built its header from the application.
		assertTrue(AppHost.runUntil(() -> detail.findViewById(R.id.head_title) != null, 10000));
		assertTrue(AppHost.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("加号", "李明", "肺癌", "2024-05-01 00:00:00")));
		Activity edit = click(detail, R.id.add_edit);
		assertEquals(CaseUpdateActivity.class, edit.getClass());
		// The edit screen receives the application's medical record id as its ID extra.
		assertEquals(((MyServeInfo) detail.getIntent().getSerializableExtra("myServeInfo")).getMedicalRecordId(), edit.getIntent().getStringExtra("ID"));

		// Doctor d1001 accepts the extra appointment; the list is reopened so it fetches the new
		// status.
		assertTrue(AppHost.server().consultations.answerAddNumber("d1001", AppUtils.getString("openId"), true));
		mine.findViewById(R.id.back_layout).performClick();
		Activity again = myApplications(home);
		again.findViewById(R.id.text_right).performClick();
		Activity agreed = tapRow(applications(again, R.id.my_listview), 1);
		// The cancel entry appears only once the detail of an accepted appointment has loaded.
		assertTrue(AppHost.runUntil(() -> agreed.findViewById(R.id.add_number_message) != null, 10000));
		Activity reason = click(agreed, R.id.add_number_message);
		assertEquals(MessageRefusedActivity.class, reason.getClass());
		reason.findViewById(R.id.reason_submit_btn).performClick();
		// An empty reason is refused with a toast.
		assertTrue(toast("请提交退号理由"));
		AppHost.type(reason, R.id.reason_edit, "临时出差");
		reason.findViewById(R.id.reason_submit_btn).performClick();
		assertTrue(AppHost.runUntil(() -> toast("取消加号成功"), 10000));
		// After cancelling, the reason screen opens my applications, where the row shows the
		// number returned.
		Activity last = AppHost.nextScreen();
		assertEquals(MyApplyActivity.class, last.getClass());
		assertTrue(row(applications(last, R.id.my_listview), 1).contains("已退号"));
	}
}
