/*
 * Shows the DownloadManager's MV tasks in one list split by a two-tab control. Tab 0 lists tasks
 * in state 40 with a footer giving their count and total size. Tab 1 lists tasks in states 0, 10,
 * 30 and 50 under a start-all/pause-all header. Every rebuild and row refresh runs on mHandler,
 * which onCreate also hands to the DownloadManager: message 1 refills the adapter from the
 * manager's task list, and message 0 redraws rows or falls back to message 1. Row clicks start,
 * pause or play a task, and the download listener callbacks queue a rebuild before hiding the
 * loading layer; initUI must create mAdapter before the first rebuild runs.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import broadcast.BroadcastActions;
import com.tencent.image.ImageLoader;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.SizeFormatter;
import com.tencent.qqmusic.video.mvinfo.MvInfo;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import appstate.AppFlags;
import com.tencent.qqmusiccommon.appconfig.network.CgiUtil;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.download.DownloadManager;
import com.tencent.qqmusicpad.business.download.DownloadMvTask;
import com.tencent.qqmusicpad.business.musicdownload.MusicDownloadListener;
import com.tencent.qqmusicpad.business.userdata.UserDataManager;
import com.tencent.qqmusicpad.common.download.AbstractDownloadTask;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.play.MainActivity;
import com.tencent.qqmusicpad.ui.DownloadMusicControlDialog;
import com.tencent.qqmusicpad.ui.MiniPlayerBar;
import com.tencent.qqmusicpad.ui.SegmentedControl;
import com.tencent.qqmusicpad.ui.adapter.ArrayListAdapter;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Acts as a MusicDownloadListener as well as an activity; it registers itself with DownloadManager
 * in onCreate and unregisters in onDestroy only when AppFlags.isExiting is not set.
 */
public class DownloadMVActivity extends ModelMusicActivity implements MusicDownloadListener {
    private String TAG = "DownloadMVActivity";
    /**
     * 表头对象
     */
    private View mHeaderView;
    /**
     * 列表头部
     */
    private View mViewHeader;
    /**
     * 表尾对象
     */
    private View mFootView;
    /**
     * 列表为空时的展示View
     */
    private View mEmptyView = null;

    /**
     * 保存checkbox选择
     */
    private int checkedIndex = 0;

    /**
     * Held by mHandler for the whole handling of each message; no other shown code takes it.
     */
    private final Object adapterLock = new Object();

    /**
     * Opens EditMvListActivity for the tab-0 list: it resets the edit state kept by
     * UserDataManager first, passes songManagementType 1, then dismisses the dialog that fired it.
     */
    private final OnClickListener ctrlBtnDownloadedListener = new OnClickListener() {
        public void onClick(View v) {
            UserDataManager userDataManager = (UserDataManager) AppContainer
                .getInstance(40);
            userDataManager.resetEditState();
            Intent intent = new Intent(DownloadMVActivity.this, EditMvListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("songManagementType", 1);
            intent.putExtras(bundle);
            gotoActivity(intent);
            mControlDialog.dismiss();
        }
    };

    /**
     * Read from the FIRSTINDOWNLOAD extra on each onResume; when true, handleBackKey opens
     * MainActivity before finishing.
     */
    private boolean isFirstInDownLoad = false;

    /**
     * Same flow as ctrlBtnDownloadedListener but passes songManagementType 2, for the tab-1 list.
     */
    private final OnClickListener ctrlBtnDownloadingListener = new OnClickListener() {
        public void onClick(View v) {
            UserDataManager userDataManager = (UserDataManager) AppContainer
                .getInstance(40);
            userDataManager.resetEditState();
            Intent intent = new Intent(DownloadMVActivity.this, EditMvListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("songManagementType", 2);
            intent.putExtras(bundle);
            gotoActivity(intent);
            mControlDialog.dismiss();
        }
    };

    /**
     * -1 means no parent index was given; onResume overwrites it from the parentApp extra whenever
     * the intent has any extras, and handleBackKey treats any other value as a reason to open
     * MainActivity.
     */
    private int mParentIndex = -1;

    /**
     * Set from the isdownloading extra in onResume; when true, the tab-1 segment is selected on
     * every resume.
     */
    private boolean mIsDownloading = false;

    /**
     * Menu dialog opened by mControlButton; onResume and the button call showDownloadedItem or
     * showDownloadingItem on it to match the selected tab.
     */
    private DownloadMusicControlDialog mControlDialog = null;

    /**
     * 是否一键开始（暂停）的状态标志
     */
    private boolean mAllTaskStarted = false;

    /**
     * 已下载MV总数
     */
    private int mDownloadTotalMvCount = 0;

    /**
     * 已下载MV总大小
     */
    private long mDownloadTotalMvSize = 0;

    /**
     * 头部中间的文字
     */
    private TextView txtHeader;

    /**
     * 尾部的歌曲总数
     */
    private TextView mTotalMv;

    /**
     * Message code that closes the floating loading layer; code 65537 in mHandler shows it.
     */
    private static final int MSG_LOADING_HIDE = 65538;

    /**
     * Backing adapter of mListView, filled only by message 1 and set to null in onDestroy, which
     * is why several methods check it for null.
     */
    private MvListAdapter mAdapter;

    /**
     * Set in onCreateContextMenu to the long-pressed task's MvInfo only when that task is in state
     * 40; for other states it keeps its previous value.
     */
    private Object contextMenuTagCache;

    /**
     * The DownloadMvTask last long-pressed, recorded whatever its state.
     */
    private DownloadMvTask lastLongPressTask;

    /**
     * Click handler of the empty header shown on tab 0: it asks the player service whether the SD
     * card is available and queues a row refresh if so, otherwise shows a toast.
     */
    private final OnClickListener mHeaderViewListener = new OnClickListener() {
        public void onClick(View v) {

            boolean isSdcardAvailable = false;
            // Without a connected player service the card counts as unavailable; a RemoteException
            // is logged and also leaves it false.
            if (PlayerServiceManager.isConnected()) {
                try {
                    isSdcardAvailable = PlayerServiceManager.sService.isSdcardAvailable();
                } catch (RemoteException e) {
                    MLog.e(TAG, e);
                }
            }
            if (isSdcardAvailable) {
                mHandler.sendEmptyMessage(0);
            } else {
                showToast(2, R.string.toast_no_sdcard_when_play);
            }
        }
    };

    /**
     * Item click handler for mListView. parent.getAdapter() is the list's wrapped adapter that
     * includes header and footer, so position is used as given; the header and footer were added
     * without data, so they fail the task check below.
     */
    private final OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // touchSafe is cleared before handling so repeat clicks are ignored; the finally block
            // queues the delayed message to mTouchSafeHandler on every path, including the early
            // return when mAdapter is null.
            if (touchSafe) {
                touchSafe = false;
                try {
                    if (mAdapter == null) {
                        return;
                    }
                    AbstractDownloadTask task = (AbstractDownloadTask) parent.getAdapter().getItem(position);
                    if (task != null && task instanceof DownloadMvTask) {
                        clickAtMV(task);
                    }
                } finally {
                    mTouchSafeHandler.sendEmptyMessageDelayed(0, 500);
                }
            }
        }
    };

