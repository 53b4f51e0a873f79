package cn.telveno.patient.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageLoader {
	String imageUrl;
	private File cacheDir;
	private LruCache<String, Bitmap> memoryCache;
	private Context context;
	private android.graphics.Bitmap currentBitmap;

	/**
	 * The image's id names its file in the disk cache; the credentials are those of the signed-in
	 * user.
	 */
	public ImageLoader(Context context, String imageId, String openId,
			String accessToken) {
		// The budget is an eighth of the maximum heap, in bytes, because ByteSizedBitmapLruCache sizes
		// entries in bytes. For example, a 64 MB heap gives 8 MB.
		int memClass = (int) (Runtime.getRuntime().maxMemory() / 8);
		memoryCache = new ByteSizedBitmapLruCache(ImageCache.getInstance(), memClass);
		this.context = context;
		cacheDir = new File(AppUtils.getImageCacheDir().getAbsolutePath());
		this.imageUrl = imageId;
	}

	/**
	 * The disk lookup uses the image id given at construction. The url argument is only used for
	 * the network fetch.
	 */
	public void display(String url, final ImageView imageView) {
		currentBitmap = loadFromDisk(imageUrl);

		if (currentBitmap != null) {
			imageView.setImageBitmap(currentBitmap);
		} else {
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(imageView, url, new DisplayCallback(this, imageView));
		}
	}

	private Bitmap loadFromDisk(String imageUrl) {
		String name = null;
		try {
			// The cache file name is the MD5 of the URL without its first ten characters.
			// saveToDisk derives the name the same way, so the two must stay in step or saved
			// files are never found.
			name = MD5Generator.generate(imageUrl).substring(10);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		File imageFile = new File(cacheDir, name);
		Bitmap bitmap = null;
		if (imageFile.exists()) {
			try {
				FileInputStream fileStream = new FileInputStream(imageFile);
				bitmap = BitmapFactory.decodeStream(fileStream);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100, replacing any file of the same name. Failures
	 * are only printed, and the stream is closed in every case.
	 */
	public void saveToDisk(String imageUrl, Bitmap bitmap) {
		File saveFile = null;
		FileOutputStream saveFileStream = null;
		try {
			String name = MD5Generator.generate(imageUrl).substring(10);

			saveFile = new File(cacheDir, name);
			saveFileStream = new FileOutputStream(saveFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, saveFileStream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (saveFileStream != null) {
					saveFileStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
