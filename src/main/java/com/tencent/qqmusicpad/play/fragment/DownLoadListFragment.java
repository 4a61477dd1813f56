/*
 * Shows the song download list and keeps it in step with the download manager that AppContainer
 * supplies. Download callbacks and broadcasts post messages to one main-thread Handler: message 0
 * redraws rows, and message 1 rebuilds the adapter from the manager's task list. A tap on a row
 * pauses, starts or plays the task according to its state. In manage mode each row gets a select
 * icon, and the selected tasks can be deleted or added to a song library popup. A VIP tips bar
 * shows when unpaid VIP downloads exist and opens their list. hide() and unHide() must alternate,
 * because they unregister and register the broadcast receiver and the manager listeners.
 */
package com.tencent.qqmusicpad.play.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.broadcast.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.SizeFormatter;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import com.tencent.qqmusiccommon.appconfig.CgiUtil;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.activity.LoginActivity;
import com.tencent.qqmusicpad.activity.mainactivity.ui.MiniPlayView;
import com.tencent.qqmusicpad.business.musicdownload.DownloadManager_Songs;
import com.tencent.qqmusicpad.business.musicdownload.MusicDownloadListener;
import com.tencent.qqmusicpad.business.musicdownload.PayDownloadHelper;
import com.tencent.qqmusicpad.business.musicdownload.DownloadControlManager;
import com.tencent.qqmusicpad.business.musicdownload.DownloadSongTask;
import com.tencent.qqmusicpad.common.download.AbstractDownloadTask;
import com.tencent.qqmusicpad.fragment.BaseFragment;
import com.tencent.qqmusicpad.fragment.MyMusicFragment;
import com.tencent.qqmusicpad.play.MoreOprationView;
import com.tencent.qqmusicpad.play.PopMenu;
import com.tencent.qqmusicpad.play.SongLibEditView;
import com.tencent.qqmusicpad.play.SonglibView;
import com.tencent.qqmusicpad.ui.MusicUIConfigure;
import com.tencent.qqmusicpad.ui.adapter.ArrayListAdapter;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Acts as its own download listener, more-menu delete delegate, library edit listener and song
 * library listener, so every callback below is routed into the same handler and adapter.
 */
