/*
 * Maintains the local _wave table from server protobuf data: full waves, wave abstracts holding
 * counts and top comment IDs, and comment events that adjust those counts. findWaveById reads a
 * row through the wave provider URI, and most updates first read the row, rebuild or adjust its
 * abstract, and write the result back through BaseDao or the batch tasks. syncParkWaves merges a
 * page of abstracts, reports which waves need their full content, and then prunes local waves in
 * that page's ID range that the server no longer lists.
 */
package com.solvinia.circle.wave2;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.ListUtils;
import com.solvinia.circle.bean.db.DBWave;
import com.solvinia.circle.wave2.WaveDbSchema.WaveColumns;
import com.solvinia.circle.wave2.WaveDbSchema.WaveTables;
import com.solvinia.circle.db.batch.DeleteTask;
import com.solvinia.circle.db.batch.UpdateOnlyTask;
import com.solvinia.circle.db.batch.UpdateTask;
import com.solvinia.db.provider.ProviderUris;

import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

public class WaveManager extends BaseDao {

	public static DBWave findWaveById(long waveId) {

		Cursor cursor = AppContext.getContext().getContentResolver()
				.query(ProviderUris.URI_WAVE, null, WaveColumns.waveId + "=" + waveId, null, null);
		List<DBWave> waves = DBWave.listFromCursor(cursor);
		DBWave dbWave = null;
		if (null != waves && waves.size() > 0) {
			dbWave = waves.get(0);
		}
		cursor.close();
		return dbWave;
	}

	public static void saveWaves(List<Circle.PBWave> waves, List<Uri> uris) {
		List<UpdateTask.UpdateItem> items = new ArrayList<UpdateTask.UpdateItem>();
		for (Circle.PBWave wave : waves) {
			// Each row takes the current park ID from UserSession at save time.
			DBWave dbWave = new DBWave(wave, null, UserSession.getInstance().getCurrentParkId());
			items.add(new UpdateTask.UpdateItem(WaveColumns.waveId + "=" + wave.getId(), null, dbWave.toContentValues()));
		}
		UpdateTask.submit(WaveTables.waveTable, items, uris);
	}

	/**
	 * Writes the like count and the comment count with two separate updates. Each update passes
	 * uris, so observers can be told of the change twice.
	 */
	public static void updateWaveCounts(long waveId, int likeCoutnAfterDelete, int commentCountAfterDelete, List<Uri> uris) {
		DBWave wave = findWaveById(waveId);
		if (null != wave) {
			if (null != wave.getWaveAbstract()) {
				ContentValues values = new ContentValues();
				values.put(WaveColumns.likeCount, likeCoutnAfterDelete);
				update(WaveTables.waveTable, WaveColumns.waveId + "=" + wave.getWaveAbstract().getWaveId(), null, values, uris);
			}
			if (null != wave.getWaveAbstract()) {
				ContentValues values = new ContentValues();
				values.put(WaveColumns.commentCount, commentCountAfterDelete);
				update(WaveTables.waveTable, WaveColumns.waveId + "=" + wave.getWaveAbstract().getWaveId(), null, values, uris);
			}
		}
	}

