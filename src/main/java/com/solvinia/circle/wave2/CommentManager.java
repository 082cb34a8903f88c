/*
 * Keeps the local _wave_comment table in step with comment and like IDs fetched from the server.
 * findCommentById reads one row through the comment-with-user provider URI, and both sync methods
 * use it to decide which IDs still need their content fetched. Those IDs get placeholder rows
 * holding only the ID, and local rows of the same wave that the server list no longer holds are
 * deleted. saveComments later fills rows in from protobuf comments, and deleteComments removes
 * rows by ID.
 */
package com.solvinia.circle.wave2;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.circle.bean.db.DBWaveComment;
import com.solvinia.circle.bean.ui.WaveComment;
import com.solvinia.circle.wave2.WaveDbSchema.WaveCommentColumns;
import com.solvinia.circle.wave2.WaveDbSchema.WaveTables;
import com.solvinia.circle.db.batch.DeleteTask;
import com.solvinia.circle.db.batch.UpdateTask;
import com.solvinia.db.provider.ProviderUris;

import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

public class CommentManager extends BaseDao {

	/**
	 * Queries URI_COMMENT_USERINFO with a selection on the comment ID and returns the first mapped
	 * row, or null when the cursor is null or empty.
	 */
	public static WaveComment findCommentById(long commentId) {
		String selection = WaveCommentColumns.commentId + "=" + commentId;
		Cursor cursor = AppContext.getContentResolver().query(ProviderUris.URI_COMMENT_USERINFO, null, selection, null, null);
		WaveComment waveComment = null;
		if (null != cursor) {
			List<WaveComment> waveComments = WaveComment.listFromCursor(cursor);
			cursor.close();
			if (!ListUtils.isEmpty(waveComments)) {
				waveComment = waveComments.get(0);
			}
		} else {
			Logger.log("Casey", "cursor is null");
		}
		return waveComment;
	}

	/**
	 * Builds one UpdateTask item per comment, pairing a selection on its ID with every column
	 * DBWaveComment produces, and submits them as a single batch on _wave_comment. The uris are
	 * passed along unchanged, and a null or empty list submits nothing.
	 */
	public static void saveComments(List<Circle.PBWaveComment> comments, List<Uri> uris) {
		if (!ListUtils.isEmpty(comments)) {
			List<UpdateTask.UpdateItem> items = new ArrayList<UpdateTask.UpdateItem>();
			for (Circle.PBWaveComment comment : comments) {
				DBWaveComment dbWaveComment = new DBWaveComment(comment);
				items.add(new UpdateTask.UpdateItem(WaveCommentColumns.commentId + "=" + comment.getId(), null,
						dbWaveComment.toContentValues()));
			}
			UpdateTask.submit(WaveTables.waveCommentTable, items, uris);
		}
	}

	/**
	 * 检查ID是否在_wave_comment中存在且有内容，若不是，则插入ID
	 * 
	 * @param likeCommentIds
	 * @param waveId
	 * @return 需要获取内容的_comment_id列表
	 */
	public static List<Long> syncLikeComments(List<Long> likeCommentIds, long waveId) {
		// An ID is reported when no local row exists or when the row has no comment text. In both
		// cases a row holding only the ID is inserted. With IDs [5,7], where 5 has text and 7 is
		// unknown, only 7 is returned.
		List<Long> changedCommentIds = new ArrayList<Long>();
		for (Long commentId : likeCommentIds) {
			WaveComment comment = findCommentById(commentId);
			if (null != comment) {
				if (null == comment.getComment()) {
					changedCommentIds.add(commentId);
					ContentValues values = new ContentValues();
					values.put(WaveCommentColumns.commentId, commentId);
					insert(WaveTables.waveCommentTable, values, null);
				}
			} else {
				changedCommentIds.add(commentId);
				ContentValues values = new ContentValues();
				values.put(WaveCommentColumns.commentId, commentId);
				insert(WaveTables.waveCommentTable, values, null);
			}
		}
		// Runs after the inserts, so the placeholders just written are in the list and are kept.
		deleteStaleLikeComments(likeCommentIds, waveId);
		return changedCommentIds;
	}

