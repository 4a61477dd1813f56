/*
 * Serializable pair of a user's avatar URL and user id, both fixed by the constructor; only the
 * URL has a getter.
 */
package com.tencent.qqmusicpad.common.pojo;

import java.io.Serializable;

public class FolderDesOrder implements Serializable {
	private static final long serialVersionUID = 9874232256622L;//定义可序列化的序列号
	private String avatarUrl="";//用户头像信息
	private long uin=0;//用户的id
	public FolderDesOrder(String avatarUrl, long uin) {
		super();
		this.avatarUrl = avatarUrl;
		this.uin = uin;
	}
	public String getAvatarUrl() {
		return avatarUrl;
	}
	
}
