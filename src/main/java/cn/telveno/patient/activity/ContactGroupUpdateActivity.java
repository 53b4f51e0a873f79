/*
 * Lets the user rename an existing contact group and posts the new name to the group-update API.
 * loadData takes the group's id, current name and type from the intent, and createView uses the
 * name to prefill the field. The save button runs submitUpdate, which stops with a toast on an
 * empty name, openId, accessToken or group type. Otherwise it shows a loading dialog and, when the
 * id is present, posts the name to the update URL with the id appended. The CodeInfo reply goes to
 * ContactGroupUpdateResponseListener.
 */
package cn.telveno.patient.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.contact.ContactDao;
import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.LoadingViewPager;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 更新分组
 */
public class ContactGroupUpdateActivity extends BaseActivity implements
		OnClickListener {

	private ImageView backButton;
	private EditText nameEdit;
	private TextView saveButton;
	private RelativeLayout backLayout;
	ContactDao groupManager;
	String groupId;
	private String groupName;
	private String groupType;
	String newName;
	LoadingDialog loadingDialog;

	@Override
	protected LoadingViewPager.LoadData loadData() {
		Intent intent = getIntent();
		groupId = intent.getStringExtra("id");
		// These keys match the extras ContactGroupManagerActivity puts when a group row is tapped.
		groupName = intent.getStringExtra("groupName");
		groupType = intent.getStringExtra("groupType");
		return LoadingViewPager.LoadData.SUCCESS;
	}

	@Override
	protected View createView() {

		View view = AppUtils.inflate(context,
				R.layout.activity_contact_group_update);

		backButton = (ImageView) view.findViewById(R.id.back_button);
		nameEdit = (EditText) view.findViewById(R.id.group_update_name_edit);
		saveButton = (TextView) view.findViewById(R.id.group_update_save_button);
        backLayout = (RelativeLayout) view.findViewById(R.id.group_update_back_layout);

		// This relies on loadData having already set groupName; with no name, the field keeps
		// whatever the layout defines.
		if (!TextUtils.isEmpty(groupName)) {
			nameEdit.setText(groupName);
		}

		setListeners();

		return view;
	}

	/**
	 * 监听
	 */
	private void setListeners() {
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
	}

	/**
	 * 是否显示标题
	 */
	@Override
	protected boolean showTitleBar() {
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_button:
        case R.id.group_update_back_layout:
			finish();
			break;
		case R.id.group_update_save_button:
			submitUpdate();
			break;
		default:
			break;
		}
	}

	private void submitUpdate() {
		// Kept in a field rather than a local, so the value stays reachable after this method
		// returns while the request is in flight.
		newName = nameEdit.getText().toString();
		if (TextUtils.isEmpty(newName)) {
			AppUtils.showToast(this, "分组名不能为空");
		} else {
			RequestParams requestParams = new RequestParams();
			String accessToken = AppUtils.getString("accessToken");
			String openId = AppUtils.getString("openId");

			if (TextUtils.isEmpty(openId)) {
				AppUtils.showToast(this, "openid为空");
			} else if (TextUtils.isEmpty(accessToken)) {
				AppUtils.showToast(this, "accessToken为空");
			} else if (TextUtils.isEmpty(groupType)) {
				AppUtils.showToast(this, "程序异常，请联系开发者");
			} else {

                requestParams.addQueryStringParameter("accessToken", accessToken);
                requestParams.addQueryStringParameter("openId", openId);
                // Unlike the add screen, no type goes in the body; the group is identified by the
                // id in the URL path.
                requestParams.addBodyParameter("name", newName);

                loadingDialog = new LoadingDialog(this);
                loadingDialog.show();

				if (TextUtils.isEmpty(groupId)) {
					AppUtils.showToast(this, "程序异常，请联系开发者");
				} else {
					// The id becomes a path segment, so an id of 42 posts to fgroupUpdateUrl +
					// "/42".
					HttpManager.requestData(
							HttpRequest.HttpMethod.POST,
							ApiUrls.fgroupUpdateUrl + "/" + groupId,
							requestParams, CodeInfo.class,
							new ContactGroupUpdateResponseListener(this));
				}
			}

		}

	}

}
