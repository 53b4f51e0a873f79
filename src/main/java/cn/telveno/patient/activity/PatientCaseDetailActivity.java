/*
 * Case detail screen built on BaseActivity. createView inflates the layout and binds the controls.
 * loadData reads caseId and patientId from the intent and starts a POST to the case URL with the
 * case id appended, whose reply is parsed as CaseUpdateBean and handed to a
 * CaseDetailResponseListener. showCaseDetail fills the text fields and up to three thumbnails from
 * such a bean, and keeps its image list for the full image screen opened from any thumbnail. It
 * depends on the views bound in createView.
 */
package cn.telveno.patient.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.entity.CaseUpdateBean;
import cn.telveno.patient.entity.Image;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.CaseDateUtils;
import cn.telveno.patient.utils.ImageLoader;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.LoadingViewPager;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/********************************************************
 * 描述功能：病例详情
 ********************************************************/
public class PatientCaseDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView diseaseNameView;
	private TextView visitTimeView;
	private TextView hospitalNameView;
	private TextView departmentNameView;
	private TextView medicalRecordView;
	private TextView diagnosisView;
	private TextView medicationView;
	private TextView descriptionView;
	private TextView remarkView;
	private ImageView firstImageView;
	private ImageView secondImageView;
	private ImageView thirdImageView;
	private ImageView fourthImageView;
	private ImageView backButton;
	private RelativeLayout backLayout;
	private LinearLayout imageContainer;

	/**
	 * The two ids come from the intent. The token and open id come from AppUtils' stored strings
	 * and are kept in fields because showCaseDetail passes them to every ImageLoader.
	 */
	private String caseId;
	private String patientId;
	private String accessToken;
	private String openId;

	LoadingDialog loadingDialog;
	/**
	 * Image list from the last reply. It is null until a reply has been shown, and it is passed
	 * whole to CaseImageListActivity when a thumbnail is tapped.
	 */
	private List<Image> images;

	@Override
	protected LoadingViewPager.LoadData loadData() {
		Intent intent =  getIntent();
		caseId = intent.getStringExtra("caseId");
		patientId =  intent.getStringExtra("patientId");

		loadCaseDetail();

		return LoadingViewPager.LoadData.SUCCESS;
	}

	private void loadCaseDetail() {
		RequestParams params = new RequestParams();

		accessToken = AppUtils.getString("accessToken");
		openId = AppUtils.getString("openId");
		// accessToken and openId go through addQueryStringParameter and patientId through addBodyParameter. Keep each key
		// on the call it uses now.
		params.addQueryStringParameter("accessToken", accessToken);
		params.addQueryStringParameter("openId", openId);
		params.addBodyParameter("patientId", patientId);

		// With either id missing, no request is sent and only a toast shows, so the fields stay as
		// inflated.
		if (TextUtils.isEmpty(caseId) || TextUtils.isEmpty(patientId)) {
			AppUtils.showToast(PatientCaseDetailActivity.this, "patientId或caseId为空");
		} else {
			loadingDialog = new LoadingDialog(PatientCaseDetailActivity.this);
			loadingDialog.show();
			// The case id is appended as a path segment, so case 123 is posted to medicalUrl
			// followed by "/123".
			HttpManager.requestData(HttpMethod.POST, ApiUrls.medicalUrl + "/"
					+ caseId, params, CaseUpdateBean.class,
					new CaseDetailResponseListener(PatientCaseDetailActivity.this));
		}
	}

	/**
	 * Each text field is set only when the reply holds a non-empty value, so a missing value
	 * leaves whatever the view already shows. myCaseDetail.data must not be null.
	 */
	void showCaseDetail(CaseUpdateBean myCaseDetail) {

		if (!TextUtils.isEmpty(myCaseDetail.data.diseaseName)) {
			diseaseNameView.setText(myCaseDetail.data.diseaseName);
		}

		if (!TextUtils.isEmpty(myCaseDetail.data.diagnosisMessage)) {
			diagnosisView.setText(myCaseDetail.data.diagnosisMessage);
		}
		if (!TextUtils.isEmpty(myCaseDetail.data.departmentName)) {
			departmentNameView.setText(myCaseDetail.data.departmentName);
		}
		if (!TextUtils.isEmpty(myCaseDetail.data.medication)) {
			medicationView.setText(myCaseDetail.data.medication);
		}
		if (!TextUtils.isEmpty(myCaseDetail.data.diseaseDescription)) {
			descriptionView.setText(myCaseDetail.data.diseaseDescription);
		}
		if (!TextUtils.isEmpty(myCaseDetail.data.hospitalName)) {
			hospitalNameView.setText(myCaseDetail.data.hospitalName);
		}
		if (!TextUtils.isEmpty(myCaseDetail.data.visitTime)) {
			// visitTime is passed through CaseDateUtils.formatDate before it is displayed.
			visitTimeView.setText(CaseDateUtils.formatDate(myCaseDetail.data.visitTime));
		}
		

		// The image count picks the layout. None hides the whole container, one hides the second
		// and third slots, and two hides the third. Three or more fill three slots and ignore the
		// rest, so with five images only items 0 to 2 show. The fourth slot is never loaded here.
		if (myCaseDetail.data.images == null
				|| myCaseDetail.data.images.size() == 0) {
			imageContainer.setVisibility(View.GONE);
		} else {
			imageContainer.setVisibility(View.VISIBLE);
			images = new ArrayList<Image>();
			images = myCaseDetail.data.images; 
			if (myCaseDetail.data.images.size() == 1) {
				secondImageView.setVisibility(View.GONE);
				thirdImageView.setVisibility(View.GONE);

				// Each thumbnail gets its own ImageLoader, built from the image id plus openId and
				// accessToken, which then displays that image's thumbnailUrl in its slot.
				new ImageLoader(context,
						myCaseDetail.data.images
								.get(0).id, openId,
						accessToken).display(
						myCaseDetail.data.images
								.get(0).thumbnailUrl,
						firstImageView);
			} else if (myCaseDetail.data.images.size() == 2) {
				thirdImageView.setVisibility(View.GONE);
				new ImageLoader(context,
						myCaseDetail.data.images
								.get(0).id, openId,
						accessToken).display(
						myCaseDetail.data.images
								.get(0).thumbnailUrl,
						firstImageView);
				new ImageLoader(context,
						myCaseDetail.data.images
								.get(1).id, openId,
						accessToken).display(
						myCaseDetail.data.images
								.get(1).thumbnailUrl,
						secondImageView);
			} else {
				new ImageLoader(context,
						myCaseDetail.data.images
								.get(0).id, openId,
						accessToken).display(
						myCaseDetail.data.images
								.get(0).thumbnailUrl,
						firstImageView);
				new ImageLoader(context,
						myCaseDetail.data.images
								.get(1).id, openId,
						accessToken).display(
						myCaseDetail.data.images
								.get(1).thumbnailUrl,
						secondImageView);
				new ImageLoader(context,
						myCaseDetail.data.images
								.get(2).id, openId,
						accessToken).display(
						myCaseDetail.data.images
								.get(2).thumbnailUrl,
						thirdImageView);
			}
		}
	}

	@Override
	protected View createView() {
		// Views are looked up on the inflated view rather than on the activity, since this view is
		// returned from createView instead of being set here.
		View view = AppUtils.inflate(context, R.layout.activity_patient_case_detail);

		diseaseNameView = (TextView) view
				.findViewById(R.id.tv_patient_case_detail_disease_name);
		visitTimeView = (TextView) view
				.findViewById(R.id.tv_patient_case_detail_visit_time);
		hospitalNameView = (TextView) view
				.findViewById(R.id.tv_patient_case_detail_hospital_name);
		departmentNameView = (TextView) view
				.findViewById(R.id.tv_patient_case_detail_department_name);
		medicalRecordView = (TextView) view
				.findViewById(R.id.tv_patient_case_detail_medical_record);
		diagnosisView = (TextView) view
				.findViewById(R.id.tv_patient_case_detail_diagnosis);
		medicationView = (TextView) view
				.findViewById(R.id.tv_patient_case_detail_medication);
		descriptionView = (TextView) view
				.findViewById(R.id.tv_patient_case_detail_description);
		remarkView = (TextView) view
				.findViewById(R.id.tv_patient_case_detail_remark);
		firstImageView = (ImageView) view
				.findViewById(R.id.iv_patient_case_detail_first);
		secondImageView = (ImageView) view
				.findViewById(R.id.iv_patient_case_detail_second);
		thirdImageView = (ImageView) view
				.findViewById(R.id.iv_patient_case_detail_third);
		fourthImageView = (ImageView) view
				.findViewById(R.id.iv_patient_case_detail_fourth);
		
		backButton = (ImageView) view
				.findViewById(R.id.btnLeft);
		
		imageContainer = (LinearLayout) view
				.findViewById(R.id.ll_image_container);
		
		backLayout = (RelativeLayout) view
				.findViewById(R.id.rlLeft);


		// Listeners are bound only after every lookup above, because bindClickListeners
		// dereferences those fields.
		bindClickListeners();

		return view;
	}

	@Override
	protected boolean showTitleBar() {
		return true;
	}


	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		firstImageView.setOnClickListener(this);
		secondImageView.setOnClickListener(this);
		thirdImageView.setOnClickListener(this);
		fourthImageView.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The back arrow and its surrounding layout both close the screen.
		case R.id.btnLeft:
			this.finish();
			break;
		case R.id.rlLeft:
			this.finish();
			break;
		case R.id.iv_patient_case_detail_first:
		case R.id.iv_patient_case_detail_second:
		case R.id.iv_patient_case_detail_third:
		case R.id.iv_patient_case_detail_fourth:
			// All four slots open the same list screen with the whole image list, not only the
			// tapped image. The cast requires the reply's list to be Serializable, and the extra
			// is null if no reply has been shown.
			Intent intent = new Intent(PatientCaseDetailActivity.this, CaseImageListActivity.class);
			intent.putExtra("images", (Serializable) images);

			AppUtils.startActivity(intent);
			break;

		}

	}

}