	public static void applyCommentToWave(Circle.PBWaveComment comment, List<Uri> uris) {
		if (null != comment) {
			long waveId = comment.getWaveId();
			Circle.PBWaveComment.Type type = comment.getType();
			DBWave wave = findWaveById(waveId);
			if (null != wave) {
				if (type == Circle.PBWaveComment.Type.Type_Like) {
					if (null != wave.getWaveAbstract()) {
						// Adds one to the stored like count. When the liker is the current user,
						// the new comment ID is also saved as that user's like ID.
						int likeCountAfterUpdate = wave.getWaveAbstract().getLikeCommentCount() + 1;
						ContentValues values = new ContentValues();
						values.put(WaveColumns.likeCount, likeCountAfterUpdate);
						if (comment.getFromPassportId() == UserSession.getInstance().getUserId()) {
							values.put(WaveColumns.yourLikeId, comment.getId());
						}
						update(WaveTables.waveTable, WaveColumns.waveId + "=" + wave.getWaveAbstract().getWaveId(), null, values, uris);
					}
				} else if (type == Circle.PBWaveComment.Type.Type_Comment) {
					if (null != wave.getWaveAbstract()) {
						int commentCountAfterUpdate = wave.getWaveAbstract().getTextCommentCount() + 1;
						// The new comment ID goes first, followed by the stored top IDs. New
						// comment 90 with top IDs [80,70] gives "90,80,70", and the list is not
						// cut short here.
						String existCommentIds = String.valueOf(comment.getId());
						List<Long> topCommentList = wave.getWaveAbstract().getTopTextCommentIdsList();
						if (null != topCommentList) {
							for (Long topCommentId : topCommentList) {
								existCommentIds = existCommentIds + "," + topCommentId;
							}
						}
						ContentValues values = new ContentValues();
						values.put(WaveColumns.commentCount, commentCountAfterUpdate);
						values.put(WaveColumns.commentIds, existCommentIds);
						update(WaveTables.waveTable, WaveColumns.waveId + "=" + wave.getWaveAbstract().getWaveId(), null, values, uris);
					}
				}
			}
		}
	}

	public static List<Long> syncParkWaves(Circle.PBFetchParkWaveIdsResp fetchResp, Long topWaveId, Long bottomWaveId, List<Uri> uris) {
		List<Circle.PBWaveAbstract> waveAbstracts = fetchResp.getAbstractsList();
		List<Long> changedWaveIds = new ArrayList<Long>();
		List<UpdateOnlyTask.UpdateOnlyItem> changeWaveItems = new ArrayList<UpdateOnlyTask.UpdateOnlyItem>();
		if (null != waveAbstracts) {
			for (Circle.PBWaveAbstract waveAbstract : waveAbstracts) {
				// Built from the abstract only, with no full wave, and used both for the insert
				// and for the update of an existing row.
				DBWave dbWave = new DBWave(null, waveAbstract, UserSession.getInstance().getCurrentParkId());
				DBWave tempWave = findWaveById(waveAbstract.getWaveId());
				// A wave is reported when it is new, when only its abstract is stored, or when its
				// stored full wave is of type Type_RedPacket. Every wave that was already stored
				// also gets its abstract columns refreshed.
				if (null == tempWave) {
					changedWaveIds.add(waveAbstract.getWaveId());
					insert(WaveTables.waveTable, dbWave.toContentValues(), null);
				} else {
					if (null == tempWave.getWave()) {
						changedWaveIds.add(tempWave.getWaveAbstract().getWaveId());
					} else {
						if (tempWave.getWave().getType() == Circle.PBWave.Type.Type_RedPacket) {
							changedWaveIds.add(tempWave.getWaveAbstract().getWaveId());
						}
					}
					UpdateOnlyTask.UpdateOnlyItem itemTx = new UpdateOnlyTask.UpdateOnlyItem(WaveColumns.waveId + "=" + waveAbstract.getWaveId(), null, dbWave.toContentValues());
					changeWaveItems.add(itemTx);
				}
			}
		}
		if (!ListUtils.isEmpty(changeWaveItems)) {
			// UpdateOnlyTask is used here because the rows being changed are known to exist. New
			// rows were inserted one by one above.
			UpdateOnlyTask.submit(WaveTables.waveTable, changeWaveItems, uris);
		}
		// Runs after the inserts and updates, using the same abstract list to find the ID range to
		// prune.
		deleteMissingWaves(waveAbstracts, topWaveId, bottomWaveId, uris);
		return changedWaveIds;
	}

	public static void deleteNewerWavesByAuthor(String waveId, String authorId, int isSendedBySystem) {
		List<DeleteTask.DeleteItem> items = new ArrayList<DeleteTask.DeleteItem>();
		// Removes every wave with a larger ID from the same author and sender kind. The strings
		// are spliced into SQL as given, so they must be numeric text.
		String selection = WaveColumns.waveId + ">" + waveId + " AND " + WaveColumns.authorId + "=" + authorId + " AND " + WaveColumns.isSendedBySystem + "="
				+ isSendedBySystem;
		items.add(new DeleteTask.DeleteItem(selection, null));
		DeleteTask.submit(WaveTables.waveTable, items, null);
	}

