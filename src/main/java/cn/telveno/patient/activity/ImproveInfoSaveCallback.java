/*
 * Handles the server reply after the personal information form is saved. The JSON is parsed into
 * CodeInfo. On code "0", the values passed to the constructor are written with AppUtils.putValue,
 * together with the age computed from the ID card and the activity's current sex, and then the
 * activity closes. Any other code shows the server's info.
 */
package cn.telveno.patient.activity;

import cn.telveno.patient.entity.CodeInfo;

import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.IdCardUtils;
import cn.telveno.patient.utils.PreferenceUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ImproveInfoSaveCallback extends RequestCallBack<String> {
    final ImprovePersonaInformationActivity activity;
    final String idCard;
    final String userName;
    final String provinceName;
    final String mobileInfo;

    ImproveInfoSaveCallback(ImprovePersonaInformationActivity activity, String idCard, String userName, String provinceName, String mobileInfo) {
        this.activity = activity;
        this.idCard = idCard;
        this.userName = userName;
        this.provinceName = provinceName;
        this.mobileInfo = mobileInfo;
    }

    /**
     * An HTTP failure produces no toast and leaves the activity open.
     */
    @Override
    public void onFailure(HttpException error, String msg) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        CodeInfo codeInfo = new Gson().fromJson(result, CodeInfo.class);
        String code = codeInfo.getCode();
        if ("0".equals(code)) {
            AppUtils.showToast("保存成功");
            // The age is computed from the ID card number and stored as a string.
            AppUtils.putValue("age", IdCardUtils.getAge(idCard) + "");
            // The sex is read when the reply arrives, so whatever the radio group holds at that
            // moment is saved.
            AppUtils.putValue("sex", activity.sex);
            AppUtils.putValue("userName", userName);
            AppUtils.putValue("idCard", idCard);
            AppUtils.putValue("provinceName", provinceName);
            AppUtils.putValue("mobileInfo", mobileInfo);
            // status "0" is written to both stores, the same pair that LoginDataResponseListener
            // fills.
            AppUtils.putValue("status", "0");
            PreferenceUtils.putString(activity, "status", "0");
            activity.finish();
        } else {
            AppUtils.showToast(codeInfo.getInfo());
        }

    }
}
