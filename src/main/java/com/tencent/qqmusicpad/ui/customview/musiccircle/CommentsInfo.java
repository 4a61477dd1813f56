/*
 * Holds the comment list of one feed entry and keeps a running comment count. Comments are stored
 * twice: in a map keyed by comment id, which rejects duplicates, and in a list, which keeps
 * display order. Every add and remove updates both under one static lock. Readers get a copy of
 * the list, so they can iterate it while other threads change the original. Adds at the head or at
 * a given position, and both removes, adjust mCommentsSum, but a plain footer add does not.
 */
package com.tencent.qqmusicpad.ui.customview.musiccircle;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentsInfo {
	/**
	 * One comment. mUsertype and mClickType are codes where 1 means, respectively, a famous author
	 * and a click that should show singer info.
	 */
	public static class CommentItem {
		private long mClickType;
		private long mSingerID;
		private int mUsertype;
	    public String mUserName;
	    public long mUserId;
	    public String mUserUrl;
	    public long timeMill;
	    public String mCommentString;
	    public String mCommentId;

		public CommentItem(String mUserName, long mUserId, String mUserUrl,
				String mCommentString,long time,String cmtid) {
			super();
			this.mUserName = mUserName;
			this.mUserId = mUserId;
			this.mUserUrl = mUserUrl;
			this.mCommentString = mCommentString;
			this.timeMill = time;
			this.mCommentId = cmtid;
		}
		
		public boolean isBelongToFamousPerson() {
			return mUsertype == 1;
		}
		
		public boolean isClickToShowSingerInfo(){
			return mClickType == 1;
		}
		
		@Override
		public boolean equals(Object o) {
			// When both items are non-null and this item's user name is set, they match only if
			// user id, timestamp, comment id (null-safe) and user name are all equal.
			CommentItem comparedItem = (CommentItem)o;
			if (comparedItem != null && mUserName != null) {
				boolean isSame = true;
				isSame = isSame && (mUserId == comparedItem.mUserId);
				isSame = isSame && (timeMill == comparedItem.timeMill);
				isSame = isSame && (mCommentId == null ? comparedItem.mCommentId == null
						: mCommentId.equals(comparedItem.mCommentId));
				isSame = isSame && mUserName.equals(comparedItem.mUserName);
				if (!isSame) {
					return false;
				}
				
				// A null comment text or user URL on this side matches whatever the other item
				// holds.
				isSame = isSame && (mCommentString == null ||
						mCommentString.equals(comparedItem.mCommentString));
				if (!isSame) {
					return false;
				}
				
				isSame = isSame && (mUserUrl == null || mUserUrl.equals(comparedItem.mUserUrl));
				return isSame;
			} else {
				// Falls back to identity comparison when the argument or this item's user name is
				// null.
				return super.equals(o);
			}
		}

		public int getUsertype() {
			return mUsertype;
		}

		public void setUsertype(int usertype) {
			this.mUsertype = usertype;
		}

		public long getSingerID() {
			return mSingerID;
		}

		public void setSingerID(long mSingerID) {
			this.mSingerID = mSingerID;
		}

		public long getClickType() {
			return mClickType;
		}

		public void setClickType(long mClickType) {
			this.mClickType = mClickType;
		}
	}
	private HashMap<String, CommentItem> mCommentsItems = new HashMap<String, CommentItem>();
	private ArrayList<CommentItem> mCommentsItemsForArrayList = new ArrayList<CommentItem>();
	public long mCommentsSum;
	/**
	 * Static, so every CommentsInfo instance shares this single lock.
	 */
	public static final Object sLockForCommentsList = new Object();
	
	public ArrayList<CommentItem> getAllCommentsInfos() {
		// The copy is shallow: the CommentItem objects themselves are still shared with this
		// instance.
		synchronized (sLockForCommentsList) {
			// 为了避免线程安全带来的问题，只返回当前列表副本。
			return new ArrayList<CommentItem>(mCommentsItemsForArrayList);
		}
	}
	
	public void addCommentsItemFooter(CommentItem commentItem) {
		synchronized (sLockForCommentsList) {
			// A comment whose id is already stored is ignored. HashMap allows a single null key,
			// so only the first item with a null id is kept. This add leaves mCommentsSum
			// unchanged.
			if (commentItem != null &&
					!mCommentsItems.containsKey(commentItem.mCommentId)) {
				mCommentsItems.put(commentItem.mCommentId, commentItem);
				mCommentsItemsForArrayList.add(commentItem);
			} 
		}
	}
	
	public void addCommentsItemHeaderAndAddCommentsNum(CommentItem commentItem) {
		synchronized (sLockForCommentsList) {
			if (commentItem != null &&
					!mCommentsItems.containsKey(commentItem.mCommentId)) {
				// Prepends the comment and counts it, so it shows first in the list.
				++mCommentsSum;
				mCommentsItems.put(commentItem.mCommentId, commentItem);
				mCommentsItemsForArrayList.add(0, commentItem);
			}
		}
	}
	
	public void addCommentsItemFooterAndAddCommentsNum(CommentItem commentItem,int addPosition) {
		// An addPosition outside 0 to size makes ArrayList.add throw IndexOutOfBoundsException,
		// which is caught and logged here instead of reaching the caller.
		try {
			synchronized (sLockForCommentsList) {
				if (commentItem != null &&
						!mCommentsItems.containsKey(commentItem.mCommentId)) {
					++mCommentsSum;
					mCommentsItems.put(commentItem.mCommentId, commentItem);
					mCommentsItemsForArrayList.add(addPosition,commentItem);
				}
			}
		} catch (Throwable e) {
			MLog.e("CommentsInfo", "addcomment out index of  array");
		}
	}
	
	public void removeCommentsItem(CommentItem commentItem) {
		synchronized (sLockForCommentsList) {
			if (commentItem != null &&
					mCommentsItems.containsKey(commentItem.mCommentId)) {
				--mCommentsSum;
				// Takes the instance stored under the id, which may not be the argument itself;
				// removing it from the list then matches entries by CommentItem.equals.
				CommentItem item = mCommentsItems.remove(commentItem.mCommentId);
				mCommentsItemsForArrayList.remove(item);
			}
		}
	}

	public void removeCommentsItem(int index) {
		synchronized (sLockForCommentsList) {
			// Indexes out of range, including -1, are ignored.
			if (index > -1 && index < mCommentsItemsForArrayList.size()) {
				CommentItem item = mCommentsItemsForArrayList.remove(index);
				if (item != null) {
					--mCommentsSum;
					mCommentsItems.remove(item.mCommentId);
				}
			}
		}
	}
}
