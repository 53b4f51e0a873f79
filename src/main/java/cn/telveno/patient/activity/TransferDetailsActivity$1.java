package cn.telveno.patient.activity;

import android.view.View;

class TransferDetailsActivity$1
  implements View.OnClickListener
{
  final TransferDetailsActivity activity;

  TransferDetailsActivity$1(TransferDetailsActivity transferDetailsActivity)
  {
    activity = transferDetailsActivity;
  }

  public void onClick(View view)
  {
    activity.finish();
  }
}
