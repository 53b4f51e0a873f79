/*
 * Collects case materials for the consultation whose id arrives in the intent extra "id", then
 * submits them. The user either picks an existing medical record from CaseListActivity, which
 * fills the disease fields, or types a disease name and description. Images from the camera or
 * gallery are compressed and uploaded on an ImageUploadThread behind a loading dialog. Uploaded
 * image data is kept in the comma-joined string fields that showImageGrid splits into the grid.
 * submitCase checks the stored credentials and the required fields, then posts the form with
 * SubmitCaseCallback. CaseHandler, CaseTouchListener, ImageUploadThread and SubmitCaseCallback
 * each receive this activity, so the fields that are not private form the state shared with them.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.MyGridViewAdapter;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.camera.CameraActivity;
import cn.telveno.patient.entity.CaseListBean;
import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.UploadImageUtils;
import cn.telveno.patient.utils.LogUtils;
import cn.telveno.patient.utils.StorageUtils;
import cn.telveno.patient.utils.UriUtils;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.LoadingViewPager.LoadData;
import cn.telveno.patient.view.MyGridView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.io.IOException;

public class ProvideCaseDataActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private RelativeLayout backLayout;
    private Button submitButton;
    LoadingDialog loadingDialog;

    private LinearLayout chooseCaseLayout;
    private MyGridView imageGrid;
    private TextView caseNameText; // 病历名称
    private ImageView caseIcon; // 病例图标
    private MyGridViewAdapter imageAdapter;
    private EditText diseaseNameEdit;
    private EditText diseaseDescEdit;
    private ImageView addImageButton; // 添加图片
    private EditText patientNoteEdit; // 备注入口
    private LinearLayout caseLayout; // 选中病历view

    ScrollView scrollView;

    /**
     * Holds the record returned from the case list. When it is null or has an empty id, submitCase
     * requires the disease name and description to be typed in.
     */
    private CaseListBean.Data selectedCase; // 选中的病历
    private String[] pickOptions = {"拍照", "选择本地图片"}; // 图片上传时的选择
    /**
     * Static reference to the latest instance, set in createView so other screens can reach
     * it.
     */
    public static Activity currentActivity;
    /**
     * Holds the time in milliseconds at which the gallery picker was last opened.
     */
    public long lastPickTime;
    /**
     * Set to -1 when the intent has no "id" extra, and used as the last path segment of the submit
     * URL.
     */
    private int caseId;

    Handler handler = new CaseHandler(this);

    String draftTitle = "";
    String draftNote = "";
    /**
     * Holds image addresses joined by commas, and imageIds holds the matching ids in the same
     * order. showImageGrid splits both and pairs them by position.
     */
    String imageUrls = ""; // 图片地址
    String imageIds = ""; // 图片ids
    private String[] imageUrlArray = new String[3]; // 图片地址
    private String[] imageIdArray = new String[3]; // 图片ids
    /**
     * This string is sent unchanged as the "urls" body field on submit.
     */
    String uploadedUrls=""; // 已经上传的图片地址

    @Override
    protected LoadData loadData() {
        caseId = getIntent().getIntExtra("id", -1);
        return LoadData.SUCCESS;
    }

    @Override
    protected boolean showTitleBar() {
        return true;
    }

    @Override
    protected View createView() {
        View view = AppUtils.inflate(context, R.layout.activity_case_question);
        bindViews(view);
        // Stored before the listeners are bound, so the static reference points to this instance
        // as soon as its view exists.
        currentActivity = this;
        bindClickListeners();
        return view;
    }

    private void bindViews(View view) {
        chooseCaseLayout = (LinearLayout) view.findViewById(R.id.case_choose_layout);
        caseNameText = (TextView) view.findViewById(R.id.case_title);
        caseIcon = (ImageView) view.findViewById(R.id.case_icon);
        diseaseNameEdit = (EditText) view.findViewById(R.id.disease_name);
        diseaseDescEdit = (EditText) view.findViewById(R.id.disease_desc);
        addImageButton = (ImageView) view.findViewById(R.id.add_image_button);
        patientNoteEdit = (EditText) view.findViewById(R.id.patient_note);
        caseLayout = (LinearLayout) view.findViewById(R.id.case_layout);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        imageGrid = (MyGridView) view.findViewById(R.id.gridview);

        titleView = (TextView) view.findViewById(R.id.tv_header_title);
        backLayout = (RelativeLayout) view.findViewById(R.id.rl_header_back);
        titleView.setText("提供病例材料");
        submitButton = (Button) view.findViewById(R.id.case_submit_ok);
    }

    private void bindClickListeners() {
        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        chooseCaseLayout.setOnClickListener(this);
        addImageButton.setOnClickListener(this);
        patientNoteEdit.setOnTouchListener(new CaseTouchListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_header_back:
                finish();
                break;
            case R.id.case_choose_layout:
            case R.id.case_layout:
                // Request code 200 opens the case list in choose mode. The chosen record comes
                // back through onActivityResult under result code 600.
                startActivityForResult(new Intent(this, CaseListActivity.class).putExtra("chooseCase", true), 200);
                break;
            case R.id.case_submit_ok:
                submitCase();
                break;
            case R.id.add_image_button:
                // Adding is refused once the grid reports four or more items.
                if (imageGrid.getCount() >= 4) {
                    AppUtils.showToast(context, "图片上传达到上限");
                } else {
                    showPickDialog();
                }
                break;
        }
    }

    private void showPickDialog() {
        new AlertDialog.Builder(this).setTitle("上传病历").setItems(pickOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: // 拍照
                        // The camera is started only when StorageUtils reports enough space;
                        // otherwise a toast is shown and the dialog listener returns.
                        if (!StorageUtils.hasEnoughSpace(ProvideCaseDataActivity.this)) {//判断sdcard是否正常
                            AppUtils.showToast(ProvideCaseDataActivity.this, "SD卡存储卡或相机可用内存空间不足,请清理后重试");
                            return;// 存储空间不足无法启动相机
                        } else {
                            Intent intent = new Intent(ProvideCaseDataActivity.this, CameraActivity.class);
                            startActivityForResult(intent, 0);
                        }
                        break;
                    case 1: // 从图库选取
                        // Gallery picks use request code 1 and the camera uses 0, and
                        // onActivityResult dispatches on these codes.
                        lastPickTime = System.currentTimeMillis();
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        startActivityForResult(intent, 1);
                        break;
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 600 is handled before and apart from the request code, and it reads a
        // serialized CaseListBean.Data from the "case" extra.
        if (resultCode == 600) {
            selectedCase = (CaseListBean.Data) data.getSerializableExtra("case");
            if (selectedCase != null) {
                fillCaseFields(selectedCase);
            }
        }
        if (resultCode == Activity.RESULT_OK) {
          switch(requestCode){
          case 0:
              if (requestCode == 0) {
                  Uri uri = data.getData();
                  // The camera result's Uri path is taken directly as a file path.
                  File imageFile = new File(uri.getPath());
                  compressImage(imageFile);
              }
              break;
          case 1:
              if (data != null) {
                  File imageFile;
                  Uri uri = data.getData();
                  String path = uri.getPath();
                  imageFile = new File(path);
                  // A gallery Uri whose path is not a real file, as with a content Uri, is
                  // resolved to a file path through getImagePathFromUri.
                  if (!imageFile.exists()) {
                      String imagePath = getImagePathFromUri(uri);
                      // A null resolved path leaves the missing file in place, so nothing is compressed.
                      if (imagePath != null) {
                          imageFile = new File(imagePath);
                      }
                  }
                  if (imageFile != null && imageFile.exists()) {
                      compressImage(imageFile);
                  }
              }
              break;
          }

        }
    }

    // 压缩图片并上传
    private void compressImage(File imageFile) {
        LogUtils.log(imageFile.length() + "");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // 调用compressImage（）函数压缩图片
        File newImageFile = UploadImageUtils.compressImage(imageFile);
        // Compression returning null means nothing is uploaded and no loading dialog appears.
        if (newImageFile != null) {
            try {
                imageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (newImageFile != null) {
            uploadImage(newImageFile);
        }
    }

    private void fillCaseFields(CaseListBean.Data data) {
        // Empty record fields leave whatever the user already typed in place.
        if (!TextUtils.isEmpty(data.diseaseName)) {
            diseaseNameEdit.setText(data.diseaseName);
        }
        if (!TextUtils.isEmpty(data.diseaseDescription)) {
            diseaseDescEdit.setText(data.diseaseDescription);
        }
    }

    private void uploadImage(File imageFile) {
        LogUtils.log("图片大小==" + imageFile.length() + "----image===" + imageFile.toString());
        // A new dialog replaces the field each time, so code holding this activity reaches the
        // dialog of the latest upload.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        Thread thread = new ImageUploadThread(this, imageFile);
        thread.start();
    }

    public String getImagePathFromUri(Uri contentUri) {
        String res = null;
        String path = contentUri.getPath();
        File file = new File(path);
        // A Uri whose path already names an existing file is returned as is. Otherwise UriUtils
        // resolves it, and any exception there yields null.
        if (file.exists()) {
            res = file.getPath();
        } else {
            try {
                res = UriUtils.getPath(context, contentUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    final void showImageGrid() {
        // With no uploaded image yet the grid is left alone. Otherwise both strings are split on
        // commas, so "a,b" becomes two entries, and a new adapter is built from the pair of
        // arrays.
        if (!"".equals(imageUrls)) {

            Log.i("info", "urlsb=" + imageUrls);
            imageUrlArray = imageUrls.split(",");
            imageIdArray = imageIds.split(",");
            imageAdapter = new MyGridViewAdapter(context, null, imageUrlArray, imageIdArray, imageGrid, 0, 0);
            imageGrid.setAdapter(imageAdapter);
        }
    }

    private void submitCase() {
        // The dialog is created up front but only shown after every check below passes, so a
        // failed check shows nothing but a toast.
        loadingDialog = new LoadingDialog(this);
        RequestParams params = new RequestParams();
        String accessToken = AppUtils.getString("accessToken");
        String openId = AppUtils.getString("openId");
        // openId is checked before accessToken, so only the first missing credential is reported.
        if (TextUtils.isEmpty(openId)) {
            AppUtils.showToast(context, "openid为空");
            return;
        }

        if (TextUtils.isEmpty(accessToken)) {
            AppUtils.showToast(context, "accessToken为空");
            return;
        }

        if (selectedCase == null || TextUtils.isEmpty(selectedCase.id)) { // 完全手动添加
            if (TextUtils.isEmpty(diseaseNameEdit.getText())) {
                AppUtils.showToast(context, "疾病名称不能为空");
                return;
            }
            if (TextUtils.isEmpty(diseaseDescEdit.getText())) {
                AppUtils.showToast(context, "疾病描述不能为空");
                return;
            }
        }
        loadingDialog.show();
        params.addQueryStringParameter("accessToken", accessToken);
        params.addQueryStringParameter("openId", openId);
        params.addBodyParameter("diseaseDescription", diseaseDescEdit.getText().toString());
        params.addBodyParameter("diseaseName", diseaseNameEdit.getText().toString());
        // Without a chosen record the medicalRecordId parameter is null, and the server relies on
        // the typed name and description.
        params.addBodyParameter("medicalRecordId", selectedCase == null ? null : selectedCase.id);
        params.addBodyParameter("urls", uploadedUrls);
        params.addBodyParameter("patientNote", patientNoteEdit.getText().toString());
        // The consultation id becomes the last path segment; caseId 57, for example, posts to
        // caseSubmitUrl + "/57".
        HttpManager.requestData(HttpMethod.POST, ApiUrls.caseSubmitUrl + "/" + caseId, params, CodeInfo.class, new SubmitCaseCallback(this));
    }
}
