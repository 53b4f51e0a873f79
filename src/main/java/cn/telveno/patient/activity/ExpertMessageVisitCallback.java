package cn.telveno.patient.activity;

import cn.telveno.patient.entity.CodeDateTime;
import cn.telveno.patient.manager.HttpManager;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import cn.telveno.patient.utils.AppUtils;

/**
 * Fetches a doctor's visit times and builds the schedule buttons. The reply is parsed with
 * HttpManager.json2Bean, which gives null for a body that does not parse.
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
        // A body that does not parse, or lacks data, gets the toast just as a non-"0" code does.
        CodeDateTime codeDateTime = HttpManager.json2Bean(result, CodeDateTime.class);
        if (codeDateTime != null && "0".equals(codeDateTime.getCode()) && codeDateTime.getData() != null) {
            activity.scheduleList = codeDateTime.getData().getVisitTimes();
            activity.initScheduleButtons();
        } else {
            AppUtils.showToast(activity, "服务器异常");
        }
    }
}
