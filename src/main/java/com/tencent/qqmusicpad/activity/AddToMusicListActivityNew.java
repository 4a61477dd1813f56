/*
 * Lets the user pick a song folder for either one song or a list of songs passed in the intent
 * extras, or create a new folder for them. initSongView fills the header from the extras.
 * refreshFolderList pulls and filters folders from UserDataManager, and refresh loads them into
 * FolderListAdapter. refresh runs on resume, on folder or connection callbacks and on the delayed
 * recheck, all on the main thread through mHandler. Rows that already hold the song are drawn
 * disabled, and tapping one only shows a toast and closes. Tapping any other row adds the songs,
 * queues a playlist update and statistics, then closes.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.appinfo.BroadcastActions;
import com.tencent.image.ImageLoader;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusiccommon.appconfig.AppRuntimeFlags;
import com.tencent.qqmusiccommon.statistics.AddSongToFavoriteFolderStatistics;
import com.tencent.qqmusiccommon.util.music.MusicPlayList;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.album.AlbumDetail;
import com.tencent.qqmusicpad.business.album.AlbumImageInfo;
import com.tencent.qqmusicpad.business.album.AlbumManager;
import com.tencent.qqmusicpad.business.userdata.UserDataManager;
import com.tencent.qqmusicpad.business.userdata.listener.IFavorManagerNotify;
import com.tencent.qqmusicpad.common.pojo.FolderDesInfo;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.ui.MusicUIConfigure;
import com.tencent.qqmusicpad.ui.adapter.ArrayListAdapter;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicplayerprocess.state.PlayerStateManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AddToMusicListActivityNew extends ModelMusicActivity implements IFavorManagerNotify {

    private static final String TAG = "AddToMusicListActivityNew";

    /**
     * Codes that mHandler switches on: MSG_INIT_ADAPTER and MSG_RECHECK_DB both end in refresh,
     * and MSG_ADD_TO_NEW_LIST carries the new folder name in msg.obj.
     */
    private static final int MSG_INIT_ADAPTER = 1;
    private static final int MSG_ADD_TO_NEW_LIST = 2;
    private static final int MSG_NET_ERROE = 3;

    private static final int MSG_RECHECK_DB = 5;
    private Context mContext = null;
    private ListView mListView = null;
    private TextView mTitleView = null;
    private Button mCancelButton = null;
    private Button mNewButton = null;
    private View mBackButtonLayout = null;
    private ImageView mAlbumView = null;
    private TextView mSongNameView = null;
    private TextView mSingerNameView = null;
    private View mFooterView = null;
    private View mLoadingView = null;
    private TextView mLoadingTextView = null;
    /**
     * Songs passed in list mode; stays null in single-song mode, where mSongInfo holds the one
     * song.
     */
    private ArrayList<SongInfo> mAddSongsList;
    /**
     * In list mode this ends up as the last entry of mAddSongsList after the naming loop in
     * initSongView.
     */
    private SongInfo mSongInfo = null;
    /**
     * Filtered folder rows; getView and onItemClick index into this list directly rather than into
     * the adapter, so it must match the adapter's rows.
     */
    private ArrayList<FolderInfo> mFolderList = null;
    private FolderListAdapter mAdapter = null;
    /**
     * Set from SongInfo.canCollect in single-song mode and left true in list mode; decides whether
     * folder 201 is offered.
     */
    private boolean mCanAddtoMyFavourite = true;
    private boolean mIsSingleSong = true;
    private AlbumManager mAlbumManager = new AlbumManager();
    /**
     * Song whose album picture is shown: the first list entry in list mode, mSongInfo otherwise.
     */
    private SongInfo albumSongInfo;
    /**
     * Whatever message the AlbumManager sends here, the album image lookup is run again.
     */
    private final Handler mAlbumManagerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            reflushAlbumImage();
        };
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_to_list_activity);
        mContext = this;
        // initUIView must run before initSongView, which writes into the header views it looks up.
        initUIView();
        ((UserDataManager) AppContainer.getInstance(40))
                .addFavorManagerNotify((IFavorManagerNotify) this);

        Bundle data = this.getIntent().getExtras();
        // Without extras no header is set and mIsSingleSong stays at its default true.
        if (data != null) {
            initSongView(data);
        }
        // Registered after the first image lookup in initSongView has already run.
        mAlbumManager.registerHandler(mAlbumManagerHandler);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume queues another delayed MSG_RECHECK_DB; if folders are already cached,
        // refresh hides the spinner at once.
        showLoading();
        refresh();
    }

    @Override
    public void onDestroy() {
        // Undoes the handler registration made in onCreate.
        mAlbumManager.unregisterHandler(mAlbumManagerHandler);
        super.onDestroy();
    }

    @Override
    public void finish() {
        ((UserDataManager) AppContainer.getInstance(40))
                .removeFavorManagerNotify(this);
        super.finish();
    }

    /**
     * 处理硬键盘按下事件。
     * 
     * @param keyCode 键盘值
     * @param event 事件对象
     * @return 表示是否处理此事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key goes through back(), so finishedActivity runs as well, and the event is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void backButtonPressed() {
        this.back();
    }

    @Override
    public void notifyFolders(boolean isLogin) {
        MLog.e(TAG, "notifyFolders");
        // Folder notifications rebuild the list, also after the loading timeout.
        // notifyConnectError refreshes as well.
        mHandler.sendEmptyMessage(MSG_INIT_ADAPTER);
    }

    @Override
    public void notifyConnectError() {
        mHandler.sendEmptyMessage(MSG_INIT_ADAPTER);
    }

    @Override
    protected boolean deleteSong(SongInfo songInfo, boolean needRemoveItem) {
        // do nothing
        return false;
    }

    @Override
    protected FolderInfo getCurFolderInfo() {
        // not needed
        return null;
    }

    @Override
    protected SongInfo getSelectedSongInfo() {
        // not needed
        return null;
    }

    @Override
    public void notifyFolder(long id) {
        // not needed

    }

    @Override
    public void notifyDeleteFolder(long folderID) {
        // not needed

    }

    @Override
    public void notifyFolderDes(FolderDesInfo info, long id) {
        // not needed

    }

    @Override
    protected void newMusicList() {
        super.newMusicList();
        // Empty or whitespace-only names show a toast and leave the dialog open; otherwise the
        // name goes through mHandler, so addToNewList runs on a later loop pass, after the dialog
        // is dismissed.
        if (mInputDialog != null) {
            String name = mInputDialog.getInputText();
            if (name == null || name.trim().length() == 0) {
                showToast(2, R.string.toast_empty_imput);
                return;
            }
            Message msg = mHandler.obtainMessage(MSG_ADD_TO_NEW_LIST, name);
            mHandler.sendMessage(msg);
            if (mInputDialog != null) {
                mInputDialog.dismiss();
                mInputDialog = null;
            }
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions at or past mFolderList's size, such as the footer row placed after the
            // folders, are only logged.
            if (position >= 0 && position < mFolderList.size()) {
                FolderInfo folder = mFolderList.get(position);
                if (isAddAllowed(folder, position)) {
                    addToList(folder);
                }
            } else {
                MLog.e(TAG, "invalid position:" + position + ",size:" + mFolderList.size());
            }
        }
    };

    /**
     * Looks up header, list and loading views, wires both top buttons to one listener, hides the
     * left control layout and adds a tip footer below the folders.
     */
    private void initUIView() {

        mCancelButton = (Button) this.findViewById(R.id.topButton);
        mNewButton = (Button) this.findViewById(R.id.controlButton);
        mTitleView = (TextView) this.findViewById(R.id.titleTextView);
        mListView = (ListView) this.findViewById(R.id.musicList);
        mAlbumView = (ImageView) this.findViewById(R.id.album_image);
        mSongNameView = (TextView) this.findViewById(R.id.song_name);
        mSingerNameView = (TextView) this.findViewById(R.id.singer_name);

        mTitleView.setText(R.string.title_add_to_music_list);

        mNewButton.setText(R.string.button_text_new);
        mNewButton.setVisibility(View.VISIBLE);
        mNewButton.setOnClickListener(mOnTopButtonClickListener);

        mCancelButton.setText(R.string.button_text_cancel);
        mCancelButton.setOnClickListener(mOnTopButtonClickListener);
        mCancelButton.setVisibility(View.VISIBLE);

        mBackButtonLayout = findViewById(R.id.leftControlLayout);
        mBackButtonLayout.setVisibility(View.GONE);

        mFooterView = LayoutInflater.from(this).inflate(R.layout.common_list_bottom_tips, null);
        mFooterView.setOnClickListener(null);
        mListView.setFooterDividersEnabled(false);
        TextView view = (TextView) mFooterView.findViewById(R.id.tips_text);
        view.setText(R.string.cloud_message_ao_to_list_tips);
        mListView.addFooterView(mFooterView);

        // The layout id given to the adapter is not used for rows; getView inflates
        // folder_list_item_group itself.
        mAdapter = new FolderListAdapter(mContext, android.R.layout.simple_list_item_1);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);

        mLoadingView = findViewById(R.id.empty_loading_view);
        mLoadingTextView = (TextView) findViewById(R.id.loading_text);
        mLoadingTextView.setText(R.string.loading_message_loading_music_lists);
    }

    /**
     * 获取传进来的数据songInfo，设置“歌名”及“专辑名-歌手名”的显示
     * 
     * @param data
     */
    private void initSongView(Bundle data) {
        // 判断是否是歌单添加，若是此值true,若不是即是单首歌添加
        mAddSongsList = null;
        String isSingleSong = data.getString("isSingleSong");
        if (isSingleSong != null && isSingleSong.equals("songListInfo")) {
            mAddSongsList = data.getParcelableArrayList("songListInfo");
            int songSize = 0;
            String songListName = "";
            if (mAddSongsList != null && mAddSongsList.size() > 0) {
                if (mAddSongsList.get(0) != null) {
                    albumSongInfo = mAddSongsList.get(0);
                }
                songSize = 0;
                // Only entries with a non-empty name count. A one-song list uses the name as is;
                // with more songs each name gets " ," appended and songSize becomes the full list
                // size, unnamed entries included.
                for (int i = 0; i < mAddSongsList.size(); i++) {
                    mSongInfo = mAddSongsList.get(i);
                    if (mSongInfo != null && mSongInfo.getName() != null
                            && mSongInfo.getName().length() > 0) {
                        if (mAddSongsList.size() == 1) {
                            songListName = mSongInfo.getName();
                            songSize = 1;
                        } else {
                            songSize = mAddSongsList.size();
                            songListName += mSongInfo.getName() + " ,";
                        }

                    }
                }

                // 去掉多首歌名拼接后末尾的逗号
                if (mAddSongsList.size() > 1 && songListName != null && songListName.length() > 0) {
                    int start = songListName.length();
                    if (start > 1) {
                        songListName = songListName.substring(0, start - 1);
                    }
                }
            }
            mSongNameView.setText(songListName);
            // The second line shows a count text built around songSize, which stays 0 if no entry
            // had a name.
            mSingerNameView.setText("\u5171" + songSize + "\u9996\u6b4c\u66f2");

            mIsSingleSong = false;
        } else {
            mIsSingleSong = true;
            mSongInfo = (SongInfo) data.getParcelable("songInfo");
            if (mSongInfo != null) {
                // In single-song mode, folder 201 is kept out of the list when the song cannot be
                // collected.
                mCanAddtoMyFavourite = mSongInfo.canCollect();
                mSongNameView.setText(mSongInfo.getName());
                mSingerNameView.setText(mSongInfo.getAlbum() + "-" + mSongInfo.getSinger());
            }
        }

        // In list mode the album image is taken from the first list entry chosen above.
        if (mIsSingleSong) {
            albumSongInfo = mSongInfo;
        }
        reflushAlbumImage();

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread that built the activity, the same one onResume uses, so refresh
            // calls do not overlap.
            switch (msg.what) {
                case MSG_INIT_ADAPTER:
                    refresh();
                    break;
                case MSG_ADD_TO_NEW_LIST:
                    addToNewList((String) msg.obj);
                    break;
                // Swaps the spinner for the list; nothing else is reset.
                case MSG_NET_ERROE:
                    dealWithEmpty(false);
                    break;
                // This arrives 20 s after showLoading. If no folders have come in by then, the
                // spinner is swapped for the list. Later notifyFolders calls still refresh it.
                case MSG_RECHECK_DB:
                    // refresh, not refreshFolderList alone, so the adapter's rows follow the new
                    // folder list and getView never reads past its end.
                    refresh();
                    if (mFolderList == null || mFolderList.isEmpty()) {
                        MLog.e(TAG, "Loading timeout!");
                        dealWithEmpty(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private final View.OnClickListener mOnTopButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancel closes like the back key; New opens BillInfoEditActivityNew with action type
            // 1048579 in its extras.
            if (v == mCancelButton) {
                back();
            } else if (v == mNewButton) {
                Intent intent = new Intent(mContext, BillInfoEditActivityNew.class);
                Bundle extras = new Bundle();
                extras.putInt(BroadcastActions.EXTRA_ACTION_TYPE, 1048579);
                intent.putExtras(extras);
                gotoActivity(intent);
            }
        }
    };

    /**
     * Finishes first, which also removes the folder listener, then calls finishedActivity(3).
     */
    private void back() {
        this.finish();
        finishedActivity(3);
    }

    /**
     * Cached row views, stored as the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView groupIcon;
        ImageView offlineIcon;
        TextView titleView;
        TextView subtitleView;

        View actionButton;
    }

    class FolderListAdapter extends ArrayListAdapter<FolderInfo> {
        private final LayoutInflater inflater;
        /**
         * Per-position check state computed lazily by getView; refresh clears it so it is worked
         * out again for the new folder list.
         */
        private HashMap<Integer, Boolean> checkStates;

        public FolderListAdapter(Context context, int resource) {
            super(context, resource);
            inflater = LayoutInflater.from(context);
            checkStates = new HashMap<Integer, Boolean>();

        }

        /**
         * Reads the state getView stored for this position when it drew the row.
         */
        public boolean isChecked(int pos) {
            return checkStates.get(pos);
        }

        public void clearCheckStates() {
            if (checkStates != null)
                checkStates.clear();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            // Reused rows bring their ViewHolder in the tag; new rows are inflated and their
            // holder filled.
            if (convertView != null) {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            } else {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.folder_list_item_group, null);
                holder.groupIcon = (ImageView) view.findViewById(R.id.group_icon);
                holder.offlineIcon = (ImageView) view.findViewById(R.id.offline_state);
                holder.titleView = (TextView) view.findViewById(R.id.group_title);
                holder.subtitleView = (TextView) view.findViewById(R.id.group_subtitle);
                holder.actionButton = view.findViewById(R.id.action_sheet_button);
            }

            // Reads mFolderList by position, so the adapter's count must match this list.
            FolderInfo folderInfo = mFolderList.get(position);

            boolean checked = false;
            // Worked out once per position: single-song mode asks whether the song is already in
            // the folder, while list mode asks whether the folder is UserDataManager's current
            // folder.
            if (checkStates.containsKey(position)) {
                checked = checkStates.get(position);
            } else {
                long folderId = folderInfo.getId();
                if (mIsSingleSong) {
                    long songId = mSongInfo.getId();
                    if (((UserDataManager) AppContainer.getInstance(40)).isSongInFolder(folderId, songId)) {
                        checked = true;
                        checkStates.put(position, true);
                    } else {
                        checked = false;
                        checkStates.put(position, false);
                    }
                } else {
                    FolderInfo currentFolder = ((UserDataManager) AppContainer.getInstance(40))
                            .getCurrentFolder();
                    if (currentFolder == null) {
                        MLog.d(TAG, "getView curFolder is null");
                    } else {
                        MLog.d(TAG, "getView curFolder is " + currentFolder.getName());
                    }
                    if ((null != currentFolder) && (currentFolder.getId() == folderInfo.getId())) {
                        checked = true;
                        checkStates.put(position, true);
                    } else {
                        checked = false;
                        checkStates.put(position, false);
                    }
                }
            }
            // Checked rows get the disabled colours and indicator; tapping one hits the
            // already-exists toast in isAddAllowed.
            if (checked) {
                holder.titleView.setTextColor(((MusicUIConfigure) AppContainer
                        .getInstance(51)).getDisabledColor());
                holder.subtitleView.setTextColor(((MusicUIConfigure) AppContainer
                        .getInstance(51)).getDisabledColor());
            } else {
                holder.titleView.setTextColor(((MusicUIConfigure) AppContainer
                        .getInstance(51)).getTitleColor());
                holder.subtitleView.setTextColor(((MusicUIConfigure) AppContainer
                        .getInstance(51)).getSubtitleColor());
            }

            int icon = R.drawable.my_bill_normal_icon;
            // Folder 201 gets its own icon; all others share the normal one.
            if (folderInfo.getId() == 201L) {
                icon = R.drawable.my_bill_fav_icon;
            }
            holder.groupIcon.setBackgroundResource(icon);

            int state = checked ? R.drawable.cloud_my_favourite_disabled
                    : R.drawable.cloud_my_folder_icon;
            holder.offlineIcon.setBackgroundResource(state);

            holder.titleView.setText(folderInfo.getName());
            // Subtitle is the song count followed by the unit string, e.g. 12 then the unit text.
            holder.subtitleView.setText(folderInfo.getCount()
                    + AddToMusicListActivityNew.this.getString(R.string.favor_message_song_unit));

            holder.actionButton.setVisibility(View.GONE);
            view.setTag(holder);
            return view;
        }
    }

    /**
     * Already-checked rows show a toast, using the fav wording for folder 201, and close the
     * screen, returning false so nothing is added.
     */
    private boolean isAddAllowed(FolderInfo folder, int position) {
        // 如果已经存在,提示一下
        if (mAdapter.isChecked(position)) {
            showToast(2,
                    folder.getId() == 201L ? R.string.toast_exist_in_my_fav_already
                            : R.string.toast_exist_in_my_music_list_already);
            back();
            return false;
        }
        return true;
    }

    /**
     * Rebuilds the adapter rows from a fresh folder list. With no folders the spinner stays up;
     * otherwise the list is shown and filled. If the adapter still reports no rows, the new-list
     * dialog is offered.
     */
    private void refresh() {
        refreshFolderList();
        mAdapter.clear();
        mAdapter.clearCheckStates();
        // Adapter and check states are already cleared, so invalidating here leaves an empty list
        // behind the loading view.
        if (mFolderList == null || mFolderList.isEmpty()) {
            mAdapter.notifyDataSetInvalidated();
            return;// 显示“正在加载中”
        }
        MLog.e(TAG, "SHOW");
        dealWithEmpty(false);
        for (FolderInfo folder : mFolderList) {
            mAdapter.add(folder);
        }
        if (mAdapter.getCount() > 0) {
            mAdapter.notifyDataSetInvalidated();
        } else {// 没有歌单
            MLog.e(TAG, "Adapter is empty!");
            showCommonInputDialog(R.string.dialog_title_new_music_list, null,
                    R.string.dialog_hint_new_music_list, mSaveButtonClickListener,
                    mNewActionListener);
        }
    }

    /**
     * Adds to the chosen folder, queues a statistics report and closes the screen on every path,
     * even when neither mode has songs to add.
     */
    private void addToList(final FolderInfo info) {
        if (mIsSingleSong) {// 添加一首歌曲到选中的歌单
            int reultCode = ((UserDataManager) AppContainer
                    .getInstance(40)).addSongToFolder(info, mSongInfo);
            handleAddResult(reultCode, info);
        } else if (mAddSongsList != null && mAddSongsList.size() > 0) {
            Handler mHandler = new Handler();
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Builds a MusicPlayList of type 2 keyed by the folder id and pushes its songs
                    // to the player only when the service is ready; failures are logged.
                    MusicPlayList songList = new MusicPlayList(2,
                            info.getId());
                    songList.setPlayList(mAddSongsList);

                    if (PlayerServiceManager.isServiceReady()) {
                        try {
                            MusicPlayerHelper.getInstance().updatePlayList(
                                    songList.getPlayList(),
                                    0);
                        } catch (Exception e) {
                            MLog.e(TAG, e);
                        }
                    }
                }
            });

            int reultCode = ((UserDataManager) AppContainer
                    .getInstance(40)).addSongsToFolder(
                    info, mAddSongsList, false);
            handleAddResult(reultCode, info);
        }

        // Statistics run off the main thread: bid is 1 for folder 201 and 3 otherwise, and mid is
        // the current song's mid, or the empty string when there is none.
        new Thread() {
            @Override
            public void run() {
                if (PlayerServiceManager.isServiceReady()) {
                    try {
                        String mid = PlayerStateManager.getInstance().getCurrentSongMid() != null ? PlayerStateManager
                                .getInstance().getCurrentSongMid():
                                        "";
                                int bid = 3;
                                if(info.getId() == 201L){
                                    bid = 1;
                                }
                                new AddSongToFavoriteFolderStatistics(bid,mid);
                    } catch (Exception e) {
                        MLog.e(TAG, e);
                    }
                }
            }
        }.start();

        back();
    }

    /**
     * Single mode wraps mSongInfo in a one-element list; list mode passes mAddSongsList itself.
     * The screen closes only when handleAddResult returns true and stays open otherwise.
     */
    private void addToNewList(String title) {
        ArrayList<SongInfo> list = new ArrayList<SongInfo>();
        if (mIsSingleSong) {
            list.add(mSongInfo);
        } else {
            list = mAddSongsList;
        }
        int reultCode = ((UserDataManager) AppContainer
                .getInstance(40)).addSongsToNewFolder(title,
                list, false, null);
        if (handleAddResult(reultCode, title)) {
            back();
        }
    }

    /**
     * Does nothing while albumSongInfo is unset or AlbumManager has no image info; loads with
     * default_mini_album as the default drawable.
     */
    private void reflushAlbumImage() {
        if (albumSongInfo != null) {
            AlbumDetail detail = new AlbumDetail(albumSongInfo);
            AlbumImageInfo imageinfo = mAlbumManager.getAlbumImageInfo(detail);
            if (imageinfo != null) {
                ((ImageLoader) AppContainer.getInstance(2)).loadImage(imageinfo.imageUrl,
                        mAlbumView, R.drawable.default_mini_album);
            }
        }
    }

    /**
     * Only false changes anything: it hides the spinner and shows the list, while true leaves both
     * views as they are.
     */
    private void dealWithEmpty(boolean isEmpty) {
        if (!isEmpty) {
            mLoadingView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the spinner, hides the list and schedules the timeout check; checks queued earlier are
     * not removed.
     */
    private void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        mHandler.sendEmptyMessageDelayed(MSG_RECHECK_DB,
                20000L);
    }

    /**
     * Reuses mFolderList in place, so the adapter must be refilled afterwards.
     */
    private void refreshFolderList() {
        if (mFolderList != null) {
            mFolderList.clear();
        } else {
            mFolderList = new ArrayList<FolderInfo>();
        }
        MLog.e(TAG, "mCanAddtoMyFavourite=" + mCanAddtoMyFavourite);
        long uin = Long.valueOf(UserManager.Companion.getInstance(MusicApplication.getContext())
                .getMusicUin());
        // When the RELOAD_EMPTY_UIN flag is on and the first read gives 0, the uin is read once
        // more before folders are queried.
        if (AppRuntimeFlags.RELOAD_EMPTY_UIN && uin == 0) {
            uin = Long.valueOf(UserManager.Companion.getInstance(MusicApplication.getContext())
                    .getMusicUin());
        }
        ArrayList<FolderInfo> list = ((UserDataManager) AppContainer
                .getInstance(40)).getFolderList(uin);
        // Filter example: folders 201, A with dirType 1 and B with another dirType give just [A]
        // for a song that cannot be collected, or [201, A] when it can.
        if (list != null) {
            for (FolderInfo folder : list) {
                if (folder.getId() == 201L) {
                    if (mCanAddtoMyFavourite) {
                        mFolderList.add(folder);
                    }
                } else if (folder.getDirType() == 1) {// 是歌单就添加列表
                    mFolderList.add(folder);
                }
            }
        }
    }

    @Override
    public void onPreThemeChanged() {

    }

    @Override
    public void onPostThemeChanged() {

    }

    @Override
    public boolean finishWhenJump() {
        return false;
    }

    @Override
    public int getSaveUIID() {
        // Returns 14 as this screen's save-UI id.
        return 14;
    }
}
