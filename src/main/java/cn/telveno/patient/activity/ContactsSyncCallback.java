/*
 * Receives the server's contact username list, turns it into the app-wide contact map and the
 * local contact table, then reports the sync outcome to HXSDKHelper. Each username becomes a User
 * whose header is set by HomeActivity.setHeaderFor, and three fixed entries are added under
 * reserved keys. On success contacts are marked synced and, if groups are already synced too,
 * event delivery is released. An error only reports failure.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.R;
import android.content.Context;

import cn.telveno.patient.application.BaseApplication;
import cn.telveno.patient.contact.UserContactDao;
import cn.telveno.patient.entity.User;
import cn.telveno.patient.manager.HXSDKHelper;

import com.easemob.EMValueCallBack;
import com.easemob.util.EMLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class ContactsSyncCallback implements EMValueCallBack {
   public void onSuccess(Object result) {
      this.saveContacts((List)result);
   }

   /**
    * A username repeated in the list collapses to one map entry; an empty list still yields a map
    * holding just the three fixed entries.
    */
   public void saveContacts(List<String> usernames) {
      Context appContext = HXSDKHelper.getInstance().getAppContext();
      System.out.println("----------------" + usernames.toString());
      EMLog.d("roster", "contacts size: " + usernames.size());
      HashMap userMap = new HashMap();
      Iterator iterator = usernames.iterator();

      User user;
      while(iterator.hasNext()) {
         String username = (String)iterator.next();
         user = new User();
         user.setUsername(username);
         HomeActivity.setHeaderFor(username, user);
         userMap.put(username, user);
      }

      // Fixed entries shown at the top of the contact list
      User newFriendsUser = new User();
      String newFriendsNick = appContext.getString(R.string.Application_and_notify);
      newFriendsUser.setUsername("item_new_friends");
      newFriendsUser.setNick(newFriendsNick);
      userMap.put("item_new_friends", newFriendsUser);
      User groupsUser = new User();
      String groupsNick = appContext.getString(R.string.group_chat);
      groupsUser.setUsername("item_groups");
      groupsUser.setNick(groupsNick);
      groupsUser.setHeader("");
      userMap.put("item_groups", groupsUser);
      User chatroomUser = new User();
      String chatroomNick = appContext.getString(R.string.chat_room);
      chatroomUser.setUsername("item_chatroom");
      chatroomUser.setNick(chatroomNick);
      chatroomUser.setHeader("");
      userMap.put("item_chatroom", chatroomUser);
      // The in-memory list is replaced before the database write, so both end up holding the whole
      // map, fixed entries included.
      BaseApplication.getInstance().setContactList(userMap);
      UserContactDao contactDao = new UserContactDao(appContext);
      ArrayList userList = new ArrayList(userMap.values());
      contactDao.saveContacts(userList);
      HXSDKHelper.getInstance().notifyContactsSyncListener(true);
      // Event delivery waits until both contacts and groups are synced; when groups finished
      // first, this call releases it.
      if(HXSDKHelper.getInstance().isGroupsSyncedWithServer()) {
         HXSDKHelper.getInstance().notifyForRecevingEvents();
      }

   }

   /**
    * Failure leaves the contact map and table untouched and only reports an unsynced state.
    */
   public void onError(int errorCode, String errorMessage) {
      HXSDKHelper.getInstance().notifyContactsSyncListener(false);
   }
}
