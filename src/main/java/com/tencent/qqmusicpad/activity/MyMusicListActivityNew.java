/*
 * Shows the signed-in user's song folders in a list and lets the user open, play, create and
 * delete them. The screen moves through three states: STATE_NULL until UserDataManager returns a
 * non-empty folder list for the current music uin, STATE_FOLDER_LIST_INITED once it does, and
 * STATE_ADAPTER_INITED after initAdapter binds a FolderListAdapter. Data-manager callbacks, create
 * and delete actions all post messages to mHandler, which builds the adapter or reloads the
 * folders on the thread that created the activity. Reloads are debounced by removing any pending
 * MSG_RELOAD_DB before posting a delayed one. The first visible row and its pixel offset live in
 * static fields, so a new instance of this activity scrolls back to where the last one was.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Context;
import android.content.Intent;
import android.database.CharArrayBuffer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.config.BroadcastActions;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import appstate.AppFlags;
import com.tencent.qqmusiccommon.appconfig.AppResources;
import com.tencent.qqmusiccommon.appconfig.DBStaticDef;
import com.tencent.qqmusiccommon.util.music.MusicPlayList;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.music.MusicPlayUtil;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.request.FolderJumpRequest;
import com.tencent.qqmusicpad.business.userdata.UserDataManager;
import com.tencent.qqmusicpad.business.userdata.listener.IFavorManagerNotify;
import com.tencent.qqmusicpad.common.pojo.FolderDesInfo;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.play.MainActivity;
import com.tencent.qqmusicpad.ui.ActionSheet;
import com.tencent.qqmusicpad.ui.MiniPlayerBar;
import com.tencent.qqmusicpad.ui.MusicUIConfigure;
import com.tencent.qqmusicpad.ui.actiongrid.PopMenuItemListener;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;
import com.tencent.qqmusicplayerprocess.session.SessionManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;

/**
 * Registers itself for folder notifications in onCreate and unregisters in onDestroy, so the
 * notify callbacks below only arrive between those two calls.
 */
