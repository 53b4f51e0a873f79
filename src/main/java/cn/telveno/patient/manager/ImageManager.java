/*
 * Helpers for locally stored pictures: one resolves a file's absolute path, returning null when
 * the file doesn't exist, and the other copies an input stream into a file.
 */
package cn.telveno.patient.manager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageManager {



	public static String getLocalPictureUrl(String directory, String fileName) {
		String result = null;

		File file = new File(directory, fileName);

		if(file.exists()) {
			result = file.getAbsolutePath();
		}

		return result;
	}



	//将下载的图片保存在本地路径下
	public static boolean saveStreamToLocal(String localFileName, InputStream inputStream) {
		// Returns true only after the whole stream is copied; an existing file is overwritten, and
		// inputStream is left open for the caller.
		boolean result = false;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(new File(localFileName));
			byte [] byteArray = new byte[1024];
			int ct = 0;
			while((ct = inputStream.read(byteArray)) != -1) {
				fos.write(byteArray, 0, ct);
				fos.flush();
			}
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}
}
