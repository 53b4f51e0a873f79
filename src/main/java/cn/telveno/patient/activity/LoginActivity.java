/*
 * Signs a patient in with a mobile number and password, then chains further requests through
 * listener objects that each receive this activity. onClick checks the input, saves the phone,
 * encrypts the password and calls login2. login2 posts the credentials with device and version
 * details and hands the reply to LoginTokenResponseListener. sendAccessToken, loginChatServer and
 * uploadDeviceToken send the openId request, the chat-server login and the push-token
 * registration, each with its own handler. The register and forgot-password links just open their
 * screens.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.DeviceUtils;
import cn.telveno.patient.utils.EncryptUtils;
import cn.telveno.patient.utils.PreferenceUtils;
import cn.telveno.patient.utils.ValidateUtils;

import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 登录界面
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	private EditText accountEdit, passwordEdit;
	private TextView registerText, forgotPwdText;
	private Button loginButton;
	private String username;
	private String password;
	/**
	 * Set to true before the login request, so repeated taps send only one request.
	 */
	boolean loginInProgress;
	private InputMethodManager inputMethodManager;
	String pushToken;
	private String appVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
	}

	private void initViews() {
		setContentView(R.layout.activity_login);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		loginButton = (Button) findViewById(R.id.btn_login);
		accountEdit = (EditText) findViewById(R.id.editText_account);
		passwordEdit = (EditText) findViewById(R.id.editText_pwd);
		forgotPwdText = (TextView) findViewById(R.id.textView_forgotPwd);
		registerText = (TextView) findViewById(R.id.textView_Register);
		loginButton.setOnClickListener(this);
		registerText.setOnClickListener(this);
		forgotPwdText.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:// 登录
			username = accountEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
			// Both fields must be non-empty and the account must pass ValidateUtils.isMobile.
			// Otherwise a toast explains the problem and no request is sent.
			if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(username)) {
				if (ValidateUtils.isMobile(username)) {
					hideKeyboard();
					if (!loginInProgress) {
						loginInProgress = true;
						// Saved before the request is sent, so GreenChannelActivity can prefill
						// this number even if this login attempt fails.
						PreferenceUtils.putString(this, "phone", username);
						// Only the encrypted form of the password is passed on to login2.
						String EncryptPassword = EncryptUtils.encrypt(password);
						login2(username, EncryptPassword);
					}
				} else
					AppUtils.showToast(this, "请输入正确的手机号码！");
			} else {
				AppUtils.showToast(this, "用户名或者密码不能为空");
			}

			break;
		case R.id.textView_Register:
			AppUtils.startActivity(this, RegisterActivity.class);
			break;
		case R.id.textView_forgotPwd:
			AppUtils.startActivity(this, FindPwdActivity.class);
			break;
		}

	}

	/**
	 * 登录的方法
	 */
	private void login2(String username, String password) {
		PackageManager pm = this.getPackageManager();
		try {
			// versionName is read on each attempt. If the package lookup fails, appVersion keeps
			// its previous value, null on the first attempt, and is still sent.
			appVersion = pm.getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", username);
		params.addBodyParameter("pwd", password);
		params.addBodyParameter("deviceID", DeviceUtils.getDeviceId(this));// 设备唯一标示
		// The current time in milliseconds is sent as text alongside the device id.
		params.addBodyParameter("time", System.currentTimeMillis() + "");
		params.addBodyParameter("version", appVersion);
		params.addBodyParameter("systemVersion", android.os.Build.VERSION.RELEASE.toString());

		HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.loginUrl, params,
				BaseBean.class, new LoginTokenResponseListener(this));
	}

	protected void sendAccessToken(String token, String openId) {
		RequestParams params = new RequestParams();
		// The token goes in the query string, and the reply is handed to
		// LoginDataResponseListener.
		params.addQueryStringParameter("accessToken", token);
		HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.openIdUrl, params,
				BaseBean.class, new LoginDataResponseListener(this));
	}

	protected void loginChatServer(String chatName, String chatPassword) {
		// The chat SDK logs in asynchronously and reports the result to ChatLoginCallback, which
		// receives this activity.
		EMChatManager.getInstance().login(chatName, chatPassword,
				new ChatLoginCallback(this));
	}

	final void uploadDeviceToken() {
		// The JPush registration id is kept in pushToken and sent as deviceToken with deviceType
		// 1, along with the saved accessToken and openId.
		pushToken = cn.jpush.android.api.JPushInterface.getRegistrationID(this);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("accessToken", AppUtils.getString("accessToken"));
		params.addQueryStringParameter("openId", AppUtils.getString("openId"));
		params.addBodyParameter("deviceType", "1");
		params.addBodyParameter("deviceToken", pushToken);
		HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.pushAddUrl,
				params, BaseBean.class, new RegisterJpushResponseListener(this));
	}

	private void hideKeyboard() {
		// Skipped when the window's soft input is already set to stay hidden. It is also only
		// tried when some view has focus, because that view's window token is needed.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
}
