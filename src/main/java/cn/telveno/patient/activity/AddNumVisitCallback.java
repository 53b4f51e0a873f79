/*
 * Receives the visit schedule for the add-number screen and parses the JSON body with Gson. On a
 * "0" code it stores the visit times, the per-slot counts and the max count on the activity, then
 * draws the first page and wires the paging listeners. A non-"0" code shows a generic server-error
 * toast, and a network failure only dismisses the loading dialog.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.CodeDateTime;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.LogUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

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
        // Gson maps the body straight into CodeDateTime, and the fields read below come from its
        // code and data parts.
        CodeDateTime codeDateTime = new Gson().fromJson(result, CodeDateTime.class);
        if ("0".equals(codeDateTime.getCode())) {
            activity.timeSlots = codeDateTime.getData().getVisitTimes();
            activity.slotCounts = codeDateTime.getData().getVisitCount();
            activity.maxCount = codeDateTime.getData().getMaxCount();
            // The first page (offset 0) is drawn before the paging buttons get their listener.
            activity.refreshSlots(0);
            activity.bindListeners();
        } else {
            AppUtils.showToast(activity, "服务器异常");
        }
    }
}
