/*
 * Load callback that ImageLoader uses for network fetches: on success it shows the bitmap and
 * writes it to disk under the loader's image id rather than the fetched uri, so later display
 * calls find it there.
 */
package cn.telveno.patient.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class DisplayCallback extends BitmapLoadCallBack<View> {

	final ImageLoader owner;

	final ImageView imageView;

	DisplayCallback(final ImageLoader owner, final ImageView imageView) {
		super();
		this.owner = owner;
		this.imageView = imageView;
	}

	/**
	 * A failed load leaves the view as it was.
	 */
	@Override
	public void onLoadFailed(final View container, final String uri,
			final Drawable drawable) {

	}

	@Override
	public void onLoadCompleted(final View container, final String uri,
			final Bitmap bitmap, final BitmapDisplayConfig args,
			final BitmapLoadFrom from) {

		imageView.setImageBitmap(bitmap);

		owner.saveToDisk(owner.imageUrl, bitmap);

	}

}