	public static void deleteOlderWavesByAuthor(String waveId, String authorId, int isSendedBySystem) {
		List<DeleteTask.DeleteItem> items = new ArrayList<DeleteTask.DeleteItem>();
		String selection = WaveColumns.waveId + "<" + waveId + " AND " + WaveColumns.authorId + "=" + authorId + " AND " + WaveColumns.isSendedBySystem + "="
				+ isSendedBySystem;
		items.add(new DeleteTask.DeleteItem(selection, null));
		DeleteTask.submit(WaveTables.waveTable, items, null);
	}

	public static void deleteNewerWaves(String waveId) {
		List<DeleteTask.DeleteItem> items = new ArrayList<DeleteTask.DeleteItem>();
		items.add(new DeleteTask.DeleteItem(WaveColumns.waveId + ">" + waveId, null));
		DeleteTask.submit(WaveTables.waveTable, items, null);
	}

	public static void deleteOlderWaves(List<Circle.PBWaveAbstract> waveAbstracts) {
		if (!ListUtils.isEmpty(waveAbstracts)) {
			// Uses the last abstract's ID as the cutoff and deletes every local wave below it. For
			// an empty list it does nothing.
			String bottomId = String.valueOf(waveAbstracts.get(waveAbstracts.size() - 1).getWaveId());
			List<DeleteTask.DeleteItem> items = new ArrayList<DeleteTask.DeleteItem>();
			items.add(new DeleteTask.DeleteItem(WaveColumns.waveId + "<" + bottomId, null));
			DeleteTask.submit(WaveTables.waveTable, items, null);
		}
	}

	// 删除ID区间内本地有、但waveAbstract里面没有的wave
	private static void deleteMissingWaves(List<Circle.PBWaveAbstract> waveAbstracts, Long topWaveId, Long bottomWaveId, List<Uri> uris) {
		if (!ListUtils.isEmpty(waveAbstracts))

		{
			// The first abstract's ID is the upper limit and the last one's is the lower limit, so
			// the range is only non-empty when the list runs from the largest ID down.
			String upperBound = String.valueOf(waveAbstracts.get(0).getWaveId());
			String lowerBound = String.valueOf(waveAbstracts.get(waveAbstracts.size() - 1).getWaveId());
			if (null != bottomWaveId) {
				String subSql = "(SELECT " + WaveColumns.waveId + " FROM " + WaveTables.waveTable + " WHERE " + WaveColumns.waveId + ">" + lowerBound + " AND "
						+ WaveColumns.waveId + "<" + upperBound + " AND " + WaveColumns.authorId + "=" + topWaveId + " AND " + WaveColumns.isSendedBySystem + "="
						+ DBWave.SENDER_SYSTEM + ")";
			}
			// A non-null topWaveId is compared against the author column and limits the range to
			// SENDER_PASSPORT rows. Without it, every wave strictly inside the range is
			// considered. With abstracts [50,40,30], local waves 45 and 35 are checked, and any of
			// them not in (50,40,30) is deleted.
			String subSql = null != topWaveId
					? "(SELECT " + WaveColumns.waveId + " FROM " + WaveTables.waveTable + " WHERE " + WaveColumns.waveId + ">" + lowerBound + " AND "
							+ WaveColumns.waveId + "<" + upperBound + " AND " + WaveColumns.authorId + "=" + topWaveId + " AND "
							+ WaveColumns.isSendedBySystem + "=" + DBWave.SENDER_PASSPORT + ")"
					: "(SELECT " + WaveColumns.waveId + " FROM " + WaveTables.waveTable + " WHERE " + WaveColumns.waveId + ">" + lowerBound + " AND "
							+ WaveColumns.waveId + "<" + upperBound + ")";
			String array = "";
			for (Circle.PBWaveAbstract waveAbstract : waveAbstracts) {
				array = TextUtils.isEmpty(array) ? String.valueOf(waveAbstract.getWaveId()) : array + ","
						+ String.valueOf(waveAbstract.getWaveId());
			}
			String sql = "SELECT " + WaveColumns.waveId + " FROM " + subSql + " WHERE " + WaveColumns.waveId + " NOT IN " + "(" + array + ")";
			Cursor cursor = AppContext.getContentResolver().query(ProviderUris.URI_RAW_SQL, null, sql, null, null);
			List<DeleteTask.DeleteItem> deleteItems = new ArrayList<DeleteTask.DeleteItem>();

			while (null != cursor && cursor.moveToNext()) {
				long waveId = cursor.getLong(cursor.getColumnIndex(WaveColumns.waveId));
				deleteItems.add(new DeleteTask.DeleteItem(WaveColumns.waveId + "=" + String.valueOf(waveId), null));
			}
			if (null != cursor) {
				cursor.close();
			}
			// The deletions are submitted as one batch, which may be empty.
			DeleteTask.submit(WaveTables.waveTable, deleteItems, uris);
		}
	}

