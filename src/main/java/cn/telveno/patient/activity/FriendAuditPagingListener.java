/*
 * Handles pull-to-refresh and load-more for FriendAuditActivity. Its loading flag keeps one
 * request in flight, and its currentPage counter requests 15-item pages. This class sets the flag
 * but never clears it.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.view.PullRefreshListener;

class FriendAuditPagingListener implements PullRefreshListener {
   final FriendAuditActivity friendAuditActivity;

   FriendAuditPagingListener(FriendAuditActivity activity) {
      this.friendAuditActivity = activity;
   }

   @Override
   public void onRefresh() {
      if(!this.friendAuditActivity.loading) {
         this.friendAuditActivity.loading = true;
         this.friendAuditActivity.currentPage = 1;
         this.friendAuditActivity.loadData("1", "15", true);
      }

   }

   @Override
   public void onLoadMore() {
      if(!this.friendAuditActivity.loading) {
         // Only request the next page when the loaded list fills at least one full page
         if(this.friendAuditActivity.friendList.size() >= 15) {
            this.friendAuditActivity.loading = true;
            // Example: with 15 items loaded, currentPage goes from 1 to 2 and page "2" is
            // requested; with 14 items nothing is requested.
            ++this.friendAuditActivity.currentPage;
            this.friendAuditActivity.loadData("" + this.friendAuditActivity.currentPage, "15", false);
         }
      }

   }
}
