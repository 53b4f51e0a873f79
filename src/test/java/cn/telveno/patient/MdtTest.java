/*
 * Exercises the app's MDT consultation screens under Robolectric against the stub server that
 * AppHost.server() exposes. The helpers build one path step by step: guide signs in and seeds a
 * case, teams and team walk the team list to a team's detail, material opens the case form,
 * chooseCase and addPicture fill it, and submit or applied create an application. The tests then
 * move the order on by calling AppHost.server().mdt directly, and detail reloads my applications
 * to open its progress. Loads finish asynchronously, so each stage waits with AppHost.runUntil
 * before it asserts.
 */
package cn.telveno.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.telveno.patient.activity.CaseListActivity;
import cn.telveno.patient.activity.HomeActivity;
import cn.telveno.patient.activity.MDTAllDescribtionActivity;
import cn.telveno.patient.activity.MDTApplyGuide;
import cn.telveno.patient.activity.MDTAppliedDetailActivity;
import cn.telveno.patient.activity.MDTEvaluate;
import cn.telveno.patient.activity.MDTExpertSelectDetailActivity;
import cn.telveno.patient.activity.MDTExpertSelectListActivity;
import cn.telveno.patient.activity.MDTServiceApplyListActivity;
import cn.telveno.patient.activity.ProvideCaseDataActivity;
import cn.telveno.patient.fragment.FindFragment;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.MDTNoticeDialog;
import cn.telveno.patient.view.OnRefreshListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stub.server.MdtEndpoint;

/**
 * MDT consultations: the teams and their pages, a team with its doctors and comments, the case
 * material that makes an application, my applications with their case and progress, the notice,
 * the evaluation and applying again.
 */
@RunWith(RobolectricTestRunner.class)
public class MdtTest {

	@After
	public void end() {
		AppHost.end();
	}

