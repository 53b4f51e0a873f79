package cn.telveno.patient.manager;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.RequestParams;

import java.io.IOException;

/**
 * Plain network fetch that still refreshes the cache for later cached reads.
 */
final class HttpManager$3 implements Runnable {
    final RequestParams params;
    final HttpRequest.HttpMethod method;
    final String url;
    final HttpManager.IHttpResponseListener responseListener;
    final Class cls;

    HttpManager$3(RequestParams paramRequestParams, HttpRequest.HttpMethod paramHttpMethod, String paramString, HttpManager.IHttpResponseListener paramIHttpResponseListener, Class paramClass)
    {
        params = paramRequestParams;
        method = paramHttpMethod;
        url = paramString;
        responseListener = paramIHttpResponseListener;
        cls = paramClass;
    }

    public void run() {
        String responseStr = "";
        try {
            if (null == params) {
                responseStr = HttpManager.httpUtils.sendSync(method, url).readString();
            } else {
                responseStr = HttpManager.httpUtils.sendSync(method, url, params).readString();
            }

        } catch (HttpException e) {
            e.printStackTrace();
            responseListener.FailedParseBean(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            responseListener.FailedParseBean(e.getMessage());
        }

        if (!TextUtils.isEmpty(responseStr)) {
            // 保存到本地目录
            HttpManager.saveToLocal(responseStr, url);
            Object beanData = HttpManager.json2Bean(responseStr, cls);
            responseListener.SucceedParseBean(beanData);

        }

    }
}
