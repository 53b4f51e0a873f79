/*
 * Runs on the UI thread after a lost chat connection and routes the error code to the activity:
 * -1023 goes to onAccountRemoved, -1014 goes to onConnectionConflict, and any other code triggers
 * nothing.
 */
package cn.telveno.patient.activity;

class DisconnectNotifier implements Runnable {
   final HomeConnectionListener connectionListener;
   final int errorCode;

   DisconnectNotifier(HomeConnectionListener listener, int errorCode) {
      this.connectionListener = listener;
      this.errorCode = errorCode;
   }

   public void run() {
      if(this.errorCode == -1023) {
         this.connectionListener.homeActivity.onAccountRemoved();
      } else if(this.errorCode == -1014) {
         this.connectionListener.homeActivity.onConnectionConflict();
         return;
      }

   }
}
