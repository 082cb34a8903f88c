/*
 * Defines table names, column names, joined views and CREATE TABLE statements for the wave, wave
 * comment and notification tables. The DAO classes build their selections from these constants,
 * and the create methods must run on a database before any of those queries. Joins use
 * square-bracket column quoting, which SQLite accepts.
 */
package com.solvinia.circle.wave2;

import android.database.sqlite.SQLiteDatabase;

import com.solvinia.db.helper.DbHelper;

public class WaveDbSchema {
	public interface WaveTables {
		String waveTable = "_wave";
		String waveCommentTable = "_wave_comment";
		String notificationTable = "_notification";
		/**
		 * Left join keeps waves whose author has no _user_info row, with the user columns left
		 * null.
		 */
		String waveWithAuthorView = "(select * from _wave left join _user_info _u_w_r on _wave.[_author_id] = _u_w_r._id)";
		String waveCommentWithUserView = "(select * from _wave_comment left join _user_info _u_w_r on _wave_comment.[_from_passport_id] = _u_w_r._id)";
		/**
		 * Joins each notification to the comment sharing its ID, together with the commenter's
		 * user row. It then joins the result to the wave named by that comment's wave ID, so
		 * notification ID and comment ID are the same value.
		 */
		String notificationDetailView = "(select * from (select * from _notification left join (select * from _wave_comment left join _user_info _u_w_r on _wave_comment.[_from_passport_id] = _u_w_r._id) _cminfo on _notification.[_notification_id] = _cminfo.[_comment_id]) _notify left join _wave on _notify.[_wave_id] = _wave.[_wave_id])";
	}

	public interface NotificationColumns {
		String notificationId = "_notification_id";
		String isReaded = "_is_readed";
	}

	public interface WaveCommentColumns {
		String commentId = "_comment_id";
		String waveId = "_wave_id";
		String fromPassportId = "_from_passport_id";
		String toPassportId = "_to_passport_id";
		String createdAt = "_created_at";
		String updatedAt = "_updated_at";
		String deletedAt = "_deleted_at";
		String commentType = "_comment_type";
		String comment = "_comment";
	}

	public interface WaveColumns {
		String waveId = "_wave_id";
		String authorId = "_author_id";
		String createdAt = "_created_at";
		String updatedAt = "_updated_at";
		String deletedAt = "_deleted_at";
		String waveType = "_wave_type";
		/**
		 * Stored as TEXT holding comma-separated IDs, for example "90,80,70" as written by
		 * WaveManager.applyCommentToWave.
		 */
		String commentIds = "_comment_ids";
		String likeCount = "_like_count";
		String yourLikeId = "_your_like_id";
		String commentCount = "_comment_count";
		String isSendedBySystem = "_is_sended_by_system";
		String wave = "_wave";
		String parkId = "_park_id";
	}

	public static void createWaveTable(SQLiteDatabase db) {
		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append("CREATE TABLE " + WaveTables.waveTable + "(");
		// LONG is not a SQLite type name. By SQLite's affinity rules it gets NUMERIC affinity,
		// which still stores whole-number values as integers.
		stringBuilder.append(WaveColumns.waveId + " LONG" + " PRIMARY KEY,");
		stringBuilder.append(WaveColumns.isSendedBySystem + " INTEGER" + ",");
		stringBuilder.append(WaveColumns.authorId + " LONG" + ",");
		stringBuilder.append(WaveColumns.createdAt + " LONG" + ",");
		stringBuilder.append(WaveColumns.updatedAt + " LONG" + ",");
		stringBuilder.append(WaveColumns.deletedAt + " LONG" + ",");
		stringBuilder.append(WaveColumns.waveType + " INTEGER" + ",");
		stringBuilder.append(WaveColumns.commentIds + " TEXT" + ",");
		stringBuilder.append(WaveColumns.likeCount + " INTEGER" + ",");
		stringBuilder.append(WaveColumns.yourLikeId + " LONG" + ",");
		stringBuilder.append(WaveColumns.commentCount + " INTEGER" + ",");

		// The only column other than the ID columns that is not numeric, apart from _comment_ids.
		stringBuilder.append(WaveColumns.wave + " TEXT" + ",");
		stringBuilder.append(WaveColumns.parkId + " LONG");
		stringBuilder.append(")");
		db.execSQL(stringBuilder.toString());
	}

	public static void createWaveCommentTable(SQLiteDatabase db) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("CREATE TABLE " + WaveTables.waveCommentTable + "(");
		// The comment ID is the key, so a second row for the same ID cannot be stored.
		stringBuilder.append(WaveCommentColumns.commentId + " LONG" + " PRIMARY KEY,");
		stringBuilder.append(WaveCommentColumns.waveId + " LONG" + ",");
		stringBuilder.append(WaveCommentColumns.fromPassportId + " LONG" + ",");
		stringBuilder.append(WaveCommentColumns.toPassportId + " LONG" + ",");
		stringBuilder.append(WaveCommentColumns.createdAt + " LONG" + ",");
		stringBuilder.append(WaveCommentColumns.updatedAt + " LONG" + ",");
		stringBuilder.append(WaveCommentColumns.deletedAt + " LONG" + ",");
		stringBuilder.append(WaveCommentColumns.commentType + " INTEGER" + ",");
		// Left null in placeholder rows, which is how CommentManager tells that a comment's
		// content is missing.
		stringBuilder.append(WaveCommentColumns.comment + " TEXT");
		stringBuilder.append(")");
		db.execSQL(stringBuilder.toString());
	}

	public static void createNotificationTable(SQLiteDatabase db) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("CREATE TABLE " + WaveTables.notificationTable + "(");
		stringBuilder.append(NotificationColumns.notificationId + " LONG" + " PRIMARY KEY,");
		// BOOLEAN also gets NUMERIC affinity in SQLite, and ContentValues stores Java booleans as
		// 1 or 0.
		stringBuilder.append(NotificationColumns.isReaded + " BOOLEAN");
		stringBuilder.append(")");
		db.execSQL(stringBuilder.toString());
	}

	/**
	 * Empties all three tables in one pass without dropping them and sends no change notification.
	 * Any exception is only printed, so a failure part way can leave earlier tables cleared and
	 * later ones intact.
	 */
	public static void clearWaves() {
		try {
			SQLiteDatabase db = DbHelper.getInstance().getWritableDatabase();
			String[] tables = new String[] { WaveTables.waveTable, WaveTables.waveCommentTable, WaveTables.notificationTable };
			for (String table : tables) {
				db.execSQL("DELETE FROM " + table);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
