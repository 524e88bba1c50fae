package com.evvalia.tools.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Paths of the files that pickers return as a Uri.
 */
public class FileUtils {

	/**
	 * A file Uri gives its path; a content Uri the file the media store keeps for it. Null when
	 * neither is known.
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		String path = null;
		if (uri == null) {
			return null;
		}
		// A Uri with no scheme counts as a plain file path.
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
			path = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA },
						null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					// Without a DATA column this throws, and the catch leaves path null.
					path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
				}
			} catch (Exception e) {
				// Any failure in the query is only logged, and null is returned.
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return path;
	}
}
