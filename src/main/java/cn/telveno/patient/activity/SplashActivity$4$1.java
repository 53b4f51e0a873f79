package cn.telveno.patient.activity;

import android.view.View;

import cn.telveno.patient.utils.AppUtils;

class SplashActivity$4$1
  implements View.OnClickListener
{
  final SplashLoginListener listener;

  SplashActivity$4$1(SplashLoginListener loginListener)
  {
    listener = loginListener;
  }

  public void onClick(View view)
  {
    AppUtils.startActivity(listener.activity, LoginActivity.class);
    listener.activity.finish();
  }
}