public class MyMusicListActivityNew extends ModelMusicActivity
        implements DBStaticDef, IFavorManagerNotify {
    /**
     * Message codes read by mHandler.handleMessage; they only need to be distinct from each other.
     */
    private static final int MSG_ADD_MUSIC_LIST = 3;

    private static final int MSG_CONNECT_ERROR = 5;

    private static final int MSG_INIT_ADAPTER = 1;

    private static final int MSG_RECHECK_DB = 7;

    private static final int MSG_REFRESH = 6;

    private static final int MSG_RELOAD_DB = 2;

    private static final int MSG_RENAME_MUSIC_LIST = 4;

    private static final String TAG = "MyMusicListActivityNew";

    /**
     * Stays null until initAdapter succeeds; refreshFolders and reloadDB do nothing while it is
     * null.
     */
    private MyMusicListActivityNew.FolderListAdapter mAdapter = null;

    /**
     * Last list returned by getUserFolders. The same instance is handed to the adapter, so a list
     * position in click and context-menu handlers indexes straight into it.
     */
    private ArrayList<FolderInfo> mFolders;

    /**
     * Inflated lazily from its ViewStub the first time it is needed, then reused.
     */
    private View mIpForbidenView;

    private ActionSheet mListActionSheet = null;

    /**
     * Static so the saved scroll position outlives this activity instance; -1 means nothing was
     * saved, and initAdapter skips the restore when the index is negative.
     */
    private static int mNowPosCache = -1;

    private static int mNowTopCache = -1;

    /**
     * Read from the intent in onCreate; when true, back() also starts MainActivity before
     * finishing.
     */
    private boolean isFirstInMusicList = false;

    /**
     * Gates the notify callbacks. It is set true in onCreate and onResume, and false in onStop and
     * in jumpToSong, so changes made while another screen is on top do not trigger reloads here.
     */
    private boolean mIsResume = false;

    /**
     * Only ever moves forward: isUserFolderFetched lifts STATE_NULL to STATE_FOLDER_LIST_INITED,
     * and initAdapter sets STATE_ADAPTER_INITED. Nothing in this class moves it back.
     */
    private int mState = 1;
    private static final int STATE_NULL = 1;
    private static final int STATE_FOLDER_LIST_INITED = 2;
    private static final int STATE_ADAPTER_INITED = 3;

    private Button mNewButton = null;
    private View mFooterView = null;
    private View mEmptyView = null;

    private final AdapterView.OnItemClickListener mOnItemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (ConnectionManager.sService != null && mFolders != null
                            && mFolders.size() > 0) {
                        MyMusicListActivityNew.this.open(position);
                    }
                }

            };

    /**
     * Target of the delete and play-all actions. It is set by the context menu and by open(), and
     * starts as an empty FolderInfo so the listeners never see null.
     */
    private FolderInfo mSelectedFolder = new FolderInfo();

    /**
     * Chooses between the add and rename messages in newMusicList; the new-list button resets it
     * to false.
     */
    private boolean mIsRenameList = false;

    /**
     * Created during field initialisation, so it runs on the activity's main looper. Any exception
     * from a step is caught and logged here, so a failed reload cannot crash the message loop.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_INIT_ADAPTER: {
                        // Passes the static cache so the rebuilt list reopens at the last saved
                        // row.
                        initAdapter(mNowPosCache, mNowTopCache);
                        break;
                    }

                    case MSG_RELOAD_DB: {
                        reloadDB();
                        break;
                    }

                    case MSG_ADD_MUSIC_LIST: {
                        String folderName = (String) msg.obj;
                        addMusicList(folderName);
                        break;
                    }

                    case MSG_RENAME_MUSIC_LIST:
                        renameMusicList((String) msg.obj);
                        break;

                    case MSG_CONNECT_ERROR:
                        // Shows the empty view even if folders were loaded earlier.
                        dealWithEmptyList(true);
                        break;

                    case MSG_REFRESH:
                        // Redraws the visible rows without re-querying the data, then restores the
                        // cached scroll position.
                        if (mListView != null) {
                            mListView.invalidateViews();
                            mListView.setSelectionFromTop(getNowPosCache(), getNowTopCache());
                        }
                        break;
                    case MSG_RECHECK_DB:
                        recheckDB();
                        break;
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    };

    private View mLoadingView = null;

    private boolean mIsLoadingTimeout = false;

    /**
     * Forwards a tap on a row's action button to the view's long-click handling, so the tap goes
     * through the same path as holding the row.
     */
    private View.OnClickListener mAsLongClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.performLongClick();
        }
    };

    /**
     * Ids 2 and 5 match the items added in onCreateContextMenu. The sheet is closed first because
     * both actions open another dialog or start playback.
     */
    private PopMenuItemListener mPopMenuListener = new PopMenuItemListener() {
        @Override
        public void onMenuItemClick(int id) {
            closePopMenu();
            switch (id) {
                case 2:
                    showDeleteWarningDialog();
                    break;

                case 5:
                    doPlayAllFolderSongs(mSelectedFolder);
                    break;
            }
        }
    };

    /**
     * Shared by the delete-warning dialog and by the dialogs open() shows for removed or hidden
     * folders. On success, the toast, reload and playback check run only while the player service
     * is connected; a failed delete only shows the error toast.
     */
    private View.OnClickListener mOnDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserDataManager manager = ((UserDataManager) AppContainer
                    .getInstance(40));
            if (manager.deleteFolder(mSelectedFolder)) {

                if (PlayerServiceManager.isConnected()) {
                    showToast(0, R.string.local_toast_remove_song_suc);
                    // Saving the position before the reload lets the MSG_INIT_ADAPTER or
                    // MSG_REFRESH paths restore it afterwards.
                    saveCurrentListPosition();
                    mHandler.sendEmptyMessage(MSG_RELOAD_DB);
                    // Playback stops only when the deleted folder's id equals the current play
                    // list id. If the lookup throws, nowPlayFolder
                    // stays 0.
                    long folderID = mSelectedFolder.getId();
                    long nowPlayFolder = 0;
                    try {
                        nowPlayFolder = MusicPlayerHelper.getInstance().getPlayListId();
                    } catch (Exception e) {
                        MLog.e(TAG, e);
                    }
                    if (folderID == nowPlayFolder) {
                        Intent intent = new Intent(
                                BroadcastActions.ACTION_DELETE_PLAYING_FOLDER);
                        mContext.sendBroadcast(intent);
                        // Posting the stop queues it behind the current click handling, after the
                        // broadcast has already been sent.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    MusicPlayerHelper.getInstance().stop();
                                } catch (Exception e) {
                                    MLog.e(TAG, e);
                                }
                            }
                        });
                    }
                }
            } else {
                showToast(0, R.string.local_toast_remove_song_error);
            }
        }
    };

    /**
     * Fills no ContextMenu items; it shows its own ActionSheet for the pressed row instead.
     */
    private View.OnCreateContextMenuListener mOnCreateContextMenuListener =
            new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    AdapterView.AdapterContextMenuInfo info =
                            (AdapterView.AdapterContextMenuInfo) menuInfo;

                    // Equivalent to position >= 0. The size check that follows rejects the footer
                    // row: with 3 folders the footer sits at position 3, and 3 > 3 is false, so
                    // nothing is shown.
                    if (info.position + 1 > 0) {
                        if (mFolders != null
                                && mFolders.size() > info.position) {
                            mSelectedFolder = mFolders.get(info.position);
                            mListActionSheet = new ActionSheet(MyMusicListActivityNew.this,
                                    false);
                            mListActionSheet.setTitle(mSelectedFolder.getName());

                            mListActionSheet.addMenuItem(5,
                                    R.string.online_button_message_play_list, mPopMenuListener, R.drawable.action_all_song,
                                    R.drawable.action_play_all_disable);

                            // The folder with id 201 gets only the play-all item and cannot be
                            // deleted from this sheet.
                            if (mSelectedFolder.getId() != 201L) {
                                mListActionSheet
                                        .addMenuItem(2,
                                                R.string.favor_context_menu_delete_all,
                                                mPopMenuListener,
                                                R.drawable.action_delete,
                                                -1);
                            }

                            mListActionSheet.setItemEnabled(0, true);
                            mListActionSheet.setCanceledOnTouchOutside(true);
                            mListActionSheet.show();
                        } else {
                            return;
                        }
                    }
                }
            };

    /**
     * Does nothing while the session still reports the IP as forbidden. If the service is
     * disconnected or the check throws, it falls through and tries to restore the list anyway.
     */
    private View.OnClickListener mIPForbiddenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PlayerServiceManager.isConnected()) {
                try {
                    SessionManager sm = ((SessionManager) ManagerRegistry.getInstance(13));
                    if (sm.isIpForbidden()) {
                        return;
                    }
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }
            unInflateIPForbiddenView();
            if (isUserFolderFetched()) {
                initAdapter(mNowPosCache, mNowTopCache);
            }
            // Replaces any pending reload with one 100 ms out, so repeated taps collapse into a
            // single reload.
            mHandler.removeMessages(MSG_RELOAD_DB);
            mHandler.sendEmptyMessageDelayed(MSG_RELOAD_DB, 100);
        }
    };

    /**
     * setContentView must run before initMyMusicUI, which looks up views. The IP check and the
     * first adapter build happen here only when the player service is already connected. Otherwise
     * they are left to onResume and notifyFolders.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.common_music_list_activity);

        isFirstInMusicList = getIntent().getBooleanExtra("FIRSTINMUSICLIST", false);

        initMyMusicUI();
        if(PlayerServiceManager.isConnected()) {
            try {
                SessionManager sm = ((SessionManager) ManagerRegistry.getInstance(13));
                if(sm.isIpForbidden()) {
                    inflateIPForbiddenView();
                }
                else {
                    if(isUserFolderFetched()) {
                        initAdapter(mNowPosCache, mNowTopCache);
                    }
                }

            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
        // Set true before registering, so a notification that arrives before onResume is still
        // handled.
        mIsResume = true;
        UserDataManager management = (UserDataManager) AppContainer.getInstance(40);
        management.registerNotify(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Builds the adapter if folders arrived while this screen was not shown, then always
     * re-queries the folders; refreshFolders does nothing without an adapter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mIsResume = true;

        if (AppFlags.isExiting) {
            MLog.e(TAG, "ProgramState.mExiting");
            return;
        }

        UserManager manager = UserManager.Companion.getInstance(MusicApplication.getContext());
        // A music uin of exactly one character ends the activity immediately.
        if(manager.getMusicUin().length() == 1) {
            finish();
            return;
        }

        MLog.d(TAG, "onResume -> mState1 :" + mState);
        if (mState == STATE_NULL) {
            if(isUserFolderFetched()) {
                MLog.d(TAG, "initAdapter");

                initAdapter(mNowPosCache, mNowTopCache);
            }
        }

        MLog.d(TAG, "onResume -> mState2 :" + mState);
        refreshFolders();
    }

    @Override
    protected void onStop() {

        super.onStop();
        mIsResume = false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Stores the first visible row and its top offset in the static cache, so the next instance of
     * this activity restores the scroll position.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UserDataManager management = (UserDataManager) AppContainer.getInstance(40);
        management.unregisterNotify(this);
        int index = mListView.getFirstVisiblePosition();
        View v = mListView.getChildAt(0);
        int top = 0;
        if (v != null) {
            top = v.getTop();
        }
        setNowPosCache(index, top);
    }

    @Override
    public int getSaveUIID() {
        return 13;
    }

    @Override
    public void backButtonPressed() {
        back();
    }

    /**
     * BACK is consumed here, returning true without calling super, so back() controls navigation.
     * MENU shows the menu and then still lets the base class handle the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                break;

            case KeyEvent.KEYCODE_MENU:
                showMenu();
                ret = super.onKeyDown(keyCode, event);
                break;

            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    @Override
    public void onPreThemeChanged() {
    }

    @Override
    public void onPostThemeChanged() {
    }

    /**
     * Before the adapter exists, and while the screen is shown, the adapter is built right away.
     * In every other case the list is reloaded once, 500 ms after the last notification.
     */
    @Override
    public void notifyFolders(boolean bded) {
        MLog.e(TAG, "notifyFolders");
        if ((mState == STATE_NULL || mState == STATE_FOLDER_LIST_INITED) && mIsResume) {
            mHandler.sendEmptyMessage(MSG_INIT_ADAPTER);
        } else {
            mHandler.removeMessages(MSG_RELOAD_DB);
            mHandler.sendEmptyMessageDelayed(MSG_RELOAD_DB, 500);
        }
    }

    /**
     * Reloads faster than notifyFolder (100 ms instead of 500 ms) so a deleted folder disappears
     * quickly. The reload is skipped while another screen is in front.
     */
    @Override
    public void notifyDeleteFolder(long folerId) {
        MLog.e(TAG, "notifyDeleteFolder:" + folerId);

        if (mIsResume) {
            mHandler.removeMessages(MSG_RELOAD_DB);
            mHandler.sendEmptyMessageDelayed(MSG_RELOAD_DB, 100);
        }
    }

    @Override
    public void notifyFolder(long folerId) {
        MLog.e(TAG, "notifyFolder:" + folerId);
        if (mIsResume) {
            mHandler.removeMessages(MSG_RELOAD_DB);
            mHandler.sendEmptyMessageDelayed(MSG_RELOAD_DB, 500);
        }
    }

    @Override
    public void notifyFolderDes(FolderDesInfo info, long folerid) {
    }

    /**
     * Ignored while another screen is in front; otherwise the list is replaced by the empty view.
     */
    @Override
    public void notifyConnectError() {
        MLog.e(TAG, "notifyConnectError");
        if (mIsResume) {
            mHandler.sendEmptyMessage(MSG_CONNECT_ERROR);
        }
    }

    /**
     * Runs after the base class has handled the input dialog. It posts the text as an add or
     * rename message, then dismisses and clears the dialog so it cannot be read twice.
     */
    @Override
    protected void newMusicList() {
        super.newMusicList();
        if (mInputDialog != null) {
            String editText = mInputDialog.getInputText();
            if (!mIsRenameList) {
                Message msg = mHandler.obtainMessage(MSG_ADD_MUSIC_LIST);
                msg.obj = editText;
                mHandler.sendMessage(msg);
            } else {
                Message msg = mHandler.obtainMessage(MSG_RENAME_MUSIC_LIST);
                msg.obj = editText;
                mHandler.sendMessage(msg);
            }
            if (mInputDialog != null) {
                mInputDialog.dismiss();
                mInputDialog = null;
            }
        }
    }

    /**
     * Everything after super.init() is inside one try, so a missing view is logged and the
     * remaining setup for this screen is skipped.
     */
    private void initMyMusicUI() {
        MLog.e(TAG, "initUI");
        super.init();
        try {

            setTitle(R.string.item_my_music_lists);
            mLoadingView = findViewById(R.id.empty_loading_view);
            mNewButton = (Button) findViewById(R.id.controlButton);
            mNewButton.setVisibility(View.VISIBLE);
            mNewButton.setText(R.string.button_title_new_music_list);
            // Opens the edit screen with edit type 1048579; nothing here handles its result, and
            // new folders reach this list through notifyFolders.
            mNewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIsRenameList = false;
                    Intent intent =
                            new Intent(mContext, BillInfoEditActivityNew.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(BroadcastActions.KEY_EDIT_TYPE,
                            1048579);
                    intent.putExtras(bundle);
                    gotoActivity(intent);
                }

            });

            // The footer is built once per activity; the remove-then-add below keeps exactly one
            // footer attached.
            if(mFooterView == null) {
                mFooterView = LayoutInflater.from(MyMusicListActivityNew.this)
                        .inflate(R.layout.web_link_layout,null);

                TextView link = (TextView) mFooterView.findViewById(R.id.web_link_text);
                Intent statment = new Intent(MyMusicListActivityNew.this,
                        MiniPlayerWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", AppResources.getString(R.string.dialog_titile_switch_on_btn_text));
                bundle.putString("url",
                        "https://help.example/m/client/autodown_new_intro.html");
                statment.putExtras(bundle);
                this.initHyperText(link, R.string.offline_detais_web_link_text, statment);
            }
            if(mListView.getFooterViewsCount() > 0) {
                mListView.removeFooterView(mFooterView);
            }
            mListView.addFooterView(mFooterView);
            mListView.setFooterDividersEnabled(false);
            mListView.setOnItemClickListener(mOnItemClickListener);
            mListView.setOnCreateContextMenuListener(mOnCreateContextMenuListener);
            // Hidden until dealWithEmptyList(false) runs once folders are known.
            mListView.setVisibility(View.GONE);

            miniPlayerBar = (MiniPlayerBar) findViewById(R.id.musicListBottomBar);
            miniPlayerBar.setActvityIndex(13);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Calls isUserFolderFetched only for its side effect of lifting STATE_NULL. The exceptions act
     * as flow control: if no folders exist yet, the NullPointerException path shows the empty
     * view, and a second call after the adapter is built is only logged. The state changes only
     * after refreshFolders has bound data, and the scroll position is restored only for a
     * non-negative index.
     */
    private void initAdapter(int index, int top) {
        try {
            isUserFolderFetched();
            if(mState == STATE_NULL) {
                throw new NullPointerException(
                        "CurFolderInfo is null!");
            }
            if(mState == STATE_ADAPTER_INITED) {
                throw new IllegalAccessException("Adapter has already been inited!");
            }
            mAdapter = new MyMusicListActivityNew.FolderListAdapter();
            mListView.setDivider(null);
            mListView.setAdapter(mAdapter);
            refreshFolders();
            mState = STATE_ADAPTER_INITED;
            if(index >= 0) {
                mListView.setSelectionFromTop(index, top);
            }
        } catch (NullPointerException e) {
            dealWithEmptyList(true);
            MLog.e(TAG, e);
        } catch (IllegalAccessException e) {
            MLog.e(TAG, e);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Starts MainActivity with app_index_key 1000 only when this screen was opened first; it
     * always finishes.
     */
    private void back() {
        if (isFirstInMusicList) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("app_index_key", 1000);
            gotoActivity(intent);
        }
        finish();
    }

    /**
     * Out-of-range positions are ignored. A folder with dirType 10, or one that is neither shown
     * nor own, opens a dialog whose confirm button deletes it through mOnDeleteClickListener; any
     * other folder opens its song screen.
     */
    private void open(int position) {
        if (mFolders != null && mFolders.size() > position) {
            mSelectedFolder = mFolders.get(position);
            if (mSelectedFolder.getDirType() == 10) {
                showMessageDialog(-1, R.string.profile_master_collect_folder_deleted_dialog_title,
                        R.string.profile_collect_folder_deleted_button_delete,
                        R.string.profile_collect_folder_deleted_button_keep, mOnDeleteClickListener,
                        null);
            } else if (!mSelectedFolder.isShow() && !mSelectedFolder.isOwnQq()) {
                showMessageDialog(-1, R.string.profile_master_collect_folder_dispremissd_dialog_title,
                        R.string.profile_collect_folder_deleted_button_delete,
                        R.string.profile_collect_folder_deleted_button_keep, mOnDeleteClickListener,
                        null);
            } else {
                jumpToSong(mSelectedFolder);
            }
        }
    }

    /**
     * Always hides the loading view, whichever branch runs.
     */
    private void dealWithEmptyList(boolean isEmpty) {
        mLoadingView.setVisibility(View.GONE);
        if (isEmpty) {
            mListView.setVisibility(View.GONE);
            showEmptyView();
        } else {
            hideEmptyView();
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is kept in mEmptyView and reused
     * on later calls.
     */
    private void showEmptyView() {
        if (mEmptyView == null) {
            ViewStub vs = (ViewStub) findViewById(R.id.viewstub_empty_view);
            mEmptyView = vs.inflate();
        }
        mEmptyView.setVisibility(View.VISIBLE);
        TextView titleTextView = (TextView) mEmptyView.findViewById(R.id.list_empty_desc);
        titleTextView.setText(R.string.empty_message_my_music_list);
    }

    private void hideEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Attached to each row as its tag by createItemView and read back in getView.
     */
    static class ViewHolder {
        TextView title;
        TextView subtitle;
        ImageView offlineIcon;
        ImageView newTipsIcon;
        ImageView groupIcon;
        View actionButton;
        CharArrayBuffer titleBuffer;
    }

    /**
     * Reads the same list instance that mFolders holds, so setFolders must be followed by
     * notifyDataSetChanged for the list view to pick up changes.
     */
    class FolderListAdapter extends BaseAdapter {
        private ArrayList<FolderInfo> folders;
        private final Animation rotateAnim;
        private final String songUnit;

        @Override
        public int getCount() {
            if (folders != null) {
                return folders.size();
            }
            return 0;
        }

        /**
         * Folders start null, so getCount returns 0 until setFolders is called.
         */
        public FolderListAdapter() {
            Context context = getBaseContext();
            songUnit = context.getResources().getString(R.string.favor_message_song_unit);
            rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
            rotateAnim.setInterpolator(new LinearInterpolator());
            folders = null;

        }

        public void setFolders(ArrayList<FolderInfo> folders) {
            this.folders = folders;
        }

        @Override
        public Object getItem(int position) {

            Object object = null;

            if (folders != null) {
                object = folders.get(position);
            }

            return object;
        }

        /**
         * Positions double as ids; the ids are not stable across reloads.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles convertView when given one. Every colour and visibility is set on each call,
         * because a recycled row may still carry the state of a different folder. When the adapter
         * has no list, the row is returned unbound.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (convertView == null) {
                view = createItemView();
            }
            ViewHolder holder = (ViewHolder) view.getTag();
            Object obj = null;
            if (getItem(position) != null) {
                obj = getItem(position);
                FolderInfo info = (FolderInfo) obj;
                holder.title.setText(info.getName());

                // Only an own folder with id 201 hides the action button; a non-own folder with
                // that id keeps it.
                if (info.isOwnQq() && info.getId() == 201L) {
                    holder.actionButton.setVisibility(View.INVISIBLE);
                } else {
                    holder.actionButton.setOnClickListener(mAsLongClicked);
                    holder.actionButton.setVisibility(View.VISIBLE);
                }

                int nums = info.getCount();
                int offline = info.getOfflineNum();
                if (info.getTips() == 1) {
                    holder.newTipsIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.newTipsIcon.setVisibility(View.INVISIBLE);
                }
                StringBuffer description = new StringBuffer();

                String songNumsDesStr = "";
                // Used for the full and hidden cases as well; only the partial branch switches it
                // to the half icon.
                int offlineDrawable = R.drawable.music_offline_sign;
                // Three cases. No offline songs, or no songs at all, hides the icon and shows the
                // plain count. A partial download uses the half icon, for example 20 songs with 5
                // offline gives the format with 20 and 5. When offline is equal to or greater than
                // the count, the full icon and the all-downloaded text are used. Negative counts
                // are clamped to 0 in the text.
                if (offline == 0 || nums == 0) { // 无离线
                    holder.offlineIcon.setVisibility(View.GONE);
                    songNumsDesStr = String.format(
                            AppResources.getString(R.string.profile_folder_song_num_title),
                            nums <= 0 ? 0 : nums);

                } else if (offline < nums) {
                    holder.offlineIcon.setVisibility(View.VISIBLE);
                    offlineDrawable = R.drawable.music_offline_sign_half;
                    songNumsDesStr = String.format(
                            "%d首，%d首已下载",
                            nums <= 0 ? 0 : nums,
                            offline > 0 ? offline : 0);
                } else {
                    holder.offlineIcon.setVisibility(View.VISIBLE);
                    songNumsDesStr = String.format(
                            AppResources
                                    .getString(R.string.profile_folder_num_offline_allready_title),
                            nums <= 0 ? 0 : nums);
                }

                description.append(songNumsDesStr);

                // Only dirType 2 adds the separator, the from label and the nickname after the
                // count.
                if (info.getDirType() == 2) {
                    description.append(" ");
                    description.append(AppResources.getString(R.string.profile_folder_from));
                    description.append(info.getNickName());
                }
                holder.subtitle.setText(description.toString());
                // dirType 10 also replaces the title text. Together with the hidden, non-own case,
                // this matches the rows that open() treats as deletable instead of opening.
                if (info.getDirType() == 10) {
                    holder.title.setText(R.string.profile_master_collect_folder_deleted);
                    holder.title.setTextColor((((MusicUIConfigure) AppContainer
                            .getInstance(51))
                            .getDisabledColor()));
                    holder.subtitle.setTextColor((((MusicUIConfigure) AppContainer
                            .getInstance(51))
                            .getDisabledColor()));
                } else if (!info.isShow() && !info.isOwnQq()) {
                    holder.title.setTextColor((((MusicUIConfigure) AppContainer
                            .getInstance(51))
                            .getDisabledColor()));
                    holder.subtitle.setTextColor((((MusicUIConfigure) AppContainer
                            .getInstance(51))
                            .getDisabledColor()));
                } else {
                    holder.title.setTextColor((((MusicUIConfigure) AppContainer
                            .getInstance(51))
                            .getTitleColor()));
                    holder.subtitle.setTextColor((((MusicUIConfigure) AppContainer
                            .getInstance(51))
                            .getSubtitleColor()));
                }


                // Id 201 gets my_bill_fav_icon; every other folder gets the normal icon.
                int image = R.drawable.my_bill_normal_icon_new;
                if (info.getId() == 201L) {
                    image = R.drawable.my_bill_fav_icon;
                }

                holder.groupIcon.setBackgroundResource(image);
                holder.offlineIcon.setBackgroundResource(offlineDrawable);
            }

            return view;
        }

        /**
         * Inflated without a parent, and the holder is stored as the view's tag, which getView
         * relies on.
         */
        public View createItemView() {
            View view = getLayoutInflater().inflate(R.layout.folder_list_item_group,
                    null);
            final ViewHolder holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.group_title);
            holder.subtitle = (TextView) view.findViewById(R.id.group_subtitle);
            holder.offlineIcon = (ImageView) view.findViewById(R.id.offline_state);
            holder.groupIcon = (ImageView) view.findViewById(R.id.group_icon);
            holder.newTipsIcon = (ImageView) view.findViewById(R.id.new_count_tips);
            holder.actionButton = view.findViewById(R.id.action_sheet_button);
            view.findViewById(R.id.folder_item_divider).setVisibility(View.VISIBLE);
            holder.titleBuffer = new CharArrayBuffer(100);
            view.setTag(holder);
            return view;
        }
    }

    /**
     * Re-queries the folders for the current music uin on every call; Long.valueOf throws
     * NumberFormatException if the uin is not numeric. An empty result only closes the context
     * menu and leaves the list's visibility unchanged. A non-empty result switches from the empty
     * view to the list.
     */
    private void refreshFolders() {
        if(mAdapter!=null) {
            UserDataManager manager = ((UserDataManager) AppContainer
                    .getInstance(40));
            mFolders = manager.getUserFolders(Long.valueOf(UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin()));

            mAdapter.setFolders(mFolders);
            mAdapter.notifyDataSetChanged();
            if(mFolders == null || mFolders.size() == 0) {
                this.closeContextMenu();
            }
            else {
                dealWithEmptyList(false);
            }
        }
    }

    private void renameMusicList(String renameString) {
    }

    /**
     * Safe to call repeatedly; the field is cleared after dismissing.
     */
    private void closePopMenu() {
        if (mListActionSheet != null) {
            mListActionSheet.dismiss();
            mListActionSheet = null;
        }
    }

    /**
     * Deleting requires a connected player service that reports the SD card as available; if the
     * check throws, the card counts as unavailable. Confirming runs mOnDeleteClickListener on
     * mSelectedFolder.
     */
    private void showDeleteWarningDialog() {
        boolean isOk = false;
        if(PlayerServiceManager.isConnected()) {
            try {
                isOk = PlayerServiceManager.sService.isSdcardAvailable();
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
        if (!isOk) {
            showToast(2, R.string.toast_no_sdcard_when_delete_music_list);
            return;
        }
        showMessageDialog(R.string.favor_message_title_delete_list,
                R.string.favor_message_delete_list_warning,
                R.string.favor_message_title_delete_list,
                R.string.favor_message_cancel,
                mOnDeleteClickListener, null);
    }

    /**
     * Target of the debounced MSG_RELOAD_DB; does nothing until the adapter exists.
     */
    private void reloadDB() {
        MLog.e(TAG, "Reload DB!");
        if (mAdapter != null) {
            refreshFolders();
        }
    }

    /**
     * Builds the adapter only when the folders have arrived but no adapter exists yet, then
     * refreshes in both cases.
     */
    private void recheckDB() {
        MLog.e(TAG, "recheckDB!");

        if(isUserFolderFetched()) {
            if(mState == STATE_FOLDER_LIST_INITED) {
                initAdapter(mNowPosCache, mNowTopCache);
            }
            refreshFolders();
        }
    }

    /**
     * Returns true only for a non-empty list. As a side effect it lifts STATE_NULL to
     * STATE_FOLDER_LIST_INITED; an empty list returns false without touching the state.
     */
    private boolean isUserFolderFetched() {
        UserDataManager manager = ((UserDataManager) AppContainer
                .getInstance(40));
        ArrayList<FolderInfo> folders1 = manager.getUserFolders(Long.valueOf(UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin()));
        if(folders1 == null || folders1.size() == 0) {
            return false;
        } else {
            if(mState == STATE_NULL) {
                mState = STATE_FOLDER_LIST_INITED;
            }
            return true;
        }
    }

    private int getNowPosCache() {
        return mNowPosCache;
    }

    private int getNowTopCache() {
        return mNowTopCache;
    }

    /**
     * Writes the static fields, so the values are shared by every instance of this activity in the
     * process.
     */
    private void setNowPosCache(int nowPos, int nowTop) {
        MyMusicListActivityNew.mNowPosCache = nowPos;
        MyMusicListActivityNew.mNowTopCache = nowTop;
    }

    /**
     * The offset is the first child's top in pixels and may be negative. For example, row 4
     * scrolled 30 px above the top is saved as (4, -30), and setSelectionFromTop(4, -30) puts it
     * back exactly.
     */
    private void saveCurrentListPosition() {
        int index = mListView.getFirstVisiblePosition();
        View v = mListView.getChildAt(0);
        int top = 0;
        if (v != null) {
            top = v.getTop();
        }
        setNowPosCache(index, top);
    }

    /**
     * Names that are blank after trimming are rejected before reaching the manager. The result 0
     * triggers a reload and a success toast, 2 shows the list-limit toast, and any other value
     * shows a generic error.
     */
    private void addMusicList(String newMusicListName) {
        if (newMusicListName != null && newMusicListName.trim().length() != 0) {
            int result = ((UserDataManager) AppContainer
                    .getInstance(40)).addFolder(newMusicListName,
                            null, false, null);
            if (result == 0) {
                mHandler.sendEmptyMessage(MSG_RELOAD_DB);
                showToast(0, R.string.toast_create_new_music_list_suc);
            } else if (result == 2) {
                showToast(2, R.string.toast_exceed_music_list_limit);
            } else {
                showToast(2, "未知错误！");
            }
        } else {
            showToast(2, R.string.toast_empty_imput);
        }
    }

    /**
     * Saves the scroll position and clears mIsResume before leaving, so notifications while the
     * folder screen is on top do not reload this list. If no operation activity intent is
     * returned, nothing starts.
     */
    private void jumpToSong(FolderInfo info) {
        MLog.e(TAG, "JUMP TO FOLDER:" + info.getName());
        saveCurrentListPosition();
        mIsResume = false;
        closePopMenu();
        FolderJumpRequest jumpRequest = new FolderJumpRequest(info,
                AppResources.getString(R.string.bill_title));
        isDestoryingMusicOperationActivity = false;
        Intent intent = getOperationActivity(jumpRequest);
        if (intent != null) {
            intent.putExtra("parentApp", 45);
            gotoActivity(intent);
        }
    }

    /**
     * A null or empty song list plays nothing; otherwise playback starts at the first song, keyed
     * by the folder id.
     */
    private void doPlayAllFolderSongs(FolderInfo info) {
        ArrayList<SongInfo> list = ((UserDataManager) AppContainer.getInstance(40)).getFolderSongs(
                info, false);
        if (list == null || list.size() == 0) {
            return;
        }
        MusicPlayUtil.playSongs(2,
                info.getId(), list, 0, 0);
    }

    /**
     * Also hides and disables the new-list button, so no folder can be created while the forbidden
     * view is shown.
     */
    private void inflateIPForbiddenView() {
        if (mIpForbidenView == null) {
            ViewStub vs = (ViewStub) findViewById(R.id.viewstub_ip_forbidden_view);
            mIpForbidenView = vs.inflate();
            mIpForbidenView.setOnClickListener(mIPForbiddenClickListener);
        }
        if (mNewButton != null) {
            mNewButton.setVisibility(View.INVISIBLE);
            mNewButton.setClickable(false);
        }
    }

    /**
     * When the forbidden view was never inflated, this inflates it and attaches its listener
     * instead of hiding anything; the hide-and-restore-button path runs only for an existing view.
     */
    private void unInflateIPForbiddenView() {
        if (mIpForbidenView == null) {
            ViewStub vs = (ViewStub) findViewById(R.id.viewstub_ip_forbidden_view);
            mIpForbidenView = vs.inflate();
            mIpForbidenView.setOnClickListener(mIPForbiddenClickListener);
        } else {
            mIpForbidenView.setVisibility(View.GONE);
            mIpForbidenView.setClickable(false);
            if (mNewButton != null) {
                mNewButton.setVisibility(View.VISIBLE);
                mNewButton.setClickable(true);
            }
        }
    }

    @Override
    public boolean finishWhenJump() {
        return false;
    }

    /**
     * This screen lists folders rather than songs, so the base class's per-folder and per-song
     * hooks return null or false here.
     */
    @Override
    protected FolderInfo getCurFolderInfo() {
        return null;
    }

    @Override
    protected SongInfo getSelectedSongInfo() {
        return null;
    }

    @Override
    protected boolean deleteSong(SongInfo song, boolean isDeleteFile) {
        return false;
    }
}
