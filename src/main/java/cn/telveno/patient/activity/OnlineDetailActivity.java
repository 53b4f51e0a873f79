/*
 * Screen for sending a consultation request to one expert. It shows the expert details passed in
 * the launching intent and lets the user pick one of their cases through CaseListActivity. It also
 * attaches pictures taken with CameraActivity or chosen from the device. onClick routes each
 * control, and showPickImageDialog starts one of two picker activities. onActivityResult turns
 * their results into a file that goes through processPickedImage and then uploadImage, which shows
 * a LoadingDialog and hands the file to a PictureUploadThread. refreshImageGrid rebuilds the
 * picture grid from comma-joined URL strings held in fields, and on submit the user is prompted
 * when no case has been chosen.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.MyGridViewAdapter;
import cn.telveno.patient.camera.CameraActivity;
import cn.telveno.patient.entity.CaseListBean;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.UploadImageUtils;
import cn.telveno.patient.utils.LogUtils;
import cn.telveno.patient.utils.StorageUtils;
import cn.telveno.patient.utils.UriUtils;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.MyGridView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/********************************************************
 * 描述功能：在线专家详情---------提交会诊申请
 ********************************************************/
public class OnlineDetailActivity extends Activity implements View.OnClickListener{
	private TextView userNameView;
	private TextView hospitalNameView;
	private TextView departmentNameView;
	private RelativeLayout caseSelectLayout;
	private TextView caseTitleView;
	private EditText caseDescriptionInput;
	private TextView diseaseNameView;
	private ImageView backButton;
	private ImageView uploadImageButton;
	private Button submitButton;

	private String jobTitle;
	private String userName;
	private String hospitalName;
	private String departmentName;
	private String expertise;
	private String caseId;
	private String diseaseName;
	private String doctorId;

	/**
	 * Labels for the picker dialog. The index the user taps (0 take a photo, 1 choose a local
	 * picture) becomes the request code in showPickImageDialog, so this order must match the cases
	 * in onActivityResult.
	 */
	private String[] pickOptions = { "拍照", "选择本地图片" };

	/**
	 * Progress dialog, replaced by a new one and shown each time uploadImage sends a picture.
	 */
	LoadingDialog loadingDialog;

	/**
	 * Set to the current time in milliseconds when the gallery picker is launched.
	 */
	public long pickStartTime;
	private File tempImageFile;
	private MyGridViewAdapter gridAdapter;
	private MyGridView imageGridView;

