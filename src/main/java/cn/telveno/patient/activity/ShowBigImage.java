/*
 * Picks one of three sources for the full-size picture from the intent: an existing local file
 * named by the "uri" extra, a "remotepath" extra downloaded through EMChatManager, or the
 * placeholder. Local files come from ImageCache when already decoded and otherwise from
 * LoadPhotoTask with the screen size. Downloads go to a path derived from the remote path and
 * report to ImageLoadTask.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.telveno.patient.R;
import cn.telveno.patient.task.LoadPhotoTask;
import cn.telveno.patient.utils.ImageCache;
import cn.telveno.patient.utils.ImagePathUtil;
import cn.telveno.patient.view.PhotoView;

import com.easemob.chat.EMChatManager;

import java.io.File;
import java.util.HashMap;

/**
 * 看大图：本机的图片（uri）直接显示，否则先从 remotepath 下载到图片目录；都没有时显示默认图。
 */
public class ShowBigImage extends Activity {

	PhotoView imageView;
	ProgressDialog loadingDialog;
	/** 下载到本机的图片 */
	String imagePath;
	Bitmap bitmap;
	boolean loaded;
	/**
	 * Shown when the intent carries neither a usable local file nor a remote path.
	 */
	int placeholderResId = R.drawable.default_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_image);
		// The PhotoView is added at index 0 of the container, so it is drawn beneath any children
		// the layout already places there.
		imageView = new PhotoView(this);
		((FrameLayout) findViewById(R.id.image_container)).addView(imageView, 0, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_load_local);

		Uri uri = getIntent().getParcelableExtra("uri");
		String remotePath = getIntent().getStringExtra("remotepath");
		// A uri whose file no longer exists falls through to the remote path, so a deleted local
		// copy can still be downloaded.
		if (uri != null && new File(uri.getPath()).exists()) {
			bitmap = ImageCache.getInstance().getBitmap(uri.getPath());
			if (bitmap == null) {
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				new LoadPhotoTask(this, uri.getPath(), imageView, progressBar, dm.widthPixels, dm.heightPixels)
						.execute(new Void[0]);
			} else {
				imageView.setImageBitmap(bitmap);
			}
		} else if (remotePath != null) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Touching outside the dialog does not close it while the download runs.
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setMessage(getString(R.string.Download_the_pictures));
			loadingDialog.show();
			imagePath = ImagePathUtil.getImageFilePath(remotePath);
			EMChatManager.getInstance().downloadFile(remotePath, imagePath, new HashMap<String, String>(),
					new ImageLoadTask(this));
		} else {
			imageView.setImageResource(placeholderResId);
		}
	}
}
