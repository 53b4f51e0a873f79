package cn.telveno.patient.activity;

import cn.telveno.patient.entity.CodeDateTime;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.LogUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Fetches visit times and counts for the booking screen, then resets the view to the first page.
 */
class AddNumVisitCallback extends RequestCallBack<String> {
    final AddNumActivity activity;
    AddNumVisitCallback(AddNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.loadingDialog.dismiss();
        String result = responseInfo.result;
        LogUtils.debug(result + "     hhhhhhhhh");
        CodeDateTime codeDateTime = new Gson().fromJson(result, CodeDateTime.class);
        if ("0".equals(codeDateTime.getCode())) {
            activity.visitTimes = codeDateTime.getData().getVisitTimes();
            activity.visitCount = codeDateTime.getData().getVisitCount();
            activity.maxCount = codeDateTime.getData().getMaxCount();
            // The page is reset to 0 before refreshView, so the view draws from the first item of
            // the new data.
            activity.setCurrentItem(0);
            activity.refreshView();
        } else {
            AppUtils.showToast(activity, "服务器异常");
        }
    }
}
