package cn.telveno.patient.manager;

import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.RequestParams;

/**
 * Synchronous request for sendForJsonStr; every exception, including a listener throwing in
 * onSuccess, ends in onFail.
 */
final class HttpManager$1 implements Runnable {
    final RequestParams params;
    final HttpRequest.HttpMethod method;
    final String url;
    final HttpManager.IJsonResponseListener jsonResponseListener;

    HttpManager$1(RequestParams paramRequestParams, HttpRequest.HttpMethod paramHttpMethod, String paramString, HttpManager.IJsonResponseListener paramIJsonResponseListener)
    {
        params = paramRequestParams;
        method = paramHttpMethod;
        url = paramString;
        jsonResponseListener = paramIJsonResponseListener;
    }

    public void run() {
        try {
            String responseStr;

            if (params == null) {
                responseStr = HttpManager.httpUtils.sendSync(method, url).readString();
            } else {
                responseStr = HttpManager.httpUtils.sendSync(method, url, params).readString();
            }

            // Response text is passed through unparsed.
            jsonResponseListener.onSuccess(responseStr);
        }catch (Exception ex){
            ex.printStackTrace();
            jsonResponseListener.onFail(ex.getMessage());
        }

    }

}
