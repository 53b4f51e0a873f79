/*
 * Shows the friend requests waiting for review and fetches them from the server one page at a
 * time. onCreate sets the layout, records this activity as the static instance and wires the list
 * and back button. It then requests page 1 with 15 items. loadData posts the paging request and
 * hands the reply to FriendAuditCallback. Pull-to-refresh paging and item taps are handled by
 * helper listeners that each receive this activity.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.FriendAuditAdapter;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.FriendRequest;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.MyListViewPullDownAndUp;
import cn.telveno.patient.view.PullRefreshListener;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友审核
 */
public class FriendAuditActivity extends Activity {
	MyListViewPullDownAndUp listView;
	FriendAuditAdapter adapter;
	/**
	 * Page number sent as curPage; it starts at 1 and is turned into a string for the first
	 * request in onCreate.
	 */
	int currentPage = 1;
	LoadingDialog loadingDialog;
	private RelativeLayout emptyView;

	/**
	 * Set in onCreate and returned by getInstance. onDestroy only clears active, so callers should
	 * check isActive before using the returned activity.
	 */
	private static FriendAuditActivity sInstance;
	private boolean active;

	private RelativeLayout backButton;

	List<FriendRequest> friendList;
	List<FriendRequest> pendingList;
	List<FriendRequest> auditList;
	boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_audit);

		sInstance = this;
		active = true;

		initViews();
		loadData("" + currentPage, "15", false);
	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this listener
	 * and itemClickListener already exist when initViews attaches them.
	 */
	private PullRefreshListener refreshListener = new FriendAuditPagingListener(this);

	private void initViews() {
		pendingList = new ArrayList<FriendRequest>();
		friendList = new ArrayList<FriendRequest>();
		loadingDialog = new LoadingDialog(this);

		emptyView = (RelativeLayout) findViewById(R.id.empty_view);
		// The empty placeholder is shown from the start, before any data has loaded.
		emptyView.setVisibility(View.VISIBLE);


		listView = (MyListViewPullDownAndUp) findViewById(R.id.message_list_view);
		listView.setRefreshListener(refreshListener);
		listView.setOnItemClickListener(itemClickListener);

		backButton = (RelativeLayout) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private AdapterView.OnItemClickListener itemClickListener = new FriendAuditItemClickListener(this);

	final void loadData(String page,String pageSize, final boolean refresh) {
		// The loading dialog is shown before the request is sent. The refresh flag goes to
		// FriendAuditCallback together with this activity, so the reply can be applied to it.
		loadingDialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The token and openId are read from AppUtils storage and sent in the query string, while
		// the paging values go in the POST body.
		params.addQueryStringParameter("accesstoken",
				AppUtils.getString("accessToken"));
		params.addQueryStringParameter("openId",
				AppUtils.getString("openId"));
		params.addBodyParameter("curPage", page);
		params.addBodyParameter("pageSize", pageSize);
		
		http.send(HttpMethod.POST, ApiUrls.applyFriendListUrl, params,
				new FriendAuditCallback( this,refresh));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		active = false;
	}

	public static FriendAuditActivity getInstance() {
		return sInstance;
	}

	public boolean isActive() {
		return active;
	}
}
