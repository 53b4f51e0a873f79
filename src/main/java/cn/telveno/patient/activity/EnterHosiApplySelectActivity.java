/*
 * Collects the remaining admission choices (hospital, department, admission date and medical
 * record) plus an optional note. It then posts them together with the patient details from the
 * '$'-separated "msg" extra. Each choice row starts a picker for a result under its own request
 * code: 200 for hospital, 201 for department, 202 for record and 203 for date. onActivityResult
 * copies the returned extras into fields and labels. The department picker needs the hospital ids,
 * so it is blocked until a hospital is chosen, and choosing a new hospital clears the department.
 * Submitting checks every choice in turn and then sends one request through HttpManager with a
 * RequestCallback bound to this activity.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.DateUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/*
 * 入院申请展示--信息选择页面
 * */
public class EnterHosiApplySelectActivity extends Activity implements
		OnClickListener {

	private TextView titleView;
	private RelativeLayout backLayout;
	private RelativeLayout provinceLayout;
	private RelativeLayout departmentLayout;
	private RelativeLayout dateLayout;
	private RelativeLayout diseaseLayout;

	private TextView provinceText;
	private TextView departmentText;
	private TextView dateText;
	private TextView diseaseText;

	private Button submitButton;

	private String msgData;
	/**
	 * Same layout as in ApplyShowActivity; submitApplication reads indexes 1, 2, 3, 7, 8, 10 and
	 * 11.
	 */
	private String[] msgParts;
	private String hospitalId;
	private String hospitalName;
	private String departmentName;
	private String departmentId;
	/**
	 * Raw string returned by DateSelectActivity; it is only parsed, as yyyy-MM-dd, at submit time.
	 */
	private String enterDate;
	private String diseaseName;
	private String medicalRecordId;
	/**
	 * This field and parentPid come back from the hospital picker and are used only to build the
	 * department request URL.
	 */
	private String hospitalPtId;
	private String parentPid;
	private String note;

	// 备注
	private EditText noteEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 解析intent
		Intent intent = getIntent();
		if (intent != null) {
			msgData = intent.getStringExtra("msg");
			msgParts = msgData.split("\\$");
		}

		// 页面初始化
		initViews();
		initListeners();
	}

	private void initViews() {
		setContentView(R.layout.activity_enter_hosiapply_select);
		titleView = (TextView) findViewById(R.id.titleTextView);
		titleView.setText("入院申请");
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		provinceLayout = (RelativeLayout) findViewById(R.id.enterhosi_hosiapply_province_layout);
		departmentLayout = (RelativeLayout) findViewById(R.id.enterhosi_hosiapply_department_layout);
		dateLayout = (RelativeLayout) findViewById(R.id.enterhosi_hosiapply_date_layout);
		diseaseLayout = (RelativeLayout) findViewById(R.id.enterhosi_hosiapply_disease_layout);

		provinceText = (TextView) findViewById(R.id.enterhosi_hosiapply_province_text);
		departmentText = (TextView) findViewById(R.id.enterhosi_hosiapply_department_text);
		dateText = (TextView) findViewById(R.id.enterhosi_hosiapply_date_text);
		diseaseText = (TextView) findViewById(R.id.enterhosi_hosiapply_disease_text);

		// 备注
		noteEdit = (EditText) findViewById(R.id.hosiapply_apply_edit_note);
		submitButton = (Button) findViewById(R.id.hosiapply_apply_submit_btn);
	}

	private void initListeners() {
		backLayout.setOnClickListener(this);
		provinceLayout.setOnClickListener(this);
		departmentLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		diseaseLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;

		case R.id.enterhosi_hosiapply_province_layout:
			// 选择省
			Intent intent1 = new Intent(this, ShowSelectProvinceActivity.class);
			startActivityForResult(intent1, 200);
			break;

		case R.id.enterhosi_hosiapply_department_layout:
			// 选择科室
			if (TextUtils.isEmpty(hospitalName)
					|| TextUtils.isEmpty(hospitalId)) {
				AppUtils.showToast(this, "请先选择医院");
				return;
			}
			Intent intent2 = new Intent(this, ShowSelectDepActivity.class);
			// The URL path is DEPARTMENT_URL/parentPid/hospitalPtId/hospitalId, all taken from the
			// last hospital pick.
			intent2.putExtra("requestUrl", ApiUrls.DEPARTMENT_URL + "/" + parentPid + "/"
					+ hospitalPtId + "/" + hospitalId);
			startActivityForResult(intent2, 201);
			break;

		case R.id.enterhosi_hosiapply_date_layout:
			// 选择时间
			Intent intent5 = new Intent(this, DateSelectActivity.class);
			startActivityForResult(intent5, 203);
			break;
		case R.id.enterhosi_hosiapply_disease_layout:
			// 选择病例
			Intent intent3 = new Intent(this, CaseListActivity.class);
			intent3.putExtra("enterHosi", true);
			startActivityForResult(intent3, 202);
			break;

		case R.id.hosiapply_apply_submit_btn:
			// Checks run in the order hospital, department, date, record; the first missing one
			// shows its toast and stops the submit.
			if (TextUtils.isEmpty(hospitalName)
					|| TextUtils.isEmpty(hospitalId)) {
				AppUtils.showToast(this, "请选择医院");
				return;
			}

			if (TextUtils.isEmpty(departmentName)
					|| TextUtils.isEmpty(departmentId)) {
				AppUtils.showToast(this, "请选择科室");
				return;
			}

			// The date is checked through the label text, which onActivityResult sets at the same
			// time as enterDate.
			if (TextUtils.isEmpty(dateText.getText().toString().trim())) {
				AppUtils.showToast(this, "请选择入院时间");
				return;
			}
			if (TextUtils.isEmpty(diseaseName)
					|| TextUtils.isEmpty(medicalRecordId)) {
				AppUtils.showToast(this, "请选择病例");
				return;
			}

			// The note is optional and is only trimmed; an empty note is sent as is.
			note = noteEdit.getText().toString().trim();
			// Once submitted is true, later taps that pass validation send nothing; nothing in
			// this class sets it back to false.
			if (!submitted) {
				submitted = true;
				submitApplication();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Package-private flag, false by default, that keeps a second submission from being sent.
	 */
	boolean submitted;

	/*
	 * 发起申请
	 */
	private void submitApplication() {
		RequestParams params = new RequestParams();
		// Credentials go in the query string; all form fields go in the body.
		params.addQueryStringParameter("accessToken", AppUtils.getString("accessToken"));
		params.addQueryStringParameter("openId", AppUtils.getString("openId"));
		params.addBodyParameter("patientName", msgParts[1]);
		// Sex is sent as "1" only when the text equals the male label "男"; any other text becomes
		// "0".
		params.addBodyParameter("sex", TextUtils.equals("男", msgParts[2]) ? "1" : "0");
		// Dates are parsed with yyyy-MM-dd and the result is appended to an empty string, so the
		// server receives that value's string form.
		params.addBodyParameter("birthday", "" + DateUtils.parseDate(msgParts[3], "yyyy-MM-dd"));
		params.addBodyParameter("mobile", msgParts[7]);
		params.addBodyParameter("visitTime", "" + DateUtils.parseDate(msgParts[11], "yyyy-MM-dd"));
		params.addBodyParameter("diagnosticInformation", msgParts[8]);
		params.addBodyParameter("admittedDoctorName", msgParts[10]);
		params.addBodyParameter("hospitalId", hospitalId);
		params.addBodyParameter("departmentId", departmentId);
		params.addBodyParameter("estimatedAdmissionTime",
				"" + DateUtils.parseDate(enterDate, "yyyy-MM-dd"));
		params.addBodyParameter("medicalRecordId", medicalRecordId);
		params.addBodyParameter("note", note);
		// The POST response is parsed into BaseBean and handed to RequestCallback, which holds
		// this activity.
		HttpManager.requestData(HttpMethod.POST, ApiUrls.ENTER_HOSPITAL_APPLY_URL, params,
				BaseBean.class, new RequestCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 0 (RESULT_CANCELED) is ignored, so a cancelled picker keeps the earlier choice
		// untouched.
		if (resultCode == 0) {
			return;
		}

		switch (requestCode) {
		case 200:
			// 省选择页面返回
			if (200 == resultCode) {
				hospitalId = data.getStringExtra("hid");
				hospitalName = data.getStringExtra("hosName");
				hospitalPtId = data.getStringExtra("ptId");
				parentPid = data.getStringExtra("pid");
				// Departments belong to a hospital, so a new hospital clears the chosen department
				// and its label before the user can pick again.
				departmentName = "";
				departmentId = "";
				provinceText.setText(hospitalName);
				departmentText.setText(departmentName);
			}
			break;
		case 201:
			// 科室选择返回
			if (200 == resultCode) {
				departmentName = data.getStringExtra("result");
				departmentId = data.getStringExtra("id");
				departmentText.setText(departmentName);
			}
			break;
		case 202:
			// 病例选择
			if (200 == resultCode) {
				medicalRecordId = data.getStringExtra("medicalRecordId");
				diseaseName = data.getStringExtra("diseaseName");
				diseaseText.setText(diseaseName);
			}
			break;

		case 203:
			// 入院时间
			if (200 == resultCode) {
				// Shown as returned; it is converted only in submitApplication.
				enterDate = data.getStringExtra("date");
				dateText.setText(enterDate);
			}
			break;

		default:
			break;
		}
	}
}
