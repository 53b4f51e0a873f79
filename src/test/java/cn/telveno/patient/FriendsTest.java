/*
 * Drives the app's friend and contact screens under Robolectric against the stub server that
 * AppHost.server() exposes. Each test seeds accounts, friend applications or friendships on that
 * server, logs in through the real login screen, then taps views and checks toasts, list contents
 * and the server's records. The private helpers chain together: account registers a user and
 * completes the profile, home logs in, tab and contacts switch tabs and wait for rows, and row,
 * click and AppHost.nextScreen move between screens. Replies arrive asynchronously, so every check
 * that depends on one waits through AppHost.runUntil; calls whose condition is always false act as
 * fixed pauses.
 */
package cn.telveno.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.telveno.patient.activity.AddFriendActivity;
import cn.telveno.patient.activity.AddFriendListActivity;
import cn.telveno.patient.activity.AssignActivity;
import cn.telveno.patient.activity.BarCodeActivity;
import cn.telveno.patient.activity.BarCodeAddFriendDetail;
import cn.telveno.patient.activity.CaptureActivity;
import cn.telveno.patient.activity.ChatActivity;
import cn.telveno.patient.activity.ContactGroupAddActivity;
import cn.telveno.patient.activity.ContactGroupManagerActivity;
import cn.telveno.patient.activity.ContactGroupUpdateActivity;
import cn.telveno.patient.activity.DoctorDetailActivity;
import cn.telveno.patient.activity.FriendAuditActivity;
import cn.telveno.patient.activity.HomeActivity;
import cn.telveno.patient.activity.PatientDetailActivity;
import cn.telveno.patient.contact.ContactDao;
import cn.telveno.patient.entity.DoctorDBInfo;
import cn.telveno.patient.entity.GroupList;
import cn.telveno.patient.entity.PatientDBInfo;
import cn.telveno.patient.entity.FriendRequest;
import cn.telveno.patient.fragment.FragmentFactory;
import cn.telveno.patient.service.TelvenoService;
import cn.telveno.patient.utils.AppUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.TextMessageBody;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.lang.reflect.Field;
import java.util.List;

import stub.server.Accounts;
import stub.server.ConsultationEndpoint;

