/*
 * Shows the recent-play folder as a list that can be played, multi-selected, deleted from or saved
 * into another song list. Most outside changes (download events, folder notifications, successful
 * deletes) become a data-changed message to mHandle, which reloads the songs from the special
 * folder manager into PlaylistAdapter; play broadcasts and selection changes only redraw or
 * recount. Manage mode is held by ismanager plus each RecentItem's selected flag, and
 * updateDeleteNumber recounts that selection to drive the delete label, store button and
 * select-all icon. The receiver and listeners are registered in createView, onAttach and on
 * unhide, and removed on hide and detach.
 */
package com.tencent.qqmusicpad.play.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import broadcast.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.music.MusicPlayUtil;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.activity.mainactivity.ui.MiniPlayView;
import com.tencent.qqmusicpad.business.musicdownload.DownloadManager_Songs;
import com.tencent.qqmusicpad.business.musicdownload.MusicDownloadListener;
import com.tencent.qqmusicpad.business.userdata.SpecialFolderManager;
import com.tencent.qqmusicpad.business.userdata.UserDataManager;
import com.tencent.qqmusicpad.business.userdata.listener.IFavorManagerNotify;
import com.tencent.qqmusicpad.common.pojo.FolderDesInfo;
import com.tencent.qqmusicpad.fragment.BaseFragment;
import com.tencent.qqmusicpad.fragment.MyMusicFragment;
import com.tencent.qqmusicpad.play.MoreOprationView;
import com.tencent.qqmusicpad.play.PopMenu;
import com.tencent.qqmusicpad.play.SongLibEditView;
import com.tencent.qqmusicpad.play.SonglibView;
import com.tencent.qqmusicpad.ui.MusicUIConfigure;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 最近播放
 */
public class RecentFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, MusicDownloadListener, IFavorManagerNotify, MoreOprationView.ImoreDeleteDelegate, SongLibEditView.EditListener, SonglibView.SonglibListener, DownloadAdapter.IButtonDelegate {
    
    public static final String TAG = "RecentFragment";
    Resources resource;
    /**
     * Created in createView; updateDeleteNumber returns early while it is still null.
     */
    PlaylistAdapter recentAdapter;
    ListView recentListView;
    
    /**
     * When set, its updateHandler gets an empty message after each reload and after deleteSuccess.
     */
    public MyMusicFragment myMusicFragment;
    /**
     * Root view, stored at the end of createView; until then a data-changed message returns before
     * touching any view.
     */
    View paView;
    
    /**
     * Receives each row's more-button click; while null those clicks do nothing.
     */
    public SingerAdapter.AdapterMoreDelegate delegate;
    
    /**
     * 监听播放变化
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            notifyRefreshView();
            
        }
        
    };
    /**
     * What codes for mHandle: the first reloads the folder into the adapter, the second only
     * redraws rows and recounts the selection.
     */
    public static final int MSG_RECENT_PLAYLIST_DATACHANGED = 90001;
    public static final int MSG_RECENT_PLAYLIST_REFRESHVIEW = 90002;
    /**
     * Inflated from the ViewStub the first time the list is empty, then reused by toggling its
     * visibility.
     */
    View emptyView;
    /**
     * True in manage mode; rows show their select icons only then, and the play-all touch listener
     * ignores touches then.
     */
    boolean ismanager;
    ImageView selectPoint;// 全选按钮
    LinearLayout managerblow;// 底部操作菜单
    Button managerButton;// 管理按钮
    LinearLayout randomPlayLayout,managerLayout;// 布局
    TextView randomTextView;
    ImageView randomPlayImage;
    Button finishButton,deleteButton,storeButton;
    LinearLayout finishLayout; // 进入管理状态后显示本布局
    
    // 收藏到歌单
    SonglibView songlibView;
    PopMenu storeMenu;
    SongLibEditView editView;
    PopupWindow editWindow;
    
    /**
     * Mirrors the select-all icon; updateDeleteNumber sets it true once every row is selected.
     */
    boolean ispointSelect;
    /**
     * Scratch list shared by the store action and the play-all touch; each of them clears and
     * refills it before use.
     */
    List<SongInfo> songInfos;
    List<HashMap<String, Object>> listDate;
    
