package cn.telveno.patient.activity;

import cn.telveno.patient.entity.CodeDateTime;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import cn.telveno.patient.utils.AppUtils;

/**
 * Fetches a doctor's visit times and builds the schedule buttons. Parsing is done by hand with
 * Gson.
 */
class ExpertMessageVisitCallback extends RequestCallBack<String> {
    final ExpertMessageActivity activity;

    ExpertMessageVisitCallback(ExpertMessageActivity activity) {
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
        // A body that does not parse, or lacks data, makes the lines below throw. Only a non-"0"
        // code gets the toast.
        CodeDateTime codeDateTime = new Gson().fromJson(result, CodeDateTime.class);
        if ("0".equals(codeDateTime.getCode())) {
            activity.scheduleList = codeDateTime.getData().getVisitTimes();
            activity.initScheduleButtons();
        } else {
            AppUtils.showToast(activity, "服务器异常");
        }
    }
}
