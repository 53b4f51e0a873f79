/*
 * Receives a page of transfer records for MyTransferActivity and merges it into transferList. A
 * refresh replaces the list and a load-more appends to it. The callback then shows emptyLayout
 * only if the result is empty. Both outcomes clear loadingMore first, then skip all UI work once
 * the activity is no longer alive.
 */
package cn.telveno.patient.activity;

import android.view.View;

import cn.telveno.patient.entity.MyServeCodeDate;
import cn.telveno.patient.utils.AppUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class MyTransferCallback extends RequestCallBack<String> {
    final MyTransferActivity activity;
    /**
     * true for a pull-to-refresh and false for a load-more.
     */
    final boolean refresh;

    MyTransferCallback(MyTransferActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Cleared before the alive check, so MyTransferPagingListener can start another request
        // even after the activity is gone.
        activity.loadingMore = false;
        if (!activity.isAlive()) {
            return;
        }
        activity.loadingDialog.dismiss();
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.loadingMore = false;
        if (!activity.isAlive()) {
            return;
        }
        activity.loadingDialog.dismiss();
        String result = responseInfo.result;
        MyServeCodeDate myServeCodeDate = new Gson().fromJson(result, MyServeCodeDate.class);
        String code = myServeCodeDate.getCode();
        if ("0".equals(code)) {
            if (refresh) {
                // For example, 30 rows plus a refresh that returns 15 leaves 15 rows; a load-more
                // would give 45.
                activity.transferList.clear();
                activity.transferList.addAll(myServeCodeDate.getData());
            } else {
                activity.transferList.addAll(myServeCodeDate.getData());
            }
            // The adapter holds transferList itself, so it only needs to be told.
            activity.adapter.notifyDataSetChanged();
            // A refresh that returns no rows empties the list and shows the empty layout. A
            // non-"0" code leaves that layout as it was.
            activity.emptyLayout.setVisibility(activity.transferList.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            AppUtils.showToast(activity, myServeCodeDate.getInfo());
        }
        // Runs for every code, so the list's refresh and load-more states always end.
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
    }
}
