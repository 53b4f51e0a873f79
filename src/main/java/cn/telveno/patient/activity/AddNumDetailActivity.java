/*
 * A form that sends one doctor either an online consultation request or an extra appointment
 * request. The screens it opens return through onActivityResult and are told apart by result code:
 * 200 for the case list, 300 for the time picker, and RESULT_OK for a picture. A picture is
 * compressed and handed to a ProfilePicUploadThread. That thread's upload listener appends to the
 * package-visible picture lists here and calls refreshPictureList, so those fields are state
 * shared with it. Submit checks the case first, then the time when the flag is "2", then the
 * submitting guard, and only then posts the request.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.MyGridViewAdapter;
import cn.telveno.patient.camera.CameraActivity;
import cn.telveno.patient.entity.CaseListBean;
import cn.telveno.patient.entity.FriendInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.UploadImageUtils;
import cn.telveno.patient.utils.UriUtils;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.MyGridView;
import cn.telveno.patient.entity.BaseBean;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;

/**
 * The apply form that BusinessHintActivity opens for the doctor in "data": "isWhere" "1" asks him
 * for an online consultation, "2" for an extra appointment at a time picked from his clinic slots
 * (AddNumActivity). A case from the case list, a note and the uploaded pictures go to
 * "requestUrl"; ApplyResponseListener takes the answer.
 */
