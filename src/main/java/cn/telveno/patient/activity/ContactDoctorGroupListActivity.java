/*
 * Shows the user's chat groups in a list with pull-to-refresh and load-more, reloading them every
 * time the screen resumes. onResume calls loadGroups, which shows a loading dialog, creates a
 * fresh ContactDao and an empty groups list, then runs GroupListLoadTask on a background thread
 * through ThreadManager. The add controls open ContactDoctorGroupAddActivity for a result, and
 * onActivityResult either appends the returned group or rereads all groups from ContactDao.
 * Tapping a row opens ChatActivity in group mode. A static instance field points at the live
 * screen from createView until onDestroy, and the toasts in onRefresh and onLoadMore use it as
 * their context.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.ContactDoctorGroupAddAdapter;
import cn.telveno.patient.contact.ContactDao;
import cn.telveno.patient.entity.ContactDoctorGroupAddBean;
import cn.telveno.patient.entity.TypeEnum;
import cn.telveno.patient.manager.ThreadManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.OnLoadListener;
import cn.telveno.patient.view.OnRefreshListener;
import cn.telveno.patient.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组
 */
public class ContactDoctorGroupListActivity extends Activity implements
		OnClickListener, OnItemClickListener, OnRefreshListener, OnLoadListener {
	private ImageView backButton;
	private ImageView addButton;
	private RelativeLayout backLayout;
	private RelativeLayout addGroupLayout;
	ListView groupListView;
	ContactDoctorGroupAddAdapter groupAdapter;
	List<ContactDoctorGroupAddBean> groups;
	LoadingDialog loadingDialog;
	SwipeRefreshLayout refreshLayout;
	public ContactDao groupManager;
	/**
	 * Set in createView and reset to null in onDestroy, so it is non-null only while a list screen
	 * exists.
	 */
	public static ContactDoctorGroupListActivity instance;
	private LinearLayout addGroupBar;
	/**
	 * Set to true once the list has loaded (GroupListApplyTask) and after each refresh
	 * (GroupListRefreshTask); until then onRefresh shows no tip and posts no refresh task.
	 */
	boolean refreshing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(createView());
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadGroups();
	}

	protected View createView() {
		View view = AppUtils.inflate(this, R.layout.activity_contact_doctor_group_list);
		backLayout = (RelativeLayout) view.findViewById(R.id.group_list_back_layout);
		backButton = (ImageView) view.findViewById(R.id.group_list_back_button);
		addButton = (ImageView) view.findViewById(R.id.add_button);
		groupListView = (ListView) view.findViewById(R.id.group_list_view);
		addGroupLayout = (RelativeLayout) view.findViewById(R.id.add_group_layout);
		addGroupBar = (LinearLayout) view.findViewById(R.id.add_group_bar);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_contaner);
		// The four colors of the refresh indicator, in this order.
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_purple, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		refreshLayout.setLoadNoFull(false);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
		setListeners();
		instance = this;
		return view;
	}

	private void setListeners() {
		backLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		addGroupLayout.setOnClickListener(this);
		addButton.setOnClickListener(this);
		addGroupBar.setOnClickListener(this);
		groupListView.setOnItemClickListener(this);
	}

	private void loadGroups() {

		// Runs on every onResume, so each return to this screen shows a new dialog and starts a
		// new load.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();

		groupManager = new ContactDao(this);

		// Replacing groups with a new empty list drops whatever the previous load had filled in
		// before the new task starts.
		groups = new ArrayList<>();
		ThreadManager.newInstance().executeLongTask(new GroupListLoadTask(this));

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.group_list_back_layout:
			case R.id.group_list_back_button:
				finish();
				break;
			case R.id.add_button:
			case R.id.add_group_layout:
			case R.id.add_group_bar:
				// Request code 40 is not checked on return; onActivityResult branches on the
				// result codes 50, 60 and 70 only.
				startActivityForResult(new Intent(this, ContactDoctorGroupAddActivity.class), 40);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 50 carries the new group as the serializable extra newgroup and appends it
		// without a reload. Result 70 rereads the groups with getGroupChats(0). Result 60 changes
		// nothing.
		if (resultCode == 50) {
			ContactDoctorGroupAddBean contactDoctorGroupAddBean = (ContactDoctorGroupAddBean) data.getSerializableExtra("newgroup");
			if (groups != null && contactDoctorGroupAddBean != null) {
				groups.add(contactDoctorGroupAddBean);
				groupAdapter.notifyDataSetChanged();
			}
		} else if (resultCode == 60) {

		} else if (resultCode == 70) {
			List<ContactDoctorGroupAddBean> contactDoctorGroupAddBeans = groupManager.getGroupChats(0);
			if (contactDoctorGroupAddBeans != null) {
				// Clears and refills the existing list instead of assigning a new one, so any code
				// holding this list object sees the new contents.
				groups.clear();
				groups.addAll(contactDoctorGroupAddBeans);
				groupAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used as a direct index into groups, with no header offset, so row 0 is
		// groups.get(0).
		ContactDoctorGroupAddBean contactDoctorGroupAddBean = groups.get(position);

		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("chatType", TypeEnum.CHAT_GROUP.getValue());
		// A group with an empty easemobId opens nothing, because ChatActivity needs the groupId
		// extra.
		if (!TextUtils.isEmpty(contactDoctorGroupAddBean.easemobId)) {
			intent.putExtra("groupId", contactDoctorGroupAddBean.easemobId);
			startActivityForResult(intent, 3);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public void onRefresh() {
		// Clearing the flag here means a second pull during the 3000 ms delay shows no toast and
		// posts no second refresh task until the flag is raised again.
		if (refreshing) {
			refreshing = false;
			AppUtils.showToast(instance, "数据正在刷新");
			new Handler().postDelayed(new GroupListRefreshTask(this), 3000);
		}
	}

	@Override
	public void onLoadMore() {
		AppUtils.showToast(instance, "正在玩命加载数据");
		// There is no guard here, so each pull-up posts another GroupListLoadMoreTask that runs
		// 3000 ms later.
		new Handler().postDelayed(new GroupListLoadMoreTask(this), 3000);
	}

}
