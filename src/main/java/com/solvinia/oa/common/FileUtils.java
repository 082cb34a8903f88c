package com.solvinia.oa.common;

import java.io.File;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

/** Opens downloaded attachments with the apps of the device. */
public class FileUtils {

	private static String mimeType(String fileName) {
		String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	}

	/** Whether the file's extension has a known type that an app can open. */
	public static boolean isSupportedFile(String fileName) {
		return fileName != null && fileName.contains(".") && mimeType(fileName) != null;
	}

	public static void openFile(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), mimeType(file.getName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