	/**
	 * Comma-joined lists describing the uploaded pictures. refreshImageGrid splits imageUrls and
	 * imageThumbUrls on commas, so the two must list the same pictures in the same order for index
	 * i in one to match index i in the other. An empty imageUrls leaves the grid untouched.
	 */
	String imageIds = "";
	String imageNames= "";
	String imageUrls= "";
	String imageThumbUrls= "";
	String imageSizes= "";
	/**
	 * Both arrays start with five empty slots. refreshImageGrid replaces them with the split
	 * results, whose length is the number of comma-separated entries rather than five.
	 */
	private String[] imageUrlArray = new String[5];
	private String[] thumbUrlArray = new String[5];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews reads the intent extras and calls setContentView, so it must run before
		// anything looks up views.
		initViews();
		initData();
	}


	private void initViews() {
		// Every extra is read as a String and is null when the caller omits it; setText then shows
		// empty text for that field.
		Intent intent = getIntent();
		jobTitle = intent.getStringExtra("jobTitle");
		userName = intent.getStringExtra("userName");
		hospitalName = intent.getStringExtra("hospitalName");
		departmentName = intent.getStringExtra("departmentName");
		expertise = intent.getStringExtra("expertise");
		doctorId = intent.getStringExtra("doctorId");
		// setContentView has to come before the findViewById calls below, which would otherwise
		// return null.
		setContentView(R.layout.activity_online_detail);

		backButton = (ImageView) findViewById(R.id.iv_back);
		hospitalNameView = (TextView) findViewById(R.id.tv_hospital_name);
		userNameView = (TextView) findViewById(R.id.tv_user_name);
		departmentNameView = (TextView) findViewById(R.id.tv_department_name);
		caseSelectLayout = (RelativeLayout) findViewById(R.id.rl_case_select);
		uploadImageButton = (ImageView) findViewById(R.id.iv_upload_image);
		submitButton = (Button) findViewById(R.id.bt_submit);
		diseaseNameView = (TextView) findViewById(R.id.tvRight_content);
		imageGridView = (MyGridView) findViewById(R.id.myGridView1);
		caseDescriptionInput = (EditText) findViewById(R.id.et_case_description);
		caseTitleView = (TextView) findViewById(R.id.tv_case_title);

		hospitalNameView.setText(hospitalName);
		userNameView.setText(userName);
		departmentNameView.setText(departmentName);
		
		// All four controls share this activity as listener; onClick tells them apart by view id.
		backButton.setOnClickListener(this);
		caseSelectLayout.setOnClickListener(this);
		uploadImageButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	private void initData() {
		
	}
	

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.rl_case_select:
			// Opens the case list in its online mode. The chosen case comes back with result code
			// 200 rather than RESULT_OK, and onActivityResult matches that code without checking
			// request code 100.
			Intent intent1 = new Intent(getApplicationContext(),
					CaseListActivity.class);
			intent1.putExtra("accessMethod", "online");
			startActivityForResult(intent1, 100);
			break;
		case R.id.iv_upload_image:
			showPickImageDialog();
			break;
		case R.id.bt_submit:

			// Both texts are read on every press, but they are checked only while no case has been
			// picked, that is while caseId is null or empty.
			String caseDescription = caseDescriptionInput.getText().toString();
			String caseTitle = caseTitleView.getText().toString();

			// caseId is set only in onActivityResult after a case is picked. With no case, the
			// first toast always shows, and a second one follows if the description or the title
			// is also empty. Once a case is set, this branch does nothing.
			if (TextUtils.isEmpty(caseId)) {
				AppUtils.showToast(this, "请选择病例或者填写病例名称和 详情");
				if(TextUtils.isEmpty(caseDescription) || TextUtils.isEmpty(caseTitle)) 
				{
					AppUtils.showToast(this, "请完善病例名称和 详情");
				}
			}
			break;
		}
	}
	
	private void showPickImageDialog() {
		// Builds a list dialog whose item index picks the source. Item 0 launches CameraActivity
		// with request code 0 after a free-space check. Item 1 launches the system content picker
		// for any image type with request code 1. onActivityResult matches on those same codes.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("上传病历");
		alert.setItems(pickOptions, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:// 拍照

					// 判断是否有足够的可用内存
					if (!StorageUtils.hasEnoughSpace(OnlineDetailActivity.this)) {
						AppUtils.showToast(OnlineDetailActivity.this,
								"SD卡存储卡或相机可用内存空间不足,请清理后重试");
						// Returning leaves the listener early, so no camera activity starts when
						// StorageUtils reports too little space.
						return;
					}

					Intent intent = new Intent(OnlineDetailActivity.this,
							CameraActivity.class);
					startActivityForResult(intent, 0);

					break;

				case 1:// 选择本地图片
					pickStartTime = System.currentTimeMillis();
					Intent intentPick = new Intent(Intent.ACTION_GET_CONTENT);
					intentPick.setType("image/*");

					startActivityForResult(intentPick, 1);

					break;
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Code 200 carries the case id under "ID" and a CaseListBean.Data under "medicalInfo",
		// whose disease name is shown. This test runs on its own, before and apart from the
		// RESULT_OK branch.
		if (resultCode == 200) {
			caseId = data.getStringExtra("ID");
			diseaseName = ((CaseListBean.Data) data.getSerializableExtra("medicalInfo")).diseaseName;
			diseaseNameView.setText(diseaseName);
		}
		
		// RESULT_OK covers both picture requests, and the request code tells the camera (0) from
		// the gallery (1).
		if (resultCode == RESULT_OK) {

			Uri uri;
			
			switch (requestCode) {
			case 0:// 拍照
				// The path of the returned URI is used directly as the picture's file path; a null
				// URI shows a retry toast instead.
				uri = data.getData();
				
				if (uri != null) {
					File file = new File(uri.getPath());
					processPickedImage(file);
				} else {
					AppUtils.showToast(this, "相机异常，请重试");
				}

				break;
			case 1:// 选择本地图片

				if (data != null){
					
						// The URI's path is tried first as a file path, which works for file URIs.
						// For content URIs that path usually names no real file, so the picture is
						// then looked up through getFilePathFromUri.
						uri = data.getData();
						String path = uri.getPath();
						File selectedImageFile = new File(path);

						if(!selectedImageFile.exists()){
							String realPath = getFilePathFromUri(uri);
							if (realPath != null) {
								selectedImageFile = new File(realPath);
							}
						}
						
						// A picture that still cannot be found on disk is dropped without any
						// message.
						if (selectedImageFile.exists()) {
							processPickedImage(selectedImageFile);
						}
				}
				
				break;
			}
		}

	}
	
	/**
	 * Returns the URI's own path when a file exists there, and otherwise asks UriUtils.getPath.
	 * Any exception from that lookup yields null, so callers must check the result before building
	 * a File.
	 */
	public String getFilePathFromUri(Uri uri){
		String filePath = uri.getPath();
		File selectedImageFile = new File(filePath);
		
		
		if (selectedImageFile.exists()) {
			
			filePath = selectedImageFile.getPath();
			
		} else {
			try {
				filePath = UriUtils.getPath(this, uri);
				
			} catch (Exception e) {
				e.printStackTrace();
				filePath = null;
			}
		}
		return filePath;
	}


	private void processPickedImage(File orignalImageFile) {

		LogUtils.debug(orignalImageFile.length() + "");

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inInputShareable = true;

		// compressImage produces the file that is actually sent; when it returns null, nothing is
		// uploaded.
		File selectedImageFile = UploadImageUtils.compressImage(orignalImageFile);

		if (selectedImageFile != null) {
			try {
				orignalImageFile.createNewFile();
				File target = tempImageFile;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (selectedImageFile != null) {

			uploadImage(selectedImageFile);
		}

	}

	private void uploadImage(File image) {
		
		LogUtils.debug("图片大小==" + image.length() + "----image===" + image.toString());

		ByteArrayOutputStream outStream = null;
		try {
			FileInputStream in = new FileInputStream(image);
			// 创建byte数组
			byte[] buffer = new byte[4096];

			// 定义读取的长度
			int len = 0;

			// 创建字节输出流对象
			outStream = new ByteArrayOutputStream();

			// 循环读取
			while ((len = in.read(buffer)) != -1) {

				// 根据读取的长度写入到os对象中
				outStream.write(buffer, 0, len);
				outStream.flush();
			}

		} catch (Exception e) {

		} finally {
			try {
				outStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		// 启动进度条
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();

		// The dialog is shown on the UI thread before the upload thread starts. The thread
		// receives this activity and the compressed file, not the original.
		new PictureUploadThread(this, image).start();

	}

	/**
	 * Rebuilds the grid from the joined strings. For example, imageUrls "a.jpg,b.jpg" and
	 * imageThumbUrls "a_s.jpg,b_s.jpg" give two-element arrays that go to a new adapter. A fresh
	 * adapter is built on every call. Because it sets an adapter on a view, it must run on the UI
	 * thread.
	 */
	final void refreshImageGrid() {
		if (!"".equals(imageUrls)) {
			Log.i("info", "urlsb=" + imageUrls);
			imageUrlArray = imageUrls.split(",");
			thumbUrlArray = imageThumbUrls.split(",");
			gridAdapter = new MyGridViewAdapter(OnlineDetailActivity.this,
					null, imageUrlArray, thumbUrlArray,
					imageGridView, 0, 0);
			imageGridView.setAdapter(gridAdapter);
		}
	}

}
