/*
 * Shows one contact group (GroupList) as a row and deletes it after confirmation. A tap on either
 * the delete icon or the row container opens the same confirm dialog. Its confirm button builds a
 * LoadingDialog, checks the stored credentials and posts to fgroupDelUrl with the group id
 * appended to the path, handing the reply to DeleteGroupResponseListener. Cancel only dismisses
 * the dialog.
 */
package cn.telveno.patient.holder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseHolder;
import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.entity.GroupList;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingDialog;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class ContactListHolder extends BaseHolder<GroupList>
        implements View.OnClickListener {

    private ImageView deleteIcon;
    private TextView nameText;
    /**
     * Replaced by a new LoadingDialog on each confirmation and kept on the holder, where the
     * listeners reach it.
     */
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

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("删除分组");
        builder.setMessage("您确定要删除吗？");

        builder.setPositiveButton("确认", new DeleteGroupConfirmListener(this));

        builder.setNegativeButton("取消", new DeleteGroupCancelListener(this));
        builder.show();
    }

    static class DeleteGroupConfirmListener
      implements DialogInterface.OnClickListener
    {
    	/**
    	 * Set from the row's group id at confirmation and kept on this object, which is handed to
    	 * DeleteGroupResponseListener.
    	 */
    	String groupId;
    	final ContactListHolder holder;
      DeleteGroupConfirmListener(ContactListHolder holder)
      {
    	  this.holder = holder;
      }

      @Override
      public void onClick(DialogInterface dialog, int which)
      {
    	  	// The dialog is shown only after the credential checks, so an early return leaves none open.
    	  	holder.loadingDialog = new LoadingDialog((Activity)holder.context);
    		String accessToken = AppUtils.getString("accessToken");
    		String openId = AppUtils.getString("openId");
    		if (TextUtils.isEmpty(openId)) {
    			AppUtils.showToast("openid为空");
    			return;
    		}
    		if (TextUtils.isEmpty(accessToken)) {
    			AppUtils.showToast("accessToken为空");
    			return;
    		}
    		holder.loadingDialog.show();
    		RequestParams params = new RequestParams();
    		params.addQueryStringParameter("accessToken", accessToken);
    		params.addQueryStringParameter("openId", openId);
    		// The id is read when the user confirms, so it names the group the row shows at that
    		// moment. For id "12", the request goes to fgroupDelUrl + "/12".
    		groupId = holder.data.id;
    		Log.i("info", "-----3------" + ApiUrls.fgroupDelUrl + "/" + groupId);
    		HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.fgroupDelUrl+"/"+groupId, params, CodeInfo.class, new DeleteGroupResponseListener(this));
      }
    }

    static class DeleteGroupCancelListener
      implements DialogInterface.OnClickListener
    {
      final ContactListHolder holder;

      DeleteGroupCancelListener(ContactListHolder holder)
      {
        this.holder = holder;
      }

      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        dialog.dismiss();
      }
    }
}
