/*
 * Shows a three-field change-password form and sends the change to the server.
 * ChangePasswordClickListener handles both buttons, checks and encrypts the input, and then calls
 * changePassword. That method posts both encrypted passwords to updatePwdUrl and hands the reply
 * to PasswordChangeCallback along with this activity.
 */
package cn.telveno.patient.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingViewPager.LoadData;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class ChangePasswordActivity extends BaseActivity {

	/**
	 * Package-private so ChangePasswordClickListener can read the three inputs directly.
	 */
	EditText oldPasswordInput;
	EditText newPasswordInput;
	EditText confirmPasswordInput;
	private Button submitButton;
	private ImageView backIcon;

	/**
	 * No data is needed before the form shows, so the page reports success at once.
	 */
	@Override
	protected LoadData loadData() {
		return LoadData.SUCCESS;
	}

	@Override
	protected View createView() {
		View itemView = AppUtils.inflate(context, R.layout.change_password);
		oldPasswordInput = (EditText) itemView
				.findViewById(R.id.change_password_old);
		newPasswordInput = (EditText) itemView
				.findViewById(R.id.change_password_new);
		confirmPasswordInput = (EditText) itemView
				.findViewById(R.id.change_password_confirm);
		submitButton = (Button) itemView.findViewById(R.id.change_password_submit);
		backIcon = (ImageView) itemView.findViewById(R.id.base_profile_back);

		backIcon.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		return itemView;
	}
	
	@Override
	protected boolean showTitleBar() {
		return true;
	}

	/**
	 * One listener instance serves both the back icon and the submit button, and tells them apart
	 * by view id.
	 */
	private OnClickListener clickListener = new ChangePasswordClickListener(this);

	/**
	 * 修改密码
	 * 
	 * @param original
	 *            : 原密码
	 * @param newPassword
	 *            ：新密码
	 */
	final void changePassword(String original, String newPassword) {

		// Both passwords arrive already encrypted by the listener; the credentials go in the query
		// string and the passwords in the body.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("accesstoken", AppUtils.getString("accessToken"));
		params.addQueryStringParameter("openId", AppUtils.getString("openId"));
		params.addBodyParameter("pwd",original);
		params.addBodyParameter("newPwd", newPassword);

		HttpManager.requestData(HttpMethod.POST,ApiUrls.updatePwdUrl,
				params, CodeInfo.class,
				new PasswordChangeCallback 
				(this));

	}
}
