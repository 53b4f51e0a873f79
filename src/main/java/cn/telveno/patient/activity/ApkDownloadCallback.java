/*
 * Drives the self-update download for SettingActivity by receiving xUtils download callbacks for a
 * File result. Loading events update the activity's progress dialog, failure closes the dialog
 * with a toast, and success closes it and hands the downloaded package to the system installer.
 */
package cn.telveno.patient.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import cn.telveno.patient.utils.AppUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class ApkDownloadCallback extends RequestCallBack<File> {
    final SettingActivity activity;

    ApkDownloadCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<File> stringResponseInfo) {
        activity.progressDialog.dismiss();
        activity.busy = false;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The installer is pointed at the fixed name patient.apk under external storage, not at
        // the File carried in the response, and the MIME type marks it as an Android package.
        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/patient.apk")), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.progressDialog.dismiss();
        AppUtils.showToast("下载失败。");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
        activity.busy = false;
        // Scales bytes received to a 0–100 percentage with integer division, e.g. current 512 of
        // total 2048 gives 25.
        int progress = (int) ((current * 100) / total);
        activity.progressDialog.setProgress(progress);
    }

}
