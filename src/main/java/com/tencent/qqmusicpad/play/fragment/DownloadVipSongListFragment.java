/*
 * Lists downloaded songs from PayDownloadHelper.fetchUnPayVipSongs and lets the user play them or
 * open a more-actions menu on each. createView inflates the layout. initListener then registers a
 * download listener and a permission-guarded broadcast receiver, and initData builds the adapter
 * and starts the first fetch; clear undoes both registrations. Download callbacks and broadcasts
 * all send messages to mHandler on the main looper, which calls refreshData; that fetch answers
 * asynchronously and refills mAdapter on the UI thread. Only rows whose task state is 40 get a
 * song view and react to clicks: the fragment checks the SD card and playability before asking the
 * download manager to play the task.
 */
package com.tencent.qqmusicpad.play.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.broadcast.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.business.musicdownload.DownloadManager_Songs;
import com.tencent.qqmusicpad.business.musicdownload.DownloadSongTask;
import com.tencent.qqmusicpad.business.musicdownload.MusicDownloadListener;
import com.tencent.qqmusicpad.business.musicdownload.PayDownloadHelper;
import com.tencent.qqmusicpad.common.download.AbstractDownloadTask;
import com.tencent.qqmusicpad.fragment.BaseFragment;
import com.tencent.qqmusicpad.play.MoreOprationView;
import com.tencent.qqmusicpad.ui.MusicUIConfigure;
import com.tencent.qqmusicpad.ui.adapter.ArrayListAdapter;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;

/**
 * 下载的未付费VIP歌曲列表Fragment
 */
public class DownloadVipSongListFragment extends BaseFragment implements MoreOprationView.ImoreDeleteDelegate{
    private static final String TAG = "DownloadVipSongListFragment";

    private TextView mBackButton;
    /**
     * Set on the first back tap and not cleared in this class, so later taps never pop the stack a
     * second time.
     */
    private boolean isClickBack = false;
    private TextView mHeadBarView;

    private ListView mListView;

    private SongListAdapter mAdapter;

    /**
     * Receives the more-button clicks from every row; while it is null the more button does
     * nothing.
     */
    public SingerAdapter.AdapterMoreDelegate delegate;

    //music download
    MusicDownloadListener musicDownloadListener = new MusicDownloadListener() {

        @Override
        public void downloadAdd() {
        }

        @Override
        public void downloadError(int ret) {
        }

        @Override
        public void downloadFinish() {
            // Finished downloads, completed additions and completed deletions all send message 1,
            // which refetches the list; the other callbacks do nothing.
            mHandler.sendEmptyMessage(1);
        }

        @Override
        public void downloadTaskRefresh() {
        }

        @Override
        public void addSongsToDownloadlistOver() {
            mHandler.sendEmptyMessage(1);
        }

        @Override
        public void deleteSongsDownLoadListOver() {
            mHandler.sendEmptyMessage(1);
        }
    };

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both registered actions send message 0, the refresh that skips the list-view check
            // made by message 1.
            if (BroadcastActions.ACTION_DOWNLOAD_REFRESH.equals(intent.getAction())) {
                mHandler.sendEmptyMessage(0);
            }
            else if (BroadcastActions.ACTION_DOWNLOAD_UPDATE.equals(intent.getAction())) {
                mHandler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Bound to the main looper, so refreshes triggered by download callbacks or the receiver touch
     * the adapter on the UI thread. Message 0 refetches and repaints. Message 1 does the same but
     * returns early when no list view exists and repaints only a non-empty list. refreshData's own
     * callback repaints again when new data arrives, so the repaint here only redraws the current
     * rows.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0: {
                        refreshData();
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                    case 1: {
                        if (mListView == null) {
                            return;
                        }

                        refreshData();
                        if (mAdapter.getCount() > 0) {
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
            catch (Exception e) {
                // Any exception during a refresh is logged, so it never escapes handleMessage.
                MLog.e("DownloadManager", e);
            }
        }
    };

    /**
     * Adapter over download tasks. Each song row is tagged with its task so getView can compare
     * states on reuse and the more button can find the song.
     */
    private class SongListAdapter extends ArrayListAdapter<AbstractDownloadTask> {
        private final LayoutInflater inflater;

        // listener
        private final View.OnClickListener moreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    // The tag is the DownloadSongTask stored by createDownloadedItemView, and this
                    // fragment is passed as the delete delegate.
                    DownloadSongTask downloadTask = (DownloadSongTask) v.getTag();
                    delegate.onMoreButtonClick(v, downloadTask.songInfo, true, 0, DownloadVipSongListFragment.this);
                }
            }
        };

