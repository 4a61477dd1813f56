/*
 * Serializable holder for one shared entry's fields, all set together through the single
 * constructor.
 */
package com.tencent.qqmusicpad.business.profile;

import java.io.Serializable;

public class ProfileShareInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps data serialized earlier readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = -671411909062039431L;
	
	public ProfileShareInfo(long uin, String nick, long time, int type, int subType, String topicId, String reason, int zan) {
		this.mNick = nick;
		this.mReason = reason;
		this.mSubType = subType;
		this.mTime = time;
		this.mTopicId = topicId;
		this.mType = type;
		this.mUin = uin;
		this.mZan = zan;
	}
	
	/**
	 * These defaults apply only until the constructor runs, and it overwrites every field.
	 */
	private long mUin = 0;
	private String mNick = "";
	private long mTime = 0;
	private int mType = 0;
	private int mSubType = 0;
	private String mTopicId = "";
	private String mReason = "";
	private int mZan = 0;
}
