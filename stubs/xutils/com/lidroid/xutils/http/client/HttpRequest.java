// Stand-in for xUtils' HttpRequest, written from the app's callers: it only names the request methods (HttpRequest.HttpMethod).
package com.lidroid.xutils.http.client;

/** Holder of {@link HttpMethod}; the requests themselves are made by HttpUtils. */
public final class HttpRequest {

    private HttpRequest() {
    }

    /** The HTTP request method of a send. */
    public enum HttpMethod {
        /**
         * xUtils' enum also names OPTIONS and TRACE, which this stub leaves out.
         */
        GET, POST, PUT, DELETE, HEAD
    }
}
