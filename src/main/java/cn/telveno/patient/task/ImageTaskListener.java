package cn.telveno.patient.task;

import android.graphics.Bitmap;

/**
 * 图片加载监听器
 *
 */
public interface ImageTaskListener {
	/**
	 * 开始加载图片
	 */
	public void onLoadStart();

	/**
	 * 加载图片进度
	 * 
	 * @param progress
	 */
	public void onLoadProgress(int progress);

	/**
	 * 完成加载图片
	 * 
	 * @param bitmap
	 */
	public void onLoadSuccess(Bitmap bitmap);

}
