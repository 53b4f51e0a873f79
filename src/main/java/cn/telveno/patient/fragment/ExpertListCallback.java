/*
 * Handles the HTTP response for one page of expert service entries and writes the result straight
 * into the fields of AddExpertFragment. The refreshing flag, fixed when the callback is built,
 * decides whether the new page replaces serveList or is appended to it. Both the failure and the
 * success paths dismiss the loading dialog and stop the list view's refresh and load-more
 * indicators.
 */
package cn.telveno.patient.fragment;

import cn.telveno.patient.entity.MyServeCodeDate;
import cn.telveno.patient.utils.AppUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ExpertListCallback extends RequestCallBack<String> {

    final AddExpertFragment fragment;
    final boolean refreshing;

    ExpertListCallback(AddExpertFragment fragment, boolean refreshing) {
        this.fragment = fragment;
        this.refreshing = refreshing;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        fragment.loadingDialog.dismiss();
        fragment.listView.stopRefresh();
        fragment.listView.stopLoadMore();
        AppUtils.showToast(fragment.context, "网络异常，请检查网络连接!");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        fragment.loadingDialog.dismiss();
        String response = responseInfo.result;
        fragment.serveCodeData = new Gson().fromJson(response, MyServeCodeDate.class);
        // Only response code "0" counts as success; any other code shows the server's info text
        // and leaves serveList unchanged.
        if ("0".equals(fragment.serveCodeData.getCode())) {
            if (refreshing) {
                fragment.serveList.clear();
            }

            fragment.serveList.addAll(fragment.serveCodeData.getData());
            fragment.serveAdapter.notifyDataSetChanged();
            // loading is cleared only on this branch, so a failed request or a non-zero code
            // leaves it as it was.
            fragment.loading = false;
        } else { // 获取数据失败
            AppUtils.showToast(fragment.getActivity(), fragment.serveCodeData.getInfo());
        }
        fragment.listView.stopRefresh();
        fragment.listView.stopLoadMore();
    }
}
