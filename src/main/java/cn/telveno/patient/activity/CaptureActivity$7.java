package cn.telveno.patient.activity;

import android.content.DialogInterface;

/**
 * <li>提示对话框的重试按钮</li>
 */
class CaptureActivity$7 implements android.content.DialogInterface.OnClickListener {

	final CaptureActivity activity;

	CaptureActivity$7(CaptureActivity activity) {
		this.activity = activity;
	}

	/**
	 * Restarts preview and decoding, which allows another scan after a prompt dialog.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.restartPreview();
	}
}
