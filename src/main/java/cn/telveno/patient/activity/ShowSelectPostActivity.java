/*
 * Shows a list of regions under the parent id received in the "id" extra and lets the user pick
 * one. The list is fetched by a POST to the region-code endpoint with that id appended to the
 * path. Picking an entry opens ShowSelectHosiActivity with the parent id and the picked id, then
 * waits for its result. A result of 200 is passed back up to this activity's caller with the
 * picked id added as "ptId". A cancelled result closes this screen as well, so the whole chain of
 * pickers unwinds together.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.CodeData;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

/**
 * Description 代码描述：选择地区
 */
public class ShowSelectPostActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	// ================ui===========================
	private TextView titleText;
	private RelativeLayout backLayout;
	private ListView listView;

	// ===============msg===================
	ArrayList<String> postIds;
	/**
	 * postIds and postNames are parallel lists: the adapter displays postNames, and a click reads
	 * postIds at the same position, so both must be filled in the same order.
	 */
	ArrayList<String> postNames;
	ArrayAdapter<String> adapter;

	/**
	 * Kept between the click and onActivityResult, which attaches it to the returned data.
	 */
	private String selectedPid;
	private String parentId = "";

	// ===============function===================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {
			parentId = intent.getStringExtra("id");
		}

		initViews();
		initData();
	}

	private void initViews() {
		setContentView(R.layout.activity_show_hospital);

		listView = (ListView) findViewById(R.id.listView);
		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		titleText = (TextView) findViewById(R.id.titlebar_textView_title);
		titleText.setText("请选择地区");
	}

	private void initData() {
		postIds = new ArrayList<String>();
		postNames = new ArrayList<String>();

		adapter = new ArrayAdapter<String>(ShowSelectPostActivity.this, R.layout.list_item, R.id.checkedTextView,
				postNames);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		backLayout.setOnClickListener(this);

		loadPosts();
	}

	private void loadPosts() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("accessToken", AppUtils.getString("accessToken"));
		params.addQueryStringParameter("openId", AppUtils.getString("openId"));
		HttpManager.requestData(HttpMethod.POST, ApiUrls.REGION_CODE_URL + "/" + parentId, params, CodeData.class,
				new PostListCallback(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(ShowSelectPostActivity.this, ShowSelectHosiActivity.class);
		selectedPid = postIds.get(position);
		intent.putExtra("id", parentId);
		intent.putExtra("pid", selectedPid);
		// Request code 200 is the only one onActivityResult acts on.
		startActivityForResult(intent, 200);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Zero is Activity.RESULT_CANCELED, so backing out of the next screen also finishes this
		// one.
		if (resultCode == 0) {
			this.finish();
			return;
		}

		switch (requestCode) {
		case 200:
			if (200 == resultCode) {
				data.putExtra("ptId", selectedPid);
				setResult(200, data);
				finish();
			}

			break;
		default:
			break;
		}
	}
}
