/*
 * Password-reset form: the user requests an SMS code for a mobile number, then submits that code
 * with a new password typed twice. The inputs are checked on the device and the password is
 * encrypted before submission; the reset reply goes to FindPwdResponseListener. The code request
 * uses a direct HttpUtils call answered by FindPwdSendCodeCallback.
 */
package cn.telveno.patient.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.DeviceUtils;
import cn.telveno.patient.utils.EncryptUtils;
import cn.telveno.patient.utils.ValidateUtils;
import cn.telveno.patient.view.LoadingViewPager.LoadData;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 找回密码页
 */
public class FindPwdActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Inflated in createView; every lookup in initViews goes through it, so it must be set first.
	 */
	private View rootView; // 根view

	private EditText mobileEdit;
	/** 获取短信验证码 */
	TextView getCodeText;
	private EditText codeEdit;
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;
	private Button submitButton;
	private RelativeLayout backLayout;

	private String mobile;
	/**
	 * Read once in initViews and sent with the SMS code request; resetPassword asks DeviceUtils
	 * again instead of using this field.
	 */
	private String deviceId;
	/** 是否可发送验证码 */
	boolean canSendCode = true;

	@Override
	protected LoadData loadData() {
		// Returns SUCCESS unconditionally; nothing is loaded before the form is built.
		return LoadData.SUCCESS;
	}

	@Override
	protected View createView() {
		rootView = AppUtils.inflate(R.layout.activity_find_password);

		// Views must be found before bindListeners attaches listeners to them.
		initViews();
		bindListeners();

		return rootView; // 返回该view,该view为加载成功布局
	}

	private void initViews () {
		mobileEdit = (EditText) rootView.findViewById(R.id.edit_tel);
		getCodeText = (TextView) rootView.findViewById(R.id.text_get_sms_code);
		codeEdit = (EditText) rootView.findViewById(R.id.edit_sms_code);
		passwordEdit = (EditText) rootView.findViewById(R.id.edit_password);
		confirmPasswordEdit = (EditText) rootView.findViewById(R.id.edit_confirm_password);
		submitButton = (Button) rootView.findViewById(R.id.id_find_password_commit);
		backLayout = (RelativeLayout) rootView.findViewById(R.id.layout_back);
		//获取设备标识
		deviceId = DeviceUtils.getDeviceId(this);
	}

	/** 绑定监听器*/
	private void bindListeners() {
		getCodeText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	@Override
	protected boolean showTitleBar() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_back:
				finish();
				break;
			// 点击获取验证码
			case R.id.text_get_sms_code:
				// 防止过于频繁获取验证码
				if(canSendCode){
					// Reached only while canSendCode is true; the number is trimmed before
					// validation.
					mobile = mobileEdit.getText().toString().trim();
					// An invalid number shows login_tip_1 and leaves canSendCode true, so the user
					// can correct the number and tap again.
					if (mobile != null && ValidateUtils.isMobile(mobile)) {
						// Cleared before the request goes out, so a quick second tap cannot send
						// another request; this method never sets it back to true.
						canSendCode = false;
						requestSmsCode(mobile);
					}
					else{
						Toast.makeText(this, R.string.login_tip_1, Toast.LENGTH_SHORT).show();
					}
				}
				break;
				// 点击提交信息
			case R.id.id_find_password_commit:
				mobile = mobileEdit.getText().toString().trim();
				String code = codeEdit.getText().toString().trim();
				String password = passwordEdit.getText().toString().trim();
				String confirmPassword = confirmPasswordEdit.getText().toString().trim();
				// The checks run in order and stop at the first failure, so only one toast shows:
				// number, code, password, confirmation, then equality.
				if (TextUtils.isEmpty(mobile) || !ValidateUtils.isMobile(mobile)) {
					AppUtils.showToast(this,"请输入正确的手机号");
				} else if (TextUtils.isEmpty(code)) {
					AppUtils.showToast(this,"请输入验证码");
				} else if (TextUtils.isEmpty(password)) {
					AppUtils.showToast(this,"请输入需要设置的密码");
				} else if (TextUtils.isEmpty(confirmPassword)) {
					AppUtils.showToast(this,"请再次确认密码");
				} else {
					// Compared after trimming, so leading or trailing spaces never cause a
					// mismatch; the trimmed value is what gets encrypted.
					if(password.equals(confirmPassword)){
						//执行提交数据的操作
						String encodePassword = EncryptUtils.encrypt(password);
						// Only the EncryptUtils output is put in the request.
						resetPassword(mobile, code, encodePassword);
					}
					else{
						AppUtils.showToast(this,"两次密码输入不一致");
					}
				}
				break;
		}
	}

	/**请求密码重置接口*/
	private void resetPassword(String mobile,String mobileCode,String password){
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("code", mobileCode);
		params.addBodyParameter("pwd", password);
		// The device id is read again here instead of being taken from the deviceId field.
		params.addBodyParameter("deviceID",DeviceUtils.getDeviceId(this));
		params.addBodyParameter("type","1");
		// The reply is parsed as BaseBean and handled by FindPwdResponseListener, which is given
		// this activity.
		HttpManager.requestData(HttpMethod.POST, ApiUrls.resetPwdUrl, params, BaseBean.class, new FindPwdResponseListener(this));
	}

	/** 向服务端请求验证码*/
	private void requestSmsCode(String mobile) {
		//向服务器请求获取验证码
		HttpUtils client = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("deviceID", deviceId);

		// Asynchronous; FindPwdSendCodeCallback receives the reply.
		client.send(HttpMethod.POST, ApiUrls.sendCodeUrl, params,new FindPwdSendCodeCallback(this));
	}
}
