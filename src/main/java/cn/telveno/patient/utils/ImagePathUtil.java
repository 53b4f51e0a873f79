/*
 * Maps remote image URLs to paths in the Easemob image directory, naming each local file after the
 * text that follows the last slash, and logs each path.
 */
package cn.telveno.patient.utils;

import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;

public class ImagePathUtil {

	/**
	 * Returns the local image path for the file name at the end of imageUrl.
	 */
	public static String getImageFilePath(String imageUrl) {
		// With no slash, lastIndexOf gives -1, so the whole URL becomes the name.
		String imageName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1,
				imageUrl.length());
		String path = PathUtil.getInstance().getImagePath() + "/" + imageName;
		EMLog.d("msg", "image path:" + path);
		return path;
	}

	/**
	 * 获取缩略图path
	 */
	public static String getThumbImageFilePath(String thumbUrl) {
		String thumbImageName = thumbUrl.substring(thumbUrl.lastIndexOf("/") + 1,
				thumbUrl.length());
		// The "th" prefix keeps a thumbnail's file apart from the full image that has the same
		// name.
		String path = PathUtil.getInstance().getImagePath() + "/" + "th" + thumbImageName;
		EMLog.d("msg", "thum image path:" + path);
		return path;
	}
}
