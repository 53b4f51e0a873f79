/*
 * Lets the user search for doctors or fellow patients by name. The isdoctor extra picks the mode
 * ("1" doctor, "2" patient), which sets the title and hint. A search click checks the trimmed name
 * and opens AddFriendListActivity with the mode and a ready-made search URL.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.utils.AppUtils;

/**
 * 
 * 主要功能:加好友
 *
 */
public class AddFriendActivity extends Activity implements View.OnClickListener {
	private RelativeLayout backLayout;// 头部返回按钮
	private TextView titleText;// 头部标题
	private EditText searchInput;// 搜索输入框
	private Button searchButton;// 搜索按钮
	private String userType;// 用户类型
	/**
	 * Public static handle set to the most recently created instance in initViews, so other code
	 * can reach this activity.
	 */
	public static Activity current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initListeners();
	}

	/** 初始化view */
	private void initViews() {
		// Any value other than "1" or "2", including a missing extra, leaves the layout's default
		// title, and the search button then does nothing beyond the empty-name check.
		userType = getIntent().getStringExtra("isdoctor");
		setContentView(R.layout.activity_addfriend);
		current = this;
		backLayout = (RelativeLayout) findViewById(R.id.addfriend_back);
		titleText = (TextView) findViewById(R.id.addfriend_title);
		searchInput = (EditText) findViewById(R.id.addfriend_searchInput2);
		searchButton = (Button) findViewById(R.id.addfriend_searchButton);
		if ("1".equals(userType)) {
			titleText.setText("找医生");
			searchInput.setHint("请输入姓名");
		} else if ("2".equals(userType)) {
			titleText.setText("找患友");
			searchInput.setHint("请输入姓名");
		}
	}

	/** 初始化监听事件 */
	private void initListeners() {
		backLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addfriend_back:// 返回按钮事件
			this.finish();
			break;
		case R.id.addfriend_searchButton:// 搜索按钮
			String name = searchInput.getText().toString().trim();
			// Trimming first means input of only spaces counts as empty and shows the toast.
			if (TextUtils.isEmpty(name) || "".equals(name)) {
				AppUtils.showToast(this, "查找内容不能为空");
			} else {
				if ("1".equals(userType)) {
					openDoctorSearch(name);// 进入查找医生列表
				} else if ("2".equals(userType)) {
					openPatientSearch(name);// 进入查找患者列表
				}
			}
			break;
		default:
			break;
		}
	}

	/** 进入查找医生列表 */
	private void openDoctorSearch(String s) {
		Intent intent = new Intent(getApplicationContext(),
				AddFriendListActivity.class);
		intent.putExtra("isdoctor", userType);
		// The name is appended as the last path segment; for example "Li" gives doctorSearchUrl +
		// "Li", which is baseUrl followed by doctor/search/Li.
		intent.putExtra("requestUrl", ApiUrls.doctorSearchUrl + s);
		startActivity(intent);
	}

	/** 进入查找患者列表 openPatientSearch */
	private void openPatientSearch(String s) {
		Intent intent = new Intent(getApplicationContext(),
				AddFriendListActivity.class);
		intent.putExtra("isdoctor", userType);
		intent.putExtra("requestUrl", ApiUrls.patientSearchUrl + s);
		startActivity(intent);
	}
}
