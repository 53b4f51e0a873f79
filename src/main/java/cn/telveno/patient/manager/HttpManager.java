/*
 * Wraps one shared xUtils HttpUtils client for JSON requests, file downloads and a small file
 * cache of responses. Each request or download method creates the client on first use. Blocking
 * requests run as Runnable tasks on ThreadManager's long-task executor, while asynchronous ones go
 * through the client's own send with a RequestCallBack. Raw JSON strings go to
 * IJsonResponseListener, and bean requests are parsed with Gson via json2Bean and reported to
 * IHttpResponseListener. Cached responses are stored under the MD5 of their URL with a one-hour
 * expiry line; the network tasks write them and requestData2Local reads them when isLoadLocal is
 * set.
 */
package cn.telveno.patient.manager;

import android.text.TextUtils;

import cn.telveno.patient.utils.JsonCacheUtils;
import cn.telveno.patient.utils.LogUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.security.MessageDigest;

public class HttpManager {

    /**
     * Shared client, created by whichever entry method runs first, and the timeout passed there
     * sticks: if download runs first, every later request gets 6000 ms instead of 60 s, and the
     * reverse also holds. The task classes read this field directly and rely on it being set
     * before they are scheduled.
     */
    static HttpUtils httpUtils;

    /**
     * Result sink for bean requests: SucceedParseBean receives the Gson-parsed object, which is
     * null when parsing fails, and FailedParseBean receives the transport error message.
     */
    public abstract interface IHttpResponseListener<T> {

        public abstract void SucceedParseBean(T bean);

        public abstract void FailedParseBean(String errorMessage);

    }

    /**
     * Result sink for sendForJsonStr: onSuccess gets the unparsed response body, and onFail gets
     * the exception message, which may be null.
     */
    public abstract interface IJsonResponseListener {
        public abstract void onSuccess(String response);
        public abstract void onFail(String errorMessage);
    }

    /**
     * Private constructor; every member is static.
     */
    private HttpManager() {

    }

    /**
     * Same as the four-argument form with no request parameters.
     */
    public static void sendForJsonStr(final String url, final HttpRequest.HttpMethod method, final IJsonResponseListener jsonResponseListener) {
        sendForJsonStr(url, method, null, jsonResponseListener);
    }

    /**
     * Runs the request through JsonStrTask on a ThreadManager worker, so the listener is called
     * from that task and not from this method.
     */
    public static void sendForJsonStr(final String url, final HttpRequest.HttpMethod method, final RequestParams params, final IJsonResponseListener jsonResponseListener) {
        if (httpUtils == null) {
            // Double-checked creation; the configuration below runs only when the outer check saw
            // no client, and it disables the xUtils HTTP cache (expiry 0) and allows 10 request
            // threads.
            synchronized (HttpManager.class) {
                if (httpUtils == null) {
                    httpUtils = new HttpUtils(60 * 1000);
                }
                httpUtils.configTimeout(60 * 1000);
                httpUtils.configDefaultHttpCacheExpiry(0L);
                httpUtils.configCurrentHttpCacheExpiry(0L);
                httpUtils.configRequestThreadPoolSize(10);

            }
        }


        // 请求网络
        Runnable httpRunnable = new JsonStrTask(params, method, url, jsonResponseListener);

        ThreadManager.newInstance().executeLongTask(httpRunnable);
    }

    // 保存到本地
    static void saveToLocal(String jsonStr, String uri) {
        // Writes a two-line record: the expiry instant in epoch milliseconds, then the body. For
        // example, a save at 1,000,000 ms stores 4,600,000, which loadLocal honours until the
        // clock passes it. Write exceptions are swallowed, so callers never learn whether the
        // entry was stored.
        String directory = JsonCacheUtils.getCacheDirectory();
        File jsonFile = new File(directory, cacheFileName(uri));

        BufferedWriter bw = null;

        try {
            bw = new BufferedWriter(new FileWriter(jsonFile));
            //设置过期时间为1小时
            long timeFuture = System.currentTimeMillis() + 60 * 60 * 1000;
            bw.write(String.valueOf(timeFuture));
            bw.newLine();
            bw.write(jsonStr);
        } catch (Exception ex) {

        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The name is the lowercase hex MD5 of the URL's UTF-8 bytes, 32 characters long; if the
     * digest fails it falls back to the decimal hashCode, which can start with a minus sign. Only
     * the URL feeds the key, so requests differing only in RequestParams share one file.
     */
    private static String cacheFileName(String uri) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception ex) {
            return String.valueOf(uri.hashCode());
        }
    }

