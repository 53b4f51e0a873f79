package cn.telveno.patient.manager;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Async callback for requests without parameters.
 */
final class HttpManager$4 extends RequestCallBack<String> {
    final HttpManager.IHttpResponseListener responseListener;
    final Class cls;

    HttpManager$4(HttpManager.IHttpResponseListener paramIHttpResponseListener, Class paramClass)
    {
        responseListener = paramIHttpResponseListener;
        cls = paramClass;
    }

    public void onFailure(HttpException error, String arg1)
    {
        // Only the message string reaches the listener; the HttpException itself is dropped.
        responseListener.FailedParseBean(arg1);
    }

    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        // The bean is null when the body is not valid JSON for cls.
        Object bean = HttpManager.json2Bean((String)responseInfo.result, cls);
        responseListener.SucceedParseBean(bean);
    }
}
