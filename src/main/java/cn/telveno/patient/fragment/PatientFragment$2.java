package cn.telveno.patient.fragment;

import android.content.Intent;
import android.view.View;

import cn.telveno.patient.activity.FriendAuditActivity;
import cn.telveno.patient.activity.HomeActivity;
import cn.telveno.patient.utils.PreferenceUtils;

class PatientFragment$2
  implements View.OnClickListener
{
  final PatientFragment fragment;

  PatientFragment$2(PatientFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    // 8 is View.GONE, so the badge is hidden.
    fragment.friendNumView.setVisibility(8);
    ((HomeActivity)fragment.context).clearBadge(4);
    // The counter is reset in memory and in preferences before the audit screen opens, so the
    // count is not shown again.
    fragment.friendNum = 0;
    PreferenceUtils.putInt(fragment.context,"friend_num",fragment.friendNum);
    Intent intent = new Intent(fragment.context, FriendAuditActivity.class);
    fragment.startActivity(intent);
  }
}
