/*
 * Lists the user's contact groups of one type and lets the user add or rename them. loadGroups
 * runs from loadData and again whenever a child screen returns result code 3. It reads groupType
 * from the intent, creates ContactDao, reads the stored phone and starts GroupManagerLoadTask on a
 * background thread. On its first run it also registers GroupManagerChangeObserver on a
 * group-change content URI. The add row opens ContactGroupAddActivity and a group row opens
 * ContactGroupUpdateActivity, both with request code 2 and the same groupType. Leaving through the
 * back controls sets RESULT_OK before finishing.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.GroupListAdapter;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.contact.ContactDao;
import cn.telveno.patient.entity.GroupList;
import cn.telveno.patient.manager.ThreadManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.PreferenceUtils;
import cn.telveno.patient.view.LoadingViewPager;
import cn.telveno.patient.view.MyListViewPullDownAndUp;

import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * 分组管理
 */
public class ContactGroupManagerActivity extends BaseActivity implements
	OnClickListener, OnItemClickListener {
	private ImageView backButton;
	private RelativeLayout addLayout;
	MyListViewPullDownAndUp listView;
	public List<GroupList> groups;
	public GroupListAdapter groupAdapter;
	String phone;
	public ContactDao groupManager;
	public GroupManagerChangeObserver groupObserver;
	String groupType;
	private RelativeLayout backLayout;

	@Override
	protected LoadingViewPager.LoadData loadData() {
		loadGroups();
		return LoadingViewPager.LoadData.SUCCESS;
	}

	public void loadGroups() {
		groupType = getIntent().getStringExtra("groupType");

		RequestParams requestParams = new RequestParams();
		String accessToken = AppUtils.getString("accessToken");
		String openId = AppUtils.getString("openId");

		// A missing openId or accessToken only shows a toast and loading still goes ahead; only an
		// empty groupType stops it.
		if (TextUtils.isEmpty(openId)) {
			AppUtils.showToast(this, "openid为空");
		}
		if (TextUtils.isEmpty(accessToken)) {
			AppUtils.showToast(this, "accessToken为空");
		}
		if (TextUtils.isEmpty(groupType)){
			AppUtils.showToast((Activity)context, "程序异常，请联系开发者");
		} else{
			groupManager = new ContactDao(context);
			// phone falls back to the empty string when no value is stored.
			phone = PreferenceUtils.getString(context, "phone",
					"");

			ThreadManager.newInstance().executeLongTask(new GroupManagerLoadTask(this));
			// One observer for the screen's life, which onDestroy unregisters.
			if (groupObserver == null) {
				groupObserver = new GroupManagerChangeObserver(this, new Handler());
				getContentResolver().registerContentObserver(Uri.parse("content://cn.telveno.patient.group.change"), true, groupObserver);
			}
		}
	}

	@Override
	protected View createView() {

		View view = AppUtils.inflate(context,
				R.layout.activity_contact_group_manager);

		backLayout = (RelativeLayout) view
				.findViewById(R.id.group_manager_back_layout);
		backButton = (ImageView) view.findViewById(R.id.back_button);
		addLayout = (RelativeLayout) view.findViewById(R.id.add_layout);
		listView = (MyListViewPullDownAndUp) view
				.findViewById(R.id.list_view);

		setListeners();
		return view;
	}

	/**
	 * 监听
	 */
	private void setListeners() {
        backLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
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
        case R.id.group_manager_back_layout:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.add_layout:

			Intent intent = new Intent(context,
					ContactGroupAddActivity.class);
			intent.putExtra("groupType", groupType);
			startActivityForResult(intent, 2);

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 3 triggers a reload, whatever the request code; any other result leaves
		// the list as it is.
		if (resultCode == 3) {
			loadGroups();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Positions are shifted by one against groups, so tapping position 1 opens groups.get(0).
		GroupList group = groups.get(position - 1);

		Intent intent = new Intent(context,
				ContactGroupUpdateActivity.class);
		String groupId = group.id;
		String groupName = group.name;
		// ContactGroupUpdateActivity reads these three extras under the same keys: id, groupName
		// and groupType.
		intent.putExtra("id", groupId);
		intent.putExtra("groupName", groupName);
		intent.putExtra("groupType", groupType);
		startActivityForResult(intent, 2);

	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(groupObserver);
		super.onDestroy();
	}
}
