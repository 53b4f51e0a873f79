/*
 * Settings screen that routes taps on its rows to other screens, to the share sheet, to a logout
 * request or to an update check. Row taps go through clickListener, while the update dialog's
 * buttons use the activity's own onClick. The version check and the logout each send an HTTP
 * request through HttpManager and pass the reply to a response listener. updateMessage and
 * downloadUrl must be filled before showUpdateDialog runs, and the dialog's confirm button then
 * starts the APK download. One busy flag covers all three network actions, so while it is set,
 * taps on version, logout and download are ignored.
 */
package cn.telveno.patient.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.LoadingViewPager.LoadData;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class SettingActivity extends BaseActivity implements
		OnClickListener {
	private RelativeLayout backLayout;
	private ImageView shareIcon;
	private RelativeLayout changePasswordLayout;
	private RelativeLayout aboutUsLayout;
	private RelativeLayout disclaimerLayout;
	private RelativeLayout versionLayout;
	private Button logoutButton;
	private RelativeLayout shareLayout;
	private ImageView changePasswordArrow;
	private ImageView aboutUsArrow;
	private ImageView disclaimerArrow;
	private ImageView versionArrow;
	
	/**
	 * Text shown in the update dialog; when it is empty, the message view is hidden.
	 */
	String updateMessage;// 更新信息
	/**
	 * Source URL for downloadApk; an empty value makes the confirm button show an error toast
	 * instead of downloading.
	 */
	String downloadUrl;// 下载地址
	private AlertDialog updateDialog;// 升级对话框
	LoadingDialog loadingDialog;// 等待对话框
	ProgressDialog progressDialog;// 下载进度对话框
	/**
	 * Set to true just before checkVersion, requestAccountInfo or downloadApk starts; each of
	 * those taps is skipped while it is true.
	 */
	boolean busy;// 标记是否正在处理

	/**
	 * 加载状态，直接返回成功
	 */
	@Override
	protected LoadData loadData() {
		// Nothing is fetched before the view is shown, so the base class always gets SUCCESS.
		return LoadData.SUCCESS;
	}

	/**
	 * 加载布局
	 */
	@Override
	protected View createView() {
		View view = AppUtils.inflate(context,R.layout.activity_setting);
		backLayout=(RelativeLayout) view.findViewById(R.id.settings_back_layout);
		shareIcon=(ImageView) view.findViewById(R.id.settings_share_icon);
		changePasswordLayout=(RelativeLayout) view.findViewById(R.id.settings_change_password_layout);
		aboutUsLayout=(RelativeLayout) view.findViewById(R.id.settings_about_us_layout);
		disclaimerLayout=(RelativeLayout) view.findViewById(R.id.settings_disclaimer_layout);
		versionLayout=(RelativeLayout) view.findViewById(R.id.settings_version_layout);
		shareLayout=(RelativeLayout) view.findViewById(R.id.settings_share_layout);
		logoutButton=(Button) view.findViewById(R.id.settings_logout_button);
		changePasswordArrow=(ImageView) view.findViewById(R.id.settings_change_password_arrow);
		aboutUsArrow=(ImageView) view.findViewById(R.id.settings_about_us_arrow);
		disclaimerArrow=(ImageView) view.findViewById(R.id.settings_disclaimer_arrow);
		versionArrow=(ImageView) view.findViewById(R.id.settings_version_arrow);
		// A row and its arrow share this one listener, so tapping either opens the same screen.
		backLayout.setOnClickListener(clickListener);
		shareIcon.setOnClickListener(clickListener);
		changePasswordLayout.setOnClickListener(clickListener);
		aboutUsLayout.setOnClickListener(clickListener);
		disclaimerLayout.setOnClickListener(clickListener);
		versionLayout.setOnClickListener(clickListener);
		shareLayout.setOnClickListener(clickListener);
		logoutButton.setOnClickListener(clickListener);
		changePasswordArrow.setOnClickListener(clickListener);
		aboutUsArrow.setOnClickListener(clickListener);
		disclaimerArrow.setOnClickListener(clickListener);
		versionArrow.setOnClickListener(clickListener);
		return view;
	}
	private OnClickListener clickListener=new OnClickListener() {
		// Each navigation case overwrites this just before startActivity, so no state carries over
		// between taps.
		private Intent intent;
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.settings_back_layout:
				finish();
				break;
			case R.id.settings_share_icon:
				share();
				break;
			case R.id.settings_change_password_layout:
				intent=new Intent(context,ChangePasswordActivity.class);
				startActivity(intent);
				break;
			case R.id.settings_about_us_layout:
				intent=new Intent(context,AboutUsActivity.class);
				startActivity(intent);
				break;
			case R.id.settings_disclaimer_layout:
				intent=new Intent(context,DisclaimerActivity.class);
				startActivity(intent);
				break;
			case R.id.settings_version_layout:
				// While busy is set, further version taps do nothing until the flag is cleared.
				if (!busy) {
					busy = true;
					checkVersion();
				}
				break;
			case R.id.settings_share_layout:
				share();
				break;
			case R.id.settings_logout_button:
				if (!busy) {
					busy = true;
					requestAccountInfo();
				}
				break;
			case R.id.settings_change_password_arrow:
				intent=new Intent(context,ChangePasswordActivity.class);
				startActivity(intent);
				break;
			case R.id.settings_about_us_arrow:
				intent=new Intent(context,AboutUsActivity.class);
				startActivity(intent);
				break;
			case R.id.settings_disclaimer_arrow:
				intent=new Intent(context,DisclaimerActivity.class);
				startActivity(intent);
				break;
			}
		}
	};
	/**
	 * 分享
	 */
	final void share() {
		// The SDK is initialised on every share, before the sheet is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权 
		oks.disableSSOWhenAuthorize(); 
		// 标题
		oks.setTitle(getString(R.string.app_name));
		// 标题链接
		oks.setTitleUrl("http://sharesdk.cn");
		// 分享文本
		oks.setText("我在用健康雨客户端，专注于肿瘤领域一站式解决肿瘤患者全病程诊疗需求，用户口碑之作，推荐你也试试哦！猛戳下载:http://www.health-app.example/app/mdt/download.html");
		// Image sent with the share; the share link below points to the same download page as the
		// text.
		String picUrl = "http://public-bucket.example/icon%2Ficon.png";
		oks.setImageUrl(picUrl); 
		// 分享链接
		oks.setUrl("http://www.health-app.example/app/mdt/download.html");
		// 评论
		oks.setComment("我是测试评论文本");
		// 网站名称
		oks.setSite(getString(R.string.share_site_name));
		// 网站地址
		oks.setSiteUrl("http://sharesdk.cn");
		// Choosing a platform and sending the share are left to the share library once the sheet
		// is shown.
		oks.show(this);
	}
	/**
	 * 退出登录
	 */
	final void requestAccountInfo() {
		RequestParams params = new RequestParams();
		// This request uses the lowercase key accesstoken, while the selection screens send
		// accessToken.
		params.addQueryStringParameter("accesstoken", AppUtils.getString("accessToken"));
		params.addQueryStringParameter("openId", AppUtils.getString("openId"));
		// The reply is parsed into CodeInfo and passed, with this activity, to
		// LogoutResponseListener.
		HttpManager.requestData(HttpMethod.POST, ApiUrls.logoutUrl,
				params, CodeInfo.class, new LogoutResponseListener(this));
	}
	/**
	 * 检查更新
	 */
	final void checkVersion() {
		PackageManager pManager = this.getPackageManager();
		try {
			// The installed versionName is read by the fixed package name and sent as the v
			// parameter.
			PackageInfo packageInfo = pManager.getPackageInfo("cn.telveno.patient",
					0);
			String versionName = packageInfo.versionName;
			RequestParams params = new RequestParams();
			// type and systype are both always "1".
			params.addBodyParameter("type", "1");
			params.addBodyParameter("systype", "1");
			params.addBodyParameter("v", versionName);
			// The loading dialog is shown before the request is sent, so it covers the whole wait;
			// keeping it in a field leaves it reachable after this method returns.
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setTitle("正在检测版本！");
			loadingDialog.show();
			HttpManager.requestData(HttpMethod.POST,
					ApiUrls.versionUrl, params, BaseBean.class,
					new UpdateCheckResponseListener(this));
		} catch (NameNotFoundException e) {
			// If the package lookup fails, no dialog is shown and no request is sent.
			e.printStackTrace();
		}
	}
	@Override
	protected boolean showTitleBar() {
		return true;
	}
	protected void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the dialog closes only through its two buttons.
		builder.setCancelable(false);
		View view = View.inflate(this, R.layout.dialog_update, null);
		TextView text = (TextView) view.findViewById(R.id.update_dialog_message);
		Button ok = (Button) view.findViewById(R.id.update_dialog_yes);
		Button cancel = (Button) view.findViewById(R.id.update_dialog_cancel);
		if (TextUtils.isEmpty(updateMessage)) {
			text.setVisibility(View.GONE);
		} else {
			text.setVisibility(View.VISIBLE);
			text.setText(updateMessage);
		}
		// Both buttons go to the activity's onClick, not to clickListener.
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
		updateDialog = builder.create();
		// Zero padding lets the inflated layout fill the dialog.
		updateDialog.setView(view, 0, 0, 0, 0);
		updateDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_dialog_yes:
			// The dialog is dismissed first; the download starts only if a URL is present and
			// nothing else is busy.
			updateDialog.cancel();
			if (!TextUtils.isEmpty(downloadUrl)) {
				if (!busy) {
					busy = true;
					downloadApk(downloadUrl);
				}
			} else {
				// An empty download URL ends here with a toast and no download.
				AppUtils.showToast(this,"下载地址出错");
				updateDialog.cancel();
			}
			break;
		case R.id.update_dialog_cancel:
			updateDialog.cancel();
			break;
		}
	}

	private void downloadApk(String url) {
		progressDialog = new ProgressDialog(this);
		// A horizontal bar with max 100 shows progress on a 0 to 100 scale.
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("下载进度");
		progressDialog.setCancelable(false);
		progressDialog.setMax(100);
		progressDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		// The file is saved as patient.apk at the root of external storage, and progress and
		// completion go to ApkDownloadCallback.
		httpUtils.download(url,
				Environment.getExternalStorageDirectory().getPath()
						+ "/patient.apk", new ApkDownloadCallback(this));
	}
}