    /**
     * 功能: 生命周期回调
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_music_activity);

        // The dialog's two entries open EditMvListActivity for the downloaded or the downloading
        // list.
        mControlDialog = new DownloadMusicControlDialog(this);
        mControlDialog.setDownloadedClickListener(ctrlBtnDownloadedListener);
        mControlDialog.setDownloadingClickListener(ctrlBtnDownloadingListener);
        mControlDialog.setItemTexts();

        // Entering this screen clears the new-download count, flag and index kept in AppConfig.
        AppConfig.getInstance().setNewDownloadCount(0);
        AppConfig.getInstance().setNewDownloadFlag(false);
        AppConfig.getInstance().setNewDownloadIndex(-1);

        miniPlayerBar = (MiniPlayerBar) findViewById(R.id.musicListBottomBar);
        // Index 6 matches the value getSaveUIID returns.
        miniPlayerBar.setActvityIndex(6);

        scDownLoad = (SegmentedControl) findViewById(R.id.sc_download);
        mControlButton = (Button) findViewById(R.id.controlButton);
        mTitleView = (TextView) findViewById(R.id.titleTextView);
        mListView = (ListView) findViewById(R.id.musicList);
        mBackButtonLayout = findViewById(R.id.leftControlLayout);
        if (mBackButtonLayout != null) {
            mBackButtonLayout.setOnClickListener(mBackButtonListener);
        }
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.empty_header_for_download_mv, null);
        mViewHeader = LayoutInflater.from(mContext).inflate(R.layout.download_music_list_header, null);
        txtHeader = (TextView) mViewHeader.findViewById(R.id.txtHeader);
        // The pause-all label and mAllTaskStarted start out in the started state; message 1 later
        // recomputes both through initDownloadingListHeader.
        txtHeader.setText(R.string.all_pause);
        mAllTaskStarted = true;

        mFootView = LayoutInflater.from(mContext).inflate(R.layout.play_list_songs_total, null);
        mTotalMv = (TextView) mFootView.findViewById(R.id.total_text);
        ((DownloadManager) AppContainer.getInstance(57)).setHandler(mHandler);
        ((DownloadManager) AppContainer.getInstance(57)).addDownloadListener(this);

        // initUI creates mAdapter, which the message queued next clears and fills, so it must run
        // first.
        initUI();

        // Queues the first rebuild; it is handled after onCreate returns, on the main looper.
        mHandler.sendEmptyMessage(1);
    }

    /**
     * 功能: 生命周期回调
     */
    @Override
    protected void onResume() {
        // The intent is read on every resume, so its extras take effect again each time the
        // activity comes back.
        Intent intent = getIntent();
        if (intent != null) {
            isFirstInDownLoad = intent.getBooleanExtra("FIRSTINDOWNLOAD", false);
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Bundle.getInt returns 0 for a missing key, so any extras bundle moves
                // mParentIndex off -1.
                mParentIndex = bundle.getInt("parentApp");
                mIsDownloading = bundle.getBoolean("isdownloading");
            }
        }
        // 默认选中正在下载
        if (mIsDownloading) {
            scDownLoad.setCheck(1);
            mControlDialog.showDownloadingItem();
        }

