/*
 * Pager adapter over a list of Image entries, with one zoomable PhotoView per page. Each page
 * loads image.url through a new ImageLoader given the image id and the openId and accessToken
 * passed to the constructor. destroyItem removes the page view again.
 */
package cn.telveno.patient.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.telveno.patient.entity.Image;
import cn.telveno.patient.utils.ImageLoader;
import cn.telveno.patient.view.PhotoView;

import java.util.List;

public class ScaleImageDetailAdapter extends PagerAdapter {
    private String accessToken;
    private Context context;
    private List<Image> images;
    private String openId;

    public ScaleImageDetailAdapter(Context context, List<Image> images, String openId, String accessToken) {
        this.context = context;
        this.images = images;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    @Override // android.support.v4.view.PagerAdapter
    public int getCount() {
        return this.images.size();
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
        Image image = this.images.get(position);
        // A null entry still returns a PhotoView, but it is never loaded or added to the
        // container, so that page stays blank.
        if (image != null) {
            new ImageLoader(this.context, image.id, this.openId, this.accessToken).display(image.url, photoView);
            container.addView(photoView, -1, -1);
        }
        // The returned view is the page key, and isViewFromObject matches it by identity.
        return photoView;
    }

    @Override // android.support.v4.view.PagerAdapter
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
