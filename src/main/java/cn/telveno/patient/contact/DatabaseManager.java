/*
 * Keeps one process-wide instance, and every method synchronizes on it, so database writes and
 * in-memory list swaps never interleave. onInit must run first to set dbHelper, and any database
 * method called before it fails on a null helper. Contacts are stored as username and nick only.
 * Group ids and the blacklist are replaced whole, with copies taken both in and out so callers
 * never share the stored lists.
 */
package cn.telveno.patient.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.telveno.patient.entity.InviteMessage;
import cn.telveno.patient.entity.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The one access point to the chat user's database (UserDatabaseHelper): chat contacts in the uers
 * table and invitations in new_friends_msgs. Group ids and the blacklist come from the chat
 * service at each connection and are kept in memory.
 */
public class DatabaseManager {

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static DatabaseManager instance = new DatabaseManager();

	private UserDatabaseHelper dbHelper;
	private List<String> groupIds = new ArrayList<String>();
	private List<String> blackList = new ArrayList<String>();

	public static DatabaseManager getInstance() {
		return instance;
	}

	public synchronized void onInit(Context context) {
		// Calling onInit again only replaces the helper with whatever
		// UserDatabaseHelper.getInstance returns.
		dbHelper = UserDatabaseHelper.getInstance(context);
	}

	/** Replaces all stored contacts with these. */
	public synchronized void saveContactList(List<User> users) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Deleting first makes the table hold exactly the given users afterwards, and none for an
		// empty list.
		db.delete("uers", null, null);
		for (User user : users) {
			db.replace("uers", null, contactValues(user));
		}
	}

	public synchronized Map<String, User> getContactList() {
		Map<String, User> users = new HashMap<String, User>();
		// Only the two stored columns are read, so any other User field stays at its default.
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select username, nick from uers", null);
		while (cursor.moveToNext()) {
			User user = new User();
			user.setUsername(cursor.getString(0));
			user.setNick(cursor.getString(1));
			// Rows are keyed by username, so if two rows share one, the row read later wins.
			users.put(user.getUsername(), user);
		}
		cursor.close();
		return users;
	}

	public synchronized void deleteContact(String username) {
		dbHelper.getWritableDatabase().delete("uers", "username = ?", new String[]{username});
	}

	public synchronized void saveContact(User user) {
		dbHelper.getWritableDatabase().replace("uers", null, contactValues(user));
	}

	private ContentValues contactValues(User user) {
		ContentValues values = new ContentValues();
		values.put("username", user.getUsername());
		values.put("nick", user.getNick());
		return values;
	}

	/** Stores the invitation and returns its row id. */
	public synchronized Integer saveMessage(InviteMessage message) {
		ContentValues values = new ContentValues();
		values.put("username", message.getFrom());
		values.put("groupid", message.getGroupId());
		values.put("groupname", message.getGroupName());
		values.put("reason", message.getReason());
		// Status is stored as the enum's ordinal and read back by index, so reordering the
		// InviteMesageStatus constants changes the meaning of rows already saved.
		values.put("status", message.getStatus().ordinal());
		// Time is kept as a string of the long value and parsed back with Long.parseLong in
		// getMessagesList.
		values.put("time", String.valueOf(message.getTime()));
		// insert returns the new row id, or -1 when the insert fails, and the long is narrowed to
		// int here.
		return (int) dbHelper.getWritableDatabase().insert("new_friends_msgs", null, values);
	}

	/** The stored invitations, newest first. */
	public synchronized List<InviteMessage> getMessagesList() {
		List<InviteMessage> messages = new ArrayList<InviteMessage>();
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"select username, groupid, groupname, reason, status, time from new_friends_msgs order by id desc", null);
		while (cursor.moveToNext()) {
			InviteMessage message = new InviteMessage();
			message.setFrom(cursor.getString(0));
			message.setGroupId(cursor.getString(1));
			message.setGroupName(cursor.getString(2));
			message.setReason(cursor.getString(3));
			message.setStatus(InviteMessage.InviteMesageStatus.values()[cursor.getInt(4)]);
			message.setTime(Long.parseLong(cursor.getString(5)));
			messages.add(message);
		}
		cursor.close();
		return messages;
	}

	/** Deletes every invitation from this user. */
	public synchronized void deleteMessage(String from) {
		dbHelper.getWritableDatabase().delete("new_friends_msgs", "username = ?", new String[]{from});
	}

	public synchronized void saveGroupIds(List<String> groupIds) {
		// A copy is stored, so later changes to the caller's list do not reach this manager.
		this.groupIds = new ArrayList<String>(groupIds);
	}

	public synchronized List<String> getGroupIds() {
		// Returns a fresh copy on each call, so editing it does not change the stored ids.
		return new ArrayList<String>(groupIds);
	}

	public synchronized void saveBlackList(List<String> blackList) {
		// As with group ids, the caller's list is copied rather than kept.
		this.blackList = new ArrayList<String>(blackList);
	}

	public synchronized List<String> getBlackList() {
		// Each call hands out a new copy of the stored blacklist.
		return new ArrayList<String>(blackList);
	}
}
