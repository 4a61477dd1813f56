/*
 * Shows and plays the songs of one local second-level category, whose type and name come from the
 * arguments bundle. initData reads the bundle, and createView wires the title, back button, list
 * and shuffle bar. LoadSongListTask loads the list after the enter animation ends or when the
 * empty view is tapped: the manager query runs off the UI thread, and the result replaces the
 * contents of mSongList on the UI thread. A broadcast receiver, registered in onAttach and removed
 * in onDetach, refreshes the rows when the playing song changes, and a delete from a row menu
 * reloads the list and messages the parent fragment.
 */
package com.tencent.qqmusicpad.play.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.broadcast.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.music.MusicPlayUtil;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.userdata.SpecialFolderManager;
import com.tencent.qqmusicpad.fragment.BaseFragment;
import com.tencent.qqmusicpad.fragment.MyMusicFragment;
import com.tencent.qqmusicpad.play.MoreOprationView;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 用于展示本地列表的二级分类
 */
public class SecondSongListFragment extends BaseFragment{


    /**
     * Bundle keys read in initData; the type must be stored as an int, and only types 1 and 2 load
     * any songs.
     */
    public static final String LOCAL_SONG_LIST_TYPE_KEY = "local_song_list_type";
    public static final String LOCAL_SONG_LIST_NAME_KEY = "local_song_list_name";

    private int mLocalSonglistType;
    private String mLocalSonglistName;

    private TextView mBackButton;
    private TextView mMiddleTitleTextView;

    private ListView mListView;
    private SingerLocalFragment.PlaylistAdapter mSingleAdapter;

    /**
     * The same instance is handed to the adapter on every load; clear() sets it to null, and the
     * null checks below then turn loading and playing into no-ops.
     */
    private List<SongInfo> mSongList = new CopyOnWriteArrayList<SongInfo>();

    private static final String TAG = "SecondSongListFragment";

    private View mloadingView;

    private View mEmptyView;

    /**
     * Inflated lazily by inflateErrorView; mEmptyView stays null until that happens.
     */
    private ViewStub mEmptyVStub;

    private LinearLayout mShuffLyaout;

    /**
     * Stops a double tap from popping the back stack twice; it is never reset, so the back button
     * acts once per instance.
     */
    private boolean isClickBack = false;

    /**
     * With no arguments the fragment leaves at once. A missing type key yields 0, which loads
     * nothing.
     */
    @Override
    protected void initData(Bundle data) {
        if (data == null) {
            popBackStack();
            return;
        }
        mLocalSonglistType = data.getInt(LOCAL_SONG_LIST_TYPE_KEY);
        mLocalSonglistName = data.getString(LOCAL_SONG_LIST_NAME_KEY);
    }

    @Override
    protected void pause() {

    }

    @Override
    protected void resume() {

    }

    @Override
    protected void start() {

    }

    @Override
    protected void stop() {

    }

