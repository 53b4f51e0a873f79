/*
 * Handles the token request made from the splash screen and decides where the user goes next. Code
 * "0" stores the tokens and continues with fetchUserInfo. Code "1" shows the server message and
 * opens the login screen. Code "2" shows a dialog that either quits the app or opens login.
 */
package cn.telveno.patient.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.PreferenceUtils;

/** Callback for the token request on the splash screen; code 2 shows a confirmation dialog */
class SplashLoginListener implements IHttpResponseListener {
	final SplashActivity activity;

	SplashLoginListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void SucceedParseBean(Object result) {
		handleLoginResponse((BaseBean) result);
	}

	public void handleLoginResponse(BaseBean bean) {
		String code = bean.code;
		if ("1".equals(code)) {
			activity.loadingDialog.dismiss();
			AppUtils.showToast(activity, bean.info);
			AppUtils.startActivity(activity, LoginActivity.class);
		} else if ("0".equals(code)) {
			activity.loadingDialog.dismiss();
			String accessToken = bean.data.accessToken;
			// The secret is kept on the activity and in preferences under "tokenSecret". The
			// access token goes into AppUtils, where other classes read it back with
			// AppUtils.getString.
			activity.tokenSecret = bean.data.tokenSecret;
			AppUtils.putValue("accessToken", accessToken);
			PreferenceUtils.putString(activity, "tokenSecret",
					activity.tokenSecret);
			activity.fetchUserInfo(accessToken, bean.data.tokenSecret);
		} else if (TextUtils.equals("2", code)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			// Not cancellable, so neither back nor an outside tap can close it and the user must
			// press one of the two buttons.
			builder.setCancelable(false);
			View view = View.inflate(activity, R.layout.dialog_update, null);
			TextView tv = (TextView) view
					.findViewById(R.id.update_dialog_message);
			tv.setText(bean.info);
			Button cancelButton = (Button) view
					.findViewById(R.id.update_dialog_cancel);
			Button loginButton = (Button) view
					.findViewById(R.id.update_dialog_yes);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.finishApp();
				}
			});
			loginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.updateDialog.dismiss();
					AppUtils.startActivity(activity, LoginActivity.class);
				}
			});
			builder.setView(view);
			// Kept on the activity so that the login button's click handler can dismiss this same
			// dialog.
			activity.updateDialog = builder.create();
			activity.updateDialog.show();
		}
	}

	@Override
	public void FailedParseBean(String err) {
		activity.loadingDialog.dismiss();
		AppUtils.showToast(activity, "网络异常，请检查网络设置！");
		// isFirst defaults to false, so the first failure sets it to true and shows
		// WelcomeActivity. Later failures go to LoginActivity.
		activity.proceedAfterCheck = PreferenceUtils.getBoolean(activity,
				"isFirst", false);
		if (!activity.proceedAfterCheck) {
			PreferenceUtils.putBoolean(activity, "isFirst", true);
			AppUtils.startActivity(activity, WelcomeActivity.class);
		} else {
			AppUtils.startActivity(activity, LoginActivity.class);
		}
	}
}
