/*
 * Second-level picker: it takes a parent id from the "id" extra, requests the entries under that
 * id and returns the tapped one to ShowSelectActivity with result code 200. As on the first level,
 * row 0 is a local "全部" entry with id "0", and names and ids line up by index.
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

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.CodeData;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

public class ShowSelectPositionActivity extends Activity implements OnItemClickListener{
	ArrayAdapter<String> adapter;
	List<String> names;//名称
	List<String> ids;//对象id
	private ListView listView;//列表
	private String parentId;//父id
	private RelativeLayout backLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		if(intent!=null){
			parentId=intent.getStringExtra("id");
		}
		initViews();
		requestData();
	}
	private void initViews(){
		setContentView(R.layout.activity_select_city_position);
		backLayout=(RelativeLayout) findViewById(R.id.select_city_back_layout);
		
		ids=new ArrayList<String>();
		ids.add("0");
		names=new ArrayList<String>();
		names.add("全部");
		listView=(ListView) findViewById(R.id.select_position_list);
		adapter=new ArrayAdapter<String>(this, R.layout.list_item_normal,R.id.content_text,names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		backLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Finishing without setResult returns a cancelled result, which the caller
				// ignores.
				finish();
			}
		});
	}
	private void requestData(){
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("accessToken", AppUtils.getString("accessToken"));
		params.addQueryStringParameter("openId", AppUtils.getString("openId"));
		// The parent id is added as a path segment; for example, parent "12" requests provinceUrl
		// followed by "/12".
		HttpManager.requestData(HttpMethod.POST, ApiUrls.provinceUrl+"/"+parentId, params, CodeData.class, new PositionSelectResponseListener(this));
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent=new Intent(this,OnlineContactActivity.class);
		// Choosing "全部" sends an empty positionName but keeps positionId "0", so the caller can
		// tell the all entry by its id.
		if(TextUtils.equals("0", ids.get(arg2))){
			intent.putExtra("positionName", "");
		}else{
			intent.putExtra("positionName", names.get(arg2));
		}
		intent.putExtra("positionId", ids.get(arg2));
		// Result code 200 is the value ShowSelectActivity checks before merging.
		setResult(200,intent);
		finish();
	}
}
