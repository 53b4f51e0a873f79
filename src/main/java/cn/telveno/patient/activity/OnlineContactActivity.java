/*
 * Shows a paged list of contacts fetched by POST from the URL passed in the intent, and lets the
 * user narrow it by keyword and by a province, city, hospital chain chosen from a drop-down popup.
 * Each level of that chain opens ShowSelectActivity for a result; onActivityResult stores the
 * chosen id, resets the lower levels and reloads page 1. Every list request goes through
 * requestList, which hands the response to a FriendInfoResponseListener built with this activity
 * and an isFilter flag. Paging state is kept in pageNum, loadingMore and loadedItems and is read
 * by the pull-down and pull-up callbacks.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.FriendMsgInfoAdapter;
import cn.telveno.patient.api.ApiUrls;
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
 * 在线联系function的界面
 * 
 */
public class OnlineContactActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullRefreshListener {
	/**
	 * Set to the newest created instance in onCreate and never cleared in this class.
	 */
	private static OnlineContactActivity instance;
	/**
	 * True from onCreate until onDestroy.
	 */
	private boolean isAlive;
	/**
	 * Page requested next, starting at 1; search and pull-down refresh reset it to 1 and pull-up
	 * raises it by one.
	 */
	private int pageNum = 1;
	/**
	 * Rows asked for per request; a batch shorter than this ends paging in onLoadMore.
	 */
	private int pageSize = 15;
	/**
	 * Empty means no province filter, and a picked id of "0" is stored as empty.
	 */
	private String provinceId = "";// 省的id
	private String cityId = "";// 市的id
	private String hospitalId = "";// 医院的id
	private String keyword = "";// 搜索的关键字
	private String regionLabel = "";// 标签
	private String cityName = "";// 城市名
	private String hospitalName = "";// 医院名
	private String regionPosition = "";// 地区
	private String regionId = "";// 地区的ID，此参数用来在选择市时构造获取城市的地址

