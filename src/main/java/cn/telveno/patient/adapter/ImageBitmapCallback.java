/*
 * Callback for an xUtils BitmapUtils load started by ImageDetailListener. When the bitmap arrives
 * it is shown in the listener's PhotoView and cached in BaseApplication under the listener's path.
 * ImageDetailPageAdapter.loadImage checks that same key before it makes a request.
 */
package cn.telveno.patient.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.telveno.patient.application.BaseApplication;
import cn.telveno.patient.view.PhotoView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class ImageBitmapCallback extends BitmapLoadCallBack<PhotoView> {
    final ImageDetailListener listener;

    ImageBitmapCallback(ImageDetailListener listener) {
        this.listener = listener;
    }

    @Override // com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack
    public void onLoadCompleted(PhotoView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
        this.listener.photoView.setImageBitmap(bitmap);
        BaseApplication.getInstance().cacheBitmap(this.listener.path, bitmap);
    }

    /**
     * A failed load does nothing, so the page stays blank with no message.
     */
    @Override // com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack
    public void onLoadFailed(PhotoView container, String uri, Drawable drawable) {
    }
}
