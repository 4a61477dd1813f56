/*
 * Popup listing songs still downloading, followed by finished songs from the buffer directory.
 * showPopupMenu binds to DownloadService and starts a timer. Every 800 ms, once the binder has
 * arrived, the timer posts to a Handler that rebuilds or updates the rows from the binder's
 * download items. Dismissal cancels the timer and unbinds, so showPopupMenu must have run first.
 * Row clicks play only finished songs, with the position shifted past the download rows. The menu
 * or right key opens a submenu chosen by whether the row's path contains ".tmp".
 */
package com.tencent.qqmusic.popupmenu;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.tencent.qqmusic.activity.local.LocalMusicUtils;
import com.tencent.qqmusic.adapter.MusicListAdapter;
import com.tencent.qqmusic.service.DownloadService;
import com.tencent.qqmusic.service.IGetProcess;
import com.tencent.qqmusic.service.MusicService;
import com.tencent.qqmusicpad.S;
import com.tencent.utils.IOUtils;
import com.tencent.utils.L;
import com.tencent.utils.NetUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 下载的音乐, 正在下载的音乐
 */
public class PopupMenu_Download extends PopupMenu {
	private Activity mActivity;
	private IGetProcess downloadServiceBinder = null;
	/**
	 * Number of download items seen on the last refresh; the starting value of -1 forces a full
	 * rebuild on the first tick.
	 */
	private int downloadingNumber = -1;
	private Timer mTimer;

	public PopupMenu_Download(Activity activity) {
		super(activity);

		mActivity = activity;
		musicList.getListView().setOnItemClickListener(itemClickListener);
		musicList.getListView().setOnKeyListener(itemKeyListener);

		setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				// mTimer is assigned only in showPopupMenu.
				mTimer.cancel();
				mActivity.getApplication().unbindService(connection);
			}
		});
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			if (NetUtils.checkAndShow(mActivity)) {
				// Clicks are ignored until the binder is connected, and on rows still downloading,
				// which occupy the first positions.
				if (downloadServiceBinder == null || position < downloadServiceBinder.getDownloadItems().size()) {
					return;
				}
				closePopupMenu();
				// Converts the row to an index among finished songs; with 2 active downloads, a
				// click on row 5 plays entry 3 of the list's player items.
				position -= downloadServiceBinder.getDownloadItems().size();
				MusicService.PlayerList playerList = new MusicService.PlayerList(null, null, musicList.getPlayerItems(), 1);
				MusicService.PlayMusic(mActivity, playerList, position, false, false);
			}

		}
	};

	private View.OnKeyListener itemKeyListener = new View.OnKeyListener() {

		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_MENU || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)) {

				MusicListAdapter.Item item = musicList.getAdapter().getItem(musicList.getListView().getSelectedItemPosition());
				// 临时文件表示仍在下载中
				if (item.mediaUrl.indexOf(".tmp") > 0) {
					PSubMenuEvent.SubMenuItemListener_Downloading subMenuItemListener_Download = new PSubMenuEvent.SubMenuItemListener_Downloading(mActivity, downloadServiceBinder);
					musicList.setSubMenu(PSubMenuEvent.subMenuItems_Downloading, subMenuItemListener_Download);
					PopupSubMenu.show(musicList);
				} else {
					// The Downloaded listener gets this popup so it can close it when the last
					// song is removed.
					PSubMenuEvent.SubMenuItemListener_Downloaded subMenuItemListener_Local = new PSubMenuEvent.SubMenuItemListener_Downloaded(mActivity, PopupMenu_Download.this, musicList.getPlayerItems(), musicList.getAdapter());
					musicList.setSubMenu(PSubMenuEvent.subMenuItems_Local, subMenuItemListener_Local);
					PopupSubMenu.show(musicList);
				}
			}
			// Not consuming the key lets the list keep its default key handling.
			return false;
		}
	};

	/**
	 * Runs on the Timer thread and only posts to the handler, so list changes happen on the thread
	 * that created the popup.
	 */
	private TimerTask mTimerTask = new TimerTask() {
		public void run() {
			if (downloadServiceBinder != null) {
				updateBufferListHandler.sendEmptyMessage(0);
			}
		}
	};

	public void showPopupMenu() {
		if (IOUtils.checkSDCard(mActivity)) {

			mActivity.getApplication().bindService(new Intent(mActivity, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
			mTimer = new Timer();
			// A fresh wrapper is scheduled on each show because a TimerTask can be scheduled only
			// once.
			mTimer.schedule(new TimerTask() {
				public void run() {
					mTimerTask.run();
				}
			}, 0, 800);
			show();
		}
	}

	// 刷新正在下载的音乐列表
	private Handler updateBufferListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			boolean mIsEmpty = false;
			ArrayList<DownloadService.DownloadItem> items = downloadServiceBinder.getDownloadItems();
			// 下载完成后底部进度列表变空，此时要添加所有本地的音乐
			if (PopupMenu_Download.this.downloadingNumber != items.size()) {
				L.E("PopupMenu_Download", "清除下载完成的进度");
				musicList.getAdapter().removeAll();
				mIsEmpty = true;
				PopupMenu_Download.this.downloadingNumber = items.size();
			}

			items = downloadServiceBinder.getDownloadItems();
			for (int i = 0; i < items.size(); i++) {

				// 只有不存在才添加
				if (!musicList.getAdapter().isExist(items.get(i).filepath)) {
					musicList.getAdapter().addItem(items.get(i).name, items.get(i).artist, items.get(i).filepath, null);
				}

			}

			items = downloadServiceBinder.getDownloadItems();
			for (int i = 0; i < items.size(); i++) {
				musicList.getAdapter().setProgress(items.get(i).filepath, items.get(i).progress);
			}
			// Local songs are reloaded and the adapter notified only after a rebuild.
			if (mIsEmpty) {

				ArrayList<MusicService.PlayerItem> localMusicList = LocalMusicUtils.getMuiscList(S.getMusicBufferDir() + "/");
				musicList.addPlayerItems(localMusicList);
				musicList.getAdapter().notifyDataSetChanged();

			}
		}
	};

	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is cast to the service's IGetProcess interface; until this runs, the
			// timer posts nothing.
			downloadServiceBinder = (IGetProcess) service;
		}

		public void onServiceDisconnected(ComponentName name) {
		}
	};

}
