/*
 * Supplies the label arrays and click listeners for the small submenus opened beside a song in the
 * popup lists. Each listener reads the highlighted row of the MusicListNoPage it is handed and
 * treats the clicked submenu index as an action. For played, downloaded and network songs, index 0
 * replays the row's normal click; index 1 deletes the file or queues a download. For in-progress
 * downloads, the only index, 0, stops the download and removes the row. The delete listeners use
 * one row index for both their PlayerItem list and the adapter, so both must stay in the same
 * order.
 */
package com.tencent.qqmusic.popupmenu;

import android.content.Context;
import android.os.Handler;

import com.tencent.component.QQToast;
import com.tencent.qqmusic.activity.local.LocalMusicUtils;
import com.tencent.qqmusic.adapter.MusicListAdapter;
import com.tencent.qqmusic.model.MusicListNoPage;
import com.tencent.qqmusic.service.DownloadService;
import com.tencent.qqmusic.service.IGetProcess;
import com.tencent.qqmusic.service.MusicService;
import com.tencent.utils.AppUtils;
import com.tencent.utils.IOUtils;
import com.tencent.utils.L;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PSubMenuEvent {

	/**
	 * Labels line up with the listener indices below; this array has one entry (delete), so
	 * SubMenuItemListener_Downloading handles only index 0.
	 */
	static public String[] subMenuItems_Downloading = { "删除" };
	/**
	 * Play, cache: index 1 maps to queuing a download in SubMenuItemListener_Network.
	 */
	static public String[] subMenuItems_Network = { "播放", "缓存" };
	static public String[] subMenuItems_Downloaded = { "播放", "删除" };
	static public String[] subMenuItems_Local = { "播放", "删除" };

	// 本地
	static public class SubMenuItemListener_Local implements PopupSubMenu.OnSubItemClickListener {

		private PopupMenu_Listener mPopupMenu;
		private Context mContext;
		private MusicListAdapter mAptListView;
		private ArrayList<MusicService.PlayerItem> mPlayerItems;
		private Handler mRescanHandler;

		/**
		 * The adapter is taken from the popup's list, so popupMenu must be non-null here;
		 * rescanHandler receives the remaining count after each delete.
		 */
		public SubMenuItemListener_Local(Context c, ArrayList<MusicService.PlayerItem> playerItems, PopupMenu_Listener popupMenu, Handler rescanHandler) {
			mContext = c;
			mPlayerItems = playerItems;
			mPopupMenu = popupMenu;
			mAptListView = mPopupMenu.musicList.getAdapter();
			mRescanHandler = rescanHandler;

		}

		/**
		 * Variant with no popup and no handler: when the list empties, nothing is closed and the
		 * adapter is left as it was.
		 */
		public SubMenuItemListener_Local(Context c, ArrayList<MusicService.PlayerItem> playerItems, MusicListAdapter aptListView) {
			mContext = c;
			mPlayerItems = playerItems;
			mPopupMenu = null;
			mRescanHandler = null;
			mAptListView = aptListView;
		}

		public void onSubItemClickListener(MusicListNoPage musicList, int subItemIndex) {
			// The highlighted row of the parent list serves as the index into both mPlayerItems
			// and the adapter, which assumes they match row for row.
			int parentIndex = musicList.getListView().getSelectedItemPosition();
			if (subItemIndex == 0) {
				musicList.performClickSelectedPosition();
			} else if (subItemIndex == 1) {
				// Deletion is refused only when this list is the one the player is using and the
				// row is the playing index; playing index 3 in a different list still lets row 3
				// be deleted.
				boolean isSame = AppUtils.equals(mPlayerItems, MusicService.mPlayerList.getPlayerItems());
				if (isSame && parentIndex == MusicService.mPlayIndex) {
					QQToast.show(mContext, "不能删除正在播放的歌曲");
				} else {
					// The path is read before removal, because removing the entry shifts later
					// entries down.
					String filePath = mPlayerItems.get(parentIndex).mediaUrl;
					// 从列表中删缓存文件中删除
					mPlayerItems.remove(parentIndex);
					File file = new File(filePath);
					// The delete result is only logged, so a failed file delete still leaves the
					// entry removed from the list.
					L.E("delete " + filePath, file.delete() + "");

					LocalMusicUtils.asynRemoveNotify(mContext, filePath);

					if (mRescanHandler != null) {
						// The message's what value carries the new item count, e.g. 4 after
						// deleting one of 5.
						mRescanHandler.sendEmptyMessage(mPlayerItems.size());
					}
					// 播放列表长度为0,则关闭播放列表窗口
					if (mPlayerItems.size() == 0) {
						if (null != mPopupMenu)
							mPopupMenu.closePopupMenu();
					} else { // 否则,删除播放列表的item,
						// Rows are removed from the adapter only while items remain; when the last
						// one goes, the popup is closed instead.
						mAptListView.remove(parentIndex);
						mAptListView.notifyDataSetChanged();
					}
				}
			}
		}

	}

	// "播放", "缓存"
	static public class SubMenuItemListener_Network implements PopupSubMenu.OnSubItemClickListener {

		private Context mContext;
		private List<MusicService.PlayerItem> mPlayerItems;

		public SubMenuItemListener_Network(Context c, List<MusicService.PlayerItem> playerItems) {
			mContext = c;
			mPlayerItems = playerItems;
		}

		public void onSubItemClickListener(MusicListNoPage musicList, int subItemIndex) {
			// Index 1 queues a download of the highlighted row only when the SD card check passes;
			// the row stays in the list.
			int parentIndex = musicList.getListView().getSelectedItemPosition();
			if (subItemIndex == 0) {
				musicList.performClickSelectedPosition();
			} else if (subItemIndex == 1) {
				// 下载音乐
				if (IOUtils.checkSDCard(mContext)) {
					DownloadService.addDownloadTask(mContext, mPlayerItems.get(parentIndex).mediaUrl, mPlayerItems.get(parentIndex).name, mPlayerItems.get(parentIndex).artist);
				}
			}
		}
	}

	// 缓存中的音乐
	static public class SubMenuItemListener_Downloaded implements PopupSubMenu.OnSubItemClickListener {

		private PopupMenu_Download mPopupMenu;
		private Context mContext;
		private MusicListAdapter mAptListView;
		private ArrayList<MusicService.PlayerItem> mPlayerItems;

		public SubMenuItemListener_Downloaded(Context c, PopupMenu_Download popupMenu, ArrayList<MusicService.PlayerItem> playerItems, MusicListAdapter aptListView) {
			mContext = c;
			mPopupMenu = popupMenu;
			mPlayerItems = playerItems;
			mAptListView = aptListView;
		}

		public void onSubItemClickListener(MusicListNoPage musicList, int subItemIndex) {
			int parentIndex = musicList.getListView().getSelectedItemPosition();
			if (subItemIndex == 0) {
				musicList.performClickSelectedPosition();
			} else if (subItemIndex == 1) {
				// Same guard as the local listener: the playing song of the active list cannot be
				// deleted.
				boolean isSame = AppUtils.equals(mPlayerItems, MusicService.mPlayerList.getPlayerItems());
				if (isSame && parentIndex == MusicService.mPlayIndex) {
					QQToast.show(mContext, "不能删除正在播放的歌曲");
				} else {
					String filePath = mPlayerItems.get(parentIndex).mediaUrl;
					// 从列表中删缓存文件中删除
					mPlayerItems.remove(parentIndex);
					File file = new File(filePath);
					L.E("delete " + filePath, file.delete() + "");

					LocalMusicUtils.asynRemoveNotify(mContext, filePath);

					// 播放列表长度为0,则关闭播放列表窗口
					if (mPlayerItems.size() == 0) {
						// The popup passed to the constructor is closed once the list is empty.
						mPopupMenu.closePopupMenu();
					} else { // 否则,删除播放列表的item,
						mAptListView.remove(parentIndex);
						mAptListView.notifyDataSetChanged();
					}
				}
			}
		}
	}

	// 正在下载中的音乐
	static public class SubMenuItemListener_Downloading implements PopupSubMenu.OnSubItemClickListener {

		private Context mContext;
		private IGetProcess mBinder;

		public SubMenuItemListener_Downloading(Context c, IGetProcess downloadServiceBinder) {
			mContext = c;
			mBinder = downloadServiceBinder;
		}

		public void onSubItemClickListener(MusicListNoPage musicList, int subItemIndex) {
			int parentIndex = musicList.getListView().getSelectedItemPosition();
			if (subItemIndex == 0) {
				// Passes state 2 to the download binder for this row, using the row position as
				// the download index; this holds because the download popup lists in-progress
				// items first.
				mBinder.setState(parentIndex, 2);
				musicList.getAdapter().remove(parentIndex);
				musicList.getAdapter().notifyDataSetChanged();
			}
		}
	}

}
