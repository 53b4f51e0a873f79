// Stand-in for xUtils' obfuscated callback class com.lidroid.xutils.http.a.d, written from the app's callers: a RequestCallBack whose onSuccess takes the obfuscated ResponseInfo (com.lidroid.xutils.http.f).
package com.lidroid.xutils.http.a;

import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.f;

/** A RequestCallBack whose subclasses receive the result as an {@link f}. */
public abstract class d<T> extends RequestCallBack<T> {

    @Override
    public final void onSuccess(ResponseInfo<T> responseInfo) {
        onSuccess(responseInfo instanceof f ? (f<T>) responseInfo : new f<T>(responseInfo));
    }

    public abstract void onSuccess(f<T> responseInfo);
}
