package com.tencent.qqmusiccommon.util.musichall;

import java.io.Serializable;

/**
 * Serializable holder for one music hall focus item. Only some fields have setters here, and
 * toString prints a subset.
 */
public class MusicHallFocus implements Serializable {
	private static final long serialVersionUID = 1L;
		private final String TAG = "MusicHall";
		private long mId; // 模块id
		private String mTitle; // 模块名称
		private String mSmallPicUrl; // 小图url
		private String mPicUrl;      //大图url
		private String mJmpUrl;	     //跳转url
		private String SongListJsonData; //歌单信息
		
		private String mMvTitle;       // MV标题
		private String mMvSinger;       // MV 歌手
		private String mVid;		   //视频id
		
		private long mFocusId;       //焦点图id
		private int  mIndex;          //下标
		
		/**
		 * mType and OperType start at -1, which the code uses as unset; isVip, isNotDel and
		 * expired start at 0.
		 */
		private int isVip = 0;
		private int mType = -1;
		private int isNotDel = 0;
		private int expired = 0;
		private int OperType = -1;		//操作类型
		private long orderId;
		private long orderType;
		public void setId(long id) {
			mId = id;
		}
		public long getId() {
			return mId;
		}
		public int getType() {
			return mType;
		}
		public String getTitle() {
			return mTitle;
		}
		public String getPicUrl() {
			return mPicUrl != null ? mPicUrl : mSmallPicUrl;
		}
		public String getJumpUrl() {
			return mJmpUrl;
		}
		/** The MV's id (vid). */
		public String getMvId() {
			return mVid;
		}
		public String getMvName() {
			return mMvTitle;
		}
		/** What the MV's folder is known by: its singer, as a song's MV folder is (MvFolderInfo). */
		public String getMvFolderId() {
			return mMvSinger;
		}
		/** The MV folder's name: the focus picture's title. */
		public String getFolderName() {
			return mTitle;
		}
		/** The click report's text: the focus picture's id. */
		public String getReportInfo() {
			return String.valueOf(mFocusId);
		}
		public void setExpired(int expired) {
			this.expired = expired;
		}
		public void setType(int mType) {
			this.mType = mType;
		}
		public void setTitle(String mTitle) {
			this.mTitle = mTitle;
		}
		public void setSmallPicUrl(String mSmallPicUrl) {
			this.mSmallPicUrl = mSmallPicUrl;
		}		
		public void setJmpUrl(String mJmpUrl) {
			this.mJmpUrl = mJmpUrl;
		}
		@Override
		public String toString() {
			
			// Labels follow values with no separator, and mTitle is printed under the label mName;
			// e.g. "mId=5mName=...".
			StringBuffer buffer = new StringBuffer();
			buffer.append("mId=");
			buffer.append(mId);
			buffer.append("mName=");
			buffer.append(mTitle);
			buffer.append("mSmallPicUrl=");
			buffer.append(mSmallPicUrl);
			buffer.append("mJmpUrl=");
			buffer.append(mJmpUrl);
			buffer.append("mIndex=");
			buffer.append(mIndex);
			buffer.append("type=");
			buffer.append(mType);
	       
			return buffer.toString();
		}
}
