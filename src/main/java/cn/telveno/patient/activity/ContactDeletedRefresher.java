/*
 * Runnable that HomeContactListener posts to the UI thread after contacts are deleted; its run
 * method performs no work.
 */
package cn.telveno.patient.activity;

class ContactDeletedRefresher implements Runnable {
   final HomeContactListener contactListener;

   ContactDeletedRefresher(HomeContactListener listener) {
      this.contactListener = listener;
   }

   public void run() {
   }
}
