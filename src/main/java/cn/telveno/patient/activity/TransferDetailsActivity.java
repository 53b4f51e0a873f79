/*
 * Shows a medical case that was transferred to another doctor. onCreate reads the MyServeInfo and
 * medicalRecordId extras, shows the loading dialog and posts the stored accessToken and openId to
 * medicalUrl/{medicalRecordId}; CaseUpdateListener receives the resulting CaseUpdateBean.
 * initViews and bindCaseData are not called in this class. bindCaseData uses the view fields that
 * initViews assigns, so initViews must run first. bindCaseData shows each case section only when
 * its value is non-empty and fills up to three thumbnails. Tapping any thumbnail opens
 * CaseImageListActivity with the full image list.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.CaseUpdateBean;
import cn.telveno.patient.entity.Image;
import cn.telveno.patient.entity.MyServeInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.ImageLoader;
import cn.telveno.patient.view.CircularImage;
import cn.telveno.patient.view.LoadingDialog;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TransferDetailsActivity extends Activity {

	private CircularImage avatar;
	private ImageView backButton;
	/**
	 * initViews dereferences serveInfo without a null check, so the "MyServeInfo" extra must be
	 * present.
	 */
	private MyServeInfo serveInfo;

	LoadingDialog loadingDialog;
	private TextView toDoctorName;
	private TextView hospitalName;
	private TextView departmentName;
	private TextView diseaseText;
	private TextView hospitalText;
	private TextView departmentText;
	private TextView visitTimeText;
	private TextView descriptionText;
	private TextView medicationText;
	private TextView diagnosisText;
	private TextView doctorText;
	private LinearLayout diseaseLayout;
	private LinearLayout hospitalLayout;
	private LinearLayout departmentLayout;
	private LinearLayout visitTimeLayout;
	private LinearLayout descriptionLayout;
	private LinearLayout medicationLayout;
	private LinearLayout diagnosisLayout;
	private RelativeLayout imagesLayout;
	private ImageView image1;
	private ImageView image2;
	private ImageView imageThumb3;
	private ImageView imageThumb4;
	/**
	 * Appended to the request path. A null value becomes the text "null" in the URL.
	 */
	private String medicalRecordId;
	/**
	 * Set by bindCaseData to the bean's own image list; the thumbnail listener passes it whole to
	 * CaseImageListActivity.
	 */
	List<Image> images;
	/**
	 * accessToken and openId are captured in loadCaseDetail and reused for every ImageLoader in
	 * bindCaseData.
	 */
	private String accessToken;
	private String openId;
	/**
	 * Each divider is made visible together with its section; when a section is hidden, its
	 * divider keeps whatever visibility the layout gave it.
	 */
	private View diseaseDivider;
	private View hospitalDivider;
	private View departmentDivider;
	private View visitTimeDivider;
	private View descriptionDivider;
	private View medicationDivider;
	private View diagnosisDivider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_details);

		// Created before loadCaseDetail, because that method shows it at once.
		loadingDialog = new LoadingDialog(this);
		serveInfo = (MyServeInfo) getIntent().getSerializableExtra("MyServeInfo");
		medicalRecordId = getIntent().getStringExtra("medicalRecordId");
		// Only the request starts here; the views are looked up later, in initViews.
		loadCaseDetail();
	}

	final void initViews() {
		backButton = (ImageView) findViewById(R.id.imageView_back_sync_case);
		backButton.setOnClickListener(new BackClickListener(this));

		avatar = (CircularImage) findViewById(R.id.image_avatar_case_transfer);
		toDoctorName = (TextView) findViewById(R.id.textView_toDoctorName);
		hospitalName = (TextView) findViewById(R.id.textView_toHospitalName);
		departmentName = (TextView) findViewById(R.id.textView_toDepartmentName);
		// An empty photo URL falls back to the default avatar; otherwise BitmapUtils loads the URL
		// into the avatar.
		if (!TextUtils.isEmpty(serveInfo.getPhoto())) {
			BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
			bitmapUtils.display(avatar, serveInfo.getPhoto());
		} else {
			avatar.setImageResource(R.drawable.avatar_default);
		}
		diseaseText = (TextView) findViewById(R.id.textView_disease);
		descriptionText = (TextView) findViewById(R.id.textView_description);
		hospitalText = (TextView) findViewById(R.id.textView_hospitalName);
		departmentText = (TextView) findViewById(R.id.textView_department);
		visitTimeText = (TextView) findViewById(R.id.textView_visiTime);
		medicationText = (TextView) findViewById(R.id.textView_medication);
		diagnosisText = (TextView) findViewById(R.id.textView_diagnosis);
		doctorText = (TextView) findViewById(R.id.textView_doctorName);
		diseaseLayout = (LinearLayout) findViewById(R.id.linearLayout_disease);
		hospitalLayout = (LinearLayout) findViewById(R.id.linearLayout_hospital);
		departmentLayout = (LinearLayout) findViewById(R.id.linearLayout_department);
		visitTimeLayout = (LinearLayout) findViewById(R.id.linearLayout_visitTime);
		descriptionLayout = (LinearLayout) findViewById(R.id.linearLayout_description);
		medicationLayout = (LinearLayout) findViewById(R.id.linearLayout_medication);
		diagnosisLayout = (LinearLayout) findViewById(R.id.linearLayout_diagnosis);
		imagesLayout = (RelativeLayout) findViewById(R.id.relativeLayout_images);
		image1 = (ImageView) findViewById(R.id.imageThumb1);
		image2 = (ImageView) findViewById(R.id.imageThumb2);
		imageThumb3 = (ImageView) findViewById(R.id.imageThumb3);
		imageThumb4 = (ImageView) findViewById(R.id.imageThumb4);
		diseaseDivider = findViewById(R.id.view_divider_disease);
		hospitalDivider = findViewById(R.id.view_divider_hospital);
		departmentDivider = findViewById(R.id.view_divider_department);
		visitTimeDivider = findViewById(R.id.view_divider_visitTime);
		descriptionDivider = findViewById(R.id.view_divider_description);
		medicationDivider = findViewById(R.id.view_divider_medication);
		diagnosisDivider = findViewById(R.id.view_divider_diagnosis);
		// 初始化数据
		if (!TextUtils.isEmpty(serveInfo.getToDoctorName())) {
			toDoctorName.setText(serveInfo.getToDoctorName());
		}
		if (!TextUtils.isEmpty(serveInfo.getDepartmentName())) {
			departmentName.setText(serveInfo.getDepartmentName());
		}
		if (!TextUtils.isEmpty(serveInfo.getHospitalName())) {
			hospitalName.setText(serveInfo.getHospitalName());
		}
		doctorText.setText(serveInfo.getDoctorName());
	}

	private void loadCaseDetail() {
		loadingDialog.show();
		accessToken = AppUtils.getString("accessToken");
		openId = AppUtils.getString("openId");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("accessToken", accessToken);
		params.addQueryStringParameter("openId", openId);
		// The record ID is appended as a path segment; for example, ID "42" posts to medicalUrl +
		// "/42".
		HttpManager.requestData(HttpMethod.POST, ApiUrls.medicalUrl + "/"
				+ medicalRecordId, params, CaseUpdateBean.class,
				new CaseUpdateListener(this));
	}

	final void bindCaseData(CaseUpdateBean caseUpdateBean) {
		// Every text section follows the same rule: an empty value hides the whole row, otherwise
		// the row and its divider are shown and the text is filled.
		if (TextUtils.isEmpty(caseUpdateBean.data.diseaseName)) {
			diseaseLayout.setVisibility(View.GONE);
		} else {
			diseaseLayout.setVisibility(View.VISIBLE);
			diseaseDivider.setVisibility(View.VISIBLE);
			diseaseText.setText(caseUpdateBean.data.diseaseName);
		}
		if (TextUtils.isEmpty(caseUpdateBean.data.hospitalName)) {
			hospitalLayout.setVisibility(View.GONE);
		} else {
			hospitalLayout.setVisibility(View.VISIBLE);
			hospitalDivider.setVisibility(View.VISIBLE);
			hospitalText.setText(caseUpdateBean.data.hospitalName);
		}
		if (TextUtils.isEmpty(caseUpdateBean.data.departmentName)) {
			departmentLayout.setVisibility(View.GONE);
		} else {
			departmentLayout.setVisibility(View.VISIBLE);
			departmentDivider.setVisibility(View.VISIBLE);
			departmentText.setText(caseUpdateBean.data.departmentName);
		}
		if (TextUtils.isEmpty(caseUpdateBean.data.visitTime)) {
			visitTimeLayout.setVisibility(View.GONE);
		} else {
			visitTimeLayout.setVisibility(View.VISIBLE);
			visitTimeDivider.setVisibility(View.VISIBLE);
			// visitTime must be a numeric string of epoch milliseconds; any other non-empty value
			// makes Long.parseLong throw NumberFormatException.
			Date date = new Date(
					Long.parseLong(caseUpdateBean.data.visitTime));
			// The pattern keeps only the day, and formatting uses the device's default time zone
			// and locale.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String visitTime = format.format(date);
			visitTimeText.setText(visitTime);
		}
		if (TextUtils.isEmpty(caseUpdateBean.data.diseaseDescription)) {
			descriptionLayout.setVisibility(View.GONE);
		} else {
			descriptionLayout.setVisibility(View.VISIBLE);
			descriptionDivider.setVisibility(View.VISIBLE);
			descriptionText.setText(caseUpdateBean.data.diseaseDescription);
		}
		if (TextUtils.isEmpty(caseUpdateBean.data.medication)) {
			medicationLayout.setVisibility(View.GONE);
		} else {
			medicationLayout.setVisibility(View.VISIBLE);
			medicationDivider.setVisibility(View.VISIBLE);
			medicationText.setText(caseUpdateBean.data.medication);
		}
		if (TextUtils.isEmpty(caseUpdateBean.data.diagnosisMessage)) {
			diagnosisLayout.setVisibility(View.GONE);
		} else {
			diagnosisLayout.setVisibility(View.VISIBLE);
			diagnosisDivider.setVisibility(View.VISIBLE);
			diagnosisText.setText(caseUpdateBean.data.diagnosisMessage);
		}
		// A null or empty image list hides the whole thumbnail block.
		if (caseUpdateBean.data.images == null
				|| caseUpdateBean.data.images.size() == 0) {
			imagesLayout.setVisibility(View.GONE);
		} else {
			imagesLayout.setVisibility(View.VISIBLE);
			images = new ArrayList<Image>();
			images = caseUpdateBean.data.images;
			// With one image, slots 2 and 3 are hidden and only slot 1 is loaded and made
			// clickable.
			if (caseUpdateBean.data.images.size() == 1) {
				image2.setVisibility(View.GONE);
				imageThumb3.setVisibility(View.GONE);
				// 只有一张图片,放在第一个位置
				ImageLoader loader = new ImageLoader(this,
						caseUpdateBean.data.images.get(0).id, openId,
						accessToken);
				loader.display(caseUpdateBean.data.images.get(0).thumbnailUrl, image1);
				image1.setOnClickListener(imageClickListener);
			} else if (caseUpdateBean.data.images.size() == 2) {
				imageThumb3.setVisibility(View.GONE);
				// 放两张图
				ImageLoader loader1 = new ImageLoader(this,
						caseUpdateBean.data.images.get(0).id, openId,
						accessToken);
				loader1.display(caseUpdateBean.data.images.get(0).thumbnailUrl,
						image1);
				ImageLoader loader2 = new ImageLoader(this,
						caseUpdateBean.data.images.get(1).id, openId,
						accessToken);
				loader2.display(caseUpdateBean.data.images.get(1).thumbnailUrl,
						image2);
				image1.setOnClickListener(imageClickListener);
				image2.setOnClickListener(imageClickListener);
			} else {
				// 放三张图
				ImageLoader loader1 = new ImageLoader(this,
						caseUpdateBean.data.images.get(0).id, openId,
						accessToken);
				loader1.display(caseUpdateBean.data.images.get(0).thumbnailUrl,
						image1);
				ImageLoader loader2 = new ImageLoader(this,
						caseUpdateBean.data.images.get(1).id, openId,
						accessToken);
				loader2.display(caseUpdateBean.data.images.get(1).thumbnailUrl,
						image2);
				ImageLoader loader3 = new ImageLoader(this,
						caseUpdateBean.data.images.get(2).id, openId,
						accessToken);
				loader3.display(caseUpdateBean.data.images.get(2).thumbnailUrl,
						imageThumb3);
				image1.setOnClickListener(imageClickListener);
				image2.setOnClickListener(imageClickListener);
				imageThumb3.setOnClickListener(imageClickListener);
				imageThumb4.setOnClickListener(imageClickListener);
			}
		}
	}

	/**
	 * One shared listener instance, created when the activity object is constructed, before
	 * onCreate runs.
	 */
	private OnClickListener imageClickListener = new ImageThumbClickListener(this);

	/**
	 * Finishes the activity it holds, returning to the previous screen.
	 */
	static class BackClickListener
		implements View.OnClickListener
	{
		final TransferDetailsActivity activity;

		BackClickListener(TransferDetailsActivity transferDetailsActivity)
		{
			activity = transferDetailsActivity;
		}

		public void onClick(View view)
		{
			activity.finish();
		}
	}

	static class ImageThumbClickListener
		implements View.OnClickListener
	{
		final TransferDetailsActivity activity;

		ImageThumbClickListener(TransferDetailsActivity transferDetailsActivity)
		{
			activity = transferDetailsActivity;
		}

		public void onClick(View view)
		{
			// 跳转看大图
			switch (view.getId())
			{
			case R.id.imageThumb1:
			case R.id.imageThumb2:
			case R.id.imageThumb3:
			case R.id.imageThumb4:
				Intent intent = new Intent(activity, CaseImageListActivity.class);
				// The cast picks the Serializable overload of putExtra, so the runtime list must
				// be Serializable or the cast throws ClassCastException.
				intent.putExtra("images", (Serializable)activity.images);
				AppUtils.startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
}
