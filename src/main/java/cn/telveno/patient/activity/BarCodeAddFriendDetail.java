/*
 * Shows the profile of a user found by a scanned code and lets the current user send them a friend
 * request. readIntent takes the profile data and the raw scan string from the Intent. createView
 * fills avatar, name and province from the profile, leaving each view at its layout default when
 * its value is empty or the profile is null. The add button posts the scan string as friendId with
 * type "2" to the apply endpoint, and AddFriendCallback receives the reply parsed as
 * BarCodeAddFriendResult.
 */
package cn.telveno.patient.activity;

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
import cn.telveno.patient.entity.AddFriendDetail.AddFriendDetailData;
import cn.telveno.patient.entity.BarCodeAddFriendResult;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.LoadingViewPager.LoadData;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class BarCodeAddFriendDetail extends BaseActivity implements OnClickListener {
	private AddFriendDetailData detailData;
	LoadingDialog loadingDialog;
	private ImageView backIcon, avatarView;
	private TextView nameView, provinceView;
	/**
	 * The scanned text, sent unchanged as the friendId of the request.
	 */
	private String scanResult;
	private Button addButton;
	private RelativeLayout backLayout;

	@Override
	protected LoadData loadData() {
		readIntent();
		return LoadData.SUCCESS;
	}

	private void readIntent() {
		// Either extra may be absent; a null detailData skips all profile binding, and a null
		// scanResult stops sendAddRequest at its empty check.
		detailData = (AddFriendDetailData) getIntent().getSerializableExtra("detailData");
		scanResult = getIntent().getStringExtra("str");
	}

	@Override
	protected View createView() {
		View view = AppUtils.inflate(context, R.layout.activity_bar_code_add_friend_detail);
		backIcon = (ImageView) view.findViewById(R.id.friend_detail_back_icon);
		avatarView = (ImageView) view.findViewById(R.id.friend_detail_avatar);
		nameView = (TextView) view.findViewById(R.id.friend_detail_name);
		provinceView = (TextView) view.findViewById(R.id.friend_detail_province);
		addButton = (Button) view.findViewById(R.id.friend_detail_add);
		backLayout = (RelativeLayout) view.findViewById(R.id.friend_detail_back_layout);

		setListeners();

		if (detailData != null) {
			if (!TextUtils.isEmpty(detailData.photo)) {
				// A new BitmapUtils is created each time the view is built and loads the photo
				// from the given address into the avatar.
				BitmapUtils bitmapUtils = new BitmapUtils(context);
				bitmapUtils.display(avatarView, detailData.photo);
			}
			if (!TextUtils.isEmpty(detailData.userName)) {
				nameView.setText(detailData.userName);
			}
			if (!TextUtils.isEmpty(detailData.provinceName)) {
				provinceView.setText(detailData.provinceName);
			}
		}
		return view;
	}

	private void setListeners() {
		backIcon.setOnClickListener(this);
		addButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	@Override
	protected boolean showTitleBar() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friend_detail_back_layout:
		case R.id.friend_detail_back_icon:
			finish();
			break;
		case R.id.friend_detail_add:
			sendAddRequest();
			break;
		default:
			break;
		}
	}

	/**
	 * The loading dialog is shown only once the checks pass, so an empty-value branch shows only a
	 * toast.
	 */
	private void sendAddRequest() {
		// A new dialog replaces the field on every tap, so the field always refers to the dialog
		// of the latest attempt.
		loadingDialog = new LoadingDialog(this);

		RequestParams params = new RequestParams();
		String accessToken = AppUtils.getString("accessToken");
		String openId = AppUtils.getString("openId");
		if (TextUtils.isEmpty(openId)) {
			AppUtils.showToast(this, "openid为空");
		} else if (TextUtils.isEmpty(accessToken)) {
			AppUtils.showToast(this, "accessToken为空");
		} else if (TextUtils.isEmpty(scanResult)) {
			AppUtils.showToast(this, "str为空");
		} else {
			loadingDialog.show();
			params.addQueryStringParameter("accessToken", accessToken);
			params.addQueryStringParameter("openId", openId);
			params.addBodyParameter("friendId", scanResult);
			// Type "2" is sent as a fixed value alongside the scanned friendId.
			params.addBodyParameter("type", "2");
			HttpManager.requestData(HttpMethod.POST, ApiUrls.applyFriendAddUrl, params, BarCodeAddFriendResult.class, new AddFriendCallback(BarCodeAddFriendDetail.this));
		}
	}

}
