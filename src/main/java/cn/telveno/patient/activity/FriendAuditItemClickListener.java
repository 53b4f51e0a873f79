/*
 * Opens the profile of the requester behind a tapped friend-request row in FriendAuditActivity. It
 * picks the doctor or patient detail screen from the request's user type and passes the user name,
 * chat user name and user id as extras.
 */
package cn.telveno.patient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.telveno.patient.entity.FriendRequest;

class FriendAuditItemClickListener implements AdapterView.OnItemClickListener {
   final FriendAuditActivity friendAuditActivity;

   FriendAuditItemClickListener(FriendAuditActivity activity) {
      this.friendAuditActivity = activity;
   }

   /**
    * List position p maps to friendList index p-1. With three requests, positions 1 to 3 open
    * items 0 to 2, while position 0 and position 4 are ignored. Only requests whose status is "0"
    * react to taps.
    */
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Position 0 is the list header; the position after the last item is the footer
      if(position != 0 && position - 1 != this.friendAuditActivity.friendList.size() && "0".equals(((FriendRequest)this.friendAuditActivity.friendList.get(position - 1)).getStatus())) {
         Intent intent;
         // User type "0" opens DoctorDetailActivity; any other value, including null, opens
         // PatientDetailActivity with the same three extras.
         if("0".equals(((FriendRequest)this.friendAuditActivity.friendList.get(position - 1)).getUser2Type())) {
            intent = new Intent(this.friendAuditActivity.getApplicationContext(), DoctorDetailActivity.class);
            intent.putExtra("userName", ((FriendRequest)this.friendAuditActivity.friendList.get(position - 1)).getUserName());
            intent.putExtra("easemobUserName", ((FriendRequest)this.friendAuditActivity.friendList.get(position - 1)).getEasemobUserName());
            intent.putExtra("otherOpenId", ((FriendRequest)this.friendAuditActivity.friendList.get(position - 1)).getUserId());
            this.friendAuditActivity.startActivity(intent);
         } else {
            intent = new Intent(this.friendAuditActivity.getApplicationContext(), PatientDetailActivity.class);
            intent.putExtra("userName", ((FriendRequest)this.friendAuditActivity.friendList.get(position - 1)).getUserName());
            intent.putExtra("easemobUserName", ((FriendRequest)this.friendAuditActivity.friendList.get(position - 1)).getEasemobUserName());
            intent.putExtra("otherOpenId", ((FriendRequest)this.friendAuditActivity.friendList.get(position - 1)).getUserId());
            this.friendAuditActivity.startActivity(intent);
         }
      }

   }
}
