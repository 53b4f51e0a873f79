package cn.telveno.patient.manager;

import cn.telveno.patient.utils.LogUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Async callback for requests sent with parameters; same contract as HttpManager$4 plus logging.
 */
final class HttpManager$5 extends RequestCallBack<String> {
    final HttpManager.IHttpResponseListener responseListener;
    final Class cls;

    HttpManager$5(HttpManager.IHttpResponseListener paramIHttpResponseListener, Class paramClass)
    {
        responseListener = paramIHttpResponseListener;
        cls = paramClass;
    }

    public void onFailure(HttpException error, String arg1) {
        responseListener.FailedParseBean(arg1);
    }

    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Logs the whole response body on every success.
        LogUtils.log((String)responseInfo.result + "patient------login");
        // The bean is null when parsing fails, and SucceedParseBean is still called.
        Object bean = HttpManager.json2Bean((String)responseInfo.result, cls);
        responseListener.SucceedParseBean(bean);
    }
}
