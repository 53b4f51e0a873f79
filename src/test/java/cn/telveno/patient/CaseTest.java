/*
 * Tests the medical-record screens end to end against the shared BackendServer through AppHost.
 * Each test signs up its own mobile number, because the server lives for the whole run and keeps
 * earlier tests' accounts and cases. Screens that the app expects results from are started by the
 * test itself, so every result is handed back by hand with receiveResult, using the codes the
 * screens set (3, 600, 200). The system gallery and camera apps are imitated by writing real PNG
 * files and answering with their Uris. App time moves only through AppHost.runUntil and idle, so
 * every wait is a condition polled there.
 */
package cn.telveno.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.telveno.patient.activity.CaseAddActivity;
import cn.telveno.patient.activity.CaseImageListActivity;
import cn.telveno.patient.activity.CaseListActivity;
import cn.telveno.patient.activity.CaseUpdateActivity;
import cn.telveno.patient.activity.DateSelectActivity;
import cn.telveno.patient.activity.EnterHosiApplySelectActivity;
import cn.telveno.patient.activity.HomeActivity;
import cn.telveno.patient.activity.MDTServeActivity;
import cn.telveno.patient.activity.PatientCaseDetailActivity;
import cn.telveno.patient.activity.ZoomImageDetail;
import cn.telveno.patient.adapter.CalendarViewAdapter;
import cn.telveno.patient.camera.CameraActivity;
import cn.telveno.patient.view.CalendarPageView;
import cn.telveno.patient.view.PhotoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.imageio.ImageIO;

/** Medical records: list, add with photos, tips, edit, photo delete, gallery and zoom, read-only view, choosing a case, calendar. */
@RunWith(RobolectricTestRunner.class)
public class CaseTest {

	@Before
	public void mounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void end() {
		AppHost.end();
	}

