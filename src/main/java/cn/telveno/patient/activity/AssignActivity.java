/*
 * Lets the user move a contact into a different group. loadData reads the friend id and group type
 * from the launching Intent and starts a background GroupLoadTask. createView wires the back,
 * confirm, group-type and close controls to the one onClick. Confirming maps the checked radio
 * button to an entry of groupList and posts that group id and the friend id to the move endpoint,
 * with AssignCallback handling the reply. The group-type row opens ContactGroupAddActivity, and a
 * result code of 3 from any request reloads the groups.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.contact.ContactDao;
import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.entity.GroupList;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.manager.ThreadManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.PreferenceUtils;
import cn.telveno.patient.view.LoadingViewPager.LoadData;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

/**
 * 指定分组
 */
public class AssignActivity extends BaseActivity implements OnClickListener {

	/**
	 * Group type passed in by the caller and forwarded unchanged to ContactGroupAddActivity.
	 */
	String groupType2;
	String groupName, friendId;
	private ImageView backButton;
	private TextView confirmButton;
	private RelativeLayout groupType, closeLayout;
	RadioGroup groupRadioGroup;
	String phone;
	ContactDao groupLoader;
	/**
	 * Groups indexed by the checked RadioButton id in submitAssign; it must be filled before
	 * confirm is tapped, since it is read there without a null check.
	 */
	List<GroupList> groupList;

	@Override
	protected LoadData loadData() {
		Intent intent = getIntent();
		groupType2 = intent.getStringExtra("groupType");
		friendId = intent.getStringExtra("friendId");
		groupName = intent.getStringExtra("groupName");
		phone = PreferenceUtils.getString(context, "phone", "");
		loadGroupList();

		return LoadData.SUCCESS;
	}

	private void loadGroupList() {
		// A fresh ContactDao is created on each load, including each reload from onActivityResult,
		// and is kept in groupLoader.
		groupLoader = new ContactDao(context);
		ThreadManager.newInstance().executeLongTask(
				new GroupLoadTask(AssignActivity.this));
	}

	@Override
	protected View createView() {
		View view = AppUtils.inflate(context, R.layout.activity_assign);
		backButton = (ImageView) view.findViewById(R.id.back_iv);
		groupType = (RelativeLayout) view.findViewById(R.id.group_type);

		groupRadioGroup = (RadioGroup) view.findViewById(R.id.group_name);

		confirmButton = (TextView) view.findViewById(R.id.assign_right);
		closeLayout = (RelativeLayout) view.findViewById(R.id.close_layout);
		setListeners();
		return view;
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		groupRadioGroup.setOnClickListener(this);
		groupType.setOnClickListener(this);
		closeLayout.setOnClickListener(this);

	}

	@Override
	protected boolean showTitleBar() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
		case R.id.close_layout:
			// Both the back icon and the close area report RESULT_OK before finishing, so the
			// caller cannot tell them apart.
			setResult(RESULT_OK);
			finish();
			break;

		case R.id.assign_right:// 确定
			submitAssign();
			break;
		case R.id.group_type: // 分组
			Intent intent = new Intent(AssignActivity.this,
					ContactGroupAddActivity.class);
			intent.putExtra("groupType", groupType2);
			intent.putExtra("accessActivity", "assignActivity");
			// Request code 5 is not checked in onActivityResult, which reacts to the result code
			// alone.
			startActivityForResult(intent, 5);
			break;

		default:
			break;
		}
	}

	private void submitAssign() {
		// RadioGroup returns -1 when nothing is checked, which the test below turns into the "no
		// group chosen" toast.
		int checkedRadioButtonId = groupRadioGroup.getCheckedRadioButtonId();

		if (checkedRadioButtonId > -1) {
			RequestParams params = new RequestParams();
			String accessToken = AppUtils.getString("accessToken");
			String openId = AppUtils.getString("openId");
			if (TextUtils.isEmpty(openId)) {
				AppUtils.showToast(this, "openid为空");
			} else if (TextUtils.isEmpty(accessToken)) {
				AppUtils.showToast(this, "accessToken为空");
			} else {
				// The checked RadioButton id is used directly as a list index, so buttons must
				// carry ids equal to their positions; for example, id 2 selects groupList.get(2).
				String id = groupList.get(checkedRadioButtonId).id;
				// accessToken and openId go through addQueryStringParameter while groupId and friendId go through
				// addBodyParameter; keep each key on the same method when adding fields.
				params.addQueryStringParameter("accessToken", accessToken);
				params.addQueryStringParameter("openId", openId);
				params.addBodyParameter("groupId", id);
				params.addBodyParameter("friendId", friendId);

				HttpManager.requestData(HttpMethod.POST, ApiUrls.myFriendMoveUrl,
						params, CodeInfo.class, new AssignCallback(AssignActivity.this, id));
			}
		} else {
			AppUtils.showToast((Activity) context, "未选择指定分组");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request that returns result code 3 triggers the reload, whichever activity sent it.
		if (resultCode == 3) {
			// 重新加载分组
			loadGroupList();
		}
	}

}
