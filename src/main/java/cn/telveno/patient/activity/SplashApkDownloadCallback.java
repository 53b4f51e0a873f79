/*
 * Reports an APK download to SplashActivity. Progress moves its progressDialog; success opens the
 * system installer on patient.apk at the external storage root; failure shows a toast and moves on
 * through goNext.
 */
package cn.telveno.patient.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.telveno.patient.utils.AppUtils;

import java.io.File;

/** XUtils callback for APK download progress */
class SplashApkDownloadCallback extends RequestCallBack<File> {
	final SplashActivity activity;

	SplashApkDownloadCallback(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		activity.progressDialog.dismiss();
		// 安装APK
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.setDataAndType(
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/patient.apk")),
				"application/vnd.android.package-archive");
		activity.startActivityForResult(intent, 0);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.progressDialog.dismiss();
		AppUtils.showToast("下载失败。");
		activity.goNext();
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
		// The product is computed as a long before the cast, so large files do not overflow;
		// 512000 of 2048000 bytes gives 51200000 / 2048000 = 25 percent.
		int downloadProcess = (int) (current * 100 / total);
		activity.progressDialog.setProgress(downloadProcess);
	}
}
