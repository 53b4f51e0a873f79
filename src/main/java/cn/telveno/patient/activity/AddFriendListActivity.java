/*
 * Shows paged doctor or patient search results from the URL handed over by AddFriendActivity, with
 * pull-down refresh and pull-up load-more. Each page request is a POST carrying the session values
 * plus curPage and pageSize, answered through FriendListResponseListener. The loading flag is
 * shared with that listener to keep requests from overlapping. The isdoctor extra picks
 * AddDoctorAdapter for "1" or PatientListAdapter for "2".
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.AddDoctorAdapter;
import cn.telveno.patient.adapter.PatientListAdapter;
import cn.telveno.patient.base.BaseListAdapter;
import cn.telveno.patient.entity.FriendInfo;
import cn.telveno.patient.entity.FriendInfo.MsgInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.MyListViewPullDownAndUp;
import cn.telveno.patient.view.PullRefreshListener;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 搜索添加好友列表
 *
 */
public class AddFriendListActivity extends Activity implements View.OnClickListener,
		PullRefreshListener {
	MyListViewPullDownAndUp listView;// 下拉刷新组件
	private RelativeLayout backLayout;// 头部返回按钮
	private String userType;// 用户类型
	private String requestUrl;
	/**
	 * Holds the most recently created instance, returned by getInstance.
	 */
	private static AddFriendListActivity instance;
	private int pageSize = 15;
	List<MsgInfo> dataList;
	BaseListAdapter<MsgInfo> adapter;
	boolean loading;
	/**
	 * 1-based number of the last page requested; onLoadMore advances it before asking.
	 */
	private int curPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		initData();
		initAdapter();
	}

	/** 初始化View */
	private void initData() {
		userType = getIntent().getStringExtra("isdoctor");
		requestUrl = getIntent().getStringExtra("requestUrl");
		setContentView(R.layout.activity_addfriend_list);
		if ("1".equals(userType)) {
			// The first page is requested here, before the list view and adapter are set up;
			// initAdapter runs right after this in onCreate.
			requestList(requestUrl, curPage + "", false);
		} else if ("2".equals(userType)) {
			requestList(requestUrl, curPage + "", false);
		}
		backLayout = (RelativeLayout) findViewById(R.id.aaddfriendlist_back);
		listView = (MyListViewPullDownAndUp) findViewById(R.id.addfriendList_listview);
	}

	/** 适配器设置RefreshListener */
	private void initAdapter() {
		// backLayout is looked up in initData, so this method must run after it.
		backLayout.setOnClickListener(this);
		dataList = new ArrayList<MsgInfo>();
		if ("1".equals(userType)) {
			adapter = new AddDoctorAdapter(dataList, this);
		} else if ("2".equals(userType)) {
			adapter = new PatientListAdapter(dataList, this);
		}
		listView.setAdapter(adapter);
		listView.setRefreshListener(this);
	}

	/** 请求服务器数据 */
	private void requestList(String url, String pageNumber, final boolean next) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("accesstoken", AppUtils.getString("accessToken"));
		params.addQueryStringParameter("openId", AppUtils.getString("openId"));
		params.addBodyParameter("curPage", pageNumber);
		params.addBodyParameter("pageSize", pageSize + "");
		// next goes to the listener unchanged: it is true only for a refresh, and false for the
		// first load and for load-more.
		HttpManager.requestData(HttpMethod.POST, url, params,
				FriendInfo.class, new FriendListResponseListener(this, next));
	}

	@Override
	public void onRefresh() {
		// The loading flag blocks overlapping requests; it is reset from outside this class,
		// in FriendListResponseListener.
		if (!loading) {
			loading = true;
			// A refresh always asks for page 1 and resets curPage, so the next load-more
			// continues from page 2.
			curPage = 1;
			requestList(requestUrl, 1 + "", true);
		}
	}

	@Override
	public void onLoadMore() {
		if (!loading) {
			loading = true;
			// Example: after the first page, one load-more sends curPage "2" with pageSize "15",
			// and a second sends "3".
			curPage = curPage + 1;
			requestList(requestUrl, curPage + "", false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aaddfriendlist_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		loading = false;

	}

	public static Activity getInstance() {
		return instance;
	}

}
