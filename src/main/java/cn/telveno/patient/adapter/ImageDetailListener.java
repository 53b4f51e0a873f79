/*
 * Receives the image-detail response that ImageDetailPageAdapter.loadImage requested for one page.
 * On success it starts a BitmapUtils load of the returned url into that page's PhotoView, and
 * ImageBitmapCallback then shows and caches the result. On failure it only shows a toast.
 */
package cn.telveno.patient.adapter;

import com.lidroid.xutils.BitmapUtils;

import cn.telveno.patient.entity.ImageDetail;
import cn.telveno.patient.manager.HttpManager.IHttpResponseListener;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.PhotoView;

class ImageDetailListener implements IHttpResponseListener {
    final ImageDetailPageAdapter adapter;
    /**
     * Cache key used by ImageBitmapCallback; it is the name that was passed to loadImage.
     */
    final String path;
    final PhotoView photoView;

    ImageDetailListener(ImageDetailPageAdapter imageDetailPageAdapter, PhotoView photoView, String str) {
        this.adapter = imageDetailPageAdapter;
        this.photoView = photoView;
        this.path = str;
    }

    @Override // cn.telveno.patient.manager.HttpManager.IHttpResponseListener
    public void SucceedParseBean(Object bean) {
        handleImageDetail((ImageDetail) bean);
    }

    public void handleImageDetail(ImageDetail imageDetail) {
        if (imageDetail == null || "1".equals(imageDetail.code)) {
            AppUtils.showToast("图片获取失败！");
        } else {
            // A new BitmapUtils is created for each response from the adapter's context.
            new BitmapUtils(this.adapter.context).display(this.photoView, imageDetail.data.url, new ImageBitmapCallback(this));
        }
    }

    @Override // cn.telveno.patient.manager.HttpManager.IHttpResponseListener
    public void FailedParseBean(String error) {
        AppUtils.showToast("图片获取失败");
    }
}
