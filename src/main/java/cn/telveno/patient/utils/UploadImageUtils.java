/*
 * Makes an upload copy of a picture in two decodes: the first reads only its size, a power-of-two
 * sample factor is chosen from that, and the second decodes the smaller bitmap, which is saved as
 * JPEG at quality 80 in the image cache folder.
 */
package cn.telveno.patient.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Makes a picture small enough to upload.
 */
public class UploadImageUtils {

	/** Longest side of an uploaded picture, in pixels. */
	private static final int MAX_SIDE = 1280;

	/**
	 * A JPEG copy of the picture, at most MAX_SIDE pixels on its longest side, in the image cache
	 * folder; null when the file is no picture or the copy can't be written.
	 */
	public static File compressImage(File imageFile) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only decoding fills outWidth and outHeight without loading pixels and returns
		// null, so the result is ignored.
		options.inJustDecodeBounds = true;
		decode(imageFile, options);
		// For a file that is not a picture the sizes stay -1, so the loop below does not run and
		// the second decode returns null.
		int side = Math.max(options.outWidth, options.outHeight);
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// Doubles until the longest side fits: for 4000 px, 4000/1 and 4000/2 are over 1280, but
		// 4000/4 = 1000 is not, so the factor is 4.
		while (side / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = decode(imageFile, options);
		if (bitmap == null) {
			return null;
		}
		// The timestamp name keeps uploads from replacing each other; files in the cache folder
		// can be removed by the system.
		File compressed = new File(AppUtils.getImageCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(compressed);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			return compressed;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on success and failure alike, so the decoded bitmap's memory is always
			// released; the compressed file is already written.
			bitmap.recycle();
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static Bitmap decode(File imageFile, BitmapFactory.Options options) {
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(imageFile));
			// decodeStream returns null when the data is not a picture it can read; exceptions are
			// printed and also give null.
			return BitmapFactory.decodeStream(in, null, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