    /**
     * After a song is deleted from a row menu the list reloads, and the parent, cast to
     * MyMusicFragment, gets an empty message 0 on its updateHandler.
     */
    private MoreOprationView.ImoreDeleteDelegate mImoreDeleteDelegate = new MoreOprationView.ImoreDeleteDelegate() {

        @Override
        public void deleteSuccess() {
            new LoadSongListTask().execute();
            if(getBaseParentFragment() != null)
                ((MyMusicFragment)getBaseParentFragment()).updateHandler.sendEmptyMessage(0);
        }

    };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.local_second_songlist_fragment, container, false);
        mBackButton = (TextView) view.findViewById(R.id.common_local_top_back_btn);
        mMiddleTitleTextView = (TextView) view.findViewById(R.id.common_local_top_title);
        // Lets a title too long for the view scroll inside it instead of being cut off.
        mMiddleTitleTextView.setMovementMethod(ScrollingMovementMethod.getInstance());

        mListView = (ListView) view.findViewById(R.id.songlistview);

        mloadingView = view.findViewById(R.id.common_list_empty_loading_view);
        mEmptyVStub = (ViewStub) view.findViewById(R.id.common_list_viewstub_empty_view);
        mShuffLyaout = (LinearLayout) view.findViewById(R.id.repeat_lay);

        mMiddleTitleTextView.setText(mLocalSonglistName);


        mBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                if (!isClickBack) {
                    isClickBack = true;
                    popBackStack();
                }
            }
        });

        mSingleAdapter = new SingerLocalFragment.PlaylistAdapter(getActivity());
        mSingleAdapter.setAdapterMoreDelegate(getHostActivity());
        mSingleAdapter.setImoreDeleteDelegate(mImoreDeleteDelegate);
        mListView.setAdapter(mSingleAdapter);
        // Does nothing when the list is empty or the player service is not open. Play modes 104
        // and 105 start from a random song and set mode 104; any other mode plays from the first
        // song and sets mode 103.
        mShuffLyaout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                if (isEmptyList()) {
                    return;
                }
                try {
                    if (!PlayerServiceHelper.isServiceOpen()) {
                        return;
                    }
                    int playModule = MusicPlayerHelper.getInstance().getPlayMode2();
                    if (playModule == 104 || playModule == 105) {
                        shufflePlayAllSong();
                    } else {
                        playSongs(mSongList, 0, 103);
                    }
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }
        });
        // The clicked row's song is looked up in mSongList by equality, and a song not found there
        // is ignored.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong) {

                if (mSingleAdapter == null) {
                    return;
                }
                SongInfo song = (SongInfo) mSingleAdapter.getItem(paramAnonymousInt);
                playSong(song);
            }
        });

        return view;
    }

    /**
     * Hides the spinner and shows either the list with its shuffle bar or the empty view. The stub
     * is inflated even for a non-empty list so that mEmptyView exists and can be hidden.
     */
    private void showList() {
        mloadingView.setVisibility(View.GONE);
        boolean isEmpty = isEmptyList();
        //空view 逻辑
        inflateErrorView();
        if (mEmptyView != null)
            mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mShuffLyaout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * mEmptyView is still null if the stub was never inflated, hence the check.
     */
    private void showLoading() {
        mListView.setVisibility(View.GONE);
        mShuffLyaout.setVisibility(View.GONE);
        if (mEmptyView != null)
            mEmptyView.setVisibility(View.GONE);
        mloadingView.setVisibility(View.VISIBLE);
    }

    private void showEmptyView() {
        mloadingView.setVisibility(View.GONE);
        mShuffLyaout.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        //空view 逻辑
        inflateErrorView();
        mEmptyView.setVisibility(View.VISIBLE);
    }

    private void inflateErrorView() {
        if (mEmptyView == null) {
            mEmptyView = mEmptyVStub.inflate();
            mEmptyView.setOnClickListener(mErrorViewClickListener);
        }
    }

    /**
     * Tapping the empty view retries the load only while the list is still empty.
     */
    private View.OnClickListener mErrorViewClickListener = new View.OnClickListener() {
        public void onClick(View paramAnonymousView) {
            if (isEmptyList())
                new LoadSongListTask().execute();
        }
    };

    /**
     * The spinner replaces the list only when there is nothing to show, so a reload over existing
     * songs keeps the list visible.
     */
    private void beforeAsyncLoadSongList() {
        if (isEmptyList()) {
            showLoading();
        }
    }

    private boolean isEmptyList() {
        return mSongList == null || mSongList.isEmpty();
    }

    /**
     * Runs on the AsyncTask worker thread and must not touch views. Types 1 and 2 query the
     * manager by list name; any other type returns null, which afterAsyncLoadSongList treats as an
     * empty result.
     */
    private List<SongInfo> asyncLoadSongList() {
        List<SongInfo> list = null;
        switch (mLocalSonglistType) {
            case 1:
                list = getSpecialFolderManager().getSongsByType(1, mLocalSonglistName);
                break;
            case 2:
                list = getSpecialFolderManager().getSongsByType(2, mLocalSonglistName);
                break;
        }
        return list;
    };

    /**
     * Only the play-song-changed action is handled, and a null action is ignored.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(BroadcastActions.ACTION_PLAY_SONG_CHANGED)) {
                    notifyPlaySongChanged();
                }
            }
        }
    };

    /**
     * Registered with a broadcast permission, so only senders that hold it reach this receiver;
     * onDetach unregisters it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_PLAY_SONG_CHANGED);
        getHostActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(filter),
                "com.tencent.qqmusicpad.permission.sendBroadcastPromission", null);
    }

    @Override
    public void onDetach() {
        getHostActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDetach();
    }

    /**
     * Refreshes the rows only while a host exists and this is the current fragment; otherwise the
     * change is dropped.
     */
    private void notifyPlaySongChanged() {
        if (getHostActivity() == null) {
            return;
        }
        if (isCurrentFragment()) {
            notifyDataUpdated();
        }
    }

    /**
     * Runs the adapter refresh on the UI thread; the message's what value is not inspected.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            MLog.d(TAG, "拿到数据");
            refershListView();
        }
    };

    private void refershListView() {
        if (mSingleAdapter != null) {
            mSingleAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Runs on the UI thread from onPostExecute. It replaces the contents of mSongList in place,
     * gives the list to the adapter and switches to the list or the empty view; once clear() has
     * nulled mSongList, only the view switch happens.
     */
    protected void afterAsyncLoadSongList(List<SongInfo> list) {
        if (mSongList != null) {
            mSongList.clear();
            if (list != null)
                mSongList.addAll(list);
            mSingleAdapter.setData(mSongList);
            mSingleAdapter.notifyDataSetChanged();
        }
        showList();
    }

    /**
     * Each load creates a new task; onPreExecute and onPostExecute run on the UI thread around the
     * background query.
     */
    private class LoadSongListTask extends AsyncTask<Void, Void, List<SongInfo>> {

        @Override
        protected void onPreExecute() {
            beforeAsyncLoadSongList();
        }

        @Override
        protected List<SongInfo> doInBackground(Void... params) {
            return asyncLoadSongList();
        }

        @Override
        protected void onPostExecute(List<SongInfo> songs) {
            onSongsLoaded(songs);
        }

        protected void onSongsLoaded(List<SongInfo> songs) {
            afterAsyncLoadSongList(songs);
        }
    }

    /**
     * Loads only after the enter animation ends, and only when no songs are held yet.
     */
    @Override
    public void onEnterAnimationEnd(Animation animation) {
        if (isEmptyList()) {
            new LoadSongListTask().execute();
        }
    }

    @Override
    public void clear() {
        if (mSingleAdapter != null) {
            mSingleAdapter = null;
        }

        if (mSongList != null) {
            mSongList.clear();
            mSongList = null;
        }
    }

    private SpecialFolderManager getSpecialFolderManager() {
        return (SpecialFolderManager) AppContainer.getInstance(39);
    }

    /**
     * Pops the parent fragment's stack when the parent exists and has a host activity; otherwise
     * falls back to the base behavior.
     */
    @Override
    public void popBackStack() {
        if (getBaseParentFragment() != null && getBaseParentFragment().getHostActivity() != null) {
            getBaseParentFragment().popBackStack();
        } else {
            super.popBackStack();
        }
    }

    /**
     * Math.random() is below 1, so the index lies from 0 to size minus 1; for example, 7 songs and
     * 0.62 give index 4. An empty list gives 0, which playSongs rejects.
     */
    private void shufflePlayAllSong() {
        if (mSongList != null) {
            int index = (int) (Math.random() * mSongList.size());
            playSongs(mSongList, index, 104);
        }
    }

    private void playSong(SongInfo song) {
        if (mSongList != null) {
            int index = mSongList.indexOf(song);
            if (index >= 0) {
                playSongs(mSongList, index, 0);
            }
        }
    }

    /**
     * Does nothing for a null list, an out-of-range position or a closed player service. Module 0
     * keeps the current play mode; any other value is set after playSongList is called, and a
     * failure to set it is only logged.
     */
    private void playSongs(List<SongInfo> songList, int position, int module) {
        int size = songList == null ? -1 : songList.size();
        if (songList != null && position >= 0 && position < size) {
            if (!PlayerServiceHelper.isServiceOpen()) {
                return;
            } else {
                MusicPlayUtil.playSongList(1, 0L, songList, position, 0);

                if (module != 0) {
                    try {
                        MusicPlayerHelper.getInstance().setPlayMode2(module);
                    } catch (Exception e) {
                        MLog.e(TAG, e);
                    }
                }
            }
        }
    }

    private void notifyDataUpdated() {
        mUiHandler.sendEmptyMessage(1);
    }

    @Override
    public int getFromID() {
        return 0;
    }

    @Override
    public void clearView() {

    }

}
