/*
 * Decodes an image file to a given width and height off the UI thread, shows it in a PhotoView and
 * caches it by path. Before work starts, a non-zero degree from readPictureDegree shows the
 * progress bar and hides the view. When decoding ends the bar is hidden and the view shown. A null
 * result is replaced by the bundled imagenotavailable drawable, which is not cached.
 */
package cn.telveno.patient.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import cn.telveno.patient.R;
import cn.telveno.patient.utils.ImageCache;
import cn.telveno.patient.view.PhotoView;

import com.easemob.util.ImageUtils;

/**
 *	加载图片异步任务
 *
 */
public class LoadPhotoTask extends AsyncTask{
	private int width;
	private int height;
	private String path;
	private PhotoView photoView;
	private ProgressBar progressBar;
	private Context context;

	public LoadPhotoTask(Context context,String path,PhotoView photoView,ProgressBar progressBar,int width,int heigth) {
		this.context = context;
		this.path = path;
		this.photoView  = photoView;
		this.progressBar = progressBar;
		this.width = width;
		this.height = heigth;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// 图片有旋转角度时先显示进度条
		int degree = ImageUtils.readPictureDegree(path);
		if (degree != 0) {
			progressBar.setVisibility(View.VISIBLE);
			photoView.setVisibility(View.INVISIBLE);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			photoView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Object doInBackground(Object[] args) {
		// The execute arguments are ignored; the decode uses only the path and size given to the
		// constructor.
		Object object = decodeImage((Void[])args);
		return object;
	}

	@Override
	protected void onPostExecute(Object obj) {
		showResult((Bitmap)obj);
	}

	// 按指定宽高解码图片
	protected Bitmap decodeImage(Void... params) {
		return ImageUtils.decodeScaleImage(path, width,height);
	}

	protected void showResult(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		progressBar.setVisibility(View.INVISIBLE);
		photoView.setVisibility(View.VISIBLE);
		if (bitmap != null) {
			ImageCache.getInstance().putBitmap(path, bitmap);
		} else {
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.imagenotavailable);
		}
		photoView.setImageBitmap(bitmap);
	}
}
