/*
 * Keeps the app's in-memory contact map, the local contact table and stored invite messages in
 * line with contact events from the chat SDK. Adds and deletes update both stores. Invitations and
 * agreements become InviteMessage records handed to HomeActivity.notifyNewInviteMessage, and
 * deletions post a UI-thread task afterwards.
 */
package cn.telveno.patient.activity;

import android.util.Log;

import cn.telveno.patient.application.BaseApplication;
import cn.telveno.patient.entity.InviteMessage;
import cn.telveno.patient.entity.User;

import com.easemob.chat.EMContactListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomeContactListener implements EMContactListener {
   final HomeActivity homeActivity;

   public HomeContactListener(HomeActivity activity) {
      this.homeActivity = activity;
   }

   public void onContactAdded(List<String> usernames) {
      Map contacts = BaseApplication.getInstance().getContactList();
      HashMap addedContacts = new HashMap();
      Iterator iterator = usernames.iterator();

      while(iterator.hasNext()) {
         String username = (String)iterator.next();
         // A user already in the map is not saved to the table again, but its map entry is still
         // replaced by the freshly created User.
         User user = this.homeActivity.createUser(username);
         if(!contacts.containsKey(username)) {
            this.homeActivity.contactManager.saveContact(user);
         }

         addedContacts.put(username, user);
      }

      // Entries are merged only after the loop, so the containsKey check sees just the contacts
      // present before this call.
      contacts.putAll(addedContacts);
      if(this.homeActivity.pendingState == 1) {
         ;
      }

   }

   public void onContactDeleted(List<String> usernames) {
      Map contacts = BaseApplication.getInstance().getContactList();
      Iterator iterator = usernames.iterator();

      while(iterator.hasNext()) {
         String username = (String)iterator.next();
         // Each name is removed from memory, from the contact table and from its invite messages
         // before the single UI task is posted.
         contacts.remove(username);
         this.homeActivity.contactManager.deleteContact(username);
         this.homeActivity.inviteMessageDao.deleteInviteMessage(username);
      }

      this.homeActivity.runOnUiThread(new ContactDeletedRefresher(this));
   }

   public void onContactInvited(String username, String reason) {
      List messages = this.homeActivity.inviteMessageDao.getInviteMessages();
      Iterator iterator = messages.iterator();

      // Drop earlier friend invitations from the same user
      while(iterator.hasNext()) {
         InviteMessage oldMessage = (InviteMessage)iterator.next();
         // A null group id is what separates friend invitations from group applications here.
         if(oldMessage.getGroupId() == null && oldMessage.getFrom().equals(username)) {
            this.homeActivity.inviteMessageDao.deleteInviteMessage(username);
         }
      }

      InviteMessage message = new InviteMessage();
      message.setFrom(username);
      message.setTime(System.currentTimeMillis());
      message.setReason(reason);
      Log.d("HomeActivity", username + "请求加你为好友,reason: " + reason);
      message.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
      // The new record has status BEINVITEED and the current time, and is handed to HomeActivity.
      this.homeActivity.notifyNewInviteMessage(message);
   }

   public void onContactAgreed(String username) {
      List messages = this.homeActivity.inviteMessageDao.getInviteMessages();
      Iterator iterator = messages.iterator();

      InviteMessage message;
      // The loop returns without notifying as soon as any stored invite message comes from this
      // user. Only when none exists is a BEAGREED record created and passed on.
      do {
         if(!iterator.hasNext()) {
            message = new InviteMessage();
            message.setFrom(username);
            message.setTime(System.currentTimeMillis());
            Log.d("HomeActivity", username + "同意了你的好友请求");
            message.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);
            this.homeActivity.notifyNewInviteMessage(message);
            return;
         }
      } while(!((InviteMessage)iterator.next()).getFrom().equals(username));

   }

   public void onContactRefused(String username) {
      // Refusals are only logged, with the username as the log tag; nothing is stored.
      Log.d(username, username + "拒绝了你的好友请求");
   }
}
