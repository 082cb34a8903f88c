/*
 * Pairs a stored protobuf comment with its author and the styled text shown for it. Instances come
 * from database cursor rows through fromCursor and listFromCursor, which decode the "_comment"
 * blob and read the author from the same row. The display text is built lazily by WaveBodyHelper
 * and then cached.
 */
package com.solvinia.circle.bean.ui;

import android.database.Cursor;
import android.text.SpannableStringBuilder;

import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.circle.bean.db.UserInfoWithAllName;
import com.solvinia.circle.text.WaveBodyHelper;

import solvinia.protobuf.circle.Circle;
import solvinia.protobuf.circle.Circle.PBWaveComment;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论对象
 */
public class WaveComment {
	
	private Circle.PBWaveComment comment; //cs的 comment对象. protobuf
	private UserInfoWithAllName user; //发评论人
	private SpannableStringBuilder text; //显示到页面上的文字.
	
	public PBWaveComment getComment() {
		return comment;
	}
	
	public void setComment(Circle.PBWaveComment comment) {
		this.comment = comment;
	}
	
	/**
	 * 从cursor构造waveComment
	 * @param cursor
	 * @return
	 */
	public static WaveComment fromCursor(Cursor cursor) {
		WaveComment waveComment = new WaveComment();
		PBWaveComment pbWaveCommment = null;
		// A null blob, or one that fails to parse, leaves comment null while user is still filled
		// in, so callers must check getComment().
		int colIndex = cursor.getColumnIndex("_comment");
		byte[] bytes = cursor.getBlob(colIndex);
		if (bytes != null) {
			try {
				pbWaveCommment = PBWaveComment.parseFrom(bytes);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		}
		waveComment.setComment(pbWaveCommment);
		
		waveComment.user = UserInfoWithAllName.fromCursor(cursor);
		return waveComment;
	}
	
	/**
	 * 从cursor构造waveComment对象列表.
	 * @param cursor
	 * @return
	 */
	public static List<WaveComment> listFromCursor(Cursor cursor) {
		List<WaveComment> comments = new ArrayList<WaveComment>();
		if (cursor != null) {
			// Rewinding to -1 makes the loop start at the first row, whatever position the cursor
			// was left at.
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				WaveComment waveComment = WaveComment.fromCursor(cursor);
				comments.add(waveComment);
			}
		}
		return comments;
	}

	public SpannableStringBuilder getText() {
		// The text is built on the first call and kept; later changes to comment or user do not
		// refresh it.
		if (this.text == null) {
			this.text = WaveBodyHelper.buildCommentSpannable(this);
		}
		return this.text;
	}

	public UserInfoWithAllName getUser() {
		return user;
	}

	public void setUser(UserInfoWithAllName user) {
		this.user = user;
	}
	
	
	
}
