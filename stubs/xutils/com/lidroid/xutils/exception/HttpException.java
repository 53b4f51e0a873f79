// Stand-in for xUtils' HttpException, written from the app's callers: the error handed to RequestCallBack.onFailure and thrown by HttpUtils.sendSync.
package com.lidroid.xutils.exception;

/** A request that failed: no connection, a timeout, or an HTTP status of 300 or more. */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
