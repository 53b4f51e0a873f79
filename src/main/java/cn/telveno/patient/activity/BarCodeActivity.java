/*
 * Shows the user's own QR code. loadData calls generateQrCode, which encodes the stored barcode
 * string into a bitmap two thirds of the screen width wide. createView puts that bitmap into the
 * image view if one was made. The back area and the close icon both just finish the activity.
 */
package cn.telveno.patient.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.WriterException;

import cn.telveno.patient.R;
import cn.telveno.patient.application.BaseApplication;
import cn.telveno.patient.base.BaseActivity;
import cn.telveno.patient.manager.EncodingHandler;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingViewPager.LoadData;

public class BarCodeActivity extends BaseActivity implements OnClickListener {

	/**
	 * Stays null when a stored value is empty or encoding fails; createView then leaves the image
	 * view empty.
	 */
	private Bitmap bitmap;

	private ImageView closeIcon, qrCodeView;
	private RelativeLayout backLayout;

	@Override
	protected LoadData loadData() {
		generateQrCode();
		return LoadData.SUCCESS;
	}

	@Override
	protected View createView() {
		View view = AppUtils.inflate(context, R.layout.activity_bar_code);
		closeIcon = (ImageView) view.findViewById(R.id.barCode_close_icon);
		backLayout = (RelativeLayout) view.findViewById(R.id.barCode_back_layout);
		qrCodeView = (ImageView) view.findViewById(R.id.qr_image);
		if (bitmap != null) {
			qrCodeView.setImageBitmap(bitmap);
		}
		setListeners();
		return view;
	}

	private void setListeners() {
		backLayout.setOnClickListener(this);
		closeIcon.setOnClickListener(this);
	}

	@Override
	protected boolean showTitleBar() {
		return true;
	}

	private void generateQrCode() {
		String accessToken = AppUtils.getString("accessToken");
		String openId = AppUtils.getString("openId");
		String barcode = AppUtils.getString("barcode");
		// Checks run in order openId, accessToken, barcode; the first empty one gets a toast and
		// no bitmap is made, even though only barcode is encoded.
		if (TextUtils.isEmpty(openId)) {
			AppUtils.showToast(this, "openid为空");
		} else if (TextUtils.isEmpty(accessToken)) {
			AppUtils.showToast(this, "accessToken为空");
		} else if (TextUtils.isEmpty(barcode)) {
			AppUtils.showToast(this, "barcode为空");
		} else {
			try {
				// Multiplying before dividing keeps integer precision; a width of 1080 gives 2160
				// / 3 = 720 pixels.
				bitmap = EncodingHandler.createQRCode(barcode, BaseApplication.screenWidth * 2 / 3);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barCode_back_layout:
		case R.id.barCode_close_icon:
			finish();
			break;
		default:
			break;
		}
	}
}
