/*
 * Shows a singer's songs in a pull-to-refresh list and starts playback from it. createView wires
 * the views and builds a PlaylistAdapter whose mList holds the songs. It also registers a
 * broadcast receiver and a download listener, and onHiddenChanged registers or unregisters those
 * same two as the fragment is shown or hidden. Tapping a row plays the whole list from that row,
 * and tapping the random-play bar plays the list through MiniPlayView. Each row's more button
 * hands its SongInfo to the hosting MainActivity, which acts as delegate. Favorite, download and
 * play-state broadcasts, and deleteSuccess, only call notifyDataSetChanged, so rows repaint from
 * the current player and offline state.
 */
package com.tencent.qqmusicpad.play.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.broadcast.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.music.MusicPlayUtil;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.mainactivity.ui.MiniPlayView;
import com.tencent.qqmusicpad.business.musicdownload.DownloadManager_Songs;
import com.tencent.qqmusicpad.business.musicdownload.MusicDownloadListener;
import com.tencent.qqmusicpad.business.userdata.SpecialFolderManager;
import com.tencent.qqmusicpad.business.userdata.UserDataManager;
import com.tencent.qqmusicpad.fragment.BaseFragment;
import com.tencent.qqmusicpad.fragment.adapter.list.ContentList;
import com.tencent.qqmusicpad.play.MainActivity;
import com.tencent.qqmusicpad.play.MoreOprationView;
import com.tencent.qqmusicpad.ui.MusicUIConfigure;
import com.tencent.qqmusicpad.ui.customview.PullToRefreshListView;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment plays several roles: click listener for the random-play bar, item listener for the
 * list, download listener whose callbacks are all empty, and delete delegate handed to the more
 * menu.
 */
public class SingerSingleSongFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        MusicDownloadListener, MoreOprationView.ImoreDeleteDelegate {

    public static final String TAG = "SingerSingleSongFragment";
    /**
     * view组件
     */
    public PullToRefreshListView sigListView;
    LinearLayout singleLayout;
    TextView randomTextView;
    LinearLayout randomPlayLayout;
    ImageView randomPlayImage;
    Resources resource;

    /**
     * 与歌手数据相关的变量
     */
    public PlaylistAdapter sigAdapter;

    /**
     * Supplies further pages when the list is pulled. It is public and is not set within this
     * class, so a pull does nothing until a caller assigns it.
     */
    public ContentList mContentList;

    /**
     * Receives more-button clicks. createView sets it by casting the hosting activity to
     * MainActivity, so hosting the fragment in any other activity throws ClassCastException there.
     */
    public SingerAdapter.AdapterMoreDelegate delegate;


    /**
     * Holds the two actions the receiver handles, kept so onHiddenChanged can register again with
     * a fresh copy of it.
     */
    IntentFilter intentFilter;

