package com.tencent.qqmusicpad.common.pojo;

import java.io.Serializable;

/**
 * The creator of a song list as its description gives it: the creator's type, uin and remark, the
 * share type, nickname and avatar URL, whether the list is continued, and its favourite id.
 */
public class FolderCreator implements Serializable {
	private static final long serialVersionUID = 1L;
	private int type;
	private long id;
	private long remark;
	private int shareType;
	private String name;
	private String snapUrl;
	private boolean isContinued;
	private String tencentFavoriteId;

	public FolderCreator(int type, long id, long remark, int shareType, String name, String snapUrl,
			boolean isContinued, String tencentFavoriteId) {
		this.type = type;
		this.id = id;
		this.remark = remark;
		this.shareType = shareType;
		this.name = name;
		this.snapUrl = snapUrl;
		this.isContinued = isContinued;
		this.tencentFavoriteId = tencentFavoriteId;
	}
}