public class AddNumDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * Holds "1" or "2", read again by the submit checks and by submit() to pick the body fields.
	 */
	String whereFlag;
	/**
	 * Set true just before the request goes out, so further taps send nothing while it stays true.
	 */
	boolean submitting;
	// comma-terminated lists of the uploaded pictures, filled by AddNumDetailPictureUploadListener
	String uploadedFiles = "";
	String uploadedFileNames = "";
	/**
	 * Only pictureUrlPairs is sent, as "images"; the other lists are kept alongside it.
	 */
	String pictureUrlPairs = "";
	String originalUrls = "";
	String breviaryUrls = "";
	/**
	 * A new dialog is made for each picture upload; the upload listener dismisses it on every
	 * outcome.
	 */
	LoadingDialog progressDialog;

	/**
	 * The endpoint comes from the caller, so the same form posts to whichever service it was
	 * opened for.
	 */
	private String requestUrl;
	private FriendInfo.MsgInfo doctor;
	private String caseId;
	private String applyTime;
	private TextView caseText;
	private TextView timeText;
	private EditText noteEdit;
	private MyGridView pictureGrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		requestUrl = intent.getStringExtra("requestUrl");
		whereFlag = intent.getStringExtra("isWhere");
		// The "data" extra must be present, because its fields are read right away for the header.
		doctor = (FriendInfo.MsgInfo) intent.getSerializableExtra("data");
		setContentView(R.layout.activity_addnum_detail);
		((TextView) findViewById(R.id.addnum_detail_title)).setText("2".equals(whereFlag) ? "申请加号" : "在线咨询");
		((TextView) findViewById(R.id.addnum_detail_name)).setText(doctor.userName);
		((TextView) findViewById(R.id.addnum_detail_hospital)).setText(doctor.hospitalName);
		((TextView) findViewById(R.id.addnum_detail_department)).setText(doctor.departmentName);
		caseText = (TextView) findViewById(R.id.tv_case_name);
		timeText = (TextView) findViewById(R.id.addnum_time_text);
		noteEdit = (EditText) findViewById(R.id.et_note);
		pictureGrid = (MyGridView) findViewById(R.id.addnum_picture_grid);
		// only an extra appointment has a time
		findViewById(R.id.addnum_time_layout).setVisibility("2".equals(whereFlag) ? View.VISIBLE : View.GONE);
		findViewById(R.id.addnum_detail_back).setOnClickListener(this);
		findViewById(R.id.rl_case_select).setOnClickListener(this);
		findViewById(R.id.addnum_time_layout).setOnClickListener(this);
		findViewById(R.id.iv_upload_image).setOnClickListener(this);
		findViewById(R.id.bt_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addnum_detail_back:
			finish();
			break;
		case R.id.rl_case_select:
			// The case list is opened in "online" mode, and its answer is matched by result code
			// 200, not by request code 1.
			Intent caseIntent = new Intent(this, CaseListActivity.class);
			caseIntent.putExtra("accessMethod", "online");
			startActivityForResult(caseIntent, 1);
			break;
		case R.id.addnum_time_layout:
			// AddNumActivity receives the doctor's id and answers with result code 300 and the
			// extra "applyTime".
			Intent timeIntent = new Intent(this, AddNumActivity.class);
			timeIntent.putExtra("doctorId", doctor.doctorId);
			startActivityForResult(timeIntent, 2);
			break;
		case R.id.iv_upload_image:
			new AlertDialog.Builder(this).setTitle("上传图片")
					.setItems(new String[] { "拍照", "选择本地图片" }, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Item 0 is the camera and item 1 the gallery; both return through the
							// RESULT_OK branch of onActivityResult.
							if (which == 0) {
								startActivityForResult(new Intent(AddNumDetailActivity.this, CameraActivity.class), 3);
							} else {
								startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 4);
							}
						}
					}).setNegativeButton("取消", null).show();
			break;
		case R.id.bt_submit:
			// The checks run in order: a case is always required, and a time is required only for
			// an extra appointment.
			if (TextUtils.isEmpty(caseId)) {
				AppUtils.showToast(this, "请选择病例");
			} else if ("2".equals(whereFlag) && TextUtils.isEmpty(applyTime)) {
				AppUtils.showToast(this, "请选择加号时间");
			} else if (!submitting) {
				submitting = true;
				submit();
			}
			break;
		}
	}

	private void submit() {
		// The credentials go in the query string and the form fields in the POST body.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("accessToken", AppUtils.getString("accessToken"));
		params.addQueryStringParameter("openId", AppUtils.getString("openId"));
		if ("1".equals(whereFlag)) {
			// an online consultation is a friend request to the doctor (type "1")
			params.addBodyParameter("friendId", doctor.doctorId);
			params.addBodyParameter("type", "1");
		} else {
			params.addBodyParameter("doctorId", doctor.doctorId);
			params.addBodyParameter("additionalRegisterTime", applyTime);
		}
		params.addBodyParameter("medicalRecordId", caseId);
		params.addBodyParameter("note", noteEdit.getText().toString().trim());
		// The value is an empty string when no picture has been uploaded.
		params.addBodyParameter("images", pictureUrlPairs);
		HttpManager.requestData(HttpMethod.POST, requestUrl, params, BaseBean.class, new ApplyResponseListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branches go by result code only, so requestCode is never consulted here.
		if (resultCode == 200) {
			// the case list answers with the case's id and the case itself
			caseId = data.getStringExtra("ID");
			caseText.setText(((CaseListBean.Data) data.getSerializableExtra("medicalInfo")).diseaseName);
		} else if (resultCode == 300) {
			applyTime = data.getStringExtra("applyTime");
			timeText.setText(applyTime);
		} else if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			Uri uri = data.getData();
			// A file: URI path is used as it is; when no file exists there, UriUtils.getPath
			// resolves the URI instead.
			File file = new File(uri.getPath());
			if (!file.exists()) {
				file = new File(UriUtils.getPath(this, uri));
			}
			File compressed = UploadImageUtils.compressImage(file);
			// A null result from compression means no dialog and no upload, and nothing tells the
			// user.
			if (compressed != null) {
				progressDialog = new LoadingDialog(this);
				progressDialog.show();
				// Each picture gets its own thread; its listener appends that picture to the lists
				// here.
				new ProfilePicUploadThread(this, compressed).start();
			}
		}
	}

	/** Shows the uploaded pictures. */
	final void refreshPictureList() {
		// String.split drops trailing empty strings, so "/a.jpg,/b.jpg," gives the two paths and
		// no empty third entry. Both arrays grow together, so they stay the same length.
		pictureGrid.setAdapter(new MyGridViewAdapter(this, null, uploadedFiles.split(","),
				uploadedFileNames.split(","), pictureGrid, 0, 0));
	}
}
