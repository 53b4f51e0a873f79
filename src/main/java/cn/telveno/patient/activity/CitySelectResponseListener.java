/*
 * Fills ShowSelectActivity's selection list from a CodeData reply. On code "0" each entry's name
 * and id are appended to the activity's parallel names and ids lists, and the adapter is then told
 * to redraw. Code "1" shows the server's info text instead.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.CodeData;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

class CitySelectResponseListener implements HttpManager.IHttpResponseListener {
    final ShowSelectActivity activity;

    CitySelectResponseListener(ShowSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object responseBean) {
        handleSelectData((CodeData) responseBean);
    }

    public void handleSelectData(CodeData selectData) {
        if ("1".equals(selectData.code)) {
            AppUtils.showToast(activity, selectData.info);
        } else if ("0".equals(selectData.code)) {
            // Names and ids are added in the same pass so index i in both lists refers to one
            // entry; the lists are never cleared here, so repeated replies append.
            for (CodeData.msgInfo info : selectData.data) {
                activity.names.add(info.name);
                activity.ids.add(info.id);
            }
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void FailedParseBean(String errMsg) {
        AppUtils.showToast(activity, "获取数据失败！");
    }
}
