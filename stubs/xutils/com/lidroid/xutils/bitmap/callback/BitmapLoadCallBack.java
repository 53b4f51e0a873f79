// Stand-in for xUtils' BitmapLoadCallBack, written from the app's callers: the outcome of BitmapUtils.display(view, uri, callBack), on the main thread.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/** Shows a loaded bitmap itself: BitmapUtils leaves the view alone when a callback is given. */
public abstract class BitmapLoadCallBack<T extends View> {

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap,
            BitmapDisplayConfig config, BitmapLoadFrom from);

    /** The image could not be read or decoded; drawable is null (no failure image is set). */
    public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