	private static boolean toast(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	private static List<String> texts(Activity screen) {
		return AppHost.texts(screen.getWindow().getDecorView());
	}

	private static ListView list(Activity screen, int id) {
		return (ListView) screen.findViewById(id);
	}

	/**
	 * Signed in as mobile, with one case in the case list: the MDT guide. Only the apply row of my
	 * applications opens MDTApplyGuide, and they open only after an application (the find tab's MDT
	 * row opens MDTServeActivity, and FragmentFactory has no index for MDTMainFragment), so it is
	 * started directly, as the manifest entry it is.
	 */
	private static Activity guide(String mobile) throws Exception {
		// Signing in leaves the accessToken and openId stored, and addCase reads both.
		AppHost.signedIn(mobile, "mdt123");
		addCase();
		return AppHost.start(new Intent(AppHost.application(), MDTApplyGuide.class));
	}

	/** The patient's earlier case (the case records are another part's job): added on the server. */
	private static void addCase() throws Exception {
		// The Chinese values are URL-encoded as UTF-8, and the token and openId are sent as
		// stored.
		String form = "accessToken=" + AppUtils.getString("accessToken") + "&openId=" + AppUtils.getString("openId")
				+ "&hospitalName=" + URLEncoder.encode("协和医院", "UTF-8") + "&departmentName=" + URLEncoder.encode("肿瘤科", "UTF-8")
				+ "&diseaseName=" + URLEncoder.encode("肺癌", "UTF-8") + "&diseaseDescription=" + URLEncoder.encode("咳嗽三月", "UTF-8")
				+ "&dateTime=2025-10-01";
		// Posts straight to the stub server's medical/add endpoint rather than through the app.
		// Any reply other than 200 fails the test.
		HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().baseUrl() + "medical/add").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes(StandardCharsets.UTF_8));
		out.close();
		assertEquals(200, c.getResponseCode());
	}

	/** The team list from the guide, its first page shown. */
	private static Activity teams(Activity guide) throws Exception {
		guide.findViewById(R.id.btn_apply_mdt).performClick();
		Activity teams = AppHost.nextScreen();
		assertEquals(MDTExpertSelectListActivity.class, teams.getClass());
		// 12 rows is the first page of teams; a later drag brings the total to 14.
		assertTrue(AppHost.runUntil(() -> list(teams, R.id.listView_expert).getCount() == 12, 10000));
		return teams;
	}

	/** Opens the team of a row, its detail loaded. */
	private static Activity team(Activity teams, int row) throws Exception {
		// The row number serves as both the position and the id.
		list(teams, R.id.listView_expert).performItemClick(null, row, row);
		Activity team = AppHost.nextScreen();
		assertEquals(MDTExpertSelectDetailActivity.class, team.getClass());
		assertTrue(AppHost.runUntil(() -> list(team, R.id.lv_doctors).getCount() > 0, 10000));
		return team;
	}

	/** The case material form of the second team (the first is kept as its data file gives it), from the guide. */
	private static Activity material(String mobile) throws Exception {
		Activity team = team(teams(guide(mobile)), 1);
		// The consult button on a team's detail opens the case material form.
		team.findViewById(R.id.btn_consult_now_detail).performClick();
		Activity material = AppHost.nextScreen();
		assertEquals(ProvideCaseDataActivity.class, material.getClass());
		return material;
	}

	/** Chooses the case of the case list. */
	private static void chooseCase(Activity material) throws Exception {
		material.findViewById(R.id.case_choose_layout).performClick();
		Activity cases = AppHost.nextScreen();
		assertEquals(CaseListActivity.class, cases.getClass());
		ListView list = list(cases, R.id.listview_case);
		// Three items hold the one case added by addCase, which sits at position 1. Choosing it
		// finishes the case list, whose result returnTo hands back so the form fills in.
		assertTrue(AppHost.runUntil(() -> list.getCount() == 3, 10000));
		list.performItemClick(null, 1, 1);
		returnTo(material, cases);
	}

	/** Picks a picture from the gallery; it is uploaded and joins the grid. */
	private static void addPicture(Activity material, int count) throws Exception {
		// Storage is marked as mounted before the add button is tapped.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		material.findViewById(R.id.add_image_button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the picture-source dialog is the gallery choice, as the ACTION_GET_CONTENT
		// check below confirms.
		shadowOf(dialog).clickOnItem(1);
		Intent pick = shadowOf(AppHost.application()).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A real 40x30 PNG is written to the cache directory and returned as the pick's data URI,
		// so the upload has a file to read. count gives each picture its own file name.
		File png = new File(material.getCacheDir(), "picture" + count + ".png");
		FileOutputStream out = new FileOutputStream(png);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(material).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// count is the total number of pictures expected in the grid after this one, so calls must
		// run 1, 2, 3 in order.
		assertTrue(AppHost.runUntil(() -> ((GridView) material.findViewById(R.id.gridview)).getCount() == count, 10000));
	}

	/** Submits the material: my applications open, with their first page. */
	private static Activity submit(Activity material) throws Exception {
		material.findViewById(R.id.case_submit_ok).performClick();
		Activity applications = AppHost.nextScreen();
		assertTrue(toast("提交成功"));
		assertTrue(material.isFinishing());
		assertEquals(MDTServiceApplyListActivity.class, applications.getClass());
		// A new user's first page holds only this application.
		assertTrue(AppHost.runUntil(() -> list(applications, R.id.listview_apply).getCount() == 1, 10000));
		return applications;
	}

	/** An application of the second team with the chosen case: my applications. */
	private static Activity applied(String mobile) throws Exception {
		Activity material = material(mobile);
		chooseCase(material);
		return submit(material);
	}

	/** The order of the signed-in patient's latest application. */
	private static int order() throws Exception {
		// lastOrder gives the latest order of this openId, and its id is what the server's step
		// methods take.
		return AppHost.server().mdt.lastOrder(AppUtils.getString("openId")).id;
	}

	/** After the server moved the order on: a pull-down reloads my applications, whose row opens its detail (progress tab). */
	private static FragmentActivity detail(Activity applications, String status) throws Exception {
		// A pull-down calls the layout's refresh listener (the list) once the spinner's view animation
		// ends; view animations do not run under Robolectric, so the list is called as the layout calls it.
		((OnRefreshListener) applications).onRefresh();
		// Waits until the first row shows the expected status, which proves the reload picked up
		// the server's change.
		assertTrue(AppHost.runUntil(() -> status.equals(rowText(applications, R.id.tv_item_mdt_service_applied_status)), 10000));
		list(applications, R.id.listview_apply).performItemClick(null, 0, 0);
		FragmentActivity detail = (FragmentActivity) AppHost.nextScreen();
		assertEquals(MDTAppliedDetailActivity.class, detail.getClass());
		// The progress panel becoming visible marks the detail as loaded.
		assertTrue(AppHost.runUntil(() -> detail.findViewById(R.id.rl_case_progress).getVisibility() == View.VISIBLE, 10000));
		return detail;
	}

	private static String rowText(Activity screen, int id) {
		// Reads the first laid-out row only; each caller has a single application.
		return ((TextView) list(screen, R.id.listview_apply).getChildAt(0).findViewById(id)).getText().toString();
	}

	/** Hands the finished screen's result to the screen that opened it, as Android does. */
	private static void returnTo(Activity opener, Activity screen) {
		assertTrue(screen.isFinishing());
		shadowOf(opener).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void guideLeadsToTheTeamsThatPageOnToAPausedTeam() throws Exception {
		Activity guide = guide("13900001301");
		assertTrue(texts(guide).contains("多学科专家团队会诊"));
		Activity teams = teams(guide);
		assertTrue(texts(teams).contains("选择MDT专家团队"));
		assertTrue(texts(teams).contains("肺癌多学科专家团队"));

		// Scrolled to its end and dragged up: the next page.
		list(teams, R.id.listView_expert).setSelection(11);
		AppHost.runUntil(() -> false, 200);
		View layout = teams.findViewById(R.id.contact_refresh);
		float x = layout.getWidth() / 2f;
		float from = layout.getHeight() * 0.8f;
		long t = SystemClock.uptimeMillis();
		// A down at 80% of the height, then ten moves 30 px further up each and 50 ms apart, then
		// an up 300 px above the start. All are sent to the refresh layout that wraps the list.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, from - i * 30, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, from - 300, 0));
		// The second page adds two teams, 14 in all, and row 13 below is the last of them.
		assertTrue(AppHost.runUntil(() -> list(teams, R.id.listView_expert).getCount() == 14, 10000));

		// The last team has stopped its service: the server refuses an application to it.
		Activity paused = team(teams, 13);
		paused.findViewById(R.id.btn_consult_now_detail).performClick();
		Activity material = AppHost.nextScreen();
		// A name and a description are typed so the form's own checks pass and the refusal comes
		// from the server.
		AppHost.type(material, R.id.disease_name, "胃癌");
		AppHost.type(material, R.id.disease_desc, "胃痛半年");
		material.findViewById(R.id.case_submit_ok).performClick();
		assertTrue(AppHost.runUntil(() -> toast("该专家团队暂停服务"), 10000));
		// The form stays open after the server refuses, so the user can change it.
		assertFalse(material.isFinishing());
	}

	@Test
	public void teamShowsItsDoctorsAndCommentsAndAllItsComments() throws Exception {
		Activity team = team(teams(guide("13900001302")), 0);
		List<String> shown = texts(team);
		assertTrue(shown.contains("肺癌多学科专家团队"));
		// The service count and the comment count are shown as plain numbers.
		assertEquals("36", ((TextView) team.findViewById(R.id.tv_service_times)).getText().toString());
		assertEquals("3", ((TextView) team.findViewById(R.id.tv_comment_times)).getText().toString());
		assertTrue(shown.contains("张女士"));
		assertTrue(shown.contains("专家们讨论得很细，给出的治疗方案很清楚。"));
		assertEquals(3, list(team, R.id.lv_doctors).getCount());
		assertTrue(AppHost.texts(list(team, R.id.lv_doctors)).contains("李明"));
		// 14/3 is about 4.67, and with a tolerance of 0.5 any rating from about 4.17 to 5.17
		// passes.
		assertEquals(14f / 3, ((RatingBar) team.findViewById(R.id.ratingBar)).getRating(), 0.5f);

		team.findViewById(R.id.tv_all_comments).performClick();
		Activity all = AppHost.nextScreen();
		assertEquals(MDTAllDescribtionActivity.class, all.getClass());
		// The full comments list holds the team's three comments.
		assertTrue(AppHost.runUntil(() -> list(all, R.id.listview).getCount() == 3, 10000));
		assertTrue(texts(all).contains("全部评论"));
		assertTrue(AppHost.texts(list(all, R.id.listview)).contains("多个科室一起看，少跑了很多医院。"));
	}

	@Test
	public void caseMaterialWithTwoPicturesBecomesMyApplication() throws Exception {
		Activity material = material("13900001303");
		assertTrue(texts(material).contains("提供病例材料"));
		chooseCase(material);
		// Choosing the case fills the disease name and description from it.
		assertEquals("肺癌", ((TextView) material.findViewById(R.id.disease_name)).getText().toString());
		assertEquals("咳嗽三月", ((TextView) material.findViewById(R.id.disease_desc)).getText().toString());
		addPicture(material, 1);
		addPicture(material, 2);
		AppHost.type(material, R.id.patient_note, "希望尽快会诊");
		Activity applications = submit(material);

		assertTrue(texts(applications).contains("MDT会诊申请"));
		assertEquals("胃癌多学科专家团队", rowText(applications, R.id.tv_item_my_mdt_list_name));
		assertEquals("待审核", rowText(applications, R.id.tv_item_mdt_service_applied_status));
		// Only the first ten characters, the yyyy-MM-dd part, are compared with today's local
		// date, so the time that follows is ignored.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), rowText(applications, R.id.tv_item_mdt_service_applied_date).substring(0, 10));
		MdtEndpoint.Order order = AppHost.server().mdt.lastOrder(AppUtils.getString("openId"));
		assertEquals("希望尽快会诊", order.patientNote);
		// The order keeps the uploaded picture addresses joined by ';', so two parts mean both
		// uploads reached it.
		assertEquals(2, order.urls.split(";").length);

		// The apply row leads to the guide of a new application.
		applications.findViewById(R.id.layout_apply_apply).performClick();
		assertEquals(MDTApplyGuide.class, AppHost.nextScreen().getClass());
	}

	@Test
	public void caseMaterialRefusals() throws Exception {
		Activity material = material("13900001304");
		// Local checks run in order, name first and then description, and each is refused at once
		// with a toast.
		material.findViewById(R.id.case_submit_ok).performClick();
		assertTrue(toast("疾病名称不能为空"));
		AppHost.type(material, R.id.disease_name, "肺癌");
		material.findViewById(R.id.case_submit_ok).performClick();
		assertTrue(toast("疾病描述不能为空"));

		// A case typed in, not chosen from the case list: the server wants a case.
		AppHost.type(material, R.id.disease_desc, "咳嗽三月");
		material.findViewById(R.id.case_submit_ok).performClick();
		assertTrue(AppHost.runUntil(() -> toast("请选择病历"), 10000));
		assertFalse(material.isFinishing());

		// Four pictures reach the limit, so the fifth tap below is refused at once.
		for (int i = 1; i <= 4; i++) {
			addPicture(material, i);
		}
		material.findViewById(R.id.add_image_button).performClick();
		assertTrue(toast("图片上传达到上限"));
	}

	@Test
	public void applicationShowsItsProgressAndItsCase() throws Exception {
		Activity applications = applied("13900001305");
		int order = order();
		// The server steps run in this order: confirm the files, send the notice with site, time,
		// price and note, then finish. Each call returns whether the order accepted it.
		assertTrue(AppHost.server().mdt.confirmFiles(order));
		assertTrue(AppHost.server().mdt.notice(order, "门诊楼5层会议室", 1767196800000L, 500, "请带好影像资料"));
		assertTrue(AppHost.server().mdt.finish(order));
		FragmentActivity detail = detail(applications, "会诊结束");
		List<String> progress = texts(detail);
		assertTrue(progress.contains("申请进度"));
		assertTrue(progress.contains("资料已确认"));
		assertTrue(progress.contains("专家已确认会诊"));
		assertTrue(progress.contains("会诊结束"));
		assertTrue(progress.contains("待评论"));
		// A finished consultation without a comment offers the evaluation on the same button that
		// later offers applying again.
		assertEquals("去评价", ((TextView) detail.findViewById(R.id.bt_go_to_pay)).getText().toString());

		// The other tab loads the application's case and its team.
		detail.findViewById(R.id.ll_tab_check_progress).performClick();
		assertTrue(AppHost.runUntil(() -> texts(detail).contains("咳嗽三月"), 10000));
		assertTrue(texts(detail).contains("胃癌多学科专家团队"));
		assertTrue(texts(detail).contains("肺癌"));
	}

	@Test
	public void noticeShowsSiteTimeDoctorsAndPrice() throws Exception {
		Activity applications = applied("13900001306");
		int order = order();
		AppHost.server().mdt.confirmFiles(order);
		// The time is parsed with a local-time pattern, and the notice formats it in the same
		// zone, so the same text comes back.
		long time = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-01-01 09:30").getTime();
		AppHost.server().mdt.notice(order, "门诊楼5层会议室", time, 500, "请带好影像资料");
		FragmentActivity detail = detail(applications, "确认会诊");
		// Once the notice is sent, the check-out panel with the notice button appears.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_case_progress_check_out).getVisibility());

		detail.findViewById(R.id.bt_case_check_out_view_notice).performClick();
		Activity notice = AppHost.nextScreen();
		assertEquals(MDTNoticeDialog.class, notice.getClass());
		List<String> shown = texts(notice);
		assertTrue(shown.contains("2026-01-01 09:30"));
		assertTrue(shown.contains("门诊楼5层会议室"));
		// The notice lists the team's doctors joined by a comma with no spaces.
		assertTrue(shown.contains("李明,王芳"));
		assertTrue(shown.contains("500元"));
		assertTrue(shown.contains("请带好影像资料"));
	}

	@Test
	public void evaluationMarksItCommentedAndApplyingAgainLeadsHome() throws Exception {
		Activity applications = applied("13900001307");
		int order = order();
		AppHost.server().mdt.confirmFiles(order);
		AppHost.server().mdt.notice(order, "门诊楼5层会议室", 1767196800000L, 500, "");
		AppHost.server().mdt.finish(order);
		FragmentActivity detail = detail(applications, "会诊结束");

		detail.findViewById(R.id.bt_go_to_pay).performClick();
		Activity evaluate = AppHost.nextScreen();
		assertEquals(MDTEvaluate.class, evaluate.getClass());
		assertTrue(texts(evaluate).contains("我来评价"));
		// Submitting is checked in order: empty text first, then a missing score.
		evaluate.findViewById(R.id.btn_submit).performClick();
		assertTrue(toast("评价内容不能为空"));
		AppHost.type(evaluate, R.id.et_content, "方案清楚，安排及时。");
		evaluate.findViewById(R.id.btn_submit).performClick();
		assertTrue(toast("您还没有打分"));
		((RatingBar) evaluate.findViewById(R.id.rb_evaluate)).setRating(4);
		// With text and a rating of 4 set, the submission goes through.
		evaluate.findViewById(R.id.btn_submit).performClick();
		assertTrue(AppHost.runUntil(evaluate::isFinishing, 10000));
		assertTrue(toast("评价成功"));

		// Handing back the result makes the detail reload and show the application as commented.
		returnTo(detail, evaluate);
		assertTrue(AppHost.runUntil(() -> texts(detail).contains("已评论"), 10000));
		assertEquals("再次申请", ((TextView) detail.findViewById(R.id.bt_go_to_pay)).getText().toString());
		// Back on my applications, which the detail told to reload: the row shows it commented.
		detail.onBackPressed();
		returnTo(applications, detail);
		assertTrue(AppHost.runUntil(() -> "已评论".equals(rowText(applications, R.id.tv_item_mdt_service_applied_status)), 10000));

		list(applications, R.id.listview_apply).performItemClick(null, 0, 0);
		Activity again = AppHost.nextScreen();
		assertTrue(AppHost.runUntil(() -> texts(again).contains("再次申请"), 10000));
		again.findViewById(R.id.bt_go_to_pay).performClick();
		// peek leaves the intent in the queue, so nextScreen below can still start it.
		Intent home = shadowOf(AppHost.application()).peekNextStartedActivity();
		// Masking keeps only the CLEAR_TOP bit, whatever other flags the intent carries.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		HomeActivity newHome = (HomeActivity) AppHost.nextScreen();
		// Applying again lands on a new home with the find fragment visible.
		assertTrue(newHome.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FindFragment && f.isVisible()));
	}
}
