package cn.telveno.patient.activity;

import android.view.View;

class SplashActivity$4$2
  implements View.OnClickListener
{
  final SplashLoginListener listener;

  SplashActivity$4$2(SplashLoginListener loginListener)
  {
    listener = loginListener;
  }

  public void onClick(View view)
  {
    listener.activity.finish();
  }
}
