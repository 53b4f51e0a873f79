/*
 * Shows the new-friends unread count on HomeActivity's badge; for example, 3 displays "3". Zero or
 * less hides the badge with INVISIBLE, which keeps its layout space.
 */
package cn.telveno.patient.activity;

import android.view.View;

class HomeUnreadBadgeUpdater implements Runnable {
   final HomeActivity homeActivity;

   HomeUnreadBadgeUpdater(HomeActivity activity) {
      this.homeActivity = activity;
   }

   public void run() {
      int unreadCount = this.homeActivity.getNewFriendsUnreadCount();
      if(unreadCount > 0) {
         this.homeActivity.badgeText.setText(String.valueOf(unreadCount));
         this.homeActivity.badgeText.setVisibility(View.VISIBLE);
      } else {
         this.homeActivity.badgeText.setVisibility(View.INVISIBLE);
      }

   }
}
