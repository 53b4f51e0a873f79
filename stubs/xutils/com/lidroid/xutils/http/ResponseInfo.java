// Stand-in for xUtils' ResponseInfo, written from the app's callers: the answer handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

/** The result of a request: the response text for send, the written file for download. */
public class ResponseInfo<T> {

    /**
     * xUtils' ResponseInfo also carries the status code and headers, which this stub leaves out.
     */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
