package cn.telveno.patient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.application.BaseApplication;
import cn.telveno.patient.entity.ImageDetail;
import cn.telveno.patient.manager.BitmapManager;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.PhotoView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class ImageDetailPageAdapter extends PagerAdapter {
    Context context;
    private int mode;
    /**
     * names must line up with urls by index; it is read only in mode 1.
     */
    private String[] names;
    private String[] urls;

    public ImageDetailPageAdapter(Context context, int mode, String[] urls, String[] names) {
        this.context = context;
        this.mode = mode;
        this.urls = urls;
        this.names = names;
    }

    @Override // android.support.v4.view.PagerAdapter
    public int getCount() {
        return this.urls.length;
    }

    @Override // android.support.v4.view.PagerAdapter
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override // android.support.v4.view.PagerAdapter
    public Object instantiateItem(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    public View createPageView(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(this.context);
        if (this.mode == 1) {
            if (!this.urls[position].contains("http://")) {
                BitmapManager.getBitmapUtils(this.context).display(photoView, this.urls[position]);
            } else {
                loadImage(photoView, this.names[position]);
            }
        } else {
            BitmapManager.getBitmapUtils(this.context).display(photoView, this.urls[position]);
        }
        // -1, -1 are MATCH_PARENT width and height. The returned view doubles as the page key that
        // isViewFromObject checks.
        container.addView(photoView, -1, -1);
        return photoView;
    }

    @Override // android.support.v4.view.PagerAdapter
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void loadImage(final PhotoView photoView, final String path) {
        // A cached bitmap skips the request entirely.
        Bitmap bitmap = (Bitmap) BaseApplication.getInstance().getCachedBitmap(path);
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
            return;
        }
        RequestParams params = new RequestParams();
        String accessToken = AppUtils.getString("accessToken");
        String openId = AppUtils.getString("openId");
        // openId is checked before accessToken. If either is empty, a toast is shown, no request
        // is sent and the page stays blank.
        if (TextUtils.isEmpty(openId)) {
            AppUtils.showToast("openid为空");
        } else if (TextUtils.isEmpty(accessToken)) {
            AppUtils.showToast("accessToken为空");
        } else {
            params.addQueryStringParameter("accessToken", accessToken);
            params.addQueryStringParameter("openId", openId);
            HttpManager.requestData(HttpMethod.POST, ApiUrls.mimageGetUrl + "/" + path, params, ImageDetail.class, new ImageDetailListener(this, photoView, path));
        }
    }
}
