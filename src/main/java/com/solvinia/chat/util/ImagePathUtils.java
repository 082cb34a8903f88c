/*
 * Turns a content or file Uri into a filesystem path by asking the owning provider for its data
 * column. getPath maps document Uris to a content Uri according to their authority, queries other
 * content Uris directly, and returns the path of file Uris. Every other public method delegates to
 * getPath, and the one-argument methods supply the app context. A null result means no path was
 * found.
 */
package com.solvinia.chat.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.solvinia.android.util.AppContext;

/**
 * The file path of a picked image: file URIs, media content URIs and (since 4.4) the document
 * URIs of the external storage, downloads and media providers.
 */
public class ImagePathUtils {

	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// External storage document ids look like "primary:DCIM/a.jpg". Only the primary
				// volume is mapped, giving the external storage root plus "/DCIM/a.jpg". Other
				// volumes return null.
				String[] split = docId.split(":");
				return "primary".equalsIgnoreCase(split[0]) && split.length > 1
						? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				long id;
				try {
					// A downloads document id that is not a number returns null instead of
					// throwing.
					id = Long.parseLong(docId);
				} catch (NumberFormatException e) {
					return null;
				}
				Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
						id);
				return queryData(context, contentUri, null, null);
			} else if ("com.android.providers.media.documents".equals(authority)) {
				// Media document ids have the form "type:id". The type chooses the table, with
				// images as the default, and the id selects the row by _id.
				String[] split = docId.split(":");
				Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				return queryData(context, contentUri, "_id=?", new String[] { split[1] });
			}
			// Document Uris from any other provider give null.
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return queryData(context, uri, null, null);
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	public static String getPath(Uri uri) {
		return getPath(AppContext.getContext(), uri);
	}

	public static String getRealPath(Uri uri) {
		return getPath(AppContext.getContext(), uri);
	}

	public static String getRealPath(Context context, Uri uri) {
		return getPath(context, uri);
	}

	public static String getPathKitKat(Context context, Uri uri) {
		return getPath(context, uri);
	}

	public static String getDocumentPath(Context context, Uri uri) {
		return getPath(context, uri);
	}

	private static String queryData(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, selection,
					args, null);
			// Only the first row is read. A null cursor or an empty result gives null.
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (IllegalArgumentException e) {
			return null;
		} finally {
			// Closing in finally releases the cursor on every return path, including the early
			// ones.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