        super.onResume();
    }

    /**
     * 生命周期回调
     */
    @Override
    public void finish() {
        // Raises the static DownloadManager.activityClosing flag; onDestroy lowers it again in its
        // finally block.
        DownloadManager.activityClosing = true;
        super.finish();
    }

    /**
     * Only records the long-pressed task; it adds no menu items. Position 0 is the header, so it
     * and negative positions yield no task, while position 3, for example, reads adapter item 2.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        if (menuInfo != null && v != null) {
            AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
            if (adapterMenuInfo.position < 0) {
                return;
            }
            AbstractDownloadTask task = null;
            // 列表有一个表头，位置需要减一
            if (adapterMenuInfo.position > 0 && mAdapter != null) {
                task = mAdapter.getItem(adapterMenuInfo.position - 1);
            }
            if (task != null && task instanceof DownloadMvTask) {
                lastLongPressTask = (DownloadMvTask) task;
                MvInfo mvInfo = lastLongPressTask.mvInfo;
                if (lastLongPressTask.getState() == 40) {
                    contextMenuTagCache = mvInfo;
                }
            }
        }
    }

    /**
     * 生命周期回调
     */
    @Override
    public void onDestroy() {
        // When the app is exiting, the DownloadManager keeps this handler and listener and no
        // scroll position is saved; the adapter and list view are released in both cases.
        try {
            if (!AppFlags.isExiting) {
                ((DownloadManager) AppContainer.getInstance(57)).setHandler(null);
                ((DownloadManager) AppContainer.getInstance(57)).removeDownloadListener(this);
                saveListPosition();
            }
            if (mAdapter != null) {
                mAdapter.clear();
                mAdapter = null;
            }
            mListView.setAdapter(null);
            // mListView becomes null here, which is why message 1 returns early when it finds it
            // null.
            mListView = null;
            super.onDestroy();
        } finally {
            // Always lowers the flag set in finish, even if the teardown above throws.
            DownloadManager.activityClosing = false;
        }
    }

    /**
     * 功能: 初始化UI
     */
    public void initUI() {
        // Opens the dialog with the entry that matches the current tab and records click statistic
        // 1088 for tab 0 or 1092 for tab 1.
        mControlButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (scDownLoad.getCheckedIndex() == 0) {
                    new ClickStatistics(1088);
                    mControlDialog.showDownloadedItem();
                    mControlDialog.show();
                } else if (scDownLoad.getCheckedIndex() == 1) {
                    new ClickStatistics(1092);
                    mControlDialog.showDownloadingItem();
                    mControlDialog.show();
                }
            }
        });

        // Start/pause-all header of tab 1. With mAllTaskStarted false a click starts every task
        // and shows the pause-all label; otherwise it pauses every task and shows start-all, so
        // the label always names what the next click will do.
        mViewHeader.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 当前状态为暂停状态
                if (!mAllTaskStarted) {
                    new ClickStatistics(1090);
                    txtHeader.setText(R.string.all_pause);
                    startAllDownloadTask();
                    mAllTaskStarted = true;
                } else {
                    new ClickStatistics(1091);
                    txtHeader.setText(R.string.all_start);
                    stopAllDownloadTask();
                    mAllTaskStarted = false;
                }
            }
        });

        mControlButton.setText("");
        mControlButton.setBackgroundResource(R.drawable.local_music_more_icon);
        mControlButton.setVisibility(View.VISIBLE);

        // On a tab change the rebuild message is queued first; mHandler handles it on a later turn
        // of the main looper, after this callback has swapped the headers.
        scDownLoad.setOnCheckedChangeListener(new SegmentedControl.OnCheckedChangeListener() {
            public void onCheckedChanged(LinearLayout group, int checkedId) {
                try {
                    // 需要把下载列表更新放在清除view的前面
                    mHandler.sendEmptyMessage(1);
                    try {
                        if (mListView.getChildCount() > 0)
                            mListView.removeAllViews();
                    } catch (Exception e) {
                        MLog.e(TAG, e.getMessage());
                    }

                    // Tab 0 shows the empty header wired to mHeaderViewListener, tab 1 the
                    // start/pause-all header; checkedIndex keeps the tab that initUI passes to
                    // scDownLoad.setCheck.
                    if (checkedId == scDownLoad.getButtons().get(0).getId()) {

                        checkedIndex = 0;
                        mListView.removeHeaderView(mViewHeader);
                        mListView.addHeaderView(mHeaderView);

                    }

                    else if (checkedId == scDownLoad.getButtons().get(1).getId()) {
                        checkedIndex = 1;
                        mListView.removeHeaderView(mHeaderView);
                        mListView.removeHeaderView(mViewHeader); // 防止重复add
                        mListView.addHeaderView(mViewHeader);
                    }
                } catch (Exception e) {
                    MLog.e(TAG, e.getMessage());
                }
            }
        });

        scDownLoad.setCheck(checkedIndex);

        mListView.setAdapter(null);

        if (mHeaderView != null) {
            mHeaderView.setOnClickListener(mHeaderViewListener);
        }

        // The layout id only goes to the base adapter; the rows themselves come from getView
        // below, which inflates download_list_item_mv.
        mAdapter = new MvListAdapter(this, android.R.layout.simple_list_item_1);
        mListView.setAdapter(mAdapter);
        // The footer is added as not selectable, so it takes no clicks; message 1 fills its count
        // and size text.
        mListView.addFooterView(mFootView, null, false);
        mListView.setFooterDividersEnabled(false);
        mListView.setOnItemClickListener(mOnItemClickListener);
        // The activity is the context menu listener, so long presses on rows reach
        // onCreateContextMenu.
        mListView.setOnCreateContextMenuListener(this);
        mListView.setDivider(getResources().getDrawable(R.drawable.common_music_list_divider));
    }

    /**
     * list adapter
     */
    private class MvListAdapter extends ArrayListAdapter<AbstractDownloadTask> {
        private final OnClickListener longClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.performLongClick();
            }
        };
        private final LayoutInflater inflater;

        public MvListAdapter(Context context, int resource) {
            super(context, resource);
            inflater = LayoutInflater.from(context);
        }

        /**
         * Returns 2 for a null item, 1 for state 40 and 0 for any other state; getView decides row
         * reuse on its own by comparing task states.
         */
        @Override
        public int getItemViewType(int position) {
            AbstractDownloadTask task = getItem(position);
            if (task == null)
                return 2;
            if (task.getState() == 40)
                return 1;
            else
                return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 9;
        }

        /**
         * Reuses convertView only when the task in its tag has the same state as this task; a
         * recycled row tagged with a state-40 task, for example, is not reused for a state-30
         * task, and a new row is inflated. A null item returns convertView unchanged.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AbstractDownloadTask task = getItem(position);
            if (task == null) {
                return convertView;
            }
            int taskStatus = task.getState();
            boolean convertable = false;
            if (convertView != null) {
                Object tag = convertView.getTag();
                if (tag != null) {
                    try {
                        // A tag that is not a task throws here; the exception is logged and
                        // convertable stays false.
                        if (((AbstractDownloadTask) tag).getState() == taskStatus) {
                            convertable = true;
                        }
                    } catch (Exception e) {
                        MLog.e("DownloadManager", e);
                    }
                }
            }
            return buildItemView(task, convertable, convertView);
        }

        /**
         * Each built row hides the empty view and shows the list. State 40 gets the finished
         * layout and any other state the progress layout, and the task becomes the row's tag for
         * later reuse checks. If building throws or yields null, an untagged online_other_item row
         * is returned.
         */
        private View buildItemView(AbstractDownloadTask task, boolean replace, View convertView) {
            hideEmptyView();
            mListView.setVisibility(View.VISIBLE);

            if (task != null) {
                try {
                    View v = null;
                    if (task.getState() == 40) {
                        v = buildFinishedMvView(task, replace, convertView);
                    } else {
                        v = buildDownloadingMvView(task, replace, convertView);
                    }
                    if (v != null) {
                        v.setTag(task);
                        return v;
                    }
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }
            return inflater.inflate(R.layout.online_other_item, null);
        }

        /**
         * When replace is false a new row is inflated, otherwise the recycled row is refilled. The
         * subtitle joins the formatted file size and the singer; a file of 3,145,728 bytes gives
         * 3.00MB, then two spaces, then the singer name.
         */
        private View buildFinishedMvView(AbstractDownloadTask task, boolean replace, View convertView) {
            MvInfo info = ((DownloadMvTask) task).mvInfo;
            if (!replace) {
                convertView = inflater.inflate(R.layout.download_list_item_mv, null);
            }

            // 正在下载的item
            convertView.findViewById(R.id.download_mv_doing_layout).setVisibility(View.INVISIBLE);
            // 下载成功的item
            convertView.findViewById(R.id.download_mv_finish_layout).setVisibility(View.VISIBLE);

            TextView titleView = (TextView) convertView.findViewById(R.id.download_mv_name);
            TextView durationView = (TextView) convertView.findViewById(R.id.download_mv_subtitle);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.download_mv_album);

            titleView.setText(info.getVName());
            durationView.setText(FormetFileSize(info.getFileSize()) + "  " + info.getVSingerName());

            // 下载专辑封面

            ((ImageLoader) AppContainer.getInstance(2)).loadImage(info.getCoverUrl(), imageView,
                    R.drawable.mv_item_default_img);

            return convertView;
        }

        /**
         * isFinished plays the role that replace plays in buildFinishedMvView: false inflates a
         * new row. A task without MvInfo gets the row back unfilled.
         */
        private View buildDownloadingMvView(AbstractDownloadTask mvTask, boolean isFinished, View convertView) {
            MvInfo mvInfo = ((DownloadMvTask) mvTask).mvInfo;
            if (!isFinished) {
                convertView = inflater.inflate(R.layout.download_list_item_mv, null);
            }
            if (mvInfo == null) {
                return convertView;
            }

            convertView.findViewById(R.id.download_mv_doing_layout).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.download_mv_finish_layout).setVisibility(View.INVISIBLE);

            TextView nameTextView = (TextView) convertView.findViewById(R.id.download_mv_name);
            ImageView albumImageView = (ImageView) convertView.findViewById(R.id.download_mv_album);
            nameTextView.setText(mvInfo.getVName());
            ((ImageLoader) AppContainer.getInstance(2)).loadImage(mvInfo.getCoverUrl(),
                    albumImageView, R.drawable.mv_item_default_img);

            TextView processTextView = (TextView) convertView.findViewById(R.id.download_mv_percent);
            SeekBar seekBar = (SeekBar) convertView.findViewById(R.id.download_mv_seekbar);
            // The seek bar's maximum is 10000; its value comes from getProgress.
            int max = 10000;
            int progress = mvTask.getProgress() * max / max;
            if (seekBar != null) {
                seekBar.setMax(max);
                seekBar.setProgress(progress);
            }
            try {
                // States 30 and 0 hide the bar and show either the waiting text or the continue
                // text, chosen by isWaiting.
                if (mvTask.getState() == 30
                        || mvTask.getState() == 0) {
                    processTextView.setTextColor(getResources().getColor(R.color.download_normal_text_color));
                    // 下载暂停,隐藏seekbar
                    if (mvTask.isWaiting() == true) {
                        seekBar.setVisibility(View.GONE);
                        processTextView.setText(R.string.download_activity_download_wait);
                    } else {
                        seekBar.setVisibility(View.GONE);
                        processTextView.setText(R.string.download_activity_download_continue);
                    }
                } else if (mvTask.getState() == 50) {
                    seekBar.setVisibility(View.GONE);
                    if (NetworkUtil.isConnected()) {
                        processTextView.setText(R.string.download_activity_download_failed_retry);
                    } else {
                        processTextView.setText(R.string.download_activity_download_failed_net_err);
                    }
                    if (CgiUtil.isDebugEnabled()) {
                        processTextView.setText("Errorcode:" + mvTask.getErrorCode() + "ErrorState:"
                                + mvTask.getErrorState());
                    }
                    processTextView.setTextColor(getResources().getColor(R.color.download_error_text_color));
                } else {
                    // Any other state shows the bar and a downloaded/total text formatted to two
                    // places by SizeFormatter; the text is hidden while it is rewritten and then
                    // shown again.
                    seekBar.setVisibility(View.VISIBLE);
                    processTextView.setVisibility(View.INVISIBLE);
                    processTextView.setTextColor(getResources().getColor(R.color.download_normal_text_color));

                    String curPercent = SizeFormatter.format(mvTask.getDownloadedSize(), 2);
                    String totalSize = SizeFormatter.format(mvTask.getTotalSize(), 2);
                    MLog.i(TAG, "percent:" + curPercent + "/" + totalSize + " filesize:" + mvTask.getTotalSize());
                    processTextView.setText(curPercent + "/" + totalSize);
                    processTextView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }

            return convertView;
        }

    }

    /**
     * 功能: 初始化正在下载模式的列表
     */
    private void initDownloadingListHeader(MvListAdapter downloadingListAdapter) {
        // Scans the adapter in order and stops at the first task that is neither downloading nor
        // waiting, setting mAllTaskStarted false and the start-all label. If every task is
        // downloading or waiting, or the list is empty, it sets true and the pause-all label. For
        // example, [downloading, waiting, paused] stops at the third task and shows start-all.
        int size = downloadingListAdapter.getCount();
        for (int i = 0; i < size; i++) {
            AbstractDownloadTask task = downloadingListAdapter.getItem(i);
            // 下载中 或者 等待中
            if (task.isDownloading() || task.isWaiting()) {

            } else {
                // 检测到有暂停的task
                mAllTaskStarted = false;
                txtHeader.setText(R.string.all_start);
                return;
            }
        }
        // 没有结果
        mAllTaskStarted = true;
        txtHeader.setText(R.string.all_pause);
    }

    /**
     * Inflates the ViewStub and sets its description text on first use only; later calls just make
     * it visible.
     */
    private void showEmptyView() {
        if (mEmptyView == null) {
            mEmptyView = ((ViewStub) findViewById(R.id.viewstub_empty_view)).inflate();
            ((TextView) mEmptyView.findViewById(R.id.list_empty_desc)).setText(R.string.empty_message_download_mv);
        }
        mEmptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        if (mEmptyView != null) { // 可能从来没创建过mEmptyView，所以需要判空
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 功能: 开始全部下载
     */
    private void startAllDownloadTask() {
        // Starts every task that is not in state 40 or 10 and not already waiting. The loop ends
        // at the first null item, so tasks after it are left alone.
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                AbstractDownloadTask task = mAdapter.getItem(i);
                if (task == null) {
                    return;
                }
                if (task.getState() != 40
                        && task.getState() != 10) {
                    // 防止重复开启
                    if (!task.isWaiting()) {
                        // The start goes through the SD card and 2G checks in tryToStartDownload,
                        // not synchronously.
                        tryToStartDownload(task, false);
                    } else {
                        // already on status waiting
                    }
                }
            }
        }
    }

    /**
     * 功能: 停止全部下载
     */
    private void stopAllDownloadTask() {
        // Pauses every task except those in state 40, passing false as pauseTask's second
        // argument; as in startAllDownloadTask, a null item ends the loop.
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                AbstractDownloadTask task = mAdapter.getItem(i);
                if (task == null) {
                    return;
                }
                if (task.getState() != 40) {
                    ((DownloadManager) AppContainer.getInstance(57)).pauseTask(task,
                            false);
                }
            }
        }
    }

    /**
     * 功能: 点击列表事件处理
     * 
     * @param task
     *            被点击项任务
     */
    private void clickAtMV(AbstractDownloadTask task) {
        // Picks an action by task state. For 0, 30 and 50 a waiting task is paused and any other
        // is started. State 10 is paused with true as the second argument. State 40 plays the file
        // if the SD card is available, otherwise shows a toast. Other states do nothing.
        if (task == null) {
            return;
        }
        boolean isSdcardAvailable = false;
        switch (task.getState()) {
            case 0:
                if (task.isWaiting()) {
                    ((DownloadManager) AppContainer.getInstance(57)).pauseTask(task,
                            false);
                } else {
                    tryToStartDownload(task, false);
                }
                break;
            case 30:
            case 50:
                if (task.isWaiting()) {
                    ((DownloadManager) AppContainer.getInstance(57)).pauseTask(task,
                            false);
                } else {
                    tryToStartDownload(task, false);
                }
                break;
            case 10:
                ((DownloadManager) AppContainer.getInstance(57)).pauseTask(task, true);
                break;
            case 40:
                // The refresh is queued before the card check, so it runs whether or not playback
                // follows.
                mHandler.sendEmptyMessage(0);
                if (PlayerServiceManager.isConnected()) {
                    try {
                        isSdcardAvailable = PlayerServiceManager.sService.isSdcardAvailable();
                    } catch (RemoteException e) {
                        MLog.e(TAG, e);
                    }
                }
                if (isSdcardAvailable) {
                    tryToPlayDownloadFinishedMv(task);
                } else {
                    showToast(2, R.string.toast_no_sdcard_when_play);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 功能: 尝试播放下载完毕MV
     * 
     * @param task
     */
    private void tryToPlayDownloadFinishedMv(AbstractDownloadTask task) {
        // Ignores anything that is not a DownloadMvTask. A task whose file is missing gets a
        // dialog offering to download again or delete the task, instead of playback; any exception
        // is logged.
        try {
            if (task == null || !(task instanceof DownloadMvTask)) {
                return;
            }
            // 需要判断文件是否存在，不存在需要提示是否删除记录后重新下载
            if (task.isFileMissing(true)) {
                showDownloadFinishedButFileNotExistDialog(task);
                return;
            }
            ((DownloadManager) AppContainer.getInstance(57)).playMv(task, false,
                    DownloadMVActivity.this);
        } catch (Exception e) {
            MLog.e("DownloadManager", e);
        }
    }

    /**
     * 功能：通过adapter获取播放列表
     * 
     * @return
     */
    public ArrayList<MvInfo> getMvList() {
        // Collects the MvInfo of each state-40 task in adapter order and stops at the first null
        // item. On tab 1, whose items are never in state 40, the result is empty; it is null once
        // mAdapter has been released.
        if (mAdapter != null) {
            ArrayList<MvInfo> list = new ArrayList<MvInfo>();
            for (int i = 0; i < mAdapter.getCount(); i++) {
                AbstractDownloadTask task = mAdapter.getItem(i);
                if (task == null) {
                    break;
                }
                if (task.getState() == 40) {
                    list.add(((DownloadMvTask) task).mvInfo);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * 功能: 保存列表上次停留的项
     */
    private void saveListPosition() {
        // Stores the first visible position and that child's top offset in DownloadManager so
        // message 1 can restore the scroll spot after a rebuild; with no visible child the offset
        // is 0.
        if (mListView == null) {
            return;
        }
        int index = mListView.getFirstVisiblePosition();
        View itemView = mListView.getChildAt(0);
        int top = (itemView != null) ? itemView.getTop() : 0;
        ((DownloadManager) AppContainer.getInstance(57)).setListPosition(index, top);
    }

    /**
     * 功能：尝试下载
     * 
     * @param task
     * @param isSync
     */
    private void tryToStartDownload(final AbstractDownloadTask task, final boolean isSync) {
        // Needs a connected player service that reports an available SD card, otherwise shows a
        // toast and returns. It then builds a 2G observer whose onOkClick allows 2G downloads in
        // AppConfig and starts the task with isSync.
        boolean isSdcardAvailable = false;
        if (PlayerServiceManager.isConnected()) {
            try {
                isSdcardAvailable = PlayerServiceManager.sService.isSdcardAvailable();
            } catch (RemoteException e) {
                MLog.e(TAG, e);
            }
        }

        if (!isSdcardAvailable) {
            showToast(2, R.string.toast_no_sdcard_when_download);
            return;
        }
        // 2g状态需要弹出提示
        Check2GStateObserver check2gObserver = new Check2GStateObserver() {

            @Override
            public void onOkClick() {
                AppConfig.getInstance().setAllow2GDownload(true);
                ((DownloadManager) AppContainer.getInstance(57)).startTask(task, isSync);
            }

            @Override
            public void onCancelClick() {}

        };
        // When check2GStateForDownload returns true, onOkClick is called directly, which also sets
        // the allow-2G flag; otherwise starting is left to the observer's callbacks.
        if (check2GStateForDownload(check2gObserver)) {
            check2gObserver.onOkClick();
        }
    }

    /**
     * 弹出窗(下载完成了但是文件不存在)
     */
    private void showDownloadFinishedButFileNotExistDialog(final AbstractDownloadTask task) {
        // Both buttons act through DownloadManager and then queue a row refresh: the first
        // downloads the task again, the second removes the task with both flags true.
        showMessageDialog(R.string.download_dialog_title_file_not_find_for_play_mv,
                R.string.download_dialog_message_file_not_find_for_play_mv,
                R.string.download_dialog_button_redownload_when_file_not_find,
                R.string.download_dialog_button_delete_task_when_file_not_find,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((DownloadManager) AppContainer.getInstance(57))
                                .redownloadTask(task);
                        mHandler.sendEmptyMessage(0);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((DownloadManager) AppContainer.getInstance(57)).removeTaskAndNotify(
                                task, true, true);
                        mHandler.sendEmptyMessage(0);
                    }
                });
    }

    /**
     * 功能: 处理返回
     */
    private void handleBackKey() {
        // Clears the new-download flag, opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP when a
        // parent index or the first-entry extra was given, and finishes this activity in every
        // case.
        AppConfig.getInstance().setNewDownloadFlag(false);
        if (mParentIndex != -1 || isFirstInDownLoad) {
            Intent intent = new Intent(DownloadMVActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            gotoActivity(intent, 0);
        }
        finish();
    }

    /**
     * 功能: key event监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed after handleBackKey runs; Menu shows the menu and still falls through
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackKey();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            showMenu();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This screen neither deletes nor selects through these overrides; each returns a fixed value
     * and changes no state.
     */
    @Override
    protected boolean deleteSong(SongInfo song, boolean flag) {
        return false;
    }

    /**
     * 功能: set check box listener
     */
    private SegmentedControl scDownLoad;

    protected MvInfo getSelectedMvInfo() {
        return null;
    }

    protected boolean deleteMv(MvInfo mv, boolean said) {
        return true;
    }

    @Override
    protected SongInfo getSelectedSongInfo() {
        return null;
    }

    @Override
    protected FolderInfo getCurFolderInfo() {
        return null;
    }

    /**
     * 功能: handler收到消息后
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each message is handled while holding adapterLock, and any exception is logged
            // instead of propagating, so a failure ends only that message.
            synchronized (adapterLock) {
                try {

                    Vector<AbstractDownloadTask> detailList;
                    Vector<AbstractDownloadTask> detailListForDown;
                    switch (msg.what) {
                        case MSG_LOADING_HIDE:
                            closeFloatLayerLoading();
                            break;
                        case 0: // 更新任务进度条
                            // Message 0 only redraws rows. It checks whether tab 1 would hold any
                            // task in states 0, 10, 30 or 50; if none, which is always so on tab 0
                            // because the tab test fails, it queues a full rebuild, otherwise it
                            // notifies the adapter. On tab 1 with one task in state 30, for
                            // example, rows redraw without refiltering.
                            detailList = ((DownloadManager) AppContainer
                                    .getInstance(57)).getTaskList();

                            detailListForDown = new Vector<AbstractDownloadTask>();
                            for (int i = 0; i < detailList.size(); i++) {
                                if ((detailList.elementAt(i).getState() == 0
                                        || detailList.elementAt(i).getState() == 10
                                        || detailList.elementAt(i).getState() == 30
                                        || detailList.elementAt(i).getState() == 50)
                                        && scDownLoad.getCheckedIndex() == 1) {
                                    detailListForDown.add(detailList.elementAt(i));
                                }
                            }
                            if (detailListForDown.size() == 0) {
                                mHandler.sendEmptyMessage(1);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                            break;
                        case 1: // 下载列表更新
                            // Returns once onDestroy has nulled the list view.
                            if (mListView == null) {
                                return;
                            }
                            // The scroll spot is saved before clearing and restored after
                            // refilling.
                            saveListPosition();
                            mAdapter.clear();
                            detailList = ((DownloadManager) AppContainer
                                    .getInstance(57)).getTaskList();
                            mDownloadTotalMvSize = 0;
                            mDownloadTotalMvCount = 0;
                            for (int i = 0; i < detailList.size(); i++) {
                                // Tab 0 takes state-40 tasks, tab 1 takes states 0, 10, 30 and 50;
                                // count and total size are summed only for state-40 tasks while
                                // tab 0 is selected.
                                if ((detailList.elementAt(i).getState() == 40)
                                        && scDownLoad.getCheckedIndex() == 0
                                        || (detailList.elementAt(i).getState() == 0
                                                || detailList.elementAt(i).getState() == 10
                                                || detailList.elementAt(i).getState() == 30
                                                || detailList.elementAt(i).getState() == 50)
                                        && scDownLoad.getCheckedIndex() == 1) {
                                    mAdapter.add(detailList.elementAt(i));
                                }

                                if (detailList.elementAt(i).getState() == 40
                                        && scDownLoad.getCheckedIndex() == 0) {
                                    mDownloadTotalMvCount++;
                                    mDownloadTotalMvSize += detailList.elementAt(i).getTotalSize();
                                }
                            }

                            initDownloadingListHeader(mAdapter);
                            // The tab-1 label shows a task count capped at 99. On tab 1 it is the
                            // adapter count; on tab 0 it is all tasks minus the state-40 ones
                            // shown, so 7 tasks with 4 in state 40 give 3. Tab 0 also shows the
                            // footer with count and formatted size, and tab 1 hides it.
                            if (scDownLoad.getCheckedIndex() == 1) {
                                int count = mAdapter.getCount();
                                count = count > 99 ? 99 : count;
                                scDownLoad.setTabLabelName("正在下载(" + count + ")", 1);
                                mTotalMv.setVisibility(View.INVISIBLE);
                            } else {
                                int count = detailList.size() - mAdapter.getCount();
                                count = count > 99 ? 99 : count;
                                scDownLoad.setTabLabelName("正在下载(" + count + ")", 1);
                                mTotalMv.setText(mDownloadTotalMvCount + "首MV" + "，"
                                        + FormetFileSize(mDownloadTotalMvSize));
                                mTotalMv.setVisibility(View.VISIBLE);
                            }

                            // A non-empty list shows the list and control button and restores the
                            // saved scroll spot; an empty one hides both and shows the empty view.
                            if (mAdapter.getCount() > 0) {
                                hideEmptyView();
                                mControlButton.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.VISIBLE);
                                mAdapter.notifyDataSetChanged();
                                mListView.setSelectionFromTop(((DownloadManager) AppContainer
                                        .getInstance(57)).getListPosition(),
                                        ((DownloadManager) AppContainer
                                                .getInstance(57)).getListTop());
                            } else {
                                mControlButton.setVisibility(View.GONE);
                                showEmptyView();
                                mListView.setVisibility(View.GONE);
                            }
                            break;
                        // Shows the floating loading layer; MSG_LOADING_HIDE closes it.
                        case 65537: // 将菊花更新成显示状态
                            showFloatLayerLoading(DownloadMVActivity.this, R.string.music_list_download_add_loading,
                                    true, false, true);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    MLog.e("DownloadManager", e);
                }
            }
        }
    };

    /**
     * 功能: 播放状态改变 广播
     */
    @Override
    public void playerOnReceive(Context context, Intent intent) {
        // Play-state and playlist changes only queue a row refresh, which can escalate to a
        // rebuild.
        String action = intent.getAction();
        MLog.i(TAG, action);
        if (BroadcastActions.ACTION_PLAY_STATE_CHANGED.equals(intent.getAction())) {
            mHandler.sendEmptyMessage(0);
        } else if (BroadcastActions.ACTION_PLAYLIST_CHANGED.equals(intent.getAction())) {
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 功能: 下载广播忽略 广播
     */
    @Override
    public void downloadTaskRefresh() {
    }

    /**
     * 功能: 下载出错
     */
    @Override
    public void downloadError(int which) {
    }

    /**
     * 功能: 新增下载任务
     */
    @Override
    public void downloadAdd() {
    }

    /**
     * 功能: 列表下载完成
     */
    @Override
    public void downloadFinish() {

        // The rebuild is queued before the hide message, and mHandler handles them in that order,
        // so the list is refilled before the loading layer closes.
        mHandler.sendEmptyMessage(1);
        mHandler.sendEmptyMessage(MSG_LOADING_HIDE);
    }

    /**
     * 功能: 新增任务返回
     */
    @Override
    public void addSongsToDownloadlistOver() {
        // Same order as downloadFinish: refill first, then close the loading layer.
        mHandler.sendEmptyMessage(1);
        mHandler.sendEmptyMessage(MSG_LOADING_HIDE);
    }

    /**
     * 功能: 删除任务返回
     */
    @Override
    public void deleteSongsDownLoadListOver() {
        mHandler.sendEmptyMessage(1);
        mHandler.sendEmptyMessage(MSG_LOADING_HIDE);
    }

    @Override
    public boolean finishWhenJump() {
        return false;
    }

    @Override
    public void onPreThemeChanged() {
    }

    @Override
    public void onPostThemeChanged() {
    }

    @Override
    protected void backButtonPressed() {
        handleBackKey();
    }

    /**
     * Matches the index passed to miniPlayerBar.setActvityIndex in onCreate.
     */
    @Override
    public int getSaveUIID() {
        return 6;
    }

    /**
     * 格式化文件大小
     * */
    public String FormetFileSize(long fileS) {// 转换文件大小
        // Picks the largest unit the size strictly exceeds and prints two decimals: 1536 gives
        // 1.50KB, 3,145,728 gives 3.00MB, and exactly 1024 gives 1024.00B because the tests use
        // greater-than. Zero gives 0.00B.
        DecimalFormat df = new DecimalFormat("#0.00");
        return fileS > 1024 * 1024 * 1024 ? df.format(fileS / (1024 * 1024 * 1024.0)) + "GB" : fileS > 1024 * 1024 ? df
                .format(fileS / (1024 * 1024.0)) + "MB" : fileS > 1024 ? df.format(fileS / 1024.0) + "KB" : df
                .format((double) fileS) + "B";
    }
}
