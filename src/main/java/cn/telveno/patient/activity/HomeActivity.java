/*
 * onCreate builds the tab grid, opens the DAOs and registers connection, contact, group and
 * message listeners with the chat service. It then shows tab 0 and follows the launch intent's
 * extras; onDestroy removes all of those listeners except the contact listener. The current tab
 * lives in pendingState, and switchTab hides the previous tab by asking FragmentFactory for that
 * index again, so it relies on getting the same instance back for each index. Badge counts live in
 * preferences and are redrawn by refreshBadges after every change and on each resume, while the
 * messages badge comes from the chat service's unread count. Static helpers sync groups, contacts
 * and the blacklist from the server and report the outcome through HXSDKHelper.
 */
package cn.telveno.patient.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.base.BaseFragment;
import cn.telveno.patient.contact.ChatHistoryDao;
import cn.telveno.patient.contact.ContactDao;
import cn.telveno.patient.contact.UserContactDao;
import cn.telveno.patient.entity.InviteMessage;
import cn.telveno.patient.entity.User;
import cn.telveno.patient.fragment.DoctorFragment;
import cn.telveno.patient.fragment.FragmentFactory;
import cn.telveno.patient.fragment.PatientFragment;
import cn.telveno.patient.fragment.SelfFragment;
import cn.telveno.patient.manager.HXSDKHelper;
import cn.telveno.patient.utils.PreferenceUtils;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;

import java.util.List;

/**
 * 首页: the four tabs of the bottom grid (messages, contacts, find, me) over the fragment of the
 * current tab, from FragmentFactory; on the contacts tab the title switches between doctors (1)
 * and patients (5). While it lives it listens to the chat service and shows the badges: unread
 * messages, new friends, and the push counts of the "me" entries, kept in preferences
 * (online_num, add_num, trans_num, hosi_num, friend_num) as JpushReceiver keeps them.
 */
public class HomeActivity extends FragmentActivity implements EMEventListener {

	/** The last created home screen; isActivityActive tells whether it still lives. */
	private static HomeActivity instance;

	String[] tabTitles;
	int[] tabIcons = {R.drawable.rb_01, R.drawable.rb_02, R.drawable.rb_03, R.drawable.rb_04};
	/** 通讯录一栏的新朋友数 */
	TextView badgeText;
	private TextView unreadLabel;
	private TextView selfBadge;
	private View contactTitle;

	/** The FragmentFactory index of the fragment shown; -1 before the first. */
	int pendingState = -1;
	/**
	 * Set when the conflict dialog is shown; nothing in this class clears it again.
	 */
	public boolean isConflictShown;
	private boolean userRemovedShown;
	/**
	 * Lifecycle flag read through isActivityActive.
	 */
	private boolean active;

	UserContactDao contactManager;
	/**
	 * Stores incoming invitations and lists them for the new-friends count.
	 */
	ChatHistoryDao inviteMessageDao;
	ContactDao groupMessageDao;

	/**
	 * These are kept in fields so that onDestroy can remove the same instances it registered.
	 */
	private HomeConnectionListener connectionListener;
	private HomeGroupChangeListener groupChangeListener;
	private HomeMessageListener messageListener;