        public SongListAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemViewType(int position) {
            // A null item reports type 0; otherwise the task state is the type, for example 40 for
            // a finished task.
            AbstractDownloadTask task = getItem(position);
            if (task == null)
                return 0;

            return task.getState();
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup group) {
            int itemType = getItemViewType(position);
            boolean couldBeReused = false;
            if (convertView != null) {
                try {
                    Object tag = convertView.getTag();
                    // A recycled row counts as reusable only if its tagged task has the same state
                    // as this position's task. A tag of another type throws ClassCastException,
                    // which is logged and leaves couldBeReused false.
                    if (tag != null && ((AbstractDownloadTask) tag).getState() == itemType) {
                        couldBeReused = true;
                    }
                }
                catch (Exception e) {
                    MLog.e("DownloadManager", e);
                }
            }
            return createItemView((AbstractDownloadTask) getItem(position), couldBeReused,
                    convertView);
        }

        private View createItemView(AbstractDownloadTask task, boolean couldBeReused,
                View convertView) {
            // Makes the list visible whenever any row is built.
            mListView.setVisibility(View.VISIBLE);
            // Only state 40 yields a tagged song row. A null task, any other state, or an
            // exception while building falls through to an untagged row inflated from
            // online_other_item.
            View retV = null;
            try {
                if (task != null) {
                    int taskState = task.getState();

                    // 40: 已下载完成的任务
                    if (taskState == 40) {
                        retV = createDownloadedItemView(task, couldBeReused, convertView);
                    }

                    if (retV != null) {
                        retV.setTag(task);
                        return retV;
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return inflater.inflate(R.layout.online_other_item, null);
        }

        private View createDownloadedItemView(AbstractDownloadTask task, boolean couldBeReused,
                View convertView) {
            DownloadSongTask songTask = (DownloadSongTask) task;
            SongInfo song = songTask.songInfo;
            // Each call inflates a new downloaded_list_item row.
            View v = inflater.inflate(R.layout.downloaded_list_item, null);
            TextView textView = null;
            TextView mTextSinger = null;

            ImageView view_more = null;
            ImageView playingSign = null;
            ImageView ivPayPlay = null;
            ImageView iconMv = null;
            ImageView mIconOfflineState = null;

            ImageView mDownloadmusicselect_icon = null;
            mDownloadmusicselect_icon = (ImageView) v.findViewById(R.id.downloadmusicselect_icon);

            textView = (TextView) v.findViewById(R.id.song_name);
            mTextSinger = (TextView) v.findViewById(R.id.singer_name);
            playingSign = (ImageView) v.findViewById(R.id.playing);
            iconMv = (ImageView) v.findViewById(R.id.mv_state);
            ivPayPlay = (ImageView) v.findViewById(R.id.play_hq);
            mIconOfflineState = (ImageView) v.findViewById(R.id.offline_state);
            // The offline icon uses its disabled form when the task reports that it cannot be
            // played.
            if (songTask.canPlay()) {
                mIconOfflineState.setImageResource(R.drawable.music_offline_sign);
            }
            else {
                mIconOfflineState.setImageResource(R.drawable.music_offline_sign_disable);
            }
            // The selection icon is always hidden in this list.
            mDownloadmusicselect_icon.setVisibility(View.GONE);

            textView.setText(song.getName());

            if (song.hasMV()) {
                iconMv.setVisibility(View.VISIBLE);
            }
            else {
                iconMv.setVisibility(View.GONE);
            }
            // Title and subtitle colours come from the MusicUIConfigure object held by
            // AppContainer.
            textView.setTextColor(((MusicUIConfigure) AppContainer
                    .getInstance(51)).getTitleColor());

            mTextSinger.setTextColor(((MusicUIConfigure) AppContainer
                    .getInstance(51)).getSubtitleColor());

            // The subtitle joins singer and album with a hyphen: singer "A" and album "B" give
            // "A-B".
            mTextSinger.setText(song.getSinger() + "-" + song.getAlbumTitle());

            view_more = (ImageView) v.findViewById(R.id.action_sheet);
            // Tagging the more button lets moreClickListener recover this task on click.
            view_more.setTag(songTask);
            view_more.setOnClickListener(moreClickListener);

            boolean isPlayingSong = false;
            // The playing sign is shown only when the player service is connected, the play state
            // is 3, and the current song equals this row's song. Any exception during these checks
            // leaves isPlayingSong false.
            try {
                if (PlayerServiceHelper.isConnected()) {
                    if (MusicPlayerHelper.getInstance().getPlayState3() == 3) {
                        SongInfo current = MusicPlayerHelper.getInstance().getCurrentSongInfo();

                        if (current != null && song.equals(current)) {
                            // 与当前播放的歌曲相同
                            isPlayingSong = true;
                        }
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            if (isPlayingSong) {
                playingSign.setBackgroundResource(R.drawable.playing_sign);
                playingSign.setVisibility(View.VISIBLE);
            }
            else {
                // INVISIBLE keeps the icon's space in the layout, unlike GONE.
                playingSign.setVisibility(View.INVISIBLE);
            }
            playingSign.setTag(songTask);

            // Qualities 700 and 320 select their badges; every other quality hides the badge.
            if (song.getQuality() == 700) {
                //sq图标
                ivPayPlay.setImageResource(R.drawable.sq_icon);
                ivPayPlay.setVisibility(View.VISIBLE);
            }
            else if (song.getQuality() == 320) {
                //hq图标
                ivPayPlay.setImageResource(R.drawable.hq_icon);
                ivPayPlay.setVisibility(View.VISIBLE);
            }
            else {
                ivPayPlay.setVisibility(View.GONE);
            }

            return v;
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View retView = inflater.inflate(R.layout.fragment_download_vip_songlist,
                container, false);
        mBackButton = (TextView) retView.findViewById(R.id.common_local_top_back_btn);
        mListView = (ListView) retView.findViewById(R.id.songlistview);
        mHeadBarView = (TextView) retView.findViewById(R.id.text_head_bar);

        // Order matters here. The views must be found before initListener attaches listeners to
        // them, and initData needs mListView to attach the adapter.
        initUI();
        initListener();
        initData();
        return retView;
    }

    @Override
    protected void initData(Bundle bundle) {
        
    }

    @Override
    protected void start() {
        
    }

    @Override
    protected void resume() {
        
    }

    @Override
    protected void pause() {
        
    }

    @Override
    protected void stop() {
        
    }

    @Override
    public void onEnterAnimationEnd(Animation paramAnimation) {
        
    }

    @Override
    public void clearView() {
        
    }

    @Override
    public void clear() {
        // unregisterReceiver throws if the receiver is not registered, so that failure is logged
        // rather than interrupting teardown.
        try {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        catch (Exception e) {
            MLog.e("DownloadVipSongListFragment", e);
        }

        DownloadManager_Songs instance = (DownloadManager_Songs) AppContainer.getInstance(15);
        // Removes the listener added in initListener, so download events stop reaching this
        // fragment's handler.
        instance.removeDownloadListener(musicDownloadListener);
    }

    @Override
    public int getFromID() {
        return 0;
    }

    private void initUI() {
        UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
    }

    /**
     * 注册点击事件、下载监听和广播
     */
    private void initListener() {
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first tap pops the back stack.
                if (!isClickBack) {
                    isClickBack = true;
                    DownloadVipSongListFragment.this.popBackStack();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MLog.i(TAG, "onItemClick");
                // The clicked task goes to clickAtSong, which ignores every state other than 40.
                AbstractDownloadTask task = (AbstractDownloadTask) mAdapter.getItem(position);
                clickAtSong(task);
            }
        });

        DownloadManager_Songs instance = (DownloadManager_Songs) AppContainer.getInstance(15);
        // Pairs with removeDownloadListener in clear.
        instance.addDownloadListener(musicDownloadListener);

        IntentFilter broadInt = new IntentFilter();
        broadInt.addAction(BroadcastActions.ACTION_DOWNLOAD_REFRESH);
        broadInt.addAction(BroadcastActions.ACTION_DOWNLOAD_UPDATE);
        // The filter is copied into a new IntentFilter. The permission argument admits broadcasts
        // only from senders holding that permission, and the null handler runs onReceive on the
        // main thread.
        getActivity().registerReceiver(
                mBroadcastReceiver,
                new IntentFilter(broadInt),
                "com.tencent.qqmusicpad.permission.sendBroadcastPromission", null);
    }

    private void initData() {
        // simple_list_item_1 is passed to the base adapter, but getView here builds every row
        // itself.
        mAdapter = new SongListAdapter(getActivity(), android.R.layout.simple_list_item_1);
        // The first fetch starts before the adapter is attached; its result arrives later through
        // runOnUiThread.
        refreshData();
        mListView.setAdapter(mAdapter);
    }

    private void refreshData() {
        // The fetch reports back asynchronously, and the callback switches to the UI thread before
        // touching the adapter. Clearing first means each result replaces the whole list: a null
        // result leaves it empty, and duplicate tasks are added as they come.
        PayDownloadHelper.fetchUnPayVipSongs(new PayDownloadHelper.GetDownloadUnPayVipSongsListener(){

            @Override
            public void onDownloadUnPayVipSongsGet(final ArrayList<DownloadSongTask> songs) {
                DownloadVipSongListFragment.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.clear();
                        if(songs != null){
                            for(DownloadSongTask song : songs){
                                mAdapter.add(song);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
            
        });
    }

    @Override
    public void deleteSuccess() {
        
    }

    @Override
    public void popBackStack() {
        // Pops through the parent fragment when both it and its host activity exist; otherwise
        // pops this fragment's own stack.
        if (getBaseParentFragment() != null && getBaseParentFragment().getHostActivity() != null) {
            getBaseParentFragment().popBackStack();
        }
        else {
            super.popBackStack();
        }
    }

    private void clickAtSong(AbstractDownloadTask task) {
        if (task == null)
            return;
        // Only finished tasks (state 40) react, and the message 0 repaint is queued before the SD
        // card check.
        if (task.getState() == 40) {
            mHandler.sendEmptyMessage(0);

            // 查看现在SD卡是不是可用
            boolean isSDUseable = false;
            // SD card availability comes from the remote player service. When the service is
            // disconnected or the call throws RemoteException, isSDUseable stays false and the
            // no-SD-card toast is shown.
            if (PlayerServiceHelper.isConnected()) {
                try {
                    isSDUseable = PlayerServiceHelper.remotePlayerService.isSdcardAvailable();
                }
                catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            if (!isSDUseable) {
                // 没有SD卡
                ((BaseActivity) getActivity()).showToast(2,
                        R.string.toast_no_sdcard_when_play);
            }
            else {
                // 有SD卡
                tryToPlayDownloadFinishedSong(task);
            }
        }
    }

    /**
     * 尝试播放下载完毕后的歌曲，文件不存在或无播放权限时弹窗提示用户
     */
    private void tryToPlayDownloadFinishedSong(AbstractDownloadTask task)
    {
        try {
            if(task != null && task instanceof DownloadSongTask)
            {
                // Checks run in this order: a missing file offers redownload or removal, then a
                // task that cannot be played gets a notice, and only a present, playable file is
                // played. Any exception is logged.
                boolean fileNotFound = task.isFileMissing(true);
                
                if(fileNotFound)  // 如果下载完成但文件却不在的话
                {
                    showDownloadFinishedButFileNotExistDialog(task);
                }else if(!((DownloadSongTask)task).canPlay()){
                    //付费歌曲下完之后有可能不能播放，要给个提示
                    showDownloadSongNoPlayPermissionDialog(task);
                }
                else    // 文件在的话
                {
                    DownloadManager_Songs instance = (DownloadManager_Songs) AppContainer.getInstance(15);
                    instance.playDownloadTask(task, false);
                }
            }
        }
        catch (Exception e) {
            MLog.e("DownloadManager", e);
        }
    }
    
    /**
     * 当下载歌曲已经完毕，但实际文件找不到，弹出对话框通知用户
     * 
     */
    private void showDownloadFinishedButFileNotExistDialog(final AbstractDownloadTask task)
    {
        ((BaseActivity) getActivity()).showMessageDialog(R.string.download_dialog_title_file_not_find_for_play, R.string.download_dialog_message_file_not_find_for_play,
                R.string.download_dialog_button_redownload_when_file_not_find, R.string.download_dialog_button_delete_task_when_file_not_find, new View.OnClickListener() { // 重新下载
                    @Override
                    public void onClick(View v) {

                        // The redownload button hands the same task back to the download manager.
                        DownloadManager_Songs instance = (DownloadManager_Songs) AppContainer.getInstance(15);
                        instance.redownloadTask(task); // 重新下载歌曲

                    }
                }, new View.OnClickListener() { // 去掉任务

                    @Override
                    public void onClick(View v) {
                        // The remove button drops the task through removeTaskAndNotify with both
                        // flags set to true.
                        DownloadManager_Songs instance = (DownloadManager_Songs) AppContainer.getInstance(15);
                        instance.removeTaskAndNotify(task, true, true);
                    }
                });

    }
    
    /**
     * 下载完的歌曲不能播放时通知
     */
    private void showDownloadSongNoPlayPermissionDialog(final AbstractDownloadTask task)
    {
        ((BaseActivity) getActivity()).showMessageDialog(-1, R.string.dialog_download_song_can_not_play,
                R.string.dialog_button_i_know, -1, null, null);
    }

}
