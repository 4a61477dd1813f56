/*
 * Keeps the praise entries for one item in two collections: a map keyed by user id that rejects
 * duplicates, and a list that holds the display order. Every change updates both inside one lock,
 * so a user appears in the list at most once. mPraisesSum rises with header adds and falls with
 * removes, but footer adds leave it unchanged.
 */
package com.tencent.qqmusicpad.ui.customview.musiccircle;

import java.util.ArrayList;
import java.util.HashMap;

public class PraisesInfo {
	/**
	 * Keyed by mUserId; whether this key is present decides if an add or remove goes ahead,
	 * whatever equals says about the items.
	 */
	private HashMap<Long, PraiseItem> mPraiseItems = new HashMap<Long, PraiseItem>();
	private ArrayList<PraiseItem> mPraiseItemsForArrayList = new ArrayList<PraiseItem>();
	public long mPraisesSum;
	/**
	 * Static, so one lock serialises praise changes across all instances, not just this one.
	 */
	public static final Object sLockForPraiseList = new Object();
	
	public ArrayList<PraiseItem> getAllPraiseInfos() {
		synchronized(sLockForPraiseList) {
			// Returns a copy of the list, so callers can iterate without holding the lock while
			// adds and removes go on; the items themselves are shared.
			return new ArrayList<PraiseItem>(mPraiseItemsForArrayList);
		}
	}
	
	/**
	 * 尾部添加赞item
	 * @param item
	 */
	public void addPraiseItemFooter(PraiseItem item) {
		synchronized(sLockForPraiseList) {
			// Skips null and any user id already stored; the sum stays as it is, so items added
			// here are not counted.
			if (item != null && !mPraiseItems.containsKey(item.mUserId)) {
				mPraiseItems.put(item.mUserId, item);
				mPraiseItemsForArrayList.add(item);
			}			
		}
	}
	
	/**
	 * 头部添加赞item，并加1
	 * @param item
	 */
	public void addPraiseItemHeaderAndAddPraiseSum(PraiseItem item) {
		synchronized(sLockForPraiseList) {
			if (item != null && !mPraiseItems.containsKey(item.mUserId)) {
				// The sum rises only when a new user id is really inserted, so a repeated add of
				// the same user counts once.
				mPraisesSum = mPraisesSum + 1;
				mPraiseItems.put(item.mUserId, item);
				mPraiseItemsForArrayList.add(0, item);
			}			
		}
	}

	/**
	 * 删除赞item，并减1
	 * @param item
	 */
	public void removePraiseItem(PraiseItem item) {
		synchronized(sLockForPraiseList) {
			if (item != null && mPraiseItems.containsKey(item.mUserId)) {
				mPraisesSum = mPraisesSum - 1;
				// Removes the stored instance found by id, not the argument, so the list removal
				// matches that same object even if the caller's item has other fields.
				PraiseItem i = mPraiseItems.remove(item.mUserId);
				mPraiseItemsForArrayList.remove(i);
			}			
		}
	}

	public static class PraiseItem {
		public String mUserName;
		public String mUserPicUrl;
		public long mUserId;
		private int mUsertype;
		private long mSingerID;
		private long mClickType;

		public PraiseItem(String aUserName, String aUserPicUrl, long aUserId) {
			mUserName = aUserName;
			mUserPicUrl = aUserPicUrl;
			mUserId = aUserId;
		}
		
		public int getUsertype() {
			return mUsertype;
		}

		/**
		 * 设置用户类型
		 * 
		 * @param usertype
		 *            0--普通用户 1--名人用户
		 */
		public void setUsertype(int usertype) {
			mUsertype = usertype;
		}

		public long getSingerID() {
			return mSingerID;
		}

		public void setSingerID(long singerID) {
			mSingerID = singerID;
		}
		
		/**
		 * 点赞是否属于名人用户
		 * 
		 * @return true 表示此用户是名人用户，否则是普通用户
		 */
		public boolean isBelongToFamousPerson() {
			return mUsertype == 1;
		}
		
		/**
		 * 用户的点击的赞的item是否应该展开（单击展开歌手详情）
		 * 
		 * @return true 表示要展开歌手详情，否则不进行任何操作
		 */
		public boolean isClickToShowSingerInfo() {
			// mClickType defaults to 0, so this is false until setClickType(1) is called.
			return mClickType == 1;
		}
		
		@Override
		public boolean equals(Object o) {
			PraiseItem other = (PraiseItem) o;
			if (o != null && mUserName != null) {
				boolean islike = false;
				if (mUserPicUrl == null) {
					// With no picture URL of its own, only id and name are compared; for example,
					// items with id 5 and name "a" are equal whatever the other's URL.
					islike = (mUserId == other.mUserId && mUserName.equals(other.mUserName));
				} else {
					islike = (mUserId == other.mUserId && mUserName.equals(other.mUserName)
							&& mUserPicUrl.equals(other.mUserPicUrl));	
				}
				return islike;
			} else {
				return super.equals(o);
			}
		}

		public long getClickType() {
			return mClickType;
		}

		public void setClickType(long clickType) {
			mClickType = clickType;
		}
	}
}
