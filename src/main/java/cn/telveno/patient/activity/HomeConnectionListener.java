/*
 * Reacts to chat-server connection changes for HomeActivity. On connect it either releases event
 * delivery, when contacts and groups are already synced, or fetches whatever has not been synced
 * yet. On disconnect it posts the error handling to the UI thread through DisconnectNotifier.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.R;
import cn.telveno.patient.manager.HXSDKHelper;

import com.easemob.EMConnectionListener;

public class HomeConnectionListener implements EMConnectionListener {
   final HomeActivity homeActivity;

   public HomeConnectionListener(HomeActivity activity) {
      this.homeActivity = activity;
   }

   public void onConnected() {
      boolean groupsSynced = HXSDKHelper.getInstance().isGroupsSyncedWithServer();
      boolean contactsSynced = HXSDKHelper.getInstance().isContactsSyncedWithServer();
      if(groupsSynced && contactsSynced) {
         (new ContactsGroupSyncThread(this)).start();
      } else {
         if(!groupsSynced) {
            HomeActivity.fetchGroupsFromServer();
         }

         if(!contactsSynced) {
            HomeActivity.fetchContactsFromServer();
         }

         // Blacklist sync is checked only in this branch, so a connect with both lists already
         // synced never refetches the blacklist.
         if(!HXSDKHelper.getInstance().isBlackListSyncedWithServer()) {
            HomeActivity.fetchBlackListFromServer();
         }
      }

   }

   public void onDisconnected(int errorCode) {
      this.homeActivity.getResources().getString(R.string.can_not_connect_chat_server_connection);
      this.homeActivity.getResources().getString(R.string.the_current_network);
      this.homeActivity.runOnUiThread(new DisconnectNotifier(this, errorCode));
   }
}
