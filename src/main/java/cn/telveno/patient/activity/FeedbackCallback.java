/*
 * Handles the reply to submitting feedback. A "0" code shows a success toast and closes the
 * screen, while any other code shows the server's info text and keeps the screen open. A network
 * failure only shows a toast.
 */
package cn.telveno.patient.activity;

import android.widget.Toast;

import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.utils.AppUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class FeedbackCallback extends RequestCallBack<String> {
    final FeedbackActivity activity;

    FeedbackCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        AppUtils.showToast("获取数据失败");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        CodeInfo codeInfo = new Gson().fromJson(result, CodeInfo.class);
        if (codeInfo.getCode().equals("0")) {
            // The application context lets the toast keep showing after finish() closes the
            // activity.
            Toast.makeText(activity.getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity.getApplicationContext(), codeInfo.getInfo(), Toast.LENGTH_SHORT).show();
        }
    }
}
