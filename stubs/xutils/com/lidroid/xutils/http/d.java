// Stand-in for xUtils' obfuscated request-parameter class com.lidroid.xutils.http.d, written from the app's callers: the same thing as RequestParams.
package com.lidroid.xutils.http;

/** The app creates its parameters under this name in a few places; it is a RequestParams. */
public class d extends RequestParams {
}
