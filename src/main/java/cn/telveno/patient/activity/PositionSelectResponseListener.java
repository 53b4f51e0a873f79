/*
 * Fills ShowSelectPositionActivity's selection list from a CodeData reply. On code "0" each
 * entry's name and id are appended to the parallel names and ids lists, keeping indexes aligned,
 * and the adapter is then refreshed. Code "1" shows the server's info text; other codes change
 * nothing.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.CodeData;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

class PositionSelectResponseListener implements HttpManager.IHttpResponseListener {
    final ShowSelectPositionActivity activity;

    PositionSelectResponseListener(ShowSelectPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SucceedParseBean(Object responseBean) {
        handlePositionData((CodeData) responseBean);
    }

    public void handlePositionData(CodeData positionData) {
        if ("1".equals(positionData.code)) {
            AppUtils.showToast(activity, positionData.info);
        } else if ("0".equals(positionData.code)) {
            for (CodeData.msgInfo postion : positionData.data) {
                activity.names.add(postion.name);
                activity.ids.add(postion.id);
            }
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void FailedParseBean(String errMsg) {
        AppUtils.showToast(activity, "获取数据失败！");

    }
}
