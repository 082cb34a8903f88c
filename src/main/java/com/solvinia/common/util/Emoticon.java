package com.solvinia.common.util;

/**
 * One emoticon: its id in wave bodies, the bracketed text that stands for it (e.g. "[smile]")
 * and its drawable. Two emoticons are equal when their texts are, so a probe made from a matched
 * text finds the registered one in a list.
 */
public class Emoticon {
	private final String id;
	private final String text;
	private final int resId;

	public Emoticon(String id, String text, int resId) {
		this.id = id;
		this.text = text;
		this.resId = resId;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public int getResId() {
		return resId;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Emoticon && text != null && text.equals(((Emoticon) o).text);
	}

	@Override
	public int hashCode() {
		return text == null ? 0 : text.hashCode();
	}
}
