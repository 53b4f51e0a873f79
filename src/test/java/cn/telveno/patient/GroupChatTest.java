/*
 * Tests group chats under Robolectric. Each test starts from a signed-in patient who has three
 * doctor friends and one patient friend, all synced into ContactDao. The group list is opened from
 * the contacts tab, and a group is built through the contact picker. Settings screens then change
 * members, the group name, the chat history or the membership itself. Results are checked in three
 * places: the stub server's Contacts, the group conversation in EMChatManager, and the local
 * ContactDao. EMGroupManager's deliver methods inject invitation and removal events. The app's
 * alert dialogs are activities, so they are taken from AppHost.nextScreen and answered with
 * returnTo.
 */
package cn.telveno.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.telveno.patient.activity.ChatActivity;
import cn.telveno.patient.activity.ChatMsgSttingActivity;
import cn.telveno.patient.activity.ContactDoctorGroupListActivity;
import cn.telveno.patient.activity.HomeActivity;
import cn.telveno.patient.activity.UpdateGroupNameActivity;
import cn.telveno.patient.contact.ContactDao;
import cn.telveno.patient.entity.ContactDoctorGroupAddBean;
import cn.telveno.patient.service.TelvenoService;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.Accounts;
import stub.server.Contacts;

/** Group chats: create, add and remove members, rename, clear history, quit; invitation and removal events. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

	/**
	 * Both accounts in every test are registered with this password.
	 */
	private static final String PWD = "group123";

	@After
	public void end() {
		// Runs after each test so the next one starts from a fresh login screen.
		AppHost.end();
	}

	private static boolean toast(String text) {
		// Matches only the most recent toast.
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	private static Accounts.Account account(String mobile) throws Exception {
		// Returns the stub server's account record, which callers change in place.
		return AppHost.server().accounts.byMobile(mobile);
	}

	/**
	 * Patient "赵六" (mobileB) registered; the signed-in patient mobileA is a friend of the doctors
	 * 李明, 王芳, 陈刚 and of 赵六, with the contacts synced: the home screen.
	 */
	private static Activity home(String mobileA, String mobileB) throws Exception {
		Activity login = AppHost.loginScreen();
		// mobileB is registered first so its openId exists before the friendships are stored.
		AppHost.register(login, mobileB, PWD);
		AppHost.register(login, mobileA, PWD);
		// The name is set on the record after registration, so the picker and the chat notices
		// show it.
		account(mobileB).userName = "赵六";
		for (String friend : new String[] {"d1001", "d1002", "d1003", account(mobileB).openId}) {
			AppHost.server().contacts.befriend(account(mobileA).openId, friend);
		}
		Activity home = AppHost.logIn(login, mobileA, PWD);
		// Takes the service intent that login started and runs the service now, which consumes
		// that intent.
		Robolectric.buildService(TelvenoService.class, shadowOf(AppHost.application()).getNextStartedService()).create().startCommand(0, 1);
		ContactDao dao = new ContactDao(home);
		// Waits until all three doctors and the one patient are stored under mobileA's number.
		assertTrue(AppHost.runUntil(() -> dao.getDoctorsByPhone(mobileA).size() == 3 && dao.getPatientsByPhone(mobileA).size() == 1, 10000));
		return home;
	}

	/** Contacts tab → 医生群 row: the group-chat list once loaded. */
	private static Activity groupList(Activity home) throws Exception {
		((HomeActivity) home).switchTab(1);
		// idle runs the queued main-looper work, so the tab's views exist before rl_contact_group
		// is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.rl_contact_group).performClick();
		Activity list = AppHost.nextScreen();
		ListView rows = (ListView) list.findViewById(R.id.group_list_view);
		// A non-null adapter is the sign that the group list has loaded.
		assertTrue(AppHost.runUntil(() -> rows.getAdapter() != null, 10000));
		return list;
	}

	/** The picker opened by tapping entry, once its contacts have loaded. */
	private static Activity picker(View entry) throws Exception {
		entry.performClick();
		Activity picker = AppHost.nextScreen();
		ListView rows = (ListView) picker.findViewById(R.id.listview);
		assertTrue(AppHost.runUntil(() -> rows.getAdapter() != null, 10000));
		return picker;
	}

	/** Taps the shown rows of the picker's tab whose names are given. */
	private static void pick(Activity picker, String... names) {
		// Only rows on screen are checked, so a name that is scrolled out of view is never picked.
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = (ListView) picker.findViewById(R.id.listview);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			// A row is tapped when any of its texts equals any of the given names.
			if (AppHost.texts(row).stream().anyMatch(Arrays.asList(names)::contains)) {
				row.performClick();
			}
		}
	}

	/** Confirms the picker and hands its result to the opener once it has finished. */
	private static void confirm(Activity picker, Activity opener) throws Exception {
		// Tapping tv_patient confirms the selection.
		picker.findViewById(R.id.tv_patient).performClick();
		assertTrue(AppHost.runUntil(picker::isFinishing, 10000));
		returnTo(opener, picker);
	}

	private static void returnTo(Activity opener, Activity child) {
		shadowOf(opener).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Creates a group chat with 李明, 王芳 and 赵六 from the list's add bar. */
	private static void create(Activity list) throws Exception {
		Activity picker = picker(list.findViewById(R.id.add_group_bar));
		pick(picker, "李明", "王芳");
		// tv_patientsearch switches the picker to its patient tab before the patient is picked.
		picker.findViewById(R.id.tv_patientsearch).performClick();
		pick(picker, "赵六");
		confirm(picker, list);
	}

	/** A new group chat of mobileA, opened from the list: the chat screen. */
	private static Activity groupChat(String mobileA, String mobileB) throws Exception {
		Activity list = groupList(home(mobileA, mobileB));
		create(list);
		ListView rows = (ListView) list.findViewById(R.id.group_list_view);
		// A null view at position 0 opens the newest, and here the only, group.
		rows.performItemClick(null, 0, 0);
		return AppHost.nextScreen();
	}

	/** The chat's title-bar 群聊设置: the group settings. */
	private static Activity settings(Activity chat) throws Exception {
		chat.findViewById(R.id.btn_group_setting).performClick();
		return AppHost.nextScreen();
	}

	/** Confirms the AlertDialog that opener opened and hands its answer back. */
	private static Activity confirmDialog(Activity opener, String message) throws Exception {
		// The alert is an activity, so it is taken as the next screen, and its OK answer is passed
		// to opener.
		Activity dialog = AppHost.nextScreen();
		assertEquals(message, ((TextView) dialog.findViewById(R.id.alert_message)).getText().toString());
		dialog.findViewById(R.id.alert_ok).performClick();
		returnTo(opener, dialog);
		return dialog;
	}

	private static String groupId(Activity chat) {
		return chat.getIntent().getStringExtra("groupId");
	}

	private static List<String> messages(String groupId) {
		List<String> texts = new ArrayList<String>();
		// Every message is assumed to have a TextMessageBody, so any other body type throws
		// ClassCastException.
		EMConversation conversation = EMChatManager.getInstance().getConversationByType(groupId, EMConversation.EMConversationType.GroupChat);
		for (EMMessage message : conversation.getAllMessages()) {
			texts.add(((TextMessageBody) message.getBody()).getMessage());
		}
		return texts;
	}

	/** The texts of home's messages tab. */
	private static List<String> homeMessages(Activity home) {
		((HomeActivity) home).switchTab(0);
		// idle lets the messages tab build its list before the texts are read.
		shadowOf(Looper.getMainLooper()).idle();
		return AppHost.texts(home.findViewById(R.id.listview_home));
	}

	private static String memberCount(Activity settings) {
		return ((TextView) settings.findViewById(R.id.tv_participants_count)).getText().toString();
	}

	@Test
	public void createAGroupChatWithTwoDoctorsAndAPatient() throws Exception {
		Activity list = groupList(home("13980000001", "13980000002"));
		Activity picker = picker(list.findViewById(R.id.add_group_bar));
		// Confirming with nothing picked shows a toast.
		picker.findViewById(R.id.tv_patient).performClick();
		assertTrue(toast("请选择好友"));
		// the name filter narrows the doctors
		AppHost.type(picker, R.id.tv_doctorpatientsearch, "王");
		// The name filter leaves exactly one doctor row.
		assertEquals(1, ((ListView) picker.findViewById(R.id.listview)).getAdapter().getCount());
		pick(picker, "王芳");
		// An empty filter brings the full doctor list back before the next pick.
		AppHost.type(picker, R.id.tv_doctorpatientsearch, "");
		pick(picker, "李明");
		picker.findViewById(R.id.tv_patientsearch).performClick();
		pick(picker, "赵六");
		confirm(picker, list);
		assertTrue(toast("新增群组成功"));

		ListView rows = (ListView) list.findViewById(R.id.group_list_view);
		// The row title joins the first two picked names in the order they were picked, then adds
		// "......". The count (4) is the three picked friends plus the owner.
		assertEquals(Arrays.asList("王芳,李明,......", "(4)"), AppHost.texts(rows.getAdapter().getView(0, null, rows)));
		rows.performItemClick(null, 0, 0);
		Activity chat = AppHost.nextScreen();
		assertTrue(chat instanceof ChatActivity);
		// chatType 2 opens the chat screen in group mode.
		assertEquals(2, chat.getIntent().getIntExtra("chatType", 0));
		assertEquals("王芳,李明,......", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
		Contacts.GroupChat onServer = AppHost.server().contacts.groupChat(groupId(chat));
		// The server also holds all four members.
		assertEquals(4, onServer.members.size());
	}

	@Test
	public void pickerWithoutFriendsSaysSo() throws Exception {
		// signedIn gives an account with no friends, so the picker has no one to offer.
		Activity list = groupList(AppHost.signedIn("13980000011", PWD));
		Activity picker = picker(list.findViewById(R.id.add_group_bar));
		picker.findViewById(R.id.tv_patient).performClick();
		assertTrue(toast("您没有好友，请先添加好友"));
		// The toast comes with the picker still open, since nothing was confirmed.
		assertFalse(picker.isFinishing());
	}

	@Test
	public void addAMember() throws Exception {
		Activity chat = groupChat("13980000021", "13980000022");
		Activity settings = settings(chat);
		assertEquals("4", memberCount(settings));
		GridView grid = (GridView) settings.findViewById(R.id.gridview);
		// The second-to-last grid cell is the add-member tile and the last one is the remove tile.
		Activity picker = picker(grid.getChildAt(grid.getAdapter().getCount() - 2).findViewById(R.id.layout_member));
		pick(picker, "陈刚");
		confirm(picker, settings);
		assertTrue(toast("添加组成员成功"));
		assertEquals("5", memberCount(settings));
		// Seven cells: five members plus the add and remove tiles.
		assertEquals(7, grid.getAdapter().getCount());
		// The invitation is also posted as a message in the group conversation.
		assertTrue(messages(groupId(chat)).contains("邀请了新的成员:陈刚"));
		assertTrue(AppHost.server().contacts.groupChat(groupId(chat)).members.contains("d1003"));
	}

	@Test
	public void renameIt() throws Exception {
		Activity chat = groupChat("13980000031", "13980000032");
		Activity settings = settings(chat);
		settings.findViewById(R.id.rl_group_name).performClick();
		Activity rename = AppHost.nextScreen();
		assertTrue(rename instanceof UpdateGroupNameActivity);
		// Confirming an empty name shows a toast and leaves the screen open.
		rename.findViewById(R.id.textView_confirm_update_group_name).performClick();
		assertTrue(toast("群组名称不能为空"));
		AppHost.type(rename, R.id.editText_groupName, "复诊群");
		rename.findViewById(R.id.textView_confirm_update_group_name).performClick();
		assertTrue(AppHost.runUntil(rename::isFinishing, 10000));
		returnTo(settings, rename);
		assertEquals("复诊群", ((TextView) settings.findViewById(R.id.tv_group_name)).getText().toString());
		// The rename is also posted as a message in the group conversation.
		assertTrue(messages(groupId(chat)).contains("修改了群名称"));
		assertEquals("复诊群", AppHost.server().contacts.groupChat(groupId(chat)).name);

		settings.findViewById(R.id.rl_back).performClick();
		// The settings result hands the new name back to the chat title.
		returnTo(chat, settings);
		assertEquals("复诊群", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
		// home's row names the group, as the chat service holds it after the backend's rename
		assertTrue(homeMessages(HomeActivity.getInstance()).contains("复诊群"));
	}

	@Test
	public void removeAMemberButNotTheOwner() throws Exception {
		Activity chat = groupChat("13980000041", "13980000042");
		Activity settings = settings(chat);
		GridView grid = (GridView) settings.findViewById(R.id.gridview);
		// The last cell switches the grid into removal mode, and idle redraws it.
		grid.getChildAt(grid.getAdapter().getCount() - 1).findViewById(R.id.layout_member).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the owner (yourself, listed first) cannot be removed
		grid.getChildAt(0).findViewById(R.id.layout_member).performClick();
		// Trying to remove the owner opens an alert screen instead of a confirmation.
		Activity notice = AppHost.nextScreen();
		assertEquals("群主不能被移除", ((TextView) notice.findViewById(R.id.alert_message)).getText().toString());

		// The member's name is read before removal so it can be checked afterwards.
		String removed = ((TextView) grid.getChildAt(1).findViewById(R.id.name)).getText().toString();
		grid.getChildAt(1).findViewById(R.id.layout_member).performClick();
		confirmDialog(settings, "确认删除群组成员");
		assertTrue(AppHost.runUntil(() -> "3".equals(memberCount(settings)), 10000));
		shadowOf(Looper.getMainLooper()).idle();
		// Five cells: three members plus the two tiles. The loop checks only the three member
		// cells.
		assertEquals(5, grid.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			assertFalse(removed.equals(((TextView) grid.getChildAt(i).findViewById(R.id.name)).getText().toString()));
		}
		assertEquals(3, AppHost.server().contacts.groupChat(groupId(chat)).members.size());
	}

	@Test
	public void clearItsHistory() throws Exception {
		Activity chat = groupChat("13980000051", "13980000052");
		// The message is sent through the chat screen's own input, so it is stored in the group
		// conversation.
		AppHost.type(chat, R.id.et_sendmessage, "大家好");
		chat.findViewById(R.id.btn_send).performClick();
		assertEquals(Arrays.asList("大家好"), messages(groupId(chat)));
		Activity settings = settings(chat);
		settings.findViewById(R.id.rl_layout).performClick();
		// Confirming clears the local conversation, which the asserts then check.
		confirmDialog(settings, "确定清空此会话的聊天记录吗？");
		assertTrue(toast("聊天记录已成功删除"));
		assertTrue(messages(groupId(chat)).isEmpty());
	}

	@Test
	public void quitIt() throws Exception {
		Activity chat = groupChat("13980000061", "13980000062");
		String groupId = groupId(chat);
		AppHost.type(chat, R.id.et_sendmessage, "再见");
		chat.findViewById(R.id.btn_send).performClick();
		Activity home = HomeActivity.getInstance();
		assertTrue(homeMessages(home).contains("再见"));
		Activity settings = settings(chat);
		settings.findViewById(R.id.btn_exit_grp).performClick();
		confirmDialog(settings, "真的要退出？？？");
		assertTrue(AppHost.runUntil(settings::isFinishing, 10000));
		// Result code 90 is what makes the chat finish once returnTo hands it back.
		assertEquals(90, shadowOf(settings).getResultCode());
		returnTo(chat, settings);
		assertTrue(chat.isFinishing());

		// Quitting removes the group locally, from the chat service, and from the server's member
		// list.
		assertNull(new ContactDao(chat).getGroupByEasemobId(groupId));
		assertFalse(EMChatManager.getInstance().getAllConversations().containsKey(groupId));
		assertFalse(AppHost.server().contacts.groupChat(groupId).members.contains(account("13980000061").easemobUserName));
		assertEquals(0, ((ListView) groupList(home).findViewById(R.id.group_list_view)).getAdapter().getCount());
		// The home row that showed the last message disappears along with the conversation.
		assertFalse(homeMessages(home).contains("再见"));
	}

	@Test
	public void anInvitationAddsTheGroupAndItsMembers() throws Exception {
		Activity home = home("13980000071", "13980000072");
		Accounts.Account b = account("13980000072");
		// The other patient creates a group on the server holding d1001 and the signed-in patient,
		// three members counting the creator.
		Contacts.GroupChat chat = AppHost.server().contacts.createGroupChat(b, "会诊群",
				Arrays.asList("d1001", account("13980000071").easemobUserName));
		// deliverInvitation fires the invitation event just as the chat service would deliver it.
		EMGroupManager.getInstance().deliverInvitation(chat.easemobId, chat.name, b.easemobUserName, "");
		ContactDao dao = new ContactDao(home);
		assertTrue(AppHost.runUntil(() -> messages(chat.easemobId).contains("赵六邀请你加入了群聊"), 10000));
		ContactDoctorGroupAddBean group = dao.getGroupByEasemobId(chat.easemobId);
		assertEquals("会诊群", group.name);
		// All three members are stored locally for the group's id.
		assertEquals(3, dao.getGroupMembers(group.id, "patient").size());

		ListView rows = (ListView) groupList(home).findViewById(R.id.group_list_view);
		// The list shows the server's group name and its member count of 3.
		assertEquals(Arrays.asList("会诊群", "(3)"), AppHost.texts(rows.getAdapter().getView(0, null, rows)));
	}

	@Test
	public void beingRemovedClosesTheChatWithAToast() throws Exception {
		Activity chat = groupChat("13980000081", "13980000082");
		String groupId = groupId(chat);
		// The removal event carries the group id and the group's name string.
		EMGroupManager.getInstance().deliverUserRemoved(groupId, "王芳,李明,......");
		assertTrue(AppHost.runUntil(chat::isFinishing, 10000));
		assertTrue(toast("你已被移出此群聊"));
		// After the toast, the app opens the group list, which the group no longer appears in.
		Activity list = AppHost.nextScreen();
		assertTrue(list instanceof ContactDoctorGroupListActivity);
		assertNull(new ContactDao(chat).getGroupByEasemobId(groupId));
		ListView rows = (ListView) list.findViewById(R.id.group_list_view);
		assertTrue(AppHost.runUntil(() -> rows.getAdapter() != null, 10000));
		assertEquals(0, rows.getAdapter().getCount());
	}
}