	public static void deleteWaves(List<Long> waves, List<Uri> uris) {
		List<DeleteTask.DeleteItem> items = new ArrayList<DeleteTask.DeleteItem>();
		for (long wave : waves) {
			items.add(new DeleteTask.DeleteItem(WaveColumns.waveId + "=" + wave, null));
		}
		DeleteTask.submit(WaveTables.waveTable, items, uris);
	}

	public static void removeLikeFromWave(Long waveId, List<Uri> uris) {
		DBWave wave = findWaveById(waveId);
		if (null != wave && null != wave.getWaveAbstract()) {
			Circle.PBWaveAbstract.Builder builder = Circle.PBWaveAbstract.newBuilder(wave.getWaveAbstract());
			// Clears the user's like ID and lowers the like count by one, with no floor, so a
			// count of 0 becomes -1.
			builder.setYouLikeCommentId(0L);
			builder.setLikeCommentCount(builder.getLikeCommentCount() - 1);
			DBWave dbWave = new DBWave(null, builder.build(), UserSession.getInstance().getCurrentParkId());
			update(WaveTables.waveTable, WaveColumns.waveId + "=" + wave.getWaveAbstract().getWaveId(), null, dbWave.toContentValues(), uris);
		}
	}

	public static void updateWaveComments(List<Long> unintersectedComments, long waveId, List<Long> topCommentIds, List<Uri> uris) {
		DBWave waveInfo = findWaveById(waveId);
		if (null != waveInfo && null != waveInfo.getWaveAbstract()) {
			Circle.PBWaveAbstract.Builder waveInfoBuilder = Circle.PBWaveAbstract.newBuilder(waveInfo.getWaveAbstract());
			if (!ListUtils.isEmpty(unintersectedComments)) {
				// Lowers the text comment count by the number of removed comments. For example, 10
				// with 3 removed gives 7.
				int textCommentCount = waveInfoBuilder.getTextCommentCount() - unintersectedComments.size();
				waveInfoBuilder.setTextCommentCount(textCommentCount);
			}
			// A null list keeps the stored top IDs. Any other list replaces them with at most its
			// first two entries, so [9,8,7] gives [9,8] and an empty list clears them.
			if (null != topCommentIds) {
				waveInfoBuilder.clearTopTextCommentIds();
				int i = 0;
				for (Long topCommentId : topCommentIds) {
					if (i == 2) {
						break;
					}
					waveInfoBuilder.addTopTextCommentIds(topCommentId);
					i++;
				}
			}
			DBWave dbWave = new DBWave(null, waveInfoBuilder.build(), UserSession.getInstance().getCurrentParkId());
			update(WaveTables.waveTable, WaveColumns.waveId + "=" + waveInfo.getWaveAbstract().getWaveId(), null, dbWave.toContentValues(), uris);
		}
	}
}
