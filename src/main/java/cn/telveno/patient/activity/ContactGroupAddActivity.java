/*
 * Lets the user name a new contact group and posts it to the group-add API. loadData reads the
 * group type and an accessActivity value from the launching intent, and createView builds the
 * form. The save button runs submitGroup, which checks the name, the stored openId, the
 * accessToken and the group type in that order and stops with a toast at the first empty one. Only
 * when all of them are present does it show a loading dialog and send a POST. The reply is parsed
 * as ContactGroupAdd and handed to ContactGroupAddResponseListener.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.entity.ContactGroupAdd;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.CleanableEditText;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.LoadingViewPager;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 新增分组
 */
public class ContactGroupAddActivity extends BaseActivity implements
		OnClickListener {

	private ImageView backButton;
	private CleanableEditText nameEdit;
	private TextView saveButton;
	private RelativeLayout backLayout;
	private String groupType;
	private String accessActivity;
	LoadingDialog loadingDialog;

	@Override
	protected LoadingViewPager.LoadData loadData() {

		Intent intent = getIntent();
		// groupType is the one intent value that submitGroup requires; ContactGroupManagerActivity
		// passes it as the groupType extra.
		groupType = intent.getStringExtra("groupType");
		accessActivity = intent.getStringExtra("accessActivity");

		return LoadingViewPager.LoadData.SUCCESS;
	}

	@Override
	protected View createView() {

		View view = AppUtils.inflate(context,
				R.layout.activity_contact_group_add);

		backButton = (ImageView) view.findViewById(R.id.back_button);
		nameEdit = (CleanableEditText) view.findViewById(R.id.group_add_name_edit);
		saveButton = (TextView) view.findViewById(R.id.group_add_save_button);
        backLayout = (RelativeLayout) view.findViewById(R.id.group_add_back_layout);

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
	 * 显示标题
	 */
	@Override
	protected boolean showTitleBar() {
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_button:
        case R.id.group_add_back_layout:
			finish();
			break;
		case R.id.group_add_save_button:

			submitGroup();

			break;
		default:
			break;
		}
	}

	private void submitGroup() {
		String name = nameEdit.getText().toString();
		if (TextUtils.isEmpty(name)) {
			// An empty name marks the field invalid as well as showing a toast, and no request is
			// made.
			nameEdit.markInvalid();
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
				AppUtils.showToast((Activity) context, "程序异常，请联系开发者");
			} else {

				// Credentials go in the query string, while type and name go in the POST body.
				requestParams.addQueryStringParameter("accessToken", accessToken);
				requestParams.addQueryStringParameter("openId", openId);
				requestParams.addBodyParameter("type", groupType);
				requestParams.addBodyParameter("name", name);

				// The dialog is created only on this branch, so the toast-only paths above never
				// open one.
				loadingDialog = new LoadingDialog(this);
				loadingDialog.show();

				HttpManager.requestData(HttpRequest.HttpMethod.POST,
						ApiUrls.fgroupAddUrl, requestParams,
						ContactGroupAdd.class,
								new ContactGroupAddResponseListener(this));
			}

		}

	}
}
