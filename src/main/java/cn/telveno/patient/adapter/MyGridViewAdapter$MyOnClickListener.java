package cn.telveno.patient.adapter;

import android.app.AlertDialog;
import android.view.View;

/**
 * The delete button for one grid cell. It asks for confirmation before anything is sent.
 */
class MyGridViewAdapter$MyOnClickListener implements View.OnClickListener {
    final MyGridViewAdapter adapter;
    int position;

    public MyGridViewAdapter$MyOnClickListener(MyGridViewAdapter myGridViewAdapter, int position) {
        this.adapter = myGridViewAdapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context);
        builder.setTitle("删除图片");
        // The dialog cannot be cancelled, so the user must pick confirm or cancel.
        builder.setCancelable(false);
        builder.setMessage("您确定要删除吗！");
        builder.setPositiveButton("确认", new MyGridViewAdapter$MyOnClickListener$1(this));
        builder.setNegativeButton("取消", new MyGridViewAdapter$MyOnClickListener$2(this));
        builder.show();
    }
}