    // 本地数据
    private static String loadLocal(String uri) {
        // Returns the cached body or null. A missing file, an empty file or a non-numeric first
        // line all throw inside the try and end as null, as does an expiry already past. Later
        // lines are joined with their line breaks dropped.
        String resultStr = null;
        String directory = JsonCacheUtils.getCacheDirectory();
        File jsonFile = new File(directory, cacheFileName(uri));

        BufferedReader br = null;

        try {
            br = new BufferedReader(new FileReader(jsonFile));

            String overdueTimeStr = br.readLine();

            // The comparison is strict, so an entry whose expiry equals the current millisecond is
            // still served.
            if (System.currentTimeMillis() > Long.valueOf(overdueTimeStr)) {
                // 当前时间大于过期时间,直接return null，去请求接口
                return resultStr;
            }

            StringWriter sw = new StringWriter();
            String line;
            while ((line = br.readLine()) != null) {
                sw.write(line);
            }
            resultStr = sw.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return resultStr;
    }


    /**
     * 向服务器发送请求，拿到响应
     */

    public static <T> void requestData2Local(final HttpRequest.HttpMethod method, final String url, final RequestParams requestParams, final Class<T> classType, final IHttpResponseListener<T> responseListener) {
        requestData2Local(method, url, requestParams, classType, responseListener, false);
    }

    /**
     * With isLoadLocal, a fresh cache entry is parsed and delivered at once on the caller's
     * thread; otherwise, or on a miss, the request runs as a task. Both task types cache any
     * non-empty response, so a plain network call also fills the cache for later cached reads.
     */
    public static <T> void requestData2Local(final HttpRequest.HttpMethod method, final String url, final RequestParams requestParams, final Class<T> classType, final IHttpResponseListener<T> responseListener, boolean isLoadLocal) {
        if (httpUtils == null) {
            synchronized (HttpManager.class) {
                if (httpUtils == null) {
                    httpUtils = new HttpUtils(60 * 1000);
                }
                httpUtils.configTimeout(60 * 1000);
                httpUtils.configDefaultHttpCacheExpiry(0L);
                httpUtils.configCurrentHttpCacheExpiry(0L);
                httpUtils.configRequestThreadPoolSize(10);

            }
        }

        // This catches only what happens synchronously here, such as an exception thrown by the
        // listener on a cache hit; failures inside the scheduled tasks never reach it.
        try {
            if (isLoadLocal) {
                // 直接拿到本地数据
                String localData = loadLocal(url);
                // Empty or null means there is no usable entry: it is absent, expired or
                // unreadable.
                if (TextUtils.isEmpty(localData)) {
                    // 本地没有，请求网络，并保存本地
                    Runnable httpRunnable = new CacheMissTask(requestParams, method, url, responseListener, classType);
                    // 联网默认60秒超时。
                    ThreadManager.newInstance().executeLongTask(httpRunnable);
                } else {
                    responseListener.SucceedParseBean(json2Bean(localData, classType));
                }

            } else {
                //直接请求网络==调用url请求触发
                Runnable httpRunnable = new NetworkTask(requestParams, method, url, responseListener, classType);
                // 联网默认60秒超时。
                ThreadManager.newInstance().executeLongTask(httpRunnable);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 向服务器发送请求，拿到响应
     */

    public static <T> void requestData(final HttpRequest.HttpMethod method, final String url, final RequestParams requestParams, final Class<T> classType, final IHttpResponseListener<T> responseListener) {

        // Asynchronous variant with no cache: the client's send delivers the body to a callback
        // that parses it with json2Bean. Requests with parameters use LoggingBeanCallBack, and
        // those without use BeanCallBack.
        if (httpUtils == null) {
            synchronized (HttpManager.class) {
                if (httpUtils == null) {
                    httpUtils = new HttpUtils(60 * 1000);
                }
                httpUtils.configTimeout(60 * 1000);
                httpUtils.configDefaultHttpCacheExpiry(0L);
                httpUtils.configCurrentHttpCacheExpiry(0L);
                httpUtils.configRequestThreadPoolSize(10);

            }
        }
        if (requestParams == null) {
            // 联网默认60秒超时。
            httpUtils.send(method, url, new BeanCallBack(responseListener, classType));

        } else {
            httpUtils.send(method, url, requestParams, new LoggingBeanCallBack(responseListener, classType));
        }

    }


    /**
     * Parameterless form, which routes to BeanCallBack.
     */
    public static <T> void requestData(final HttpRequest.HttpMethod method, final String url, final Class<T> classType, final IHttpResponseListener<T> responseListener) {
        requestData(method, url, null, classType, responseListener);
    }

    /**
     * 文件下载
     *
     */
    public static void download(final String url, final String target, final boolean autoResume, final boolean autoRename, final RequestCallBack<File> callback) {
        // Streams url into the target path through the shared client; autoResume and autoRename
        // are passed to xUtils unchanged, and progress and the result go to callback.
        if (httpUtils == null) {
            synchronized (HttpManager.class) {
                if (httpUtils == null) {
                    httpUtils = new HttpUtils(6000);
                }
                httpUtils.configTimeout(6000);
                httpUtils.configDefaultHttpCacheExpiry(0L);
                httpUtils.configCurrentHttpCacheExpiry(0L);
                httpUtils.configRequestThreadPoolSize(10);

            }
        }
        httpUtils.download(url, target, autoResume, autoRename, callback);
    }

    /**
     * Defaults to no resume and no rename.
     */
    public static void download(final String url, final String target, final RequestCallBack<File> callback) {
        download(url, target, false, false, callback);
    }


    /**
     * 给予json返回bean
     */

    public static <M> M json2Bean(String jsonStr, Class<M> cls) {
        // Malformed JSON or a type mismatch is swallowed and yields null, so callers cannot tell a
        // parse failure from a JSON null body.
        M result = null;
        try {
            result = new Gson().fromJson(jsonStr, cls);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Holds one JSON-string request for run(), which blocks in sendSync until the response or a
     * timeout arrives.
     */
    static final class JsonStrTask implements Runnable {
        final RequestParams params;
        final HttpRequest.HttpMethod method;
        final String url;
        final IJsonResponseListener jsonResponseListener;

        JsonStrTask(RequestParams params, HttpRequest.HttpMethod method, String url, IJsonResponseListener jsonResponseListener)
        {
            this.params = params;
            this.method = method;
            this.url = url;
            this.jsonResponseListener = jsonResponseListener;
        }

        public void run() {
            try {
                String responseStr;

                if (params == null) {
                    responseStr = HttpManager.httpUtils.sendSync(method, url).readString();
                } else {
                    responseStr = HttpManager.httpUtils.sendSync(method, url, params).readString();
                }

                jsonResponseListener.onSuccess(responseStr);
            }catch (Exception ex){
                ex.printStackTrace();
                jsonResponseListener.onFail(ex.getMessage());
            }

        }

    }

    /**
     * Task scheduled on a cache miss; it has the same effect as NetworkTask.
     */
    static final class CacheMissTask implements Runnable {
        final RequestParams params;
        final HttpRequest.HttpMethod method;
        final String url;
        final HttpManager.IHttpResponseListener responseListener;
        final Class cls;

        CacheMissTask(RequestParams params, HttpRequest.HttpMethod method, String url, HttpManager.IHttpResponseListener responseListener, Class cls)
        {
            this.params = params;
            this.method = method;
            this.url = url;
            this.responseListener = responseListener;
            this.cls = cls;
        }

        public void run() {
            // Starts empty so that after an HttpException or IOException the check below skips the
            // success path. The listener thus gets only FailedParseBean for those errors, and no
            // callback at all when the server returns an empty body.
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

            // The body is cached before it is parsed, so even a body Gson cannot parse is written
            // and later served from the cache.
            if (!TextUtils.isEmpty(responseStr)) {
                // 保存到本地目录
                HttpManager.saveToLocal(responseStr, url);
                Object beanData = HttpManager.json2Bean(responseStr, cls);
                responseListener.SucceedParseBean(beanData);

            }

        }

    }

    /**
     * Same request, cache write and callback sequence as CacheMissTask; used when the caller skips
     * the cache lookup.
     */
    static final class NetworkTask implements Runnable {
        final RequestParams params;
        final HttpRequest.HttpMethod method;
        final String url;
        final HttpManager.IHttpResponseListener responseListener;
        final Class cls;

        NetworkTask(RequestParams params, HttpRequest.HttpMethod method, String url, HttpManager.IHttpResponseListener responseListener, Class cls)
        {
            this.params = params;
            this.method = method;
            this.url = url;
            this.responseListener = responseListener;
            this.cls = cls;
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

    /**
     * Callback for parameterless async requests; the failure path passes on xUtils' msg string and
     * discards the exception.
     */
    static final class BeanCallBack extends RequestCallBack<String> {
        final HttpManager.IHttpResponseListener responseListener;
        final Class cls;

        BeanCallBack(HttpManager.IHttpResponseListener responseListener, Class cls)
        {
            this.responseListener = responseListener;
            this.cls = cls;
        }

        public void onFailure(HttpException error, String msg)
        {
            responseListener.FailedParseBean(msg);
        }

        public void onSuccess(ResponseInfo<String> responseInfo)
        {
            // responseInfo.result is the body as a string; a parse failure still reports success,
            // with a null bean.
            Object bean = HttpManager.json2Bean(responseInfo.result, cls);
            responseListener.SucceedParseBean(bean);
        }
    }

    /**
     * Async callback for requests sent with parameters; same contract as BeanCallBack plus logging.
     */
    static final class LoggingBeanCallBack extends RequestCallBack<String> {
        final HttpManager.IHttpResponseListener responseListener;
        final Class cls;

        LoggingBeanCallBack(HttpManager.IHttpResponseListener responseListener, Class cls)
        {
            this.responseListener = responseListener;
            this.cls = cls;
        }

        public void onFailure(HttpException error, String msg) {
            responseListener.FailedParseBean(msg);
        }

        public void onSuccess(ResponseInfo<String> responseInfo) {
            // Logs the raw body with a fixed suffix before parsing.
            LogUtils.log(responseInfo.result + "patient------login");
            Object bean = HttpManager.json2Bean(responseInfo.result, cls);
            responseListener.SucceedParseBean(bean);
        }
    }
}