public class DownLoadListFragment extends BaseFragment
		implements View.OnClickListener, AdapterView.OnItemClickListener, MusicDownloadListener,
		MoreOprationView.ImoreDeleteDelegate, SongLibEditView.EditListener, SonglibView.SonglibListener {
	/**
	 * Placeholder in the VIP tips label that refreshVipDownloadTipsView replaces with the number
	 * of unpaid VIP songs.
	 */
	private static final String VIP_SONG_COUNT_REPLACE_TAG = "$";
	/**
	 * Equals 65538, one above the 65537 message that shows the loading layer, so the two handler
	 * cases pair up as show and hide.
	 */
	private static final int MSG_LOADING_HIDE = 65537 + 1;
	private static final String TAG = "DownLoadListFragment";
	/**
	 * Built once in initListen; unHide registers the receiver with a copy of it, so initListen
	 * must run before the first unHide.
	 */
	IntentFilter intentFilter;
	/**
	 * True while in manage mode; item views show select icons and a full reload recounts the
	 * selection only when it is set.
	 */
	boolean isManger;
	ListView mListView;
	DownloadListAdapter mAdapter;
	LinearLayout managerblow;
	Button deleteButton;
	Button storeButton;
	View emptyView;
	/**
	 * Both download actions map to message 0, the light refresh, which escalates to a full reload
	 * when no unfinished task remains.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (BroadcastActions.ACTION_DOWNLOAD_UPDATED.equals(intent.getAction()))
				mHandler.sendEmptyMessage(0);
			else if (BroadcastActions.ACTION_DOWNLOAD_LIST_UPDATED.equals(intent.getAction()))
				mHandler.sendEmptyMessage(0);

		}
	};
	/**
	 * Registered and removed together with the download listener; its body is empty, so play
	 * events change nothing here.
	 */
	private DownloadManager_Songs.OnPlayCallback mPlayCallback = new DownloadManager_Songs.OnPlayCallback() {

		@Override
		public void OnPlay() {

		}
	};

	/**
	 * Built without an explicit Looper, so messages run on the thread that created the fragment;
	 * every case sits in one try block, and a failing refresh is only logged.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MLog.i(TAG, "mHandler msg.what -> " + msg.what);
			try {
				switch (msg.what) {
				case MSG_LOADING_HIDE:
					((BaseActivity) getActivity()).closeFloatLayerLoading();
					break;
				// Keeps the tasks in states 0, 10, 30 or 50, the ones the reload treats as not
				// finished. Example: if the manager holds only state 40 tasks, tmp stays empty and
				// message 1 rebuilds the whole list; otherwise rows are only redrawn.
				case 0:
					// 只刷新界面；没有未完成的任务时重新加载整个列表
					Vector<AbstractDownloadTask> visabletasks = ((DownloadManager_Songs) AppContainer
							.getInstance(15)).getTaskList();
					Vector<AbstractDownloadTask> tmp = new Vector();
					for (int i = 0; i < visabletasks.size(); i++) {

						if (visabletasks.elementAt(i).getState() == 0
								|| visabletasks.elementAt(i).getState() == 10
								|| visabletasks.elementAt(i).getState() == 30
								|| visabletasks.elementAt(i).getState() == 50) {
							tmp.add(visabletasks.elementAt(i));
						}

					}

					if (tmp.size() == 0) {
						mHandler.sendEmptyMessage(1);
						return;
					}
					mAdapter.notifyDataSetChanged();

					break;
				case 1:
					// 重新加载下载列表
					if (mListView == null) {
						return;
					}
					// The scroll position is stored in the download manager before clear() so the
					// later setSelectionFromTop can restore it after the rebuild.
					saveListPosition();
					mAdapter.clear();
					Vector<AbstractDownloadTask> tasks = ((DownloadManager_Songs) AppContainer
							.getInstance(15)).getTaskList();
					ArrayList<AbstractDownloadTask> deletetasks = new ArrayList<AbstractDownloadTask>();
					for (int i = 0; i < tasks.size(); i++) {
						// Only states 40, 0, 10, 30 and 50 reach the list; any other state is
						// skipped. A state 40 task whose filePath plus fileName no longer exists
						// goes to deletetasks instead of the adapter.
						if (tasks.elementAt(i).getState() == 40
								|| tasks.elementAt(i).getState() == 0
								|| tasks.elementAt(i).getState() == 10
								|| tasks.elementAt(i).getState() == 30
								|| tasks.elementAt(i).getState() == 50) {
							// 已下载完成但文件已不存在的任务
							if (tasks.elementAt(i).getState() == 40
									&& !Util4File.isExists(tasks.elementAt(i).filePath + tasks.elementAt(i).fileName())) {
								deletetasks.add(tasks.elementAt(i));
							} else {
								mAdapter.add(tasks.elementAt(i));
							}
						}
					}
					// The counts drive the delete button text and the header select point, which
					// matter only while the manage bar is visible.
					if (isManger) {
						updateDeleteNumber();
					}
					// Missing-file tasks are gathered during the scan and removed from the manager
					// in one call afterwards.
					if (deletetasks.size() > 0) {
						((DownloadManager_Songs) AppContainer.getInstance(15))
								.deleteDownloadTasks(deletetasks);
					}
					// For a non-empty list, mAllTaskStarted is recomputed and the saved first
					// position and top offset are restored.
					if (mAdapter.getCount() > 0) {
						parentFragment.bgLayout.setVisibility(View.VISIBLE);
						if (emptyView != null) {
							emptyView.setVisibility(View.GONE);
						}
						initDownloadingListHeader(mAdapter);
						mAdapter.notifyDataSetChanged();
						mListView.setSelectionFromTop(((DownloadManager_Songs) AppContainer
								.getInstance(15)).getListPosition(),
								((DownloadManager_Songs) AppContainer
								.getInstance(15)).getListTop());
					} else {
						// The empty view is inflated from its ViewStub the first time only and
						// then toggled. paView is assigned at the end of createView; the reload
						// messages posted there run after it returns.
						parentFragment.bgLayout.setVisibility(View.GONE);
						if (emptyView == null) {
							final ViewStub stub = (ViewStub) paView.findViewById(R.id.viewstub_empty_view);
							emptyView = stub.inflate();
						}
						emptyView.setVisibility(View.VISIBLE);
					}
					break;
				// Shows the loading layer; MSG_LOADING_HIDE closes it again.
				case 65537:
					((BaseActivity) getActivity()).showFloatLayerLoading(getActivity(),
							R.string.music_list_download_add_loading, true, false, true);
					break;
				}
			} catch (Exception e) {
				MLog.e("DownloadManager", e);
			}
		}
	};
	/**
	 * Root view inflated in createView; the handler looks up the empty-view stub in it.
	 */
	View paView;
	SonglibView songlibView;
	/**
	 * Set by the VIP tips refresh when at least one unpaid VIP song exists; a click on the tips
	 * bar opens the VIP list only while it is true.
	 */
	private boolean isJumpPayDownloaded = false;
	private TextView mVipTipsView;
	private View mVipTipsContainer;
	/**
	 * True only when every row was running or downloading at the last non-empty reload, or after
	 * the VIP-tips branch of tryToStartDownload.
	 */
	private boolean mAllTaskStarted = false;

	/**
	 * Resets the download control state and the download flag and index in AppConfig. It then
	 * hands mHandler and this listener to the download manager and builds the broadcast filter
	 * that unHide uses.
	 */
	private void initListen() {
		((DownloadControlManager) AppContainer.getInstance(16)).setState(0);
		((DownloadManager_Songs) AppContainer.getInstance(15))
				.addOnPlayCallback(mPlayCallback);
		AppConfig.getInstance().setDownloadFlag(false);
		AppConfig.getInstance().setDownloadIndex(-1);
		((DownloadManager_Songs) AppContainer.getInstance(15)).setHandler(mHandler);
		((DownloadManager_Songs) AppContainer.getInstance(15))
				.addDownloadListener(this);
		intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastActions.ACTION_DOWNLOAD_UPDATED);
		intentFilter.addAction(BroadcastActions.ACTION_DOWNLOAD_LIST_UPDATED);
	}

	/**
	 * Reused buffer, cleared and refilled by both playSongs and the store button.
	 */
	ArrayList<SongInfo> songInfos;

	/**
	 * Plays only rows in state 40 whose task reports canPlay. Example: of five rows, two finished
	 * and playable ones give a two-song queue for MiniPlayView.playSong; an empty queue is passed
	 * on as is.
	 */
	public void playSongs(boolean isShuffle) {
		if (songInfos == null)
			songInfos = new ArrayList<SongInfo>();
		songInfos.clear();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			DownloadSongTask tmp = (DownloadSongTask) mAdapter.getItem(i);
			if (tmp.getState() == 40 && tmp.canPlay()) {
				songInfos.add(tmp.songInfo);
			}
		}

        MiniPlayView.playSong(songInfos, isShuffle, 3, 0);
	}

	/**
	 * Owner fragment whose bgLayout, selectPoint, ispointSelect and deleteSuccess this fragment
	 * updates.
	 */
	public DownloadFragment parentFragment;
	boolean isFinish;
	int selectNumber;
	int allFinishNumber;

	/**
	 * Leaves manage mode; selection flags stay on the tasks but the rows stop showing them.
	 */
	public void setFinishstate() {
		isManger = false;
		isFinish = true;
		managerblow.setVisibility(View.GONE);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Clears every row's selection before the bar is shown, so the delete count starts at zero.
	 */
	public void setmanagerState() {
		isManger = true;
		isFinish = false;

		for (int i = 0; i < mAdapter.getCount(); i++) {
			mAdapter.getItem(i).isSelected = false;
		}
		managerblow.setVisibility(View.VISIBLE);
		updateDeleteNumber();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Applies to every row, including unfinished downloads, then recounts and redraws.
	 */
	public void allSelectState(boolean sign) {
		for (int i = 0; i < mAdapter.getCount(); i++) {
			AbstractDownloadTask tmp = mAdapter.getItem(i);
			if (sign) {
				tmp.isSelected = true;
			} else {
				tmp.isSelected = false;
			}
		}
		updateDeleteNumber();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v == deleteButton) {

			findSelectTask();
			// Nothing is sent to the manager when no row is selected.
			if (tasks.size() > 0) {
				((DownloadManager_Songs) AppContainer.getInstance(15))
						.deleteDownloadTasks(tasks);
			}
		} else if (v == storeButton) {
			findSelectTask();
			if (tasks.size() > 0) {
				if (songInfos == null)
					songInfos = new ArrayList<SongInfo>();
				songInfos.clear();
				for (int i = 0; i < tasks.size(); i++) {
					DownloadSongTask tmp = (DownloadSongTask) tasks.get(i);
					songInfos.add(tmp.songInfo);
				}

				// The library view is created once; later clicks give it the songs (by id and
				// type) and rebuild its data.
				List<com.tencent.qqmusic.entity.song.SongInfo> songs = new ArrayList<com.tencent.qqmusic.entity.song.SongInfo>();
				for (SongInfo song : songInfos) {
					songs.add(new com.tencent.qqmusic.entity.song.SongInfo(song.getId(), song.getType()));
				}
				if (songlibView == null)
					songlibView = new SonglibView(getActivity(), songs);
				else {
					songlibView.songs = songs;
					songlibView.refreshList();
				}
				// The listener is set again on every click because the view may be reused from an
				// earlier click.
				songlibView.listener = this;
				// The popup menu is built once around songlibView and shown at the store button
				// each time.
				if (storeMenu == null)
					storeMenu = new PopMenu(getActivity(), false,
							songlibView);
				storeMenu.show(v, getActivity());
			}
		} else if (v == mVipTipsContainer) {
			BaseFragment parentFragment = getBaseParentFragment();
			if (isJumpPayDownloaded && parentFragment != null && parentFragment instanceof MyMusicFragment) {
				DownloadVipSongListFragment downloadVipSongListFragment = new DownloadVipSongListFragment();
				downloadVipSongListFragment.delegate = delegate;
				Bundle mBundle = new Bundle();
				((MyMusicFragment) parentFragment).pushFragment(downloadVipSongListFragment, mBundle);
			}
		}
	}

	/**
	 * Shared result buffer that findSelectTask replaces on each call; delete and store read it
	 * right after the call.
	 */
	ArrayList<AbstractDownloadTask> tasks;

	/**
	 * Collects the selected rows in adapter order into tasks, creating the list on first use.
	 */
	private void findSelectTask() {
		if (tasks == null)
			tasks = new ArrayList<AbstractDownloadTask>();
		tasks.clear();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			AbstractDownloadTask tmp = mAdapter.getItem(i);
			if (tmp.isSelected) {
				tasks.add(tmp);
			}
		}
	}

	/**
	 * Counts selected rows and finished (state 40) rows. The header select point shows as selected
	 * when the two counts match, and only the counts are compared. Example: three finished rows
	 * and one downloading row, with two finished rows and the downloading row selected, gives 3 ==
	 * 3.
	 */
	private void updateDeleteNumber() {
		selectNumber = 0;
		allFinishNumber = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			AbstractDownloadTask tmp = mAdapter.getItem(i);
			if (tmp.isSelected) {
				selectNumber++;
			}
			if (tmp.getState() == 40) {
				allFinishNumber++;
			}
		}
		if (selectNumber > 0) {
			// Shows the count, for example "(2)删除" for two selected rows; the store button is
			// enabled only while something is selected.
			deleteButton.setText("(" + selectNumber + ")删除");
			storeButton.setTextColor(Color.BLACK);
			storeButton.setClickable(true);
			if (selectNumber == allFinishNumber) {
				if (parentFragment != null) {
					parentFragment.selectPoint.setImageResource(R.drawable.edit_btn_selected);
					parentFragment.ispointSelect = true;
				}
			} else {
				if (parentFragment != null) {
					parentFragment.selectPoint.setImageResource(R.drawable.playpoint);
					parentFragment.ispointSelect = false;
				}
			}

		} else {
			deleteButton.setText("删除");
			parentFragment.selectPoint.setImageResource(R.drawable.playpoint);
			parentFragment.ispointSelect = false;
			storeButton.setTextColor(Color.GRAY);
			storeButton.setClickable(false);
		}
	}

	@Override
	protected void pause() {
		Log.e("fly", "pause");
	}

	/**
	 * 隐藏
	 */
	public void hide() {
		getActivity().unregisterReceiver(mBroadcastReceiver);
		((DownloadManager_Songs) AppContainer.getInstance(15))
				.removeOnPlayCallback(mPlayCallback);
		((DownloadManager_Songs) AppContainer.getInstance(15))
				.removeDownloadListener(this);

	}

	/**
	 * 取消隐藏
	 */
	public void unHide() {
		getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(intentFilter),
				"com.tencent.qqmusicpad.permission.sendBroadcastPromission", null);
		((DownloadManager_Songs) AppContainer.getInstance(15))
				.addOnPlayCallback(mPlayCallback);
		((DownloadManager_Songs) AppContainer.getInstance(15))
				.addDownloadListener(this);
		mHandler.sendEmptyMessage(1);

	}

	@Override
	protected void start() {
		Log.e("fly", "start");
	}

	@Override
	protected void resume() {
		Log.e("fly", "resume");
	}

	@Override
	protected void stop() {
		Log.e("fly", "STOP");
	}

	@Override
	protected void initData(Bundle mBundle) {
	}

	/**
	 * Handles the more button on each row and is passed on to the VIP song list fragment.
	 */
	public SingerAdapter.AdapterMoreDelegate delegate;

	/**
	 * Fetches the unpaid VIP downloads and updates the tips bar on the UI thread. A null result
	 * counts as zero, which hides the bar and clears isJumpPayDownloaded.
	 */
	private void refreshVipDownloadTipsView() {
		MLog.i(TAG, "refreshVipDownloadTipsView");
		PayDownloadHelper.fetchUnPayVipSongs(new PayDownloadHelper.GetDownloadUnPayVipSongsListener() {
			@Override
			public void onDownloadUnPayVipSongsGet(final ArrayList<DownloadSongTask> songs) {
				runOnUiThread(new Runnable() {
					public void run() {
						int viewVisibilityFlag = View.GONE;
						String labelStr = "";
						int count = songs == null ? 0 : songs.size();
                        MLog.i(TAG, "vipSongCount  -> " + count);
						if (count > 0) {
							viewVisibilityFlag = View.VISIBLE;
							String labelStrFormat = labelStr;
							if (labelStrFormat.contains(VIP_SONG_COUNT_REPLACE_TAG)) {
								labelStrFormat = labelStrFormat.replace(VIP_SONG_COUNT_REPLACE_TAG, "" + count);
							}
							labelStr = labelStrFormat;
							isJumpPayDownloaded = true;
						} else {
							isJumpPayDownloaded = false;
						}
						mVipTipsView.setText(labelStr);
						if (viewVisibilityFlag == View.VISIBLE) {
							mVipTipsContainer.setVisibility(View.VISIBLE);
						} else {
							mVipTipsContainer.setVisibility(View.GONE);
						}
					}
				});
			}
		});
	}

	/**
	 * Saves the first visible index and the top pixel offset of the first child in the download
	 * manager. With no children the offset is 0.
	 */
	private void saveListPosition() {
		if (mListView == null) {
			return;
		}
		int lastPosition = mListView.getFirstVisiblePosition();
		int lastTop = 0;
		View topChildView = mListView.getChildAt(0);
		if (topChildView != null) {
			lastTop = topChildView.getTop();
		}
		((DownloadManager_Songs) AppContainer.getInstance(15))
				.setListPosition(lastPosition, lastTop);
	}

	@Override
	public int getFromID() {
		return 0;
	}

	/**
	 * A finished download can change which VIP songs are unpaid, so the tips are refreshed along
	 * with the full reload.
	 */
	@Override
	public void downloadFinish() {
		mHandler.sendEmptyMessage(1);
		refreshVipDownloadTipsView();

	}

	@Override
	public void downloadTaskRefresh() {

		mHandler.sendEmptyMessage(1);
	}

	@Override
	public void clear() {

	}

	/**
	 * The reload is queued before the hide, and the handler runs them in that order, so the
	 * loading layer closes after the list is rebuilt.
	 */
	@Override
	public void addSongsToDownloadlistOver() {
		mHandler.sendEmptyMessage(1);
		mHandler.sendEmptyMessage(MSG_LOADING_HIDE);
	}

	@Override
	public void deleteSuccess() {

	}

	/**
	 * Same pair as after an add; the parent is told of the deletion only when it is set.
	 */
	@Override
	public void deleteSongsDownLoadListOver() {
		mHandler.sendEmptyMessage(1);
		mHandler.sendEmptyMessage(MSG_LOADING_HIDE);
        if (parentFragment != null) {
            parentFragment.deleteSuccess();
        }
	}

	/**
	 * Stops at the first row that is neither running nor downloading. An empty adapter would give
	 * true, but the handler calls this only for a non-empty list.
	 */
	private void initDownloadingListHeader(DownloadListAdapter adapter) {

		for (int i = 0; i < adapter.getCount(); i++) {
			AbstractDownloadTask tmp = adapter.getItem(i);

			if (tmp.isRunning() || tmp.isDownloading()) {

			} else {
				mAllTaskStarted = false;
				return;
			}
		}
		mAllTaskStarted = true;
	}

	/**
	 * Order matters: the listeners and the receiver are set up in initListen and unHide, and
	 * unHide queues a reload. The adapter is assigned before any queued message runs, because
	 * messages are handled only after createView returns.
	 */
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		Log.e("fly", "DownLoadListFragment onCreateView");
		View paView = inflater.inflate(R.layout.downloadlist, root, false);
		mListView = (ListView) paView.findViewById(R.id.downloadlistview);
		mListView.setOnItemClickListener(this);
		managerblow = (LinearLayout) paView.findViewById(R.id.managerlay_blow);
		deleteButton = (Button) paView.findViewById(R.id.deletemusic_button);
		deleteButton.setOnClickListener(this);
		storeButton = (Button) paView.findViewById(R.id.storemusic_button);
		storeButton.setOnClickListener(this);
		mVipTipsContainer = paView.findViewById(R.id.container_vip_download_tips);
		mVipTipsContainer.setOnClickListener(this);
		mVipTipsView = (TextView) paView.findViewById(R.id.text_vip_download_tips);
		initListen();
		unHide();
		mAdapter = new DownloadListAdapter(getActivity(), android.R.layout.simple_list_item_1);
		mListView.setAdapter(mAdapter);
		// Queues a second full reload behind the one from unHide.
		mHandler.sendEmptyMessage(1);
		this.paView = paView;
		return paView;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		clickAtSong(mAdapter.getItem(position));
	}


	/**
	 * Picks the action by state. States 0, 30 and 50 toggle between pause and start; 10 pauses; 40
	 * plays if the SD card is available; any other state starts the download.
	 */
	private void clickAtSong(AbstractDownloadTask task){
		if (task == null) {
			return;
		}
		boolean sdcardAvailable = false;
		switch (task.getState()) {
		case 0:
		case 30:
		case 50:
			if (task.isDownloading()) {
				((DownloadManager_Songs) AppContainer.getInstance(15))
						.pauseTask(task, true);
			} else {
				tryToStartDownload(task, false, false);
			}
			break;
		case 10:
			((DownloadManager_Songs) AppContainer.getInstance(15))
					.pauseTask(task, true);
			break;
		case 40:
			// 已下载完成
			mHandler.sendEmptyMessage(0);
			// SD card availability comes from the remote player service; it counts as unavailable
			// when the service is not bound or the call throws.
			try {
				sdcardAvailable = PlayerServiceHelper.isServiceBound() ? PlayerServiceHelper.RemotePlayerService
						.isSdcardAvailable() : false;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!sdcardAvailable) {
				((BaseActivity) getActivity()).showToast(2, R.string.toast_no_sdcard_when_play);
				return;
			}
			tryToPlayDownloadFinishedSong(task);
			break;

		default:
			tryToStartDownload(task, false, false);
			break;
		}
	}


	/**
	 * From a row tap, restart and fromVipTips are both false. When check2GStateForDownload returns
	 * true, onOkClick runs at once; when it returns false, nothing is started here.
	 */
	private void tryToStartDownload(final AbstractDownloadTask task, final boolean restart, final boolean fromVipTips) {
		boolean sdcardAvailable = false;
		try {

			sdcardAvailable = PlayerServiceHelper.isServiceBound() ? PlayerServiceHelper.RemotePlayerService
					.isSdcardAvailable() : false;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if (!sdcardAvailable) {
			((BaseActivity) getActivity())
					.showToast(2, R.string.toast_no_sdcard_when_download);
			return;
		}
		Check2GStateObserver networkObserver = new Check2GStateObserver() {
			@Override
			public void onOkClick() {
				if (!fromVipTips) {
					((DownloadManager_Songs) AppContainer.getInstance(15))
					.setPaused(true);
					((DownloadManager_Songs) AppContainer.getInstance(15))
							.startTask(task, restart);
				} else {
					// The VIP path records a click statistic and marks all tasks as started
					// without calling startTask.
					new ClickStatistics(1048);
					mAllTaskStarted = true;
				}
			}

			@Override
			public void onCancelClick() {}
		};
		if (((BaseActivity) getActivity()).check2GStateForDownload(networkObserver)) {
			networkObserver.onOkClick();
		}
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP reuses an existing LoginActivity in the task and removes the
	 * activities above it.
	 */
	private void jumpToLogin() {
		Intent intent = new Intent(getHostActivity(), LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Checks run in order: a missing file offers redownload or removal; an unplayable song shows a
	 * notice to a logged-in user and sends others to login; otherwise the manager plays the task.
	 * Tasks that are not DownloadSongTask do nothing.
	 */
	private void tryToPlayDownloadFinishedSong(AbstractDownloadTask task) {
		try {
			if (task != null && task instanceof DownloadSongTask) {
				if (task.isFileMissing(true)) {
					showDownloadFinishedButFileNotExistDialog(task);
				} else if (!((DownloadSongTask) task).canPlay()) {
					LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
					MLog.i(TAG, "download song can not play  and user is   " + user);
					if (user != null) {
						showDownloadSongNoPlayPermissionDialog(task);
					} else {
						jumpToLogin();
					}
				} else {
					((DownloadManager_Songs) AppContainer.getInstance(15)).playDownloadTask(task, false);
				}
			}
		} catch (Exception e) {
			MLog.e("DownloadManager", e);
		}
	}

	/**
	 * The positive button redownloads the task; the negative button removes the task through the
	 * manager.
	 */
	private void showDownloadFinishedButFileNotExistDialog(final AbstractDownloadTask task) {
		((BaseActivity) getActivity()).showMessageDialog(R.string.download_dialog_title_file_not_find_for_play,
				R.string.download_dialog_message_file_not_find_for_play,
				R.string.download_dialog_button_redownload_when_file_not_find,
				R.string.download_dialog_button_delete_task_when_file_not_find, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((DownloadManager_Songs) AppContainer.getInstance(15)).redownloadTask(task);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((DownloadManager_Songs) AppContainer.getInstance(15)).removeTaskAndNotify(task, true, true);
					}
				});
	}

	private void showDownloadSongNoPlayPermissionDialog(AbstractDownloadTask task) {
		((BaseActivity) getActivity()).showMessageDialog(-1, R.string.dialog_download_song_can_not_play,
				R.string.dialog_button_i_know, -1, null, null);
	}

	@Override
	public void onEnterAnimationEnd(Animation animation) {

	}

	/**
	 * Row view type is the task state. getViewTypeCount returns 90, and ListView requires each
	 * type to be below that count, so states up to 50 fit.
	 */
	private class DownloadListAdapter extends ArrayListAdapter<AbstractDownloadTask> {
		@Override
		public int getViewTypeCount() {
			return 90;
		}

		private final LayoutInflater inflater;

		public DownloadListAdapter(Context context, int layout) {
			super(context, layout);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getItemViewType(int position) {
			// A null item is typed 0.
			AbstractDownloadTask task = getItem(position);
			if (task == null) {
				return 0;
			}
			int viewType = task.getState();
			return viewType;
		}

		/**
		 * 根据任务状态(status)判断能否复用旧视图
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int viewType = getItemViewType(position);
			boolean canUseOldView;
			if (convertView != null) {
				Object localObject = convertView.getTag();
				try {
					if (localObject != null
							&& ((AbstractDownloadTask) localObject).getState() == viewType) {
						canUseOldView = true;
					} else {
						canUseOldView = false;
					}
				} catch (Exception e) {
					MLog.e("DownloadManager", e);
					canUseOldView = false;
				}
			} else {
				canUseOldView = false;
			}
			View cateView = null;

			View itemView = buildItemView(getItem(position), canUseOldView, convertView);
			if (itemView != null) {
				cateView = itemView;
			}
			return cateView;
		}

		/**
		 * Finished tasks get the downloaded layout and all others the downloading layout. A null
		 * task, a thrown exception or a null view falls back to a fresh online_other_item view,
		 * which carries no task tag.
		 */
		private View buildItemView(AbstractDownloadTask task, boolean canUseOldView, View convertView) {

			mListView.setVisibility(View.VISIBLE);

			View view;

			if (task != null) {
				try {
					if (task.getState() == 40) {
						view = buildDownloadedItemView(task, canUseOldView, convertView);
					} else {
						view = buildDownloadingItemView(task, canUseOldView, convertView);
					}
					if (view != null) {
						view.setTag(task);
						return view;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return inflater.inflate(R.layout.online_other_item, null);
		}
		/**
		 * Reads the task from the tag that each row sets on its action-sheet icon and passes its
		 * song to the more-button delegate.
		 */
		private final View.OnClickListener moreClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DownloadSongTask localDownloadSongTask = (DownloadSongTask) v.getTag();
				if (delegate != null)
					delegate.onMoreButtonClick(v, localDownloadSongTask.songInfo, true, 0, DownLoadListFragment.this);
			}
		};

		/**
		 * The reuse flag and convertView are not passed on, so finished rows always inflate a new
		 * view.
		 */
		private View buildDownloadedItemView(AbstractDownloadTask task, boolean canUseOldView, View convertView) {

			DownloadSongTask downloadSongTask = (DownloadSongTask) task;

			final SongInfo songInfo = downloadSongTask.songInfo;

			return setDownloadedItemView(task, downloadSongTask, songInfo);
		}

		private View setDownloadedItemView(final AbstractDownloadTask task, DownloadSongTask task2, SongInfo songInfo) {
			View view = inflater.inflate(R.layout.downloaded_list_item, null);
			TextView songNameTv = (TextView) view.findViewById(R.id.song_name);
			TextView singerNameTv = (TextView) view.findViewById(R.id.singer_name);
			ImageView actionShet = (ImageView) view.findViewById(R.id.action_sheet);
			ImageView isPlayView; // 是否正在播放该歌曲
			ImageView hqButton = (ImageView) view.findViewById(R.id.play_hq);
			ImageView downloadmusicselect_icon = (ImageView) view.findViewById(R.id.downloadmusicselect_icon);
			ImageView mvIcon = (ImageView) view.findViewById(R.id.mv_state);
			ImageView offlineSongFlag = (ImageView) view.findViewById(R.id.offline_state);

            // canPlay picks the normal offline sign; otherwise the disabled sign is shown.
            boolean isOffline = task2.canPlay();
            if (isOffline) {
                offlineSongFlag.setImageResource(R.drawable.music_offline_sign);
            } else {
                offlineSongFlag.setImageResource(R.drawable.music_offline_sign_disable);
            }

			if (isManger) {
				downloadmusicselect_icon.setVisibility(View.VISIBLE);
				if (task.isSelected) {
					downloadmusicselect_icon.setImageResource(R.drawable.edit_btn_selected);
				} else {
					downloadmusicselect_icon.setImageResource(R.drawable.playpoint);
				}

				// Flipping the flag, redrawing and recounting keep the delete button and the
				// header select point in step with the row.
				downloadmusicselect_icon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						task.isSelected = !task.isSelected;
						notifyDataSetChanged();
						updateDeleteNumber();
					}
				});
			} else {
				downloadmusicselect_icon.setVisibility(View.GONE);

			}

			songNameTv.setText(songInfo.getName());

			/** MV状态显示 **/
			if (songInfo.hasMV()) {
				mvIcon.setVisibility(View.VISIBLE);
			} else
				mvIcon.setVisibility(View.GONE);

			songNameTv.setTextColor(((MusicUIConfigure) AppContainer.getInstance(51))
					.getTitleColor());
			singerNameTv.setTextColor(((MusicUIConfigure) AppContainer
					.getInstance(51)).getSubtitleColor());
			singerNameTv.setText(songInfo.getSinger() + "-" + songInfo.getAlbum());


			actionShet.setTag(task2);
			actionShet.setOnClickListener(moreClickListener);
			isPlayView = (ImageView) view.findViewById(R.id.playing);
			/** 检测某首歌曲是否正在播放 **/
			boolean isPlayingMusic = false;

			// The playing mark appears only when the service is bound, the player's state equals 3
			// and this song equals the playing song; any exception leaves the mark hidden.
			try {
				if (PlayerServiceHelper.isServiceBound()
						&& MusicPlayerHelper.getInstance().getPlayState3() == 3) {
					SongInfo curSong = MusicPlayerHelper.getInstance().getPlayingSong();
					if (curSong != null && songInfo.equals(curSong)) {
						isPlayingMusic = true;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (isPlayingMusic) {
				isPlayView.setBackgroundResource(R.drawable.playing_sign);
				isPlayView.setVisibility(View.VISIBLE);
			} else {
				isPlayView.setVisibility(View.INVISIBLE);
			}
			isPlayView.setTag(task2);

			// Quality 700 shows the sq icon and 320 the hq icon; any other value hides the badge.
			if (songInfo.getQuality() == 700) {
				hqButton.setImageResource(R.drawable.sq_icon);
				hqButton.setVisibility(View.VISIBLE);

			} else if (songInfo.getQuality() == 320) {
				hqButton.setImageResource(R.drawable.hq_icon);
				hqButton.setVisibility(View.VISIBLE);

			} else {
				hqButton.setVisibility(View.GONE);
			}
			return view;
		}

		/**
		 * Reuses convertView when getView allowed it. A null songInfo returns the view without
		 * binding anything.
		 */
		private View buildDownloadingItemView(final AbstractDownloadTask task, boolean canUseOldView, View convertView) {

			DownloadSongTask downloadSongTask = (DownloadSongTask) task;
			final SongInfo songInfo = downloadSongTask.songInfo;

			View view = canUseOldView ? convertView : inflater.inflate(R.layout.download_list_item, null);
			if (songInfo == null) {
				return view;
			}
			try {
				TextView songNameTv = (TextView) view.findViewById(R.id.song_name);
				TextView singerNameTv = (TextView) view.findViewById(R.id.singer_name);

				TextView progrssView;

				ImageView mvIcon = (ImageView) view.findViewById(R.id.mv_state);

				ImageView isPlayView; // 是否正在播放该歌曲
				ImageView hqButton = (ImageView) view.findViewById(R.id.play_hq);

				ImageView actionShet;
				ImageView downloadmuicselect_icon;
				RelativeLayout downPro = (RelativeLayout) view.findViewById(R.id.download_pro);
				downloadmuicselect_icon = (ImageView) view.findViewById(R.id.downloadmusicselect_icon);
				if (isManger) {
					downloadmuicselect_icon.setVisibility(View.VISIBLE);
					if (task.isSelected) {
						downloadmuicselect_icon.setImageResource(R.drawable.edit_btn_selected);
					} else {
						downloadmuicselect_icon.setImageResource(R.drawable.playpoint);
					}

					downloadmuicselect_icon.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							task.isSelected = !task.isSelected;
							notifyDataSetChanged();
							updateDeleteNumber();
						}
					});
				} else {
					downloadmuicselect_icon.setVisibility(View.GONE);

				}
				progrssView = (TextView) view.findViewById(R.id.downloading_percent);
				songNameTv.setText(songInfo.getName());

				/** MV状态显示 **/
				if (songInfo.hasMV()) {
					mvIcon.setVisibility(View.VISIBLE);
				} else
					mvIcon.setVisibility(View.GONE);
                SeekBar seekbar = (SeekBar) view.findViewById(R.id.dowLoadSeekBar);
				// The seek bar range is 0 to 10000 and takes the task progress as its value.
				int per = downloadSongTask.getProgress() * 10000 / 10000;
                if (seekbar != null) {
                    seekbar.setMax(10000);
                    seekbar.setProgress(per);
                }


				// States 30 and 0 hide the progress area and show a wait or continue text,
				// depending on isDownloading. State 50 shows a retry or a network error text,
				// depending on connectivity, and debug builds show the error code and state
				// instead. Any other state shows downloaded and total sizes, formatted by
				// SizeFormatter with 2 as its second argument.
				if (task.getState() == 30
						|| task.getState() == 0) {
					progrssView.setTextColor(getResources()
							.getColor(R.color.download_normal_text_color));
					if (task.isDownloading()) {
						downPro.setVisibility(View.GONE);
						singerNameTv.setText(R.string.download_activity_download_wait);
						singerNameTv.setVisibility(View.VISIBLE);
					} else {
						downPro.setVisibility(View.GONE);
						singerNameTv.setText(R.string.download_activity_download_continue);
						singerNameTv.setVisibility(View.VISIBLE);
					}
				} else if (task.getState() == 50) {
					// 下载失败
					downPro.setVisibility(View.GONE);
					if (NetworkUtil.isConnected())
						singerNameTv.setText(R.string.download_activity_download_failed_retry);
					else
						singerNameTv.setText(R.string.download_activity_download_failed_net_err);
					if (CgiUtil.isUserDebug()) {
						singerNameTv.setText("Errorcode:" + task.getErrorCode() + "ErrorState:"
								+ task.getErrorState());
					}
					singerNameTv.setTextColor(getResources().getColor(R.color.download_error_text_color));
				} else {
					downPro.setVisibility(View.VISIBLE);
					singerNameTv.setVisibility(View.INVISIBLE);
					progrssView.setTextColor(getResources()
					.getColor(R.color.download_normal_text_color));
					String allSizeStr = SizeFormatter.formatSize(downloadSongTask.getTotalSize(), 2);
					String downSizeStr = SizeFormatter.formatSize(downloadSongTask.getDownloadedSize(), 2);
					progrssView.setText(downSizeStr + "/" + allSizeStr);
				}


				actionShet = (ImageView) view.findViewById(R.id.action_sheet);
				actionShet.setTag((DownloadSongTask) task);
				actionShet.setVisibility(View.VISIBLE);
				actionShet.setOnClickListener(moreClickListener);
				isPlayView = (ImageView) view.findViewById(R.id.playing);
				/** 检测该歌曲是否正在播放 **/
				boolean isPlayingMusic = false;

				if (PlayerServiceHelper.isServiceBound()
						&& MusicPlayerHelper.getInstance().getPlayState3() == 3) {
					SongInfo curSong = MusicPlayerHelper.getInstance().getPlayingSong();
					if (curSong != null && songInfo.equals(curSong)) {
						isPlayingMusic = true;
					}

				}

				if (isPlayingMusic) {
					isPlayView.setBackgroundResource(R.drawable.playing_sign);
					isPlayView.setVisibility(View.VISIBLE);
				} else {
					isPlayView.setVisibility(View.INVISIBLE);
				}
				if (songInfo.getQuality() == 700) {
					hqButton.setImageResource(R.drawable.sq_icon);
					hqButton.setVisibility(View.VISIBLE);

				} else if (songInfo.getQuality() == 320) {
					hqButton.setImageResource(R.drawable.hq_icon);
					hqButton.setVisibility(View.VISIBLE);

				} else {
					hqButton.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
			return view;
		}

	}

	/**
	 * Built on the first store click; addClick reads its position and width to place the edit
	 * window.
	 */
	PopMenu storeMenu;
	PopupWindow editWindow;
	SongLibEditView editView;

	/**
	 * Reached from the library view inside storeMenu, so storeMenu already exists. The edit window
	 * is placed to the left of the menu, at popLeft minus the menu width minus 20 pixels, at the
	 * menu's top.
	 */
	@Override
	public void addClick(View v) {
		storeMenu.popupWindow.setOutsideTouchable(false);
		if (editView == null) {
			editView = new SongLibEditView(getActivity());
		}
		editView.listener = this;
		if (editWindow == null) {
			editWindow = new PopupWindow(editView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}

		editWindow.setBackgroundDrawable(getResources().getDrawable(R.color.grey));
		editWindow.setFocusable(true);
		editWindow.setOutsideTouchable(true);
		editWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		editWindow.showAtLocation(storeButton, Gravity.NO_GRAVITY, storeMenu.popLeft - storeMenu.popupWindowWidth
				- 20, storeMenu.popTop);

	}

	/**
	 * After a folder is created, the library list is rebuilt and redrawn so the new entry appears.
	 */
	@Override
	public void onFinishEdit(String value) {
		editWindow.dismiss();
		songlibView.refreshList();
		songlibView.adapter.notifyDataSetChanged();
	}

	@Override
	public void addFolder() {
		storeMenu.dismiss();
	}

	@Override
	public void downloadAdd() {

	}

	@Override
	public void downloadError(int erroCode) {

	}

	@Override
	public void clearView() {

	}

}
