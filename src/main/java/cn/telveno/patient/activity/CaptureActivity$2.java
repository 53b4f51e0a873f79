package cn.telveno.patient.activity;

import android.text.TextUtils;
import android.view.View;

import cn.telveno.patient.R;

class CaptureActivity$2 implements View.OnClickListener {

	final CaptureActivity activity;

	CaptureActivity$2(CaptureActivity activity) {
		this.activity = activity;
	}

	/**
	 * The label text doubles as the torch state; the toggle runs even if the label matches neither
	 * value.
	 */
	@Override
	public void onClick(View v) {
		if (TextUtils.equals("开灯", activity.flashLabel.getText())) {
			activity.flashLabel.setText("关灯");
			activity.flashButton.setBackgroundResource(R.drawable.icon_flash_on_1);
		} else if (TextUtils.equals("关灯", activity.flashLabel.getText()))  {
			activity.flashLabel.setText("开灯");
			activity.flashButton.setBackgroundResource(R.drawable.icon_flash_off_1);
		}
		
		activity.cameraManager.flashHandler();
	}
}
