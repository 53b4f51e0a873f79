/*
 * Turns a picture Uri into a file path: file Uris give their own path, and any other Uri is looked
 * up in its provider's DATA column, with the cursor closed before returning.
 */
package cn.telveno.patient.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file behind a picked picture's Uri: a file Uri's path, or the file that the media store
 * records for a content Uri (null when it has none).
 */
public class UriUtils {

	public static String getPath(Context context, Uri uri) {
		// A null scheme fails equalsIgnoreCase and goes on to the query.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// query can return null, for example when no provider serves the Uri; path then stays
		// null.
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// getColumnIndexOrThrow throws IllegalArgumentException if the provider has no
				// DATA column.
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

}
