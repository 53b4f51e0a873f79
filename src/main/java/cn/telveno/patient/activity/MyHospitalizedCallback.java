/*
 * Receives a page of hospital stays for MyHospitalizedActivity. Both outcomes first clear
 * loadingMore, the flag that HospitalizedPagingListener sets, and then stop if the activity is no
 * longer alive. Otherwise they dismiss the loading dialog and end the list's refresh and load-more
 * states. On code "0", the page either replaces hospitalList or is appended to it, depending on
 * refresh, and the adapter is created or notified.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.adapter.HospitalListAdapter;
import cn.telveno.patient.entity.HospitalManageCodeDate;
import cn.telveno.patient.utils.AppUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class MyHospitalizedCallback extends RequestCallBack<String> {
    final MyHospitalizedActivity activity;
    /**
     * true for a pull-to-refresh and false for a load-more.
     */
    final boolean refresh;

    MyHospitalizedCallback(MyHospitalizedActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // The flag is cleared before the alive check, so it is reset even when the activity is
        // gone.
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
        HospitalManageCodeDate hospitalManageCodeDate = new Gson().fromJson(result, HospitalManageCodeDate.class);
        String code = hospitalManageCodeDate.getCode();
        if ("0".equals(code)) {
            // dataList also keeps the last received page on the activity.
            activity.dataList = hospitalManageCodeDate.getData();
            if (refresh) {
                // For example, with 30 rows shown and a refresh returning 15, the list ends with
                // those 15. A load-more would give 45.
                activity.hospitalList.clear();
                activity.hospitalList.addAll(activity.dataList);
            } else {
                activity.hospitalList.addAll(activity.dataList);
            }
            // The first successful reply creates the adapter over hospitalList and attaches it;
            // later replies only notify it.
            if (activity.adapter == null) {
                activity.adapter = new HospitalListAdapter(activity, activity.hospitalList);
                activity.listView.setAdapter(activity.adapter);
            } else {
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            AppUtils.showToast(activity, hospitalManageCodeDate.getInfo());
        }
        // Also reached for codes other than "0", so the list's loading state always ends.
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
    }
}