	// 删除该wave下本地有、但列表中没有的点赞
	private static void deleteStaleLikeComments(List<Long> likeCommentIds, long waveId) {
		// Inner query: the IDs of local likes (comment type 1) that belong to this wave.
		String localLikeCommentTable = "(SELECT " + WaveCommentColumns.commentId + " FROM "
				+ WaveTables.waveCommentTable + " WHERE " + WaveCommentColumns.waveId + "=" + waveId + " AND "
				+ WaveCommentColumns.commentType + "=1)";
		String existedLikeIds = "";
		if (!ListUtils.isEmpty(likeCommentIds)) {
			for (long id : likeCommentIds) {
				existedLikeIds = TextUtils.isEmpty(existedLikeIds) ? String.valueOf(id) : existedLikeIds + ","
						+ String.valueOf(id);
			}
		} else {
			// Keeps the NOT IN list from being empty. With no likes from the server, every local
			// like of the wave whose ID is not -1 is selected for deletion.
			existedLikeIds = "-1";
		}
		// With server likes [5,7] and local likes 5 and 6 on this wave, the query yields 6, which
		// is then deleted.
		String sql = "SELECT " + WaveCommentColumns.commentId + " FROM " + localLikeCommentTable + " WHERE "
				+ WaveCommentColumns.commentId + " NOT IN (" + existedLikeIds + ")";
		Cursor cursor = AppContext.getContentResolver().query(ProviderUris.URI_RAW_SQL, null, sql, null, null);
		while (null != cursor && cursor.moveToNext()) {
			long commentId = cursor.getLong(cursor.getColumnIndex(WaveCommentColumns.commentId));
			List<Uri> uris = new ArrayList<Uri>();
			uris.add(ProviderUris.URI_COMMENT_USERINFO);
			// Deletes each stale row on its own and passes URI_COMMENT_USERINFO so that views
			// joined to the commenter are told of the change.
			delete(WaveTables.waveCommentTable, WaveCommentColumns.commentId + "=" + commentId, null, uris);
		}
		if (null != cursor) {
			cursor.close();
		}
	}

	/**
	 * 检查ID是否在_wave_comment中存在且有内容，若不是，则插入ID
	 * 
	 * @param textCommentIds
	 * @param waveId
	 * @return 需要获取内容的_comment_id列表
	 */
	public static List<Long> syncTextComments(List<Long> textCommentIds, long waveId) {
		List<Long> changedCommentIds = null;
		// A null list returns an empty result and skips the stale-row cleanup. An empty list still
		// loops zero times and calls the cleanup, which then does nothing.
		if (null == textCommentIds) {
			changedCommentIds = new ArrayList<Long>();
		} else {
			changedCommentIds = new ArrayList<Long>();
			for (Long commentId : textCommentIds) {
				WaveComment comment = findCommentById(commentId);
				if (null != comment) {
					if (null == comment.getComment()) {
						changedCommentIds.add(commentId);
						ContentValues values = new ContentValues();
						values.put(WaveCommentColumns.commentId, commentId);
						insert(WaveTables.waveCommentTable, values, null);
					}
				} else {
					changedCommentIds.add(commentId);
					ContentValues values = new ContentValues();
					values.put(WaveCommentColumns.commentId, commentId);
					insert(WaveTables.waveCommentTable, values, null);
				}
			}
			deleteStaleTextComments(textCommentIds, waveId);
		}
		return changedCommentIds;
	}

	// 删除ID区间内本地有、但列表中没有的评论
	private static void deleteStaleTextComments(List<Long> commentIds, long waveId) {
		if (!ListUtils.isEmpty(commentIds)) {
			// The first ID becomes the '<' limit and the last becomes the '>' limit, so rows are
			// only selected when the first ID is larger than the last.
			String lowerBound = String.valueOf(commentIds.get(0));
			String upperBound = String.valueOf(commentIds.get(commentIds.size() - 1));
			// Inner query: text comments (type 2) of this wave whose IDs lie strictly between the
			// last and first listed IDs. With [30,20,10], local IDs 25 and 15 qualify, while 40
			// and 5 stay untouched.
			String localLikeCommentTable = "(SELECT " + WaveCommentColumns.commentId + " FROM "
					+ WaveTables.waveCommentTable + " WHERE " + WaveCommentColumns.commentId + ">" + upperBound + " AND "
					+ WaveCommentColumns.commentId + "<" + lowerBound + " AND " + WaveCommentColumns.waveId + "="
					+ waveId + " AND " + WaveCommentColumns.commentType + "=2)";
			String existedLikeIds = "";
			for (long id : commentIds) {
				existedLikeIds = TextUtils.isEmpty(existedLikeIds) ? String.valueOf(id) : existedLikeIds + ","
						+ String.valueOf(id);
			}
			String sql = "SELECT " + WaveCommentColumns.commentId + " FROM " + localLikeCommentTable + " WHERE "
					+ WaveCommentColumns.commentId + " NOT IN (" + existedLikeIds + ")";
			Cursor cursor = AppContext.getContentResolver().query(ProviderUris.URI_RAW_SQL, null, sql, null, null);
			while (null != cursor && cursor.moveToNext()) {
				long commentId = cursor.getLong(cursor.getColumnIndex(WaveCommentColumns.commentId));
				// Unlike the like cleanup, no URIs are passed here.
				delete(WaveTables.waveCommentTable, WaveCommentColumns.commentId + "=" + commentId, null, null);
			}
			if (null != cursor) {
				cursor.close();
			}
		}
	}

	public static void deleteComments(List<Long> comments, List<Uri> uris) {
		List<DeleteTask.DeleteItem> items = new ArrayList<DeleteTask.DeleteItem>();
		for (long comment : comments) {
			// One DeleteTask item per ID. A null list throws on iteration, while an empty list
			// submits an empty batch.
			items.add(new DeleteTask.DeleteItem(WaveCommentColumns.commentId + "=" + comment, null));
		}
		DeleteTask.submit(WaveTables.waveCommentTable, items, uris);
	}
}
