/*
 * Shows the song download list in two tabs chosen by a SegmentedControl: tab 0 lists tasks in
 * state 40, and tab 1 lists tasks in states 0, 10, 30 and 50. The DownloadManager_Songs held in
 * AppContainer slot 15 owns the task Vector and is handed mHandler and this listener in onCreate.
 * Message 1 on mHandler rebuilds the adapter from that Vector, and message 0 only redraws rows.
 * Start-all and pause-all run on a private HandlerThread through AllTaskHandler, which reads the
 * adapter under adapterLock, the same lock mHandler holds. onDestroy undoes the registration
 * unless the app is exiting.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.broadcast.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.SizeFormatter;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import appstate.AppFlags;
import com.tencent.qqmusiccommon.appconfig.network.CgiUtil;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.music.MusicPlayList;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.musicdownload.DownloadControlManager;
import com.tencent.qqmusicpad.business.musicdownload.DownloadManager_Songs;
import com.tencent.qqmusicpad.business.musicdownload.DownloadSongTask;
import com.tencent.qqmusicpad.business.musicdownload.MusicDownloadListener;
import com.tencent.qqmusicpad.business.userdata.SpecialFolderManager;
import com.tencent.qqmusicpad.business.userdata.UserDataManager;
import com.tencent.qqmusicpad.common.download.AbstractDownloadTask;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.play.MainActivity;
import com.tencent.qqmusicpad.ui.DownloadMusicControlDialog;
import com.tencent.qqmusicpad.ui.MiniPlayerBar;
import com.tencent.qqmusicpad.ui.MusicUIConfigure;
import com.tencent.qqmusicpad.ui.SegmentedControl;
import com.tencent.qqmusicpad.ui.adapter.ArrayListAdapter;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

public class DownloadNewActivity extends ModelMusicActivity implements MusicDownloadListener {
    private String TAG = "DownloadNewActivity";
    private View mEmptyView = null;
    private DownloadListAdapter mAdapter = null;
    private View mFootView;
    private View mHeaderView;
    private View mViewHeader;
    private TextView txtHeader;
    private SegmentedControl scDownLoad;
    private int checkedIndex = 0;
    /**
     * Guards mAdapter between the main-thread mHandler and the background AllTaskHandler, which
     * reads the adapter in startAllDownloadTask.
     */
    private final Object adapterLock = new Object();
    /**
     * Read from the FIRSTINDOWNLOAD extra; together with mParentIndex it decides whether the back
     * key reopens MainActivity.
     */
    private boolean isFirstInDownLoad = false;
    private int mParentIndex = -1;
    private DownloadMusicControlDialog mControlDialog = null;
    /**
     * Mirrors the tab 1 header text: true while it reads all_pause. initDownloadingListHeader and
     * the header click and OK paths set it.
     */
    private boolean mAllTaskStarted = false;
    private HandlerThread mThread;
    private DownloadNewActivity.AllTaskHandler mAllTaskOPHandler;
    /**
     * Kept apart from 65537 (show loading) and from 0 and 1, which mHandler treats as refresh and
     * rebuild.
     */
    private static final int MSG_LOADING_HIDE = 65538;
    /**
     * These two codes go to AllTaskHandler. When they are sent to mHandler instead, the same
     * values mean refresh (0) and rebuild (1).
     */
    private static final int ACTION_START_ALL = 0;
    private static final int ACTION_STOP_ALL = 1;
    /**
     * The SongInfo picked for the last long-pressed row. getSelectedSongInfo reads it for the pop
     * menu.
     */
    private Object contextMenuTagCache=null;
    /**
     * Set in onCreateContextMenu; deleteSong uses it, so a context menu must have been opened
     * before a delete arrives.
     */
    private DownloadSongTask lastLongPressTask=null; 

    /**
     * Used by the control dialog's downloaded item. It saves user data first, then opens the song
     * editor with management type 1 and closes the dialog.
     */
    private final View.OnClickListener ctrlBtnDownloadedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	((UserDataManager)AppContainer.getInstance(40)).saveUserData();    
            Intent intent = new Intent(DownloadNewActivity.this,EditSongListActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putInt(BroadcastActions.KEY_REQUEST_CODE, 20001);
            bundle.putInt("songManagementType", 1);
            intent.putExtras(bundle);
            gotoActivity(intent);
            mControlDialog.dismiss();
        }
    };

    /**
     * Same as the downloaded listener but passes management type 2, for the downloading tab.
     */
    private final View.OnClickListener ctrlBtnDownloadingListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	((UserDataManager)AppContainer.getInstance(40)).saveUserData();
            Intent intent = new Intent(DownloadNewActivity.this,EditSongListActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putInt(BroadcastActions.KEY_REQUEST_CODE, 20001);
            bundle.putInt("songManagementType", 2);
            intent.putExtras(bundle);
            gotoActivity(intent);
            mControlDialog.dismiss();
        }
    };

    /**
     * Registered in onCreate and removed in onDestroy. Its callback does nothing.
     */
    private DownloadManager_Songs.OnPlayCallback mPlayCallback = new DownloadManager_Songs.OnPlayCallback() {
        public void OnPlay() {
        }
    };

    /**
     * Click on the tab 0 header. It plays the whole download list only when the player service is
     * connected and reports an SD card. A disconnected service leaves sdcardAvailable false, so
     * only the toast is shown.
     */
    private final View.OnClickListener mHeaderViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            boolean sdcardAvailable = false;
            if (PlayerServiceHelper.isServiceConnected()) {
                try {
                    sdcardAvailable = PlayerServiceHelper.RemotePlayerService.isSdcardAvailable();
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }

            if (!sdcardAvailable) {
                showToast(2, R.string.toast_no_sdcard_when_play);
                return;
            }
            new ClickStatistics(1045);
            ((DownloadManager_Songs) AppContainer.getInstance(15)).playDownloadList(true);
            // ACTION_START_ALL is 0, so on mHandler this queues the row refresh, not a start of
            // downloads.
            mHandler.sendEmptyMessage(ACTION_START_ALL);
        }
    };

    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            // touchSafe is cleared here, so further clicks are ignored until it is set again. The
            // delayed message is posted in finally, so it is queued even on the early returns.
            if (touchSafe) {
                touchSafe = false;

                try {
                    if (mAdapter == null) {
                        return;
                    }
                    // parent.getAdapter() is the list's wrapping adapter, so the position counts
                    // the header and footer too. Header rows yield a null item and fail the
                    // instanceof test below.
                    if (position >= parent.getAdapter().getCount()) {
                        return;
                    }

                    AbstractDownloadTask task = (AbstractDownloadTask) parent.getAdapter().getItem(position);
                    if (task != null && task instanceof DownloadSongTask) {
                        clickAtSong(task);
                    }
                } finally {
                    mTouchSafeHandler.sendEmptyMessageDelayed(0, 500);
                }
            }
        }
    };

    private final Handler mHandler = new Handler() {

        // Runs on the main thread while holding adapterLock, so a background start-all never reads
        // the adapter halfway through a rebuild. Any exception is logged and the message is
        // dropped.
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            synchronized (adapterLock) {
                try {
                    switch (msg.what) {

                        // Shows the loading layer. No code in this class sends 65537.
                        case 65537:
                            showFloatLayerLoading(DownloadNewActivity.this, R.string.music_list_download_add_loading, true, false, true);
                            break;

                        case MSG_LOADING_HIDE:
                            closeFloatLayerLoading();
                            break;

                        // Full rebuild. It saves the scroll position, refills the adapter from the
                        // manager's task Vector for the current tab, drops state-40 tasks whose
                        // file is missing, updates the tab 1 label and the header, and restores
                        // the scroll.
                        case 1: {
                            if (mListView == null) {
                                break;
                            }

                            // Stored before clear() so setSelectionFromTop below can put the user
                            // back at the same row.
                            saveListPosition();

                            mAdapter.clear();
                            Vector<AbstractDownloadTask> mTaskList = ((DownloadManager_Songs) AppContainer.getInstance(15))
                                    .getTaskList();

                            ArrayList<AbstractDownloadTask> needToDeleteList = new ArrayList<AbstractDownloadTask>();
                            for (int i = 0; i < mTaskList.size(); i++) {

                                // && binds tighter than ||, so this reads: (state 40 on tab 0) or
                                // (state 0, 10, 30 or 50 on tab 1). Any other state is never
                                // shown.
                                if ((mTaskList.elementAt(i).getState() == 40 && scDownLoad.getCheckedIndex() == 0)
                                        || (mTaskList.elementAt(i).getState() == 0 || mTaskList.elementAt(i).getState() == 10
                                        || mTaskList.elementAt(i).getState() == 30 || mTaskList.elementAt(i).getState() == 50)
                                        && scDownLoad.getCheckedIndex() == 1) {

                                    // finished tasks whose file is gone are removed from the list
                                    if (mTaskList.elementAt(i).getState() == 40
                                            && scDownLoad.getCheckedIndex() == 0
                                            && !Util4File.isFileExists(mTaskList.elementAt(i).filePath
                                            + mTaskList.elementAt(i).fileName())) {
                                        needToDeleteList.add(mTaskList.elementAt(i));
                                    } else {
                                        mAdapter.add(mTaskList.elementAt(i));
                                    }
                                }
                            }

                            // Missing-file tasks are deleted after the loop rather than during it,
                            // so the Vector being iterated is not changed mid-loop.
                            if (needToDeleteList.size() > 0) {
                                ((DownloadManager_Songs) AppContainer.getInstance(15)).deleteDownloadTasks(needToDeleteList);
                            }

                            initDownloadingListHeader(mAdapter);
                            if (scDownLoad.getCheckedIndex() == 1) {
                                // The count is capped at 99. On tab 1 with 150 rows, the label
                                // shows 99.
                                int size = mAdapter.getCount() > 99 ? 99 : mAdapter.getCount();
                                scDownLoad.setTabLabelName("\u6b63\u5728\u4e0b\u8f7d(" + size + ")", 1);
                            } else {
                                // On tab 0 the label counts every task not shown here, including
                                // missing-file ones being deleted. Example: 12 tasks, 7 shown,
                                // label 5.
                                int size = mTaskList.size() - mAdapter.getCount() > 99 ? 99 : mTaskList.size() - mAdapter.getCount();
                                scDownLoad.setTabLabelName("\u6b63\u5728\u4e0b\u8f7d(" + size + ")", 1);
                            }

                            if (mAdapter.getCount() > 0) {
                                hideEmptyView();
                                mControlButton.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.VISIBLE);
                                mAdapter.notifyDataSetChanged();

                                // Restores the index and pixel offset saved by saveListPosition,
                                // through the manager, so the position also survives the activity
                                // being recreated.
                                mListView.setSelectionFromTop(((DownloadManager_Songs) AppContainer
                                        .getInstance(15)).getListPosition(),
                                        ((DownloadManager_Songs) AppContainer.getInstance(15))
                                                .getListTop());
                            } else {
                                mControlButton.setVisibility(View.GONE);
                                showEmptyView();
                                mListView.setVisibility(View.GONE);
                            }
                            break;
                        }

                        // Light refresh. It repaints rows for progress changes, but if tab 1 has
                        // no task in states 0, 10, 30 or 50 (always so on tab 0), it queues a full
                        // rebuild instead and returns.
                        case 0: {
                            Vector<AbstractDownloadTask> mTaskList = ((DownloadManager_Songs) AppContainer.getInstance(15)).getTaskList();
                            Vector<AbstractDownloadTask> goingList = new Vector<AbstractDownloadTask>();
                            for (int i = 0; i < mTaskList.size(); i++) {
                                if (mTaskList.elementAt(i).getState() == 0 || mTaskList.elementAt(i).getState() == 10
                                        || mTaskList.elementAt(i).getState() == 30 || mTaskList.elementAt(i).getState() == 50) {

                                    if (scDownLoad.getCheckedIndex() == 1) {
                                        goingList.add(mTaskList.elementAt(i));
                                    }
                                }
                            }
                            if (goingList.size() == 0) {
                                mHandler.sendEmptyMessage(1);
                                return;
                            }

                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } catch (Exception e) {
                    MLog.e("DownloadManager", e);
                }
            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the list views exist. initUI later attaches it, and message 1 fills it.
        mAdapter = new DownloadListAdapter(this, android.R.layout.simple_list_item_1);
        // The HandlerThread must be started before getLooper(), or AllTaskHandler would have no
        // looper. onDestroy quits it.
        mThread = new HandlerThread(TAG);
        mThread.start();
        mAllTaskOPHandler = new AllTaskHandler(mThread.getLooper());

        setContentView(R.layout.download_music_activity);

        mControlDialog = new DownloadMusicControlDialog(this);
        mControlDialog.setDownloadedClickListener(ctrlBtnDownloadedListener);
        mControlDialog.setDownloadingClickListener(ctrlBtnDownloadingListener);
        
        ((DownloadControlManager)AppContainer.getInstance(16)).setCurrentType(0);
        ((DownloadManager_Songs)AppContainer.getInstance(15)).addOnPlayCallback(mPlayCallback);
        
        AppConfig.getInstance().setResumePlayback(false);
        AppConfig.getInstance().setLastTab(-1);

        miniPlayerBar = (MiniPlayerBar) findViewById(R.id.musicListBottomBar);
        miniPlayerBar.setActvityIndex(6);
        scDownLoad = (SegmentedControl) findViewById(R.id.sc_download);
        mControlButton = (Button) findViewById(R.id.controlButton);
        mTitleView = (TextView) findViewById(R.id.titleTextView);
        mListView = (ListView) findViewById(R.id.musicList);
        mBackButtonLayout = findViewById(R.id.leftControlLayout);
        if (mBackButtonLayout != null) {
            mBackButtonLayout.setOnClickListener(mBackButtonListener);
        }

        // mHeaderView is the tab 0 header (play all) and mViewHeader the tab 1 header (start or
        // pause all). Only one is attached at a time, by the tab listener.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.shuffle_play_list_header, null);
        mViewHeader = LayoutInflater.from(mContext).inflate(R.layout.download_music_list_header, null);
        this.txtHeader = (TextView) mViewHeader.findViewById(R.id.txtHeader);

        mFootView = LayoutInflater.from(mContext).inflate(R.layout.play_list_songs_total, null);

        ((DownloadManager_Songs) AppContainer.getInstance(15)).setHandler(mHandler);
        ((DownloadManager_Songs) AppContainer.getInstance(15)).addDownloadListener(this);

        initUI();

        // First fill of the list. It is queued, so it runs after onCreate returns and after initUI
        // has attached the adapter.
        mHandler.sendEmptyMessage(1);

        Intent intent = getIntent();
        if (null != intent) {
            isFirstInDownLoad = intent.getBooleanExtra("FIRSTINDOWNLOAD", false);
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                // Bundle.getInt returns 0 when the key is missing, so any extras bundle without
                // parentApp also sets mParentIndex to 0, and the back key then opens MainActivity.
                mParentIndex = bundle.getInt("parentApp");
            }
        }
    }
    
    
    @Override
    public void finish() {
        // Set true on finish, then set false in onDestroy's finally block, so the flag is true
        // only between the two calls.
        DownloadManager_Songs.isInitialized = true;
        super.finish();
    }


    /**
     * Caches the long-pressed song for the pop menu. For tasks not in state 40 it prefers the copy
     * held by SpecialFolderManager (slot 39) when one with the same id and type exists.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (menuInfo == null || v == null) {
            return;
        }
        final AdapterView.AdapterContextMenuInfo mi = (AdapterView.AdapterContextMenuInfo) menuInfo;
        if (mi.position < 0) {
            return;
        }

        // position 0 is the list header
        AbstractDownloadTask task = null;
        if (mi.position <= 0 || mAdapter == null) {
            task = null;
        } else {
            // List positions count the single header row, so position 3 maps to adapter item 2.
            task = mAdapter.getItem(mi.position - 1);
        }

        if (task == null || !(task instanceof DownloadSongTask)) {
            return;
        }

        lastLongPressTask = (DownloadSongTask) task;
        SongInfo songinfo = lastLongPressTask.songInfo;

        if (lastLongPressTask.getState() == 40) {
            contextMenuTagCache = songinfo;
        } else {
            SongInfo existSong = ((SpecialFolderManager) AppContainer.getInstance(39))
                    .findSongInfo(songinfo.getId(), songinfo.getType());

            if (existSong != null) {
                contextMenuTagCache = existSong;
            } else {
                contextMenuTagCache = songinfo;
            }
        }

  
        try {
            // The menu is built from the task's own songInfo, while later actions read
            // contextMenuTagCache through getSelectedSongInfo.
            showMusicPopMenu(songinfo, true, 0);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }


    @Override
    public void onDestroy() {
        try{
        	// Stopping the background looper first means no queued start-all or pause-all runs
        	// after the adapter is cleared below.
        	mThread.quit();

            // While the app is exiting, the manager keeps this handler and listener and the scroll
            // position is not saved.
            if (!AppFlags.isExiting) {
                ((DownloadManager_Songs) AppContainer.getInstance(15)).setHandler((Handler)null);
                ((DownloadManager_Songs) AppContainer.getInstance(15)).removeDownloadListener(this);
                saveListPosition();
            }
            
            ((DownloadManager_Songs)AppContainer.getInstance(15)).removeOnPlayCallback(mPlayCallback);

            if (mAdapter != null) {
                mAdapter.clear();
                mAdapter = null;
            }
            mListView.setAdapter(null);
            // Wrapped in try/finally so isInitialized is reset even if teardown throws.
            super.onDestroy();
          }finally{
            DownloadManager_Songs.isInitialized = false;
          }
    }

    /**
     * Wires the more button, the tab 1 header and the tab switch, then attaches adapter, footer
     * and click handlers to the list. It expects the views found in onCreate to be set.
     */
    public void initUI() {
        mControlButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog shows the item set for the current tab before it opens. A tab index
                // other than 0 or 1 does nothing.
                if (scDownLoad.getCheckedIndex() == 0) {
                    new ClickStatistics(1043);
                    mControlDialog.showDownloadedItem();
                    mControlDialog.show();
                } else if (scDownLoad.getCheckedIndex() == 1) {
                    new ClickStatistics(1049);
                    mControlDialog.showDownloadingItem();
                    mControlDialog.show();
                }
            }
        });

        mViewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between start-all and pause-all. Starting goes through
                // tryToStartDownload with isAllTasks true, so the SD card check and the network
                // prompt come first. Pausing updates the text at once and hands the work to the
                // background thread.
                if (!mAllTaskStarted) {
                    MLog.d(TAG, "ACTION_START_ALL");
                    tryToStartDownload(null, false, true);
                } else {
                    MLog.d(TAG, "ACTION_STOP_ALL");
                    new ClickStatistics(1047);
                    txtHeader.setText(R.string.all_start);
                    mAllTaskOPHandler.sendEmptyMessage(ACTION_STOP_ALL);
                    mAllTaskStarted = false;
                }

            }
        });

        mControlButton.setText("");
        mControlButton.setBackgroundResource(R.drawable.local_music_more_icon);
        mControlButton.setVisibility(View.VISIBLE);

        scDownLoad.setOnCheckedChangeListener(new SegmentedControl.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LinearLayout group, int checkedId) {
                try {
                    // Value 1 on mHandler is a full rebuild. It is queued, so it runs after the
                    // headers below are swapped and the adapter is set again.
                    mHandler.sendEmptyMessage(ACTION_STOP_ALL);
                    try {
                        if (mListView.getChildCount() > 0) {
                            mListView.removeAllViews();
                        }
                    } catch (Exception e) {
                        MLog.e(TAG, e.getMessage());
                    }
                    if (checkedId == scDownLoad.getButtons().get(0).getId()) {
                        new ClickStatistics(1042);
                        checkedIndex = 0;
                        // The adapter is set again after the header change so the list wraps it
                        // anew with the current header.
                        mListView.addHeaderView(mHeaderView);
                        if (null != mViewHeader && null != mListView) {
                            mListView.removeHeaderView(mViewHeader);
                        }
                    } else if (checkedId == scDownLoad.getButtons().get(1).getId()) {
                        new ClickStatistics(1046);
                        checkedIndex = 1;
                        mListView.addHeaderView(mViewHeader);
                        if (null != mHeaderView && null != mListView) {
                            mListView.removeHeaderView(mHeaderView);
                        }
                    }
                    // Any exception in the swap is logged, and the list may then be left without
                    // the new header.
                    mListView.setAdapter(mAdapter);
                } catch (Exception e) {
                    MLog.e(TAG, e.getMessage());
                }
            }
        });

        // checkedIndex starts at 0, so the screen opens on tab 0.
        scDownLoad.setCheck(checkedIndex);
        mListView.setAdapter(null);
        if (mHeaderView != null) {
            mHeaderView.setOnClickListener(mHeaderViewListener);
        }
        mListView.setAdapter(mAdapter);
        // The footer is added as not selectable, so clicks on it produce no item click.
        mListView.addFooterView(mFootView, null, false);
        mListView.setFooterDividersEnabled(false);
        mListView.setOnItemClickListener(mOnItemClickListener);
        // Long presses reach onCreateContextMenu of this activity.
        mListView.setOnCreateContextMenuListener(this);
        this.mListView.setDivider(getResources().getDrawable(R.drawable.common_music_list_divider));
    }

    /**
     * The header reads all_pause only if every row is running, waiting or paused. One row in none
     * of these sets all_start and mAllTaskStarted false. An empty adapter gives all_pause.
     */
    private void initDownloadingListHeader(final DownloadListAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            AbstractDownloadTask task = adapter.getItem(i);
            if (!task.isRunning() && !task.isWaiting() && !task.isPaused()) {
                this.mAllTaskStarted = false;
                txtHeader.setText(R.string.all_start);
                return;
            }
        }
        this.mAllTaskStarted = true;
        txtHeader.setText(R.string.all_pause);
    }

    /**
     * The ViewStub is inflated only once. Later calls only make the stored view visible again.
     */
    private void showEmptyView() {
        if (mEmptyView == null) {
            mEmptyView = ((ViewStub) findViewById(R.id.viewstub_empty_view)).inflate();
            final TextView emptyTextView = (TextView) mEmptyView.findViewById(R.id.list_empty_desc);
            emptyTextView.setText(R.string.empty_message_download);
        }
        mEmptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the background thread. It copies the adapter's tasks under adapterLock and then
     * calls the manager outside the lock. A null item makes it return without starting anything.
     */
    private void startAllDownloadTask() {
        Vector<AbstractDownloadTask> tasks = new Vector<AbstractDownloadTask>();
        synchronized (adapterLock) {
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                AbstractDownloadTask task = mAdapter.getItem(i);
                if (task == null) {
                    return;
                }
                tasks.add(task);
            }
        }
        }
        ((DownloadManager_Songs) AppContainer.getInstance(15)).startDownloadTasks(tasks);
    }

    private void stopAllDownloadTask() {
        ((DownloadManager_Songs) AppContainer.getInstance(15)).pauseAllTasks();
    }

    
    /**
     * Picks the action from the task state. States 0, 30 and 50 start a paused task directly and
     * otherwise go through tryToStartDownload. State 10 starts at once. State 40 plays the
     * finished file if an SD card is reported.
     */
    private void clickAtSong(AbstractDownloadTask task) {
        if (task == null) {
            return;
        }

        switch (task.getState()) {
            case 0:
            case 50: {
                if (task.isPaused()) {
                    ((DownloadManager_Songs) AppContainer.getInstance(15)).startTask(task, true);
                } else {
                    tryToStartDownload(task, false, false);
                }
                break;
            }
            case 10: {
                ((DownloadManager_Songs) AppContainer.getInstance(15)).startTask(task, true);
                break;
            }
            case 40: {
                // Value 0 on mHandler only queues a row refresh.
                mHandler.sendEmptyMessage(ACTION_START_ALL);
                boolean sdcardAvailable = false;
                if (PlayerServiceHelper.isServiceConnected()) {
                    try {
                        sdcardAvailable = PlayerServiceHelper.RemotePlayerService.isSdcardAvailable();
                    } catch (RemoteException e) {
                    	MLog.e(TAG, e);
                    }
                }
                if (!sdcardAvailable) {
                    showToast(2, R.string.toast_no_sdcard_when_play);
                    return;
                }
                tryToPlayDownloadFinishedSong(task);
                break;
            }
            case 30: {
                if (task.isPaused()) {
					((DownloadManager_Songs) AppContainer.getInstance(15)).startTask(task, true);
				} else {
					tryToStartDownload(task, false, false);
				}
                break;
            }
            default:
                break;
        }
    }

    /**
     * Saves the first visible index and the top pixel offset of the first child. An empty list
     * saves offset 0.
     */
    private void saveListPosition() {
        if (mListView == null) {
            return;
        }
        int index = mListView.getFirstVisiblePosition();
        int offset = 0;
        View v = mListView.getChildAt(0);

        if (v != null) {
            offset = v.getTop();
        }

        ((DownloadManager_Songs) AppContainer.getInstance(15)).setListPosition(index, offset);
    }

    /**
     * Checks the SD card through the player service, then wraps the start in a
     * Check2GStateObserver. For one task it calls setPaused(true) on the manager and then starts
     * the task. For all tasks it flips the header to all_pause and queues ACTION_START_ALL on the
     * background handler.
     */
    private void tryToStartDownload(final AbstractDownloadTask task, final boolean playAfter, final boolean isAllTasks) {
        boolean sdcardAvailable = false;
        if (PlayerServiceHelper.isServiceConnected()) {
            try {
                sdcardAvailable = PlayerServiceHelper.RemotePlayerService.isSdcardAvailable();
            } catch (RemoteException e) {
                MLog.e(TAG, e);
            }
        }
        if (!sdcardAvailable) {
            showToast(2, R.string.toast_no_sdcard_when_download);
            return;
        }

        Check2GStateObserver observer = new Check2GStateObserver() {
            @Override
            public void onOkClick() {
                if (!isAllTasks) {
                    ((DownloadManager_Songs) AppContainer.getInstance(15)).setPaused(true);
                    ((DownloadManager_Songs) AppContainer.getInstance(15)).startTask(task, playAfter);
                } else {
                    new ClickStatistics(1048);
                    txtHeader.setText(R.string.all_pause);
                    mAllTaskStarted = true;
                    mAllTaskOPHandler.sendEmptyMessage(ACTION_START_ALL);
                }
            }

            @Override
            public void onCancelClick() {
            }

        };
        // When check2GStateForDownload returns true, the OK action runs right here. Otherwise this
        // method does nothing more itself.
        boolean flagShow = check2GStateForDownload(observer);
        if (flagShow) {
            observer.onOkClick();
        }
    }

    /**
     * Only DownloadSongTask instances are played. If the file is missing, the user is offered a
     * redownload or removal instead. Errors are logged and nothing else happens.
     */
    private void tryToPlayDownloadFinishedSong(AbstractDownloadTask task) {
        try{
          if (task != null && task instanceof DownloadSongTask) {
              if (task.isFileMissing(true)) {
                  showDownloadFinishedButFileNotExistDialog(task);
              } else {
                  ((DownloadManager_Songs) AppContainer.getInstance(15)).playDownloadTask(task, false);
              }
          }
        }catch(Exception e){
        	MLog.e("DownloadManager", e);
        }
    }

    /**
     * The first button redownloads the task. The second removes it through removeTaskAndNotify
     * with both flags true.
     */
    private void showDownloadFinishedButFileNotExistDialog(final AbstractDownloadTask task) {
        showMessageDialog(R.string.download_dialog_title_file_not_find_for_play, R.string.download_dialog_message_file_not_find_for_play,
                R.string.download_dialog_button_redownload_when_file_not_find, R.string.download_dialog_button_delete_task_when_file_not_find, new View.OnClickListener() {
                    public void onClick(View v) {
                        ((DownloadManager_Songs) AppContainer.getInstance(15)).redownloadTask(task);
                    }

                }, new View.OnClickListener() {
                    public void onClick(View v) {
                        ((DownloadManager_Songs) AppContainer.getInstance(15)).removeTaskAndNotify(task, true, true);
                    }
                });
    }

    /**
     * Playback resume is turned off first. When the screen was entered with a parent index or the
     * first-in flag, MainActivity is brought forward with CLEAR_TOP before this activity finishes.
     */
    private void handleBackKey() {
        AppConfig.getInstance().setResumePlayback(false);
        if(mParentIndex != -1 || isFirstInDownLoad) {
            Intent i = new Intent(this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            gotoActivity(i, 0);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackKey();
            return true;
        }
        // The menu key shows the menu and still passes the event to super, unlike the back key,
        // which is consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showMenu();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both the player state change and the song change queue the light refresh, so the playing
     * marker on the rows stays current.
     */
    public void playerOnReceive(Context content, Intent intent) {
        String action = intent.getAction();
        MLog.i(TAG, action);
        if (BroadcastActions.ACTION_PLAYER_STATE_CHANGED.equals(intent.getAction())) {
            mHandler.sendEmptyMessage(0);
        } else if (BroadcastActions.ACTION_PLAYER_SONG_CHANGED.equals(intent.getAction())) {
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void addSongsToDownloadlistOver() {
        // Rebuild first, then hide the loading layer. Both run in the order they were queued on
        // the same handler.
        mHandler.sendEmptyMessage(1);
        mHandler.sendEmptyMessage(MSG_LOADING_HIDE);
    }

    @Override
    public void deleteSongsDownLoadListOver() {
        mHandler.sendEmptyMessage(1);
        mHandler.sendEmptyMessage(MSG_LOADING_HIDE);
    }

    @Override
    public void downloadAdd() {
    }

    @Override
    public void downloadError(int songID) {
    }

    @Override
    public void downloadFinish() {
    }

    @Override
    public boolean finishWhenJump() {
        return false;
    }

    protected FolderInfo getCurFolderInfo() {
        return null;
    }

    @Override
    public int getSaveUIID() {
        return 6;
    }

    @Override
    public void downloadTaskRefresh() {

    }

    @Override
    public void onPreThemeChanged() {

    }

    @Override
    public void onPostThemeChanged() {

    }

    /**
     * Adapter whose view type is the task's state, so rows in different states never share a
     * recycled view.
     */
    private class DownloadListAdapter extends ArrayListAdapter<AbstractDownloadTask> {
        private final LayoutInflater inflater;
        private final View.OnClickListener actionSheetClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.performLongClick();
            }
        };

        public DownloadListAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            inflater = LayoutInflater.from(context);
        }

        public int getItemViewType(int itemPosition) {
            AbstractDownloadTask downloadTask = getItem(itemPosition);
            if (downloadTask == null) {
                return 0;
            }

            return downloadTask.getState();
        }

        /**
         * Types must stay below 90 for ListView recycling. The state values used here go up to 50.
         */
        public int getViewTypeCount() {
            return 90;
        }

        /**
         * A recycled view is reused only if its tagged task has the same state as this row's task.
         * Otherwise a fresh layout is inflated.
         */
        public View getView(int itemPosition, View convertView, ViewGroup parent) {
            final int type = getItemViewType(itemPosition);
            AbstractDownloadTask taskFromItem = null;
            boolean isTheSameType = false;
            if (convertView != null) {
                Object taskFromTag = convertView.getTag();
                if (taskFromTag != null) {
                    try{
                    	if (((AbstractDownloadTask) taskFromTag).getState() == type) {
                            isTheSameType = true;
                        }
                    }catch(Exception e){
                       MLog.e("DownloadManager", e);
                    }
                }
            }

            taskFromItem = getItem(itemPosition);
            return bindItemView(taskFromItem, isTheSameType, convertView);
        }

        /**
         * Binds with the downloaded layout for state 40 and the downloading layout for any other
         * state. It tags the view with its task so getView can compare states later. A null task,
         * a failed bind or a null view falls back to the online_other_item layout.
         */
        private View bindItemView(AbstractDownloadTask task, boolean isTheSameType, View itemView) {
            // Binding any row means the list has content, so the empty view is hidden here too.
            hideEmptyView();
            mListView.setVisibility(View.VISIBLE);

            if (task != null) {
                try {
                    if (task.getState() == 40) {
                        itemView = bindDownloadedItemView(task, isTheSameType, itemView);
                    } else {
                        itemView = bindDownloadingItemView(task, isTheSameType, itemView);
                    }

                    if (itemView != null) {
                        itemView.setTag(task);

                        return itemView;
                    }
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }

            return inflater.inflate(R.layout.online_other_item, null);
        }

        /**
         * Casts to DownloadSongTask, so non-song tasks end in bindItemView's fallback. It shows
         * name, singer and album, MV and quality marks, and the playing marker.
         */
        private View bindDownloadedItemView(AbstractDownloadTask task, boolean isTheSameType, View itemView) {
            DownloadSongTask songTask = (DownloadSongTask) task;
            SongInfo songInfo = songTask.songInfo;

            if (isTheSameType == false) {
                itemView = inflater.inflate(R.layout.downloaded_list_item, null);
            }

            TextView songNameTextView = (TextView) itemView.findViewById(R.id.song_name);
            TextView singerNameTextView = (TextView) itemView.findViewById(R.id.singer_name);
            ImageView playingImageView = (ImageView) itemView.findViewById(R.id.playing);
            ImageView mvImageView = (ImageView) itemView.findViewById(R.id.mv_state);
            ImageView hqImageView = (ImageView) itemView.findViewById(R.id.play_hq);

            songNameTextView.setText(songInfo.getName());
            if (songInfo.hasMV()) {
                mvImageView.setVisibility(View.VISIBLE);
            } else {
                mvImageView.setVisibility(View.GONE);
            }

            songNameTextView.setTextColor(((MusicUIConfigure)AppContainer.getInstance(51)).getTitleColor());
            singerNameTextView.setTextColor(((MusicUIConfigure)AppContainer.getInstance(51)).getSubtitleColor());
            singerNameTextView.setText(songInfo.getSinger() + "-" + songInfo.getAlbumTitle());

            // Made visible first and then settled below, once the play state is known.
            playingImageView.setVisibility(View.VISIBLE);

            itemView.findViewById(R.id.action_sheet).setOnClickListener(actionSheetClickListener);
      
            boolean isPlaySong = false;
            try {
                // The row is marked as playing only when the service is connected, play state 3 is
                // reported and the playing song equals this row's song. Any error leaves it
                // unmarked.
                if (PlayerServiceHelper.isServiceConnected() && MusicPlayerHelper.getInstance().getPlayState3() == 3) {
                    SongInfo playingSong = MusicPlayerHelper.getInstance().getPlayingSong();
                    if (playingSong != null && songInfo.equals(playingSong)) {
                        isPlaySong = true;
                    }

                }

            } catch (Exception e) {
               MLog.e(TAG, e);
            }

            if (isPlaySong) {
                 playingImageView.setBackgroundResource(R.drawable.playing_sign);
                  playingImageView.setVisibility(View.VISIBLE);
            } else {
                  playingImageView.setVisibility(View.GONE);
             }

            playingImageView.setTag(songTask);
            // The quality mark shows only for quality 320 exactly.
            if (songInfo.getQuality() == 320) {
                hqImageView.setVisibility(View.VISIBLE);
            } else {
                hqImageView.setVisibility(View.GONE);
            }

            return itemView;
        }

        /**
         * The layout is inflated when the recycled view can't be used. With no songInfo, the view
         * is returned unbound. Text and color depend on state: 0 and 30 show a wait or continue
         * line, 50 shows an error line, and any other state shows downloaded and total size.
         */
        private View bindDownloadingItemView(AbstractDownloadTask task, boolean isTheSameType, View itemView) {
            DownloadSongTask songTask = (DownloadSongTask) task;
            SongInfo songInfo = songTask.songInfo;
            if (isTheSameType == false) {
                itemView = inflater.inflate(R.layout.download_list_item, null);
            }

            if (songInfo == null) {
                return itemView;
            }

            try {
                TextView songNameTextView = (TextView) itemView.findViewById(R.id.song_name);
                TextView singerNameTextView = (TextView) itemView.findViewById(R.id.singer_name);

                ImageView playingImageView = (ImageView) itemView.findViewById(R.id.playing);
                ImageView mvImageView = (ImageView) itemView.findViewById(R.id.mv_state);
                TextView percentTextView = (TextView) itemView.findViewById(R.id.downloading_percent);
                RelativeLayout downPro = (RelativeLayout) itemView.findViewById(R.id.download_pro);

                songNameTextView.setText(songInfo.getName());
                if (songInfo.hasMV()) {
                    mvImageView.setVisibility(View.VISIBLE);
                } else {
                    mvImageView.setVisibility(View.GONE);
                }

                itemView.findViewById(R.id.action_sheet).setOnClickListener(actionSheetClickListener);

                SeekBar seekbar = (SeekBar) itemView.findViewById(R.id.dowLoadSeekBar);
                int prog = songTask.getProgress() * 10000 / 10000;
                if (seekbar != null) {
                    // The bar's maximum is fixed at 10000, and prog is the task's progress value
                    // unchanged.
                    seekbar.setMax(10000);
                    seekbar.setProgress(prog);
                }

                if (task.getState() == 30
                        || task.getState() == 0) {
                    percentTextView.setTextColor(getResources().getColor(R.color.download_normal_text_color));
                    // Both branches hide the size block and show a status line. The paused flag
                    // only picks which string.
                    if (task.isPaused()) {
                        downPro.setVisibility(View.GONE);
                        singerNameTextView.setText(R.string.download_activity_download_wait);
                        singerNameTextView.setVisibility(View.VISIBLE);

                    } else {
                        downPro.setVisibility(View.GONE);
                        singerNameTextView.setText(R.string.download_activity_download_continue);
                        singerNameTextView.setVisibility(View.VISIBLE);
                    }
                } else if (task.getState() == 50) {
                    downPro.setVisibility(View.GONE);
                    // The failure line depends on whether the network is reported connected at
                    // bind time.
                    if (NetworkUtil.isConnected()) {
                        singerNameTextView.setText(R.string.download_activity_download_failed_retry);
                    } else {
                        singerNameTextView.setText(R.string.download_activity_download_failed_net_err);
                    }

                    // With CGI debug on, the error code and error state replace the user-facing
                    // failure text.
                    if (CgiUtil.isDebugEnabled()) {
                        singerNameTextView.setText("Errorcode:" + task.getErrorCode() + "ErrorState" + ":" + task.getErrorState());
                    }

                    singerNameTextView.setTextColor(getResources().getColor(R.color.download_error_text_color));
                } else {
                    // Only this branch shows the size block. The percentTextView text is
                    // downloaded size over total size.
                    downPro.setVisibility(View.VISIBLE);
                    singerNameTextView.setVisibility(View.INVISIBLE);
                    percentTextView.setTextColor(getResources().getColor(R.color.download_normal_text_color));
                    String downloadPercent = SizeFormatter.formatSize(songTask.getDownloadedSize(), 2);
                    String totalSize = SizeFormatter.formatSize(songTask.getTotalSize(), 2);

                    MLog.i(TAG, "percent:" + downloadPercent + "/" + totalSize + " filesize:" + songTask.getTotalSize());

                    percentTextView.setText(downloadPercent + "/" + totalSize);
                }

                boolean isPlaySong = false;
                if (PlayerServiceHelper.isServiceConnected() && MusicPlayerHelper.getInstance().getPlayState3() == 3) {
                    SongInfo playingSong = MusicPlayerHelper.getInstance().getPlayingSong();
                    if (playingSong != null && songInfo.equals(playingSong)) {
                        isPlaySong = true;
                    }

                }
                if (isPlaySong) {
                    playingImageView.setBackgroundResource(R.drawable.playing_sign);
                    playingImageView.setVisibility(View.VISIBLE);
                } else {
                    playingImageView.setVisibility(View.GONE);
                }

            } catch (Exception e) {
            	MLog.e(TAG, e);
            }

            return itemView;
        }

    }

    /**
     * Runs on mThread's looper, so starting or pausing all tasks stays off the main thread.
     * Unknown codes are ignored.
     */
    class AllTaskHandler extends Handler {
        public AllTaskHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_START_ALL:
                    startAllDownloadTask();
                    break;
                case ACTION_STOP_ALL:
                    stopAllDownloadTask();
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Returns the cached context-menu song, or the SpecialFolderManager copy when that copy has a
     * higher quality. Example: cached quality 128 and folder copy 320 gives the folder copy. A
     * cached 320 is returned without a lookup.
     */
    @Override
	protected SongInfo getSelectedSongInfo() {
    	if(contextMenuTagCache!=null && contextMenuTagCache instanceof SongInfo){
    		SongInfo temp=(SongInfo) contextMenuTagCache;
    		if(temp.getQuality()==320)
    			return temp;
    		else{
    			SongInfo existSong = ((SpecialFolderManager) AppContainer.getInstance(39))
                              .findSongInfo(temp.getId(), temp.getType());
    			if(existSong==null ||existSong.getQuality()<=temp.getQuality())
                     return temp;
    			else 
                     return existSong;
    		}
    	}else
		return null;
	}
    
    @Override
	protected void backButtonPressed() {
		// The title-bar back button takes the same path as the hardware back key.
		handleBackKey();
	}
   
    /**
     * Removes lastLongPressTask from the manager. The second flag is true when the task's save
     * path differs from the song's file path, compared ignoring case. It then deletes the song's
     * file and drops it from SpecialFolderManager. Returns the manager's result.
     */
    @Override
	protected boolean deleteSong(final SongInfo songinfo, boolean deleteSource) {
    	if(songinfo==null)
    		return false;
    	
       final FolderInfo folderInfo=SpecialFolderManager.getDownloadFolder();
   	   boolean deleteOK=((DownloadManager_Songs)AppContainer.getInstance(15)).
   			                               removeTaskAndNotify(lastLongPressTask, !lastLongPressTask.getSavePath().equalsIgnoreCase(songinfo.getFilePath()),true);
   	   
   	   if(songinfo != null) {
             try {
            	String filePath = songinfo.getFilePath();
                if(filePath != null) {
                    File file = new File(filePath);
                    if(file.exists()) {
                        file.delete();
                   }
                }
                ((SpecialFolderManager) AppContainer.getInstance(39)).removeSong(songinfo, true);
             } catch (Exception e) {
                MLog.e(TAG,e);
             }
       }
   	   // Only after a successful removal, and when a download folder exists, this posts to the
   	   // current thread a playlist built from that folder id holding this song. It then plays its
   	   // first entry if the player service is connected.
   	   if(deleteOK && folderInfo!=null){
   		   
   		 Handler h = new Handler();
         h.post(new Runnable() {

              @Override
              public void run() {
            	  MusicPlayList playlist = new MusicPlayList(2,folderInfo.getId());
           	      playlist.addSong(songinfo);   
           	      if (PlayerServiceHelper.isServiceConnected()) {
           		     try {
						MusicPlayerHelper.getInstance().playSong(playlist.getPlayList().get(0)); 
           		     } catch (Exception e) {
                        MLog.e(TAG, e);
                     }
                  }
             }
          });
   	   }
   	   return deleteOK;
    }
   
}
