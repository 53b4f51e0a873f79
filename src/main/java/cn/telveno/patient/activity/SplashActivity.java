/*
 * Shows a three-second fade-in splash screen, then sends the user to the welcome, auto-login or
 * login screen. The animation's events go to SplashAnimationListener. The network replies go to
 * SplashUpdateListener, SplashLoginListener, UserInfoListener and RegisterIdListener, and the chat
 * login result goes to SplashChatLoginCallback; each of these receives this activity.
 * checkVersion, showUpdateDialog, fetchUserInfo, loginChat and uploadDeviceToken have no caller in
 * this class and are left non-private. The fields are shared along the way: checkVersion sets
 * versionName, which autoLogin sends later, and the tokenSecret read at creation decides the route
 * in navigateNext.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.DeviceUtils;
import cn.telveno.patient.utils.LogUtils;
import cn.telveno.patient.utils.PreferenceUtils;
import cn.telveno.patient.view.LoadingDialog;

import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class SplashActivity extends Activity implements OnClickListener {

	private RelativeLayout rootLayout;
	/**
	 * Filled from the installed package info by checkVersion and only logged here.
	 */
	private int versionCode;
	/**
	 * Stays null until checkVersion runs, or if the package lookup fails; it is sent both as "v"
	 * in the version check and as "version" in autoLogin.
	 */
	String versionName;
	private ProgressDialog checkingDialog;
	ProgressDialog progressDialog;
	/**
	 * forceUpdate, apkUrl and updateMessage are never assigned in this class; showUpdateDialog,
	 * onClick and downloadApk only read them.
	 */
	boolean forceUpdate;
	String apkUrl;
	String updateMessage;
	AlertDialog updateDialog;
	LoadingDialog loadingDialog;

	/**
	 * Preference key that onClick sets to true when the user declines an optional update; it is
	 * not assigned in this class.
	 */
	String skipVersionKey;
	boolean proceedAfterCheck;
	String tokenSecret;
	String pushDeviceToken;
	/**
	 * Holds the "isJpush" intent extra, which is null when the extra is absent.
	 */
	String jpushFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (null != intent) {
			jpushFlag = intent.getStringExtra("isJpush");
		}
		initViews();
	}

	private void initViews() {
		// A missing preference yields the empty default, which makes navigateNext open
		// LoginActivity instead of calling autoLogin.
		tokenSecret = PreferenceUtils.getString(this, "tokenSecret", "");
		setContentView(R.layout.activity_splash);
		rootLayout = (RelativeLayout) findViewById(R.id.splash_root);
		startSplashAnimation(rootLayout);
	}

	private void startSplashAnimation(View target) {
		AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
		// Runs 3000 ms from fully transparent to opaque, once, and SplashAnimationListener
		// receives its start and end events.
		fadeIn.setDuration(3000);
		fadeIn.setRepeatCount(0);// 不重复播放
		fadeIn.setAnimationListener(new SplashAnimationListener(this));
		target.startAnimation(fadeIn);
	}

	final void checkVersion() {
		// 查询版本
		checkingDialog = new ProgressDialog(this);
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
			LogUtils.log(versionName + "--------------" + versionCode);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			checkingDialog.dismiss();
		}
		// The request is sent even when the package lookup failed, so "v" then carries whatever
		// versionName already held.
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "1");
		params.addBodyParameter("systype", "1");
		params.addBodyParameter("v", versionName);
		// Kept in a field so that onBackPressed can dismiss it.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setTitle("正在检测版本");
		loadingDialog.show();
		HttpManager.requestData(HttpMethod.POST, ApiUrls.versionUrl, params,
				BaseBean.class, new SplashUpdateListener(this));
	}

	final void showUpdateDialog() {
		Builder builder = new Builder(this);
		// The dialog can't be cancelled, so it closes only through the two buttons handled in
		// onClick.
		builder.setCancelable(false);
		View view = View.inflate(this, R.layout.dialog_update_version, null);
		TextView messageText = (TextView) view
				.findViewById(R.id.tv_updateVersion_message);
		Button okButton = (Button) view.findViewById(R.id.bt_updateVersion_ok);
		Button cancelButton = (Button) view
				.findViewById(R.id.bt_updateVersion_cancel);
		// An empty or null message hides the text view, so the dialog then shows only the buttons.
		if (TextUtils.isEmpty(updateMessage)) {
			messageText.setVisibility(View.GONE);
		} else {
			messageText.setVisibility(View.VISIBLE);
			messageText.setText(updateMessage);
		}
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		updateDialog = builder.create();
		// setView is applied after create with zero spacing, so the inflated layout fills the
		// dialog edge to edge.
		updateDialog.setView(view, 0, 0, 0, 0);

		updateDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_updateVersion_ok:
			updateDialog.dismiss();
			downloadApk(apkUrl);
			break;
		case R.id.bt_updateVersion_cancel:
			updateDialog.dismiss();
			// On a forced update, declining closes the splash without navigating; otherwise the
			// skip flag is stored under skipVersionKey and navigation continues.
			if (forceUpdate) {
				finish();
			} else {
				// 本版本不在提醒
				PreferenceUtils.putBoolean(this, skipVersionKey, true);
				goNext();
			}
			break;
		}
	}

	private void downloadApk(String apkUrl) {
		progressDialog = new ProgressDialog(SplashActivity.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置长型进度条
		progressDialog.setMessage("下载进度");
		progressDialog.setCancelable(false);
		// With a maximum of 100, the download callback must report progress on a 0 to 100 scale.
		progressDialog.setMax(100);
		progressDialog.show();
		HttpUtils httpUtils = new HttpUtils();

		// The file is saved as patient.apk at the root of external storage, and
		// SplashApkDownloadCallback receives its progress and result.
		httpUtils.download(apkUrl, Environment.getExternalStorageDirectory()
				.getPath() + "/patient.apk", new SplashApkDownloadCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returning result continues navigation; requestCode and resultCode are not checked.
		super.onActivityResult(requestCode, resultCode, data);
		// 从其他界面返回后继续跳转流程
		goNext();
	}

	final void goNext() {
		navigateNext(proceedAfterCheck);
	}

	private void navigateNext(boolean isCheck) {
		// "isFirst" reads false only before the first run. On a fresh install it is false, so it
		// is set to true and WelcomeActivity opens; on later launches the tokenSecret check
		// decides the route.
		boolean first = PreferenceUtils.getBoolean(this, "isFirst", false);
		if (!first) {
			PreferenceUtils.putBoolean(this, "isFirst", true);
			startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
			finish();
		} else if (!TextUtils.isEmpty(tokenSecret)) {
			autoLogin();
		} else {
			startActivity(new Intent(SplashActivity.this, LoginActivity.class));
			finish();
		}
	}

	private void autoLogin() {
		// 自动登录
		RequestParams params = new RequestParams();
		// tokenSecret travels in the query string; the device ID, the app version and the OS
		// release go in the body, and SplashLoginListener handles the reply.
		params.addQueryStringParameter("tokenSecret", tokenSecret);
		params.addBodyParameter("deviceID", DeviceUtils.getDeviceId(this));
		params.addBodyParameter("version", versionName);
		params.addBodyParameter("systemVersion", Build.VERSION.RELEASE.toString());
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setTitle("正在自动登录。。。");
		loadingDialog.show();
		HttpManager.requestData(HttpMethod.POST, ApiUrls.autoLoginUrl, params,
				BaseBean.class, new SplashLoginListener(this));
	}

	protected void fetchUserInfo(String token, String uid) {
		RequestParams params = new RequestParams();
		// Only the token is sent, as the accessToken query parameter; UserInfoListener receives
		// the reply.
		params.addQueryStringParameter("accessToken", token);
		HttpManager.requestData(HttpMethod.POST, ApiUrls.openIdUrl, params,
				BaseBean.class, new UserInfoListener(this));
	}

	protected void loginChat(String chatUid, String chatPsd) {
		// The chat login runs asynchronously, and its result arrives in SplashChatLoginCallback.
		EMChatManager.getInstance().login(chatUid, chatPsd,
				new SplashChatLoginCallback(this));
	}

	final void uploadDeviceToken() {
		// 获取设备token值
		pushDeviceToken = JPushInterface.getRegistrationID(this);
		RequestParams params = new RequestParams();
		// The push registration ID is posted with the stored accessToken and openId, and
		// RegisterIdListener receives the reply.
		params.addQueryStringParameter("accessToken", AppUtils.getString("accessToken"));
		params.addQueryStringParameter("openId", AppUtils.getString("openId"));
		params.addBodyParameter("deviceType", "1");
		params.addBodyParameter("deviceToken", pushDeviceToken);
		HttpManager.requestData(HttpMethod.POST, ApiUrls.pushAddUrl, params,
				BaseBean.class, new RegisterIdListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The push SDK's onResume and onPause are paired with this activity's own lifecycle
		// callbacks.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	public void onBackPressed() {
		// super runs first, which finishes the activity by default; any of the three dialogs still
		// showing is then dismissed.
		super.onBackPressed();
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (null != checkingDialog && checkingDialog.isShowing()) {
			checkingDialog.dismiss();
		}
		if (null != updateDialog && updateDialog.isShowing()) {
			updateDialog.dismiss();
		}

	}

	/**
	 * Opens LoginActivity from the activity held by the given SplashLoginListener, then finishes
	 * that activity.
	 */
	static class GoToLoginClickListener
		implements View.OnClickListener
	{
		final SplashLoginListener listener;

		GoToLoginClickListener(SplashLoginListener loginListener)
		{
			listener = loginListener;
		}

		public void onClick(View view)
		{
			AppUtils.startActivity(listener.activity, LoginActivity.class);
			listener.activity.finish();
		}
	}

	/**
	 * Only finishes the activity held by the given SplashLoginListener.
	 */
	static class CloseSplashClickListener
		implements View.OnClickListener
	{
		final SplashLoginListener listener;

		CloseSplashClickListener(SplashLoginListener loginListener)
		{
			listener = loginListener;
		}

		public void onClick(View view)
		{
			listener.activity.finish();
		}
	}
}