/** Friends and contacts: search and requests, review, details, QR code, scan, contact groups, move a friend. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	/**
	 * One password for every account these tests register, so logIn can reuse it without keeping
	 * it per account.
	 */
	private static final String PWD = "friend1";

	@After
	public void end() {
		AppHost.end();
	}

	private static boolean toast(String text) {
		// Compares with the most recent toast only, so a check must run before a later toast
		// replaces it. equals is called on the expected text, so no toast yet gives false rather
		// than an exception.
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	/** Registers mobile on the login screen with a completed profile (name, sex, age, province). */
	private static Accounts.Account account(Activity login, String mobile, String name) throws Exception {
		AppHost.register(login, mobile, PWD);
		Accounts.Account a = AppHost.server().accounts.byMobile(mobile);
		// The profile is completed on the server's account record after registration, so the app
		// sees these values when it next fetches the user. The patient-detail test later expects
		// the sex, age and province values set here to appear on screen.
		a.userName = name;
		a.status = "0";
		a.sex = "1";
		a.age = "36";
		a.provinceName = "北京";
		return a;
	}

	/** A new account with a completed profile, logged in: the home screen. */
	private static HomeActivity home(String mobile, String name) throws Exception {
		Activity login = AppHost.loginScreen();
		account(login, mobile, name);
		// The cast relies on a user with a completed profile landing on HomeActivity straight
		// after login.
		return (HomeActivity) AppHost.logIn(login, mobile, PWD);
	}

	/** Runs the contact sync that login started. */
	private static void sync() {
		// Builds and starts TelvenoService by hand, because Robolectric only records a
		// startService call and does not run the service. startCommand(0, 1) delivers one start
		// with start id 1. Tests call this after login and before opening a contacts tab, so the
		// local contact store holds the friends seeded on the server.
		Robolectric.buildService(TelvenoService.class, new Intent(AppHost.application(), TelvenoService.class))
				.create().startCommand(0, 1);
	}

	/** Switches home to the tab of this FragmentFactory index. */
	private static void tab(HomeActivity home, int index) throws Exception {
		home.switchTab(index);
		// A condition that is never true turns this into a fixed 200 ms pause, which lets the tab
		// switch and its first loads settle.
		AppHost.runUntil(() -> false, 200);
	}

	/** The contacts tab (1 doctors, 5 patients) once its list shows rows. */
	private static ExpandableListView contacts(HomeActivity home, int index) throws Exception {
		tab(home, index);
		// Index 1 means the doctors tab and its m_list. Any other index looks up contact_loglist,
		// the patients tab's list.
		ExpandableListView list = (ExpandableListView) home.findViewById(index == 1 ? R.id.m_list : R.id.contact_loglist);
		// Waits for an adapter and at least one group row. The 300 ms pause after it lets layout
		// place the rows, so getChildAt can find them.
		assertTrue(AppHost.runUntil(() -> list.getExpandableListAdapter() != null && list.getCount() > 0, 10000));
		AppHost.runUntil(() -> false, 300);
		return list;
	}

	private static View row(ListView list, int position) throws Exception {
		AppHost.runUntil(() -> false, 200);
		// getChildAt counts only laid-out rows, so the adapter position is shifted by the first
		// visible one. For example, position 5 with first visible position 2 gives child 3. A row
		// scrolled off screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static Activity click(Activity screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		return AppHost.nextScreen();
	}

	/** Hands the finished screen's result to the screen that opened it, as Android does. */
	private static void returnTo(Activity opener, Activity screen) {
		assertTrue(screen.isFinishing());
		// Robolectric does not deliver a finished activity's result by itself. Here the screen's
		// result code and data go to the opener, with the screen's own intent as the request. The
		// isFinishing check first catches a screen that never called finish.
		shadowOf(opener).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** The search screen for doctors ("1") or patients ("2"): nothing in the app opens it, so it is started here. */
	private static Activity search(String isdoctor, String name) throws Exception {
		Activity find = AppHost.start(new Intent(AppHost.application(), AddFriendActivity.class).putExtra("isdoctor", isdoctor));
		AppHost.type(find, R.id.addfriend_searchInput2, name);
		Activity results = click(find, R.id.addfriend_searchButton);
		assertEquals(AddFriendListActivity.class, results.getClass());
		ListView list = (ListView) results.findViewById(R.id.addfriendList_listview);
		// The count includes the header at position 0, so this waits until at least two more items
		// have loaded.
		assertTrue(AppHost.runUntil(() -> list.getCount() > 2, 10000));
		return results;
	}

	/** Taps the add button of result row (the list's header comes first). */
	private static void add(Activity results, int position) throws Exception {
		// Adding 1 skips the header, and row then maps that adapter position to the visible child
		// that holds the add button.
		row((ListView) results.findViewById(R.id.addfriendList_listview), position + 1).findViewById(R.id.btn_add_doctor).performClick();
	}

	@Test
	public void searchDoctorsAndSendARequest() throws Exception {
		HomeActivity home = home("13900009001", "赵一");
		String me = AppHost.server().accounts.byMobile("13900009001").openId;

		Activity find = AppHost.start(new Intent(AppHost.application(), AddFriendActivity.class).putExtra("isdoctor", "1"));
		find.findViewById(R.id.addfriend_searchButton).performClick();
		// An empty input is refused on the spot with a toast, before any request is sent, so no
		// wait is needed.
		assertTrue(toast("查找内容不能为空"));

		Activity results = search("1", "李");
		assertTrue(AppHost.texts(results.getWindow().getDecorView()).containsAll(Arrays.asList("李明", "市第一人民医院")));
		add(results, 0);
		assertTrue(AppHost.runUntil(() -> toast("添加好友成功"), 10000));
		// A successful add finishes both the results screen and the old home. It then starts a
		// fresh HomeActivity with the ContactFragment extra set, so the user comes back on
		// contacts.
		assertTrue(results.isFinishing());
		assertTrue(home.isFinishing());
		Intent next = shadowOf(AppHost.application()).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("ContactFragment", false));
		// The new application is the only one on the server. It runs from this user's openId to
		// d1001, the doctor in the first row of this search.
		ConsultationEndpoint.FriendApply apply = AppHost.server().consultations.friendApplies.get(0);
		assertEquals(Arrays.asList(me, "d1001"), Arrays.asList(apply.fromOpenId, apply.toOpenId));

		// Already friends: the server answers code 3.
		AppHost.server().contacts.befriend(me, "d1002");
		// Only the first result row is tapped, so this relies on the search for this name listing
		// d1002, befriended just above, first.
		add(search("1", "王"), 0);
		assertTrue(AppHost.runUntil(() -> toast("你们已经是好友"), 10000));
	}

	@Test
	public void searchPatientsAndSendARequest() throws Exception {
		Activity login = AppHost.loginScreen();
		Accounts.Account other = account(login, "13900009011", "孙患友");
		account(login, "13900009012", "周二");
		// Both accounts are registered from the same login screen before logging in as the second,
		// so that the first can be found by the search.
		AppHost.logIn(login, "13900009012", PWD);

		Activity results = search("2", "孙患");
		assertTrue(AppHost.texts(results.getWindow().getDecorView()).contains("孙患友"));
		add(results, 0);
		assertTrue(AppHost.runUntil(() -> toast("添加好友成功"), 10000));
		assertTrue(results.isFinishing());
		ConsultationEndpoint.FriendApply apply = AppHost.server().consultations.friendApplies.get(0);
		assertEquals(other.openId, apply.toOpenId);
	}

	/** A waiting friend request from one account to another, as apply/friend/add keeps it. */
	private static void request(Accounts.Account from, Accounts.Account to) throws Exception {
		ConsultationEndpoint.FriendApply apply = new ConsultationEndpoint.FriendApply();
		apply.fromOpenId = from.openId;
		apply.toOpenId = to.openId;
		apply.type = "0";
		// The request is inserted at the head of the list, so requests made later come earlier.
		// Its status is left unset, and type "0" matches what the server stores for a new request.
		AppHost.server().consultations.friendApplies.add(0, apply);
	}

	@Test
	public void reviewRequestsRejectOneAndAcceptOne() throws Exception {
		Activity login = AppHost.loginScreen();
		Accounts.Account b = account(login, "13900009021", "吴三");
		Accounts.Account c = account(login, "13900009022", "郑四");
		Accounts.Account me = account(login, "13900009023", "冯五");
		request(b, me);
		request(c, me);
		HomeActivity home = (HomeActivity) AppHost.logIn(login, "13900009023", PWD);
		tab(home, 1);
		Activity audit = click(home, R.id.rl_friend_audit);
		assertEquals(FriendAuditActivity.class, audit.getClass());
		ListView list = (ListView) audit.findViewById(R.id.message_list_view);
		// The count includes two items that are not requests (names skips them because their item
		// is null), so 4 means both requests have loaded.
		assertTrue(AppHost.runUntil(() -> list.getCount() == 4, 10000));
		// Newest first: c's request was inserted after b's, so it leads.
		assertEquals(Arrays.asList("郑四", "吴三"), names(list));

		// Row 1 is the first request after the leading non-request item. Rejecting it removes it
		// from the list and marks its server record.
		row(list, 1).findViewById(R.id.reject_button).performClick();
		assertTrue(AppHost.runUntil(() -> toast("已拒绝"), 10000));
		assertEquals(Arrays.asList("吴三"), names(list));
		// Index 0 of the server list is c's application, now REJECTONLINE.
		assertEquals(ConsultationEndpoint.REJECTONLINE, AppHost.server().consultations.friendApplies.get(0).status);

		// After the rejection, b's request has moved up into row 1, so the same row now offers
		// accept for b.
		row(list, 1).findViewById(R.id.accept_button).performClick();
		assertTrue(AppHost.runUntil(() -> toast("添加成功"), 10000));
		assertTrue(audit.isFinishing());
		// Accepting finishes the review screen and shows the home fragment at index 0.
		assertTrue(FragmentFactory.getFragment(0).isVisible());
		// The accepted friend is stored in the local contact DAO under this user's mobile.
		List<PatientDBInfo> saved = new ContactDao(home).getPatientsByPhone("13900009023");
		assertEquals("吴三", saved.get(0).userName);
		EMConversation notice = EMChatManager.getInstance().getConversation(b.easemobUserName);
		// Accepting also sends a text chat message to b's chat account that names both users.
		assertEquals("冯五已添加吴三为好友", ((TextMessageBody) notice.getLastMessage().getBody()).getMessage());
		// b's application sits behind c's, at index 1 of the server list.
		assertEquals(ConsultationEndpoint.AGREEONLINE, AppHost.server().consultations.friendApplies.get(1).status);
	}

	@Test
	public void aWaitingRequestThatMovesOntoAnAnsweredRowShowsItsButtons() throws Exception {
		Activity login = AppHost.loginScreen();
		Accounts.Account b = account(login, "13900009024", "卫六");
		Accounts.Account c = account(login, "13900009025", "蒋七");
		Accounts.Account d = account(login, "13900009026", "沈八");
		Accounts.Account me = account(login, "13900009027", "韩九");
		request(b, me);
		request(c, me);
		// After b and c, index 0 is c's request, which is marked agreed here. d's request is then
		// inserted ahead of both, giving the order d (waiting), c (answered), b (waiting).
		AppHost.server().consultations.friendApplies.get(0).status = ConsultationEndpoint.AGREEONLINE;
		request(d, me);
		HomeActivity home = (HomeActivity) AppHost.logIn(login, "13900009027", PWD);
		tab(home, 1);
		ListView list = (ListView) click(home, R.id.rl_friend_audit).findViewById(R.id.message_list_view);
		// Three requests plus the two non-request items.
		assertTrue(AppHost.runUntil(() -> list.getCount() == 5, 10000));

		row(list, 1).findViewById(R.id.reject_button).performClick();
		assertTrue(AppHost.runUntil(() -> toast("已拒绝"), 10000));
		assertEquals(Arrays.asList("蒋七", "卫六"), names(list));
		// Row 2 now shows b's waiting request in the view that showed c's answered one. Its accept
		// button must be visible again, so each row's button visibility is set from that row's own
		// request.
		assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.accept_button).getVisibility());
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		// Collects the requester name of every request item in list order and skips positions
		// whose item is null.
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item != null) {
				names.add(((FriendRequest) item).getUserName());
			}
		}
		return names;
	}

	/** Taps the header of group in an expandable contact list, which opens it. */
	private static void expand(ExpandableListView list, int group) throws Exception {
		// getFlatListPosition turns the packed group position into a list position that counts
		// expanded children. The assertion makes sure the tap opened the group rather than closing
		// it.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
		list.performItemClick(row(list, flat), flat, 0);
		assertTrue(list.isGroupExpanded(group));
	}

	/** Taps child row of group in an expandable contact list; the screen it opens. */
	private static Activity openChild(ExpandableListView list, int group, int child) throws Exception {
		expand(list, group);
		// This is computed only after expanding, because a child has no flat position while its
		// group is closed.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(row(list, flat), flat, 0);
		return AppHost.nextScreen();
	}

	private static void assertChat(Activity chat, String userId, String userName, String friendType) {
		assertEquals(ChatActivity.class, chat.getClass());
		// All three extras are compared at once, so a failure shows every one of them. friendType
		// is "0" for the doctor and "1" for the patient in the test below.
		assertEquals(Arrays.asList(userId, userName, friendType), Arrays.asList(chat.getIntent().getStringExtra("userId"),
				chat.getIntent().getStringExtra("userName"), chat.getIntent().getStringExtra("friendType")));
	}

	@Test
	public void doctorAndPatientDetailsOpenAChat() throws Exception {
		Activity login = AppHost.loginScreen();
		Accounts.Account friend = account(login, "13900009031", "陈六");
		Accounts.Account me = account(login, "13900009032", "褚七");
		// d1003 comes from the stub server's own doctors, and friend is a patient registered here,
		// so the user has one contact of each kind.
		AppHost.server().contacts.befriend(me.openId, "d1003");
		AppHost.server().contacts.befriend(me.openId, friend.openId);
		HomeActivity home = (HomeActivity) AppHost.logIn(login, "13900009032", PWD);
		sync();

		Activity doctor = openChild(contacts(home, 1), 0, 0);
		assertEquals(DoctorDetailActivity.class, doctor.getClass());
		assertTrue(AppHost.runUntil(() -> AppHost.texts(doctor.getWindow().getDecorView()).contains("省肿瘤医院"), 10000));
		assertTrue(AppHost.texts(doctor.getWindow().getDecorView()).contains("陈刚"));
		// The doctor's chat is addressed by the doctor id itself, while the patient's chat below
		// goes to the patient's chat user name.
		assertChat(click(doctor, R.id.chat_button), "d1003", "陈刚", "0");

		Activity patient = openChild(contacts(home, 5), 0, 0);
		assertEquals(PatientDetailActivity.class, patient.getClass());
		assertTrue(AppHost.runUntil(() -> AppHost.texts(patient.getWindow().getDecorView()).contains("陈六"), 10000));
		assertTrue(AppHost.texts(patient.getWindow().getDecorView()).containsAll(Arrays.asList("男", "36", "北京")));
		assertChat(click(patient, R.id.bt_patient_detail_chat), friend.easemobUserName, "陈六", "1");
	}

	@Test
	public void myQrCodeIsADecodableImageOfMyCode() throws Exception {
		HomeActivity home = home("13900009041", "蒋九");
		tab(home, 3);
		Activity qr = click(home, R.id.qr_code_image);
		assertEquals(BarCodeActivity.class, qr.getClass());
		Bitmap image = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
		int[] pixels = new int[image.getWidth() * image.getHeight()];
		image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		// The bitmap's ARGB pixels go to ZXing's RGBLuminanceSource and are binarised. decode
		// throws NotFoundException when it finds no code, which fails the test.
		BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
		assertEquals(AppHost.server().accounts.byMobile("13900009041").barcode, new MultiFormatReader().decode(bits).getText());
	}

	/** A landscape 640x480 NV21 camera frame showing a QR code of text in its middle. */
	private static byte[] frame(String text) throws Exception {
		int w = 640;
		int h = 480;
		// NV21 holds a w*h luminance plane followed by a half-size interleaved chroma plane, so a
		// 640x480 frame takes 640*480*3/2 = 460800 bytes. Filling with 0xff makes the whole
		// luminance plane white.
		byte[] frame = new byte[w * h * 3 / 2];
		Arrays.fill(frame, (byte) 0xff);
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				if (code.get(x, y)) {
					// Only the luminance plane is written: each dark module becomes 0. The offsets
					// 170 and 90 centre the 300x300 code, since (640-300)/2 = 170 and (480-300)/2
					// = 90.
					frame[(y + 90) * w + x + 170] = 0;
				}
			}
		}
		return frame;
	}

	/** Shows the frame to the scanner's camera, as its preview delivers it. */
	private static void show(CaptureActivity capture, String text) throws Exception {
		// The Camera lives in the manager's private field named camera and is read by reflection
		// to reach its Robolectric shadow. invokePreviewCallback then hands the bytes to the
		// preview callback the scanner has registered, so one must already be set.
		Field field = capture.getCameraManager().getClass().getDeclaredField("camera");
		field.setAccessible(true);
		shadowOf((Camera) field.get(capture.getCameraManager())).invokePreviewCallback(frame(text));
	}

	@Test
	public void scanACodeShowsTheUserAndSendsARequest() throws Exception {
		Activity login = AppHost.loginScreen();
		Accounts.Account other = account(login, "13900009051", "沈十");
		account(login, "13900009052", "韩十一");
		HomeActivity home = (HomeActivity) AppHost.logIn(login, "13900009052", PWD);
		tab(home, 2);
		CaptureActivity capture = (CaptureActivity) click(home, R.id.rl_scan);
		// Robolectric creates no real surface, so surfaceCreated is called by hand with the
		// preview's holder before any frame is shown.
		capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.capture_preview)).getHolder());

		// A code without "=" holds no user id.
		show(capture, "hello");
		assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
		assertEquals("二维码无法识别", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The refusal dialog is answered before the next frame is shown.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// A real account barcode opens that user's card, and adding from it sends an application
		// and returns to home.
		show(capture, other.barcode);
		Activity card = AppHost.nextScreen();
		assertEquals(BarCodeAddFriendDetail.class, card.getClass());
		assertTrue(AppHost.texts(card.getWindow().getDecorView()).containsAll(Arrays.asList("沈十", "北京")));
		card.findViewById(R.id.friend_detail_add).performClick();
		assertTrue(AppHost.runUntil(() -> toast("添加好友成功,等待对方审核"), 10000));
		assertEquals(other.openId, AppHost.server().consultations.friendApplies.get(0).toOpenId);
		assertEquals(HomeActivity.class, AppHost.nextScreen().getClass());
	}

	/** Long-presses the header of group and taps the popup it shows: the group manager. */
	private static Activity groupManager(ExpandableListView list, int group) throws Exception {
		// A long press on a group header shows a popup window, and tapping its content view opens
		// the group manager.
		row(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group))).performLongClick();
		shadowOf(AppHost.application()).getLatestPopupWindow().getContentView().performClick();
		Activity manager = AppHost.nextScreen();
		assertEquals(ContactGroupManagerActivity.class, manager.getClass());
		return manager;
	}

	/** The names that the group manager's rows show. */
	private static List<String> groupNames(ListView list) {
		List<String> names = new ArrayList<String>();
		// Reads only laid-out children between the header and footer views, taking the first text
		// of each row, so rows scrolled off screen are missing.
		for (int i = list.getHeaderViewsCount(); i < list.getChildCount() - list.getFooterViewsCount(); i++) {
			names.add(AppHost.texts(list.getChildAt(i)).get(0));
		}
		return names;
	}

	@Test
	public void createRenameAndDeleteAContactGroup() throws Exception {
		HomeActivity home = home("13900009061", "杨十二");
		sync();
		ExpandableListView contacts = contacts(home, 5);
		Activity manager = groupManager(contacts, 0);
		ListView groups = (ListView) manager.findViewById(R.id.list_view);

		Activity add = click(manager, R.id.add_layout);
		assertEquals(ContactGroupAddActivity.class, add.getClass());
		add.findViewById(R.id.group_add_save_button).performClick();
		// An empty group name is refused at once, before any request.
		assertTrue(toast("分组名不能为空"));
		AppHost.type(add, R.id.group_add_name_edit, "病友群");
		add.findViewById(R.id.group_add_save_button).performClick();
		assertTrue(AppHost.runUntil(add::isFinishing, 10000));
		returnTo(manager, add);
		// The manager lists only the groups the user made, not group 0 of the contacts list. It
		// refreshes once the add screen's result is handed back.
		assertTrue(AppHost.runUntil(() -> groupNames(groups).equals(Arrays.asList("病友群")), 10000));

		// Position 1 is the first group after the manager list's header.
		groups.performItemClick(row(groups, 1), 1, 0);
		Activity rename = AppHost.nextScreen();
		assertEquals(ContactGroupUpdateActivity.class, rename.getClass());
		AppHost.type(rename, R.id.group_update_name_edit, "老病友");
		rename.findViewById(R.id.group_update_save_button).performClick();
		assertTrue(AppHost.runUntil(() -> toast("修改分组成功"), 10000));
		returnTo(manager, rename);
		assertTrue(AppHost.runUntil(() -> groupNames(groups).equals(Arrays.asList("老病友")), 10000));

		manager.findViewById(R.id.back_button).performClick();
		returnTo(home, manager);
		// The returned result makes contacts reload: group 0 stays in place and the renamed group
		// follows at index 1.
		assertTrue(AppHost.runUntil(() -> contacts.getExpandableListAdapter().getGroupCount() == 2, 10000));
		assertEquals("老病友", ((GroupList) contacts.getExpandableListAdapter().getGroup(1)).name);

		manager = groupManager(contacts, 1);
		ListView shown = (ListView) manager.findViewById(R.id.list_view);
		assertTrue(AppHost.runUntil(() -> groupNames(shown).equals(Arrays.asList("老病友")), 10000));
		// Without a stored open id the deletion stops at a toast and leaves no loading dialog open.
		String openId = AppUtils.getString("openId");
		// The stored openId is blanked now and restored afterwards. The deletion reads it when
		// confirmed, so the blank value has to be in place before the confirm tap.
		AppUtils.putValue("openId", "");
		row(shown, 1).findViewById(R.id.ib_contactlist_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.runUntil(() -> toast("openid为空"), 10000));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		AppUtils.putValue("openId", openId);
		row(shown, 1).findViewById(R.id.ib_contactlist_delete).performClick();
		// Each delete tap opens a new confirmation dialog, so the latest one is fetched again.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除分组", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.runUntil(() -> toast("删除分组成功"), 10000));
		assertTrue(AppHost.runUntil(() -> groupNames(shown).isEmpty(), 10000));
	}

	@Test
	public void moveAFriendToANewGroup() throws Exception {
		Activity login = AppHost.loginScreen();
		Accounts.Account me = account(login, "13900009071", "朱十三");
		// d1001 becomes the user's only doctor friend, so after sync it is the single child of
		// group 0.
		AppHost.server().contacts.befriend(me.openId, "d1001");
		HomeActivity home = (HomeActivity) AppHost.logIn(login, "13900009071", PWD);
		sync();
		ExpandableListView contacts = contacts(home, 1);
		expand(contacts, 0);
		// With group 0 expanded at flat position 0, its first child is at flat position 1. A long
		// press on that child opens the assign screen.
		row(contacts, 1).performLongClick();
		Activity assign = AppHost.nextScreen();
		assertEquals(AssignActivity.class, assign.getClass());
		assign.findViewById(R.id.assign_right).performClick();
		// Confirming with no group chosen is refused at once.
		assertTrue(toast("未选择指定分组"));

		// A group made from the assign screen is offered there at once.
		Activity add = click(assign, R.id.group_type);
		AppHost.type(add, R.id.group_add_name_edit, "复查医生");
		add.findViewById(R.id.group_add_save_button).performClick();
		assertTrue(AppHost.runUntil(add::isFinishing, 10000));
		returnTo(assign, add);
		RadioGroup choices = (RadioGroup) assign.findViewById(R.id.group_name);
		// One radio button means the new group is the user's only one.
		assertTrue(AppHost.runUntil(() -> choices.getChildCount() == 1, 10000));
		assertEquals("复查医生", ((RadioButton) choices.getChildAt(0)).getText().toString());
		((RadioButton) choices.getChildAt(0)).setChecked(true);
		assign.findViewById(R.id.assign_right).performClick();
		assertTrue(AppHost.runUntil(() -> toast("指定分组成功"), 10000));
		returnTo(home, assign);
		assertTrue(AppHost.runUntil(() -> contacts.getExpandableListAdapter().getGroupCount() == 2, 10000));
		// After the move, group 0 is empty and the new group at index 1 holds the moved doctor.
		assertEquals(0, contacts.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("李明", ((DoctorDBInfo) contacts.getExpandableListAdapter().getChild(1, 0)).userName);
	}

	/** Drags a finger over the list from y to y + dy, in steps. */
	private static void drag(ListView list, float y, float dy) throws Exception {
		AppHost.runUntil(() -> false, 200);
		float x = list.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves, 100 ms apart, each cover a further tenth of dy; for dy = -400 each step goes
		// 40 px further up. The up event follows at 1100 ms at the final point.
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y + dy, 0));
		AppHost.runUntil(() -> false, 300);
	}

	@Test
	public void requestsComeFifteenAPageAndRefreshStartsAgain() throws Exception {
		Activity login = AppHost.loginScreen();
		Accounts.Account me = account(login, "13900009081", "秦十四");
		Accounts.Account[] others = {account(login, "13900009082", "尤甲"), account(login, "13900009083", "许乙")};
		// 16 requests alternate between the two senders, one more than the first page of 15.
		for (int i = 0; i < 16; i++) {
			request(others[i % 2], me);
		}
		HomeActivity home = (HomeActivity) AppHost.logIn(login, "13900009081", PWD);
		tab(home, 5);
		// The patients tab has its own entry to the review screen, friend_audit, separate from the
		// doctors tab's rl_friend_audit.
		Activity audit = click(home, R.id.friend_audit);
		ListView list = (ListView) audit.findViewById(R.id.message_list_view);
		assertTrue(AppHost.runUntil(() -> names(list).size() == 15, 10000));

		// Each drag starts near the bottom and pulls up 80% of the height. Up to six are tried
		// because a drag may only scroll before the end is reached and the second page is asked
		// for.
		for (int i = 0; i < 6 && names(list).size() < 16; i++) {
			drag(list, list.getHeight() * 0.9f, -list.getHeight() * 0.8f);
			AppHost.runUntil(() -> names(list).size() == 16, 3000);
		}
		assertEquals(16, names(list).size());

		// Scrolls back to the top, with at most six drags, so the pull below starts from the first
		// row.
		for (int i = 0; i < 6 && list.getFirstVisiblePosition() > 0; i++) {
			drag(list, list.getHeight() * 0.1f, list.getHeight() * 0.8f);
		}
		// Pulled down from the top, the list starts again from the first page.
		drag(list, list.getHeight() * 0.1f, list.getHeight() * 0.5f);
		// Refresh replaces the 16 loaded requests with the first page of 15 instead of adding to
		// them.
		assertTrue(AppHost.runUntil(() -> names(list).size() == 15, 10000));
	}
}
