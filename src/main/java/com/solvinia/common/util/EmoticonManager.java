package com.solvinia.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The registered emoticons: still ones by text (emoticonList) and by id (emoticonMap), and
 * animated ones (gifEmoticons). The first commit ships no emoticon set, so these start empty and
 * bracketed text stays plain text.
 */
public class EmoticonManager {
	public static final List<Emoticon> emoticonList = new ArrayList<Emoticon>();
	public static final Map<String, Emoticon> emoticonMap = new HashMap<String, Emoticon>();
	public static final List<Emoticon> gifEmoticons = new ArrayList<Emoticon>();
}
