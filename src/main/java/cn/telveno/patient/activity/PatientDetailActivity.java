/*
 * Patient profile screen built on BaseActivity. loadData reads the other user's ids from the
 * intent and posts a request for that patient's profile, whose reply is parsed as PatientDetail
 * and passed to a PatientDetailResponseListener. showPatientDetail fills the name, province,
 * avatar, age and sex from such a reply. The chat button opens ChatActivity with ids taken from
 * the intent rather than from the reply.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.entity.PatientDetail;
import cn.telveno.patient.entity.TypeEnum;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.CircularImage;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.LoadingViewPager;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/********************************************************
 * 描述功能：病人详情
 ********************************************************/
public class PatientDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private CircularImage avatarView;
	private TextView provinceView;
	private TextView sexView;
	private TextView nameView;
	private TextView ageView;

	private Button chatButton;

	/**
	 * easemobUserName and userName are needed to open the chat, and otherOpenId names the patient
	 * in the request URL.
	 */
	private String easemobUserName;
	private String userName;
	private String otherOpenId;
	private ImageView backButton;
	LoadingDialog loadingDialog;

	private RelativeLayout backLayout;

	@Override
	protected LoadingViewPager.LoadData loadData() {
		// SUCCESS is returned as soon as the request has been started, before any reply.
		loadPatientDetail();
		return LoadingViewPager.LoadData.SUCCESS;
	}

	/**
	 * Each field is set only for a non-empty value, so missing data leaves the view as inflated.
	 * patientDetail.data must not be null.
	 */
	void showPatientDetail(PatientDetail patientDetail) {

		if (!TextUtils.isEmpty(patientDetail.data.userName)) {
			nameView.setText(patientDetail.data.userName);
		}

		if (!TextUtils.isEmpty(patientDetail.data.provinceName)) {
			provinceView.setText(patientDetail.data.provinceName);
		}

		// BitmapUtils loads the photo URL into the round avatar view.
		if (!TextUtils.isEmpty(patientDetail.data.photo)) {
			BitmapUtils utils = new BitmapUtils(context);
			utils.display(avatarView, patientDetail.data.photo);
		}

		if (!TextUtils.isEmpty(patientDetail.data.age)) {
			ageView.setText(patientDetail.data.age);
		}

		if (!TextUtils.isEmpty(patientDetail.data.sex)) {

			// getValue() plus "" turns each enum value into its decimal text, so the reply must
			// carry exactly that text. Any other non-empty value leaves the sex view unchanged.
			if (TextUtils.equals(patientDetail.data.sex,
					TypeEnum.MALE.getValue() + "")) {
				sexView.setText("男");
			}
			if (TextUtils.equals(patientDetail.data.sex,
					TypeEnum.FEMALE.getValue() + "")) {
				sexView.setText("女");
			}
		}
	}

	private void loadPatientDetail() {

		Intent intent = getIntent();
		easemobUserName = intent.getStringExtra("easemobUserName");
		userName = intent.getStringExtra("userName");
		otherOpenId = intent.getStringExtra("otherOpenId");

		String accessToken = AppUtils.getString("accessToken");
		String openId = AppUtils.getString("openId");

		// Missing ids only raise toasts and the request is still sent. An absent otherOpenId extra
		// is null, and string concatenation then makes the URL end in "/null".
		if (TextUtils.isEmpty(openId)) {
			AppUtils.showToast("openid为空");
		}
		if (TextUtils.isEmpty(accessToken)) {
			AppUtils.showToast("accessToken为空");
		}
		if (TextUtils.isEmpty(otherOpenId)) {
			AppUtils.showToast("otherOpenId为空");
		}

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("accessToken", accessToken);
		params.addQueryStringParameter("openId", openId);

		// The cast requires BaseActivity's context to be an Activity, as the dialog needs one.
		loadingDialog = new LoadingDialog((Activity) context);
		loadingDialog.show();
		HttpManager
				.requestData(
						HttpMethod.POST,
						ApiUrls.patientUrl + "/" + otherOpenId,
						params,
						PatientDetail.class,
						new PatientDetailResponseListener(
								PatientDetailActivity.this));
	}

	@Override
	protected View createView() {
		View view = AppUtils.inflate(context, R.layout.activity_patient_detail);
		// The layout is shared with the news lists, which leave the patient's card hidden.
		view.findViewById(R.id.patient_detail_card).setVisibility(View.VISIBLE);

		backButton = (ImageView) view.findViewById(R.id.btnLeft);
		avatarView = (CircularImage) view.findViewById(R.id.iv_patient_detail_avatar);
		provinceView = (TextView) view.findViewById(R.id.tv_patient_detail_province);
		sexView = (TextView) view.findViewById(R.id.tv_patient_detail_sex);
		ageView = (TextView) view.findViewById(R.id.tv_patient_detail_age);
		nameView = (TextView) view.findViewById(R.id.tv_patient_detail_name);
		chatButton = (Button) view.findViewById(R.id.bt_patient_detail_chat);
		backLayout = (RelativeLayout) view.findViewById(R.id.rlLeft);

		bindClickListeners();

		return view;
	}

	@Override
	protected boolean showTitleBar() {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void bindClickListeners() {
		chatButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btnLeft:
			this.finish();
			break;
		case R.id.rlLeft:
			this.finish();
			break;
		case R.id.bt_patient_detail_chat:
			// Chat opens only when both the chat user name and the display name are present. The
			// chat id is lower-cased before it is passed as userId, and friendType goes as the
			// fixed string "1".
			if (!(TextUtils.isEmpty(easemobUserName) || TextUtils
					.isEmpty(userName))) {
				Intent intent = new Intent(context, ChatActivity.class)
						.putExtra("userId", easemobUserName.toLowerCase())
						.putExtra("userName", userName)
						.putExtra("friendType", "1");
				AppUtils.startActivity(intent);
			}
			break;
		}
	}

}