	/**
	 * Only the latest toast counts, and with no toast at all the check is false.
	 */
	private static boolean toast(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Signed in as mobile: the me tab's 我的病历 entry, the list once its cases have come. */
	private static Activity caseList(String mobile) throws Exception {
		return caseList((HomeActivity) AppHost.signedIn(mobile, "case123"));
	}

	private static Activity caseList(HomeActivity home) throws Exception {
		// idle lets the switch to tab 3 take effect before case_layout is looked up in it.
		home.switchTab(3);
		idle();
		home.findViewById(R.id.case_layout).performClick();
		Activity list = AppHost.nextScreen();
		assertEquals(CaseListActivity.class, list.getClass());
		// A freshly registered account has no cases, so the list is ready at zero.
		return loaded(list, 0);
	}

	private static ListView rows(Activity list) {
		return (ListView) list.findViewById(R.id.listview_case);
	}

	/** The list once it shows count cases (header and footer besides). */
	private static Activity loaded(Activity list, int count) throws Exception {
		// getCount includes the header and the footer, so one case means a count of 3. The wait
		// also requires that no new screen is pending.
		assertTrue(AppHost.runUntil(() -> rows(list).getCount() == count + 2 && !AppHost.hasNext(), 10000));
		return list;
	}

	/** A picture file of w x h pixels, as the gallery or the camera app gives it. */
	private static File picture(File file, int w, int h) throws Exception {
		file.getParentFile().mkdirs();
		// A blank image written with the desktop ImageIO, so the file is a real PNG of w by h
		// pixels for the app to decode.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/** Taps the screen's upload button and the chooser's item (0 camera, 1 gallery); the intent it started. */
	private static Intent choose(Activity screen, int button, int item) {
		screen.findViewById(button).performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// The chooser's second item is checked by its text before any item is tapped.
		assertEquals("选择本地图片", shadowOf(chooser).getItems()[1].toString());
		shadowOf(chooser).clickOnItem(item);
		idle();
		// Taking the intent off the queue here keeps AppHost.next from starting it; the result is
		// null when the item started nothing.
		return shadowOf(AppHost.application()).getNextStartedActivity();
	}

	/** A photo from the gallery, answered to the screen as the system picker answers. */
	private static void fromGallery(Activity screen, int button, File file) throws Exception {
		Intent pick = choose(screen, button, 1);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The picker's answer is a file Uri in the result data. receiveResult pairs the intent
		// with the request code the screen used.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/** A photo taken on the camera screen: the camera app writes it, the camera screen answers the opener. */
	private static void fromCamera(Activity screen, int button, int w, int h) throws Exception {
		Intent open = choose(screen, button, 0);
		assertEquals(CameraActivity.class.getName(), open.getComponent().getClassName());
		// MediaScanner is registered under the media store authority, so a call to that authority
		// is answered with the file's own Uri.
		Robolectric.setupContentProvider(AppHost.MediaScanner.class, MediaStore.AUTHORITY);
		Activity camera = AppHost.start(open);
		// The camera screen asks for the system camera as soon as it starts. That intent is taken
		// off the queue so that nothing else starts it.
		Intent capture = shadowOf(AppHost.application()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writing the picture at EXTRA_OUTPUT plays the camera app, which then answers with no
		// data because the photo is already in place.
		picture(new File(output.getPath()), w, h);
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
		// The camera screen must finish on this result. Its own result code and intent are then
		// relayed to the opener unchanged.
		assertTrue(camera.isFinishing());
		shadowOf(screen).receiveResult(open, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
	}

	private static int gridCount(Activity screen, int grid) {
		AdapterView<?> view = (AdapterView<?>) screen.findViewById(grid);
		// The count is 0 while the grid has no adapter yet.
		return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
	}

	/** Picks year-month-day (month 1..12) in the screen's date dialog. */
	private static void pickDate(Activity screen, int layout, int year, int month, int day) {
		screen.findViewById(layout).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 3 goes in as 2.
		dialog.updateDate(year, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Adds a case on the list's add screen with a photo from the gallery (and one from the camera screen); back on the list, reloaded. */
	private static void addCase(Activity list, String disease, String description, boolean camera) throws Exception {
		list.findViewById(R.id.base_title_icon).performClick();
		// Peeked, not taken, so that nextScreen still starts it and the same intent can later
		// carry the result back to the list.
		Intent open = shadowOf(AppHost.application()).peekNextStartedActivity();
		Activity add = AppHost.nextScreen();
		assertEquals(CaseAddActivity.class, add.getClass());
		AppHost.type(add, R.id.hospital, "协和医院");
		AppHost.type(add, R.id.department, "心内科");
		AppHost.type(add, R.id.diseaseName, disease);
		AppHost.type(add, R.id.diseaseDesc, description);
		pickDate(add, R.id.dialogDate, 2025, 3, 5);
		assertEquals("2025-03-05", text(add.getWindow().getDecorView(), R.id.dateText));
		// A 40 by 30 gallery picture; its width later tells it apart from the 60 by 20 camera
		// picture.
		fromGallery(add, R.id.buttonUpload, picture(new File(add.getCacheDir(), "gallery.png"), 40, 30));
		assertTrue(AppHost.runUntil(() -> gridCount(add, R.id.caseImageGrid) == 1, 10000));
		if (camera) {
			fromCamera(add, R.id.buttonUpload, 60, 20);
			assertTrue(AppHost.runUntil(() -> gridCount(add, R.id.caseImageGrid) == 2, 10000));
		}
		int before = rows(list).getCount() - 2;
		add.findViewById(R.id.actionbar_save).performClick();
		assertTrue(AppHost.runUntil(add::isFinishing, 10000));
		// The add screen finishes with result code 3. The list is handed that code so it reloads,
		// and the wait is for one case more than before.
		assertEquals(3, shadowOf(add).getResultCode());
		shadowOf(list).receiveResult(open, 3, null);
		loaded(list, before + 1);
	}

	/** Taps the list's row (1 = the first case); the screen it opens. */
	private static Activity tapRow(Activity list, int position) throws Exception {
		// Position 0 is the header, so 1 is the first case. An item click that starts nothing,
		// such as a refused case, returns null.
		rows(list).performItemClick(null, position, position);
		return AppHost.hasNext() ? AppHost.next() : null;
	}

	private static View rowView(Activity list, int position) throws Exception {
		// About 400 ms of app time lets the list lay out its rows first. getChildAt counts only
		// attached rows, so position 1 with first visible position 0 is child 1.
		AppHost.runUntil(() -> false, 300);
		ListView rows = rows(list);
		return rows.getChildAt(position - rows.getFirstVisiblePosition());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String openId(String mobile) throws Exception {
		// The openId the server stored for that mobile's account.
		return AppHost.server().accounts.byMobile(mobile).openId;
	}

	@Test
	public void addACaseWithAGalleryAndACameraPhoto() throws Exception {
		Activity list = caseList("13710100001");
		addCase(list, "高血压", "头晕三天", true);
		View row = rowView(list, 1);
		assertEquals("高血压", text(row, R.id.tv_item_cl_disease));
		assertEquals("协和医院", text(row, R.id.tv_item_cl_hos));
		assertEquals("2025-03-05", text(row, R.id.tv_item_cl_time));
		ImageView thumbnail = (ImageView) row.findViewById(R.id.iv_item_cl_icon);
		// Width 40 is the gallery picture's width, so the row's thumbnail is the case's first
		// photo.
		assertTrue(AppHost.runUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 40, 10000));
	}

	@Test
	public void theCameraScreenMadeAnewWhileThePhotoIsTakenStillAnswersIt() throws Exception {
		// There is no opener here: the camera screen is built alone, and its capture request is
		// read off the queue before the recreate.
		Robolectric.setupContentProvider(AppHost.MediaScanner.class, MediaStore.AUTHORITY);
		ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class).setup();
		Intent capture = shadowOf(AppHost.application()).getNextStartedActivity();
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// the phone turns while the camera app is open: Android makes the camera screen anew
		camera.recreate();
		picture(new File(output.getPath()), 40, 30);
		// The result goes to the new instance with request code 0. The assertions check that this
		// instance still knows the output Uri created before the recreate.
		shadowOf(camera.get()).callOnActivityResult(0, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(camera.get()).getResultCode());
		assertEquals(output, shadowOf(camera.get()).getResultIntent().getData());
	}

	@Test
	public void aMissingFieldShowsItsTip() throws Exception {
		Activity list = caseList("13710100002");
		list.findViewById(R.id.base_title_icon).performClick();
		Activity add = AppHost.nextScreen();
		// There are five tips but four fields. Each save shows the tip of the first empty field,
		// that field is then filled, and the date, which is never picked, gives the last tip.
		String[] tips = {"医院名称不能为空", "科室名称不能为空", "疾病名称不能为空", "疾病描述不能为空", "诊断日期不能为空"};
		int[] fields = {R.id.hospital, R.id.department, R.id.diseaseName, R.id.diseaseDesc};
		for (int i = 0; i < tips.length; i++) {
			add.findViewById(R.id.actionbar_save).performClick();
			assertTrue(toast(tips[i]));
			if (i < fields.length) {
				AppHost.type(add, fields[i], "内容");
			}
		}
		assertFalse(add.isFinishing());
	}

	@Test
	public void editTextAndDateAndAddAPhoto() throws Exception {
		Activity list = caseList("13710100003");
		addCase(list, "胃炎", "胃痛", false);
		Activity edit = tapRow(list, 1);
		assertEquals(CaseUpdateActivity.class, edit.getClass());
		assertTrue(AppHost.runUntil(() -> gridCount(edit, R.id.gridview_image) == 1, 10000));
		View form = edit.getWindow().getDecorView();
		assertEquals("胃炎", text(form, R.id.addcase_edit_diseasename));
		assertEquals("2025-03-05", text(form, R.id.addcase_text_visittime));

		AppHost.type(edit, R.id.addcase_edit_diseasename, "慢性胃炎");
		AppHost.type(edit, R.id.addcase_edit_medication, "奥美拉唑");
		pickDate(edit, R.id.addcase_layout_visittime, 2025, 11, 20);
		assertEquals("2025-11-20", text(form, R.id.addcase_text_visittime));
		fromGallery(edit, R.id.addcase_add_image, picture(new File(edit.getCacheDir(), "more.png"), 50, 50));
		assertTrue(AppHost.runUntil(() -> gridCount(edit, R.id.gridview_image) == 2, 10000));

		edit.findViewById(R.id.addcase_submit).performClick();
		assertTrue(AppHost.runUntil(edit::isFinishing, 10000));
		assertTrue(toast("修改病例病例成功"));
		// The list's own record of the intent it started for a result is used to hand back code 3,
		// since AppHost.next already took the application's copy.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, 3, null);
		loaded(list, 1);
		// The list reloads from the server, so the new disease name shows once that reload has
		// landed.
		assertTrue(AppHost.runUntil(() -> "慢性胃炎".equals(text(rowView(list, 1), R.id.tv_item_cl_disease)), 10000));
		assertEquals("2025-11-20", text(rowView(list, 1), R.id.tv_item_cl_time));

		Activity again = tapRow(list, 1);
		// Opening the case again loads it from the server; both photos and the medication showing
		// means the edit was stored.
		assertTrue(AppHost.runUntil(() -> gridCount(again, R.id.gridview_image) == 2, 10000));
		assertEquals("奥美拉唑", text(again.getWindow().getDecorView(), R.id.addcase_edit_medication));
	}

	@Test
	public void deleteAPhotoOfACase() throws Exception {
		Activity list = caseList("13710100004");
		addCase(list, "骨折", "左臂", false);
		Activity edit = tapRow(list, 1);
		assertTrue(AppHost.runUntil(() -> gridCount(edit, R.id.gridview_image) == 1, 10000));
		fromCamera(edit, R.id.addcase_add_image, 30, 30);
		assertTrue(AppHost.runUntil(() -> gridCount(edit, R.id.gridview_image) == 2, 10000));

		// Lets the grid lay out its cells before the first cell is reached through getChildAt.
		AppHost.runUntil(() -> false, 300);
		GridView grid = (GridView) edit.findViewById(R.id.gridview_image);
		grid.getChildAt(0).findViewById(R.id.item_grida_image).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("删除图片"));
		// Confirming the dialog deletes the first photo, leaving one in the grid. Reopening the
		// case then shows that the server agrees.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.runUntil(() -> toast("删除成功"), 10000));
		assertEquals(1, gridCount(edit, R.id.gridview_image));

		Activity again = tapRow(list, 1);
		assertTrue(AppHost.runUntil(() -> gridCount(again, R.id.gridview_image) == 1, 10000));
	}

	/** The read-only view of the list's first case; nothing in the app opens it, so it is started as its extras say. */
	private static Activity readOnly(String mobile, Activity list) throws Exception {
		Activity edit = tapRow(list, 1);
		// Waiting for a photo makes sure the case has loaded with its images before its id is
		// read.
		assertTrue(AppHost.runUntil(() -> gridCount(edit, R.id.gridview_image) > 0, 10000));
		// The case id is the ID extra of the intent the list used to open the edit screen.
		String caseId = shadowOf(list).getNextStartedActivityForResult().intent.getStringExtra("ID");
		edit.finish();
		return AppHost.start(new Intent(AppHost.application(), PatientCaseDetailActivity.class)
				.putExtra("caseId", caseId).putExtra("patientId", openId(mobile)));
	}

	@Test
	public void readOnlyViewShowsTheCase() throws Exception {
		Activity list = caseList("13710100005");
		addCase(list, "哮喘", "夜间咳嗽", false);
		Activity detail = readOnly("13710100005", list);
		View root = detail.getWindow().getDecorView();
		assertTrue(AppHost.runUntil(() -> "哮喘".equals(text(root, R.id.tv_patient_case_detail_disease_name)), 10000));
		assertEquals("协和医院", text(root, R.id.tv_patient_case_detail_hospital_name));
		assertEquals("心内科", text(root, R.id.tv_patient_case_detail_department_name));
		assertEquals("夜间咳嗽", text(root, R.id.tv_patient_case_detail_description));
		assertEquals("2025-03-05", text(root, R.id.tv_patient_case_detail_visit_time));
		ImageView first = (ImageView) root.findViewById(R.id.iv_patient_case_detail_first);
		assertTrue(AppHost.runUntil(() -> first.getDrawable() instanceof BitmapDrawable, 10000));
		// The case has one photo, so the second image slot is gone.
		assertEquals(View.GONE, root.findViewById(R.id.iv_patient_case_detail_second).getVisibility());

		// Started without patientId, the view shows its missing-extras tip instead of the case.
		AppHost.start(new Intent(AppHost.application(), PatientCaseDetailActivity.class).putExtra("caseId", "1"));
		assertTrue(toast("patientId或caseId为空"));
	}

	@Test
	public void galleryOpensAPhotoAndADoubleTapZoomsIt() throws Exception {
		Activity list = caseList("13710100006");
		addCase(list, "肺炎", "发热", false);
		Activity detail = readOnly("13710100006", list);
		ImageView first = (ImageView) detail.findViewById(R.id.iv_patient_case_detail_first);
		assertTrue(AppHost.runUntil(() -> first.getDrawable() instanceof BitmapDrawable, 10000));
		first.performClick();
		Activity gallery = AppHost.nextScreen();
		assertEquals(CaseImageListActivity.class, gallery.getClass());
		GridView grid = (GridView) gallery.findViewById(R.id.imageGrid);
		assertEquals(1, grid.getCount());
		grid.performItemClick(null, 0, 0);
		Activity zoom = AppHost.nextScreen();
		assertEquals(ZoomImageDetail.class, zoom.getClass());
		ViewPager pager = (ViewPager) zoom.findViewById(R.id.pager_image);
		assertEquals(0, pager.getCurrentItem());
		// Lets the pager create and lay out its first page before getChildAt reaches it.
		AppHost.runUntil(() -> false, 300);
		PhotoView photo = (PhotoView) pager.getChildAt(0);
		assertTrue(AppHost.runUntil(() -> photo.getDrawable() instanceof BitmapDrawable, 10000));
		float before = scale(photo);
		tap(photo, photo.getWidth() / 2f, photo.getHeight() / 2f, 0);
		// Two taps 150 ms apart at the centre make a double tap, which must double the image
		// matrix's x scale.
		tap(photo, photo.getWidth() / 2f, photo.getHeight() / 2f, 150);
		assertEquals(2 * before, scale(photo), 0.01);
	}

	@Test
	public void chooseACompleteCaseForMdtAndBeRefusedAnIncompleteOne() throws Exception {
		HomeActivity home = (HomeActivity) AppHost.signedIn("13710100007", "case123");
		Activity list = caseList(home);
		addCase(list, "冠心病", "胸闷", false);
		// A case recorded directly on the server, with only hospital, disease and date, gives the
		// account an incomplete case alongside the complete one.
		AppHost.server().medical.recorded("13710100007", "人民医院", "肾结石", "2025-01-02");
		list.finish();
		home.switchTab(2);
		idle();
		home.findViewById(R.id.rl_mdt_serve).performClick();
		Activity mdt = AppHost.nextScreen();
		assertEquals(MDTServeActivity.class, mdt.getClass());
		mdt.findViewById(R.id.case_layout).performClick();
		// Peeked so that the result can later be handed to the MDT screen together with this same
		// intent.
		Intent open = shadowOf(AppHost.application()).peekNextStartedActivity();
		Activity choose = loaded(AppHost.nextScreen(), 2);
		assertEquals("肾结石", text(rowView(choose, 1), R.id.tv_item_cl_disease));

		tapRow(choose, 1);
		// The incomplete case is refused with a tip and the chooser stays open. The complete case
		// closes the chooser with code 600 and its data.
		assertTrue(toast("病例不完整，请先完善病例"));
		assertFalse(choose.isFinishing());
		tapRow(choose, 2);
		assertTrue(choose.isFinishing());
		assertEquals(600, shadowOf(choose).getResultCode());
		shadowOf(mdt).receiveResult(open, 600, shadowOf(choose).getResultIntent());
		assertEquals("冠心病", text(mdt.getWindow().getDecorView(), R.id.case_text));
	}

	/** The cell of the calendar page for day, counted from the page's first cell; the page must show day's month. */
	private static void tapDay(CalendarPageView page, Calendar first, Calendar day) {
		// Counts the days between the page's first cell and day, rounded so that a daylight-saving
		// hour does not cut a day off.
		int cell = (int) Math.round((day.getTimeInMillis() - first.getTimeInMillis()) / 86400000.0);
		// The page has 7 columns and 6 rows, and the tap hits the centre of the cell. A day ten
		// days after the first cell is cell 10, which is column 3, row 1, so x = 3.5 × width / 7
		// and y = 1.5 × height / 6.
		float x = (cell % 7 + 0.5f) * page.getWidth() / 7;
		float y = (cell / 7 + 0.5f) * page.getHeight() / 6;
		tap(page, x, y, 0);
	}

	/** The page of the pager's current item (the pager's scroll is not animated here). */
	private static CalendarPageView shownPage(Activity calendar) throws Exception {
		// The wait lets the pager settle. Page views are reused in turn, so with 3 page views item
		// 5 is shown on pages[2].
		AppHost.runUntil(() -> false, 300);
		ViewPager pager = (ViewPager) calendar.findViewById(R.id.calendarVP);
		View[] pages = ((CalendarViewAdapter<?>) pager.getAdapter()).getPageViews();
		return (CalendarPageView) pages[pager.getCurrentItem() % pages.length];
	}

	/** The Sunday on or before the 1st of day's month plus months: the first cell of that month's page. */
	private static Calendar firstCell(Calendar day, int months) {
		Calendar first = Calendar.getInstance();
		first.clear();
		first.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 1);
		first.add(Calendar.MONTH, months);
		// SUNDAY is 1 and DAY_OF_WEEK runs from 1 to 7. A 1st that falls on a Saturday (7)
		// therefore moves back 6 days, and a 1st on a Sunday stays where it is.
		first.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - first.get(Calendar.DAY_OF_WEEK));
		return first;
	}

	@Test
	public void theAdmissionScreenTakesADateFromTheCalendarAndACaseFromTheList() throws Exception {
		Activity list = caseList("13710100008");
		addCase(list, "阑尾炎", "腹痛", false);
		// The admission application begins at EnterHosiApplyActivity, which nothing in the app opens;
		// its last screen is started as ApplyShowActivity starts it.
		Activity apply = AppHost.start(new Intent(AppHost.application(), EnterHosiApplySelectActivity.class)
				.putExtra("msg", "$张三$男$1980-01-01$$$$13710100008$阑尾炎$$李医生$2025-03-05"));
		apply.findViewById(R.id.enterhosi_hosiapply_date_layout).performClick();
		// Peeked before nextScreen takes it, so the calendar's result can be returned with this
		// intent later.
		Intent open = shadowOf(AppHost.application()).peekNextStartedActivity();
		Activity calendar = AppHost.nextScreen();
		assertEquals(DateSelectActivity.class, calendar.getClass());
		SimpleDateFormat days = new SimpleDateFormat("yyyy-MM-dd");
		Calendar zero = Calendar.getInstance();
		// Formatting and parsing back drops the time of day, leaving today at midnight.
		zero.setTime(days.parse(days.format(zero.getTime())));
		assertEquals(new SimpleDateFormat("yyyy年 M月").format(zero.getTime()), text(calendar.getWindow().getDecorView(), R.id.monthTitle));

		tapDay(shownPage(calendar), firstCell(zero, 0), zero);
		assertTrue(toast("请选择有效时间"));
		// Cleared so that the next check sees a new toast rather than this earlier one with the
		// same text.
		ShadowToast.reset();
		calendar.findViewById(R.id.next).performClick();
		Calendar far = firstCell(zero, 1);
		// Cell 41 is the last of the 42 cells on next month's page.
		far.add(Calendar.DAY_OF_MONTH, 41);
		tapDay(shownPage(calendar), firstCell(zero, 1), far);
		assertTrue(toast("请选择有效时间"));
		calendar.findViewById(R.id.prev).performClick();
		Calendar tomorrow = (Calendar) zero.clone();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// Tomorrow on the current page is accepted: the calendar finishes with code 200, which is
		// relayed to the application screen.
		tapDay(shownPage(calendar), firstCell(zero, 0), tomorrow);
		assertTrue(calendar.isFinishing());
		assertEquals(200, shadowOf(calendar).getResultCode());
		shadowOf(apply).receiveResult(open, 200, shadowOf(calendar).getResultIntent());
		assertEquals(days.format(tomorrow.getTime()), text(apply.getWindow().getDecorView(), R.id.enterhosi_hosiapply_date_text));

		apply.findViewById(R.id.enterhosi_hosiapply_disease_layout).performClick();
		open = shadowOf(AppHost.application()).peekNextStartedActivity();
		// The chooser lists the account's one case; picking that case ends the chooser with code
		// 200.
		Activity choose = loaded(AppHost.nextScreen(), 1);
		tapRow(choose, 1);
		assertEquals(200, shadowOf(choose).getResultCode());
		shadowOf(apply).receiveResult(open, 200, shadowOf(choose).getResultIntent());
		assertEquals("阑尾炎", text(apply.getWindow().getDecorView(), R.id.enterhosi_hosiapply_disease_text));
	}

	private static float scale(ImageView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		// MSCALE_X of the image matrix is the horizontal scale at which the view draws its
		// picture.
		return values[Matrix.MSCALE_X];
	}

	/** A finger down and up at x, y of the view, after ms from now. */
	private static void tap(View view, float x, float y, long after) {
		// Both events share the down time t, which lies the given number of ms in the future, and
		// the finger lifts 50 ms after touching.
		long t = SystemClock.uptimeMillis() + after;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
