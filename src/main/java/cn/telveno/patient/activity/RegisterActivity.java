/*
 * Registration form. A phone number that passes ValidateUtils.isMobile triggers an SMS code
 * request, and the register button validates every field, encrypts the password and posts the
 * form. Both requests go through xUtils HttpUtils with the device id, show the shared
 * loadingDialog and hand the reply to RegisterCodeCallback or RegisterCallback. canSendCode and
 * canRegister are cleared before each request, so repeated taps send nothing until the flags are
 * set back.
 */
package cn.telveno.patient.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.DeviceUtils;
import cn.telveno.patient.utils.EncryptUtils;
import cn.telveno.patient.utils.ValidateUtils;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.LoadingViewPager.LoadData;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 注册页：手机号、短信验证码、密码和确认密码，同意用户协议后注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private View rootView; // 根view

	private EditText mobileEdit;
	/** 获取短信验证码 */
	TextView sendCodeText;
	private EditText codeEdit;
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;
	private CheckBox agreementCheck;
	private Button registerButton;
	private RelativeLayout backLayout;
	/** 发送验证码和注册时显示，回调里关闭 */
	LoadingDialog loadingDialog;

	/**
	 * Read once in initViews and sent as deviceID with both the code request and the registration.
	 */
	private String deviceId;
	/** 是否可发送验证码（倒计时结束或发送失败后恢复） */
	boolean canSendCode = true;
	/** 是否可提交注册（防止重复提交） */
	boolean canRegister = true;
	/** 是否已同意用户协议 */
	boolean agreed;

	@Override
	protected LoadData loadData() {
		return LoadData.SUCCESS;
	}

	@Override
	protected View createView() {
		rootView = AppUtils.inflate(R.layout.activity_register);

		// initViews must run before bindListeners, because the listeners are attached to the views
		// it looks up.
		initViews();
		bindListeners();

		return rootView; // 返回该view,该view为加载成功布局
	}

	private void initViews() {
		mobileEdit = (EditText) rootView.findViewById(R.id.edit_tel);
		sendCodeText = (TextView) rootView.findViewById(R.id.text_get_sms_code);
		codeEdit = (EditText) rootView.findViewById(R.id.edit_sms_code);
		passwordEdit = (EditText) rootView.findViewById(R.id.edit_password);
		confirmPasswordEdit = (EditText) rootView.findViewById(R.id.edit_confirm_password);
		agreementCheck = (CheckBox) rootView.findViewById(R.id.check_agreement);
		registerButton = (Button) rootView.findViewById(R.id.btn_register);
		backLayout = (RelativeLayout) rootView.findViewById(R.id.layout_back);
		// agreed starts from the checkbox's state when the layout is inflated; later changes reach
		// the AgreementCheckListener set in bindListeners.
		agreed = agreementCheck.isChecked();
		loadingDialog = new LoadingDialog(this);
		//获取设备标识
		deviceId = DeviceUtils.getDeviceId(this);
	}

	/** 绑定监听器*/
	private void bindListeners() {
		sendCodeText.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		agreementCheck.setOnCheckedChangeListener(new AgreementCheckListener(this));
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
				if (canSendCode) {
					String mobile = mobileEdit.getText().toString().trim();
					// The flag is cleared only for a number that passes validation, so a bad
					// number just shows a hint and can be corrected and sent again at once.
					if (ValidateUtils.isMobile(mobile)) {
						canSendCode = false;
						requestSmsCode(mobile);
					} else {
						Toast.makeText(this, R.string.login_tip_1, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// 点击注册
			case R.id.btn_register:
				if (canRegister) {
					checkAndRegister();
				}
				break;
		}
	}

	/** 检查输入，依次提示第一个不合格的项，都合格则注册 */
	private void checkAndRegister() {
		String mobile = mobileEdit.getText().toString().trim();
		String code = codeEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		String confirmPassword = confirmPasswordEdit.getText().toString().trim();
		// Checks run top to bottom and only the first failing one is shown; for example, an empty
		// code together with mismatched passwords reports only the missing code.
		if (TextUtils.isEmpty(mobile) || !ValidateUtils.isMobile(mobile)) {
			AppUtils.showToast(this, "请输入正确的手机号");
		} else if (TextUtils.isEmpty(code)) {
			AppUtils.showToast(this, "请输入验证码");
		} else if (TextUtils.isEmpty(password)) {
			AppUtils.showToast(this, "请输入密码");
		} else if (TextUtils.isEmpty(confirmPassword)) {
			AppUtils.showToast(this, "请再次确认密码");
		} else if (!password.equals(confirmPassword)) {
			AppUtils.showToast(this, "两次密码输入不一致");
		} else if (!agreed) {
			AppUtils.showToast(this, "请先阅读并同意用户协议");
		} else {
			// Cleared before the request goes out, so a second tap while it is pending does
			// nothing.
			canRegister = false;
			// The password was trimmed along with the other fields, so leading or trailing spaces
			// never reach EncryptUtils.
			register(mobile, code, EncryptUtils.encrypt(password));
		}
	}

	/** 向服务端请求验证码*/
	private void requestSmsCode(String mobile) {
		loadingDialog.setTitle("正在发送验证码...");
		loadingDialog.show();
		HttpUtils client = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("deviceID", deviceId);
		client.send(HttpMethod.POST, ApiUrls.sendCodeUrl, params, new RegisterCodeCallback(this));
	}

	/** 请求注册接口，密码已加密 */
	private void register(String mobile, String mobileCode, String password) {
		loadingDialog.setTitle("正在注册...");
		loadingDialog.show();
		HttpUtils client = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("code", mobileCode);
		params.addBodyParameter("pwd", password);
		params.addBodyParameter("deviceID", deviceId);
		// The mobile number is handed to RegisterCallback as well as this activity.
		client.send(HttpMethod.POST, ApiUrls.registerUrl, params, new RegisterCallback(this, mobile));
	}
}
