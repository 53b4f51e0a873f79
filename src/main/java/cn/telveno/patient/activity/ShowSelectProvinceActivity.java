/*
 * Top of the region-picking chain: it loads the province list from the region-code endpoint with
 * no parent id and shows the names. A click opens ShowSelectPostActivity with the chosen province
 * id as its "id" extra. When that screen returns 200, the same data intent is forwarded to this
 * activity's caller with the province id added as "pid". A cancelled result finishes this screen
 * too.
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
 * Description 代码描述：选择省份
 */
public class ShowSelectProvinceActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	// ================ui===========================
	private TextView titleText;
	private RelativeLayout backLayout;
	private ListView listView;

	// ===============msg===================
	ArrayList<String> provinceIds;
	/**
	 * Parallel to provinceIds: the adapter shows these names, and onItemClick maps a tapped row
	 * back to provinceIds by the same index.
	 */
	ArrayList<String> provinceNames;
	ArrayAdapter<String> adapter;

	private String selectedProvince;

	// ===============function===================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		initData();
	}

	private void initViews() {
		setContentView(R.layout.activity_show_hospital);

		listView = (ListView) findViewById(R.id.listView);
		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		titleText = (TextView) findViewById(R.id.titlebar_textView_title);
		titleText.setText("请选择省");
	}

	private void initData() {
		provinceIds = new ArrayList<String>();
		provinceNames = new ArrayList<String>();

		adapter = new ArrayAdapter<String>(ShowSelectProvinceActivity.this, R.layout.list_item, R.id.checkedTextView,
				provinceNames);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		backLayout.setOnClickListener(this);

		loadProvinces();
	}

	private void loadProvinces() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("accessToken", AppUtils.getString("accessToken"));
		params.addQueryStringParameter("openId", AppUtils.getString("openId"));
		// No parent id is appended to the URL here, unlike ShowSelectPostActivity, which requests
		// REGION_CODE_URL followed by the chosen province id.
		HttpManager.requestData(HttpMethod.POST, ApiUrls.REGION_CODE_URL, params, CodeData.class,
				new ProvinceListCallback(this));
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(ShowSelectProvinceActivity.this, ShowSelectPostActivity.class);
		selectedProvince = provinceIds.get(position);
		intent.putExtra("id", selectedProvince);
		startActivityForResult(intent, 200);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled child (result 0) closes this screen too, so backing out anywhere in the
		// chain also closes the province list.
		if (resultCode == 0) {
			this.finish();
			return;
		}

		switch (requestCode) {
		case 200:
			if (200 == resultCode) {
				// The returned intent already carries what later screens added, such as "ptId";
				// the province id is put alongside it and the 200 code is kept, so the caller
				// reads every level from one intent.
				data.putExtra("pid", selectedProvince);
				setResult(200, data);
				finish();
			}

			break;
		default:
			break;
		}
	}
}
