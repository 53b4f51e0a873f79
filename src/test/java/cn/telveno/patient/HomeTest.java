/*
 * Robolectric tests that drive the patient app's home screen through AppHost, which signs accounts
 * in against the server AppHost.server() exposes and hands back each screen the app starts. Every
 * test uses its own mobile numbers, and end() tears the app down after each one, so no account or
 * screen carries over. Helpers find tab views through FragmentFactory, tap views, drain the main
 * looper and report the class of the next started screen. Waits that depend on a server reply use
 * AppHost.runUntil with a 10000 ms limit.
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
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.telveno.patient.activity.BarCodeActivity;
import cn.telveno.patient.activity.CaseListActivity;
import cn.telveno.patient.activity.ContactDoctorGroupListActivity;
import cn.telveno.patient.activity.FeedbackActivity;
import cn.telveno.patient.activity.FriendAuditActivity;
import cn.telveno.patient.activity.GreenChannelActivity;
import cn.telveno.patient.activity.HomeActivity;
import cn.telveno.patient.activity.HomeConnectionListener;
import cn.telveno.patient.activity.ImprovePersonaInformationActivity;
import cn.telveno.patient.activity.JKYTeamActivity;
import cn.telveno.patient.activity.LoginActivity;
import cn.telveno.patient.activity.MDTServeActivity;
import cn.telveno.patient.activity.MyApplyActivity;
import cn.telveno.patient.activity.MyHospitalizedActivity;
import cn.telveno.patient.activity.MyTransferActivity;
import cn.telveno.patient.activity.OnlineContactActivity;
import cn.telveno.patient.activity.PurchaseService;
import cn.telveno.patient.activity.SettingActivity;
import cn.telveno.patient.activity.UseNotebookActivity;
import cn.telveno.patient.contact.ContactDao;
import cn.telveno.patient.fragment.FragmentFactory;
import cn.telveno.patient.service.TelvenoService;
import cn.telveno.patient.utils.AppUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import stub.server.Accounts;

/** The home screen: tabs, conversations, the "me" tab, avatar, pushes, contact sync, conflicts. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Runs after every test so the next one starts with no app, screens or sign-in left over.
	 */
	@After
	public void end() {
		AppHost.end();
	}

	/**
	 * Every home-screen test signs in with the same password; only the mobile number tells
	 * accounts apart, which is why each test passes its own.
	 */
	private static HomeActivity home(String mobile) throws Exception {
		return (HomeActivity) AppHost.signedIn(mobile, "home123");
	}

	/**
	 * Runs every task queued on the main looper; clicks and broadcasts post work there, so a check
	 * made before this would see the screen before that work ran.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the bottom grid's tab. */
	private static void tap(HomeActivity home, int tab) {
		GridView grid = (GridView) home.findViewById(R.id.home_grid);
		// The tab index is passed as both position and id, so the grid's listener sees the same
		// number whichever it reads.
		grid.performItemClick(grid.getChildAt(tab), tab, tab);
		// The fragment switch is posted, so the looper is drained before the caller checks which
		// tab is shown.
		idle();
	}

	private static View tab(int index) {
		// Fragments come from FragmentFactory by index, so a tab's view can be read even while it
		// is hidden; index 5 is the one home_title_patient brings up from tab 1.
		return FragmentFactory.getFragment(index).getView();
	}

	private static Class<?> opened() throws Exception {
		// The class of the next screen AppHost records as started; callers compare it with the
		// screen a tap should open.
		return AppHost.nextScreen().getClass();
	}

	private static Class<?> click(View root, int id) throws Exception {
		// Taps the view and returns the class of the screen that tap started.
		root.findViewById(id).performClick();
		return opened();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * True only when the badge is visible and its text is exactly count, e.g. "1" after one push;
	 * a hidden badge with the right text still fails.
	 */
	private static boolean shown(View root, int id, String count) {
		View badge = root.findViewById(id);
		return badge.getVisibility() == View.VISIBLE && count.equals(((TextView) badge).getText().toString());
	}

	@Test
	public void homeOpensOnTheConversationsWithTheirTwoFixedRows() throws Exception {
		// The conversations list holds two fixed rows, at positions 1 and 2, before any stored
		// conversation.
		HomeActivity home = home("13910000001");
		ListView list = (ListView) tab(0).findViewById(R.id.listview_home);
		assertTrue(tab(0).isShown());
		List<String> texts = AppHost.texts(list);
		assertTrue(texts.containsAll(Arrays.asList("使用手册", "青禾团队")));

		// Position 1 is the guide row: its page must be the tutorial under the server's base URL,
		// and fetching it must answer 200.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Activity guide = AppHost.nextScreen();
		assertEquals(UseNotebookActivity.class, guide.getClass());
		String page = shadowOf((WebView) guide.findViewById(R.id.webView_useNotebook)).getLastLoadedUrl();
		assertEquals(AppHost.server().baseUrl() + "html/patient_tutorial.html", page);
		assertEquals(200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals(JKYTeamActivity.class, opened());
	}

	@Test
	public void aStoredConversationShowsItsLastMessageAndIsDeleted() throws Exception {
		home("13910000002");
		// A received text message from d1001 is written straight into the chat store, then the app
		// is launched again so the new home screen loads it as a conversation.
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		message.setFrom("d1001");
		message.setTo(EMChatManager.getInstance().getCurrentUser());
		message.addBody(new TextMessageBody("明天上午复诊"));
		EMChatManager.getInstance().saveMessage(message);
		AppHost.launch();
		HomeActivity home = (HomeActivity) AppHost.nextScreen();
		ListView list = (ListView) tab(0).findViewById(R.id.listview_home);
		// The row appears once the sender's details come back from the server, so this waits up to
		// 10000 ms for the department text.
		assertTrue(AppHost.runUntil(() -> AppHost.texts(list).contains("肿瘤内科"), 10000));
		// Child 3 is the first row after the two fixed ones; one unread message shows as "1" both
		// on the row and on the home screen's message badge.
		View row = list.getChildAt(3);
		assertEquals("明天上午复诊", text(row, R.id.last_message_user));
		assertFalse(text(row, R.id.last_message_content).isEmpty());
		assertTrue(shown(row, R.id.unread_msg_number, "1"));
		assertTrue(shown(home.getWindow().getDecorView(), R.id.home_badge_message, "1"));

		// Long-pressing opens a menu whose first item deletes the conversation; afterwards the
		// chat store holds no conversations and the message badge hides.
		assertTrue(row.performLongClick());
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		menu.getListView().performItemClick(null, 0, 0);
		idle();
		assertFalse(AppHost.texts(list).contains("明天上午复诊"));
		assertTrue(EMChatManager.getInstance().getAllConversations().isEmpty());
		assertFalse(home.findViewById(R.id.home_badge_message).isShown());
	}

	@Test
	public void theTabsSwitchAndTheFindTabOpensItsEntries() throws Exception {
		HomeActivity home = home("13910000003");
		// Tab 1 and fragment 5, reached by its title button, replace each other: only one of them
		// is shown at a time.
		tap(home, 1);
		assertTrue(tab(1).isShown());
		assertFalse(tab(0).isShown());
		home.findViewById(R.id.home_title_patient).performClick();
		idle();
		assertTrue(tab(5).isShown());
		assertFalse(tab(1).isShown());
		// Showing tab 3 hides the contacts title in the header bar.
		tap(home, 3);
		assertTrue(tab(3).isShown());
		assertFalse(home.findViewById(R.id.home_contact_title).isShown());
		tap(home, 2);
		View find = tab(2);
		assertTrue(find.isShown());
		// Each entry of the find tab opens its screen; the two consult rows and the two consult
		// buttons all lead to OnlineContactActivity.
		assertEquals(OnlineContactActivity.class, click(find, R.id.rl_online_consult));
		assertEquals(OnlineContactActivity.class, click(find, R.id.rl_b_zixunphone));
		assertEquals(OnlineContactActivity.class, click(find, R.id.btn_online_consult));
		assertEquals(OnlineContactActivity.class, click(find, R.id.btn_b_zixunphone));
		assertEquals(PurchaseService.class, click(find, R.id.rl_purchase));
		assertEquals(GreenChannelActivity.class, click(find, R.id.rl_buy_punch));
		assertEquals(MDTServeActivity.class, click(find, R.id.rl_mdt_serve));
		// This account's profile is incomplete, so the scan entry opens the profile screen instead
		// and says so in a toast.
		assertEquals(ImprovePersonaInformationActivity.class, click(find, R.id.rl_scan));
		assertTrue("请完善个人信息".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theMeTabShowsTheStoredProfileAndOpensEachEntry() throws Exception {
		Activity login = AppHost.loginScreen();
		AppHost.register(login, "13910000004", "home123");
		// Profile fields set on the server account before logging in are what the me tab shows;
		// sex "0" shows as the female label.
		Accounts.Account account = AppHost.server().accounts.byMobile("13910000004");
		account.userName = "王芳";
		account.provinceName = "浙江";
		account.sex = "0";
		account.age = "45";
		HomeActivity home = (HomeActivity) AppHost.logIn(login, "13910000004", "home123");
		tap(home, 3);
		View me = tab(3);
		assertEquals(Arrays.asList("王芳", "浙江", "女", "45"), Arrays.asList(text(me, R.id.name_text),
				text(me, R.id.province_text), text(me, R.id.sex_text), text(me, R.id.age_text)));

		// Each entry of the me tab opens its screen; follow_button and apply_layout share a
		// target, as do hospital_button and hospital_layout.
		assertEquals(MyApplyActivity.class, click(me, R.id.apply_layout));
		assertEquals(MyApplyActivity.class, click(me, R.id.follow_button));
		assertEquals(MyHospitalizedActivity.class, click(me, R.id.hospital_button));
		assertEquals(CaseListActivity.class, click(me, R.id.case_layout));
		assertEquals(MyTransferActivity.class, click(me, R.id.transfer_layout));
		assertEquals(MyHospitalizedActivity.class, click(me, R.id.hospital_layout));
		assertEquals(FeedbackActivity.class, click(me, R.id.feedback_layout));
		assertEquals(SettingActivity.class, click(me, R.id.setting_layout));
		assertEquals(ImprovePersonaInformationActivity.class, click(me, R.id.personal_info_layout));
		// With an incomplete profile the QR code image opens the profile screen; once the "status"
		// pref is "0" it opens BarCodeActivity.
		assertEquals(ImprovePersonaInformationActivity.class, click(me, R.id.qr_code_image));
		assertEquals("请完善个人资料", ShadowToast.getTextOfLatestToast());
		AppUtils.putValue("status", "0");
		assertEquals(BarCodeActivity.class, click(me, R.id.qr_code_image));
		// Sharing starts a chooser that wraps a send intent; the send text carries the download
		// page link.
		me.findViewById(R.id.share_layout).performClick();
		Intent chooser = shadowOf(AppHost.application()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("download.html"));
	}

	@Test
	public void aNewAvatarFromTheCameraIsUploadedAndShown() throws Exception {
		// Registers the MediaScanner provider under the media store authority, so the app's media
		// store calls during the camera flow resolve.
		Robolectric.buildContentProvider(AppHost.MediaScanner.class).create(MediaStore.AUTHORITY);
		HomeActivity home = home("13910000005");
		tap(home, 3);
		ImageView avatar = (ImageView) tab(3).findViewById(R.id.avatar_image);
		// The avatar dialog's negative button takes the camera path: a screen that starts an image
		// capture intent naming an output file.
		avatar.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Activity camera = AppHost.nextScreen();
		Intent capture = shadowOf(camera).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// No camera app runs, so the test itself writes a 300x300 JPEG to the capture intent's
		// output path before answering RESULT_OK.
		Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF2E7D32);
		File shot = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(shot)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The capture result makes the camera screen finish; its result is then handed to home,
		// the screen that opened it.
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
		assertTrue(camera.isFinishing());
		shadowOf(home).receiveResult(camera.getIntent(), Activity.RESULT_OK, shadowOf(camera).getResultIntent());

		// Home answers with a crop request; the crop reply's "data" extra carries a 150x150
		// bitmap, which home uploads and shows.
		Intent crop = shadowOf(home).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createScaledBitmap(photo, 150, 150, false);
		shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertTrue(AppHost.runUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// The avatar shows that very bitmap, and the photo URL the server now holds for the
		// account must serve a non-empty body.
		assertEquals(cropped, ((BitmapDrawable) avatar.getDrawable()).getBitmap());
		String url = AppHost.server().accounts.byMobile("13910000005").photo;
		HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, get.getResponseCode());
		assertTrue(get.getContentLength() > 0);
	}

	@Test
	public void eachPushRaisesItsBadgeAndOpensItsScreen() throws Exception {
		HomeActivity home = home("13910000006");
		View bar = home.getWindow().getDecorView();
		// Each row is a push type, the home badge it raises and the screen that opening the push
		// leads to.
		Object[][] pushes = {{101, R.id.home_badge_self, MyApplyActivity.class},
				{102, R.id.home_badge_self, MyApplyActivity.class}, {201, R.id.home_badge_self, MyTransferActivity.class},
				{300, R.id.home_badge_contact, FriendAuditActivity.class},
				{301, R.id.home_badge_contact, FriendAuditActivity.class},
				{302, R.id.home_badge_contact, FriendAuditActivity.class},
				{401, R.id.home_badge_self, MyApplyActivity.class}, {402, R.id.home_badge_self, MyApplyActivity.class},
				{500, R.id.home_badge_self, MyHospitalizedActivity.class}};
		// For every type a received push shows "1" on its badge, and opening it starts its screen
		// and hides that badge again.
		for (Object[] push : pushes) {
			push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, push[0]);
			assertTrue("badge of " + push[0], shown(bar, (Integer) push[1], "1"));
			push(JPushInterface.ACTION_NOTIFICATION_OPENED, push[0]);
			assertEquals(push[2], opened());
			assertFalse("badge of " + push[0], bar.findViewById((Integer) push[1]).isShown());
		}

		// A received type 500 push also shows on the me tab's hospital badge once that tab is
		// built.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 500);
		tap(home, 3);
		assertTrue(shown(tab(3), R.id.badge_hospital, "1"));
		// a friend request while the contacts tab is built shows on its new-friends row
		tap(home, 1);
		home.findViewById(R.id.home_title_patient).performClick();
		idle();
		// Tab 1 and fragment 5 are both built before the push, so both new-friends counters show
		// "1".
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 301);
		assertTrue(shown(tab(1), R.id.tv_friend_num, "1"));
		assertTrue(shown(tab(5), R.id.friend_num, "1"));
	}

	@Test
	public void aPushOpenedWhileTheAppIsClosedStartsItAndLandsOnItsScreen() throws Exception {
		// Signs the account in once, then ends the app so the push below is opened with nothing
		// running.
		home("13910000007");
		AppHost.end();
		// Opening a push with no app running starts the splash screen, whose "isJpush" extra
		// carries the push type as a string; splash goes on to home, and home to that type's
		// screen.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, 201);
		Activity splash = AppHost.next();
		assertEquals("201", splash.getIntent().getStringExtra("isJpush"));
		assertEquals(HomeActivity.class, opened());
		assertEquals(MyTransferActivity.class, opened());
	}

	/**
	 * Sends one app-wide broadcast whose extra is the JSON the app reads the type from, e.g. type
	 * 201 gives {"type":"201"}; the looper is then drained so the receiver has run before the
	 * caller checks.
	 */
	private static void push(String action, Object type) {
		AppHost.application().sendBroadcast(new Intent(action)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"" + type + "\"}"));
		idle();
	}

	@Test
	public void theContactSyncFillsTheDatabaseAndTheContactsTab() throws Exception {
		// Two accounts: the one signing in, and a friend whose name must reach the patients list.
		Activity login = AppHost.loginScreen();
		AppHost.register(login, "13910000008", "home123");
		AppHost.register(login, "13910000009", "home123");
		Accounts accounts = AppHost.server().accounts;
		Accounts.Account me = accounts.byMobile("13910000008");
		Accounts.Account friend = accounts.byMobile("13910000009");
		friend.userName = "赵敏";
		// On the server this account gets two doctors and the friend, plus two group chats the
		// friend created, one shared with d1001 and one with this account only.
		AppHost.server().contacts.befriend(me.openId, "d1001");
		AppHost.server().contacts.befriend(me.openId, "d1002");
		AppHost.server().contacts.befriend(me.openId, friend.openId);
		AppHost.server().contacts.createGroupChat(friend, "肺癌交流群", Arrays.asList(me.easemobUserName, "d1001"));
		AppHost.server().contacts.createGroupChat(friend, "术后康复群", Arrays.asList(me.easemobUserName));
		HomeActivity home = (HomeActivity) AppHost.logIn(login, "13910000008", "home123");
		// The same token and openId the app sends; fgroup/add creates a friend group, and the id
		// from the reply's data is used to move d1002 into it.
		String auth = "accessToken=" + me.accessToken + "&openId=" + me.openId;
		String group = JsonParser.parseString(post("fgroup/add", auth + "&type=0&name=" + URLEncoder.encode("家庭医生", "UTF-8")))
				.getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
		post("my/friend/move", auth + "&friendId=d1002&groupId=" + group);

		tap(home, 1);
		// login and the contacts tab each started the sync service; Robolectric only records that
		Intent sync;
		// Each recorded start is run by hand: the service is created and given one command with
		// flags 0 and start id 1; the loop ends when no recorded start is left.
		while ((sync = shadowOf(AppHost.application()).getNextStartedService()) != null) {
			assertEquals(TelvenoService.class.getName(), sync.getComponent().getClassName());
			Robolectric.buildService(TelvenoService.class, sync).create().startCommand(0, 1);
		}
		ContactDao db = new ContactDao(home);
		// After the sync the database holds one patient friend, two doctors and both group chats
		// for this account.
		assertTrue(AppHost.runUntil(() -> db.getPatientsByPhone("13910000008").size() == 1, 10000));
		assertEquals(2, db.getDoctorsByPhone("13910000008").size());
		assertTrue(AppHost.runUntil(() -> db.getGroupChats(0).size() == 2, 10000));

		// Tab 1 lists the default doctor group and the group made above.
		assertTrue(AppHost.runUntil(() -> AppHost.texts(tab(1)).containsAll(Arrays.asList("我的医生", "家庭医生")), 10000));
		ExpandableListView doctors = (ExpandableListView) tab(1).findViewById(R.id.m_list);
		// each finished sync reloads the list, folded: a group is opened until its rows show
		assertTrue(AppHost.runUntil(() -> { doctors.expandGroup(0); return AppHost.texts(tab(1)).contains("李明"); }, 10000));
		// Opening group 1 shows its doctor, and the doctor of group 0 is no longer among the
		// texts.
		assertTrue(AppHost.runUntil(() -> { doctors.expandGroup(1); return AppHost.texts(tab(1)).contains("王芳"); }, 10000));
		assertFalse(AppHost.texts(tab(1)).contains("李明"));
		home.findViewById(R.id.home_title_patient).performClick();
		idle();
		// Fragment 5 lists patient friends; its group chat entry opens the list that must show
		// both group chats.
		assertTrue(AppHost.runUntil(() -> AppHost.texts(tab(5)).contains("我的患友"), 10000));
		ExpandableListView patients = (ExpandableListView) tab(5).findViewById(R.id.contact_loglist);
		assertTrue(AppHost.runUntil(() -> { patients.expandGroup(0); return AppHost.texts(tab(5)).contains("赵敏"); }, 10000));
		tab(5).findViewById(R.id.doctor_group).performClick();
		Activity chats = AppHost.nextScreen();
		assertEquals(ContactDoctorGroupListActivity.class, chats.getClass());
		assertTrue(AppHost.runUntil(() -> AppHost.texts(chats.getWindow().getDecorView())
				.containsAll(Arrays.asList("肺癌交流群", "术后康复群")), 10000));
	}

	/** A form posted to the backend stand-in, as the app posts it; the reply. */
	private static String post(String path, String form) throws Exception {
		// Writing the form as the request body makes HttpURLConnection send a POST; the reply is
		// decoded as UTF-8.
		HttpURLConnection post = (HttpURLConnection) new URL(AppHost.server().baseUrl() + path).openConnection();
		post.setDoOutput(true);
		post.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		return new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void aConnectionConflictOrARemovedAccountShowsItsDialogAndLeadsToLogin() throws Exception {
		Activity login = AppHost.loginScreen();
		AppHost.register(login, "13910000010", "home123");
		// Each row pairs a disconnect error code with the text its dialog must show.
		Object[][] cases = {{-1014, "同一账号已在其他设备登录"}, {-1023, "此用户已被移除"}};
		for (Object[] disconnect : cases) {
			// Logs in again each round from the current login screen; the second round uses the
			// login screen the first round's dialog led to, and the listener is then called
			// directly with the code.
			HomeActivity home = (HomeActivity) AppHost.logIn(login, "13910000010", "home123");
			// the chat service tells its connection listeners; its stand-in has no other device to do so
			new HomeConnectionListener(home).onDisconnected((Integer) disconnect[0]);
			idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains(disconnect[1]));
			// The dialog's positive button goes to the login screen and finishes home.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			login = AppHost.nextScreen();
			assertEquals(LoginActivity.class, login.getClass());
			assertTrue(home.isFinishing());
		}
	}
}
