/*
 * Display model for one wave, wrapping a DBWave (the protobuf wave plus its abstract) and the
 * sender's user info. Rows come from a cursor through fromCursor, which decodes the "_wave" blob
 * and the abstract; the red-packet constructor instead wraps a packet in an otherwise empty wave.
 * Type, picture count, picture and thumbnail URLs and pinned comments are derived lazily on first
 * request and cached in fields, with -1 or null meaning not yet computed.
 */
package com.solvinia.circle.bean.ui;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.android.account.UserSession;
import com.solvinia.circle.api.WaveClient;
import com.solvinia.circle.bean.db.DBWave;
import com.solvinia.circle.bean.db.UserInfoWithAllName;
import com.solvinia.circle.wave2.CommentManager;

import solvinia.protobuf.circle.Circle.PBRedPacket;
import solvinia.protobuf.circle.Circle.PBWave;
import solvinia.protobuf.circle.Circle.PBWaveAbstract;
import solvinia.protobuf.circle.Circle.PBWaveBody;
import solvinia.protobuf.circle.Circle.PBWaveBody.Item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库中解析出来并在页面上显示的对象.
 */
public class WaveInfo implements Serializable {

	private static final long serialVersionUID = 7448658643334062616L;
	private DBWave dbWave; //db wave 对象. 包含了wave和wave abstract
	private UserInfoWithAllName userInfo;//发布人
	/**
	 * Transient, so after deserialization it is null and getComments rebuilds it.
	 */
	private transient List<WaveComment> comments;//置顶文字评论
	
	private int waveType = -1; //波子类型
	private int itemCount = -1; //有几张图片.
	private ArrayList<String> pictureUrls = null;
	private ArrayList<String> thumbnailUrls = null;//小图url
	
	
	public WaveInfo() {
	}
	
	/**
	 * 构造红包
	 * @param packet
	 */
	public WaveInfo(PBRedPacket packet) {
		PBWave.Builder b = PBWave.newBuilder();
		b.setRedPacket(packet);
		PBWave wave = b.build();
		// No abstract is given, and the park is the session's current one.
		this.setDbWave(new DBWave(wave, null, UserSession.getInstance().getCurrentParkId()));
	}
	
	/**
	 * 获得波子的类型
	 * @return
	 */
	public int getWaveType() {
		// -1 doubles as the not-yet-computed marker, so while dbWave or its wave is null nothing
		// is cached and each call tries again.
		if (this.waveType == -1) {
			if (dbWave != null && dbWave.getWave() != null) {
				waveType = dbWave.getWave().getType().getNumber();
			}
		}
		return this.waveType;
	}

	
	
