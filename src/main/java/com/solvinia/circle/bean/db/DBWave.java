/*
 * Wraps a wave protobuf and its counters summary so they can be stored in a local SQLite table.
 * listFromCursor rebuilds objects from query rows: it decodes the serialized wave blob and
 * rebuilds the summary through abstractFromCursor. toContentValues goes the other way and flattens
 * both messages into columns for writing. The top comment ids are stored as one comma-joined
 * string, so both directions must keep that format. getWaveType classifies the body once and
 * caches the result until setWave replaces the wave.
 */
package com.solvinia.circle.bean.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.android.account.UserSession;

import solvinia.protobuf.circle.Circle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库的时光池信息
 */
public class DBWave implements Serializable {
	private static final long serialVersionUID = 9023356852587999140L;

	/**
	 * Values returned by getWaveType; -1 is returned instead when there is no wave.
	 */
	public static int TYPE_UNKNOWN = 0;
	public static int TYPE_TEXT_OR_PICTURE = 1;
	public static int TYPE_LINK = 2;
	/**
	 * Values stored in the _is_sended_by_system column by toContentValues.
	 */
	public static int SENDER_PASSPORT = 0;
	public static int SENDER_SYSTEM = 1;

	private Circle.PBWave wave;
	private Circle.PBWaveAbstract waveAbstract;
	private long parkId;
	/**
	 * -1 marks the type as not yet computed; getWaveType fills it and setWave clears it.
	 */
	private int waveType = -1;

	public DBWave(Circle.PBWave wave, Circle.PBWaveAbstract waveAbstract, long parkId) {
		this.wave = wave;
		this.waveAbstract = waveAbstract;
	}

	public Circle.PBWave getWave() {
		return wave;
	}

	/**
	 * Reads every row after the cursor's current position, so a freshly queried cursor yields all
	 * rows. A row whose blob fails to parse is logged and left out of the list. A null blob still
	 * yields an entry, with a null wave.
	 */
	public static List<DBWave> listFromCursor(Cursor cursor) {
		List<DBWave> list = new ArrayList<DBWave>();
		while (cursor.moveToNext()) {
			byte[] data = cursor.getBlob(cursor.getColumnIndex("_wave"));
			long parkId = cursor.getLong(cursor.getColumnIndex("_park_id"));
			Circle.PBWave wave = null;
			try {
				if (data != null) {
					wave = Circle.PBWave.parseFrom(data);
				}
				Circle.PBWaveAbstract waveAbstract = abstractFromCursor(cursor);
				list.add(new DBWave(wave, waveAbstract, parkId));
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public static Circle.PBWaveAbstract abstractFromCursor(Cursor cursor) {
		Circle.PBWaveAbstract.Builder waveAbstractBuilder = Circle.PBWaveAbstract.newBuilder();
		waveAbstractBuilder.setLikeCommentCount(cursor.getInt(cursor.getColumnIndex("_like_count")));
		waveAbstractBuilder.setTextCommentCount(cursor.getInt(cursor.getColumnIndex("_comment_count")));
		waveAbstractBuilder.setWaveId(cursor.getInt(cursor.getColumnIndex("_wave_id")));
		waveAbstractBuilder.setYouLikeCommentId(cursor.getLong(cursor.getColumnIndex("_your_like_id")));
		// Ids are joined by commas as toContentValues writes them, e.g. "12,40,7" becomes [12, 40,
		// 7]. Each piece must parse as a long, and a null or empty column gives an empty list.
		String commentIds = cursor.getString(cursor.getColumnIndex("_comment_ids"));
		List<Long> commentIdList = new ArrayList<Long>();
		if (!TextUtils.isEmpty(commentIds)) {
			String[] ids = commentIds.split(",");
			for (String id : ids) {
				commentIdList.add(Long.valueOf(id));
			}
		}
		waveAbstractBuilder.addAllTopTextCommentIds(commentIdList);
		return waveAbstractBuilder.build();
	}

	public int getWaveType() {
		// Without a wave this returns -1 and caches nothing, so a wave set later can still be
		// classified.
		if (getWave() == null || getWave().getBody() == null) {
			return -1;
		}
		if (waveType == -1) {
			int resultType = TYPE_UNKNOWN;
			boolean textExists = false;
			boolean pictureExists = false;
			boolean voiceExists = false;
			boolean linkExists = false;
			boolean videoExists = false;
			Circle.PBWaveBody body = getWave().getBody();
			for (Circle.PBWaveBody.Item item : body.getItemsList()) {
				// Each flag stays true once any item sets it, so the flags describe the whole body
				// rather than one item.
				textExists = textExists ? textExists : item.hasText();
				pictureExists = pictureExists ? pictureExists : item.hasPictureUrl();
				voiceExists = voiceExists ? voiceExists : item.hasVoice();
				linkExists = linkExists ? linkExists : item.hasLink();
				videoExists = videoExists ? videoExists : item.hasVideo();
			}

			// Example: text plus picture items give TYPE_TEXT_OR_PICTURE, and a link with text
			// gives TYPE_LINK. Any voice or video item leaves TYPE_UNKNOWN, as does an empty item
			// list.
			if (!voiceExists && !linkExists && !videoExists) {
				if (pictureExists || textExists) {
					resultType = TYPE_TEXT_OR_PICTURE;
				}
			}

			if (!voiceExists && linkExists && !videoExists) {
				resultType = TYPE_LINK;
			}
			waveType = resultType;
		}
		return waveType;
	}

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		if (wave != null) {
			values.put("_wave_id", wave.getId());
			values.put("_created_at", wave.getCreatedAt());
			values.put("_deleted_at", wave.getDeletedAt());
			values.put("_updated_at", wave.getUpdatedAt());
			values.put("_wave", wave.toByteArray());
			// A system sender with a positive id takes precedence; otherwise the passport id is
			// stored as the author.
			if (wave.getSystemSender() != null && wave.getSystemSender().getId() > 0) {
				values.put("_is_sended_by_system", SENDER_SYSTEM);
				values.put("_author_id", wave.getSystemSender().getId());
			} else {
				values.put("_is_sended_by_system", SENDER_PASSPORT);
				values.put("_author_id", wave.getSenderPassportId());
			}
		}
		if (waveAbstract != null) {
			// When both messages are present this overwrites the wave's own id in _wave_id, so the
			// summary's id is the one stored.
			values.put("_wave_id", waveAbstract.getWaveId());
			values.put("_comment_count", waveAbstract.getTextCommentCount());
			values.put("_like_count", waveAbstract.getLikeCommentCount());
			values.put("_your_like_id", waveAbstract.getYouLikeCommentId());
			if (waveAbstract.getTopTextCommentIdsList() != null) {
				String commentIds = "";
				for (long id : waveAbstract.getTopTextCommentIdsList()) {
					// Builds the comma-joined form that abstractFromCursor parses back; an empty
					// list stores an empty string.
					commentIds = TextUtils.isEmpty(commentIds) ? String.valueOf(id) : commentIds + "," + id;
				}
				values.put("_comment_ids", commentIds);
			}

		}
		// The park id comes from the current session, not from this object, and is written even
		// when both messages are null.
		values.put("_park_id", UserSession.getInstance().getCurrentParkId());
		return values;
	}

	public Circle.PBWaveAbstract getWaveAbstract() {
		return waveAbstract;
	}

	public void setWaveAbstract(Circle.PBWaveAbstract waveAbstract) {
		this.waveAbstract = waveAbstract;
	}

	public void setWave(Circle.PBWave wave) {
		this.wave = wave;
		// Clears the cached type so the next getWaveType call classifies the new body.
		this.waveType = -1;
	}
}
