/*
 * UI-thread task that recomputes unread counts. Only when pendingState is 0 and the first fragment
 * exists does it make that HomeFragment reload its conversation list.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.fragment.FragmentFactory;
import cn.telveno.patient.fragment.HomeFragment;

class HomeFragmentRefresher implements Runnable {
   final HomeActivity homeActivity;

   HomeFragmentRefresher(HomeActivity activity) {
      this.homeActivity = activity;
   }

   public void run() {
      this.homeActivity.checkUnread();
      if(this.homeActivity.pendingState == 0 && FragmentFactory.getFragment(0) != null) {
         ((HomeFragment)FragmentFactory.getFragment(0)).refreshConversations();
      }

   }
}