	/**
	 * Returns null before any home screen was created. The field is not cleared in onDestroy, so
	 * callers should check isActivityActive on the result.
	 */
	public static HomeActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		instance = this;
		active = true;
		// Filled in onCreate because getString needs the activity's resources.
		tabTitles = new String[]{getString(R.string.home_fragment01), getString(R.string.home_fragment02),
				getString(R.string.home_fragment03), getString(R.string.home_fragment04)};
		GridView grid = (GridView) findViewById(R.id.home_grid);
		grid.setAdapter(new HomeGridAdapter(this));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid positions 0 to 3 map directly to FragmentFactory indices 0 to 3. The
				// patients fragment, index 5, is reached only from the contacts title.
				switchTab(position);
			}
		});
		unreadLabel = (TextView) findViewById(R.id.home_badge_message);
		badgeText = (TextView) findViewById(R.id.home_badge_contact);
		selfBadge = (TextView) findViewById(R.id.home_badge_self);
		contactTitle = findViewById(R.id.home_contact_title);
		findViewById(R.id.home_title_doctor).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchTab(1);
			}
		});
		findViewById(R.id.home_title_patient).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Index 5, not 4: the patients list is FragmentFactory entry 5.
				switchTab(5);
			}
		});

		contactManager = new UserContactDao(this);
		inviteMessageDao = new ChatHistoryDao(this);
		groupMessageDao = new ContactDao(this);

		connectionListener = new HomeConnectionListener(this);
		// Every listener registered here except the contact listener has a matching removal in
		// onDestroy; the activity itself is also registered for events, which onEvent handles.
		EMChatManager.getInstance().addConnectionListener(connectionListener);
		EMContactManager.getInstance().setContactListener(new HomeContactListener(this));
		groupChangeListener = new HomeGroupChangeListener(this);
		EMGroupManager.getInstance().addGroupChangeListener(groupChangeListener);
		messageListener = new HomeMessageListener(this);
		EMChatManager.getInstance().registerEventListener(messageListener);
		EMChatManager.getInstance().registerEventListener(this);

		// Tab 0 is always shown first, which makes pendingState valid. A matching extra may then
		// switch again and hide tab 0. The extras are tested in this order, and only the first
		// match is used.
		switchTab(0);
		Intent intent = getIntent();
		if (intent.getBooleanExtra("ContactFragment", false)) {
			switchTab(1);
		} else if (intent.getBooleanExtra("onceapplymdt", false)) {
			switchTab(2);
		} else if (!TextUtils.isEmpty(intent.getStringExtra("isJpush"))) {
			// isJpush carries the push type number as text; openPushTarget parses it.
			openPushTarget(intent.getStringExtra("isJpush"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Badges are recomputed on every resume, because the counts can change while another
		// screen is in front.
		checkUnread();
		refreshBadges();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static instance is left in place; this flag is what tells callers that the screen
		// has gone.
		active = false;
		EMChatManager.getInstance().removeConnectionListener(connectionListener);
		EMGroupManager.getInstance().removeGroupChangeListener(groupChangeListener);
		EMChatManager.getInstance().unregisterEventListener(messageListener);
		EMChatManager.getInstance().unregisterEventListener(this);
	}

	/** True from onCreate until onDestroy. */
	public boolean isActivityActive() {
		return active;
	}

	/**
	 * Shows the fragment of this FragmentFactory index (0 messages, 1 doctors, 2 find, 3 me, 5
	 * patients); fragments once added stay, hidden.
	 */
	public void switchTab(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// pendingState is -1 only before the first call, when there is nothing to hide yet.
		if (pendingState >= 0) {
			transaction.hide(FragmentFactory.getFragment(pendingState));
		}
		BaseFragment fragment = FragmentFactory.getFragment(index);
		// An added fragment is shown rather than added again, because the fragment manager rejects
		// a second add of the same instance.
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			transaction.add(R.id.home_content, fragment);
		}
		// commitAllowingStateLoss lets the switch go through even after the activity state was
		// saved; the change may then be lost if the activity is restored.
		transaction.commitAllowingStateLoss();
		pendingState = index;
		// The doctor/patient title is visible only for indices 1 and 5.
		contactTitle.setVisibility(index == 1 || index == 5 ? View.VISIBLE : View.GONE);
	}

	/** The screen that a tapped push notification leads to, as JpushReceiver opens it while home lives. */
	private void openPushTarget(String type) {
		// Each case switches tab, clears the matching badge, then opens its screen. For example,
		// type "201" shows the me tab, zeroes trans_num and opens MyTransferActivity. Unknown
		// types do nothing.
		switch (Integer.parseInt(type)) {
		case 101:
		case 102:
		case 103:
		case 401:
		case 402:
			switchTab(3);
			clearBadge(1);
			// Only this branch forwards the push type to the opened screen as isJpush.
			startActivity(new Intent(this, MyApplyActivity.class).putExtra("isJpush", type));
			break;
		case 201:
			switchTab(3);
			clearBadge(2);
			startActivity(new Intent(this, MyTransferActivity.class));
			break;
		case 300:
		case 301:
		case 302:
			switchTab(1);
			clearBadge(4);
			startActivity(new Intent(this, FriendAuditActivity.class));
			break;
		case 500:
			switchTab(3);
			clearBadge(3);
			startActivity(new Intent(this, MyHospitalizedActivity.class));
			break;
		default:
			break;
		}
	}

	/** Shows the number of unread chat messages on the messages tab. */
	public void checkUnread() {
		showCount(unreadLabel, EMChatManager.getInstance().getUnreadMsgsCount());
	}

	/** Refreshes the unread count and, on the messages tab, the conversation list, on the main thread. */
	public void refreshMessageUi() {
		runOnUiThread(new HomeFragmentRefresher(this));
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		// The event is mapped to a small case number through EventSwitchMap. Case 1 carries an
		// EMMessage as its data and also triggers vibration and tone. Cases 2 and 3 only refresh
		// the message UI.
		switch (EventSwitchMap.$SwitchMap$com$easemob$EMNotifierEvent$Event[event.getEvent().ordinal()]) {
		case 1:
			HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone((EMMessage) event.getData());
			refreshMessageUi();
			break;
		case 2:
		case 3:
			refreshMessageUi();
			break;
		default:
			break;
		}
	}

	/** A push of this type arrived while home lives: counts it and shows it on the tabs and the "me" entries. */
	public void addBadgeCount(int pushType) {
		// Picks the counter for the push type. For example, type 301 raises friend_num from 2 to
		// 3, and any type not listed, such as 101, counts toward add_num.
		String key;
		if (pushType == 201) {
			key = "trans_num";
		} else if (pushType == 500) {
			key = "hosi_num";
		} else if (pushType >= 300 && pushType <= 302) {
			key = "friend_num";
		} else if (pushType == 401 || pushType == 402) {
			key = "online_num";
		} else {
			key = "add_num";
		}
		PreferenceUtils.putInt(this, key, PreferenceUtils.getInt(this, key, 0) + 1);
		refreshBadges();
	}

	/**
	 * The entry of this badge was opened: 1 applications and consultations, 2 transfers, 3
	 * hospital stays, 4 friend requests. Its count goes back to 0.
	 */
	public void clearBadge(int type) {
		// Type 1 resets both counters that refreshBadges adds together as applications. Any type
		// other than 1 to 3 falls through to the friend counter.
		if (type == 1) {
			PreferenceUtils.putInt(this, "online_num", 0);
			PreferenceUtils.putInt(this, "add_num", 0);
		} else if (type == 2) {
			PreferenceUtils.putInt(this, "trans_num", 0);
		} else if (type == 3) {
			PreferenceUtils.putInt(this, "hosi_num", 0);
		} else {
			PreferenceUtils.putInt(this, "friend_num", 0);
		}
		refreshBadges();
	}

	/** New friends on the contacts tab; the sum of the "me" entries on the "me" tab and each in its row there. */
	private void refreshBadges() {
		// Run directly, not posted the way notifyNewInviteMessage posts it.
		new HomeUnreadBadgeUpdater(this).run();
		int apply = PreferenceUtils.getInt(this, "online_num", 0) + PreferenceUtils.getInt(this, "add_num", 0);
		int transfer = PreferenceUtils.getInt(this, "trans_num", 0);
		int hospital = PreferenceUtils.getInt(this, "hosi_num", 0);
		// For example, online_num 1, add_num 2, trans_num 0 and hosi_num 3 give 6 on the me tab.
		// The me fragment then shows 3 in row 1 and 3 in row 3, and row 2 is left alone.
		showCount(selfBadge, apply + transfer + hospital);
		SelfFragment self = (SelfFragment) FragmentFactory.getFragment(3);
		// A fragment that has no view yet is skipped here. Rows are set only for positive counts.
		if (self.getView() != null) {
			if (apply > 0) {
				self.showBadge(1, apply);
			}
			if (transfer > 0) {
				self.showBadge(2, transfer);
			}
			if (hospital > 0) {
				self.showBadge(3, hospital);
			}
		}
		int friends = PreferenceUtils.getInt(this, "friend_num", 0);
		// The friend count goes to both the doctors and the patients fragments, each only when its
		// view exists.
		if (friends > 0) {
			DoctorFragment doctors = (DoctorFragment) FragmentFactory.getFragment(1);
			if (doctors.getView() != null) {
				doctors.setFriendNum(friends);
			}
			PatientFragment patients = (PatientFragment) FragmentFactory.getFragment(5);
			if (patients.getView() != null) {
				patients.setFriendBadge(friends);
			}
		}
	}

	private void showCount(TextView badge, int count) {
		// A zero count hides the badge with INVISIBLE, which keeps its layout space so nearby
		// views do not shift.
		if (count > 0) {
			badge.setText(String.valueOf(count));
			badge.setVisibility(View.VISIBLE);
		} else {
			badge.setVisibility(View.INVISIBLE);
		}
	}

	/** Friend requests from pushes and invitations from chat users that are not yet answered. */
	int getNewFriendsUnreadCount() {
		// For example, friend_num 2 plus three stored invitations, one of them agreed, gives 4.
		int count = PreferenceUtils.getInt(this, "friend_num", 0);
		for (InviteMessage message : inviteMessageDao.getInviteMessages()) {
			if (message.getStatus() != InviteMessage.InviteMesageStatus.BEAGREED) {
				count++;
			}
		}
		return count;
	}

	/** Saves an invitation that arrived, tells the user and updates the new-friends badge. */
	void notifyNewInviteMessage(InviteMessage message) {
		inviteMessageDao.addInviteMessage(message);
		HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(null);
		// The badge update goes through runOnUiThread, so the view change happens on the main
		// thread whichever thread calls this.
		runOnUiThread(new HomeUnreadBadgeUpdater(this));
	}

	/** The account signed in on another device: tells the user and leads to the login screen. */
	void onConnectionConflict() {
		// Set before the dialog is shown, so checks made while it is up already see it.
		isConflictShown = true;
		showLogoutDialog(R.string.Logoff_notification, R.string.connect_conflict);
	}

	/** The account was removed from the chat service: tells the user and leads to the login screen. */
	void onAccountRemoved() {
		userRemovedShown = true;
		showLogoutDialog(R.string.Remove_the_notification, R.string.em_user_remove);
	}

	public boolean isUserRemovedShown() {
		return userRemovedShown;
	}

	private void showLogoutDialog(int title, int message) {
		// The dialog is not cancelable, so the only way out is OK, which closes home and opens
		// login.
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						startActivity(new Intent(HomeActivity.this, LoginActivity.class));
					}
				}).show();
	}

	/** A chat contact for this user name, with its header. */
	User createUser(String username) {
		User user = new User();
		user.setUsername(username);
		setHeaderFor(username, user);
		return user;
	}

	/**
	 * The letter that the contact list groups the user under: "" for the new-friends entry, else
	 * the first letter of its nick or user name, "#" when that is not a letter A-Z.
	 */
	static void setHeaderFor(String username, User user) {
		// The new-friends entry gets an empty header instead of a letter.
		if ("item_new_friends".equals(username)) {
			user.setHeader("");
			return;
		}
		// The chosen name must be non-empty, or charAt(0) throws. For example, the nick "anna"
		// gives "A", while a name starting with a digit or a Chinese character gives "#".
		String name = TextUtils.isEmpty(user.getNick()) ? username : user.getNick();
		char first = Character.toUpperCase(name.charAt(0));
		user.setHeader(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
	}

	static void fetchGroupsFromServer() {
		// On success the group sync is reported, and event receiving is started only if the
		// contacts are also synced.
		EMGroupManager.getInstance().asyncGetGroupsFromServer(new EMValueCallBack<List<EMGroup>>() {
			@Override
			public void onSuccess(List<EMGroup> groups) {
				HXSDKHelper.getInstance().notifyGroupSyncListener(true);
				if (HXSDKHelper.getInstance().isContactsSyncedWithServer()) {
					HXSDKHelper.getInstance().notifyForRecevingEvents();
				}
			}

			@Override
			public void onError(int code, String message) {
				HXSDKHelper.getInstance().notifyGroupSyncListener(false);
			}
		});
	}

	static void fetchContactsFromServer() {
		EMContactManager.getInstance().asyncGetAllContactsFromServer(new ContactsSyncCallback());
	}

	static void fetchBlackListFromServer() {
		EMContactManager.getInstance().asyncGetBlackListFromServer(new EMValueCallBack<List<String>>() {
			@Override
			public void onSuccess(List<String> userNames) {
				// A fresh DAO on the application context is used, because this static callback has
				// no activity.
				new UserContactDao(HXSDKHelper.getInstance().getAppContext()).saveBlackList(userNames);
				HXSDKHelper.getInstance().notifyBlackListSyncListener(true);
			}

			@Override
			public void onError(int code, String message) {
				HXSDKHelper.getInstance().notifyBlackListSyncListener(false);
			}
		});
	}
}
