/*
 * Screen for editing the patient's own profile. createView fills the fields and sex from values
 * stored through AppUtils and wires the back button, the save button and the gender group. save
 * checks the required fields, posts all five values with the stored credentials and leaves the
 * reply to ImproveInfoSaveCallback.
 */
package cn.telveno.patient.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingViewPager.LoadData;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 完善个人资料：姓名、性别、身份证号、省份、联系电话，保存后本地同步
 */
public class ImprovePersonaInformationActivity extends BaseActivity {

	private EditText nameEdit;
	private EditText idCardEdit;
	private EditText provinceEdit;
	private EditText mobileEdit;
	/**
	 * Package-private, unlike the text fields, so other classes of this package, such as the
	 * gender listener, can reach them.
	 */
	RadioButton maleRadio;
	RadioButton femaleRadio;
	// 性别：男 "1"，女 "0"
	String sex;

	@Override
	protected LoadData loadData() {
		return LoadData.SUCCESS;
	}

	@Override
	protected boolean showTitleBar() {
		return true;
	}

	@Override
	protected View createView() {
		View view = AppUtils.inflate(context, R.layout.activity_improve_personal_information);
		nameEdit = (EditText) view.findViewById(R.id.improve_name);
		idCardEdit = (EditText) view.findViewById(R.id.improve_id_card);
		provinceEdit = (EditText) view.findViewById(R.id.improve_province);
		mobileEdit = (EditText) view.findViewById(R.id.improve_mobile);
		RadioGroup sexGroup = (RadioGroup) view.findViewById(R.id.improve_sex_group);
		maleRadio = (RadioButton) view.findViewById(R.id.improve_male);
		femaleRadio = (RadioButton) view.findViewById(R.id.improve_female);
		ImageView back = (ImageView) view.findViewById(R.id.improve_back);
		Button save = (Button) view.findViewById(R.id.improve_save);

		nameEdit.setText(AppUtils.getString("userName"));
		idCardEdit.setText(AppUtils.getString("idCard"));
		provinceEdit.setText(AppUtils.getString("provinceName"));
		mobileEdit.setText(AppUtils.getString("mobileInfo"));
		sex = AppUtils.getString("sex");
		// A stored value other than "1" or "0" leaves both radio buttons unchecked.
		if ("1".equals(sex)) {
			maleRadio.setChecked(true);
		} else if ("0".equals(sex)) {
			femaleRadio.setChecked(true);
		}
		// The listener gets this activity, so it can update sex when the user picks a button.
		sexGroup.setOnCheckedChangeListener(new GenderCheckedChangeListener(this));
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		return view;
	}

	/** 提交个人资料 */
	private void save() {
		// Values are trimmed, so a field holding only spaces counts as empty.
		String userName = nameEdit.getText().toString().trim();
		String idCard = idCardEdit.getText().toString().trim();
		String provinceName = provinceEdit.getText().toString().trim();
		String mobileInfo = mobileEdit.getText().toString().trim();
		// Province and mobile may be empty and are still sent; only a missing name, ID card or sex
		// blocks the request.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(idCard) || TextUtils.isEmpty(sex)) {
			AppUtils.showToast("请填写姓名、性别和身份证号");
			return;
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("accessToken", AppUtils.getString("accessToken"));
		params.addQueryStringParameter("openId", AppUtils.getString("openId"));
		params.addBodyParameter("userName", userName);
		params.addBodyParameter("sex", sex);
		params.addBodyParameter("idCard", idCard);
		params.addBodyParameter("provinceName", provinceName);
		params.addBodyParameter("mobileInfo", mobileInfo);
		// The callback receives the same trimmed values that were sent, for use after the reply.
		new HttpUtils().send(HttpMethod.POST, ApiUrls.patientPerInfoUrl, params,
				new ImproveInfoSaveCallback(this, idCard, userName, provinceName, mobileInfo));
	}
}
