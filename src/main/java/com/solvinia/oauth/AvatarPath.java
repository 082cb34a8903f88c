/*
 * Turns a user id into an avatar URL: the id is split into base-200 parts, written as four
 * zero-padded path segments, most significant first, then the large image name.
 */
package com.solvinia.oauth;

import com.dornelio.R;
import com.solvinia.android.util.AppContext;

import java.io.File;
import java.util.ArrayList;

public class AvatarPath {

	public static final String AVATAR_BASE_URL = AppContext.getContext().getString(
			R.string.boji_user_avatar_url);
	private static final String AVATAR_FILE_NAMES[] = { "face_small.jpg","face_middle.jpg", "face_big.jpg" };
    
    private static final int SEGMENT_SIZE = 200;

	public static String getAvatarUrl(Long userId) {
		ArrayList<Long> numberSet = new ArrayList<Long>();
		appendIdParts(numberSet, userId);
		StringBuffer urlSuffix = new StringBuffer();
		// For id 12345 the parts are [145, 61], giving the suffix 0/0/61/145/.
		for (int i = 3; i >= 0; i--) {
			if (numberSet.size() <= i)
				urlSuffix.append("0").append(File.separator);
			else
				urlSuffix.append(numberSet.get(i)).append(File.separator);
		}
		return AVATAR_BASE_URL + urlSuffix.toString() + AVATAR_FILE_NAMES[2];
	}

	public static void appendIdParts(ArrayList<Long> numberSet, Long userId) {
		// Ids above this cap add no parts, so the path becomes 0/0/0/0/; the cap is below 200^4,
		// so at most four parts arise.
		if (userId > 1568239201L)
			return; //check max user id
		Long tail = userId % SEGMENT_SIZE;
		if (userId < SEGMENT_SIZE) {
			numberSet.add(userId);
		} else {
			numberSet.add(tail);
			appendIdParts(numberSet, (userId - tail) / SEGMENT_SIZE);
		}
		return;
	}

}
