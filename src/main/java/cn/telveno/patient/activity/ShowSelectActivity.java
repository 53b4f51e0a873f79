/*
 * Shows a list requested from the requestUrl extra and returns the chosen name and id to the
 * caller with result code 1. The reply goes to CitySelectResponseListener. Row 0 is always a local
 * "全部" entry with id "0", and the names and ids lists line up by index, so a tapped position maps
 * to both. When the list comes from the province URL, a tap opens ShowSelectPositionActivity for
 * the next level, and that screen's result is merged with this screen's choice before returning.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.CodeData;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区、医院或科室，完成后返回上一步界面
 * 根据传递的检索类型显示对应的标题
 */
public class ShowSelectActivity extends Activity implements OnClickListener ,OnItemClickListener{
	private String requestUrl;//该次请求的URL
	/**
	 * Only "1", "2" and "3" set a title; any other value leaves the layout's own text.
	 */
	private String searchType;//检索的类型，1：地区，2：医院，3：科室
	private RelativeLayout backLayout;
	private ListView listView;
	private TextView titleView;
	ArrayAdapter<String> adapter;
	List<String> names;
	List<String> ids;
	private String selectedId;
	private String selectedName;
	/**
	 * Filled from the child screen's result in onActivityResult.
	 */
	private String positionName;//下一级选中的名称
	private String positionId;//下一级选中的id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		requestData();
	}
	/**
	 * 初始化各种变量,和提供基本点击事件监听
	 */
	private void initViews(){
		Intent intent=getIntent();
		requestUrl=intent.getStringExtra("requestUrl");
		searchType=intent.getStringExtra("search");
		//加载布局界面
		setContentView(R.layout.activity_select_city);
		//各种各样的控件初始化
		listView=(ListView) findViewById(R.id.select_list);
		backLayout=(RelativeLayout) findViewById(R.id.select_city_back_layout);
		titleView=(TextView) findViewById(R.id.titlebar_text);
		if("1".equals(searchType)){
			titleView.setText("请选择地区");
		}else if("2".equals(searchType)){
			titleView.setText("请选择医院");
		}else if("3".equals(searchType)){
			titleView.setText("请选择科室");
		}
		backLayout.setOnClickListener(this);
		//适配器与数据初始化
		names=new ArrayList<String>();
		// The all entry is added to both lists together, so their lengths stay equal.
		names.add("全部");
		ids=new ArrayList<String>();
		ids.add("0");
		// The adapter wraps the names list itself, so entries added to names appear once the
		// adapter is notified.
		adapter=new ArrayAdapter<String>(this, R.layout.list_item_normal,R.id.content_text,names);
		listView.setAdapter(adapter);
		//点击事件
		listView.setOnItemClickListener(this);
	}
	/**
	 * 请求数据
	 */
	private void requestData(){
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("accessToken", AppUtils.getString("accessToken"));
		params.addQueryStringParameter("openId", AppUtils.getString("openId"));
		// The token and openId go as query parameters, and the reply is parsed as CodeData.
		HttpManager.requestData(HttpMethod.POST, requestUrl, params, CodeData.class, new CitySelectResponseListener(this));
	}
	/**
	 * 点击条目，需要时开启新的界面继续选择
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Example: tapping position 0 gives id "0" and name "全部", the local all entry.
		selectedId=ids.get(arg2);
		selectedName=names.get(arg2);
		// Only the province list drills down; other lists return right away.
		if(TextUtils.equals(ApiUrls.provinceUrl, requestUrl)){
			//点击后继续选择下一级
			Intent intent=new Intent(this,ShowSelectPositionActivity.class);
			intent.putExtra("id", selectedId);
			// onActivityResult does not check request code 102; only the result code decides.
			startActivityForResult(intent, 102);
		}else{
			Intent intent=new Intent(this,OnlineContactActivity.class);
			intent.putExtra("result", selectedName);
			intent.putExtra("id", selectedId);
			// Result code 1 is used for both the direct return and the drill-down return; the
			// intent's target class plays no part in a result.
			setResult(1,intent);
			finish();
		}
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.select_city_back_layout:
			finish();
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//下一级选择完成后，带上当前的选择一起返回
		if(resultCode==200){
			positionName=data.getStringExtra("positionName");
			positionId=data.getStringExtra("positionId");
			// The child's intent is reused, so the caller gets positionName and positionId plus
			// this level's result and id in one intent.
			data.putExtra("result", selectedName);
			data.putExtra("id", selectedId);
			
			setResult(1,data);
			finish();
		}
	}
}
