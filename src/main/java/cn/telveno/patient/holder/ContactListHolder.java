package cn.telveno.patient.holder;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.base.BaseHolder;
import cn.telveno.patient.entity.GroupList;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingDialog;

/**
 * Group list row; tapping either the delete icon or the row itself asks to delete the group.
 */
public class ContactListHolder extends BaseHolder<GroupList>
        implements View.OnClickListener {

    private ImageView deleteIcon;
    private TextView nameText;
    LoadingDialog loadingDialog;
    private RelativeLayout container;


    public ContactListHolder(Context context) {
        super(context);
    }

    @Override
    protected void refreshView() {
        nameText.setText(data.name);
        deleteIcon.setOnClickListener(this);
        container.setOnClickListener(this);
    }

    @Override
    protected View initView() {
        View view = AppUtils.inflate(context, R.layout.item_contactlist_layout);
        deleteIcon = (ImageView) view.findViewById(R.id.ib_contactlist_delete);
        nameText = (TextView) view.findViewById(R.id.tv_group_title);
        container = (RelativeLayout) view.findViewById(R.id.rl_contactlist);
        return view;
    }

    /**
     * Both clickable views lead to the same confirmation; the view id is not checked.
     */
    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("删除分组");
        builder.setMessage("您确定要删除吗？");

        builder.setPositiveButton("确认", new ContactListHolder$1(this));

        builder.setNegativeButton("取消", new ContactListHolder$2(this));
        builder.show();
    }
}
