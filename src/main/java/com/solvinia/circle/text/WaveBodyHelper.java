/*
 * Converts wave post text between plain strings, protobuf body items and styled Android text.
 * toWaveItems splits typed text into text items and expression items, using EmoticonManager's
 * list. buildSpannable goes the other way: it turns expression ids back into bracket text through
 * emoticonMap, then lays image spans over the bracket tokens whose emoticon has a positive
 * drawable id. buildCommentSpannable composes a comment line from the sender and recipient names,
 * read from the local user database, followed by the rendered body. Both directions read
 * EmoticonManager's static collections, so those must be filled before use.
 */
package com.solvinia.circle.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.dornelio.R;
import com.solvinia.android.util.AppContext;
import com.solvinia.circle.bean.db.UserInfoWithAllName;
import com.solvinia.circle.bean.ui.WaveComment;
import com.solvinia.common.util.Emoticon;
import com.solvinia.common.util.EmoticonManager;
import com.solvinia.db.UserInfoDao;
import com.solvinia.login.UserInfoApi;

import solvinia.protobuf.circle.Circle.PBWaveBody.Item;
import solvinia.protobuf.circle.Circle.PBWaveBody.Item.Link;
import solvinia.protobuf.circle.Circle.PBWaveComment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WaveBodyHelper {

	/**
	 * Matches a bracketed token with at least one character inside and no '[', ']', '|' or '^',
	 * because all four sit in the negated class. For "[smile]" the whole token, brackets included,
	 * is the match.
	 */
	private static Pattern emoticonPattern = Pattern.compile("\\[([^\\[|^\\]]+)\\]");

	/**
	 * Splits text into text and expression items, so "a[x]b" gives text "a", an expression, then
	 * "b" when "[x]" is a known emoticon; other bracketed text stays text.
	 */
	public static List<Item> toWaveItems(String text) {
		List<Item> list = new ArrayList<Item>();
		Matcher matcher = emoticonPattern.matcher(text);
		int index = 0;
		while (matcher.find()) {
			// The probe holds only the matched text, brackets included, and indexOf finds the list
			// entry that Emoticon's equals treats as equal to it.
			Emoticon emoticon = new Emoticon(null, matcher.group(), -1);
			int i = EmoticonManager.emoticonList.indexOf(emoticon);
			if (i == -1) {
				continue; // not an emoticon: stays in the text around it
			}
			emoticon = EmoticonManager.emoticonList.get(i);

			// Text between the end of the previous emoticon and this match becomes its own item.
			// This step is skipped when the two touch, as in "[x][y]".
			if (index < matcher.start()) {
				Item.Builder builder = Item.newBuilder();
				builder.setText(text.substring(index, matcher.start()));
				builder.setType(Item.Type.Type_Text);
				list.add(builder.build());
			}

			Item.Builder builder = Item.newBuilder();
			builder.setType(Item.Type.Type_Expression);
			builder.setExpressionId(Integer.valueOf(emoticon.getId()));
			list.add(builder.build());

			// index moves only past recognised emoticons, so unknown bracket text such as "[foo]"
			// stays inside the next text item.
			index = matcher.end();
		}

		if (index < text.length()) {
			Item.Builder builder = Item.newBuilder();
			builder.setText(text.substring(index, text.length()));
			list.add(builder.build());
		}

		return list;
	}

	public static SpannableStringBuilder buildSpannable(List<Item> items) {
		// 固定的表情
		SpannableStringBuilder builder = new SpannableStringBuilder();
		for (Item item : items) {
			// 1: 文本, 3: 表情
			switch (item.getType().getNumber()) {
			case 1:
				// A text item without text adds nothing, and item types other than 1 and 3 are
				// skipped entirely.
				if (item.hasText()) {
					builder.append(item.getText());
				}
				break;
			case 3:
				String expressionId = String.valueOf(item.getExpressionId());
				Emoticon emoticon = EmoticonManager.emoticonMap.get(expressionId);
				// An id missing from emoticonMap is dropped without error, so that expression
				// vanishes from the rendered text.
				if (emoticon != null) {
					builder.append(emoticon.getText());
				}
				break;
			}
		}
		String string = builder.toString();
		// This second pass scans the whole combined string, so bracket tokens typed inside text
		// items can also become images, not only those produced from expression items.
		Matcher matcher = emoticonPattern.matcher(string);
		while (matcher.find()) {
			Emoticon emoticon = new Emoticon(null, matcher.group(), -1);
			int i = EmoticonManager.emoticonList.indexOf(emoticon);
			if (i != -1) {
				emoticon = EmoticonManager.emoticonList.get(i);
			}
			Context context = AppContext.getContext();
			// Only an emoticon with a positive resource id gets an image; otherwise the bracket
			// text stays visible.
			if (emoticon.getResId() > 0) {
				Drawable drawable = context.getResources().getDrawable(emoticon.getResId());
				if (drawable != null) {
					int size = context.getResources().getDimensionPixelSize(R.dimen.in_text_emoticons_small);
					drawable.setBounds(0, 0, size, size);
					ImageSpan imageSpan = new ImageSpan(drawable);
					// The span covers exactly the bracket token and draws a square image over it,
					// sized by in_text_emoticons_small.
					builder.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}

		return builder;
	}

	public static Link findLink(List<Item> items) {
		// Returns the first item of type 6 that carries a link, or null when none does; any later
		// links are ignored.
		for (Item item : items) {
			// 6: 链接
			if (item.getType().getNumber() == 6 && item.hasLink()) {
				return item.getLink();
			}
		}
		return null;
	}

	public static String findLinkText(List<Item> items) {
		// Matches items the same way as findLink but returns that item's text instead, or null
		// when no item matches.
		for (Item item : items) {
			if (item.getType().getNumber() == 6 && item.hasLink()) {
				return item.getText();
			}
		}
		return null;
	}

	public static SpannableStringBuilder buildCommentSpannable(WaveComment comment) {
		PBWaveComment waveComment = comment.getComment();
		SpannableStringBuilder builder = new SpannableStringBuilder();

		// A passport id of zero or less means there is no sender, and nothing is added. When the
		// name is not in the local database, a fetch is started and this call renders without the
		// name, so the line must be built again later to show it.
		if (waveComment.getFromPassportId() > 0) {
			UserInfoWithAllName uinfo = UserInfoDao.getUserInfoWithAllName(waveComment.getFromPassportId());
			if (uinfo != null) {
				SpannableString string = new SpannableString(uinfo.getDisplayName());
				string.setSpan(new ClickableNameSpan(), 0, uinfo.getDisplayName().length(), 0);
				builder.append(string);
			} else {
				UserInfoApi.fetchUserInfo(waveComment.getFromPassportId());
			}
		}

		// The " @ " separator and the recipient name are added only when the recipient's info is
		// already stored.
		if (waveComment.getToPassportId() > 0) {
			UserInfoWithAllName uinfo = UserInfoDao.getUserInfoWithAllName(waveComment.getToPassportId());
			if (uinfo != null) {
				SpannableString string = new SpannableString(uinfo.getDisplayName());
				string.setSpan(new ClickableNameSpan(), 0, uinfo.getDisplayName().length(), 0);
				builder.append(" @ ");
				builder.append(string);
			} else {
				UserInfoApi.fetchUserInfo(waveComment.getToPassportId());
			}
		}

		SpannableStringBuilder contentBuilder = buildSpannable(waveComment.getBody().getItemsList());
		// ": " is appended whether or not any name was added, so a comment with both names missing
		// starts with the separator.
		builder.append(": ");
		builder.append(contentBuilder);

		return builder;
	}

	/**
	 * Draws names in a fixed color without underline. onClick is empty, so tapping a name does
	 * nothing here.
	 */
	public static class ClickableNameSpan extends ClickableSpan {
		public ClickableNameSpan() {
			super();
		}

		@Override
		public void onClick(View widget) {
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// super applies the default link color and underline first, and the two calls after it
			// override both.
			super.updateDrawState(ds);
			ds.setColor(Color.parseColor("#586c93"));
			ds.setUnderlineText(false);
		}
	}
}