	// 搜索的标签
	private RelativeLayout searchLayout;
	// 返回按钮
	private RelativeLayout backButton;
	// 筛选的按钮
	private RelativeLayout filterPanel;
	// 筛选框
	private RelativeLayout filterBar;
	// 筛选框开关
	private boolean filterExpanded;
	// 搜索框
	private EditText searchInput;
	// 搜索键
	private TextView searchButton;
	// 滑动对象
	MyListViewPullDownAndUp listView;
	FriendMsgInfoAdapter contactAdapter;
	// 装载数据
	List<MsgInfo> loadedItems;
	// 省
	private RelativeLayout provinceItem;
	// 市
	private RelativeLayout cityItem;
	// 地区、市、医院的显示
	private TextView provinceText;
	private TextView cityText;
	private TextView hospitalText;
	// 医院
	private RelativeLayout hospitalItem;
	/**
	 * Rebuilt by showPopup each time the popup opens.
	 */
	private PopupWindow filterPopup;
	// 标题栏
	private TextView titleText;
	// 从哪个页面来的
	private String source;
	// 是否正在加载
	boolean loadingMore;
	// 用于显示数据
	List<MsgInfo> contactList;
	// 图片按钮
	ImageView filterIcon;
	private RelativeLayout filterAnchor;
	/**
	 * Endpoint taken from the intent's "requestUrl" extra; every list request in this class is
	 * sent to it.
	 */
	private String requestUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		isAlive = true;
		// initViews must run before loadFirstPage, because the request reads requestUrl, which is
		// set there.
		initViews();
		loadFirstPage();
	}

	/**
	 * 初始化条件
	 */
	private void initViews() {
		Intent intent = getIntent();
		// source comes from the "isWhere" extra; it picks the title and is passed on to
		// ExpertMessageActivity.
		source = intent.getStringExtra("isWhere");
		// 用来传递不同的URL
		requestUrl = intent.getStringExtra("requestUrl");
		setContentView(R.layout.activity_online_contact);
		titleText = (TextView) findViewById(R.id.title);
		// Only "1" and "2" change the title; any other value keeps the title from the layout.
		if ("1".equals(source)) {
			titleText.setText("在线咨询");
		}
		if ("2".equals(source)) {
			titleText.setText("专家加号");
		}
		searchLayout = (RelativeLayout) findViewById(R.id.search_button);
		filterIcon = (ImageView) findViewById(R.id.filterIcon);
		backButton = (RelativeLayout) findViewById(R.id.back);
		filterPanel = (RelativeLayout) findViewById(R.id.filterItem);
		filterBar = (RelativeLayout) findViewById(R.id.filterBar);
		searchInput = (EditText) findViewById(R.id.inputKeyword);
		searchButton = (TextView) findViewById(R.id.search);
		filterAnchor = (RelativeLayout) findViewById(R.id.filterAnchor);

		listView = (MyListViewPullDownAndUp) findViewById(R.id.search_listview);

		searchLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		filterPanel.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		contactList = new ArrayList<MsgInfo>();
		contactAdapter = new FriendMsgInfoAdapter(contactList, this);
		listView.setAdapter(contactAdapter);
		listView.setOnItemClickListener(this);
		listView.setRefreshListener(this);
		// 设置图片背景
		filterIcon.setBackgroundResource(R.drawable.img_up);
	}

	/**
	 * 发起请求首页要加载的
	 */
	private void loadFirstPage() {
		// First load asks for page 1 with no keyword and no filter ids, and with isFilter false.
		requestList(requestUrl, pageNum, "", "", "", "", false);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.filterItem:
			// Flips the expanded flag; the panel button is hidden either way, and the bar shows
			// only when expanded.
			if (filterExpanded) {
				filterExpanded = false;
			} else {
				filterExpanded = true;
			}
			// 设置显示与隐藏
			filterPanel.setVisibility(View.GONE);
			filterBar.setVisibility(filterExpanded ? View.VISIBLE : View.GONE);
			break;
		case R.id.search:
			// 当搜索有结果，就只显示搜索的结果
			filterExpanded = false;
			filterBar.setVisibility(filterExpanded ? View.VISIBLE : View.GONE);
			filterPanel.setVisibility(filterExpanded ? View.GONE : View.VISIBLE);

			keyword = searchInput.getText().toString().trim();
			// A new search restarts from page 1; an empty keyword is sent as empty, so the list is
			// then narrowed by the current filters only.
			pageNum = 1;
			if (TextUtils.isEmpty(keyword)) {
				requestList(requestUrl, 1, "", provinceId, cityId, hospitalId,
						true);
			} else {
				requestList(requestUrl, pageNum, keyword, provinceId, cityId,
						hospitalId, true);
			}
			break;
		case R.id.search_button:
			// The icon is switched to img_down before the popup is shown.
			filterIcon.setBackgroundResource(R.drawable.img_down);
			showPopup();
			break;
		case R.id.provinceItem:
			/**
			 * 这是选择省的滑动页面
			 */
			intent = new Intent(OnlineContactActivity.this,
					ShowSelectActivity.class);
			intent.putExtra("requestUrl", ApiUrls.provinceUrl);
			// 标识,哪个层级
			intent.putExtra("search", "1");
			startActivityForResult(intent, 1);
			break;
		case R.id.cityItem:
			// Choosing a city needs a province first: the label must be non-empty and provinceId
			// neither empty nor "0"; otherwise a toast asks for a region.
			if (!TextUtils.isEmpty(provinceText.getText().toString().trim())
					&& !TextUtils.equals("0", provinceId)
					&& !TextUtils.isEmpty(provinceId)) {
				intent = new Intent(OnlineContactActivity.this,
						ShowSelectActivity.class);
				// provinceId and regionId both come from the same positionId, so a pick of "12"
				// gives provinceUrl + "/12/12".
				intent.putExtra("requestUrl", ApiUrls.provinceUrl + "/"
						+ provinceId + "/" + regionId);
				// 标识,哪个层级
				intent.putExtra("search", "2");
				startActivityForResult(intent, 2);
			} else {
				AppUtils.showToast(OnlineContactActivity.this, "请选择地区");
			}
			break;
		case R.id.hospitalItem:
			// Choosing a hospital needs a non-empty city label and a cityId other than "0"; the
			// URL extends the city path, e.g. provinceUrl + "/12/12/34".
			if (!TextUtils.isEmpty(cityText.getText().toString().trim())
					&& !TextUtils.equals("0", cityId)) {
				intent = new Intent(OnlineContactActivity.this,
						ShowSelectActivity.class);
				intent.putExtra("requestUrl", ApiUrls.provinceUrl + "/"
						+ provinceId + "/" + regionId + "/" + cityId);
				// 标识,哪个层级
				intent.putExtra("search", "3");
				startActivityForResult(intent, 3);
			} else {
				AppUtils.showToast(OnlineContactActivity.this, "请选择医院");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1, 2 and 3 match the province, city and hospital pickers; result code 1
		// means a value was chosen, and data is read only then. Page 1 is reloaded even when
		// nothing was chosen.
		switch (requestCode) {
		case 1:
			if (resultCode == 1) {
				regionLabel = data.getStringExtra("result");
				regionPosition = data.getStringExtra("positionName");
				regionId = data.getStringExtra("positionId");
				// A positionId of "0" clears the province filter, while regionId keeps the raw
				// "0".
				provinceId = TextUtils.equals("0",
						data.getStringExtra("positionId")) ? "" : data
						.getStringExtra("positionId");
				// provinceText and the other labels are assigned in showPopup, which is the only
				// place the pickers can be opened from, so they exist by the time a result
				// arrives.
				provinceText.setText(regionLabel + " " + regionPosition);

				// A new province invalidates the city and hospital, so both their ids and their
				// labels reset to all.
				cityId = "";
				cityText.setText("全部");
				hospitalId = "";
				hospitalText.setText("全部");
				cityName = "";
				hospitalName = "";
			}
			requestList(requestUrl, 1, keyword, provinceId, "", "", true);
			break;
		case 2:
			if (resultCode == 1) {
				cityName = data.getStringExtra("result");
				// An id of "0" becomes empty, meaning no city filter, and the hospital choice is
				// reset.
				cityId = TextUtils.equals("0", data.getStringExtra("id")) ? ""
						: data.getStringExtra("id");
				cityText.setText(cityName);
				hospitalId = "";
				hospitalName = "";
				hospitalText.setText("全部");
			}
			requestList(requestUrl, 1, keyword, provinceId, cityId, "", true);
			break;
		case 3:
			if (resultCode == 1) {
				hospitalName = data.getStringExtra("result");
				hospitalId = TextUtils.equals("0", data.getStringExtra("id")) ? ""
						: data.getStringExtra("id");
				hospitalText.setText(hospitalName);
			}
			requestList(requestUrl, 1, keyword, provinceId, cityId, hospitalId,
					true);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置地区信息的显示
	 */
	private void showPopup() {
		// Each call inflates a fresh view and popup and rebinds the label fields, then refills
		// them from the stored names so earlier choices stay visible.
		View contentView = AppUtils.inflate(
				R.layout.activity_online_contact_popupwindows);
		provinceItem = (RelativeLayout) contentView
				.findViewById(R.id.provinceItem);
		cityItem = (RelativeLayout) contentView.findViewById(R.id.cityItem);
		hospitalItem = (RelativeLayout) contentView
				.findViewById(R.id.hospitalItem);
		provinceText = (TextView) contentView.findViewById(R.id.provinceText);
		cityText = (TextView) contentView.findViewById(R.id.cityText);
		hospitalText = (TextView) contentView.findViewById(R.id.hospitalText);
		filterPopup = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		filterPopup.setFocusable(true);
		filterPopup.setOutsideTouchable(true);
		// A non-null background together with setOutsideTouchable lets a touch outside the popup
		// close it.
		filterPopup.setBackgroundDrawable(new BitmapDrawable());
		// Dropped below filterAnchor, shifted right by the anchor's width and up by 5 pixels.
		filterPopup.showAsDropDown(filterAnchor, filterAnchor.getWidth(), -5);
		if (!TextUtils.isEmpty(regionLabel)
				&& !TextUtils.isEmpty(regionPosition)) {
			provinceText.setText(regionLabel + " " + regionPosition);
		}
		if (!TextUtils.isEmpty(cityName)) {
			cityText.setText(cityName);
		}
		if (!TextUtils.isEmpty(hospitalName)) {
			hospitalText.setText(hospitalName);
		}
		provinceItem.setOnClickListener(this);
		cityItem.setOnClickListener(this);
		hospitalItem.setOnClickListener(this);
		// 消失监听
		filterPopup
				.setOnDismissListener(new OnlineContactDismissListener(this));
	}
	
	/**
	 * 发起请求，指定URL
	 */
	private void requestList(String url, int pageNum, String keyword,
			String provinceId, String cityId, String hospitalId,
			final boolean isFilter) {
		// Credentials go in the query string and the filter fields in the body, where empty
		// strings stand for no filter; the request is sent to the requestUrl field.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("accessToken",
				AppUtils.getString("accessToken"));
		params.addQueryStringParameter("openId", AppUtils.getString("openId"));
		params.addBodyParameter("pid", provinceId);
		params.addBodyParameter("hid", cityId);
		params.addBodyParameter("did", hospitalId);
		params.addBodyParameter("keyword", keyword);
		// Page number and size are sent as strings, e.g. curPage "2" and pageSize "15".
		params.addBodyParameter("curPage", "" + pageNum);
		params.addBodyParameter("pageSize", "" + pageSize);
		HttpManager.requestData(HttpMethod.POST, requestUrl, params,
				FriendInfo.class, new FriendInfoResponseListener(this, isFilter));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are offset by one: position 0 and position size+1 fall outside contactList and are
		// ignored, so position 1 opens contactList.get(0).
		if (position == 0 || position == contactList.size() + 1) {

		} else {
			MsgInfo bean = contactList.get(position - 1);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", bean);
			Intent intent = new Intent(OnlineContactActivity.this,
					ExpertMessageActivity.class);
			// The detail screen receives the source flag and the tapped row under "data".
			intent.putExtra("isWhere", source);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * 下拉刷新通知
	 */
	@Override
	public void onRefresh() {
		// While loadingMore is set, a refresh is ignored; this method sets the flag but never
		// clears it.
		if (!loadingMore) {
			loadingMore = true;
			pageNum = 1;
			// 当搜索有结果，就只显示搜索的结果
			if (!TextUtils.isEmpty(keyword)) {
				// Both branches send the same request: page 1 with the current keyword and
				// filters.
				requestList(requestUrl, 1, keyword, provinceId, cityId,
						hospitalId, true);
			} else {
				requestList(requestUrl, 1, keyword, provinceId, cityId,
						hospitalId, true);
			}
		}
	}

	/**
	 * 上拉刷新通知
	 */
	@Override
	public void onLoadMore() {
		if (!loadingMore) {
			loadingMore = true;
			// 是否能够上拉
			if (loadedItems.size() >= pageSize) {
				pageNum++;
				// 当搜索有结果，就只显示搜索的结果
				if (!TextUtils.isEmpty(keyword) && !"".equals(keyword)) {
					requestList(requestUrl, pageNum, keyword, provinceId,
							cityId, hospitalId, true);
				} else {
					requestList(requestUrl, pageNum, keyword, provinceId,
							cityId, hospitalId, false);
				}
			} else {
				loadingMore = false;
				listView.stopLoadMore();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isAlive turns false here, while the static instance still refers to this activity.
		isAlive = false;
	}
}
