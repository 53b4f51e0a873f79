// Stand-in for xUtils' HttpUtils, written from the app's callers: a real HTTP client on java.net.HttpURLConnection (send, sendSync, download and the config setters).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpEngine;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends requests. send and download run on a shared pool of background threads and call their
 * RequestCallBack on the Android main thread; sendSync blocks the calling thread.
 */
public class HttpUtils {

    private static final int DEFAULT_TIMEOUT_MS = 15 * 1000;
    private static final int DEFAULT_POOL_SIZE = 3;

    private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(DEFAULT_POOL_SIZE,
            DEFAULT_POOL_SIZE, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
            new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "HttpUtils-" + count.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                }
            });

    static {
        POOL.allowCoreThreadTimeOut(true);
    }

    /** Cache expiry for GET answers of instances that set none of their own; 0 = no cache. */
    private static volatile long defaultCacheExpiryMs = 0;

    private volatile int timeoutMs;
    /** This instance's cache expiry for GET answers; -1 = the default. */
    private volatile long cacheExpiryMs = -1;

    public HttpUtils() {
        this(DEFAULT_TIMEOUT_MS);
    }

    /** @param timeout connect and read timeout in milliseconds */
    public HttpUtils(int timeout) {
        this.timeoutMs = timeout;
    }

    /** Sets the connect and read timeout in milliseconds. */
    public void configTimeout(int timeout) {
        this.timeoutMs = timeout;
    }

    /** Sets the default cache expiry of GET answers in milliseconds (0 = not cached). */
    public void configDefaultHttpCacheExpiry(long expiryMs) {
        defaultCacheExpiryMs = expiryMs;
    }

    /** Sets this instance's cache expiry of GET answers in milliseconds (0 = not cached). */
    public void configCurrentHttpCacheExpiry(long expiryMs) {
        this.cacheExpiryMs = expiryMs;
    }

    /** Sets the number of background threads that carry out send and download. */
    public void configRequestThreadPoolSize(int poolSize) {
        int size = Math.max(1, poolSize);
        synchronized (POOL) {
            if (size > POOL.getMaximumPoolSize()) {
                POOL.setMaximumPoolSize(size);
                POOL.setCorePoolSize(size);
            } else {
                POOL.setCorePoolSize(size);
                POOL.setMaximumPoolSize(size);
            }
        }
    }

    public void send(HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    /** Sends in the background; the answer's text or the failure reaches callBack on the main thread. */
    public void send(final HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<String> callBack) {
        final int timeout = timeoutMs;
        final long expiry = cacheExpiry();
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String text = HttpEngine.execute(method, url, params, timeout, expiry).readString();
                    success(callBack, new ResponseInfo<String>(text));
                } catch (HttpException e) {
                    failure(callBack, e);
                } catch (Exception e) {
                    failure(callBack, new HttpException(String.valueOf(e.getMessage()), e));
                }
            }
        });
    }

    public ResponseStream sendSync(HttpMethod method, String url) throws HttpException {
        return sendSync(method, url, null);
    }

    /** Sends on the calling thread and returns the answer. */
    public ResponseStream sendSync(HttpMethod method, String url, RequestParams params)
            throws HttpException {
        return HttpEngine.execute(method, url, params, timeoutMs, cacheExpiry());
    }

    public void download(String url, String target, RequestCallBack<File> callBack) {
        download(url, target, false, false, callBack);
    }

    /**
     * Downloads url into the file target in the background, reporting onLoading as bytes arrive
     * and then onSuccess with the file written (renamed when autoRename), all on the main thread.
     */
    public void download(final String url, final String target, final boolean autoResume,
            final boolean autoRename, final RequestCallBack<File> callBack) {
        final int timeout = timeoutMs;
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (url == null || target == null) {
                        throw new HttpException("no url or no target");
                    }
                    File file = HttpEngine.download(url, new File(target), autoResume, autoRename,
                            timeout, new HttpEngine.Progress() {
                                @Override
                                public void update(final long total, final long current) {
                                    if (total > 0) {
                                        onMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                callBack.onLoading(total, current, false);
                                            }
                                        });
                                    }
                                }
                            });
                    success(callBack, new ResponseInfo<File>(file));
                } catch (HttpException e) {
                    failure(callBack, e);
                } catch (Exception e) {
                    failure(callBack, new HttpException(String.valueOf(e.getMessage()), e));
                }
            }
        });
    }

    private long cacheExpiry() {
        long own = cacheExpiryMs;
        return own >= 0 ? own : defaultCacheExpiryMs;
    }

    private static <T> void success(final RequestCallBack<T> callBack, final ResponseInfo<T> info) {
        if (callBack != null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(info);
                }
            });
        }
    }

    private static void failure(final RequestCallBack<?> callBack, final HttpException e) {
        if (callBack != null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(e, e.getMessage());
                }
            });
        }
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
