package cn.telveno.patient.activity;

import cn.telveno.patient.adapter.MyServeInfoAdapter;
import cn.telveno.patient.entity.MyServeCodeDate;
import cn.telveno.patient.utils.AppUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Loads one page of transfer records; refresh true replaces the list, false appends.
 */
class MyTransferCallback extends RequestCallBack<String> {
    final MyTransferActivity activity;
    final boolean refresh;

    MyTransferCallback(MyTransferActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.loadingDialog.dismiss();
        // The flag is cleared on failure so paging can be retried.
        activity.loadingMore = false;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.loadingMore = false;
        activity.loadingDialog.dismiss();
        String result = responseInfo.result;
        MyServeCodeDate myServeCodeDate = new Gson().fromJson(result, MyServeCodeDate.class);
        String code = myServeCodeDate.getCode();
        if ("0".equals(code)) {
            if (refresh) {
                activity.transferList.clear();
                activity.transferList.addAll(myServeCodeDate.getData());
            } else {
                activity.transferList.addAll(myServeCodeDate.getData());
            }
            // A new adapter is set on every success, which puts the list back at the top.
            activity.adapter = new MyServeInfoAdapter(activity, activity.transferList, "2");
            activity.listView.setAdapter(activity.adapter);
        } else {
            AppUtils.showToast(activity, myServeCodeDate.getInfo());
        }
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
    }
}
