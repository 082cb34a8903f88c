/*
 * Maps lower-case file extensions to drawable ids, with several extensions sharing one icon.
 */
package com.solvinia.common.constants;

import java.util.HashMap;

import com.dornelio.R;

/** The icon shown for an attachment, by its lower-case file extension. */
public class FileIcons {

	public static HashMap<String, Integer> getIconMap() {
		// A new map is built on each call, so a caller may change its own copy freely.
		HashMap<String, Integer> icons = new HashMap<String, Integer>();
		icons.put("doc", R.drawable.ic_file_doc);
		icons.put("docx", R.drawable.ic_file_doc);
		icons.put("xls", R.drawable.ic_file_xls);
		icons.put("xlsx", R.drawable.ic_file_xls);
		icons.put("ppt", R.drawable.ic_file_ppt);
		icons.put("pptx", R.drawable.ic_file_ppt);
		icons.put("pdf", R.drawable.ic_file_pdf);
		// Keys are lower-case only: "docx" gives the doc icon, while "DOCX" finds no entry and
		// gives null.
		icons.put("txt", R.drawable.ic_file_txt);
		icons.put("jpg", R.drawable.ic_file_image);
		icons.put("jpeg", R.drawable.ic_file_image);
		icons.put("png", R.drawable.ic_file_image);
		icons.put("gif", R.drawable.ic_file_image);
		icons.put("zip", R.drawable.ic_file_zip);
		icons.put("rar", R.drawable.ic_file_zip);
		return icons;
	}
}
