/*
 * Lets the user rename a group. BaseActivity drives the setup through the overridden hooks:
 * loadData reads the "groupid" extra, creates a ContactDao and reports SUCCESS, and createView
 * inflates the form and wires the click handlers. On confirm, the name is checked first, then the
 * stored openId and accessToken. After that the name is posted to gclubUpdateUrl/{groupId}, and
 * UpdateGroupNameListener receives the CodeInfo reply together with the submitted name.
 */
package cn.telveno.patient.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.contact.ContactDao;
import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.CleanableEditText;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.LoadingViewPager;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class UpdateGroupNameActivity extends BaseActivity implements
		OnClickListener {
	private RelativeLayout backLayout;
	private RelativeLayout confirmLayout;
	private ImageView backButton;
	private CleanableEditText nameEditText;
	private TextView confirmText;
	String groupId;
	ContactDao groupPresenter;
	LoadingDialog loadingDialog;

	@Override
	protected LoadingViewPager.LoadData loadData() {
		groupId = getIntent().getStringExtra("groupid");
		groupPresenter = new ContactDao(context);
		// Always reports SUCCESS, since nothing here can fail.
		return LoadingViewPager.LoadData.SUCCESS;
	}

	@Override
	protected View createView() {
		View view = AppUtils.inflate(context, R.layout.activity_update_group_name);
		backLayout = (RelativeLayout) view
				.findViewById(R.id.relativeLayout_back_update_group_name);
		backButton = (ImageView) view
				.findViewById(R.id.imageView_back_update_group_name);
		confirmLayout = (RelativeLayout) view
				.findViewById(R.id.relativeLayout_confirm_update_group_name);
		confirmText = (TextView) view
				.findViewById(R.id.textView_confirm_update_group_name);
		nameEditText = (CleanableEditText) view.findViewById(R.id.editText_groupName);
		bindListeners();
		return view;
	}

	private void bindListeners() {
		// The back layout and its icon, and the confirm layout and its text, each lead to the same
		// action in onClick.
		backLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		confirmLayout.setOnClickListener(this);
		confirmText.setOnClickListener(this);
	}

	@Override
	protected boolean showTitleBar() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_back_update_group_name:
		case R.id.imageView_back_update_group_name:
			finish();
			break;
		case R.id.relativeLayout_confirm_update_group_name:
		case R.id.textView_confirm_update_group_name:
			submitGroupName();
			break;
		}
	}

	private void submitGroupName() {
		String groupName = nameEditText.getText().toString();
		// An empty name only shows a toast and sends nothing.
		if (!TextUtils.isEmpty(groupName)) {
			RequestParams params = new RequestParams();
			String accessToken = AppUtils.getString("accessToken");
			String openId = AppUtils.getString("openId");
			// openId is checked before accessToken, so when both are missing only the openId toast
			// appears.
			if (TextUtils.isEmpty(openId)) {
				AppUtils.showToast("openid为空");
			} else if (TextUtils.isEmpty(accessToken)) {
				AppUtils.showToast("accessToken为空");
			} else {
				params.addQueryStringParameter("accessToken", accessToken);
				params.addQueryStringParameter("openId", openId);
				params.addBodyParameter("name", groupName);
				loadingDialog = new LoadingDialog(this);
				// The group ID becomes a path segment, and the submitted name is handed to the
				// listener along with the reply.
				HttpManager.requestData(HttpMethod.POST, ApiUrls.gclubUpdateUrl
						+ "/" + groupId, params, CodeInfo.class,
						new UpdateGroupNameListener(this, groupName));
			}
		} else {
			Toast.makeText(context, "群组名称不能为空", Toast.LENGTH_SHORT).show();
		}
	}

}
