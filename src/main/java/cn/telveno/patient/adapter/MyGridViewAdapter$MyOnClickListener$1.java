package cn.telveno.patient.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.LogUtils;
import cn.telveno.patient.view.LoadingDialog;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * Confirm button of the delete dialog. It sends a delete request for the image at the clicked
 * position.
 */
class MyGridViewAdapter$MyOnClickListener$1 implements DialogInterface.OnClickListener {
    final MyGridViewAdapter$MyOnClickListener clickListener;

    MyGridViewAdapter$MyOnClickListener$1(MyGridViewAdapter$MyOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is created and shown before the credentials are checked. On the
        // empty-credential branches it is dismissed after the toast.
        this.clickListener.adapter.loadingDialog = new LoadingDialog((Activity) this.clickListener.adapter.context);
        this.clickListener.adapter.loadingDialog.show();
        RequestParams params = new RequestParams();
        String accessToken = AppUtils.getString("accessToken");
        String openId = AppUtils.getString("openId");
        if (TextUtils.isEmpty(openId)) {
            AppUtils.showToast("openid为空");
            this.clickListener.adapter.loadingDialog.dismiss();
        } else if (TextUtils.isEmpty(accessToken)) {
            AppUtils.showToast("accessToken为空");
            this.clickListener.adapter.loadingDialog.dismiss();
        } else {
            params.addQueryStringParameter("accessToken", accessToken);
            params.addQueryStringParameter("openId", openId);
            // The grid index is sent with the request, alongside the id in the url.
            params.addBodyParameter("index", this.clickListener.position + "");
            // This requires ids to be non-null and at least as long as the grid.
            String costId = this.clickListener.adapter.ids[this.clickListener.position];
            LogUtils.debug("------3-----" + ApiUrls.mimageDelUrl + "/" + costId);
            // ImageDeleteListener handles the response through this listener's reference.
            HttpManager.requestData(HttpMethod.POST, ApiUrls.mimageDelUrl + "/" + costId, params, CodeInfo.class, new ImageDeleteListener(this));
        }
    }
}
