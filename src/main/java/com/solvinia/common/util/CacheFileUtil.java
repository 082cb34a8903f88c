package com.solvinia.common.util;

import java.io.File;

import com.solvinia.android.util.AppContext;

/** Replies kept by name in a folder under the app's cache, to show before the network answers. */
public class CacheFileUtil {

	/** Saves the bytes as name in the cache folder dir (e.g. "/oshop/goodsdetail"). */
	public static void save(String name, byte[] data, String dir) {
		if (data != null) {
			FileUtil.write(file(name, dir), data);
		}
	}

	/** The bytes saved as name in dir, or null when there are none. */
	public static byte[] read(String name, String dir) {
		return FileUtil.read(file(name, dir));
	}

	private static File file(String name, String dir) {
		return new File(new File(AppContext.getContext().getCacheDir(), dir), name);
	}
}
