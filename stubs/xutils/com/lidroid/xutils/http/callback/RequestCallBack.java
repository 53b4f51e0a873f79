// Stand-in for xUtils' RequestCallBack, written from the app's callers: results of HttpUtils.send and download, called on the Android main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/** Receives the outcome of one request on the main thread. */
public abstract class RequestCallBack<T> {

    /**
     * Progress of a download: bytes received so far out of total. Called only when the total is
     * known and not zero; the last call has current == total.
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** The request failed; msg is the error's message. */
    public abstract void onFailure(HttpException error, String msg);
}
