/*
 * Robolectric tests that drive the chat screens end to end against a stub server and the chat
 * library's local conversation store. contacts() gives each test a fresh account under its own
 * mobile number: it registers, befriends the doctor on the server, logs in, starts the background
 * service by hand and waits until the contacts list fills. chat() or groupChat() then walk the UI
 * to a ChatActivity. Tests act through views and check results both on screen, through list, rows
 * and lastRow, and in the stored conversation, through last and getMsgCount. Screens opened for a
 * result are finished by the app, and their results are handed back by hand with returnTo.
 */
package cn.telveno.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.telveno.patient.activity.BaiduMapActivity;
import cn.telveno.patient.activity.ChatActivity;
import cn.telveno.patient.activity.ChatMsgSttingActivity;
import cn.telveno.patient.activity.HomeActivity;
import cn.telveno.patient.activity.ShowBigImage;
import cn.telveno.patient.activity.ShowVideoActivity;
import cn.telveno.patient.inteface.VoicePlayClickListener;
import cn.telveno.patient.service.TelvenoService;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stub.server.Accounts;

/** Chat: messages of every kind, older messages, copy/delete, calls, blacklist, group chat. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatDevice.Places.class)
public class ChatTest {

	/**
	 * JUnit runs this after every test, failed or not, so the next test starts from a fresh
	 * AppHost.
	 */
	@After
	public void end() {
		AppHost.end();
	}

	/** Doctor d1001 (李明), a friend of every account here; his chat user name is his open id. */
	private static final String DOCTOR = "d1001";

	/**
	 * Set by contacts() and again after the relaunch in olderMessagesLoadByPullingDown; static so
	 * that the helpers and tests share it.
	 */
	private static HomeActivity home;

	/** Signed up with d1001 as friend (and groupChat, if any), logged in; the contacts tab after the sync. */
	private static void contacts(String mobile, String groupChat) throws Exception {
		Activity login = AppHost.loginScreen();
		AppHost.register(login, mobile, "chat123");
		Accounts.Account account = AppHost.server().accounts.byMobile(mobile);
		// Befriended on the server before login, so the contact sync that follows the login brings
		// the doctor in.
		AppHost.server().contacts.befriend(account.openId, DOCTOR);
		if (groupChat != null) {
			AppHost.server().contacts.createGroupChat(account, groupChat, Arrays.asList(DOCTOR));
		}
		home = (HomeActivity) AppHost.logIn(login, mobile, "chat123");
		// Tab 1 is the contacts tab, which holds the doctor list read below.
		home.switchTab(1);
		// The login only records the start request for the service, so the test builds the service
		// from that intent and runs create and startCommand itself (flags 0, start id 1).
		Robolectric.buildService(TelvenoService.class, shadowOf(AppHost.application()).getNextStartedService()).create()
				.startCommand(0, 1);
		ExpandableListView doctors = (ExpandableListView) home.findViewById(R.id.m_list);
		// Waits up to 10 s until group 0 has a child, that is, the doctor; a false result on
		// timeout fails the assert.
		assertTrue(AppHost.runUntil(() -> doctors.getExpandableListAdapter() != null
				&& doctors.getExpandableListAdapter().getChildrenCount(0) > 0, 10000));
	}

	/** From the start: contacts tab, the doctor, his detail, its chat button. */
	private static ChatActivity chat(String mobile) throws Exception {
		contacts(mobile, null);
		ExpandableListView doctors = (ExpandableListView) home.findViewById(R.id.m_list);
		// Expanding group 0 makes its children part of the list: the group header sits at flat
		// position 0 and the doctor at position 1.
		doctors.expandGroup(0);
		doctors.performItemClick(null, 1, doctors.getItemIdAtPosition(1));
		// The click opens the doctor's detail screen; its chat button opens the chat.
		AppHost.nextScreen().findViewById(R.id.chat_button).performClick();
		return (ChatActivity) AppHost.nextScreen();
	}

	/** From the start: contacts tab, its group chats, the only one. */
	private static ChatActivity groupChat(String mobile) throws Exception {
		contacts(mobile, "肿瘤会诊群");
		home.findViewById(R.id.rl_contact_group).performClick();
		ListView list = (ListView) AppHost.nextScreen().findViewById(R.id.group_list_view);
		// The group list loads asynchronously; the test waits until it holds exactly the one group
		// created in contacts().
		assertTrue(AppHost.runUntil(() -> list.getAdapter() != null && list.getCount() == 1, 5000));
		list.performItemClick(null, 0, 0);
		return (ChatActivity) AppHost.nextScreen();
	}

	private static EMConversation conversation() {
		// Single chats are stored under the partner's user name, so this finds only the doctor's
		// chat; the group test looks its conversation up by groupId instead.
		return EMChatManager.getInstance().getConversation(DOCTOR);
	}

	private static EMMessage last() {
		return conversation().getLastMessage();
	}

	/** The chat list, laid out tall enough to show every row. */
	private static ListView list(Activity chat) {
		ListView list = (ListView) chat.findViewById(R.id.list);
		// Width exactly 480 and height at most 8000 let the list lay out a child for every row;
		// without measure and layout it has no children, and rows and lastRow would see nothing.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 480, list.getMeasuredHeight());
		return list;
	}

	private static List<String> rows(Activity chat) {
		return AppHost.texts(list(chat));
	}

	private static View lastRow(Activity chat) {
		ListView list = list(chat);
		// Because every row is laid out from the top, the last child is the newest message.
		return list.getChildAt(list.getChildCount() - 1);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void send(Activity chat, String text) {
		AppHost.type(chat, R.id.et_sendmessage, text);
		// Sends without waiting for delivery; callers that need the server's answer poll the
		// message status.
		chat.findViewById(R.id.btn_send).performClick();
	}

	/** A message from the doctor arrives while another screen is on top; back on the chat. */
	private static void receive(Activity chat, EMMessage.Type type, MessageBody body) {
		// The message is saved straight into the local store, not sent through the network, so the
		// chat learns of it only when it reloads its list on resume.
		EMMessage in = EMMessage.createReceiveMessage(type);
		in.setFrom(DOCTOR);
		in.addBody(body);
		EMChatManager.getInstance().saveMessage(in);
		resume(chat);
	}

	/** Back on a screen after the one above it closed. */
	private static void resume(Activity screen) {
		// Pause then resume makes the screen run its resume refresh; idling the main looper
		// finishes the work it posts before the test asserts.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean toast(String text) {
		// Only the most recent toast is compared, so a later toast hides an earlier one; call this
		// right after the action that should show it.
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	/** Taps a button of the "+" panel; the intent of the screen that it asks for. */
	private static Intent attach(Activity chat, int button) {
		// The "+" panel is opened first because the buttons are inside it.
		chat.findViewById(R.id.btn_more).performClick();
		chat.findViewById(button).performClick();
		// Returns and consumes the recorded intent; the screen it names is not started, so tests
		// answer it or start it with AppHost.start.
		return shadowOf(chat).getNextStartedActivity();
	}

	/** Hands the finished screen's result to its opener, as Android does. */
	private static void returnTo(Activity opener, Activity screen) {
		// The screen must have called finish; receiveResult matches the result to the request
		// through the intent that started the screen.
		assertTrue(screen.isFinishing());
		shadowOf(opener).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** The picker of that button answers with the file. */
	private static void pick(Activity chat, int button, File file) {
		// The picker is never run: its intent is answered at once with the file's URI, as a
		// successful pick would be.
		shadowOf(chat).receiveResult(attach(chat, button), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	private static File file(String name, int size) throws Exception {
		File file = new File(AppHost.application().getCacheDir(), name);
		// setLength gives a file of an exact size without writing any content, which is enough for
		// size checks and for sending.
		RandomAccessFile out = new RandomAccessFile(file, "rw");
		out.setLength(size);
		out.close();
		return file;
	}

	@Test
	public void textFromADoctorIsStoredShownOnHomeAndItsRowReopensTheChat() throws Exception {
		ChatActivity chat = chat("13900007001");
		assertEquals("李明", text(chat, R.id.chat_title));
		AppHost.type(chat, R.id.et_sendmessage, "你好，李医生");
		chat.findViewById(R.id.btn_send).performClick();
		// A successful send clears the input box.
		assertEquals("", text(chat, R.id.et_sendmessage));
		assertTrue(rows(chat).contains("你好，李医生"));
		// Waits up to 3 s for the chat library to mark the message as delivered.
		assertTrue(AppHost.runUntil(() -> last().status == EMMessage.Status.SUCCESS, 3000));

		chat.findViewById(R.id.btn_back).performClick();
		assertTrue(chat.isFinishing());
		home.switchTab(0);
		resume(home);
		ListView conversations = (ListView) home.findViewById(R.id.listview_home);
		// Position 3 of the home list holds this conversation; getView builds the row off-screen
		// so that its texts can be read without a layout.
		View row = conversations.getAdapter().getView(3, null, conversations);
		assertTrue(AppHost.texts(row).containsAll(Arrays.asList("李明", "你好，李医生")));
		conversations.performItemClick(row, 3, 3);
		Activity again = AppHost.nextScreen();
		assertEquals("李明", text(again, R.id.chat_title));
		assertTrue(rows(again).contains("你好，李医生"));
	}

	@Test
	public void emojiPanelTypesAndDeletesEmojisAndSendsThemAsPictures() throws Exception {
		ChatActivity chat = chat("13900007002");
		chat.findViewById(R.id.iv_emoticons_normal).performClick();
		GridView grid = (GridView) chat.findViewById(R.id.expression_grid);
		// 36 cells: emoji cells plus, at position 35, the delete cell used below.
		assertEquals(36, grid.getAdapter().getCount());
		// Cell 1 and then cell 0 append their codes in click order, giving "[:D][):]".
		grid.performItemClick(null, 1, 1);
		grid.performItemClick(null, 0, 0);
		assertEquals("[:D][):]", text(chat, R.id.et_sendmessage));
		// The delete cell removes the last whole emoji code, "[):]", not a single character.
		grid.performItemClick(null, 35, 35);
		assertEquals("[:D]", text(chat, R.id.et_sendmessage));
		chat.findViewById(R.id.btn_send).performClick();
		assertEquals("[:D]", ((TextMessageBody) last().getBody()).getMessage());
		CharSequence shown = ((TextView) lastRow(chat).findViewById(R.id.tv_chatcontent)).getText();
		// The stored text keeps the code "[:D]", but the row shows it as exactly one ImageSpan,
		// which is a picture.
		assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length);
	}

	@Test
	public void pictureFromTheGalleryShowsItsThumbnailAndOpensBig() throws Exception {
		ChatActivity chat = chat("13900007003");
		// A file that does not exist gives a toast, and no message is stored.
		pick(chat, R.id.btn_picture, new File(chat.getCacheDir(), "none.png"));
		assertTrue(toast("找不到图片"));
		assertEquals(0, conversation().getMsgCount());

		File photo = new File(chat.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		// A real 200 x 120 PNG is written so that the app can decode it into a thumbnail.
		Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		pick(chat, R.id.btn_picture, photo);
		assertEquals(EMMessage.Type.IMAGE, last().getType());
		View image = lastRow(chat).findViewById(R.id.iv_sendPicture);
		// The thumbnail gets its click listener only once it has loaded, so the test waits before
		// tapping.
		assertTrue(AppHost.runUntil(() -> image.hasOnClickListeners(), 3000));
		image.performClick();
		assertEquals(ShowBigImage.class, AppHost.nextScreen().getClass());
	}

	private static void touch(View view, int action, int y) {
		// Down time 0, x fixed at 100, meta state 0; only the action and y vary between calls.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
	}

	@Test
	public void voiceNeedsAStorageCardAndASecondThenIsSentAndPlays() throws Exception {
		// The storage card is reported as removed before the chat opens, so the first press is
		// refused.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ChatActivity chat = chat("13900007004");
		chat.findViewById(R.id.btn_set_mode_voice).performClick();
		View speak = chat.findViewById(R.id.btn_press_to_speak);
		touch(speak, MotionEvent.ACTION_DOWN, 10);
		assertTrue(toast("发送语音需要存储卡"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		touch(speak, MotionEvent.ACTION_DOWN, 10);
		// Lets about 300 ms pass while held, which is under the one second a voice message needs.
		AppHost.runUntil(() -> false, 300);
		touch(speak, MotionEvent.ACTION_UP, 10);
		assertTrue(toast("录音时间太短"));
		assertEquals(0, conversation().getMsgCount());

		touch(speak, MotionEvent.ACTION_DOWN, 10);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.recording_container).getVisibility());
		// Held for about 2 s, so the recording is long enough to be sent.
		AppHost.runUntil(() -> false, 2000);
		touch(speak, MotionEvent.ACTION_UP, 10);
		VoiceMessageBody voice = (VoiceMessageBody) last().getBody();
		assertTrue(voice.getLength() >= 1);
		// A row shows the length in seconds followed by a double quote, for example 2" for a
		// length of 2.
		assertTrue(rows(chat).contains(voice.getLength() + "\""));
		// Registers a 2000 ms clip for the recorded path, so the shadow player can prepare it and
		// then complete after 2 s.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getLocalUrl()), new ShadowMediaPlayer.MediaInfo(2000, 0));
		lastRow(chat).findViewById(R.id.bubble).performClick();
		assertTrue(VoicePlayClickListener.isPlaying);
		// isPlaying is a static flag that the listener clears when playback completes.
		assertTrue(AppHost.runUntil(() -> !VoicePlayClickListener.isPlaying, 3000));
	}

	@Test
	public void videoPickedOnTheGridIsSentAndPlays() throws Exception {
		ChatActivity chat = chat("13900007006");
		// Set before the provider is registered and the grid queries it, because query reads this
		// file.
		ChatDevice.Videos.video = file("clip.mp4", 4096);
		// Registered under MediaStore.AUTHORITY, so the grid's media store queries reach the fake.
		Robolectric.setupContentProvider(ChatDevice.Videos.class, MediaStore.AUTHORITY);
		Activity grid = AppHost.start(attach(chat, R.id.btn_video));
		GridView videos = (GridView) grid.findViewById(R.id.gridview);
		// The provider gives one row, yet the grid holds two cells, so the video is at position 1.
		assertEquals(2, videos.getAdapter().getCount());
		videos.performItemClick(null, 1, 1);
		returnTo(chat, grid);
		assertEquals(EMMessage.Type.VIDEO, last().getType());
		// 00:05 comes from the fake's duration of 5000 ms.
		assertTrue(rows(chat).contains("00:05"));

		View thumbnail = lastRow(chat).findViewById(R.id.chatting_content_iv);
		assertTrue(AppHost.runUntil(() -> thumbnail.hasOnClickListeners(), 3000));
		thumbnail.performClick();
		Activity player = AppHost.nextScreen();
		assertEquals(ShowVideoActivity.class, player.getClass());
		// The player screen passes the local video file on to the viewer it starts.
		assertEquals(Uri.fromFile(ChatDevice.Videos.video), shadowOf(player).getNextStartedActivity().getData());
	}

	/** The map from the "+" panel, the phone in Beijing; its send button. */
	private static void sendLocation(ChatActivity chat) throws Exception {
		// The intent is taken first so that the GPS fix can be set before the map screen starts.
		Intent pick = attach(chat, R.id.btn_location);
		LocationManager locations = (LocationManager) chat.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9);
		here.setLongitude(116.4);
		here.setTime(System.currentTimeMillis());
		// A GPS fix at latitude 39.9, longitude 116.4, time-stamped now, is delivered before the
		// map starts.
		shadowOf(locations).simulateLocation(here);
		Activity map = AppHost.start(pick);
		// Gives the map about 1 s to take the fix and look up its address through Places.
		AppHost.runUntil(() -> false, 1000);
		// This button sends the location and finishes the map with its result.
		map.findViewById(R.id.locate_btn).performClick();
		returnTo(chat, map);
	}

	@Test
	public void locationPickedOnTheMapIsSentAndOpensTheMap() throws Exception {
		ChatActivity chat = chat("13900007007");
		sendLocation(chat);
		assertEquals(EMMessage.Type.LOCATION, last().getType());
		assertTrue(rows(chat).contains(ChatDevice.Places.ADDRESS));
		lastRow(chat).findViewById(R.id.bubble).performClick();
		Activity shown = AppHost.nextScreen();
		assertEquals(BaiduMapActivity.class, shown.getClass());
		// A map opened from a message only shows the place, so its send button is hidden.
		assertEquals(View.GONE, shown.findViewById(R.id.locate_btn).getVisibility());
	}

	@Test
	public void locationWithoutAnAddressIsNotSent() throws Exception {
		ChatActivity chat = chat("13900007008");
		// With found false the geocoder returns no address, so the map must refuse to send.
		ChatDevice.Places.found = false;
		try {
			sendLocation(chat);
		} finally {
			// Restored in finally because the field is static and would break later tests even if
			// sendLocation throws.
			ChatDevice.Places.found = true;
		}
		assertTrue(toast("无法获取到您的位置信息！"));
		assertEquals(0, conversation().getMsgCount());
	}

	@Test
	public void caseChosenFromTheCaseListIsSent() throws Exception {
		ChatActivity chat = chat("13900007009");
		Accounts.Account account = AppHost.server().accounts.byMobile("13900007009");
		// The record is added directly through the stub server's HTTP endpoint, as a form-encoded
		// body holding the account's token and open id.
		HttpURLConnection add = (HttpURLConnection) new URL(AppHost.server().baseUrl() + "medical/add").openConnection();
		add.setDoOutput(true);
		add.getOutputStream().write(("accessToken=" + account.accessToken + "&openId=" + account.openId
				+ "&hospitalName=h&departmentName=d&diseaseName=感冒&diseaseDescription=发烧三天&dateTime=2024-03-01")
				.getBytes(StandardCharsets.UTF_8));
		assertEquals(200, add.getResponseCode());

		Activity cases = AppHost.start(attach(chat, R.id.btn_case));
		ListView list = (ListView) cases.findViewById(R.id.listview_case);
		// The list loads from the server; with the added record it holds three rows, and position
		// 1 is the one picked.
		assertTrue(AppHost.runUntil(() -> list.getCount() == 3, 10000));
		list.performItemClick(null, 1, 1);
		returnTo(chat, cases);
		// The record's description travels as a string attribute of the message, not as its body.
		assertEquals("发烧三天", last().getStringAttribute("mdtMedicalRecordDescription", ""));
		assertTrue(rows(chat).contains("发烧三天"));
	}

	@Test
	public void olderMessagesLoadByPullingDown() throws Exception {
		ChatActivity chat = chat("13900007010");
		// Twenty-five messages are sent, more than the 20 that a chat loads at first.
		for (int i = 1; i <= 25; i++) {
			send(chat, "第" + i + "条");
		}
		// Only the last message's status is awaited.
		AppHost.runUntil(() -> last().status == EMMessage.Status.SUCCESS, 3000);
		// The app starts again: it signs in by itself and loads the newest 20 messages.
		AppHost.launch();
		home = (HomeActivity) AppHost.nextScreen();
		ListView conversations = (ListView) home.findViewById(R.id.listview_home);
		// Waits for more than three rows, so that position 3 exists before it is clicked.
		assertTrue(AppHost.runUntil(() -> conversations.getCount() > 3, 3000));
		conversations.performItemClick(null, 3, 3);
		Activity again = AppHost.nextScreen();
		assertEquals(20, list(again).getCount());
		// The newest 20 of 25 are 第6条 to 第25条, so 第5条 is not loaded.
		assertFalse(rows(again).contains("第5条"));

		pullDown(again);
		// One pull loads the remaining five, bringing the stored count to 25.
		assertTrue(AppHost.runUntil(() -> conversation().getMsgCount() == 25, 3000));
		assertTrue(rows(again).contains("第1条"));
		pullDown(again);
		// A second pull finds nothing older and only shows the toast.
		assertTrue(AppHost.runUntil(() -> toast("没有更多的消息了"), 3000));
	}

	/** Scrolls the chat list to its top with a long drag, then pulls it further down. */
	private static void pullDown(Activity chat) throws Exception {
		View layout = chat.findViewById(R.id.chat_swipe_layout);
		// The 2000 px drag scrolls the list to its top; the 400 px drag then pulls past it to
		// start a load.
		for (int distance : new int[] { 2000, 400 }) {
			AppHost.runUntil(() -> false, 200);
			touch(layout, MotionEvent.ACTION_DOWN, 10);
			for (int i = 1; i <= 20; i++) {
				// Twenty equal steps, for example 20 px each for 400, ending at y 410, then the
				// finger is lifted at that point.
				touch(layout, MotionEvent.ACTION_MOVE, 10 + i * distance / 20);
			}
			touch(layout, MotionEvent.ACTION_UP, 10 + distance);
		}
		// No frames are drawn here: end the spinner's animation as its last frame does.
		View spinner = ReflectionHelpers.getField(layout, "mCircleView");
		ReflectionHelpers.callInstanceMethod(View.class, spinner, "onAnimationEnd");
	}

	/** Long-presses the newest message and taps a button of the menu that opens. */
	private static void menu(ChatActivity chat, int button) throws Exception {
		// A long press on the bubble opens the menu as its own screen.
		lastRow(chat).findViewById(R.id.bubble).performLongClick();
		Activity menu = AppHost.nextScreen();
		menu.findViewById(button).performClick();
		// The menu returns the chosen action as its result, and the chat carries it out when it
		// receives that result.
		returnTo(chat, menu);
	}

	@Test
	public void longPressCopiesAndDeletesAMessage() throws Exception {
		ChatActivity chat = chat("13900007011");
		send(chat, "请问明天门诊吗");
		send(chat, "发错了");
		menu(chat, R.id.copy);
		ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy acts on the long-pressed, newest message, so the clipboard holds "发错了".
		assertEquals("发错了", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		menu(chat, R.id.delete);
		// Delete removes the newest message from the store, leaving only the first.
		assertEquals(1, conversation().getMsgCount());
		assertFalse(rows(chat).contains("发错了"));
		assertTrue(rows(chat).contains("请问明天门诊吗"));
	}

	@Test
	public void fileIsSentAndOpensUnlessMissingOrTooBigAndAReceivedOneIsDownloadedFirst() throws Exception {
		ChatActivity chat = chat("13900007012");
		pick(chat, R.id.btn_file, new File(chat.getCacheDir(), "none.pdf"));
		assertTrue(toast("文件不存在"));
		// 10 * 1024 * 1024 + 1 bytes is one byte over the 10 MB limit.
		pick(chat, R.id.btn_file, file("scan.pdf", 10 * 1024 * 1024 + 1));
		assertTrue(toast("文件不能大于10M"));
		assertEquals(0, conversation().getMsgCount());

		File report = file("report.pdf", 2048);
		pick(chat, R.id.btn_file, report);
		// 2048 bytes are shown as 2.00KB.
		assertTrue(rows(chat).containsAll(Arrays.asList("report.pdf", "2.00KB")));
		lastRow(chat).findViewById(R.id.bubble).performClick();
		// A file the patient sent is already local, so a tap opens a viewer on it directly.
		Intent viewer = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(Uri.fromFile(report), viewer.getData());

		File scan = new File(chat.getCacheDir(), "scan.png");
		// The received body points at a local path that does not exist yet, and at a remote URL on
		// the stub server.
		NormalFileMessageBody body = new NormalFileMessageBody(scan);
		body.setRemoteUrl(AppHost.server().baseUrl() + "files/news/1.png");
		receive(chat, EMMessage.Type.FILE, body);
		lastRow(chat).findViewById(R.id.bubble).performClick();
		Activity download = AppHost.nextScreen();
		// Tapping it opens a download screen that finishes once the file has been fetched and then
		// opens the viewer.
		assertTrue(AppHost.runUntil(download::isFinishing, 5000));
		assertTrue(scan.length() > 0);
		assertEquals(Uri.fromFile(scan), shadowOf(download).getNextStartedActivity().getData());
	}

	@Test
	public void voiceCallHungUpWhileConnectingLeavesACancelledRecord() throws Exception {
		ChatActivity chat = chat("13900007013");
		Activity call = AppHost.start(attach(chat, R.id.btn_voice_call));
		// Gives the call screen about 500 ms to show the callee and the connecting text.
		AppHost.runUntil(() -> false, 500);
		assertTrue(AppHost.texts(call.getWindow().getDecorView()).containsAll(Arrays.asList(DOCTOR, "正在连接对方...")));
		call.findViewById(R.id.button_hangup_call).performClick();
		assertTrue(AppHost.runUntil(call::isFinishing, 3000));
		// Hanging up stores a call record message flagged as a voice call.
		assertTrue(last().getBooleanAttribute("is_voice_call", false));
		// The chat was behind the call screen; resuming it reloads its list so the record row
		// appears.
		resume(chat);
		assertTrue(rows(chat).contains("已取消"));
	}

	@Test
	public void voiceCallThatNobodyAnswersEndsAfterAMinute() throws Exception {
		Activity call = AppHost.start(attach(chat("13900007014"), R.id.btn_voice_call));
		// After 59 s of main-looper time the call is still open; within 2 s more it must end, so
		// the timeout falls between 59 and 61 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertFalse(call.isFinishing());
		assertTrue(AppHost.runUntil(call::isFinishing, 2000));
		assertEquals("对方未接听", ((TextMessageBody) last().getBody()).getMessage());
	}

	@Test
	public void videoCallDialsWhenItsPictureIsReadyAndHangsUp() throws Exception {
		ChatActivity chat = chat("13900007015");
		Activity call = AppHost.start(attach(chat, R.id.btn_video_call));
		SurfaceView picture = (SurfaceView) call.findViewById(R.id.opposite_surface);
		// No real surface is created here, so each registered callback is told by hand that the
		// surface exists at 480 x 640; only then does the call dial.
		for (SurfaceHolder.Callback callback : shadowOf(picture).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(picture.getHolder());
			callback.surfaceChanged(picture.getHolder(), 0, 480, 640);
		}
		AppHost.runUntil(() -> false, 500);
		assertTrue(AppHost.texts(call.getWindow().getDecorView()).contains("正在连接中..."));
		call.findViewById(R.id.btn_hangup_call).performClick();
		assertTrue(AppHost.runUntil(call::isFinishing, 3000));
		// The record of a video call carries the is_video_call flag instead.
		assertTrue(last().getBooleanAttribute("is_video_call", false));
	}

	@Test
	public void longPressOnTheDoctorsPictureMovesHimToTheBlacklist() throws Exception {
		ChatActivity chat = chat("13900007016");
		// An incoming message makes the last row show the doctor's picture, which is long-pressed
		// next.
		receive(chat, EMMessage.Type.TXT, new TextMessageBody("请按时服药"));
		lastRow(chat).findViewById(R.id.iv_userhead).performLongClick();
		// The long press asks for confirmation; the positive button confirms the move.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.runUntil(() -> toast("移入黑名单成功"), 3000));
	}

	@Test
	public void groupChatOpensWithItsTitleShowsANewNameAndClosesAfterQuitting() throws Exception {
		ChatActivity chat = groupChat("13900007017");
		assertEquals("肿瘤会诊群", text(chat, R.id.chat_title));
		send(chat, "大家好");
		// A group conversation is stored under the groupId that the chat screen was opened with,
		// not under the doctor's name.
		EMConversation group = EMChatManager.getInstance().getConversation(chat.getIntent().getStringExtra("groupId"));
		assertEquals(EMMessage.ChatType.GroupChat, group.getLastMessage().getChatType());
		assertTrue(rows(chat).contains("大家好"));

		chat.findViewById(R.id.btn_group_setting).performClick();
		Activity settings = AppHost.nextScreen();
		assertEquals(ChatMsgSttingActivity.class, settings.getClass());
		settings.findViewById(R.id.rl_group_name).performClick();
		Activity rename = AppHost.nextScreen();
		AppHost.type(rename, R.id.editText_groupName, "术后随访群");
		rename.findViewById(R.id.textView_confirm_update_group_name).performClick();
		assertTrue(AppHost.runUntil(rename::isFinishing, 5000));
		// The new name travels back as results, rename to settings and settings to chat, and the
		// chat updates its title from it.
		returnTo(settings, rename);
		settings.findViewById(R.id.rl_back).performClick();
		returnTo(chat, settings);
		assertEquals("术后随访群", text(chat, R.id.chat_title));

		chat.findViewById(R.id.btn_group_setting).performClick();
		Activity quit = AppHost.nextScreen();
		quit.findViewById(R.id.btn_exit_grp).performClick();
		Activity confirm = AppHost.nextScreen();
		// Confirming makes the settings screen quit the group; it finishes after that, and its
		// result then closes the chat as well.
		confirm.findViewById(R.id.alert_ok).performClick();
		returnTo(quit, confirm);
		assertTrue(AppHost.runUntil(quit::isFinishing, 5000));
		returnTo(chat, quit);
		assertTrue(chat.isFinishing());
	}
}
