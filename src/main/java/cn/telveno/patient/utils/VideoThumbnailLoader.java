/*
 * Builds video thumbnails for the grid adapter it extends: the size fields hold the requested
 * width and height, and loadBitmap makes each thumbnail from a file path with ThumbnailUtils.
 */
package cn.telveno.patient.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

public class VideoThumbnailLoader extends VideoGridAdapter {
	protected int imageWidth;
	protected int imageHeight;

	/**
	 * The single width is used for both dimensions.
	 */
	public VideoThumbnailLoader(final Context context, final int imageWidth) {
		super(context);
		// Sets both width and height to imageWidth, so the image starts out square.
		setSquareImageSize(imageWidth);
	}

	public void setImageSize(final int width, final int height) {
		// Only stores the values; setSquareImageSize goes through here with equal sides.
		imageWidth = width;
		imageHeight = height;
	}

	public void setSquareImageSize(final int size) {
		setImageSize(size, size);
	}

	@Override
	protected Bitmap loadBitmap(Object data) {
		// data is turned into a file path with String.valueOf. A null result leaves the loading
		// image in place.
		return ThumbnailUtils.createVideoThumbnail(
				String.valueOf(data), 3);
	}

}