	/**
	 * 从cursor构造wave列表
	 * @param cursor
	 * @return
	 */
	public static List<WaveInfo> fromCursor(Cursor cursor) {
		List<WaveInfo> infos = new ArrayList<WaveInfo>();
		if (cursor != null) {
			WaveInfo info = null;
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				info = new WaveInfo();
				try {
					info.userInfo = UserInfoWithAllName.fromCursor(cursor);
					PBWave wave = null;
					int colIndex = cursor.getColumnIndex("_wave");
					byte[] bytes = cursor.getBlob(colIndex);
					// A null blob leaves wave null and the row is dropped below; a blob that fails
					// to parse skips the row through the catch.
					if (bytes != null) {
						wave = PBWave.parseFrom(bytes);
					}
					PBWaveAbstract waveAbstract = DBWave.abstractFromCursor(cursor);
					
					//开始构造dbwave对象.
					DBWave dbWave = new DBWave(wave, waveAbstract, UserSession.getInstance().getCurrentParkId());
					info.setDbWave(dbWave);
					
					if (info.getDbWave().getWave() != null) {
						infos.add(info);
					}
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
				}
			}
		}
		return infos;
	}
	
	
	/**
	 * 计算图片个数
	 * @param dbWave
	 * @return
	 */
	public static int countPictures(DBWave dbWave) {
		// -1 means there is no wave to count. Otherwise each item with a non-empty pictureUrl
		// counts, so a body of one text item and two pictures gives 2.
		int count = -1;
		if (dbWave != null && dbWave.getWave() != null) {
			PBWaveBody body = dbWave.getWave().getBody();
			if (body != null) {
				count = 0;
				for (Item item : body.getItemsList()) {
					if (!TextUtils.isEmpty(item.getPictureUrl())) {
						count++;
					}
				}
			}
		}
		return count;
	}
	
	
	/**
	 * 根据dbWave获取图片url列表.
	 * @param dbWave
	 * @param thumbnail 是否取小图url
	 * @return
	 */
	public static ArrayList<String> buildPictureUrls(DBWave dbWave, boolean thumbnail) {
		// Returns null when there is no wave; a wave without pictures gives an empty list.
		ArrayList<String> list = null;
		if (dbWave != null && dbWave.getWave() != null) {
			ArrayList<String> urls =new ArrayList<String>();
			PBWaveBody body = dbWave.getWave().getBody();
			if (body != null) {
				for (Item item : body.getItemsList()) {
					if (!TextUtils.isEmpty(item.getPictureUrl())) {
						
						String url = null;
						if (thumbnail) {
							// Thumbnails use the same stored name with "_thumbnail" appended, so a
							// pictureUrl of "abc" gives downloadUrl + "abc_thumbnail".
							url =  WaveClient.downloadUrl + item.getPictureUrl() + "_thumbnail";
						} else {
							url =  WaveClient.downloadUrl + item.getPictureUrl();
							
						}
						urls.add(url);
					}
				}
				list = urls;
			}
		}
		return list;
	}

	public int getItemCount() {
		if (this.itemCount == -1) {
			itemCount = countPictures(dbWave);
		}
		return itemCount;
	}
	
	public ArrayList<String> getPictureUrls() {
		if (this.pictureUrls == null) {
			pictureUrls = buildPictureUrls(this.dbWave, false);
		}
		return pictureUrls;
	}
	
	public ArrayList<String> getThumbnailUrls() {
		if (this.thumbnailUrls == null) {
			this.thumbnailUrls = buildPictureUrls(dbWave, true);
		}
		return thumbnailUrls;
	}
	
	public boolean hasYouLikeComment(long myPassportId) {
		boolean liked = false;
		// A positive youLikeCommentId in the abstract marks the wave as liked by this user.
		if (this.getDbWave() != null && this.getDbWave().getWaveAbstract() != null
				&& this.getDbWave().getWaveAbstract().getYouLikeCommentId() > 0) { //你赞过这个wave
			liked = true;
		}
		return liked;
	}

	public DBWave getDbWave() {
		return dbWave;
	}

	public void setDbWave(DBWave dbWave) {
		this.dbWave = dbWave;
	}

	public UserInfoWithAllName getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoWithAllName userInfo) {
		this.userInfo = userInfo;
	}

	public boolean hasSystemSender() {
		boolean hasSender = false;
		// Generated protobuf getters return a default message rather than null, so the test rests
		// on the sender id being positive.
		if (dbWave != null && dbWave.getWave() != null && dbWave.getWave().getSystemSender() != null
				&& dbWave.getWave().getSystemSender().getId() > 0) {
			hasSender = true;
		}
		return hasSender;
	}

	public List<WaveComment> getComments() {
		// The list is built once from the abstract's top text comment ids, in their order, looking
		// each one up in CommentManager. Ids not found there are left out, and the list stays
		// cached even if it is empty.
		if (comments == null) {
			comments = new ArrayList<WaveComment>();
			if (dbWave != null && dbWave.getWaveAbstract() != null) {
				PBWaveAbstract waveAbstract = this.dbWave.getWaveAbstract();
				if (waveAbstract != null) {
					for (Long id : waveAbstract.getTopTextCommentIdsList()) {
						WaveComment comment = CommentManager.findCommentById(id);
						if (comment != null && comment.getComment() != null) {
							comments.add(comment);
						}
					}
				}
				
			}
		}
		return comments;
	}
	
	
}
