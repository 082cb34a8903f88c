/*
 * Holds one wave comment protobuf and flattens it into table columns. It keeps the filterable
 * fields in their own columns and the full serialized message in _comment. With a null comment,
 * toContentValues returns empty values.
 */
package com.solvinia.circle.bean.db;

import android.content.ContentValues;

import solvinia.protobuf.circle.Circle;

public class DBWaveComment {
	private Circle.PBWaveComment comment;

	public DBWaveComment(Circle.PBWaveComment comment) {
		this.comment = comment;
	}

	public Circle.PBWaveComment getComment() {
		return comment;
	}

	public void setComment(Circle.PBWaveComment comment) {
		this.comment = comment;
	}

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		if (comment != null) {
			Circle.PBWaveComment.Type type = comment.getType();
			values.put("_comment_id", comment.getId());
			// The enum is stored by its protobuf number, so reading it back needs the enum's
			// number-to-value lookup.
			values.put("_comment_type", type.getNumber());
			values.put("_created_at", comment.getCreatedAt());
			values.put("_deleted_at", comment.getDeletedAt());
			values.put("_from_passport_id", comment.getFromPassportId());
			values.put("_to_passport_id", comment.getToPassportId());
			values.put("_updated_at", comment.getUpdatedAt());
			values.put("_wave_id", comment.getWaveId());
			values.put("_comment", comment.toByteArray());
		}
		return values;
	}
}
