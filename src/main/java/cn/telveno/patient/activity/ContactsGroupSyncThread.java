/*
 * Background thread that HomeConnectionListener starts when groups and contacts are already
 * synced; it only tells HXSDKHelper to begin delivering received events.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.manager.HXSDKHelper;

class ContactsGroupSyncThread extends Thread {
   final HomeConnectionListener connectionListener;

   ContactsGroupSyncThread(HomeConnectionListener listener) {
      this.connectionListener = listener;
   }

   public void run() {
      HXSDKHelper.getInstance().notifyForRecevingEvents();
   }
}
