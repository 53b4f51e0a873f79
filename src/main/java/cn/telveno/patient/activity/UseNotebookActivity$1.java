package cn.telveno.patient.activity;

import android.view.View;

class UseNotebookActivity$1
  implements View.OnClickListener
{
  final UseNotebookActivity activity;

  UseNotebookActivity$1(UseNotebookActivity useNotebookActivity)
  {
    activity = useNotebookActivity;
  }

  public void onClick(View view)
  {
    activity.finish();
  }
}
