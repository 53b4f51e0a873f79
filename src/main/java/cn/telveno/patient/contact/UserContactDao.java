/*
 * Forwards the saving, reading and deleting of contacts, group ids and blacklist entries to the
 * DatabaseManager singleton. The constructor initializes that singleton with the given context,
 * and the class keeps no state of its own.
 */
package cn.telveno.patient.contact;

import android.content.Context;

import cn.telveno.patient.entity.User;

import java.util.List;
import java.util.Map;

/**
 * 数据库操作
 */
public class UserContactDao {
	public UserContactDao(Context context) {

		// Each new instance calls onInit again, and DatabaseManager decides how repeated calls
		// behave.
		DatabaseManager.getInstance().onInit(context);
	}

	/** 保存好友或黑名单 **/
	public void  saveContacts(List<User> users) {
		 DatabaseManager.getInstance().saveContactList(users);
	}

	/** 获取好友或黑名单 **/
	public Map<String, User> getContacts() {
		// Returns contacts as a map keyed as DatabaseManager builds it, not a list.
		return DatabaseManager.getInstance().getContactList();
	}

	/**
	 * 删除一个联系人
	 * 
	 * @param username
	 */
	public void deleteContact(String username) {
		DatabaseManager.getInstance().deleteContact(username);
	}

	/** 保存一个好友或黑名单 **/
	public void saveContact(User user) {
		// Saves a single user, while saveContacts takes a whole list at once.
		DatabaseManager.getInstance().saveContact(user);
	}

	/** 保存群ID **/
	public void saveGroupIds(List<String> groupIds) {
		DatabaseManager.getInstance().saveGroupIds(groupIds);
	}

	/** 获取群ID **/
	public List<String> getGroupIds() {
		return DatabaseManager.getInstance().getGroupIds();
	}

	/** 保存黑名单 **/
	public void saveBlackList(List<String> blacklist) {
		DatabaseManager.getInstance().saveBlackList(blacklist);
	}

	/** 获取黑名单 **/
	public List<String> getBlackList() {
		return DatabaseManager.getInstance().getBlackList();
	}
}