    View emptyView;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.singersingle, container, false);
        sigListView = (PullToRefreshListView) view.findViewById(R.id.refreshlistview);
        // Pulling the list asks the content list for its next page, and the null check keeps a
        // pull harmless while mContentList is unset.
        sigListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(mContentList != null) {
                    mContentList.loadNextPage();
                }
            }
        });
        singleLayout = (LinearLayout) view.findViewById(R.id.sigsonglay);
        randomPlayLayout = (LinearLayout) view.findViewById(R.id.repeat_lay);
        // Gives press feedback by swapping the background, text color and icon on down and up.
        // Returning false leaves the event unconsumed, so the click listener set below still
        // fires.
        randomPlayLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        randomPlayLayout.setBackgroundResource(R.color.select_bg);
                        // resource and randomTextView are assigned a few lines below, but they are
                        // read only when a touch arrives, which comes after createView has
                        // returned.
                        ColorStateList colorStateListDown = resource.getColorStateList(R.color.select_front_color);
                        randomTextView.setTextColor(colorStateListDown);
                        randomPlayImage.setImageResource(R.drawable.randomplay_click);
                        break;
                    case MotionEvent.ACTION_UP:
                        randomPlayLayout.setBackgroundResource(R.color.content_color);
                        ColorStateList colorStateListUp = resource.getColorStateList(R.color.noselect_front_color);
                        randomTextView.setTextColor(colorStateListUp);
                        randomPlayImage.setImageResource(R.drawable.randomplay);
                        break;
                }
                return false;
            }
        });
        randomPlayLayout.setOnClickListener(this);
        randomTextView = (TextView) view.findViewById(R.id.play_name);
        randomPlayImage = (ImageView) view.findViewById(R.id.randomplay_icon);
        resource = getResources();
        sigAdapter = new PlaylistAdapter(getActivity());
        creatTestData(view);
        sigListView.setAdapter(sigAdapter);
        sigListView.setOnItemClickListener(this);
        delegate = (MainActivity) getActivity();
        intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_FAVORITE_OR_DOWNLOAD_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_PLAY_STATE_CHANGED);
        // Only senders holding the named permission reach the receiver, and a new copy of
        // intentFilter is passed in.
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(intentFilter), "com.tencent.qqmusicpad.permission.sendBroadcastPromission", null);
        ((DownloadManager_Songs) AppContainer.getInstance(15)).addDownloadListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Does nothing on an empty list. If reading the play state throws, mPlayState stays 0 and
        // shuffle ends up false.
        if (sigAdapter.getCount() > 0) {
            int mPlayState = 0;
            try {
                mPlayState = MusicPlayerHelper.getInstance().getPlayState3();
            } catch (Exception e) {
                MLog.e(TAG,e);
            }
            // Only play-state codes 104 and 105 select shuffle; any other value plays in order.
            boolean shuffle = mPlayState == 104 || mPlayState == 105;
            // Passes the adapter's own list, so it plays whatever the rows currently show.
            MiniPlayView.playSong(sigAdapter.mList, shuffle, 1,0L);
        }
    }

    @Override
    public void onEnterAnimationEnd(Animation animation) {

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
    public void clearView() {

    }

    @Override
    public void clear() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.e("fly", "onHiddenChanged hidden=" + hidden);
        super.onHiddenChanged(hidden);
        // Showing the fragment registers the receiver and download listener, and hiding it
        // unregisters both, so a hidden fragment does not repaint on broadcasts.
        if (!hidden) {
            getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(intentFilter), "com.tencent.qqmusicpad.permission.sendBroadcastPromission", null);
            ((DownloadManager_Songs) AppContainer.getInstance(15)).addDownloadListener(this);
        } else {
            getActivity().unregisterReceiver(mBroadcastReceiver);
            ((DownloadManager_Songs) AppContainer.getInstance(15)).removeDownloadListener(this);
        }
    }

    /**
     * The fragment reads mList directly for playback, so the list order must match the row
     * positions.
     */
    public class PlaylistAdapter extends BaseAdapter {

        public List<SongInfo> mList = new ArrayList<SongInfo>();

        public PlaylistAdapter(Context context) {
        }

        /**
         * Replaces the contents in place rather than swapping the list object, so references to
         * mList stay current. setData does not notify the adapter, so the caller must call
         * notifyDataSetChanged, and a null data makes addAll throw.
         */
        public void setData(List<SongInfo> data) {
            mList.clear();
            mList.addAll(data);
        }

        @Override
        public int getCount() {
            if (mList != null) {
                return mList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for positions at or beyond the count.
            if (mList != null && position < getCount())
                return mList.get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycles convertView when one is given. Each paint step below sets its views to
            // visible or gone and resets its texts, so a recycled row keeps no stale icons from
            // its earlier song.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.common_play_list_item, null);
            }

            // The paint methods use song without null checks, so they rely on position being
            // within the count.
            SongInfo song = (SongInfo) getItem(position);

            paintPlaying(song, convertView);

            paintTypeIcon(song, convertView);

            paintActionSheet(song, convertView);

            paintOffline(song, convertView);

            paintID3(song, convertView);

            return convertView;
        }

        /**
         * Marks the row when the song equals the player's current song. The check runs only while
         * the player service is bound, and any exception leaves the mark hidden. It runs for every
         * visible row on each repaint, which is why a play-state broadcast only has to notify the
         * adapter.
         */
        protected void paintPlaying(final SongInfo song, final View convertView) {
            ImageView playingView = (ImageView) convertView.findViewById(R.id.playing);
            playingView.setVisibility(View.GONE);
            boolean isplaying = false;
            try {
                if (PlayerServiceHelper.isServiceBound()) {
                    SongInfo playingSong = MusicPlayerHelper.getInstance().getPlayingSong();
                    if (playingSong != null && song.equals(playingSong)) {
                        isplaying = true;
                    }
                }
            } catch (Exception e) {
                MLog.e(TAG,e);
            }
            if (isplaying) {
                playingView.setBackgroundResource(R.drawable.playing_sign);
                playingView.setVisibility(View.VISIBLE);
            } else {
                playingView.setVisibility(View.GONE);
            }
        }

        protected void paintTypeIcon(final SongInfo song, final View convertView) {
            ImageView soso = (ImageView) convertView.findViewById(R.id.song_type_soso_icon);
            if (song.isSosoSong()) {
                soso.setVisibility(View.VISIBLE);
            } else {
                soso.setVisibility(View.GONE);
            }


            ImageView mvImg = (ImageView) convertView.findViewById(R.id.mv_state);
            if (song.hasMV()) {
                mvImg.setVisibility(View.VISIBLE);
            } else {
                mvImg.setVisibility(View.GONE);
            }

            ImageView hq = (ImageView) convertView.findViewById(R.id.song_type_icon_hq);
            hq.setVisibility(View.GONE);
            // Lossless wins over high quality: a song with both sizes shows the sq icon, and a
            // song with neither shows no icon.
            if (song.hasLosslessSize()) {
                hq.setImageResource(R.drawable.sq_icon);
                hq.setVisibility(View.VISIBLE);
            } else if (song.hasHighSize()) {
                hq.setImageResource(R.drawable.hq_icon);
                hq.setVisibility(View.VISIBLE);
            }
        }

        protected void paintActionSheet(final SongInfo song, final View convertView) {
            View as = convertView.findViewById(R.id.action_sheet);
            // The song is stored as the view's tag, so the one shared asLongClicked listener can
            // tell which row was tapped.
            as.setTag(song);
            as.setOnClickListener(asLongClicked);
        }

        protected void paintOffline(final SongInfo song, final View convertView) {
            ImageView offlineView = (ImageView) convertView.findViewById(R.id.offline_state);
            // A non-empty offline file path from SpecialFolderManager, looked up with true as
            // second argument, shows the offline sign. A null or empty path hides it.
            if(!TextUtils.isEmpty(getSpecialFolderManager().getOfflineFilePath(song, true))) {
                offlineView.setBackgroundResource(R.drawable.music_offline_sign);
                offlineView.setVisibility(View.VISIBLE);
            } else {
                offlineView.setVisibility(View.GONE);
            }
        }

        protected void paintID3(final SongInfo song, final View convertView) {
            TextView nameView = (TextView) convertView.findViewById(R.id.song_name);
            TextView relatedView = (TextView) convertView.findViewById(R.id.song_related);
            // Both text lines use the normal title and subtitle colors when the song can play or
            // is offline, and the disabled color otherwise.
            if (song.canPlay() || getSpecialFolderManager().isOfflineSong(song)) {
                nameView.setTextColor(getMusicUIConfigure()
                        .getTitleColor());
                relatedView.setTextColor(getMusicUIConfigure()
                        .getSubtitleColor());
            } else {
                nameView.setTextColor(getMusicUIConfigure()
                        .getDisabledColor());
                relatedView.setTextColor(getMusicUIConfigure()
                        .getDisabledColor());
            }

            nameView.setText(song.getName());
            String songerName = song.getSinger();
            String albumName = song.getAlbum();
            // A null or whitespace-only singer or album falls back to a fixed unknown label. For
            // example, singer "Adele" with album "  " shows "Adele-" followed by the unknown-album
            // label.
            if (songerName == null || songerName.trim().equalsIgnoreCase("")) {
                songerName = "未知歌手";
            }
            if (albumName == null || albumName.trim().equalsIgnoreCase("")) {
                albumName = "未知专辑";
            }
            nameView.setText(song.getName());
            relatedView.setText(songerName + "-" + albumName);
        }

        private final View.OnClickListener asLongClicked = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    // Passes the tagged SongInfo, true, 3 and this fragment as the
                    // ImoreDeleteDelegate, whose deleteSuccess repaints the list.
                    delegate.onMoreButtonClick(v, (SongInfo) v.getTag(), true, 3, SingerSingleSongFragment.this);
                }
            }
        };
    }

    /**
     * Both handled actions only repaint the rows; the song list itself is not reloaded.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 收藏/取消收藏与下载歌曲的时候
            if (BroadcastActions.ACTION_FAVORITE_OR_DOWNLOAD_CHANGED.equals(intent.getAction())) {
                sigAdapter.notifyDataSetChanged();

            }// 播放状态发生改变
            else if (BroadcastActions.ACTION_PLAY_STATE_CHANGED.equals(intent.getAction())) {
                sigAdapter.notifyDataSetChanged();
            }
        }
    };

    private void getListContent() {
    }

    private void creatTestData(View view) {
    }

    @Override
    public void deleteSuccess() {
        // Repaints the rows but does not remove any song from mList.
        sigAdapter.notifyDataSetChanged();
    }

    private UserDataManager getUserDataManager() {
        return  (UserDataManager)AppContainer.getInstance(40);
    }

    private MusicUIConfigure getMusicUIConfigure(){
        // Looked up again on every call, and paintID3 calls it up to four times per row.
        return (MusicUIConfigure) AppContainer.getInstance(51);
    }

    private SpecialFolderManager getSpecialFolderManager(){
        return (SpecialFolderManager) AppContainer.getInstance(39);
    }

    @Override
    public void downloadFinish() {

    }

    @Override
    public void deleteSongsDownLoadListOver() {

    }

    @Override
    public void addSongsToDownloadlistOver() {

    }

    @Override
    public void downloadError(int error) {

    }

    @Override
    public void downloadAdd() {

    }

    @Override
    public void downloadTaskRefresh() {

    }

    @Override
    public int getFromID() {
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("fly", "onItemClick postion=" + position);
        // Plays the adapter's full list starting at the tapped position, with 8, -6L and 0 passed
        // as given.
        MusicPlayUtil.playSongList(8, -6L, sigAdapter.mList, position, 0);
    }



}
