/*
 * Fetches one case by the "ID" extra, shows it in an edit form, and posts the edited fields back
 * to the server under the same id. loadData sends the fetch with CaseUpdateResultListener;
 * fillForm and bindImages then read caseUpdateBean, which must already hold the reply. For images,
 * the picker dialog's PictureSourceListener starts the camera (request 0) or a gallery pick
 * (request 1), and onActivityResult turns the result into a File. Gallery files go through
 * saveImage's compression, and both paths end in uploadImage, which shows a dialog and starts
 * ImageUploadTask. loadPictureDetail then attaches pictureUrl and thumbnailUrl to the case. Helper
 * classes share state through the package-private and public fields.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.MyGridViewAdapter;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.entity.CaseAddBean;
import cn.telveno.patient.entity.CaseUpdateBean;
import cn.telveno.patient.entity.PictureReqDetailBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.CaseDateUtils;
import cn.telveno.patient.utils.UploadImageUtils;
import cn.telveno.patient.utils.LogUtils;
import cn.telveno.patient.utils.UriUtils;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.LoadingViewPager.LoadData;
import cn.telveno.patient.view.MyGridView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class CaseUpdateActivity extends BaseActivity implements OnClickListener {

	private LinearLayout visitTimeLayout;
	private TextView submitText;
	private RelativeLayout backLayout;
	private ImageView backIcon;
	private TextView addImageText;
	private MyGridView imageGrid;
	MyGridViewAdapter imageAdapter;
	private EditText hospitalEdit;
	private EditText departmentEdit;
	private EditText diseaseNameEdit;
	private EditText diseaseDescEdit;
	private EditText diagnosisEdit;
	private EditText medicationEdit;
	private String caseId;
	/**
	 * fillForm and bindImages dereference data and data.images with no null checks, so this must
	 * be set before either runs.
	 */
	public CaseUpdateBean caseUpdateBean;
	/**
	 * Set to the current time in milliseconds by PictureSourceListener when a gallery pick starts.
	 */
	public long caseId2;
	TextView visitTimeText;
	/**
	 * Parallel to thumbnailUrls and imageIds: the same index refers to the same image, and all
	 * three have the image count as length.
	 */
	public String[] imageUrls;
	public String[] thumbnailUrls;
	public String[] imageIds;
	int imageState;
	File imageFile;
	LoadingDialog loadingDialog;
	private String[] pictureOptions = { "拍照", "选择本地图片" };
	/**
	 * Sent as the "url" body parameter by loadPictureDetail, with thumbnailUrl as "thumbnail";
	 * both start empty.
	 */
	String pictureUrl = "";// 照片地址
	String thumbnailUrl = "";// 缩略图地址
	String picUrl = "";
	/**
	 * Gives the date picker its starting year, month and day. Month is zero-based, as Calendar
	 * defines it.
	 */
	Calendar calendar = Calendar.getInstance(Locale.CHINA);
	DatePickerDialog.OnDateSetListener dateSetListener = new DiagnosisDateSetListener(this);

	@Override
	protected LoadData loadData() {
		Intent intent = getIntent();
		// If the extra is missing, caseId is null, and the concatenation below puts the text
		// "null" into the URL path.
		caseId = intent.getStringExtra("ID");
		LogUtils.debug("need to update ID is "+caseId);
		RequestParams params = new RequestParams();
		String accessToken = AppUtils.getString("accessToken");
		String openId = AppUtils.getString("openId");
		params.addQueryStringParameter("accessToken", accessToken);
		params.addQueryStringParameter("openId", openId);
		loadingDialog = new LoadingDialog(this);
		// The dialog is shown before the request; the reply goes to CaseUpdateResultListener
		// together with this activity.
		loadingDialog.show();
		HttpManager.requestData(HttpMethod.POST, ApiUrls.medicalUrl + "/"
				+ caseId, params, CaseUpdateBean.class,
				new CaseUpdateResultListener(this));

		// SUCCESS is returned before and regardless of the fetch result.
		return LoadData.SUCCESS;
	}

	/**
	 * Each field is overwritten from caseUpdateBean.data, and the visit time is formatted through
	 * CaseDateUtils first; the images are bound last.
	 */
	protected void fillForm() {
		// 诊断日期
		visitTimeText.setText(CaseDateUtils.formatDate(caseUpdateBean.data.visitTime));
		// 医院
		hospitalEdit.setText(caseUpdateBean.data.hospitalName);
		// 科室
		departmentEdit.setText(caseUpdateBean.data.departmentName);
		// 疾病名称
		diseaseNameEdit.setText(caseUpdateBean.data.diseaseName);
		// 疾病描述
		diseaseDescEdit.setText(caseUpdateBean.data.diseaseDescription);
		// 诊断消息
		diagnosisEdit.setText(caseUpdateBean.data.diagnosisMessage);
		// 已用药物
		medicationEdit.setText(caseUpdateBean.data.medication);
		// 诊断图片
		bindImages();
	}

	final void bindImages() {
		imageState = 1;
		int size = caseUpdateBean.data.images.size();
		imageUrls = new String[size];
		thumbnailUrls = new String[size];
		imageIds=new String[size];
		// With 2 images, indices 0 and 1 of all three arrays are filled in list order and the new
		// adapter is set on the grid. With none, the adapter is built over empty arrays but not
		// set on the grid.
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				imageUrls[i] = caseUpdateBean.data.images.get(i).url;
				thumbnailUrls[i] = caseUpdateBean.data.images.get(i).thumbnailUrl;
				imageIds[i] = caseUpdateBean.data.images.get(i).id;
			}
			imageAdapter = new MyGridViewAdapter(context,imageIds, imageUrls,
					thumbnailUrls, imageGrid, imageState, 1);
			imageGrid.setAdapter(imageAdapter);
		} else {
			imageUrls = new String[0];
			thumbnailUrls = new String[0];
			imageIds = new String[0];
			imageAdapter = new MyGridViewAdapter(context,imageIds, imageUrls,
					thumbnailUrls, imageGrid, imageState, 1);
		}
	}

	/**
	 * 创建View
	 */
	@Override
	protected View createView() {
		View itemView = AppUtils.inflate(context, R.layout.case_update);
		visitTimeLayout = (LinearLayout) itemView
				.findViewById(R.id.addcase_layout_visittime);
		// 就诊日期
		visitTimeText = (TextView) itemView
				.findViewById(R.id.addcase_text_visittime);
		// 返回按钮 --图标
		backIcon = (ImageView) itemView.findViewById(R.id.base_back);
		// 提交
		submitText = (TextView) itemView.findViewById(R.id.addcase_submit);
		// 添加图片
		addImageText = (TextView) itemView.findViewById(R.id.addcase_add_image);
		// 设置图片
		imageGrid = (MyGridView) itemView.findViewById(R.id.gridview_image);
		// 医院
		hospitalEdit = (EditText) itemView
				.findViewById(R.id.addcase_edit_hospital);
		// Focus starts on the hospital field when the view is created.
		hospitalEdit.requestFocus();
		hospitalEdit.requestFocusFromTouch();
		// 科室
		departmentEdit = (EditText) itemView
				.findViewById(R.id.addcase_edit_department);
		// 疾病名称
		diseaseNameEdit = (EditText) itemView
				.findViewById(R.id.addcase_edit_diseasename);
		// 疾病描述
		diseaseDescEdit = (EditText) itemView
				.findViewById(R.id.addcase_edit_desc);
		// 诊断信息
		diagnosisEdit = (EditText) itemView
				.findViewById(R.id.addcase_edit_diagnosismessage);
		// 已使用药物
		medicationEdit = (EditText) itemView
				.findViewById(R.id.addcase_edit_medication);

		// 返回按钮
		backLayout = (RelativeLayout) itemView
				.findViewById(R.id.addcase_back_layout);

		bindListeners();

		return itemView;
	}

	@Override
	protected boolean showTitleBar() {
		return true;
	}

	private void bindListeners() {

		visitTimeLayout.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		addImageText.setOnClickListener(this);
		submitText.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addcase_back_layout:
		case R.id.base_back:
			finish();
			break;
		// 就诊日期
		case R.id.addcase_layout_visittime:
			showDatePicker();
			break;
		// 添加图片
		case R.id.addcase_add_image:

			// The image picker only opens when external storage is mounted; otherwise a toast is
			// shown and nothing else happens.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				// 显示供用户选择的界面
				showPickerDialog();
			} else {
				AppUtils.showToast("SD卡不可用");
			}
			break;
		case R.id.addcase_submit:
			submitCase();
			break;
		}
	}

	/**
	 * Checks run in the order hospital, department, disease name, description, date. The first
	 * empty one shows its own toast and stops the submit.
	 */
	private void submitCase() {
		String hospitalName = hospitalEdit.getText().toString();
		if (TextUtils.isEmpty(hospitalName)) {
			AppUtils.showToast("医院名称不能为空");
			return;
		}
		String departmentName = departmentEdit.getText().toString();
		if (TextUtils.isEmpty(departmentName)) {
			AppUtils.showToast("科室名称不能为空");
			return;
		}

		String diseaseName = diseaseNameEdit.getText().toString();
		if (TextUtils.isEmpty(diseaseName)) {
			AppUtils.showToast("疾病名称不能为空");
			return;
		}
		String diseaseDesc = diseaseDescEdit.getText().toString();
		if (TextUtils.isEmpty(diseaseDesc)) {
			AppUtils.showToast("疾病描述不能为空");
			return;
		}

		String diagnosisDate = visitTimeText.getText().toString();
		// The date also counts as empty while it still shows the "请选择" prompt text.
		if (TextUtils.isEmpty(diagnosisDate)
				|| TextUtils.equals(diagnosisDate, "请选择")) {
			AppUtils.showToast(CaseUpdateActivity.this, "诊断日期不能为空");
			return;
		}

		// Diagnosis and medication are optional and are sent even when empty.
		String diagnosisMsg = diagnosisEdit.getText().toString();
		String medicationStr = medicationEdit.getText().toString();
		RequestParams params = new RequestParams();
		String accessToken = AppUtils.getString("accessToken");
		String openId = AppUtils.getString("openId");

		if (TextUtils.isEmpty(openId)) {
			AppUtils.showToast("openid为空");
		} else if (TextUtils.isEmpty(accessToken)) {
			AppUtils.showToast("accessToken为空");
		} else {
			params.addQueryStringParameter("accessToken", accessToken);
			params.addQueryStringParameter("openId", openId);
			params.addBodyParameter("id", caseId);
			params.addBodyParameter("hospitalName", hospitalName);
			params.addBodyParameter("diseaseName", diseaseName);
			params.addBodyParameter("departmentName", departmentName);
			params.addBodyParameter("diseaseDescription", diseaseDesc);
			params.addBodyParameter("medication", medicationStr);
			// The date is sent as the exact text shown in visitTimeText.
			params.addBodyParameter("dateTime", diagnosisDate);
			params.addBodyParameter("diagnosisMessage", diagnosisMsg);

			loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
			// 病历修改
			if (TextUtils.isEmpty(caseId)) {
				AppUtils.showToast("病例ID为空，请联系开发者");
			} else {
				// The reply to the update is parsed as CaseAddBean and handled by
				// CaseUpdateSaveListener.
				HttpManager.requestData(HttpMethod.POST,
						ApiUrls.medicalUpdateUrl + "/" + caseId, params,
						CaseAddBean.class, new CaseUpdateSaveListener(this));
			}
		}
	}

	/**
	 * 显示日期选择对话框
	 */
	private void showDatePicker() {
		// The dialog opens on the calendar field's current date, and the chosen date goes to
		// dateSetListener.
		new DatePickerDialog(context, dateSetListener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * 拍照 选择本地图片窗口
	 */
	private void showPickerDialog() {
		// Option index 0 (camera) and index 1 (gallery) are handled by PictureSourceListener; the
		// negative button only closes the dialog.
		new android.app.AlertDialog.Builder(this).setTitle("上传病历")
				.setItems(pictureOptions, new PictureSourceListener(this))
				.setNegativeButton("取消", new CancelListener(this)).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; request code 0 is the camera and 1 is a gallery pick,
		// matching PictureSourceListener.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				// 0: 调用相机拍照
				// 1: 从相册取图片
				if (requestCode == 0) {
					// The camera result's Uri path is used as a file path and uploaded directly,
					// without the compression that saveImage applies to gallery picks.
					Uri uri2 = data.getData();
					String fileUri = uri2.getPath();
					File originalF = new File(fileUri);
					uploadImage(originalF);
				}

				break;
			case 1:
				if (data != null) {
					Uri uri = data.getData();
					String fileUri = uri.getPath();
					File f = new File(fileUri);
					// A content Uri's path is not a real file, so resolvePath tries to map it. A
					// null result keeps the old File, which then fails exists() and the pick is
					// dropped without a message.
					if (!f.exists()) {
						fileUri = resolvePath(uri);
						f = fileUri == null ? f : new File(fileUri);
					}
					if (f.exists()) {
						saveImage(f);
					}
				}
				break;
			}

		}
	}

	private void saveImage(File f) {
		// 打印图片大小
		LogUtils.debug("" + f.length());
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inInputShareable = true;
		// 对图片进行压缩
		File fi = UploadImageUtils.compressImage(f);
		if (fi != null) {
			try {
				f.createNewFile();
				File target = imageFile;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Nothing is uploaded when compressImage returns null.
		if (fi != null) {// 执行上传操作
			uploadImage(fi);
		}
	}

	/**
	 * Returns the Uri's path when a file exists there, otherwise whatever UriUtils.getPath gives.
	 * Any exception it throws is printed and the result is null.
	 */
	public String resolvePath(Uri uri) {
		String fileUri = uri.getPath();

		String resultPath = null;
		File f = new File(fileUri);
		if (f.exists()) {
			resultPath = f.getPath();
		} else {
			try {
				resultPath = UriUtils.getPath(context, uri);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resultPath;
	}

	/**
	 * 上传图片
	 */
	private void uploadImage(File image) {
		LogUtils.debug("图片大小==" + image.length() + "----image===" + image.toString());
		// image为要上传的文件

		// 将图片转换成数组
		ByteArrayOutputStream baos = null;
		try {
			FileInputStream fis = new FileInputStream(image);
			// Each read copies up to 4096 bytes into baos; -1 marks the end of the file.
			byte[] buffer = new byte[4096];
			baos = new ByteArrayOutputStream();
			while (true) {
				int offset = fis.read(buffer);
				if (offset == -1) {
					break;
				} else {
					baos.write(buffer, 0, offset);
					baos.flush();
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				if (null != baos) {
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Read errors are swallowed above, so the dialog and the upload task start whatever the
		// read loop did.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		new ImageUploadTask(this, image).start();
	}

	/**
	 * The caller's dialog is dismissed here when a credential is missing; otherwise it goes to
	 * PictureDetailCallback. The image is attached to the case at mimageAddUrl plus "/" plus
	 * caseId.
	 */
	void loadPictureDetail(final LoadingDialog loadingDialog) {
		String accessToken = AppUtils.getString("accessToken");
		String openId = AppUtils.getString("openId");
		if (TextUtils.isEmpty(openId)) {
			AppUtils.showToast("openid为空");
			loadingDialog.dismiss();
		} else if (TextUtils.isEmpty(accessToken)) {
			AppUtils.showToast("accessToken为空");
			loadingDialog.dismiss();
		} else {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("accessToken", accessToken);
			params.addQueryStringParameter("openId", openId);
			params.addBodyParameter("url", pictureUrl);
			params.addBodyParameter("thumbnail", thumbnailUrl);
			HttpManager.requestData(HttpMethod.POST,
					ApiUrls.mimageAddUrl + "/" + caseId, params,
					PictureReqDetailBean.class, new PictureDetailCallback(this,
							loadingDialog));
		}
	}
}
