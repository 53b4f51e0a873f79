package cn.telveno.patient.activity;

import android.view.View;

class UseServeActivity$1
  implements View.OnClickListener
{
  final UseServeActivity activity;

  UseServeActivity$1(UseServeActivity useServeActivity)
  {
    activity = useServeActivity;
  }

  @Override
public void onClick(View view)
  {
    activity.finish();
  }
}
