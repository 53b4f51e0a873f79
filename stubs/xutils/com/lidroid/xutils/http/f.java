// Stand-in for xUtils' obfuscated response class com.lidroid.xutils.http.f, written from the app's callers: a ResponseInfo whose result the app reads as field a.
package com.lidroid.xutils.http;

/** A ResponseInfo seen under its obfuscated name; {@code a} is the result. */
public class f<T> extends ResponseInfo<T> {

    public final T a;

    public f(ResponseInfo<T> info) {
        super(info.result);
        this.a = info.result;
    }
}
