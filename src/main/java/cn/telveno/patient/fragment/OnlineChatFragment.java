/*
 * Shows a paged list of service entries fetched by POST, fifteen rows per page. initData requests
 * page 1. Pull-down refresh and any non-cancelled activity result reload page 1 with refresh set.
 * Load-more asks for the next page only while the last response held at least fifteen items.
 * ChatRequestCallback handles each response, and the loading flag blocks a second refresh or
 * load-more while one is pending.
 */
package cn.telveno.patient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.MyServeInfoAdapter;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseFragment;
import cn.telveno.patient.entity.MyServeCodeDate;
import cn.telveno.patient.entity.MyServeInfo;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.MyListViewPullDownAndUp;
import cn.telveno.patient.view.PullRefreshListener;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线聊天
 */
public class OnlineChatFragment extends BaseFragment implements PullRefreshListener{
	MyListViewPullDownAndUp listView;
	LoadingDialog loadingDialog;
	List<MyServeInfo> serveInfos;
	MyServeInfoAdapter adapter;
	/**
	 * Current page number, starting at 1 and reset to 1 on every refresh.
	 */
	private int page;
	/**
	 * Last server response; onLoadMore reads its data size to decide whether more pages exist.
	 */
	MyServeCodeDate serveCodeData;
	/**
	 * Set by onRefresh and onLoadMore; both ignore calls while it is true.
	 */
	boolean loading;
	
	@Override
	protected View createView(LayoutInflater inflater) {
		View contentView = inflater.inflate(R.layout.fragment_online, null);
		page=1;
		listView = (MyListViewPullDownAndUp) contentView.findViewById(R.id.listview);
		loadingDialog = new LoadingDialog(getActivity()); 
		return contentView;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		serveInfos = new ArrayList<MyServeInfo>();
		adapter = new MyServeInfoAdapter(getActivity(),serveInfos,"0");
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setRefreshListener(this);
		// The first load is sent with refresh false and does not set loading.
		requestServeList(page,"15",false);
	}
	
	/**
	 * 获取服务列表
	 * @param page 第几页
	 * @param rows 每页条数
	 * @param refresh 是否为下拉刷新
	 */
	private void requestServeList(int page,String rows,final boolean refresh){
		// The loading dialog is shown before each request.
		loadingDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Credentials go in the query string and paging values in the POST body; page is sent as
		// text, so 2 becomes "2".
		params.addQueryStringParameter("accesstoken", AppUtils.getString("accessToken"));
		params.addQueryStringParameter("openId", AppUtils.getString("openId"));
        params.addBodyParameter("curPage", page+"");
        params.addBodyParameter("pageSize", rows);
        // refresh is handed to the callback together with this fragment.
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.applyFriendOnlineListUrl, params, new ChatRequestCallback(this,refresh));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than cancel resets page and reloads the first page in place of the list.
		if(getActivity().RESULT_CANCELED != resultCode){
			page=1;
			requestServeList(1,"15",true);
		}
	}
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		if(!loading) {
			loading=true;
			page=1;
			requestServeList(1,"15",true);
		}
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		if(!loading) {
			loading=true;
			//判断当前List的大小是不是大于size，大于的话还可以加载更多，否则就不行
			if(serveCodeData.getData().size() >= 15){
				page++;
				requestServeList(page,"15",false);
			}else{
				listView.stopLoadMore();
				loading=false;
			}
		}
	}
	
	
	/**
	 * listview的点击监听事件处理类
	 */
	private AdapterView.OnItemClickListener itemClickListener = new OnlineChatItemClickListener(this);
}
