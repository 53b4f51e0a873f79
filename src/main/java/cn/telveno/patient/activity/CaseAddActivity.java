/*
 * Collects a new medical case record (hospital, department, disease name, description and
 * diagnosis date) and posts it to ApiUrls.medicalAddUrl with the stored credentials. The screen is
 * built through BaseActivity's createView, loadData and showTitleBar overrides, and one onClick
 * routes the save, date, back and upload clicks. Images come from CameraActivity (request code 0)
 * or the system picker (request code 1). Each result is handed to a CaseAddPictureUploadThread
 * while a loading dialog shows. Image state lives in package-visible string fields such as
 * imgUrls, imgTags and uploadedUrls, which showImageGrid and submitCase read.
 */
package cn.telveno.patient.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.MyGridViewAdapter;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.camera.CameraActivity;
import cn.telveno.patient.entity.CaseAddBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.LogUtils;
import cn.telveno.patient.utils.StorageUtils;
import cn.telveno.patient.utils.UriUtils;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.LoadingViewPager.LoadData;
import cn.telveno.patient.view.MyGridView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class CaseAddActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout dateLayout;

	TextView dateText;
	private EditText hospitalEdit;
	private EditText departmentEdit;
	private EditText diseaseNameEdit;
	private EditText diseaseDescEdit;
	private EditText extraEdit;
	private EditText remarkEdit;

	private TextView saveButton;
	private TextView uploadButton;

	private MyGridView imageGrid;

	LoadingDialog loadingDialog;

	/**
	 * 两种拍照模式, 拍摄并上传,直接上传
	 */
	private String[] choices = new String[] { "拍照", "选择本地图片" };

	private MyGridViewAdapter imageAdapter;

	/**
	 * Comma-separated image state; showImageGrid splits imgUrls and imgTags on commas and passes
	 * both arrays to the adapter by position.
	 */
	String imgAdds = "";
	String imgPaths = "";
	String imgUrls = "";
	String imgTags = "";

	/**
	 * Start with five empty slots; showImageGrid replaces both with the split results, whose
	 * length follows the strings.
	 */
	private String[] imageUrls = new String[5];
	private String[] images = new String[5];

	private RelativeLayout backLayout;
	private ImageView backButton;

	// 日期时间
	Calendar calendar = Calendar.getInstance(Locale.CHINA);// 日历对象

	// 日期
	DatePickerDialog.OnDateSetListener dateListener = new CaseAddDateSetListener(
			this);

	@Override
	protected boolean showTitleBar() {
		return true;
	}

	/**
	 * Inflates the form and wires the clicks; the hospital field takes focus first, so typing
	 * starts there.
	 */
	@Override
	protected View createView() {
		View view = AppUtils.inflate(context, R.layout.activity_case_add);

		dateLayout = (LinearLayout) view.findViewById(R.id.dialogDate);
		dateText = (TextView) view.findViewById(R.id.dateText);

		backButton = (ImageView) view.findViewById(R.id.actionbar_back);
		saveButton = (TextView) view.findViewById(R.id.actionbar_save);
		uploadButton = (TextView) view.findViewById(R.id.buttonUpload);
		imageGrid = (MyGridView) view.findViewById(R.id.caseImageGrid);
		hospitalEdit = (EditText) view.findViewById(R.id.hospital);
		hospitalEdit.requestFocus();
		hospitalEdit.requestFocusFromTouch();
		
		departmentEdit = (EditText) view.findViewById(R.id.department);
		diseaseNameEdit = (EditText) view.findViewById(R.id.diseaseName);
		diseaseDescEdit = (EditText) view.findViewById(R.id.diseaseDesc);
		extraEdit = (EditText) view.findViewById(R.id.extra_edit);
		remarkEdit = (EditText) view.findViewById(R.id.remark_edit);
		backLayout = (RelativeLayout) view.findViewById(R.id.tv_back_layout);

		bindClickListeners();

		return view;
	}

	@Override
	protected LoadData loadData() {
		return LoadData.SUCCESS;
	}

	private void bindClickListeners() {
		dateLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.actionbar_save:
			submitCase();
			break;

		case R.id.dialogDate:
			showDatePicker();
			break;

		case R.id.actionbar_back:
		case R.id.tv_back_layout:
			finish();
			break;

		case R.id.buttonUpload:
			// Upload is offered only while external storage is mounted; otherwise the click does
			// nothing and shows no message.
			if (isSdCardMounted()) {
				showUploadChooser();
			}
			break;
		}
	}

	/**
	 * Compares the state string with MEDIA_MOUNTED, so a read-only mount counts as not mounted.
	 */
	private boolean isSdCardMounted() {
		return TextUtils.equals(android.os.Environment.MEDIA_MOUNTED,
				android.os.Environment.getExternalStorageState());
	}

	/**
	 * 保存病历
	 */
	private void submitCase() {

		// Required fields are checked in screen order, and the first empty one shows its toast and
		// stops the save, so one tap gives at most one message.
		String hospital = hospitalEdit.getText().toString();
		if (TextUtils.isEmpty(hospital)) {
			AppUtils.showToast(this, "医院名称不能为空");
			return;
		}

		String department = departmentEdit.getText().toString();
		if (TextUtils.isEmpty(department)) {
			AppUtils.showToast(this, "科室名称不能为空");
			return;
		}

		String sickName = diseaseNameEdit.getText().toString();
		if (TextUtils.isEmpty(sickName)) {
			AppUtils.showToast(this, "疾病名称不能为空");
			return;
		}

		String sickDesc = diseaseDescEdit.getText().toString();
		if (TextUtils.isEmpty(sickDesc)) {
			AppUtils.showToast(this, "疾病描述不能为空");
			return;
		}


		String date = dateText.getText().toString();
		// A date text equal to "请选择" counts as no date chosen.
		if (TextUtils.isEmpty(date) || TextUtils.equals(date, "请选择")) {
			AppUtils.showToast(this, "诊断日期不能为空");
			return;
		}


		// openId is checked before accessToken; both go in the query string, while the case fields
		// go in the POST body.
		RequestParams params = new RequestParams();
		String access_token = AppUtils.getString("accessToken");
		String open_id = AppUtils.getString("openId");

		if (TextUtils.isEmpty(open_id)) {
			AppUtils.showToast(this, "openid为空");
			return;
		}
		if (TextUtils.isEmpty(access_token)) {
			AppUtils.showToast(this, "accessToken为空");
			return;
		}

		params.addQueryStringParameter("accessToken", access_token);
		params.addQueryStringParameter("openId", open_id);

		params.addBodyParameter("hospitalName", hospital);
		params.addBodyParameter("diseaseName", sickName);
		params.addBodyParameter("departmentName", department);
		params.addBodyParameter("diseaseDescription", sickDesc);
		params.addBodyParameter("dateTime", date);
		// "urls" carries uploadedUrls, which starts as an empty string.
		if (imgAdds != null) {
			params.addBodyParameter("urls", uploadedUrls);
		}

		// The loading dialog opens only after every check passes; the reply is handled by
		// CaseAddResultListener, with CaseAddBean as the expected type.
		loadingDialog = new LoadingDialog(CaseAddActivity.this);
		loadingDialog.show();
		HttpManager.requestData(HttpMethod.POST, ApiUrls.medicalAddUrl,
				params, CaseAddBean.class,
		new CaseAddResultListener(this));
	}

	/**
	 * Opens at the date held in calendar; Calendar.MONTH is zero-based, as DatePickerDialog
	 * expects.
	 */
	private void showDatePicker() {
		new DatePickerDialog(context, dateListener,
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * Set to the current time just before the gallery picker opens.
	 */
	public long pickStartTime;

	/**
	 * 照片选择
	 */
	private void showUploadChooser() {
		// Item positions in choices match the cases in UploadChoiceListener: 0 launches the camera
		// and 1 the gallery picker.
		new AlertDialog.Builder(this).setTitle("上传病历")
				.setItems(choices, new UploadChoiceListener(this))
				.setNegativeButton("取消", new UploadCancelListener(this)).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than OK, including a cancelled camera or picker, is ignored.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {

		// Camera result: the path part of the returned URI is taken as the file to upload.
		case 0:
			if (requestCode == 0) {
				Uri uri = data.getData();
				String path = uri.getPath();
				File imageFile = new File(path);
				uploadImage(imageFile);
			}
			break;

		// Gallery result: a URI whose path is not a real file is resolved through getImagePath,
		// and an unresolved URI ends without an upload.
		case 1:
			if (data == null) {
				return; // -- 按取消select的操作
			}

			Uri uri = data.getData();
			String path = uri.getPath();
			File imageFile = new File(path);
			if (!imageFile.exists()) {
				String imagePath = getImagePath(uri);
				if (imagePath == null) {
					return;
				}
				imageFile = new File(imagePath);
			}

			// Checked again because a resolved path may still point at a missing file, in which
			// case nothing is uploaded.
			if (imageFile.exists()) {
				handlePickedFile(imageFile);
			}

			break;
		}
	}

	private void handlePickedFile(File imageFile) {

		if (imageFile != null) {
			uploadImage(imageFile);
		}
	}

	/**
	 * Uses the URI's own path when a file exists there and otherwise falls back to
	 * UriUtils.getPath, printing any exception it throws.
	 */
	public String getImagePath(Uri uri) {
		// Returns null when the URI can't be resolved.
		String path = null;
		String filePath = uri.getPath();
		File file = new File(filePath);
		if (file.exists()) {
			path = file.getPath();
		} else {
			try {
				path = UriUtils.getPath(context, uri);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return path;
	}

	/**
	 * Replaces the field's previous loading dialog with a new one, then starts a
	 * CaseAddPictureUploadThread for the file.
	 */
	private void uploadImage(final File imageFile) {
		LogUtils.log("图片大小==" + imageFile.length() + "----image==="
				+ imageFile.toString());

		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();

		CaseAddPictureUploadThread uploadThread = new CaseAddPictureUploadThread(this, imageFile);
		uploadThread.start();
	}

	/**
	 * Sent as the "urls" body field by submitCase.
	 */
	String uploadedUrls = "";

	/**
	 * Rebuilds the grid only when imgUrls is non-empty. String.split drops trailing empty entries,
	 * so "u1,u2," gives ["u1","u2"].
	 */
	final void showImageGrid() {
		if (!"".equals(imgUrls)) {
			Log.i("info", "urlsb=" + imgUrls);
			imageUrls = imgUrls.split(",");
			images = imgTags.split(",");
			imageAdapter = new MyGridViewAdapter(context, null, imageUrls, images,
					imageGrid, 0, 0);
			imageGrid.setAdapter(imageAdapter);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	static class UploadCancelListener implements DialogInterface.OnClickListener {

		final CaseAddActivity activity;

		UploadCancelListener(CaseAddActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	static class UploadChoiceListener implements DialogInterface.OnClickListener {

		final CaseAddActivity activity;

		UploadChoiceListener(CaseAddActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {

			case 0:
				// Camera capture is refused with a toast when StorageUtils reports too little
				// space.
				if (!StorageUtils.hasEnoughSpace(activity)) {
					AppUtils.showToast(activity,
							"SD卡存储卡或相机可用内存空间不足,请清理后重试");
					break;
				}
				Intent cameraIntent = new Intent(activity,
						CameraActivity.class);
				activity.startActivityForResult(cameraIntent, 0);
				break;

			case 1:
				activity.pickStartTime = System.currentTimeMillis();
				Intent galleryIntent = new Intent(
						Intent.ACTION_GET_CONTENT);
				galleryIntent.setType("image/*");
				// Any image type is accepted; request code 1 routes the result to the gallery
				// branch of onActivityResult.
				activity.startActivityForResult(galleryIntent, 1);
				break;
			}
		}
	}
}
