package com.solvinia.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import android.util.Base64;

import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.Logger;

/** Small files kept by name in the app's private files folder, and file contents as Base64. */
public class FileUtil {

	/** The bytes of the named file, or null when it is missing or unreadable. */
	public static byte[] readFile(String name) {
		return read(new File(AppContext.getContext().getFilesDir(), name));
	}

	/** Writes the bytes to the named file, replacing it. */
	public static void writeFile(String name, byte[] data) {
		write(new File(AppContext.getContext().getFilesDir(), name), data);
	}

	/** The file's contents in Base64 (no line breaks), or null when it cannot be read. */
	public static String encode(String path) {
		byte[] data = read(new File(path));
		return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
	}

	static byte[] read(File file) {
		if (!file.isFile()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Logger.e("FileUtil", "read " + file + ": " + e);
			return null;
		}
	}

	static boolean write(File file, byte[] data) {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			Logger.e("FileUtil", "write " + file + ": " + e);
			return false;
		}
	}
}
