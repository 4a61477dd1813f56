/*
 * A data holder for one music-circle feed entry. It holds type codes, display strings, author and
 * owner flags, a play-icon state and availability flags. The constructor creates its own praises,
 * comments, song list and extras, so these start non-null. Small helpers turn the integer codes
 * into booleans, where 1 (or 2 for mDownflag) marks the special case.
 */
package com.tencent.qqmusicpad.ui.customview.musiccircle;

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;

public class FeedInfo {
	/**
	 * These four constants are the values that mType uses.
	 */
	public static final int FEED_TYPE_SONG = 1;
	public static final int FEED_TYPE_ALBUM = 2;
	public static final int FEED_TYPE_BILL = 3;
	public static final int FEED_TYPE_RANK = 4;
	
	public enum PlayIconState{
		INVISIBLE,
		PLAY,
		PAUSE,
		STOP,
		BUFFERING
	}
	public String mFeedID;
    public int mType;
    public int mSubType;
    public int mClickType;
    public String mMediaMainTitleString;
    public String mMediaMainTitleExtraString;
    public String mMediaSubTitleString;
    public String mMediaSecondSubTitleString;
    public boolean mIsShowUserIcon;
    public String mUserHeaderUrl;
    public long mUserId;
    public boolean mCanComment;
    public boolean mCanPriase;
    public long mTimeMill;
    public String mDescString;
    public String mPosterUrl;
    public String mUserName;
    public String mActionName;
    public boolean mIsPriase;
    /**
     * Starts as INVISIBLE until code elsewhere assigns another state.
     */
    public PlayIconState mPlayIconState = PlayIconState.INVISIBLE;
    public PraisesInfo mPraisesInfos;
    public CommentsInfo mCommentsInfo;
    public int mUsertype;
	/**
	 * Created in the constructor; setExtrasInfo replaces it with whatever it is given, including
	 * null.
	 */
	private ExtrasInfo mExtrasInfo;
	public long mSingerID;
	public int mOwnertype;
	public long mContentId;
	public String mContentName;
    // 是否可删除
    public boolean mCanDelete = false;
    
    // 下架Flag,0:default,1:unAvailable,2:private
    public int mDownflag = 0;
    // Song的列表
    public ArrayList<SongInfo> mSongInfos;
	/**
	 * True only for mDownflag 1; isPrivate below checks for 2.
	 */
	public boolean isUnAvailable() {
		return mDownflag == 1;
	}
	public boolean isPrivate() {
		return mDownflag == 2;
	}
	
	/**
	 * True only when mClickType is 1.
	 */
	public boolean isClickToShowSingerInfo(){
		return mClickType == 1;
	}

    /**
     * Each container is new per entry, so two FeedInfo objects never share comments, praises,
     * songs or extras unless a setter or a field assignment makes them share.
     */
    public FeedInfo() {
    	super();
    	mPraisesInfos = new PraisesInfo();
    	mCommentsInfo = new CommentsInfo();
    	mSongInfos = new ArrayList<SongInfo>();
    	mExtrasInfo = new ExtrasInfo();
    }
    
	/**
	 * True only when mUsertype is 1.
	 */
	public boolean isBelongToFamousPerson() {
		return mUsertype == 1;
	}
	
	/**
	 * True only when mOwnertype is 1.
	 */
	public boolean isBelongToSinger() {
		return mOwnertype == 1;
	}

	public ExtrasInfo getExtrasInfo() {
		return mExtrasInfo;
	}

	public void setExtrasInfo(ExtrasInfo mExtrasInfo) {
		this.mExtrasInfo = mExtrasInfo;
	}
}
