/*
 * Plain mutable holder for one list entry: a protobuf wave, a WaveComment, a numeric id and a
 * liked flag, each set independently through setters with no checks between them.
 */
package com.solvinia.circle.bean.ui;

import solvinia.protobuf.circle.Circle.PBWave;

public class WaveItem {
	
	private PBWave wave;//wave[protobuf]
	private WaveComment comment;
	private long id;
	private boolean liked;

	public PBWave getWave() {
		return wave;
	}

	public void setWave(PBWave wave) {
		this.wave = wave;
	}

	public WaveComment getComment() {
		return comment;
	}

	public void setComment(WaveComment comment) {
		this.comment = comment;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}


	
	
	
}
