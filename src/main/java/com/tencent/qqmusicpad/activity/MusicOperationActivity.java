/*
 * Hosts a stack of online list pages held by the OnlineManager page tree and draws the current
 * page's rows of PageElement objects into one ListView through ElementAdapter. The page tree posts
 * numbered messages to mHandler. handlerLogic dispatches them by msg.what: it rebuilds or appends
 * list rows, switches between the loading, list, empty, error, force-upgrade and IP-forbidden
 * views, and opens dialogs or screens for sharing, login, VIP, download and MV playback.
 * checkState and isErrorState decide which content view is visible, and a 30-second timeout turns
 * a loading view that never finishes into a load error. Back navigation pops the page tree and
 * finishes the activity once the tree can no longer pop. Actions that need a login store a pending
 * state in OnlinePlayState; onRefreshUserinfo promotes it, and checkLoginState replays it on the
 * next onStart.
 */
package com.tencent.qqmusicpad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.broadcast.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.business.UserManagerListener;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusic.video.mvinfo.MvInfo;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import com.tencent.qqmusiccommon.appconfig.AppResources;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusiccommon.util.music.MusicListUtil;
import com.tencent.qqmusiccommon.util.musichall.MusicHallFocus;
import com.tencent.qqmusiccommon.util.parser.ParserItem;
import com.tencent.qqmusiccommon.util.report.ErrorReporter;
import toast.ToastUtil;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.download.DownloadManager;
import com.tencent.qqmusicpad.business.musichall.flag.MusicFlagList;
import vip.VipInfoManager;
import com.tencent.qqmusicpad.business.online.FollowSingerOperationCallback;
import com.tencent.qqmusicpad.business.online.OnlineManager;
import com.tencent.qqmusicpad.business.online.OnlineSearchManager;
import com.tencent.qqmusicpad.business.online.OnlinePlayState;
import com.tencent.qqmusicpad.business.online.OrderedItemManager;
import com.tencent.qqmusicpad.business.online.response.AlbumInfo;
import com.tencent.qqmusicpad.business.online.data.AlbumListData;
import com.tencent.qqmusicpad.business.online.data.FolderListData;
import com.tencent.qqmusicpad.business.online.response.ProfileResponse;
import com.tencent.qqmusicpad.business.online.response.SearchResultPage;
import com.tencent.qqmusicpad.business.online.data.SongIdsItem;
import com.tencent.qqmusicpad.business.online.model.ThemeInfo;
import com.tencent.qqmusicpad.business.online.follow.FollowSingerManager;
import com.tencent.qqmusicpad.business.online.menu.PageMenuItem;
import com.tencent.qqmusicpad.business.online.request.AlbumRequest;
import com.tencent.qqmusicpad.business.online.page.FanListRequest;
import com.tencent.qqmusicpad.business.online.request.FolderDetailRequest;
import com.tencent.qqmusicpad.business.online.request.FolderJumpRequest;
import com.tencent.qqmusicpad.business.online.request.InterestedPeopleRequest;
import com.tencent.qqmusicpad.business.online.request.MusicCircleRequest;
import com.tencent.qqmusicpad.business.online.request.MvThemeSceneOperation;
import com.tencent.qqmusicpad.business.online.request.NewSongListRequest;
import com.tencent.qqmusicpad.business.online.request.NewSongSingleRequest;
import com.tencent.qqmusicpad.business.online.page.PersonalDynamicsRequest;
import com.tencent.qqmusicpad.business.online.page.PlaylistController;
import com.tencent.qqmusicpad.business.online.request.ProfileSceneOperation;
import com.tencent.qqmusicpad.business.online.request.RadioRequest;
import com.tencent.qqmusicpad.business.online.request.RankSceneOperation;
import com.tencent.qqmusicpad.business.online.request.SingerListRequest;
import com.tencent.qqmusicpad.business.online.request.TagSongListRequest;
import com.tencent.qqmusicpad.business.online.request.ThemeDetailRequest;
import com.tencent.qqmusicpad.business.online.request.ThemeListRequest;
import com.tencent.qqmusicpad.business.online.pageelement.PageElement;
import com.tencent.qqmusicpad.business.online.page.OnlinePageState;
import com.tencent.qqmusicpad.business.profile.DeleteFolderOperationCallback;
import com.tencent.qqmusicpad.business.profile.FollowOperationCallback;
import com.tencent.qqmusicpad.business.profile.ShareDeleteOperationCallback;
import com.tencent.qqmusicpad.business.profile.UserProfileManager;
import com.tencent.qqmusicpad.business.userdata.UserDataManager;
import com.tencent.qqmusicpad.business.userdata.folderdes.FolderDesManager;
import com.tencent.qqmusicpad.business.userdata.listener.IFolderDesInfoCallback;
import com.tencent.qqmusicpad.common.pojo.FolderDesInfo;
import com.tencent.qqmusicpad.common.pojo.FolderDesTags;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.play.MainActivity;
import com.tencent.qqmusicpad.ui.ActionSheet;
import com.tencent.qqmusicpad.ui.MiniPlayerBar;
import com.tencent.qqmusicpad.ui.MusicFlagPopUpView;
import com.tencent.qqmusicpad.ui.QQMusicDialog;
import com.tencent.qqmusicpad.ui.TitleMenu;
import com.tencent.qqmusicpad.ui.actiongrid.PopMenuItemListener;
import com.tencent.qqmusicpad.wxapi.ShareManager;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;
import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;
import com.tencent.qqmusicplayerprocess.session.Session;
import com.tencent.qqmusicplayerprocess.session.SessionManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicplayerprocess.state.PlayerStateManager;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Registers itself with UserManager in onCreate and unregisters in onDestroy. Of the listener
 * callbacks, only onRefreshUserinfo does anything here. Most work runs on the main thread through
 * the Handler fields below, which all drive views owned by this activity.
 */
public class MusicOperationActivity extends ModelMusicActivity implements UserManagerListener {

    /**
     * Static and mutable, so it outlives this activity instance. Message 108 sets it to
     * ACTION_ADDFOLDER just before opening LoginActivity, which records that the login was started
     * to add a folder.
     */
    public static String ACTION_BEFORE_LOGIN;
    public static final String BUNDLE_NEW_TREE_KEY = "BUNDLE_NEW_TREE_KEY";
    private static final String TAG = "MusicOperationActivity";
    private static final String ACTION_ADDFOLDER = "ActionRefresh";
    /**
     * The MORE_TYPE values choose the menu layout built in showMoreActionSheet. Both message 126
     * and mControlbtnListener choose the value from the class of the page's more-item. No constant
     * uses the value 3.
     */
    private static final int MORE_TYPE_THEME = 1;
    private static final int MORE_TYPE_RANK = 2;
    private static final int MORE_TYPE_ALBUM = 4;
    private static final int MORE_TYPE_SINGLE = 5;
    private static final int MORE_TYPE_RADIO = 6;
    private static final int MORE_TYPE_SINGER = 7;
    /**
     * Request code shared by checkLoginState and DownloadAllMenuListener when they open
     * EditSongListActivityNew. onActivityResult compares against it to choose which toast to show.
     */
    private static final int DOWNLOAD_ALL_REQUEST_CODE = 16;
    /**
     * The only what-code handled by mTimeoutHandler. showloading queues it, and stoploading,
     * showNetError, showForceUpgrade, showIpForbitError and onDestroy remove it.
     */
    private static final int LOADING_TIMEOUT_MSG = 1;

    /**
     * Left empty. Back handling goes through doBackOperation instead, reached from the back key,
     * the back and top buttons, and message 147.
     */
    @Override
    public void backButtonPressed() {

    }

    protected View mLoadErrorView;
    protected ElementAdapter mContentAdapter;
    /**
     * True only while rebuildFromLeaf is running, and reset in its finally block. Message 0 reads
     * it so it does not call notifyDataSetChanged while the adapter is half cleared and refilled.
     */
    protected boolean rebuildingList = false;

