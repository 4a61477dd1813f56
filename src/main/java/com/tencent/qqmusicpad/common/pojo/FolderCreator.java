package com.tencent.qqmusicpad.common.pojo;

import java.io.Serializable;

/**
 * The creator of a song list as its details carry it: the creator's type, id and remark, how the
 * list is shared, the creator's name and picture, whether the list goes on, and its favourite id.
 * Kept with the serialized FolderDesInfo.
 */
public class FolderCreator implements Serializable {
	private static final long serialVersionUID = 1L;
	private final int type;
	private final long id;
	private final long remark;
	private final int share_type;
	private final String name;
	private final String snapurl;
	private final boolean isContinued;
	private final String tencentFavoriteId;
	private boolean vip;

	public FolderCreator(int type, long id, long remark, int share_type, String name, String snapurl,
			boolean isContinued, String tencentFavoriteId) {
		this.type = type;
		this.id = id;
		this.remark = remark;
		this.share_type = share_type;
		this.name = name;
		this.snapurl = snapurl;
		this.isContinued = isContinued;
		this.tencentFavoriteId = tencentFavoriteId;
	}

	public String getNickName() {
		return name;
	}

	public String getName() {
		return name;
	}

	/** The creator's picture. */
	public String getAvatarUrl() {
		return snapurl;
	}

	/** Whether the creator is a VIP, as the list's details tell. */
	public boolean isVip() {
		return vip;
	}

	/** Whether the creator is an identified account: ordinary users are created with type 0. */
	public boolean isVerified() {
		return type != 0;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}
}