    /**
     * Recomputed from zero on every updateDeleteNumber call.
     */
    int selectNumber;//选中的数目
    
    /**
     * Built once with the play-state and play-song actions; each registration passes a copy of it.
     */
    IntentFilter intentFilter;
    
    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that built the fragment, and a posted reload runs only after the current callback
     * returns.
     */
    private Handler mHandle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_RECENT_PLAYLIST_DATACHANGED:
                Log.e("fly", "msg=MSG_RECENT_PLAYLIST_DATACHANGED");
                // The folder is fetched again on every message rather than kept in a field.
                List<SongInfo> recentSongInfos = getSpecialFolderManager().getRecentSongs(true);
                // Before createView has finished there are no views to update, so the fetched list
                // is dropped.
                if (paView == null) {
                    return;
                }
                // A null list leaves the screen as it is.
                if (recentSongInfos == null) {
                    return;
                }
                if (recentSongInfos.size() == 0) {
                    // 如果为空就显示空列表提示
                    if (emptyView == null) {
                        // A ViewStub can be inflated only once and then leaves the hierarchy, so a
                        // later lookup of its id returns null; caching the result in emptyView
                        // avoids that.
                        ViewStub viewStub = (ViewStub) paView.findViewById(R.id.viewstub_empty_view);
                        if (viewStub != null) {
                            emptyView = viewStub.inflate();
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }
                    if (recentAdapter != null) {
                        // setData rebuilds every item with selected false, so a reload drops any
                        // selection; updateDeleteNumber below then recounts it.
                        recentAdapter.setData(recentSongInfos);
                        recentAdapter.notifyDataSetChanged();
                    }
                    updateDeleteNumber();
                    String.format("最近播放会记录你最近听过的%d首歌曲", getSpecialFolderManager().getRecentMaxCount());
                }
                
                // Runs for an empty folder too, so the other fragment is told about every reload
                // that got past the null checks.
                if (myMusicFragment != null) {
                    if (myMusicFragment.updateHandler != null) {
                        myMusicFragment.updateHandler.sendEmptyMessage(0);
                    }
                }
                
                break;
            case MSG_RECENT_PLAYLIST_REFRESHVIEW:
                // Used for play broadcasts and after starting playback: invalidateViews redraws
                // the visible rows with the current data, updating the playing marker.
                updateDeleteNumber();
                if (recentListView != null) {
                    recentListView.invalidateViews();
                }
                break;
            }
        }
    };
    
    /**
     * Every message, whatever its code, becomes a data-changed reload; the download callbacks post
     * here instead of reloading directly.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            notifyDataChanged();
        }
    };
    
    /**
     * Hiding removes the receiver and both listeners, and showing adds them back and reloads, so
     * while hidden nothing updates the list.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
    	if(hidden){
    		getUserDataManager().removeFavorManagerNotify(this);
    		getActivity().unregisterReceiver(mBroadcastReceiver);
    		((DownloadManager_Songs) AppContainer.getInstance(15)).removeDownloadListener(this);
    	}else{
    		// The IntentFilter copy constructor gives each registration its own filter with the
    		// same two actions.
    		getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(intentFilter),
                    "com.tencent.qqmusicpad.permission.sendBroadcastPromission", null);
             ((DownloadManager_Songs) AppContainer.getInstance(15))
                     .addDownloadListener(this);
    		getUserDataManager().addFavorManagerNotify(this);
        	notifyDataChanged();
    	}
    }




	/**
	 * Builds the filter if createView has not, then registers the receiver and listeners and
	 * queues a reload.
	 */
	@Override
    public void onAttach(Activity activity) {
        if (intentFilter==null) {
            intentFilter = new IntentFilter();
            intentFilter.addAction(BroadcastActions.ACTION_PLAYSTATE_CHANGED);
            intentFilter.addAction(BroadcastActions.ACTION_PLAYSONG_CHANGED);
        }
       
       getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(intentFilter),
                "com.tencent.qqmusicpad.permission.sendBroadcastPromission", null);
        ((DownloadManager_Songs) AppContainer.getInstance(15))
                .addDownloadListener(this);
        getUserDataManager().addFavorManagerNotify(this);
        notifyDataChanged();
        super.onAttach(activity);
    }
    /**
     * Removes what onAttach and createView added, before the fragment loses its activity.
     */
    @Override
    public void onDetach() {
        getUserDataManager().removeFavorManagerNotify(this);
        getActivity().unregisterReceiver(mBroadcastReceiver);
        ((DownloadManager_Songs) AppContainer.getInstance(15)).removeDownloadListener(this);
        super.onDetach();
        
    }
    @Override
    public void onClick(View v) {
       
        // Entering manage mode swaps the top bar, shows the select-all icon and starts with
        // nothing selected.
        if (v ==  managerButton) {
            // 进入管理状态
            managerLayout.setVisibility(View.GONE);
            finishLayout.setVisibility(View.VISIBLE);
            selectPoint.setVisibility(View.VISIBLE);
            randomPlayImage.setVisibility(View.GONE);
            randomTextView.setText("全选");
            ispointSelect = false;//默认是反选
            setmanagerState();
        } else if (v == selectPoint) {
            // 全选按钮;当时状态是反选的话点选完变为全选，反之亦然
            ispointSelect = !ispointSelect;
            if (!ispointSelect) {
                selectPoint.setImageResource(R.drawable.playpoint);
                allSelectState(false);
            } else {
                selectPoint.setImageResource(R.drawable.playall);
                allSelectState(true);
            }
        } else if (v == finishButton) {
            // Leaving manage mode resets the select-all icon and text; setFinishstate then clears
            // every row's flag.
            managerLayout.setVisibility(View.VISIBLE);
            finishLayout.setVisibility(View.GONE);
            selectPoint.setImageResource(R.drawable.playpoint);
            selectPoint.setVisibility(View.GONE);
            randomPlayImage.setVisibility(View.GONE);
            randomTextView.setText("播放全部");
            setFinishstate();
        } else if (v == deleteButton) {
            // Each successful delete only posts a reload, which runs after this loop returns, so
            // the adapter's list does not change while the loop walks it.
            for (int i = 0; i < recentAdapter.getCount(); i++) {
            	RecentItem t = (RecentItem) recentAdapter.getItem(i);
                if (t.selected) {
                    deleteSong(t.song, true);
                }
            }
        } else if (v == storeButton) {
            // songInfos is refilled with the selected songs; the list picker is given them (by id
            // and type) each time, and on later opens refreshList rebuilds its data.
            findSelectTask();
            if (songInfos.size() > 0) {
                // The picker takes the other SongInfo class, built here from just each song's id
                // and type.
                List<com.tencent.qqmusic.entity.song.SongInfo> songs = new ArrayList<com.tencent.qqmusic.entity.song.SongInfo>();
                for (SongInfo song : songInfos) {
                    songs.add(new com.tencent.qqmusic.entity.song.SongInfo(song.getId(), song.getType()));
                }
            	// The picker view is created once; later opens hand it the new songs and rebuild
            	// its list.
            	if (songlibView == null) {
                    songlibView = new SonglibView(getActivity(),songs);
                } else {
                    songlibView.songs = songs;
                    songlibView.refreshList();
                }
                songlibView.listener = this;
                // The popup menu wraps the same picker view, so it is built only once and reused.
                if (storeMenu == null) {
                    storeMenu = new PopMenu(getActivity(), false, songlibView);
                }
                storeMenu.show(v, getActivity());
            }
            
        }
    }
    
    /**
     * Fills songInfos with the songs of the rows whose selected flag is set, keeping adapter
     * order.
     */
    private void findSelectTask() {
        if (songInfos == null) {
            songInfos = new ArrayList<SongInfo>();
        }
        songInfos.clear();
        for (int i = 0; i < recentAdapter.getCount(); i++) {
        	RecentItem t = (RecentItem) recentAdapter.getItem(i);
            if (t.selected) {
                songInfos.add(t.song);
            }
        }
    }
    /**
     * Removes the song from the recent folder only; on success a reload is queued. The result is
     * returned, and the delete loop in onClick does not read it.
     */
    protected boolean deleteSong(SongInfo songInfo, boolean showToast) {
        SpecialFolderManager userDataManager = getSpecialFolderManager();
        boolean result = userDataManager.deleteSongFromFolder(userDataManager.getRecentFolder(), songInfo);
        if (result) {
            notifyDataChanged();
        }
        return result;
    }
    
    /**
     * Clears every row's flag and hides the bottom bar; the redraw then hides the row icons
     * because ismanager is false.
     */
    public void setFinishstate() {
        ismanager = false;
        for (int i = 0; i < recentAdapter.getCount(); i++) {
        	RecentItem recentItem = (RecentItem) recentAdapter.getItem(i);
            recentItem.selected = false;
        }
        managerblow.setVisibility(View.GONE);
        recentAdapter.notifyDataSetChanged();
    }
    /**
     * Shows the bottom bar, recounts the selection and redraws so each row shows its select icon.
     */
    public void setmanagerState() {
        ismanager = true;
        managerblow.setVisibility(View.VISIBLE);
        updateDeleteNumber();
        recentAdapter.notifyDataSetChanged();
    }
    /**
     * Example: with 10 rows and 3 selected, the store button turns black and clickable, the label
     * reads (3)删除 and the icon shows partial selection; with 10 of 10 the icon shows all and
     * ispointSelect becomes true; with none the store button greys out and the icon is left as it
     * was.
     */
    private void updateDeleteNumber() {
        selectNumber=0;
        if (recentAdapter == null) {
            return;
        }
        for (int i = 0; i < recentAdapter.getCount(); i++) {
        	RecentItem i1 = (RecentItem)recentAdapter.getItem(i);
            if (i1.selected) {
                selectNumber++;
            }
        }
        if (selectNumber > 0) {
            storeButton.setTextColor(Color.BLACK);
            storeButton.setClickable(true);
            deleteButton.setText("(" + selectNumber + ")删除");
            if (selectNumber == recentAdapter.getCount()) {
                selectPoint.setImageResource(R.drawable.playall);
                ispointSelect = true;
    
            } else {
                selectPoint.setImageResource(R.drawable.playpoint);
                ispointSelect = false;
            }
        } else {
            storeButton.setTextColor(Color.GRAY);
            storeButton.setClickable(false);
            deleteButton.setText("删除");
           
        }
    }
    /**
     * Sets every row's flag through mList directly, then recounts and redraws once.
     */
    private void allSelectState(boolean flag) {
        if (flag) {
            for (int i = 0; i < recentAdapter.getCount(); i++) {
            	RecentItem t1 = recentAdapter.mList.get(i);
                t1.selected = true;
            }
        } else {
            for (int i = 0; i < recentAdapter.getCount(); i++) {
            	RecentItem t1 = recentAdapter.mList.get(i);
                t1.selected = false;
            }
        }
        updateDeleteNumber();
        recentAdapter.notifyDataSetChanged();
    }
    @Override
    public void downloadAdd() {
        mHandler.sendEmptyMessage(0);
        
    }
    @Override
    public void downloadError(int number) {
        
    }
    @Override
    public void downloadFinish() {
        mHandler.sendEmptyMessage(0);
    }
    @Override
    public void addSongsToDownloadlistOver() {
        mHandler.sendEmptyMessage(0);
    }
    @Override
    public void deleteSongsDownLoadListOver() {
        mHandler.sendEmptyMessage(0);
        
    }
    @Override
    public void downloadTaskRefresh() {
        
    }
    /**
     * Called back from a row button, so the counts shown stay in step with the row flags.
     */
    @Override
    public void onButtonClick(View v) {
        updateDeleteNumber();
    }
    /**
     * Finds and wires the views, attaches the adapter, queues the first reload and registers the
     * receiver and download listener.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.e("fly", "RecentFragment onCreateView");
        View view = inflater.inflate(R.layout.recentmusic, container, false);
        managerLayout = (LinearLayout) view.findViewById(R.id.recentlay);
        managerButton = (Button) view.findViewById(R.id.recentmusic_button);
        managerButton.setOnClickListener(this);
        finishLayout = (LinearLayout) view.findViewById(R.id.finishlay);
        finishButton = (Button) view.findViewById(R.id.finishbutton);
        finishButton.setOnClickListener(this);
        randomPlayLayout = (LinearLayout) view.findViewById(R.id.repeat_lay);
        managerblow = (LinearLayout) view.findViewById(R.id.managerlay_blow);
        deleteButton = (Button) view.findViewById(R.id.deletemusic_button);
        deleteButton.setOnClickListener(this);
       
        storeButton = (Button) view.findViewById(R.id.storemusic_button);
        storeButton.setOnClickListener(this);
        // Returns true for every event, so the layout consumes all touches even in manage mode,
        // where they change nothing.
        randomPlayLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!ismanager) {
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Pressed look on DOWN, restored on UP, which then plays the whole list.
                        randomPlayLayout.setBackgroundResource(R.color.select_bg);
                        ColorStateList colorStateList = resource
                                .getColorStateList(R.color.select_front_color);
                        randomTextView.setTextColor(colorStateList);
                        randomPlayImage.setImageResource(R.drawable.randomplay_click);
                        break;
                    case MotionEvent.ACTION_UP:
                        randomPlayLayout.setBackgroundResource(R.color.content_color);
                        ColorStateList colorStateList1 = resource
                                .getColorStateList(R.color.noselect_front_color);
                        randomTextView.setTextColor(colorStateList1);
                        randomPlayImage.setImageResource(R.drawable.randomplay);
                        
                        // Every row is queued, not just selected ones, in the order the list shows
                        // them.
                        if(songInfos==null){
                        	songInfos = new ArrayList<SongInfo>();
                        }
                        songInfos.clear();
                        for ( int i = 0; i < recentAdapter.getCount(); i ++ ) {
                        	RecentItem t1 = (RecentItem) recentAdapter.getItem(i);
                            songInfos.add(t1.song);
                            
                        }
                        // Stays 0 if the player call throws, which makes isLoop false.
                        int playState=0;
                        try {
                            playState =  MusicPlayerHelper.getInstance().getPlayMode2();
                        } catch (Exception e) {
                            MLog.e(TAG, e);
                        }

                        // 播放模式 104、105 时按列表顺序播放
                        boolean isLoop = false;
                        if (playState==104||playState==105) {
                             isLoop = true;
                        }else{
                             isLoop = false;
                        }
                        
                        // Plays the full list; afterwards only a redraw is queued so the playing
                        // marker moves.
                        MiniPlayView.playSong(songInfos, isLoop, 17, 0L);
                        notifyRefreshView();
                        break;
                    }
                }
                
                return true;
            }
        });
        selectPoint = (ImageView) view.findViewById(R.id.allselect);
        selectPoint.setOnClickListener(this);
        randomPlayImage = (ImageView) view.findViewById(R.id.randomplay_icon);
        randomTextView = (TextView) view.findViewById(R.id.play_name);
        recentListView = (ListView) view.findViewById(R.id.recentlistview);
        // The adapter exists before the reload below is queued, so the handler can fill it.
        recentAdapter = new PlaylistAdapter(getActivity());
        recentListView.setOnItemClickListener(this);
    
        resource = this.getResources();
        recentListView.setAdapter(recentAdapter);
        // Handled only after this method returns, by which time paView has been set below; without
        // that the handler would return early.
        notifyDataChanged();            
        if (intentFilter==null) {
            intentFilter = new IntentFilter();
            intentFilter.addAction(BroadcastActions.ACTION_PLAYSTATE_CHANGED);
            intentFilter.addAction(BroadcastActions.ACTION_PLAYSONG_CHANGED);
        }
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(intentFilter),
                "com.tencent.qqmusicpad.permission.sendBroadcastPromission", null);
        // 每个创建的下载管理都需要的加下载监听
        ((DownloadManager_Songs) AppContainer.getInstance(15))
                .addDownloadListener(this);
        paView = view;
        return view;
    }
    /**
     * Queue only; the work happens in mHandle.
     */
    private void notifyRefreshView() {
        mHandle.sendEmptyMessage(MSG_RECENT_PLAYLIST_REFRESHVIEW);
    }
    private void notifyDataChanged() {
        mHandle.sendEmptyMessage(MSG_RECENT_PLAYLIST_DATACHANGED);
    }
    @Override
    protected void initData(Bundle arguments) {
        
    }
    @Override
    protected void start() {
        
    }
    @Override
    public void notifyFolders(boolean isOk) {
        
    }
    @Override
    public void notifyConnectError() {
        
    }
    @Override
    public void notifyFolderDes(FolderDesInfo folderDesInfo, long dissId) {
        
    }
    /**
     * The three lookups fetch shared objects from AppContainer by fixed numeric ids and cast them.
     */
    private UserDataManager getUserDataManager() {
        return (UserDataManager) AppContainer.getInstance(40);
    }
    
    private SpecialFolderManager getSpecialFolderManager() {
        return (SpecialFolderManager) AppContainer.getInstance(39);
    }
    private MusicUIConfigure getMusicUIConfigure() {
        return (MusicUIConfigure) AppContainer.getInstance(51);
    }
    @Override
    protected void stop() {
        
    }
    @Override
    protected void pause() {
        
    }
    @Override
    protected void resume() {
        
    }
    @Override
    public void clearView() {
        
    }
    @Override
    public void clear() {
        
    }
    
    /**
     * 监听歌单变化
     */
    @Override
    public void notifyDeleteFolder(long tagDissid) {
        // Only a change to the recent folder itself, matched by id, triggers a reload.
        if (getSpecialFolderManager().getRecentFolder().getId() == tagDissid) {
            notifyDataChanged();
        }
    }


	@Override
	public void notifyFolder(long tagDissid) {
        // Same id check as notifyDeleteFolder, for changes to a folder's contents.
        if (getSpecialFolderManager().getRecentFolder().getId() == tagDissid) {
            notifyDataChanged();
        }
	}
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        playSongs(((RecentItem) recentAdapter.getItem(position)).song);
    }
    
    /**
     * Finds the song in a freshly fetched recent list by equals and plays from there. Example:
     * list A, B, C and song B gives index 1; a song no longer in the list gives -1, which is
     * passed on as is.
     */
    public void playSongs(SongInfo songInfo) {
        ArrayList<SongInfo> list = getSpecialFolderManager().getRecentSongs(true);
        int index = 0;
        while (true) {
            if (index >= list.size()) {
                index = -1;
                break;
            }
            if (songInfo.equals(list.get(index))) {
                break;
            }
            index++;
        }
        MusicPlayUtil.playSongList(17, -6L, list, index, 0);
        notifyRefreshView();
    }
    
    @Override
    public void addClick(View v) {
        // Outside touches are turned off for the store menu while the editor popup is open.
        storeMenu.popupWindow.setOutsideTouchable(false);
        if (editView == null) {
            editView = new SongLibEditView(getActivity());
        }
        editView.listener = this;
        if (editWindow == null) {
            editWindow = new PopupWindow(editView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        editWindow.setBackgroundDrawable(getResources().getDrawable(R.color.grey));
        editWindow.setFocusable(true);
        editWindow.setOutsideTouchable(true);
        // 16 is the framework value for SOFT_INPUT_ADJUST_RESIZE, so the keyboard resizes the
        // editor window instead of covering it.
        editWindow.setSoftInputMode(16);
        editWindow.showAtLocation(storeButton, 0, storeMenu.popLeft - storeMenu.popupWindowWidth - 20, storeMenu.popTop);
    }
    
    @Override
    public void addFolder() {
        storeMenu.dismiss();
    }
    
    /**
     * After a list is created, the picker rebuilds its data and redraws so the new list appears;
     * the name itself is not used here.
     */
    @Override
    public void onFinishEdit(String name) {
        editWindow.dismiss();
        songlibView.refreshList();
        songlibView.adapter.notifyDataSetChanged();
    }
    
    /**
     * Called after a delete from a row's more menu; reloads and tells MyMusicFragment.
     */
    @Override
    public void deleteSuccess() {
        notifyDataChanged();
        if (myMusicFragment != null) {
            myMusicFragment.updateHandler.sendEmptyMessage(0);
        }
    }
    
    @Override
    public void onEnterAnimationEnd(Animation animation) {
        
    }
    /**
     * Wraps each song in a RecentItem so a selection flag travels with the row.
     */
    public class PlaylistAdapter extends BaseAdapter {
        
        public PlaylistAdapter(Context context) {
        }
        
        public List<RecentItem> mList = new ArrayList<RecentItem>();// 歌曲对象集合
        
        /**
         * Replaces all rows and resets every selection; a null list is kept out by the handler's
         * check.
         */
        public void setData(List<SongInfo> songInfos) {
            
            mList.clear();
            for (int i = 0; i < songInfos.size(); i++) {
                RecentItem item = new RecentItem();
                item.song = songInfos.get(i);
                item.selected = false;
                mList.add(item);
            }
        }
        
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }
        
        public Object getItem(int position) {
            // Returns null for positions at or past the end.
            return mList != null && position < getCount() ? mList.get(position) : null;
        }
        
        public long getItemId(int position) {
            return position;
        }
        
        /**
         * Reuses convertView when given, and each paint step sets both the shown and hidden case,
         * so a recycled row keeps no state from its last song.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = ((Activity) getActivity()).getLayoutInflater().inflate(R.layout.common_play_list_item, null);
            }
            
            RecentItem item = (RecentItem) getItem(position);
            painSelectPoint(convertView,item);
            paintPlaying(item, convertView);
            paintTypeIcon(item, convertView);
            paintActionSheet(item, convertView);
            paintOffline(item, convertView);
            paintID3(item, convertView);
            return convertView;
        }
        
        /**
         * A row counts as playing only while the player service is connected and its song equals
         * the playing song; any exception counts as not playing.
         */
        protected void paintPlaying(RecentItem folderItem, View orgView) {
            ImageView imageViewPlay = (ImageView) orgView.findViewById(R.id.playing);
            imageViewPlay.setVisibility(View.GONE);
            SongInfo currSong = folderItem.song;
            boolean isPlaingNow = false;
            try {
                boolean connected = PlayerServiceManager.isConnected();
                if (connected) {
                    SongInfo song = MusicPlayerHelper.getInstance().getPlayingSong();
                    isPlaingNow = song == null ? false : currSong.equals(song);
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
                isPlaingNow = false;
            }
            if (isPlaingNow) {
                imageViewPlay.setBackgroundResource(R.drawable.playing_sign);
                imageViewPlay.setVisibility(View.VISIBLE);
                
            } else {
                imageViewPlay.setVisibility(View.GONE);
                
            }
        }
        
        /**
         * Lossless wins over high quality: a song with both shows only the SQ icon.
         */
        protected void paintTypeIcon(RecentItem folderItem, View convertView) {
            ImageView sosoIcon = (ImageView) convertView.findViewById(R.id.song_type_soso_icon);
            SongInfo song = folderItem.song;
            if (song.isSosoSong()) {
                
                sosoIcon.setVisibility(View.VISIBLE);
            } else {
                sosoIcon.setVisibility(View.GONE);
            }
            
            ImageView mvIcon = (ImageView) convertView.findViewById(R.id.mv_state);
          
            if (song.hasMV()) {
                
                mvIcon.setVisibility(View.VISIBLE);
            } else {
                mvIcon.setVisibility(View.GONE);
            }
            
            ImageView hqIcon = (ImageView) convertView.findViewById(R.id.song_type_icon_hq);
            ImageView sqIcon = (ImageView) convertView.findViewById(R.id.song_type_icon_sq);
            hqIcon.setVisibility(View.GONE);
            sqIcon.setVisibility(View.GONE);
            if (song.hasLosslessSize()) {
                
                sqIcon.setVisibility(View.VISIBLE);
            } else if (song.hasHighSize()) {
                
                hqIcon.setVisibility(View.VISIBLE);
            }
            
        }
        
        /**
         * The song rides in the view's tag so one shared listener serves every row.
         */
        protected void paintActionSheet(RecentItem folderItem, View convertView) {
            View asView = convertView.findViewById(R.id.action_sheet);
            asView.setTag(folderItem.song);
            asView.setOnClickListener(asLongClicked);
        }
        /**
         * Passes this fragment as the delete callback, so a delete from the more menu reaches
         * deleteSuccess and reloads.
         */
        private final View.OnClickListener asLongClicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onMoreButtonClick(v, (SongInfo) v.getTag(), true, 2, RecentFragment.this);
                }
            }
        };
        /**
         * A new listener is set on each bind so the tap toggles the item of this row, not of the
         * row the view last showed.
         */
        private void painSelectPoint (View v, final RecentItem recentItem) {
            ImageView mImageView = (ImageView) v.findViewById(R.id.downloadmusicselect_icon);
            if (recentItem == null) {
                return;
            }
            boolean isSelected = recentItem.selected;
            if (ismanager) {
                mImageView.setVisibility(View.VISIBLE);
                if (isSelected) {
                    mImageView.setImageResource(R.drawable.edit_btn_selected);
                } else {
                    mImageView.setImageResource(R.drawable.playpoint);
                }
            } else {
                mImageView.setVisibility(View.GONE);
            }
            mImageView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Toggle, redraw, then recount so the bottom bar matches the new flags.
                    recentItem.selected = !recentItem.selected;
                    notifyDataSetChanged();
                    updateDeleteNumber();
                }
            });
            
    }
        /**
         * A non-empty download file name means a local copy exists, shown with the offline sign.
         */
        protected void paintOffline(RecentItem folderItem, View convertView) {
            ImageView imageViewOfflineState = (ImageView) convertView.findViewById(R.id.offline_state);
            SongInfo song = folderItem.song;
            
            String fileName = getSpecialFolderManager().getDownloadFileName(song,true);
            if (!TextUtils.isEmpty(fileName)) {
                imageViewOfflineState.setBackgroundResource(R.drawable.music_offline_sign);
                imageViewOfflineState.setVisibility(View.VISIBLE);
            } else {
                imageViewOfflineState.setVisibility(View.GONE);
            }
            
        }
        
        /**
         * Text is drawn in normal colors if the song can play or is downloaded, greyed otherwise.
         * A blank or whitespace-only singer or album becomes a placeholder, e.g. singer two spaces
         * and album X gives 未知歌手-X.
         */
        protected void paintID3(RecentItem folderItem, View convertView) {
            TextView songNameTextView = (TextView) convertView.findViewById(R.id.song_name);
            SongInfo song = folderItem.song;
            TextView relatedtv = (TextView) convertView.findViewById(R.id.song_related);
            boolean isCanUse = false;// 默认显示灰色,来进行控制文本样式
            if (song.canPlay())
                isCanUse = true;// 如果可播放或者有下载标识，则可以播放
            if (getSpecialFolderManager().isSongDownloaded(song))
                isCanUse = true;
            if (isCanUse) {
                songNameTextView.setTextColor(getMusicUIConfigure().getTitleColor());
                relatedtv.setTextColor(getMusicUIConfigure().getSubtitleColor());
            } else {
                songNameTextView.setTextColor(getMusicUIConfigure().getDisabledColor());
                relatedtv.setTextColor(getMusicUIConfigure().getDisabledColor());
            }

            songNameTextView.setText(song.getName());
            
            String singer = "未知歌手";
            if (!(song.getSinger() == null || song.getSinger().trim().equalsIgnoreCase(""))) {
                singer = song.getSinger();
            }
            
            String album = "未知专辑";
            if (!(song.getAlbum() == null || song.getAlbum().trim().equalsIgnoreCase(""))) {
                album = song.getAlbum();
            }
           
            songNameTextView.setText(song.getName());
            relatedtv.setText(singer + "-" + album);
        }
    }
    
    /**
     * A song with its manage-mode selection flag; setData creates these with the flag false.
     */
    class RecentItem{
        SongInfo song;
        boolean selected;
    }

    @Override
    public int getFromID() {
        return 0;
    }

}
