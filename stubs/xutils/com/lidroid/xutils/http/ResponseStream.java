// Stand-in for the answer of xUtils' HttpUtils.sendSync, written from the app's callers: the response body, read with readString().
package com.lidroid.xutils.http;

import java.io.IOException;

/** The body of a finished response, as received. */
public final class ResponseStream {

    private final byte[] body;
    private final String charset;

    ResponseStream(byte[] body, String charset) {
        this.body = body;
        this.charset = charset;
    }

    /** The body decoded with the charset that the response names (UTF-8 when it names none). */
    public String readString() throws IOException {
        return new String(body, charset);
    }

    byte[] bytes() {
        return body;
    }
}
