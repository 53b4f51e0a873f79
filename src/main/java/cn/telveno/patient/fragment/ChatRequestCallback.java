/*
 * Handles the reply to a served-chat list request made for OnlineChatFragment. It parses the JSON
 * into MyServeCodeDate and fills or extends the fragment's serveInfos list. On both success and
 * failure it hides the loading dialog and ends the list's refresh and load-more states.
 */
package cn.telveno.patient.fragment;

import cn.telveno.patient.entity.MyServeCodeDate;
import cn.telveno.patient.utils.AppUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ChatRequestCallback extends RequestCallBack<String>
{
    final OnlineChatFragment fragment;
    /**
     * When true, a successful reply replaces serveInfos. When false, the reply is appended after
     * the existing entries.
     */
    final boolean refresh;

    ChatRequestCallback(OnlineChatFragment fragment, boolean refresh)
    {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(HttpException exception, String message)
    {
		fragment.loadingDialog.dismiss();
		fragment.listView.stopRefresh();
		fragment.listView.stopLoadMore();
		AppUtils.showToast(fragment.context, "网络异常，请检查网络连接！");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
		fragment.loadingDialog.dismiss();
        String json = responseInfo.result;
		fragment.serveCodeData = new Gson().fromJson(json, MyServeCodeDate.class);
		// Only code "0" changes the list and clears the fragment's loading flag. Any other code
		// shows the server's info text and leaves loading as it was.
		if ("0".equals(fragment.serveCodeData.getCode())) {
            if (this.refresh)
				fragment.serveInfos.clear();
			fragment.serveInfos.addAll(fragment.serveCodeData.getData());
			fragment.adapter.notifyDataSetChanged();

			fragment.loading = false;
        }else{
			AppUtils.showToast(fragment.getActivity(), fragment.serveCodeData.getInfo());
        }
		fragment.listView.stopRefresh();
		fragment.listView.stopLoadMore();
    }
}
