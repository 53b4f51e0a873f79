/*
 * Grid cell for one case picture. The image view is found once in initView, and each bind hands
 * thumbnailUrl to the shared image loader, which loads the picture into it.
 */
package cn.telveno.patient.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.telveno.patient.R;
import cn.telveno.patient.base.BaseHolder;
import cn.telveno.patient.entity.Image;
import cn.telveno.patient.manager.BitmapManager;
import cn.telveno.patient.utils.AppUtils;

/**
 * A cell of a case's picture grid: the picture's thumbnail.
 */
public class ImageViewHolder extends BaseHolder<Image> {

	private ImageView imageView;

	public ImageViewHolder(Context context) {
		super(context);
	}

	@Override
	protected View initView() {
		View view = AppUtils.inflate(context, R.layout.item_case_image);
		imageView = (ImageView) view.findViewById(R.id.iv_case_image);
		return view;
	}

	@Override
	protected void refreshView() {
		// Loads the thumbnail URL, not the full picture.
		BitmapManager.getBitmapUtils(context).display(imageView, data.thumbnailUrl);
	}
}
