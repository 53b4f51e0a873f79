package cn.telveno.patient.activity;

import android.content.Intent;
import android.view.View;

import cn.telveno.patient.utils.AppUtils;

import java.io.Serializable;

class TransferDetailsActivity$3
  implements View.OnClickListener
{
  final TransferDetailsActivity activity;

  TransferDetailsActivity$3(TransferDetailsActivity transferDetailsActivity)
  {
    activity = transferDetailsActivity;
  }

  public void onClick(View view)
  {
    // 跳转看大图
    switch (view.getId())
    {
    case 2131493343:
    case 2131493344:
    case 2131493345:
    case 2131493346:
      Intent intent = new Intent(activity, CaseImageListActivity.class);
      intent.putExtra("images", (Serializable)activity.images);
      AppUtils.startActivity(intent);
      break;
    default:
      break;
    }
  }
}