    protected Button mErrorButton;
    protected TextView mErrorDesc;
    protected ImageView mErrorImg;
    private MusicFlagPopUpView mMusicFlagPopUpView;
    protected TextView mErrorTitle;
    protected View mTitleView;
    private TitleMenu mTitleMenu;
    protected ImageView mTitleMenuButton;
    protected TextView mTitleTextView;
    protected RelativeLayout mTitleClickArea;
    protected Button mTopButton;
    protected View mBackButton;
    private View mLoadingView;
    private View mIpForbidenView;
    /**
     * The song that menus act on. Messages 103 and 129 set it, and getSelectedSongInfo returns it
     * to the base class.
     */
    protected SongInfo mSelectSong;
    /**
     * Taken from OnlineManager in initUI. It stays null when an error state or a missing tree
     * stops initUI early, and onDestroy sets it back to null, so almost every reader checks it for
     * null first.
     */
    protected OnlinePageState mPageTree;
    /**
     * These three flags come from intent extras in onCreate. finishActivity uses them to decide
     * whether leaving this screen should reopen MainActivity on a particular tab.
     */
    private boolean isFirstInTheme = false;
    private boolean isFirstInSinger = false;
    private boolean isFirstInProfile = false;
    /**
     * Read only by checkIsJumpFromSearch; nothing in this class assigns it, so it stays false
     * unless a subclass sets it.
     */
    protected boolean isJumpFromSearch = false;
    /**
     * Set at the end of onStart. forbiddenIPchanged ignores every call before that point, so IP
     * state changes cannot touch views before the first start finishes.
     */
    private boolean isInitUI = false;
    /**
     * Used when initUI finds no page tree. Posting a message, instead of finishing inline, lets
     * onCreate return before finish() runs and MainActivity is opened.
     */
    private Handler mGoToMainPageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The no-argument finish() maps to finish(true), so the OnlineManager pages are
            // cleared before MainActivity is started.
            finish();
            Intent intent = new Intent(MusicOperationActivity.this, MainActivity.class);
            gotoActivity(intent, 1);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras default to false, so a plain launch never redirects to MainActivity when the
        // screen closes.
        isFirstInTheme = this.getIntent().getBooleanExtra("FIRSTINTHEME", false);
        isFirstInSinger = this.getIntent().getBooleanExtra("FIRSTINSINGER", false);
        isFirstInProfile = this.getIntent().getBooleanExtra("FIRSTINPROFILE", false);
        bAutoStaticsFrom = false;
        setContentView(R.layout.common_music_list_activity);
        // Paired with delListener in onDestroy. Without that call, the UserManager singleton would
        // keep a reference to this activity after it is destroyed.
        UserManager.Companion.getInstance(MusicApplication.getContext()).addListener(this);
        initUI();
    }

    /**
     * Wires the fixed views first, then binds the page tree. isErrorState calls stoploading and
     * stopList, which use mLoadingView and mListView, so the error check must run after those
     * views are found. An error state or a missing tree returns before the page tree is attached,
     * which leaves mPageTree null.
     */
    protected void initUI() {
        super.init();
        mBackButton = findViewById(R.id.leftControlLayout);
        mBackButton.setOnClickListener(mBackbtnListener);
        mTitleTextView = (TextView) findViewById(R.id.titleTextView);
        mControlButton = (Button) this.findViewById(R.id.controlButton);
        mControlButton.setOnClickListener(mControlbtnListener);
        mControlButton.setVisibility(View.INVISIBLE);
        mTopButton = (Button) findViewById(R.id.topButton);
        // The top button acts as a second back control. rebuildTitle shows either it or
        // mBackButton, depending on the page's top bar style.
        mTopButton.setOnClickListener(mBackbtnListener);// 同mBackbtnListener
        // A ViewStub can be inflated only once, because inflating replaces the stub in the layout.
        // initUI runs once from onCreate, so this is the single inflation of the title arrow area.
        mTitleClickArea = (RelativeLayout) ((ViewStub) findViewById(R.id.viewstub_expand_arrow)).inflate();
        mTitleClickArea.setOnClickListener(mTitleMenuListener);
        findViewById(R.id.titleTextView).setOnClickListener(mTitleMenuListener);
        mLoadingView = findViewById(R.id.empty_loading_view);
        miniPlayerBar = (MiniPlayerBar) findViewById(R.id.musicListBottomBar);
        // The index is the same value, 18, that getSaveUIID returns.
        miniPlayerBar.setActvityIndex(18);
        mContentAdapter = new ElementAdapter(this, android.R.layout.simple_list_item_1);
        mListView = (ListView) findViewById(R.id.musicList);
        mListView.setAdapter(mContentAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnItemLongClickListener(mListItemLongClickListener);
        // In an error state the page tree is never loaded. The upgrade or IP-forbidden view put up
        // by isErrorState stays on screen, and page-tree callbacks find mPageTree null.
        if (isErrorState()) {
            return;
        }
        mPageTree = ((OnlineManager) AppContainer.getInstance(22)).getPageTree();
        if (mPageTree == null) {
            // Subclasses can return false from isNeedToMainPageWhenPageTreeEmpty to stay on an
            // empty screen instead of redirecting.
            if (isNeedToMainPageWhenPageTreeEmpty()) {
                mGoToMainPageHandler.sendEmptyMessage(0);
            }
            return;
        }
        // The handler, listener and list view are attached before load(), so the tree already
        // knows where to post results when loading starts.
        mPageTree.setHandler(this.mHandler);
        mPageTree.setListener(this);
        mPageTree.setListView(mListView);
        mPageTree.load();
        PlaylistController page = mPageTree.getCurrentPage();
        // Whether the mini player bar is wanted comes from the current page when the activity is
        // created; later page changes do not re-run this choice.
        if (page != null && page.hasMiniPlayer()) {
            showMinibar();
        } else {
            hideMinibar();
        }
        mTopbar.setVisibility(View.VISIBLE);
    }

    public boolean isNeedToMainPageWhenPageTreeEmpty() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The login replay is skipped in an error state. isInitUI is also left false, so
        // forbiddenIPchanged keeps ignoring changes until a start passes the error check.
        if (isErrorState()) {
            return;
        }
        checkLoginState();
        this.isInitUI = true;

    }

    /**
     * Replays an action that was waiting for login. State 3 asks the current page to add its
     * folder, and state 4 opens the download-all editor. Both OnlinePlayState fields are then
     * reset to -1 whatever the state was, so a replayed action runs once and an unknown state is
     * dropped.
     */
    private void checkLoginState() {
        if (OnlinePlayState.state != -1) {
            switch (OnlinePlayState.state) {
                case 3:
                    if (mPageTree != null) {
                        PlaylistController page = mPageTree.getCurrentPage();
                        if (page != null) {
                            page.addFolder();
                        }
                    }
                    break;
                case 4:
                    if (mPageTree != null && mPageTree.getCurrentPage() != null) {
                        Intent intent = new Intent(this, EditSongListActivityNew.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt(BroadcastActions.EDIT_SONG_LIST_TYPE, 20003);
                        intent.putExtras(bundle);
                        this.startActivityForResult(intent, DOWNLOAD_ALL_REQUEST_CODE);
                    }
                    break;
            }
        }
        // Resetting pendingState as well means a later onRefreshUserinfo cannot bring back an
        // action that was started before this onStart.
        OnlinePlayState.state = -1;
        OnlinePlayState.pendingState = -1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the editor shows the download-started toast. A result code of -3 shows
        // the already-downloaded toast. Any other result, including a cancel, shows nothing.
        if (requestCode == DOWNLOAD_ALL_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ToastUtil.show(this, 0, R.string.music_list_download_all_toast);
        } else if (requestCode == DOWNLOAD_ALL_REQUEST_CODE && resultCode == -3) {
            ToastUtil.show(this, 2, R.string.toast_music_downloaded_already);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPageTree != null) {
            PlaylistController page = mPageTree.getCurrentPage();
            if (page != null) {
                // Pausing only the current page is enough because the other pages in the tree are
                // not on screen.
                page.setPaused(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPageTree != null) {
            PlaylistController page = mPageTree.getCurrentPage();
            if (page != null) {
                page.setPaused(false);
            }
        }
        // Runs again on resume so that a force upgrade or IP block that appeared while the
        // activity was in the background replaces the content. The return value is not needed
        // here.
        isErrorState();
    }

    /**
     * 处理强制升级和IP封禁错误
     */
    protected boolean isErrorState() {
        // Checks the IP block first, so it wins over a force upgrade. The force-upgrade screen
        // needs an active network connection; offline, a pending upgrade is not shown. If reading
        // the SessionManager throws, the error is logged and the IP is treated as not blocked.
        // Returns true when one of the two error screens has replaced all other content.
        boolean isIPFrobidden = false;
        if (PlayerServiceManager.isConnected()) {
            try {
                SessionManager instance = (SessionManager) ManagerRegistry.getInstance(13);
                isIPFrobidden = instance.isIpForbidden();
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
        if (isIPFrobidden) {
            stoploading();
            stopList();
            stopNetError();
            stopLoadError();
            stopForceUpgrade();
            showIpForbitError();
            return true;
        } else if (PlayerServiceClient.getInstance().isForceUpgrade() && NetworkUtil.isConnected()) {
            stoploading();
            stopNetError();
            stopLoadError();
            stopList();
            stopIpForbitError();
            showForceUpgrade();
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the theme-entry flag is set and the current page's request is one of
     * the listed theme, radio, rank, new-song, folder or MV kinds. Any other page returns false
     * even if the flag is set.
     */
    private boolean checkFirstInTheme() {
        if (isFirstInTheme && mPageTree != null) {
            PlaylistController page = mPageTree.getCurrentPage();
            if (page != null) {
                if (page.getRequest() instanceof ThemeListRequest || page.getRequest() instanceof ThemeDetailRequest
                        || page.getRequest() instanceof RadioRequest || page.getRequest() instanceof RankSceneOperation
                        || page.getRequest() instanceof NewSongListRequest || page.getRequest() instanceof NewSongSingleRequest
                        || page.getRequest() instanceof FolderDetailRequest || page.getRequest() instanceof MvThemeSceneOperation
                        || page.getRequest() instanceof FolderJumpRequest) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Singer-list and album pages count as the singer entry. checkIsJumpFromSearch covers a singer
     * list reached from search.
     */
    private boolean checkFirstInSinger() {
        if (isFirstInSinger && mPageTree != null) {
            PlaylistController page = mPageTree.getCurrentPage();
            if (page != null) {
                if (page.getRequest() instanceof SingerListRequest || page.getRequest() instanceof AlbumRequest) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean checkFirstInProfile() {
        if (isFirstInProfile && mPageTree != null) {
            PlaylistController page = mPageTree.getCurrentPage();
            if (page != null) {
                if (page.getRequest() instanceof ProfileSceneOperation) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean checkIsJumpFromSearch() {
        if (isJumpFromSearch && mPageTree != null) {
            PlaylistController page = mPageTree.getCurrentPage();
            if (page != null) {
                if (page.getRequest() instanceof SingerListRequest) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The checks run in a fixed order: theme, then singer, then profile, then search. The first
     * match picks the MainActivity tab through app_index_key, and the search case reuses
     * OnlineSearchManager.onlineTabIndex. finish runs in every case, with or without a redirect.
     */
    private void finishActivity(boolean clearPages) {
        if (checkFirstInTheme()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("app_index_key", 1001);
            gotoActivity(intent);
        } else if (checkFirstInSinger()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("app_index_key", 1002);
            gotoActivity(intent);
        } else if (checkFirstInProfile()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("app_index_key", 1000);
            gotoActivity(intent);
        } else if (checkIsJumpFromSearch()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("app_index_key", OnlineSearchManager.onlineTabIndex);
            gotoActivity(intent);
        }
        finish(clearPages);
    }

    @Override
    public boolean finishWhenJump() {
        return false;
    }

    /**
     * Errors from stopping the page are swallowed so that super.onStop still runs. Skipping it
     * would make the framework throw, because onStop must call through to the superclass.
     */
    @Override
    public void onStop() {
        try {
            if (mPageTree != null) {
                PlaylistController page = mPageTree.getCurrentPage();
                if (page != null) {
                    page.stop();
                }
            }
        } catch (Exception e) {

        }
        super.onStop();
    }

    /**
     * A plain finish() clears the OnlineManager pages. Only finishActivity(false), called from
     * back() and message 181, keeps them.
     */
    @Override
    public void finish() {
        finish(true);
    }

    private void finish(boolean clearPages) {
        // The flag is set before super.finish and reset only in onDestroy's finally block, so it
        // stays true from finish until destruction ends.
        isDestoryingMusicOperationActivity = true;
        super.finish();
        if (mPageTree != null) {
            PlaylistController page = mPageTree.getCurrentPage();
            if (page != null) {
                // The finish type is read from the current page before pages are cleared. It is
                // passed to the base class's finishedActivity.
                this.finishedActivity(page.getFinishType());
            }
        }
        if (clearPages) {
            ((OnlineManager) AppContainer.getInstance(22)).clearPages();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown steps are ordered. The play state entry for the page key is removed while the
        // tree is still reachable, the order and OnlineManager state are reset, the user listener
        // is removed, and the timeout message is cancelled so it cannot fire on a destroyed
        // activity. The adapter is cleared, and the tree reference is dropped last. The outer
        // finally clears the destroying flag even if one of these steps throws.
        try {
            try {
                if (mPageTree != null) {
                    PlaylistController page = mPageTree.getCurrentPage();
                    if (page != null && PlayerServiceManager.isConnected()) {
                        PlayerStateManager.getInstance().remove(page.getPageKey());
                    }

                }
            } catch (Exception e) {

            }
            ((OrderedItemManager) AppContainer.getInstance(25)).finishOrder();
            ((OrderedItemManager) AppContainer.getInstance(25)).setOrderAction(null);
            ((OnlineManager) AppContainer.getInstance(22)).reset();
            UserManager.Companion.getInstance(MusicApplication.getContext()).delListener(this);
            mTimeoutHandler.removeMessages(LOADING_TIMEOUT_MSG);
            this.mContentAdapter.clear();
            super.onDestroy();
            mPageTree = null;
        } finally {
            isDestoryingMusicOperationActivity = false;
        }

    }

    /**
     * Maps the current page to 1 for a singer list, 2 for an album, and 0 otherwise. It assumes
     * both mPageTree and the current page are non-null.
     */
    int getViewPageType() {
        PlaylistController page = mPageTree.getCurrentPage();
        if (page.getRequest() instanceof SingerListRequest) {
            return 1;
        } else if (page.getRequest() instanceof AlbumRequest) {
            return 2;
        }
        return 0;
    }

    /**
     * Central dispatcher for messages that the page tree, its elements and this activity post to
     * mHandler. The whole switch sits in one try block, so an exception in any case, such as a
     * cast of msg.obj or a null result, is logged and ends that message without crashing. Cases 3
     * and 4 do the same full refresh; case 4 keeps the scroll position.
     */
    protected void handlerLogic(Message msg, Activity activity) {
        try {
            switch (msg.what) {
                case 0:
                    repaintTitleText();
                    if (!rebuildingList)
                        mContentAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    checkState();
                    break;
                case 2:
                    // Appends rows starting at the index in HANDLE_KEY_LEAF and keeps the rows
                    // already shown; see rebuildFromLeaf.
                    addLeaf(msg.getData().getInt("HANDLE_KEY_LEAF"));
                    break;
                case 3:
                case 4:
                    rebuildTitle();
                    // Title first, then list contents, then the view-state switch, then the error
                    // check. The error check comes last so that an upgrade or IP-forbidden screen
                    // covers whatever checkState just showed.
                    rebuildPage(msg.what == 4);
                    checkState();
                    isErrorState();
                    if (mPageTree != null) {
                        mPageTree.notifyPageChanged();
                    }
                    break;
                case 5:
                    // Shows a connection-error toast, then does the same full refresh as cases 3
                    // and 4.
                    showToast(2, R.string.player_toast_conn_error);
                    rebuildTitle();
                    rebuildPage(msg.what == 4);
                    checkState();
                    isErrorState();
                    if (mPageTree != null) {
                        mPageTree.notifyPageChanged();
                    }

                    break;
                case 100:
                    showToast(2, R.string.toast_no_sdcard_when_play);
                    break;
                case 101:
                case 102:
                    break;
                case 103: {
                    int viewPageType = getViewPageType();
                    mSelectSong = (SongInfo) msg.obj;
                    showMusicPopMenu(null);
                    break;
                }
                case 104:
                    if (msg.obj instanceof Check2GStateObserver) {
                        check2GState((Check2GStateObserver) msg.obj);
                    }
                    break;
                case 105: {
                    // A null song ends the message with no share screen. Otherwise the song and
                    // the ShareManager source URL go to ShareSongActivity, marked as a third-party
                    // share.
                    SongInfo curSong = (SongInfo) msg.obj;
                    if (curSong == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    String wxTransaction = ((ShareManager) AppContainer.getInstance(49)).getSourceUrl();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(activity, ShareSongActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("songInfo", curSong);
                    bundle.putString("wxTransaction", wxTransaction);
                    bundle.putBoolean("isThirdPart", true);
                    intent.putExtras(bundle);
                    gotoActivity(intent, 0);
                    break;
                }
                case 106:
                    showIKnowDialog(R.string.song_not_support_share);
                    break;
                case 107:
                    this.showNoCopyrightWarningDialog();
                    break;
                case 108: {
                    // Records the add-folder intent in the static field before opening
                    // LoginActivity; nothing else in this class reads it.
                    ACTION_BEFORE_LOGIN = ACTION_ADDFOLDER;
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(activity, LoginActivity.class);
                    gotoActivity(intent);
                    break;
                }
                case 109:
                    showToast(2, R.string.toast_add_failed_for_music_list_count_limit);
                    break;
                case 111:
                case 112: {
                    // Both case values open the same VIP page, using the logged-in user's
                    // song-limit URL and message. Without a user, nothing happens.
                    LocalUser loginUser = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
                    if (loginUser != null) {
                        gotoVipWebActivity(loginUser.getSongLimitUrl(), "\u8d85\u5927\u4e91\u6b4c\u5355\u7a7a\u95f4", 2, loginUser.getSongLimitMsg());
                    }
                    break;
                }
                case 113: {
                    // While an add-folder operation is flagged as showing, further requests are
                    // dropped. The title and cover URL come from the Bundle that
                    // handleOfflineFolder filled in, and msg.obj carries the song list.
                    if (isAddFolderShowing) {
                        return;
                    }
                    Bundle bundle = msg.getData();
                    String fromName = bundle.getString("add_folder_title_key");
                    String url = bundle.getString("add_folder_url_key");
                    final String title = fromName;
                    offlineFolder(title, (ArrayList<SongInfo>) msg.obj, getResources().getString(R.string.toast_add_to_folder_success) + title, url);
                    break;
                }
                case 114:
                    ToastUtil.show(activity, 2, R.string.toast_exist_in_my_music_lists_already);
                    break;
                case 116:
                    showIKnowDialog(R.string.toast_order_item_count_reach_limit);
                    break;
                case 117:
                    showIKnowDialog(R.string.toast_unknown_channel);
                    break;
                case 118:
                    showIKnowDialog(R.string.toast_green_channel);
                    break;
                case 119:
                    showVipLogin();
                    break;
                case 121:
                    showToast(2, R.string.toast_no_network_when_play);
                    break;
                case 123:
                    ToastUtil.show(activity, 0, R.string.profile_follow_success_tips);
                    break;
                case 124: {
                    // msg.obj must be a ProfileResponse. A null or other object throws in the
                    // logging line, and the outer catch logs it and skips the jump.
                    new ClickStatistics(8007);
                    Intent intent = new Intent(activity, NewUserInfoActivity.class);
                    Bundle data = new Bundle();
                    ProfileResponse pr = (ProfileResponse) msg.obj;
                    MLog.e(TAG, "NAME:" + pr.getNickName());
                    data.putString("personal_information", pr.getPersonalInfo());
                    intent.putExtras(data);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    gotoActivity(intent, 4);
                    break;
                }
                case 126: {
                    // Uses the same mapping from more-item class to action sheet type as
                    // mControlbtnListener. An item of any other class opens no sheet.
                    PlaylistController page = mPageTree.getCurrentPage();
                    if (page != null) {
                        ParserItem item = page.getMoreItem();
                        if (item != null) {
                            if (item instanceof ThemeInfo) {
                                showMoreActionSheet(MORE_TYPE_THEME, item);
                            } else if (item instanceof FolderListData) {
                                showMoreActionSheet(MORE_TYPE_RANK, item);
                            } else if (item instanceof AlbumInfo) {
                                showMoreActionSheet(MORE_TYPE_ALBUM, item);
                            } else if (item instanceof AlbumListData) {
                                showMoreActionSheet(MORE_TYPE_SINGLE, item);
                            } else if (item instanceof SongIdsItem) {
                                showMoreActionSheet(MORE_TYPE_RADIO, item);
                            } else if (item instanceof SearchResultPage) {
                                showMoreActionSheet(MORE_TYPE_SINGER, item);
                            }
                        }
                    }
                    break;
                }
                case 127:
                    ToastUtil.show(activity, 0, R.string.profile_unfollow_success_tips);
                    break;
                case 128:
                    showUnfollowWarningDialog((FollowOperationCallback) msg.obj);
                    break;
                case 129:
                    if (msg.obj != null) {
                        // Needs both a selected song and a folder before the editable-list menu
                        // opens. The song becomes mSelectSong so that later menu actions can get
                        // it through getSelectedSongInfo.
                        IFolderDesInfoCallback callback = (IFolderDesInfoCallback) msg.obj;
                        if (null != callback) {
                            SongInfo currentSong = callback.getCurrentSongInfo();
                            FolderInfo currentfInfo = callback.getCurrentFolderInfo();
                            FolderDesInfo currentDesInfo = callback.getCurrentFolderDesInfo();
                            ArrayList<SongInfo> currentSongArrayList = callback.getCurrentSongArrayList();

                            if ((currentSong != null) && (currentfInfo != null)) {
                                mSelectSong = currentSong;
                                // 可编辑列表的菜单
                                showPoUpPageTreeMenu(
                                        65537,
                                        currentSongArrayList,
                                        currentfInfo, currentDesInfo, currentSong, callback);
                            }
                        }
                    }
                    break;
                case 130:
                    if (msg.obj != null) {
                        IFolderDesInfoCallback callback = (IFolderDesInfoCallback) msg.obj;
                        // The caller puts the menu page type in arg1. Only a folder is required;
                        // no song is selected, so null is passed as the song.
                        int pageType = msg.arg1;
                        if (null != callback) {
                            FolderInfo currentFolder = callback.getCurrentFolderInfo();
                            FolderDesInfo currentDesInfo = callback.getCurrentFolderDesInfo();
                            ArrayList<SongInfo> currentSongArrayList = callback.getCurrentSongArrayList();
                            if (null != currentFolder) {
                                showPoUpPageTreeMenu(
                                        pageType, currentSongArrayList,
                                        currentFolder, currentDesInfo, null, callback);
                            }
                        }
                    }
                    break;
                case 131:
                    if (msg.obj != null) {
                        IFolderDesInfoCallback callback = (IFolderDesInfoCallback) msg.obj;
                        if (null != callback) {
                            ArrayList<SongInfo> songs = callback.getCurrentSongArrayList();
                            FolderInfo tempInfo = callback.getCurrentFolderInfo();
                            // Download starts first. The auto-download dialog is then offered at
                            // most once: AppConfig records it as shown, and only for a folder that
                            // isOwnQq, is not online and does not already auto-download.
                            tryDownloadAllSong(songs);
                            if (tempInfo != null && AppConfig.getInstance().shouldShowAutoDownloadDialog()
                                    && tempInfo.isOwnQq() && !tempInfo.isOnline() && !tempInfo.isAutoDownload()) {
                                showSwitchAutoDownDialog(tempInfo);
                                AppConfig.getInstance().markAutoDownloadDialogShown();
                            }
                        }
                    }
                    break;
                case 132:
                    // 编辑歌单信息
                    if (null != msg.obj) {
                        Bundle folderInfoBundle = (Bundle) msg.obj;
                        Intent editFolderInfoIntent = new Intent(activity, BillInfoEditActivityNew.class);
                        editFolderInfoIntent.putExtras(folderInfoBundle);
                        gotoActivity(editFolderInfoIntent);
                    }
                    break;
                case 135:
                    ToastUtil.show(activity, 2, R.string.profile_praise_praised_share_item_tips);
                    break;
                case 136: {
                    ShareDeleteOperationCallback callback = ((ShareDeleteOperationCallback) msg.obj);
                    showShareDeleteWarningDialog(callback);
                    break;
                }
                case 137: {
                    DeleteFolderOperationCallback callback = ((DeleteFolderOperationCallback) msg.obj);
                    // The caller uses arg1 == 1 to mark the current user as the owner. The owner
                    // can choose to delete or keep, and a guest only sees a notice.
                    final boolean isMasterUser = msg.arg1 == 1;
                    showDeleteCollectedDeletedFolderWarningDialog(callback, isMasterUser);
                    break;
                }
                case 138:
                    showIKnowDialog(R.string.profile_private_folder_dialog_message);
                    break;
                case 139: {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(activity, LoginActivity.class);
                    gotoActivity(intent);
                    break;
                }
                case 140:
                    showUnFollowSingerWarningDialog((FollowSingerOperationCallback) msg.obj);
                    break;
                case 141:
                    if (msg.obj != null) {
                        FolderInfo fInfo = (FolderInfo) msg.obj;
                        showFolderEditTags(fInfo, activity);
                    }
                    break;
                case 142:
                    ToastUtil.show(activity, 0, R.string.player_toast_conn_error);
                    break;
                case 143:
                    FollowProfileCheckLogin(143,
                            false, (FollowOperationCallback) msg.obj, msg.arg1 == 1);
                    break;
                case 144:
                    showSetLoadingDialog(AppResources.getString(R.string.refresh_radio_song_loading_text));
                    break;
                case 145:
                    closeSetLoadingDialog();
                    break;
                case 146: {
                    // 点击MV
                    Bundle bundle = (Bundle) msg.obj;
                    // Takes the MV at the given position when the list is long enough. A missing
                    // list or an index past its end does nothing. A download state of 40 plays the
                    // local copy with no network check. Otherwise the player needs a connection,
                    // and on a non-Wi-Fi network the mobile-data prompt appears until
                    // sIsMVPlayOnMobileChecked is set.
                    ArrayList<MvInfo> mvList = bundle.getParcelableArrayList("com.tencent.qqmusicpad.MV_PLAY_LIST");
                    int index = bundle.getInt("com.tencent.qqmusicpad.MV_PLAY_POSITION");
                    MvInfo info = null;
                    if ((mvList != null) && (mvList.size() > index)) {
                        info = mvList.get(index);
                    }
                    if (info != null) {
                        boolean isDownloaded = ((DownloadManager) AppContainer
                                .getInstance(57))
                                .getDownloadState(info) == 40;
                        if (isDownloaded) {
                            Intent intent = new Intent(this, MVPlayerActivity.class);
                            intent.putExtras(bundle);
                            gotoActivity(intent);
                        } else {
                            if (NetworkUtil.isConnected()) {
                                if (!NetworkUtil.isWifi() && !sIsMVPlayOnMobileChecked) {
                                    show2GMvNotification((Bundle) msg.obj);
                                } else {
                                    Intent intent = new Intent(this, MVPlayerActivity.class);
                                    intent.putExtras(bundle);
                                    gotoActivity(intent);
                                }
                            } else {
                                ToastUtil.show(this, 2, R.string.net_offline);
                            }
                        }
                    }
                    break;
                }
                case 147:
                    doBackOperation();
                    break;
                case 148:
                    showToast(2, R.string.toast_add_to_my_fav_failed);
                    break;
                case 149:
                    showToast(2, R.string.toast_delete_from_my_fav_failed);
                    break;
                case 150: {
                    Intent videoIntent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("videoapp://?action=3&home_channel_code=100118")
                    );
                    // startActivity throws ActivityNotFoundException when no installed app handles
                    // the URI. The outer catch logs it and the message is dropped. Case 151 works
                    // the same way.
                    startActivity(videoIntent);
                    break;
                }
                case 151: {
                    Uri uri1 = Uri.parse("https://video.example/commdatav2?cmd=4&confid=472&platform=aphone");
                    Intent videoIntent1 = new Intent(Intent.ACTION_VIEW, uri1);
                    startActivity(videoIntent1);
                    break;
                }
                case 180:
                    if (msg.obj instanceof Check2GStateObserver) {
                        check2GState((Check2GStateObserver) msg.obj);
                    }
                    break;
                case 181: {
                    new ClickStatistics(8035);
                    Intent geneIntent = new Intent();
                    geneIntent.setClass(activity, GeneActivity.class);
                    geneIntent.putExtra("INTENT_KEY_OBJECT_KEY", msg.arg1);
                    gotoActivity(geneIntent);
                    // finish(false) keeps the OnlineManager pages after moving to GeneActivity,
                    // unlike a plain finish().
                    finish(false);
                    break;
                }
                case 182: {
                    if (null != msg.obj) {
                        ArrayList<SongInfo> songList = (ArrayList<SongInfo>) msg.obj;
                        // An empty or missing list is ignored, so the download flow never starts
                        // with no songs.
                        if ((null != songList) && (songList.size() > 0)) {
                            tryDownloadAllSong(songList);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    private void gotoMv(Intent intent, Message msg) {
    }

    private void showMinibar() {

    }

    private void hideMinibar() {

    }

    private boolean isShowControlButton(ParserItem item) {
        return false;
    }

    /**
     * Any earlier tag pop-up is released and dismissed first, including when info is null. The
     * folder's saved tags from FolderDesManager are preselected. Save turns the selected flags
     * into FolderDesTags and passes them to UserDataManager.updateFolder. Each tap toggles a flag,
     * limited to five selected.
     */
    private void showFolderEditTags(final FolderInfo info, Activity activity) {
        if (null != mMusicFlagPopUpView) {
            mMusicFlagPopUpView.release();
            mMusicFlagPopUpView.dismiss();
            mMusicFlagPopUpView = null;
        }
        if (null == info) {
            return;
        }
        FolderDesInfo folderDesInfo = ((FolderDesManager) AppContainer
                .getInstance(37))
                .getDesInfo(info.getDisstId());
        mMusicFlagPopUpView = new MusicFlagPopUpView(activity, mListView, 2);

        if (null != folderDesInfo) {
            ArrayList<FolderDesTags> tagList = folderDesInfo.getTagList();
            ArrayList<Integer> mSelectIds = new ArrayList<Integer>();
            // 遍历已选标签列表，获取已选标签的ID列表
            for (FolderDesTags selectTag : tagList) {
                mSelectIds.add(selectTag.getTagId());
            }
            // With no saved tags, setSelectedIds is not called, and the pop-up starts with its own
            // default selection.
            if (mSelectIds.size() > 0) {
                // 设置已选标签ID列表
                mMusicFlagPopUpView.setSelectedIds(mSelectIds);
            }
        }
        mMusicFlagPopUpView.setTitle(AppResources
                .getString(R.string.folder_list_tag_selected_title));
        mMusicFlagPopUpView.setControlButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<MusicFlagList.Flag> flags = mMusicFlagPopUpView.getSelectedFlags();
                mMusicFlagPopUpView.dismiss();
                // A null selection dismisses the pop-up without saving. An empty selection still
                // saves an empty tag list, which clears the folder's tags.
                if (null == flags) {
                    return;
                }
                ArrayList<FolderDesTags> folderDesTags = new ArrayList<FolderDesTags>();
                if (flags.size() > 0) {
                    for (MusicFlagList.Flag f : flags) {
                        FolderDesTags tag = new FolderDesTags(f.id, f.name, f.type);
                        folderDesTags.add(tag);
                    }
                }
                ((UserDataManager) AppContainer
                        .getInstance(40))
                        .updateFolder(info, (String) null, folderDesTags, (String) null, true);
            }
        }, AppResources.getString(R.string.dialog_button_save));
        mMusicFlagPopUpView.setTopButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMusicFlagPopUpView.dismiss();
            }
        }, AppResources.getString(R.string.back_close_txt));
        mMusicFlagPopUpView.setOnClickFlagListener(new MusicFlagPopUpView.IOnClickFlagListener() {
            @Override
            public boolean onClickFlag(MusicFlagList.Flag flag) {
                // The list is changed in place and true is returned to accept the tap. For
                // example, with five flags already selected, tapping a sixth shows the
                // maximum-count toast and returns false, while tapping one of the five removes it.
                ArrayList<MusicFlagList.Flag> tagList = mMusicFlagPopUpView
                        .getSelectedFlags();
                // 如果已被选中，则移除
                if (tagList.contains(flag)) {
                    tagList.remove(flag);
                    return true;
                } else {// 如果未被选中，则添加
                    if (tagList.size() < 5) {
                        tagList.add(flag);
                        return true;
                    } else {
                        // 最多只能选5个
                        showToast(2, R.string.bill_modify_tags_max_num);
                        return false;
                    }
                }
            }
        });
        mMusicFlagPopUpView.show();
    }

    /** Called when a search shown by the screen has ended; the search screens take it. */
    public void onSearchFinished() {
    }

    @Override
    public void onPreThemeChanged() {
    }

    @Override
    public void onPostThemeChanged() {
    }

    private void offlineFolder(String fromName,
                               ArrayList<SongInfo> listInfo, String toastMsg, String url) {
        ((VipInfoManager) AppContainer.getInstance(7)).reset();
        // Long.valueOf throws on a uin string that is not a number. When called from message 113,
        // that exception reaches handlerLogic's catch and the add is abandoned.
        long mUin = Long.valueOf(
                UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin());
        mUser = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
        boolean isGreenUser = false;
        if (mUser != null) {
            isGreenUser = mUser.isGreen();
        }
        // The toast message is not passed on; null is given in its place.
        showAddFolderDialog(fromName, listInfo, null, url);
    }

    private void showAddFolderDialog(String fromName, ArrayList<SongInfo> listInfo, String toastMsg, String url) {
        try {
            // Shows no dialog itself. It adds the songs to a folder named fromName through
            // UserDataManager and passes the returned code to the base class's handleAddResult.
            // Failures are logged instead of reported.
            handleAddResult(((UserDataManager) AppContainer.getInstance(40))
                    .addSongsToFolder(fromName, listInfo, false, url), fromName);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    private void showUnfollowWarningDialog(final FollowOperationCallback callback) {
        // The OK button sends the unfollow to UserProfileManager with the caller's callback.
        // Cancel only closes the dialog.
        this.showMessageDialog(-1,
                R.string.profile_unfollow_warning_dialog_titile,
                R.string.dialog_button_ok, R.string.dialog_button_cancel,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((UserProfileManager) AppContainer
                                .getInstance(28)).setFollow(false, callback);
                    }
                }, null, false);
    }

    private void showUnFollowSingerWarningDialog(final FollowSingerOperationCallback callback) {
        this.showMessageDialog(-1,
                R.string.profile_unfollow_warning_dialog_titile,
                R.string.dialog_button_ok, R.string.dialog_button_cancel,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((FollowSingerManager) AppContainer
                                .getInstance(21)).setFollowSinger(false, callback);
                    }
                }, null, false);
    }

    private void showVipLogin() {
        // The dialog cannot be dismissed by a touch outside it. Only the login button opens
        // LoginActivity, and cancel does nothing else.
        QQMusicDialog.QQMusicDialogBuilder builder = new QQMusicDialog.QQMusicDialogBuilder(this);
        builder.setMessageRes(R.string.toast_green_channel_to_login);
        builder.setOkButton(R.string.dialog_title_login, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MusicOperationActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(MusicOperationActivity.this, LoginActivity.class);
                gotoActivity(intent);
            }
        });
        builder.setCancelButton(R.string.cancel, null);
        QQMusicDialog dialog = builder.create();
        dialog.setCancelListener((QQMusicDialog.QQMusicDlgCancelListener) null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showShareDeleteWarningDialog(final ShareDeleteOperationCallback callback) {
        // With no callback there is no one to tell the outcome, so no dialog is shown. Both
        // buttons report back so the caller learns whether the share item was deleted or kept.
        if (callback == null) {
            return;
        }
        this.showMessageDialog(-1,
                R.string.profile_share_delete_warning_dialog_titile,
                R.string.delete, R.string.dialog_button_cancel,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        callback.onShareItemDeleteConfirmed();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.onShareItemDeleteCanceled();
                    }
                }, false);
    }

    private void showDeleteCollectedDeletedFolderWarningDialog(final DeleteFolderOperationCallback callback, boolean isMasterUser) {
        if (callback == null) {
            return;
        }
        // Only the owner gets the delete-or-keep choice with callbacks. A guest gets an
        // information dialog, and the callback is never invoked.
        if (isMasterUser) {
            this.showMessageDialog(-1, R.string.profile_master_collect_folder_deleted,
                    R.string.profile_collect_folder_deleted_button_delete,
                    R.string.profile_collect_folder_deleted_button_keep,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            callback.onFolderDeleteConfirmed();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callback.onFolderDeleteCanceled();
                        }
                    });
        } else {
            this.showIKnowDialog(R.string.profile_guset_collect_folder_deleted_dialog_title);
        }

    }

    /**
     * Maps the page state to the visible content. States 0 and 3 show the list, 1 shows loading
     * with the timeout armed, and 2 shows the list and stops loading. State 4 is an error: error
     * type 1 means a network error, anything else a load error, and an IP block replaces either
     * one. Any other state leaves the views as they are.
     */
    void checkState() {
        if (mPageTree == null) {
            return;
        }
        PlaylistController page = mPageTree.getCurrentPage();
        if (page == null) {
            return;
        }
        switch (page.getState()) {
            case 0:
            case 3:
                stoploading();
                stopLoadError();
                stopNetError();
                showList();
                break;
            case 1:
                stopLoadError();
                stopNetError();
                stopList();
                showloading();
                break;
            case 2:
                stopLoadError();
                stopNetError();
                showList();
                stoploading();
                break;
            case 4:
                // 是否为禁止IP的情况
                stoploading();
                stopList();
                boolean isIpForbitError = false;
                if (PlayerServiceManager.isConnected()) {
                    try {
                        SessionManager instance = (SessionManager) ManagerRegistry
                                .getInstance(13);
                        isIpForbitError = instance.isIpForbidden();
                    } catch (Exception e) {
                        MLog.e(TAG, e);
                    }
                }
                // Both branches check the IP block again, because a blocked IP also makes the page
                // fail. The IP-forbidden view is shown instead of the generic error in that case.
                if (page.getErrorType() == 1) {
                    stopLoadError();
                    if (isIpForbitError) {
                        showIpForbitError();
                    } else {
                        showNetError();
                    }
                } else {
                    stopNetError();
                    stopIpForbitError();
                    if (isIpForbitError) {
                        showIpForbitError();
                    } else {
                        showLoadError();
                    }
                }
                break;
        }
    }

    /**
     * 30000 ms, so a page still loading after 30 seconds gets the load-error view through
     * mTimeoutHandler.
     */
    private static final int LOADING_TIMEOUT = 30000;

    protected void showloading() {
        mLoadingView.setVisibility(View.VISIBLE);
        // Every call queues another delayed message. stoploading removes all queued copies at
        // once, so repeated calls do not leave a stray timeout behind.
        mTimeoutHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT_MSG, LOADING_TIMEOUT);
    }

    protected void stoploading() {
        mLoadingView.setVisibility(View.GONE);
        mTimeoutHandler.removeMessages(LOADING_TIMEOUT_MSG);

    }

    /**
     * The load error, net error, force upgrade and empty-list views all share the one
     * mLoadErrorView. They differ only in image, texts and button, so the stop methods for them
     * all hide the same view.
     */
    public void showLoadError() {
        inflateEmptyView();
        mLoadErrorView.setVisibility(View.VISIBLE);
        mErrorImg.setBackgroundResource(R.drawable.error_common);
        mErrorTitle.setText(R.string.online_message_load_failed_data_err_title);
        mErrorDesc.setText(R.string.online_message_load_failed_data_err_desc);
        mErrorButton.setVisibility(View.GONE);
    }

    private void stopLoadError() {
        if (mLoadErrorView != null) {
            mLoadErrorView.setVisibility(View.GONE);
        }
    }

    private void showNetError() {
        mTimeoutHandler.removeMessages(LOADING_TIMEOUT_MSG);
        inflateEmptyView();
        mLoadErrorView.setVisibility(View.VISIBLE);
        // Decoding the error image can run out of memory. The OutOfMemoryError is reported and the
        // texts are still set, so the view shows without its picture.
        try {
            mErrorImg.setBackgroundResource(R.drawable.error_no_net);
        } catch (OutOfMemoryError oom) {
            ErrorReporter.getInstance().report("MusicOperationActivity.showNetError", oom);
        }
        mErrorTitle.setText(R.string.recognizer_network_error);
        mErrorDesc.setText(R.string.online_message_load_failed_net_err_desc);
        mErrorButton.setVisibility(View.GONE);
    }

    /**
     * Inflates the stub the first time only, because a ViewStub cannot be inflated twice. The
     * error button is looked up from the activity root, not from the inflated view. Each call
     * makes the description visible again and rebinds the retry listener, because earlier states
     * such as showBillListEmpty may have hidden it.
     */
    protected void inflateEmptyView() {
        if (mLoadErrorView == null) {
            mLoadErrorView = ((ViewStub) findViewById(R.id.viewstub_empty_view)).inflate();
            mErrorImg = (ImageView) mLoadErrorView.findViewById(R.id.list_empty_image);
            mErrorTitle = (TextView) mLoadErrorView.findViewById(R.id.list_empty_mainTitle);
            mErrorDesc = (TextView) mLoadErrorView.findViewById(R.id.list_empty_desc);
            mErrorButton = (Button) findViewById(R.id.list_empty_button);
        }
        mLoadErrorView.findViewById(R.id.rly_empty_layout).setOnClickListener(mErrorClickListener);
        mErrorDesc.setVisibility(View.VISIBLE);
    }

    private void inflateIPForbiddenView() {
        if (mIpForbidenView == null) {
            // The whole IP-forbidden view uses the same click listener as the error view. That
            // listener returns early while the IP block lasts.
            mIpForbidenView = ((ViewStub) findViewById(R.id.viewstub_ip_forbidden_view)).inflate();
            mIpForbidenView.setOnClickListener(mErrorClickListener);
        }
        if (mTitleClickArea != null) {
            // The title arrow area is hidden while the IP-forbidden view is up. rebuildTitle shows
            // it again for pages with a title menu.
            mTitleClickArea.setVisibility(View.GONE);
        }
    }

    private void showForceUpgrade() {
        mTimeoutHandler.removeMessages(LOADING_TIMEOUT_MSG);
        inflateEmptyView();
        mLoadErrorView.setVisibility(View.VISIBLE);
        mErrorImg.setBackgroundResource(R.drawable.upgrade_force);
        // No title is shown on the upgrade screen. INVISIBLE keeps the space in the layout, and
        // the image and description stay in place.
        mErrorTitle.setVisibility(View.INVISIBLE);
        String text = getResources().getString(R.string.online_message_force_upgrade);
        mErrorDesc.setText(text);
        mErrorButton.setVisibility(View.GONE);
    }

    private void stopForceUpgrade() {
        if (mLoadErrorView != null) {
            mLoadErrorView.setVisibility(View.GONE);
        }
    }

    private void showIpForbitError() {
        mTimeoutHandler.removeMessages(LOADING_TIMEOUT_MSG);
        inflateIPForbiddenView();
        mIpForbidenView.setVisibility(View.VISIBLE);
    }

    private void stopIpForbitError() {
        if (mIpForbidenView != null) {
            mIpForbidenView.setVisibility(View.GONE);
        }
    }

    private void stopNetError() {
        if (mLoadErrorView != null)
            mLoadErrorView.setVisibility(View.GONE);
    }

    /**
     * A non-empty adapter makes the list visible. An empty adapter with a current page hands the
     * choice to showEmptyList, which puts up an empty-state view and leaves the list view as it
     * was. Errors in that check are logged and the list is shown.
     */
    private void showList() {
        boolean needShowList = true;
        try {
            if (mPageTree != null && mPageTree.getCurrentPage() != null) {
                PlaylistController page = mPageTree.getCurrentPage();
                if (mContentAdapter.getCount() == 0) {
                    if (showEmptyList(page)) {
                        needShowList = false;
                    } else {
                        needShowList = true;
                    }
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }

        if (needShowList) {
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the empty view from the class of the page's request: profile lock, fans, personal
     * dynamics, folder, tag list, music circle, or a generic no-data view. It returns true for
     * every non-null page and false only for null.
     */
    protected boolean showEmptyList(PlaylistController page) {
        if (page != null) {
            if (page.getRequest() instanceof ProfileSceneOperation) {
                showProfileLockView();
                return true;
            } else if (page.getRequest() instanceof FanListRequest) {
                showNoFanView(((FanListRequest) page.getRequest()).isMine());
                return true;
            } else if (page.getRequest() instanceof PersonalDynamicsRequest) {
                showNoDataView4PersonalDynamics(((PersonalDynamicsRequest) page.getRequest()).getUin());
                return true;
            } else if (page.getRequest() instanceof FolderDetailRequest) {
                showBillListEmpty();
                return true;
            } else if (page.getRequest() instanceof TagSongListRequest) {
                showNoDataView();
                return true;
            } else if (page.getRequest() instanceof FolderJumpRequest) {
                showBillListEmpty();
                return true;
            } else if (page.getRequest() instanceof MusicCircleRequest) {
                showNoDataView4MusicCircle();
                return true;
            } else {
                showNoDataView();
                return true;
            }
        }
        return false;
    }

    private void stopList() {
        mListView.setVisibility(View.GONE);
    }

    private void showProfileLockView() {
        inflateEmptyView();
        mLoadErrorView.setVisibility(View.VISIBLE);
        mErrorImg.setBackgroundResource(R.drawable.profile_locked_icon);
        mErrorImg.setClickable(false);
        mErrorTitle.setText(R.string.profile_locked_titile);
        mErrorDesc.setText(R.string.profile_locked_subtitile);
        mErrorButton.setVisibility(View.GONE);
    }

    private void showNoShareView() {
        inflateEmptyView();
        mLoadErrorView.setVisibility(View.VISIBLE);
        mErrorImg.setBackgroundResource(R.drawable.no_share_image);
        mErrorTitle.setText(R.string.local_message_load_failed_title);
        mErrorDesc.setText(R.string.common_empty_view_subtitile);
        mErrorButton.setVisibility(View.GONE);
    }

    public void showNoDataView() {
        inflateEmptyView();
        mLoadErrorView.setVisibility(View.VISIBLE);
        mErrorImg.setBackgroundResource(R.drawable.empty_music_list);

        mErrorTitle.setText(R.string.local_message_load_failed_title);
        // An empty description keeps the description line visible with no text. showBillListEmpty
        // hides that line instead.
        mErrorDesc.setText("");
        mErrorButton.setVisibility(View.GONE);
    }

    /**
     * 动态、乐圈
     */
    private void showNoDataView4MusicCircle() {
        inflateEmptyView();
        mLoadErrorView.setVisibility(View.VISIBLE);
        mErrorImg.setBackgroundResource(R.drawable.empty_music_list);
        mErrorTitle.setText(R.string.local_message_load_failed_title);
        mErrorDesc.setText(R.string.music_circle_no_data_tips);
        mErrorButton.setVisibility(View.VISIBLE);
        mErrorButton.setText(R.string.music_circle_interested_people);
        // The button pushes an InterestedPeopleRequest page of type 1 onto the OnlineManager tree.
        // The new page arrives through the usual page-change messages.
        mErrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterestedPeopleRequest page = new InterestedPeopleRequest(mContext.getString(R.string.interested_people));
                page.setType(1);
                ((OnlineManager) AppContainer
                        .getInstance(22)).getPageTree().push(page);
            }
        });
    }

    /**
     * 个人动态
     */
    private void showNoDataView4PersonalDynamics(long uin) {
        inflateEmptyView();
        mLoadErrorView.setVisibility(View.VISIBLE);
        mErrorImg.setBackgroundResource(R.drawable.empty_music_list);

        // A uin string of one character or less gives -1. For example, the one-character uin that
        // AddToFolderMenuListener treats as logged out can never match the page's uin, so the
        // other-user texts appear.
        long userUin = UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin()
                .length() > 1 ?
                Long.valueOf(UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin())
                : -1;
        // uin  >  0 && stateMineUin > 0 表示用户登录成功并拿到uin
        if (userUin > 0 && uin > 0 && userUin == uin) {
            // 是自己
            mErrorTitle.setText(R.string.music_circle_personal_dynamics_load_failed_title);
            mErrorDesc.setText(R.string.music_circle_personal_dynamics_no_data_tips);
            mErrorButton.setVisibility(View.VISIBLE);
            mErrorButton
                    .setText(R.string.music_circle_personal_dynamics_interested_people);
            // Only on the user's own empty dynamics page does the button push a MusicCircleRequest
            // page onto the tree.
            mErrorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MusicCircleRequest page = new MusicCircleRequest(
                            mContext.getString(R.string.music_circle_view_page_title));
                    ((OnlineManager) AppContainer
                            .getInstance(22)).getPageTree()
                            .push(page);
                }
            });
        } else {
            mErrorTitle.setText(R.string.local_message_load_failed_title);
            // 不是自己
            mErrorDesc.setText(R.string.music_circle_personal_dynamics_other_no_data_tips);
            mErrorButton.setVisibility(View.GONE);
        }
    }

    private void showBillListEmpty() {

        // Three cases. No current folder shows a title only. A folder that isOwnQq and is not
        // online also shows the empty-list hint. Every other folder shows a title only.
        FolderInfo folder = ((UserDataManager) AppContainer
                .getInstance(40)).getCurrentFolder();
        inflateEmptyView();
        if (folder == null) {
            mLoadErrorView.setVisibility(View.VISIBLE);
            mErrorImg.setBackgroundResource(R.drawable.empty_music_list);
            mErrorTitle.setText(R.string.local_message_load_failed_title);
            mErrorDesc.setVisibility(View.GONE);
            mErrorButton.setVisibility(View.GONE);
        } else if (folder.isOwnQq() && !folder.isOnline()) {
            mLoadErrorView.setVisibility(View.VISIBLE);
            mErrorImg.setBackgroundResource(R.drawable.empty_music_list);
            mErrorTitle.setText(R.string.local_message_load_failed_title);
            mErrorDesc.setText(R.string.empty_message_music_list);
            mErrorButton.setVisibility(View.GONE);

        } else {
            mLoadErrorView.setVisibility(View.VISIBLE);
            mErrorImg.setBackgroundResource(R.drawable.empty_music_list);
            mErrorTitle.setText(R.string.local_message_load_failed_title);
            mErrorDesc.setVisibility(View.GONE);
            mErrorButton.setVisibility(View.GONE);
        }
    }

    /**
     * The owner of the list and a visitor see different subtitles. Image, title and hidden button
     * are the same.
     */
    private void showNoFanView(boolean thisIsMe) {
        inflateEmptyView();
        mLoadErrorView.setVisibility(View.VISIBLE);
        mErrorImg.setBackgroundResource(R.drawable.no_fan_or_follow_image);
        mErrorTitle.setText(R.string.local_message_load_failed_title);
        mErrorDesc.setText(thisIsMe ? R.string.profile_master_no_fan_subtitile : R.string.profile_guest_no_fan_subtitile);
        mErrorButton.setVisibility(View.GONE);
    }

    /**
     * Top bar style 1 swaps the back arrow for a close text button; any other style keeps the back
     * arrow. The title arrow area follows the page's hasTitleMenu. The control button follows
     * isShowControlButton, which returns false here, so the button stays hidden unless a subclass
     * changes that.
     */
    void rebuildTitle() {
        if (mPageTree == null) {
            return;
        }
        PlaylistController page = mPageTree.getCurrentPage();
        if (page != null) {
            if (page.getTopBarStyle() != 1) {
                mTopButton.setVisibility(View.GONE);
                mBackButton.setVisibility(View.VISIBLE);
            } else {
                mTopButton.setVisibility(View.VISIBLE);
                mTopButton.setText(R.string.back_close_txt);
                mBackButton.setVisibility(View.GONE);
            }
            ParserItem more = page.getMoreItem();
            if (isShowControlButton(more)) {
                mControlButton.setVisibility(View.VISIBLE);
                mControlButton.setText(R.string.topbar_more_title);
            } else {
                mControlButton.setVisibility(View.GONE);
            }
            repaintTitleText();
            if (page.hasTitleMenu()) {
                mTitleClickArea.setVisibility(View.VISIBLE);
            } else {
                mTitleClickArea.setVisibility(View.GONE);
            }
        }
    }

    void repaintTitleText() {
        if (mPageTree == null) {
            return;
        }
        PlaylistController page = mPageTree.getCurrentPage();
        if (page != null) {
            String title = page.getTitle();
            // A null page title becomes an empty string, so the previous page's title is not left
            // on screen.
            if (title == null) {
                title = "";
            }
            if (mTitleTextView != null) {
                mTitleTextView.setText(title);
            }
        }
    }

    private View.OnClickListener mErrorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // When check2GState returns false, this click stops here. If the user confirms,
            // onOkClick performs the click again on the same view and this listener runs from the
            // top. A blocked IP makes the click do nothing, and a pending force upgrade sends the
            // upgrade request instead of retrying the page.
            Check2GStateObserver stateObserve = new Check2GStateObserver() {
                @Override
                public void onOkClick() {
                    view.performClick();
                }

                @Override
                public void onCancelClick() {
                }
            };

            if (!check2GState(stateObserve)) {
                return;
            }
            boolean isIPFrobidden = false;
            if (PlayerServiceManager.isConnected()) {
                try {
                    SessionManager instance = (SessionManager) ManagerRegistry
                            .getInstance(13);
                    isIPFrobidden = instance.isIpForbidden();
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }

            }
            if (isIPFrobidden) {
                return;
            }
            if (PlayerServiceClient.getInstance().isForceUpgrade()) {
                sendUpgradeRequest();
                return;
            }
            if (mPageTree != null) {
                PlaylistController page = mPageTree.getCurrentPage();
                if (page != null) {
                    page.retry();
                }
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // getElementAt returns null for an index outside the adapter, so a tap on a header
                // or footer position is ignored. Errors from the element are logged.
                PageElement item = mContentAdapter.getElementAt(position);
                if (item != null) {
                    item.onItemClick();
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }

        }
    };
    private AdapterView.OnItemLongClickListener mListItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                PageElement item = mContentAdapter.getElementAt(position);
                if (item != null) {
                    item.onItemLongClick();
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
            // Returns false, so the long-press is reported to the ListView as not consumed even
            // after the element has handled it.
            return false;
        }
    };

    /**
     * Lets playerOnReceive trigger an adapter refresh through this handler instead of touching the
     * adapter directly. The null check covers a message that arrives after the adapter is gone.
     */
    private Handler mRefreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mContentAdapter != null)
                mContentAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Created during field initialization on the thread that builds the activity. Messages posted
     * by the page tree and by this class therefore reach handlerLogic on that thread's looper.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MusicOperationActivity.this.handlerLogic(msg, MusicOperationActivity.this);
        }

    };
    /**
     * Read by message 113 and by AddToFolderMenuListener; while true, both drop add-to-folder
     * requests. No code in this class sets it to true.
     */
    private boolean isAddFolderShowing = false;
    private LocalUser mUser = null;

    /**
     * A timeout clears loading, list, upgrade, IP and net-error views and shows the load error.
     * The result matches a failed load even if the page later finishes.
     */
    private Handler mTimeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOADING_TIMEOUT_MSG:
                    stoploading();
                    stopList();
                    stopForceUpgrade();
                    stopIpForbitError();
                    stopNetError();
                    showLoadError();
                    break;
            }

        }
    };

    private View.OnClickListener mBackbtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            doBackOperation();
        }
    };

    private View.OnClickListener mTitleMenuListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            createTitleMenu();
        }
    };

    public TitleMenu.TitleMenuItemListener mTitleMenuItemListener = new TitleMenu.TitleMenuItemListener() {
        @Override
        public void onMenuItemClick(TitleMenu.TitleMenuItem item) {
            // menuId is the index that createTitleMenu gave the item, so performMenuAction
            // receives a position in the page's getTitleMenuItems array. The observer reads the
            // current page again when it runs, because the user may confirm the mobile-data prompt
            // after the page has changed.
            final int menuId = item.menuId;
            if (mPageTree == null) {
                return;
            }
            Check2GStateObserver stateObserve = new Check2GStateObserver() {
                @Override
                public void onOkClick() {
                    PlaylistController currentPage = mPageTree.getCurrentPage();
                    if (currentPage == null) {
                        return;
                    }
                    currentPage.performMenuAction(menuId);
                }

                @Override
                public void onCancelClick() {
                }
            };

            if (check2GState(stateObserve)) {
                stateObserve.onOkClick();
            }
        }
    };

    private View.OnClickListener mControlbtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Applies the same top bar layout as rebuildTitle, then opens the action sheet for the
            // page's more-item. An item of any other class does nothing.
            PlaylistController page = mPageTree.getCurrentPage();
            if (page != null) {
                if (page.getTopBarStyle() != 1) {
                    mTopButton.setVisibility(View.GONE);
                    mBackButton.setVisibility(View.VISIBLE);
                } else {
                    mTopButton.setVisibility(View.VISIBLE);
                    mTopButton.setText(R.string.back_close_txt);
                    mBackButton.setVisibility(View.GONE);
                }
                ParserItem more = page.getMoreItem();
                if (more != null) {
                    if (more instanceof ThemeInfo) {
                        showMoreActionSheet(MORE_TYPE_THEME, more);
                    } else if (more instanceof FolderListData) {
                        showMoreActionSheet(MORE_TYPE_RANK, more);
                    } else if (more instanceof AlbumInfo) {
                        showMoreActionSheet(MORE_TYPE_ALBUM, more);
                    } else if (more instanceof AlbumListData) {
                        showMoreActionSheet(MORE_TYPE_SINGLE, more);
                    } else if (more instanceof SongIdsItem) {
                        showMoreActionSheet(MORE_TYPE_RADIO, more);
                    } else if (more instanceof SearchResultPage) {
                        showMoreActionSheet(MORE_TYPE_SINGER, more);
                    }
                }
            }
        }
    };

    private void showMoreActionSheet(int type, ParserItem item) {
        // Builds a new sheet on every call and stores it in mActionSheet. jumpToSharePage
        // dismisses it later. Themes and albums get add, share and download-all; ranks get
        // selection, share and download-all; singles and singer pages get download-all only; radio
        // gets refresh and download-all. An unknown type gets a fixed title and no items.
        mActionSheet = new ActionSheet(this, false);
        switch (type) {
            case MORE_TYPE_THEME:
                ThemeInfo themeInfo = (ThemeInfo) item;
                mActionSheet.setTitle(themeInfo.getTitle());
                mActionSheet.addMenuItem(26, R.string.topbar_action_favorite_title,
                        new AddToFolderMenuListener(item, MORE_TYPE_THEME), R.drawable.action_add_to_list,
                        R.drawable.action_add_to_list_clicked);
                mActionSheet.addMenuItem(27, R.string.topbar_action_share_title, new ShareMenuListener(themeInfo),
                        R.drawable.action_share, R.drawable.action_share_clicked);
                mActionSheet.addMenuItem(29, R.string.topbar_action_download_all_title,
                        new DownloadAllMenuListener(), R.drawable.action_download, R.drawable.action_download_clicked);
                break;
            case MORE_TYPE_RANK:
                FolderListData listData = (FolderListData) item;
                mActionSheet.addMenuItem(27, R.string.popup_selection,
                        new AddToFolderMenuListener(item, MORE_TYPE_RANK), R.drawable.action_add_to_list,
                        R.drawable.action_add_to_list_clicked);
                mActionSheet.addMenuItem(27, R.string.topbar_action_share_title, new ShareMenuListener(listData),
                        R.drawable.action_share, R.drawable.action_share_clicked);
                mActionSheet.setTitle(listData.getTitle());
                mActionSheet.addMenuItem(29, R.string.topbar_action_download_all_title,
                        new DownloadAllMenuListener(), R.drawable.action_download, R.drawable.action_download_clicked);
                break;
            case MORE_TYPE_ALBUM:
                AlbumInfo albumInfo = (AlbumInfo) item;
                mActionSheet.setTitle(albumInfo.getName());
                mActionSheet.addMenuItem(28, R.string.topbar_action_favorite_title,
                        new AddToFolderMenuListener(item, MORE_TYPE_ALBUM), R.drawable.action_add_to_list,
                        R.drawable.action_add_to_list_clicked);
                mActionSheet.addMenuItem(27, R.string.topbar_action_share_title, new ShareMenuListener(albumInfo),
                        R.drawable.action_share, R.drawable.action_share_clicked);
                mActionSheet.addMenuItem(29, R.string.topbar_action_download_all_title,
                        new DownloadAllMenuListener(), R.drawable.action_download, R.drawable.action_download_clicked);

                break;
            case MORE_TYPE_SINGLE:
                AlbumListData singleData = (AlbumListData) item;
                mActionSheet.setTitle(singleData.getTitle());
                mActionSheet.addMenuItem(29, R.string.topbar_action_download_all_title,
                        new DownloadAllMenuListener(), R.drawable.action_download, R.drawable.action_download_clicked);

                break;
            case MORE_TYPE_RADIO:
                SongIdsItem songInfo = (SongIdsItem) item;
                mActionSheet.setTitle(songInfo.getTitle());
                mActionSheet.addMenuItem(34, R.string.topbar_action_refresh_radio_song, new RefreshMenuListener(),
                        R.drawable.action_refresh_radio, R.drawable.action_refresh_radio);
                mActionSheet.addMenuItem(29, R.string.topbar_action_download_all_title,
                        new DownloadAllMenuListener(), R.drawable.action_download, R.drawable.action_download_clicked);
                break;
            case MORE_TYPE_SINGER:
                // Singer pages take the title from the current page, not from the item, so the
                // page tree must hold a current page here.
                mActionSheet.setTitle(mPageTree.getCurrentPage().getTitle());
                mActionSheet.addMenuItem(29, R.string.topbar_action_download_all_title,
                        new DownloadAllMenuListener(), R.drawable.action_download,
                        R.drawable.action_download_clicked);
                break;
            default:
                mActionSheet.setTitle("没有操作");
                break;

        }

        mActionSheet.setCancelable(true);
        mActionSheet.setCanceledOnTouchOutside(true);
        mActionSheet.show();
    }

    private class ShareMenuListener implements PopMenuItemListener {
        ParserItem item;

        private ShareMenuListener(ParserItem item) {
            this.item = item;
        }

        @Override
        public void onMenuItemClick(int arg0) {
            // Sharing needs the player service, because the share URL comes from its Session. When
            // it is disconnected, the tap does nothing.
            if (!PlayerServiceManager.isConnected()) {
                return;
            }

            Session session;
            try {
                SessionManager instance = (SessionManager) ManagerRegistry
                        .getInstance(13);
                // A null session leaves SHARE_URL out of the bundle, and the rest of the share
                // data is still sent.
                session = instance.session;
            } catch (Exception e) {
                MLog.e(TAG, e);
                return;
            }
            Bundle data = new Bundle();
            // Only themes, folder lists and albums add item fields. For any other item, only
            // SHARE_TYPE reaches the share screen.
            data.putInt(BroadcastActions.SHARE_TYPE, 1);
            if (item instanceof ThemeInfo) {
                data.putString(BroadcastActions.SHARE_TITLE, ((ThemeInfo) item).getTitle());
                data.putString(BroadcastActions.SHARE_DESC, ((ThemeInfo) item).getSubTitle());
                data.putString(BroadcastActions.SHARE_AUTHOR, ((ThemeInfo) item).getSinger());
                if (session != null) {
                    data.putString(BroadcastActions.SHARE_URL, session.getThemeShareUrl(((ThemeInfo) item).getSongId()));
                }
                data.putString(BroadcastActions.SHARE_PIC_URL, ((ThemeInfo) item).getPicUrl());
                data.putLong(BroadcastActions.SHARE_ID, ((ThemeInfo) item).getId());
                data.putLong(BroadcastActions.SHARE_SONG_ID, ((ThemeInfo) item).getSongId());
                data.putInt(BroadcastActions.SHARE_ITEM_TYPE, 2);
            } else if (item instanceof FolderListData) {
                new ClickStatistics(2070);
                data.putString(BroadcastActions.SHARE_TITLE, "");
                data.putString(BroadcastActions.SHARE_DESC, ((FolderListData) item).getTitle());
                data.putString(BroadcastActions.SHARE_AUTHOR, "");
                if (session != null) {
                    data.putString(BroadcastActions.SHARE_URL, session.getFolderShareUrl(((FolderListData) item).getId()));
                }
                data.putString(BroadcastActions.SHARE_PIC_URL, ((FolderListData) item).getImageUrl());
                data.putInt(BroadcastActions.SHARE_ITEM_TYPE, 1);
                data.putLong(BroadcastActions.SHARE_ID, ((FolderListData) item).getId());
                data.putLong(BroadcastActions.SHARE_OWNER_UIN, ((FolderListData) item).getOwnerUin());
            } else if (item instanceof AlbumInfo) {
                new ClickStatistics(2070);
                data.putString(BroadcastActions.SHARE_DESC, ((AlbumInfo) item).getName());
                data.putString(BroadcastActions.SHARE_TITLE, ((AlbumInfo) item).getSingerName());
                data.putString(BroadcastActions.SHARE_AUTHOR, ((AlbumInfo) item).getCoverUrl());
                if (session != null) {
                    data.putString(BroadcastActions.SHARE_URL, session.getAlbumShareUrl(((AlbumInfo) item).getId()));
                }
                data.putString(BroadcastActions.SHARE_PIC_URL, ((AlbumInfo) item).getCoverUrl());
                data.putInt(BroadcastActions.SHARE_ITEM_TYPE, 3);
                data.putLong(BroadcastActions.SHARE_ID, ((AlbumInfo) item).getId());

            }

            jumpToSharePage(data);
        }
    }

    /**
     * The action sheet is dismissed before the network checks. If the user accepts the mobile-data
     * prompt, the observer calls this method again with the same bundle. At that point the sheet
     * is already gone and the checks run again.
     */
    public void jumpToSharePage(final Bundle data) {

        if (mActionSheet != null) {
            mActionSheet.dismiss();
            mActionSheet = null;
        }

        Intent intent = new Intent();
        intent.putExtras(data);
        intent.setClass(this, ShareSongActivity.class);

        if (!check2GState(new Check2GStateObserver() {
            @Override
            public void onOkClick() {
                jumpToSharePage(data);
            }

            @Override
            public void onCancelClick() {
            }
        })) {
            return;
        }
        // With no connection, the share screen is not opened and a toast explains why.
        if (!NetworkUtil.isConnected()) {
            showToast(2, R.string.toast_no_network_when_share_songlist);
            return;
        }
        gotoActivity(intent, 2);
    }

    private class AddToFolderMenuListener implements PopMenuItemListener {
        ParserItem data;
        int actionType;

        public AddToFolderMenuListener(ParserItem item, int actionType) {
            this.data = item;
            this.actionType = actionType;
        }

        @Override
        public void onMenuItemClick(int arg0) {
            // A one-character music uin counts as logged out. Pending state 3 is stored so that
            // checkLoginState can add the folder after a login completes, and message 108 opens
            // LoginActivity.
            if (UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin().length() == 1) {
                OnlinePlayState.pendingState = 3;
                mHandler.sendEmptyMessage(108);
                return;
            }

            if (isAddFolderShowing) {
                return;
            }
            if (actionType == MORE_TYPE_THEME) {
                if (mPageTree == null) {
                    return;
                }
                PlaylistController controller = mPageTree.getCurrentPage();
                // Each branch acts only when the current page's request fits the sheet type (theme
                // detail, album, or rank) and the item has the matching class. Any other page does
                // nothing. checkAddResult is given the song count, and its code is routed through
                // handleAddFolderResult.
                if (controller != null && controller.getRequest() instanceof ThemeDetailRequest) {
                    PlaylistController currentPage = controller;
                    if (data instanceof ThemeInfo) {
                        String fromName = ((ThemeInfo) data).getTitle();
                        String url = ((ThemeInfo) data).getPicUrl();
                        ArrayList<SongInfo> songs = currentPage.getSongList();
                        int size_original = songs.size();
                        int ret = ((UserDataManager) AppContainer.getInstance(40))
                                .checkAddResult(size_original, false);
                        if (mHandler != null) {
                            handleAddFolderResult(ret, fromName, songs, actionType, url);
                        }
                    }

                }
            } else if (actionType == MORE_TYPE_ALBUM) {

                if (mPageTree == null) {
                    return;
                }
                new ClickStatistics(2026);
                PlaylistController controller = mPageTree.getCurrentPage();
                if (controller != null && controller.getRequest() instanceof AlbumRequest) {
                    PlaylistController currentPage = controller;
                    if (data instanceof AlbumInfo) {
                        String fromName = ((AlbumInfo) data).getName();
                        String url = ((AlbumInfo) data).getCoverUrl();
                        ArrayList<SongInfo> songs = currentPage.getSongList();
                        int size_original = songs.size();
                        int ret = ((UserDataManager) AppContainer.getInstance(40))
                                .checkAddResult(size_original, false);
                        if (mHandler != null) {
                            handleAddFolderResult(ret, fromName, songs, actionType, url);
                        }
                    }

                }
            } else if (actionType == MORE_TYPE_RANK) {

                if (mPageTree == null) {
                    return;
                }
                new ClickStatistics(2026);
                PlaylistController controller = mPageTree.getCurrentPage();
                if (controller != null && controller.getRequest() instanceof RankSceneOperation) {
                    PlaylistController currentPage = controller;
                    if (data instanceof FolderListData) {
                        String fromName = ((FolderListData) data).getTitle();
                        String url = ((FolderListData) data).getImageUrl();
                        ArrayList<SongInfo> songs = currentPage.getSongList();
                        int size_original = songs.size();
                        int ret = ((UserDataManager) AppContainer.getInstance(40))
                                .checkAddResult(size_original, false);
                        if (mHandler != null) {
                            handleAddFolderResult(ret, fromName, songs, actionType, url);
                        }
                    }
                }
            }
        }
    }

    /**
     * Routes the code returned by checkAddResult. 2 shows the folder count limit toast. 3 opens
     * the VIP space page through message 111 or 112, depending on isGreen. 4 goes on to create the
     * folder. Any other code does nothing.
     */
    private void handleAddFolderResult(int ret, String fromName, ArrayList<SongInfo> songs, int actionType, String url) {
        switch (ret) {
            case 2:
                mHandler.sendEmptyMessage(109);
                break;
            case 3:
                LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
                boolean isGreen = false;
                if (user != null) {
                    isGreen = user.isGreen();
                }
                if (isGreen) {
                    mHandler.sendEmptyMessage(111);
                } else {
                    mHandler.sendEmptyMessage(112);
                }
                break;
            case 4:
                handleOfflineFolder(fromName, songs, actionType, url);
                break;
        }

    }

    private void handleOfflineFolder(String fromName, ArrayList<SongInfo> songs, int actionType, String url) {

        boolean isFolderFinded = false;
        // Rank lists skip the name check, so they can be added even when a folder of that name
        // exists. Other types with a matching folder name only get message 114's already-exists
        // toast.
        if (actionType != MORE_TYPE_RANK) {
            isFolderFinded = ((UserDataManager) AppContainer.getInstance(40)).hasFolderNamed(fromName);
        }
        if (isFolderFinded) {
            mHandler.sendEmptyMessage(114);
        } else {
            // The add is posted back to mHandler as message 113 instead of being run here, so it
            // runs later through handlerLogic with the isAddFolderShowing guard.
            Message m = new Message();
            Bundle data = new Bundle();
            data.putString("add_folder_title_key", fromName);
            data.putString("add_folder_url_key", url);
            m.what = 113;
            m.obj = songs;
            m.setData(data);
            mHandler.sendMessage(m);
        }
    }

    /**
     * Rebuilds the whole list from row 0, then restores the saved scroll position and resets it to
     * 0. Because of the reset, a later rebuild that did not save a position starts at the top. For
     * example, a page scrolled so row 12 sits 40 px above the top comes back to row 12 at -40
     * after a rebuild with savePosition true.
     */
    protected void rebuildPage(boolean savePosition) {
        rebuildFromLeaf(true, 0, savePosition);
        if (mPageTree == null) {
            return;
        }
        PlaylistController page = mPageTree.getCurrentPage();
        if (page != null && mContentAdapter.getCount() > 0) {
            mListView.setSelectionFromTop(page.scrollPosition, page.scrollOffset);
            page.scrollPosition = 0;
            page.scrollOffset = 0;
            if (page.hasDivider()) {
                mListView.setDivider(getResources().getDrawable(R.drawable.common_music_list_divider));
            } else {
                mListView.setDivider(null);
            }
        }
    }

    /**
     * Appends the page's rows from index leaf onward and keeps the elements already in the
     * adapter, apart from the last one, which rebuildFromLeaf removes first.
     */
    void addLeaf(int leaf) {
        rebuildFromLeaf(false, leaf, false);
    }

    /**
     * 从指定的行开始重建列表；clear为false时先移除最后一项再追加
     */
    private void rebuildFromLeaf(boolean clear, int leaf, boolean savePosition) {
        // The flag is raised before the early return and cleared in finally, so message 0 never
        // skips a refresh because an earlier rebuild failed.
        rebuildingList = true;
        try {
            if (mPageTree == null) {
                return;
            }
            PlaylistController page = mPageTree.getCurrentPage();
            if (page != null) {
                // Records the first visible position and its child's top offset before the adapter
                // is cleared. rebuildPage uses them to put the list back where it was.
                if (savePosition) {
                    page.scrollOffset = 0;
                    page.scrollPosition = mListView.getFirstVisiblePosition();
                    View firstChild = mListView.getChildAt(0);
                    if (firstChild != null) {
                        page.scrollOffset = firstChild.getTop();
                    }
                }
                // Automatic notification is turned off, so each add does not redraw the list. One
                // notifyDataSetChanged at the end redraws it once.
                mContentAdapter.setNotifyOnChange(false);
                int count = mContentAdapter.getCount();
                if (clear) {
                    mContentAdapter.clear();
                } else if (count > 0) {
                    PageElement last = mContentAdapter.getElementAt(count - 1);
                    if (last != null) {
                        mContentAdapter.remove(last);
                    }
                }
                Vector rows = page.getElementRows();
                // Footer dividers start enabled and are turned off as soon as any added element
                // reports no footer divider.
                mListView.setFooterDividersEnabled(true);
                if (rows != null) {
                    for (; leaf < rows.size(); leaf++) {
                        PageElement[] elements = (PageElement[]) rows.get(leaf);
                        if (elements != null) {
                            for (int i = 0; i < elements.length; i++) {
                                if (elements[i] != null) {
                                    if (!elements[i].hasFooterDivider()) {
                                        mListView.setFooterDividersEnabled(false);
                                    }
                                    mContentAdapter.add(elements[i]);
                                }
                            }
                        }
                    }
                    ArrayList<SongInfo> songs = page.getSongList();
                    if (songs != null) {
                        // Every song of the page is tagged with the page's source type and id,
                        // starting at index 0, after each rebuild or append.
                        MusicListUtil.setFromInfo(page.getFromType(), page.getFromId(), songs, 0);
                    }
                }
                mContentAdapter.notifyDataSetChanged();
            }
        } finally {
            rebuildingList = false;
        }
    }

    private void doBackOperation() {
        // In an error state there is no usable page to pop, so back closes the screen and clears
        // the pages.
        if (isErrorState()) {
            finishActivity(true);
            return;
        }
        back();
    }

    private void createTitleMenu() {
        try {
            if (mPageTree == null) {
                return;
            }
            PlaylistController page = mPageTree.getCurrentPage();
            if (page == null) {
                return;
            }
            // Items are numbered by their array index, which mTitleMenuItemListener later passes
            // to performMenuAction. A page with no menu items creates the TitleMenu but never
            // shows it.
            PageMenuItem[] menuItems = page.getTitleMenuItems();
            mTitleMenu = new TitleMenu(this);
            if (menuItems != null) {
                for (int i = 0; i < menuItems.length; i++) {
                    mTitleMenu.addItem(i, menuItems[i].title, null, mTitleMenuItemListener);
                }
                mTitleMenu.show();
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    private class DownloadAllMenuListener implements PopMenuItemListener {

        @Override
        public void onMenuItemClick(int arg0) {
            if (mPageTree == null) {
                return;
            }
            PlaylistController currentPage = mPageTree.getCurrentPage();
            if (currentPage == null) {
                return;
            }
            Intent intent = new Intent(MusicOperationActivity.this, EditSongListActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putInt(BroadcastActions.EDIT_SONG_LIST_TYPE, 20003);
            intent.putExtras(bundle);
            // Opens the song list editor in download-all mode with the shared request code, so
            // onActivityResult shows the matching toast.
            startActivityForResult(intent, DOWNLOAD_ALL_REQUEST_CODE);
        }
    }

    private class RefreshMenuListener implements PopMenuItemListener {

        @Override
        public void onMenuItemClick(int arg0) {
            Check2GStateObserver observer = new Check2GStateObserver() {

                @Override
                public void onOkClick() {
                    if (mPageTree != null) {
                        mPageTree.getCurrentPage().doRefresh();
                    }
                }

                @Override
                public void onCancelClick() {

                }

            };
            // When the network is ready, the page refreshes at once. Otherwise the current page
            // runs its own mobile-data check, and the observer refreshes only after the user
            // confirms.
            if (PlayerServiceClient.getInstance().isNetworkReady()) {
                observer.onOkClick();
            } else {
                if (mPageTree != null) {
                    mPageTree.getCurrentPage().check2GState(observer);

                }
            }
        }

    }

    /**
     * 转换为 MusicHallFocus 模型
     */
    private MusicHallFocus transMHFocus(ParserItem focus) {
        // Copies common fields from a theme, radio or folder-list item into a MusicHallFocus.
        // Radio items get the fixed type 10004. An item of any other class returns an empty
        // MusicHallFocus instead of null.
        MusicHallFocus mFocus = new MusicHallFocus();
        if (focus instanceof ThemeInfo) {
            ThemeInfo item = (ThemeInfo) focus;
            mFocus.setTitle(item.getTitle());
            mFocus.setSmallPicUrl(item.getPicUrl());
            mFocus.setId(item.getId());
            mFocus.setTitle(item.getSubTitle());
            mFocus.setJmpUrl(item.getJmpUrl());
            mFocus.setType(item.getType());
        } else if (focus instanceof SongIdsItem) {
            SongIdsItem item = (SongIdsItem) focus;
            mFocus.setTitle(item.getSubtitle());
            mFocus.setType(10004);
            mFocus.setId(item.getId());
            mFocus.setTitle(item.getTitle());
            mFocus.setJmpUrl(item.getJmpUrl());
            mFocus.setSmallPicUrl(item.getImageUrl());
        } else if (focus instanceof FolderListData) {
            FolderListData item = (FolderListData) focus;
            mFocus.setId(item.getOwnerUin());
            mFocus.setType(item.getType());
            mFocus.setId(item.getId());
            mFocus.setTitle(item.getTitle());
            mFocus.setJmpUrl(item.getJmpUrl());
            mFocus.setSmallPicUrl(item.getImageUrl());
        }
        return mFocus;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and goes through doBackOperation. The menu key is
        // consumed as well, and no menu is shown while OnlineSearchManager.sMenuFlag is 1.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBackOperation();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {

            if (OnlineSearchManager.sMenuFlag == 1) {
                return true;
            }
            showMenu();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A page that asks to finish on back closes the activity without clearing pages and is marked
     * as handled. Otherwise the tree pops one page, and when pop returns false the activity
     * finishes and clears the pages. With no page tree, back does nothing.
     */
    public void back() {
        if (mPageTree != null) {
            PlaylistController page = mPageTree.getCurrentPage();
            if (page != null && page.isBackToFinish()) {
                finishActivity(false);
                page.setBackHandled(true);
                return;
            }
            if (!mPageTree.pop()) {
                finishActivity(true);
            }
        }
    }

    @Override
    public void onloginOK(Boolean isFirst, String oKMsg) {
    }

    @Override
    public void onloginFail(int fialStatus, String msg, String uin) {
    }

    @Override
    public void onUpdate(int updateType, int cmdRet) {
    }

    /**
     * Only refresh code 110005 promotes the pending login action to the active state; other codes
     * leave it pending. The action itself runs later in checkLoginState on the next onStart.
     */
    @Override
    public void onRefreshUserinfo(int cmdRet, String uin) {
        if (cmdRet == 110005) {
            if (OnlinePlayState.pendingState != -1) {
                OnlinePlayState.state = OnlinePlayState.pendingState;
            }
        }
    }

    @Override
    public void onLogout() {
    }

    @Override
    protected boolean deleteSong(SongInfo song, boolean force) {
        boolean isOk = false;
        // A song can be removed only when UserDataManager has a current folder. Success posts
        // message 4, which rebuilds the page and keeps the scroll position. A failure changes
        // nothing and returns false.
        if (((UserDataManager) AppContainer
                .getInstance(40))
                .getCurrentFolder() != null) {
            isOk = ((UserDataManager) AppContainer
                    .getInstance(40)).removeSongFromFolder(
                    ((UserDataManager) AppContainer.getInstance(40))
                            .getCurrentFolder(),
                    song);
        }
        if (isOk) {
            mHandler.sendEmptyMessage(4);
        }
        return isOk;
    }

    protected void forbiddenIPchanged(final boolean forbidden) {
        // Ignored until onStart has finished once, so the view swaps cannot run before the UI is
        // ready.
        if (!isInitUI)
            return;
        if (forbidden) {
            stoploading();
            stopList();
            stopLoadError();
            stopNetError();
            showIpForbitError();
        } else {
            // Read before stopIpForbitError hides the view. Reading it afterwards would always
            // give false, and the page would never retry after the block is lifted.
            final boolean hasForbidenView = mIpForbidenView != null && mIpForbidenView.getVisibility() == View.VISIBLE;
            stoploading();
            stopLoadError();
            stopNetError();
            stopIpForbitError();
            showList();
            Check2GStateObserver checkStateObserver = new Check2GStateObserver() {
                @Override
                public void onOkClick() {
                    upgradeOrRetry(hasForbidenView);
                }

                @Override
                public void onCancelClick() {
                }
            };
            // The observer runs the upgrade check and retry from onOkClick with the visibility read above.
            if (!check2GState(checkStateObserver)) {
                return;
            }
            upgradeOrRetry(hasForbidenView);
        }
    }

    /**
     * Force upgrade asks for the upgrade; otherwise the current page retries when retry is set.
     */
    private void upgradeOrRetry(boolean retry) {
        // The force-upgrade check comes first, so no page retry is made while an upgrade is
        // pending.
        if (PlayerServiceClient.getInstance().isForceUpgrade()) {
            sendUpgradeRequest();
            return;
        }
        if (retry && mPageTree != null) {
            PlaylistController page = mPageTree.getCurrentPage();
            if (page != null) {
                page.retry();
            }
        }
    }

    @Override
    public int getSaveUIID() {
        // Matches the index given to the mini player bar in initUI.
        return 18;
    }

    @Override
    protected FolderInfo getCurFolderInfo() {
        // Returns null, so the base class gets no current folder from this screen.
        return null;
    }

    @Override
    protected SongInfo getSelectedSongInfo() {
        return mSelectSong;
    }


    @Override
    public void playerOnReceive(Context context, Intent intent) {
        // Only play-state and list-change broadcasts refresh the list. The refresh goes through
        // mRefreshHandler, so it runs on that handler's thread. Any other action, or an intent
        // with no action, is ignored.
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        if (BroadcastActions.ACTION_PLAY_STATE_CHANGED.equals(action)
                || BroadcastActions.ACTION_LIST_CHANGED.equals(action)) {
            if (mRefreshHandler != null) {
                mRefreshHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    protected void onUpgradeRejected() {
        super.onUpgradeRejected();
        // After a rejected upgrade, loading, list and IP views are replaced by the force-upgrade
        // screen, so the page stays unusable.
        stoploading();
        stopList();
        stopIpForbitError();
        showForceUpgrade();
    }

    /**
     * Holds PageElement objects in a raw ArrayAdapter, and each element draws its own row. View
     * types come from each element's viewType field, with 60 for an out-of-range position or null
     * element. Type 19 rows cannot be clicked. ListView requires every view type to be below
     * getViewTypeCount, so element viewType values must stay under 90.
     */
    class ElementAdapter extends ArrayAdapter {

        private final LayoutInflater inflater;

        @Override
        public Object getItem(int position) {
            // getItem is overridden so the ListView also sees positions outside the adapter as
            // null instead of an exception.
            return getElementAt(position);
        }

        public ElementAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemViewType(int position) {
            if (position >= getCount() || position < 0) {
                return 60;
            }
            return getElementViewType(getElementAt(position));
        }

        public int getElementViewType(PageElement element) {
            if (element == null) {
                return 60;
            }
            return element.viewType;
        }

        public PageElement getElementAt(int position) {
            if (position < 0 || position >= getCount()) {
                return null;
            }
            return (PageElement) super.getItem(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return getItemViewType(position) != 19;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int dataType = getItemViewType(position);
            boolean reuse = false;
            if (convertView != null) {
                // The tag on a recycled view is the element it last showed. The view is reused
                // only when that element's type matches the one needed now. A tag that is not a
                // PageElement fails the cast and forces a fresh view.
                Object anchor = convertView.getTag();
                if (anchor != null) {
                    try {
                        reuse = getElementViewType((PageElement) anchor) == dataType;
                    } catch (Exception e) {
                        reuse = false;
                    }
                }
            }
            return getElementView(dataType, getElementAt(position), reuse, convertView, position);
        }

        public View getElementView(int type, PageElement element, boolean reuse, View convertView, int position) {
            View view = null;
            try {
                // An element can fail to draw: it is null, the page tree is gone, it throws, or it
                // returns null. In each case the placeholder online_other_item layout is inflated,
                // so getView never returns null to the ListView.
                if (element != null && mPageTree != null)
                    view = element.getView(inflater, reuse, convertView, position);
            } catch (Exception e) {
                MLog.e("getView:", e.toString());
                view = null;
            }
            if (view == null) {
                view = inflater.inflate(R.layout.online_other_item, null);
            }
            // Tagging the view with its element is what lets getView decide later whether it can
            // be reused.
            if (element != null)
                view.setTag(element);
            return view;
        }

        @Override
        public int getViewTypeCount() {
            // Must exceed every viewType an element can report, including the fallback 60.
            return 90;
        }
    }

}
