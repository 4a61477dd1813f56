/*
 * Runs the shared download flows of the app's music screens, holds the list screens' shared views,
 * and closes its dialogs when the screen is destroyed. For the playing song, showDownloadPopMenu
 * and showMusicPopMenu run a chain of checks and then build a single-choice quality menu. That
 * menu's download button maps the chosen item to a quality and calls downloadWithQuality, which
 * decides from the song's download state whether to queue it through the download manager. For a
 * whole song list, the path is tryDownloadAllSong, then showBatchDownloadMenu, then
 * addDownloadTasks. Actions that need a signed-in user store pendingAction and pendingActionFlag
 * and open the login screen; onResume replays them through resumePendingAction once a user exists.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.inputmethod.EditorInfo;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.blackkey.backend.frameworks.login.UserManager;
import com.tencent.blackkey.backend.frameworks.login.persistence.User;
import com.tencent.qqmusic.entity.song.SongInfo;
import com.tencent.qqmusic.innovation.common.util.AnimUtil;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;
import com.tencent.qqmusiccommon.util.permission.QQMusicPermissionUtil;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.CheckCallback;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.ui.ActionSheet;
import com.tencent.qqmusicpad.ui.MiniPlayerBar;
import com.tencent.qqmusicpad.ui.SingleInputDialog;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;

import appstate.LocalFileIdStore;
import common.ResourceUtil;
import dialog.BaseDialog;
import dialog.ConfirmDialog;
import download.AddTaskResult;
import download.DownloadManager;
import localsong.LocalSongStore;
import log.Logger;
import menu.OnPopMenuItemListener;
import network.NetworkUtil;
import services.ServiceLocator;
import settings.PlaybackSettings;
import toast.ToastUtil;
import vip.VipInfoManager;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class ModelMusicActivity extends BaseActivity {
    /**
     * Set to the activity itself in onCreate; the login intents below are built from it, so it is
     * null until onCreate has run.
     */
    public Context mContext = null;
    private static final String TAG = ModelMusicActivity.class.getSimpleName();
    protected View headerView = null;
    protected View footerView = null;
    protected Button actionButton = null;
    protected ListView songListView = null;
    /**
     * Both setTitle overloads write to this view directly, so it has to be assigned before either
     * of them is called.
     */
    protected TextView titleView = null;
    protected ImageView coverView = null;
    /**
     * Action to replay after login, with -1 meaning none. FollowProfileCheckLogin stores the
     * caller's action, applyDownloadChoice stores 22 and downloadWithQuality stores 4; onResume
     * resets it to -1 before replaying it.
     */
    protected int pendingAction = -1;
    /**
     * Passed back with pendingAction to resumePendingAction; it is only meaningful while
     * pendingAction is not -1.
     */
    protected boolean pendingActionFlag = false;
    /**
     * The quality menu that was open when an SQ choice sent a signed-out user to the login screen.
     */
    protected BaseDialog pendingDialog;
    /** The list screens' shared views, found by {@link #init()} in the list layouts. */
    protected ListView mListView = null;
    protected Button mControlButton = null;
    protected TextView mTitleView = null;
    protected View mBackButtonLayout = null;
    protected View mTopbar = null;
    /** The screen's more menu while it is built or shown; null otherwise. */
    protected ActionSheet mActionSheet = null;
    /** The new-list name dialog opened by {@link #showCommonInputDialog}; null when closed. */
    protected SingleInputDialog mInputDialog = null;
    /** Whether the screen's source is counted for its statistics as it opens; list screens turn it off. */
    protected boolean bAutoStaticsFrom = true;

    /**
     * init attaches this to the top bar's back layout, so a subclass changes what back does by
     * overriding backButtonPressed, not by replacing the listener.
     */
    protected final View.OnClickListener mBackButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            backButtonPressed();
        }
    };

    /** The save button of the new-list dialog. */
    protected final View.OnClickListener mSaveButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            newMusicList();
        }
    };

    /** The done key of the new-list dialog's field. */
    protected final TextView.OnEditorActionListener mNewActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the done action saves; returning false for any other action leaves that action
            // to the field's default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                newMusicList();
                return true;
            }
            return false;
        }
    };

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Returning false marks no menu item as handled here, so a subclass that has items must
        // override this.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the activity as the context from which the login intents are built later.
        this.mContext = this;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismiss the dialogs before the window goes away, so they do not outlive the activity.
        // Clearing the fields stops later code from touching a dead dialog.
        if (this.commonDialog != null) {
            this.commonDialog.dismiss();
            this.commonDialog = null;
        }
        if (downloadPopMenu != null) {
            downloadPopMenu.dismiss();
            downloadPopMenu = null;
        }
        if (batchDownloadPopMenu != null) {
            batchDownloadPopMenu.dismiss();
            batchDownloadPopMenu = null;
        }
        if (mInputDialog != null) {
            mInputDialog.dismiss();
            mInputDialog = null;
        }
        super.onDestroy();
    }

    /** The song the player is on; null while the player service is not connected. */
    protected SongInfo getCurrentSong() {
        if (PlayerServiceManager.isConnected()) {
            try {
                return MusicPlayerCore.getInstance().getCurrentSong();
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
        return null;
    }

    /** The screen's back button: leaves the screen; list screens override it. */
    protected void backButtonPressed() {
        finish();
    }

    /** Deletes the song from the screen's list; a screen without a song list deletes nothing. */
    protected boolean deleteSong(com.tencent.qqmusicplayerprocess.songinfo.SongInfo song, boolean flag) {
        return false;
    }

    /** The song the screen's menu was opened on; null when no song row is selected. */
    protected com.tencent.qqmusicplayerprocess.songinfo.SongInfo getSelectedSongInfo() {
        return null;
    }

    /** The song list the screen shows; null for a screen that shows none. */
    protected com.tencent.qqmusicpad.common.pojo.FolderInfo getCurFolderInfo() {
        return null;
    }

    /**
     * Hook that onResume calls with the stored action once a user is signed in; the download
     * menu's item 29 also calls it with a false flag. It does nothing here, so a pending action is
     * dropped unless a subclass handles it.
     */
    protected void resumePendingAction(int pendingAction, boolean pendingActionFlag) {
    }

    /**
     * Finds the list layouts' shared views: the list, the top bar with its title, control button
     * and back button (which runs {@link #backButtonPressed()}), and the mini player bar.
     */
    protected void init() {
        mListView = (ListView) findViewById(R.id.musicList);
        mControlButton = (Button) findViewById(R.id.controlButton);
        mTitleView = (TextView) findViewById(R.id.titleTextView);
        if (mTitleView != null) {
            // The top bar is taken as the title's parent view, so it stays null when the layout
            // has no title view.
            mTopbar = (View) mTitleView.getParent();
        }
        mBackButtonLayout = findViewById(R.id.leftControlLayout);
        // Each view is looked up by id and may be missing from a given layout, hence the null
        // checks before wiring.
        if (mBackButtonLayout != null) {
            mBackButtonLayout.setOnClickListener(mBackButtonListener);
        }
        View bar = findViewById(R.id.musicListBottomBar);
        // The bottom bar is kept only when it really is a MiniPlayerBar; miniPlayerBar is an
        // inherited field and is left untouched otherwise.
        if (bar instanceof MiniPlayerBar) {
            miniPlayerBar = (MiniPlayerBar) bar;
        }
    }

    /**
     * Opens the one-line input dialog (a previous one is closed first): its title, text, hint,
     * the save button's listener and the done key's listener.
     */
    protected void showCommonInputDialog(int titleId, String message, int tipsId,
                                         View.OnClickListener listener,
                                         TextView.OnEditorActionListener listener1) {
        // Only one input dialog exists at a time; the previous one is dismissed before the field
        // is replaced.
        if (mInputDialog != null) {
            mInputDialog.dismiss();
            mInputDialog = null;
        }
        mInputDialog = new SingleInputDialog(this);
        mInputDialog.setTitle(titleId);
        mInputDialog.setInput(100, message, true);
        // A tipsId of 0 or less means no hint is set.
        if (tipsId > 0) {
            mInputDialog.setInputHint(tipsId);
        }
        // The done key listener and its IME option are attached only when the dialog exposes its
        // edit field; without one, only the save button confirms.
        if (mInputDialog.getInputEdit() != null) {
            mInputDialog.getInputEdit().setOnEditorActionListener(listener1);
            mInputDialog.getInputEdit().setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        mInputDialog.setOkListener(listener);
        mInputDialog.setOkText(R.string.dialog_button_save);
        mInputDialog.show();
    }

    /** The new-list dialog was confirmed; the list screens read its name from {@link #mInputDialog}. */
    protected void newMusicList() {
    }

    /** Tells the user the song cannot be played or added for want of copyright. */
    protected void showNoCopyrightWarningDialog() {
        showIKnowDialog(R.string.common_pop_menu_subtitle_gososo_no_copyright_music);
    }

    /**
     * Tells the user how adding songs to the song list ended: 0 added, 6 already there, 9 over the
     * list's limit, anything else failed. True when the songs were added.
     */
    protected boolean handleAddResult(int resultCode, String folderName) {
        switch (resultCode) {
            case 0:
                // Only code 0 counts as added and returns true; each of the other codes shows a
                // failure toast and returns false.
                showToast(0, R.string.toast_add_to_folder_success);
                return true;
            case 6:
                showToast(2, R.string.toast_exist_in_my_music_list_already);
                return false;
            case 9:
                showToast(2, R.string.toast_add_failed_for_music_list_count_limit);
                return false;
            default:
                showToast(2, R.string.toast_add_to_music_list_failed);
                return false;
        }
    }

    protected boolean handleAddResult(int resultCode, com.tencent.qqmusicpad.common.pojo.FolderInfo folder) {
        // Lets callers pass the folder itself; a null folder is passed on as a null name.
        return handleAddResult(resultCode, folder != null ? folder.getName() : null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pending actions are replayed only when a user is signed in; if the user comes back from
        // login without signing in, the action stays stored for a later resume.
        User currentUser = ServiceLocator.getInstance().get(UserManager.class).user();
        if (currentUser != null && this.pendingAction != -1) {
            int action = this.pendingAction;
            // Cleared before the call, so a replayed action that stores a new pending action of
            // its own keeps it instead of having it wiped afterwards.
            this.pendingAction = -1;
            // Any failure while replaying is logged, so it cannot break the resume itself.
            try {
                resumePendingAction(action, this.pendingActionFlag);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    }


    @Override
    public void setTitle(int resId) {
        // Overrides the window title setter to write into titleView instead.
        this.titleView.setText(resId);
    }

    /**
     * The single-song quality menu; it is rebuilt on each show, and downloadWithQuality and
     * onDestroy dismiss it and set it to null.
     */
    protected BaseDialog downloadPopMenu = null;

    /**
     * Opens the quality menu for the playing song after a chain of checks, each of which ends
     * either silently or with a toast. The checks run in order: storage, mobile-network consent, a
     * current song, network or a cached copy, the download block, and the song's download state. A
     * song whose isSoso is true skips the menu and downloads at quality 1.
     */
    public void showDownloadPopMenu() {
        try {
            UserManager um = ServiceLocator.getInstance().get(UserManager.class);
            User mCurrentUser = um.user();
            // The flag starts false, so storage counts as missing when the player service is
            // disconnected or the remote call fails.
            boolean isSdcardAvil = false;
            if (PlayerServiceManager.isConnected()) {
                try {
                    isSdcardAvil = PlayerServiceManager.service.isSdcardAvailable();
                } catch (RemoteException e1) {
                    Logger.error(TAG, e1);
                }
            }
            if (!isSdcardAvil) {
                showToast(2, R.string.toast_no_sdcard_when_download);
                return;
            }
            // A false result stops here; the callback's onContinue reopens this menu, so after the
            // user agrees the whole chain runs again from the start.
            if (!this.check2GState(new CheckCallback() {

                @Override
                public void onCancel() {
                }

                @Override
                public void onContinue() {
                    showDownloadPopMenu();
                }

            })) {
                return;
            }

            SongInfo songInfo = this.getCurrentSong();
            if (songInfo == null) {
                return;
            }

            // Offline, only a song that the local store reports as cached may go on.
            if (!NetworkUtil.isConnected()) {
                if (!((LocalSongStore) AppContainer.getInstance(39)).isCached(songInfo)) {
                    showToast(2, R.string.toast_no_network_when_download);
                    return;
                }
            }

            if (songInfo.isDownloadBlocked()) {
                return;
            }

            // Position of the next item to add. The plain item sits at 0, so HQ lands at 1, and SQ
            // lands at 2 when HQ was added and at 1 otherwise. setItemEnabled takes this position,
            // not the item id.
            int itemCount = 1;

            boolean isVideo = songInfo.isSoso();
            // The list state and the song state are raw codes from the download manager; each
            // check below compares them with fixed values and, on a match, reports and returns.
            int songInDownloadListState = ((DownloadManager) AppContainer.getInstance(15)).getListState(songInfo);
            int SONGSTATE = ((DownloadManager) AppContainer.getInstance(15)).getSongState(songInfo);

            StringBuilder sb = new StringBuilder();
            sb.append("SONGSTATE:");
            sb.append(SONGSTATE);
            Logger.info(TAG, sb.toString());

            //正常的判断可以下载和判断可以下载超清

            if ((songInDownloadListState == 1 ||
                    songInfo.getFileType() == 700)
                    && SONGSTATE == 40) {
                showToast(2, R.string.toast_music_downloaded_already);
                return;
            }
            if (isVideo &&
                    (songInDownloadListState == 3 || songInfo.getFileType() == 128)
                    && SONGSTATE == 40) { //soso mv
                Logger.info(TAG, "soso");
                showToast(2, R.string.toast_music_downloaded_already);
                return;
            }
            // Song state 0 counts as in progress unless the list state is 4. The caller's dismiss
            // listener is told with a null dialog, since no menu will open to do it.
            if (songInDownloadListState != 4 && SONGSTATE == 0) {
                showToast(2, R.string.toast_music_is_downloading);
                if (dismissListener != null) {
                    dismissListener.onDismiss(null);
                }
                return;
            }
            if (SONGSTATE == 10 ||
                    SONGSTATE == 50 ||
                    SONGSTATE == 30
            ) {
                showToast(2, R.string.toast_music_is_downloading);
                if (dismissListener != null) {
                    dismissListener.onDismiss(null);
                }
                return;
            }

            // The isSoso songs get no quality choice and go straight to downloadWithQuality at
            // quality 1.
            if (isVideo) {  //soso mv
                Logger.info(TAG, "DOWNLOAD SOSO!");
                this.downloadWithQuality(1);
                return;

            }

            String title = ResourceUtil.getString(R.string.context_menu_download);
            long size = songInfo.getSize();
            // A positive size is formatted and appended in parentheses to the label; a size of 0
            // or less leaves the bare label.
            if (size > 0) {
                title += "(" + AnimUtil.formatSize(size, 1) + ")";
            }

            // A menu still open from an earlier call is dismissed before the field is replaced.
            if (downloadPopMenu != null) {
                downloadPopMenu.dismiss();
            }
            downloadPopMenu = new BaseDialog(this, true);
            downloadPopMenu.setMultiChoice(false);    // 设置为单选菜单
            downloadPopMenu.addItem(24, title,
                    downloadMenuListener, -1, -1, R.drawable.pop_menu_item_mark, -1);
            downloadPopMenu.setItemEnabled(0, true);
            // The plain item is the default. HQ or SQ replaces it only when the stored preferred
            // quality matches that item and the song is free at that quality, or is VIP-only and
            // the user is VIP or SVIP.
            downloadPopMenu.setDefaultItem(24);

            if (songInfo.canDownloadHQ()) {
                title = ResourceUtil.getString(R.string.context_menu_download_HQ);
                size = songInfo.getHQSize();
                if (size > 0) {
                    title += "(" + AnimUtil.formatSize(size, 1) + ")";
                }

                downloadPopMenu.addItem(23, title,
                        downloadMenuListener, -1, -1, R.drawable.pop_menu_item_mark, -1);
                downloadPopMenu.setItemEnabled(itemCount, true);
                if (LocalFileIdStore.getInstance().getDownloadQuality() == LocalFileIdStore.QUALITY_HQ) {
                    if (songInfo.canDownloadHQFree() || (songInfo.canDownloadHQForVip() && mCurrentUser != null && (mCurrentUser.isVip() || mCurrentUser.isSvip()))) {
                        downloadPopMenu.setDefaultItem(23);
                    }
                }

                itemCount++;
            }

            if (songInfo.canDownloadSQ()) {
                title = ResourceUtil.getString(R.string.context_menu_download_SQ);
                size = songInfo.getSQSize();
                if (size > 0) {
                    title += "(" + AnimUtil.formatSize(size, 1) + ")";
                }

                downloadPopMenu.addItem(22, title,
                        downloadMenuListener, -1, -1, R.drawable.pop_menu_item_mark, -1);
                downloadPopMenu.setItemEnabled(itemCount, true);
                if (LocalFileIdStore.getInstance().getDownloadQuality() == LocalFileIdStore.QUALITY_SQ) {
                    if (songInfo.canDownloadSQFree() || (songInfo.canDownloadSQForVip() && mCurrentUser != null && (mCurrentUser.isVip() || mCurrentUser.isSvip()))) {
                        downloadPopMenu.setDefaultItem(22);
                    }
                }

                itemCount++;
            }

            // When the song has neither HQ nor SQ, a disabled text item 25 says so at the next
            // position. That position comes from itemCount, which counts the canDownloadHQ and
            // canDownloadSQ items.
            if (!songInfo.hasHQ() && !songInfo.hasSQ()) {
                downloadPopMenu.addTextItem(25, R.string.common_pop_menu_no_hq, downloadMenuListener, 0, 0);
                downloadPopMenu.setItemEnabled(itemCount, false);
            }

            downloadPopMenu.setTitle(songInfo.getName());
            // The download button maps the selected id to a quality: 24 gives 1, 23 gives 2 and 22
            // gives 3, while any other id keeps 0.
            downloadPopMenu.setActionButton(R.string.common_pop_menu_button_download, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is null once downloadWithQuality or onDestroy has closed the menu,
                    // so a late click does nothing.
                    if (downloadPopMenu == null) {
                        return;
                    }

                    int quality = 0;
                    int id = downloadPopMenu.getSelectedId();
                    switch (id) {
                        case 22:
                            quality = 3;
                            break;
                        case 23:
                            quality = 2;
                            break;
                        case 24:
                            quality = 1;
                            break;
                    }
                    // 6.0及以上的系统,需要在用户使用权限时进行申请权限，而不是直接申请权限
                    if (!QQMusicPermissionUtil.hasStoragePermission()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            final int finalQuality = quality;
                            QQMusicPermissionUtil.requestStoragePermission(ModelMusicActivity.this, true, new Function1<Boolean, Unit>() {
                                @Override
                                public Unit invoke(Boolean isGranted) {
                                    if (isGranted) {
                                        ModelMusicActivity.this.downloadWithQuality(finalQuality);
                                    }
                                    return null;
                                }
                            });
                        }
                    } else {
                        ModelMusicActivity.this.downloadWithQuality(quality);
                    }
                }
            });

            if (((DownloadManager) AppContainer.getInstance(15)).canSetDownloadDir()) {
                downloadPopMenu.setTitleButton(R.string.btn_set_download_dir, R.drawable.pop_menu_title_down_path, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            downloadPopMenu.setCancelable(true);
            downloadPopMenu.setCanceledOnTouchOutside(true);
            downloadPopMenu.show();
        } catch (Exception e) {
            Logger.info(TAG, "showDownloadPopMenu()--catch Exception: " + e.toString());
        }
    }

    /**
     * Handles the single-song menu's items. It first closes commonDialog, then acts on the item
     * id, and passes every click that gets past the switch without throwing to doStaticDataReport.
     */
    private OnPopMenuItemListener downloadMenuListener = new OnPopMenuItemListener() {
        @Override
        public void onItemClick(int id) {
            try {
                if (commonDialog != null) {
                    commonDialog.dismiss();
                    commonDialog = null;
                }

                switch (id) {
                    // Items 22 and 23 go through applyDownloadChoice, which may demand login or
                    // VIP before it selects them; item 24 is selected at once and saved as the
                    // normal quality.
                    case 22: {
                        applyDownloadChoice(downloadPopMenu, 3);
                        break;
                    }
                    case 23: {
                        applyDownloadChoice(downloadPopMenu, 2);
                        break;
                    }
                    case 24: {
                        downloadPopMenu.selectItem(id);
                        LocalFileIdStore.getInstance().setDownloadQuality(LocalFileIdStore.QUALITY_NORMAL);
                        break;
                    }
                    // Item 29 replays through resumePendingAction with a false flag, item 4
                    // reopens the menu, and item 2 calls onDownloadConfirmed, logging a
                    // NullPointerException if one is thrown.
                    case 29:
                        resumePendingAction(id, false);
                        break;
                    case 4:
                        showDownloadPopMenu();
                        break;
                    case 2:
                        try {
                            onDownloadConfirmed();
                        } catch (NullPointerException e) {
                            Logger.error(TAG, e);
                        }
                        break;
                    default:
                        break;
                }

                doStaticDataReport(id);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    };

    /**
     * The caller's listener, stored by showMusicPopMenu or tryDownloadAllSong. The early exits for
     * in-progress songs and refused qualities call it with a null dialog, and the menus also take
     * it as their own dismiss listener.
     */
    private DialogInterface.OnDismissListener dismissListener = null;
    Boolean dialogShown = false;

    /**
     * 默认popmenu
     *
     * @param onDismissListener
     */
    public void showMusicPopMenu(DialogInterface.OnDismissListener onDismissListener) {
        UserManager localUserManager = ServiceLocator.getInstance().get(UserManager.class);
        User mCurrentUser = localUserManager.user();
        this.dismissListener = onDismissListener;
        try {
            if (PlayerServiceManager.isConnected()) {
                try {
                    PlayerServiceManager.service.isSdcardAvailable();
                } catch (RemoteException e1) {
                    Logger.error(TAG, e1);
                }
            }

            if (!this.check2GState(new CheckCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onContinue() {
                    showDownloadPopMenu();
                }

            })) {
                return;
            }

            SongInfo songInfo = this.getCurrentSong();
            if (songInfo == null) {
                return;
            }

            if (!NetworkUtil.isConnected()) {
                if (!((LocalSongStore) AppContainer.getInstance(39)).isCached(songInfo)) {
                    showToast(2, R.string.toast_no_network_when_download);
                    return;
                }
            }

            if (songInfo.isDownloadBlocked()) {
                return;
            }

            int itemCount = 1;

            boolean isVideo = songInfo.isSoso();

            int songInDownloadListState = ((DownloadManager) AppContainer.getInstance(15)).getListState(songInfo);
            int SONGSTATE = ((DownloadManager) AppContainer.getInstance(15)).getSongState(songInfo);
            StringBuilder sb = new StringBuilder();
            sb.append("SONGSTATE:");
            sb.append(SONGSTATE);
            Logger.info(TAG, sb.toString());

            // Song state 0 outside list state 4, or state 10, 50 or 30, ends with the in-progress
            // toast and a call to the caller's listener.
            if (songInDownloadListState != 4 && SONGSTATE == 0) {
                showToast(2, R.string.toast_music_is_downloading);
                if (dismissListener != null) {
                    dismissListener.onDismiss(null);
                }
                return;
            }
            if (SONGSTATE == 10 ||
                    SONGSTATE == 50 ||
                    SONGSTATE == 30
            ) {
                showToast(2, R.string.toast_music_is_downloading);
                if (dismissListener != null) {
                    dismissListener.onDismiss(null);
                }
                return;
            }

            if (isVideo) {  //soso mv
                Logger.info(TAG, "DOWNLOAD SOSO!");
                this.downloadWithQuality(1);
                return;
            }

            String title = ResourceUtil.getString(R.string.context_menu_download);
            long size = songInfo.getSize();
            if (size > 0) {
                title += "(" + AnimUtil.formatSize(size, 1) + ")";
            }

            if (downloadPopMenu != null) {
                downloadPopMenu.dismiss();
            }
            downloadPopMenu = new BaseDialog(this, true);
            // The menu is built exactly as in showDownloadPopMenu, with item ids 24, 23, 22 and 25
            // and the same position counting.
            downloadPopMenu.setMultiChoice(false);    // 设置为单选菜单

            downloadPopMenu.addItem(24, title, downloadMenuListener, -1, -1, R.drawable.pop_menu_item_mark, -1);
            downloadPopMenu.setItemEnabled(0, true);
            downloadPopMenu.setDefaultItem(24);

            if (songInfo.canDownloadHQ()) {
                title = ResourceUtil.getString(R.string.context_menu_download_HQ);
                size = songInfo.getHQSize();
                if (size > 0) {
                    title += "(" + AnimUtil.formatSize(size, 1) + ")";
                }

                downloadPopMenu.addItem(23, title, downloadMenuListener, -1, -1, R.drawable.pop_menu_item_mark, -1);
                downloadPopMenu.setItemEnabled(itemCount, true);
                if (LocalFileIdStore.getInstance().getDownloadQuality() == LocalFileIdStore.QUALITY_HQ) {
                    if (songInfo.canDownloadHQFree() || (songInfo.canDownloadHQForVip() && mCurrentUser != null && (mCurrentUser.isVip() || mCurrentUser.isSvip()))) {
                        downloadPopMenu.setDefaultItem(23);
                    }
                }

                itemCount++;
            }

            if (songInfo.canDownloadSQ()) {
                title = ResourceUtil.getString(R.string.context_menu_download_SQ);
                size = songInfo.getSQSize();
                if (size > 0) {
                    title += "(" + AnimUtil.formatSize(size, 1) + ")";
                }

                downloadPopMenu.addItem(22, title, downloadMenuListener, -1, -1, R.drawable.pop_menu_item_mark, -1);
                downloadPopMenu.setItemEnabled(itemCount, true);
                if (LocalFileIdStore.getInstance().getDownloadQuality() == LocalFileIdStore.QUALITY_SQ) {
                    if (songInfo.canDownloadSQFree() || (songInfo.canDownloadSQForVip() && mCurrentUser != null && (mCurrentUser.isVip() || mCurrentUser.isSvip()))) {
                        downloadPopMenu.setDefaultItem(22);
                    }
                }

                itemCount++;
            }

            if (!songInfo.hasHQ() && !songInfo.hasSQ()) {
                downloadPopMenu.addTextItem(25, R.string.common_pop_menu_no_hq, downloadMenuListener, 0, 0);
                downloadPopMenu.setItemEnabled(itemCount, false);
            }

            downloadPopMenu.setTitle(songInfo.getName());
            downloadPopMenu.setActionButton(R.string.common_pop_menu_button_download, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downloadPopMenu == null) {
                        return;
                    }

                    int quality = 0;
                    int id = downloadPopMenu.getSelectedId();
                    switch (id) {
                        case 22:
                            quality = 3;
                            break;
                        case 23:
                            quality = 2;
                            break;
                        case 24:
                            quality = 1;
                            break;
                    }
                    // 6.0及以上的系统,需要在用户使用权限时进行申请权限，而不是直接申请权限
                    if (!QQMusicPermissionUtil.hasStoragePermission()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            final int finalQuality = quality;
                            QQMusicPermissionUtil.requestStoragePermission(ModelMusicActivity.this, true, new Function1<Boolean, Unit>() {
                                @Override
                                public Unit invoke(Boolean isGranted) {
                                    if (isGranted) {
                                        ModelMusicActivity.this.downloadWithQuality(finalQuality);
                                    }
                                    return null;
                                }
                            });
                        }
                    } else {
                        ModelMusicActivity.this.downloadWithQuality(quality);
                    }

                }
            });


            if (((DownloadManager) AppContainer.getInstance(15)).canSetDownloadDir()) {
                downloadPopMenu.setTitleButton(R.string.btn_set_download_dir, R.drawable.pop_menu_title_down_path, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            downloadPopMenu.setCancelable(true);
            downloadPopMenu.setCanceledOnTouchOutside(true);
            // Attaching the listener lets the caller hear both a cancel and the dismiss that
            // downloadWithQuality performs once the download is handled.
            downloadPopMenu.setOnDismissListener(dismissListener);
            downloadPopMenu.show();
        } catch (Exception e) {
            // Any failure is logged at info level, and no menu appears.
            Logger.info(TAG, "showDownloadPopMenu()--catch Exception: " + e.toString());
        }
    }

    public void doStaticDataReport(int index) {
    }

    /** Whether MVs may play over the mobile network: asked once, then kept while the app runs. */
    public static boolean sIsMVPlayOnMobileChecked = false;

    /**
     * Asks before the MV of the bundle (its list and position) plays over the mobile network;
     * allowing it plays the MV and is not asked again.
     */
    protected void show2GMvNotification(final Bundle bundle) {
        showMessageDialog(R.string.dialog_2g3g_allow_play_title, R.string.dialog_2g3g_allow_play_mv_message,
                R.string.dialog_2g3g_ok_allow_play, R.string.dialog_2g3g_cancel_allow_play, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before the MV starts, so later MV plays in this process skip the
                        // question; the refusal button has no listener and leaves the flag false.
                        sIsMVPlayOnMobileChecked = true;
                        Intent intent = new Intent(ModelMusicActivity.this, MVPlayerActivity.class);
                        intent.putExtras(bundle);
                        gotoActivity(intent);
                    }
                }, null, true);
    }

    /** Offers to switch on the automatic download of the user's song list (its new songs). */
    protected void showSwitchAutoDownDialog(final com.tencent.qqmusicpad.common.pojo.FolderInfo folder) {
        showMessageDialog(-1, R.string.songlist_autodownload_setting, R.string.dialog_titile_switch_on_btn_text,
                R.string.dialog_button_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is set on the folder object itself, and the user data manager
                        // in slot 40 then saves it; cancel has no listener, so the folder is left
                        // as it was.
                        folder.setAutoDownloadState(com.tencent.qqmusicpad.common.pojo.FolderInfo.FOLDER_AUTO_DOWNLOAD_ON);
                        ((com.tencent.qqmusicpad.business.userdata.UserDataManager) AppContainer.getInstance(40))
                                .updateFolder(folder, null, null, null, true);
                    }
                }, null);
    }

    /**
     * Follows (follow true) or unfollows a user's page through the profile manager (slot 28) once a
     * user is signed in; without one, the action is kept (replayed on resume) and the login opens.
     */
    protected void FollowProfileCheckLogin(int action, boolean actionFlag,
                                           com.tencent.qqmusicpad.business.profile.FollowOperationCallback callback,
                                           boolean follow) {
        User user = ServiceLocator.getInstance().get(UserManager.class).user();
        if (user == null) {
            // Only the action and its flag are stored; the callback and the follow value are not,
            // so the replay in resumePendingAction must rebuild them from the action.
            pendingAction = action;
            pendingActionFlag = actionFlag;
            gotoActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        ((com.tencent.qqmusicpad.business.profile.UserProfileManager) AppContainer.getInstance(28))
                .setFollow(follow, callback);
    }

    /**
     * The menu of a song list page: for a song of it (song given) the song's menu; for the list
     * itself an action sheet under the list's name that downloads all its songs.
     */
    protected void showPoUpPageTreeMenu(int pageType,
                                        final ArrayList<com.tencent.qqmusicplayerprocess.songinfo.SongInfo> songs,
                                        com.tencent.qqmusicpad.common.pojo.FolderInfo folder,
                                        com.tencent.qqmusicpad.common.pojo.FolderDesInfo desInfo,
                                        com.tencent.qqmusicplayerprocess.songinfo.SongInfo song,
                                        com.tencent.qqmusicpad.business.userdata.listener.IFolderDesInfoCallback callback) {
        if (song != null) {
            // With a song given, the playing song's menu opens through showMusicPopMenu with no
            // dismiss listener.
            showMusicPopMenu(null);
            return;
        }
        // folder must not be null on this path, since its name is read for the sheet's title.
        mActionSheet = new ActionSheet(this, false);
        mActionSheet.setTitle(folder.getName());
        mActionSheet.addMenuItem(29, R.string.topbar_action_download_all_title,
                new com.tencent.qqmusicpad.ui.actiongrid.PopMenuItemListener() {
                    @Override
                    public void onMenuItemClick(int id) {
                        // The captured list is converted and sent into the batch download flow
                        // when the item is tapped.
                        tryDownloadAllSong(songs);
                    }
                }, R.drawable.action_download, R.drawable.action_download_clicked);
        mActionSheet.setCancelable(true);
        mActionSheet.setCanceledOnTouchOutside(true);
        mActionSheet.show();
    }

    public void showMusicPopMenu(final com.tencent.qqmusicplayerprocess.songinfo.SongInfo songInfo, boolean showQuality, int qualityCategory) {

    }

    protected void onDownloadButtonClick() {
    }

    /**
     * Buttons bound to this run the onDownloadButtonClick hook, which does nothing here.
     */
    protected final View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onDownloadButtonClick();
        }
    };

    public void jumpToSharePage(int index) {
    }

    public void setTitle(String title) {
        // Writes into titleView like the resource overload, so the same assignment rule applies.
        this.titleView.setText(title);
    }

    /**
     * Queues every song of the list at the quality picked in the batch menu and toasts the
     * outcome. It returns -1 for a null or empty list or when a signed-out user has paid songs, 0
     * when a non-VIP picked SQ, and otherwise the download manager's added count. It reads
     * batchDownloadPopMenu's selection, so that menu must exist when it runs.
     */
    private int addDownloadTasks(ArrayList<SongInfo> songInfoList) {
        if (songInfoList == null) {
            return -1;
        }

        int llen = songInfoList.size();
        if (llen > 0) {
            // 后台下载任务不让未登录用户下载付费歌曲
            if (needsLoginForPaySong(songInfoList)) {
                // A signed-out user with any paid, unpurchased song is offered the login screen,
                // and nothing is queued.
                dialogShown = true;
                showMessageDialog(0, R.string.dialog_message_login_to_access_pay_song, R.string.dialog_button_login,
                        R.string.cancel,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                startActivity(intent);
                            }
                        }, null);
                return -1;
            }
            //下载品质调整
            int quality;
            // The same id-to-quality mapping as the single-song menus, with 0 for no selection or
            // for item 33.
            switch (batchDownloadPopMenu.getSelectedId()) {
                case 22:
                    quality = 3;
                    break;
                case 23:
                    quality = 2;
                    break;
                case 24:
                    quality = 1;
                    break;
                default:
                    quality = 0;
                    break;
            }

            // HQ and SQ are checked against VIP or SVIP. A non-VIP is marked in the file-id store
            // for both, but only SQ stops here with the VIP notice; HQ goes on to be queued.
            if (quality == 3 || quality == 2) {
                User itgdUser = ServiceLocator.getInstance().get(UserManager.class).user();
                boolean isvip = itgdUser != null && (itgdUser.isVip() || itgdUser.isSvip());
                LocalFileIdStore.getInstance().isLosslessFreeStart();

                if (!isvip) {
                    LocalFileIdStore.getInstance().markNonVipDownload();
                    // 不是Vip提示
                    if (quality == 3) {
                        dialogShown = true;
                        showIKnowDialog(R.string.dialog_message_super_quality_download, new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                if (dismissListener != null) {
                                    dismissListener.onDismiss(null);
                                }
                            }
                        });

                        return 0;
                    }
                }
            }

            AddTaskResult retList = ((DownloadManager) AppContainer.getInstance(15)).addTasks(songInfoList, quality);
            // The toast follows the counts: for example, 8 added with 2 filtered shows the
            // filtered toast with 2, 0 added with 3 filtered shows the already-downloaded toast
            // with 3, and 0 with 0 shows the plain already-downloaded toast.
            if (retList.addedCount > 0) {
                if (retList.filteredCount > 0) {
                    ToastUtil.showText(this, 2, getResources().getString(R.string.toast_add_download_task_filter, retList.filteredCount));
                } else {
                    ToastUtil.showText(this, 2, getResources().getString(R.string.toast_add_download_task));
                }
            } else if (retList.filteredCount > 0) {
                ToastUtil.showText(this, 2, getResources().getString(R.string.toast_text_folder_had_downloaded_filter, retList.filteredCount));
            } else {
                ToastUtil.showRes(this, 2, R.string.toast_text_folder_had_downloaded);
            }

            return retList.addedCount;
        } else {
            ToastUtil.showRes(this, 2, R.string.toast_text_folder_nosong);
            // there is no song
            return -1;
        }
    }

    /**
     * Returns true for a VIP or SVIP user, or when the current song's isSQFree is true. Otherwise
     * it shows the VIP notice, whose button notifies dismissListener, and returns false. It reads
     * the current song, so a song has to be playing.
     */
    protected boolean checkSuperQualityAccess() {
        User user = ServiceLocator.getInstance().get(UserManager.class).user();
        SongInfo songInfo = getCurrentSong();
        boolean isvip = false;
        if (user != null) {
            isvip = user.isVip() || user.isSvip();
        }
        boolean canPlay = songInfo.isSQFree();
        if (!isvip && !canPlay) {
            new ClickStatistics(27, "type", 1);
            dialogShown = true;
            showIKnowDialog(R.string.dialog_message_super_quality_download, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss(null);
                    }
                }
            });

            return false;
        } else {
            return true;
        }
    }

    /**
     * Handles a tap on HQ (2) or SQ (3) in either quality menu; the parameter shadows the
     * downloadPopMenu field, so the batch listener acts on the batch menu.
     */
    private void applyDownloadChoice(BaseDialog downloadPopMenu, int quality) {
        User user = ServiceLocator.getInstance().get(UserManager.class).user();
        // SQ with nobody signed in stores pending action 22 with its flag and menu and opens the
        // login screen; HQ is not blocked by login here.
        if (user == null && (quality == 3)) {
            pendingAction = 22;
            pendingActionFlag = true;
            pendingDialog = downloadPopMenu;
            gotoActivity(new Intent(mContext, LoginActivity.class));
            return;
        }

        // HQ is selected and saved as the preferred quality at once. SQ is selected and saved only
        // when checkSuperQualityAccess passes; otherwise the menu is dismissed while the field
        // keeps its reference.
        if (quality == 2) {
            downloadPopMenu.selectItem(23);
            LocalFileIdStore.getInstance().setDownloadQuality(LocalFileIdStore.QUALITY_HQ);
        } else if (quality == 3 && checkSuperQualityAccess()) {
            downloadPopMenu.selectItem(22);
            LocalFileIdStore.getInstance().setDownloadQuality(LocalFileIdStore.QUALITY_SQ);
        } else {
            if (downloadPopMenu != null) {
                downloadPopMenu.dismiss();
            }
        }
    }

    protected final void onDownloadConfirmed() {
    }

    private void startDownloadTask(SongInfo song, boolean isHQ, int quality, boolean isFromPopMenu) {
        // Queues one song through the download manager in slot 15 and turns the returned code into
        // a toast.
        showAddTaskResult(((DownloadManager) AppContainer.getInstance(15)).addTask(song, isHQ, quality, isFromPopMenu));
    }

    protected void showAddTaskResult(int resultCode) {
        // Codes outside 0 to 3 show nothing. Codes 1 and 3 show the added and waiting toasts, 0
        // shows the network error, and 2 shows the top-limit error.
        if (resultCode < 0 || resultCode > 3) {
            return;
        }

        if (resultCode == 1) {
            showToast(0, R.string.toast_add_to_download_list);
        } else if (resultCode == 0) {
            showToast(2, R.string.net_error);
        } else if (resultCode == 3) {
            showToast(0, R.string.toast_add_to_download_list_wait);
        } else {
            showToast(2, R.string.toast_create_download_task_toplimit_error);
        }
    }


    /**
     * Decides from the song's list state and song state whether to download it at the given
     * quality, where the menus map plain to 1, HQ to 2 and SQ to 3. It then checks that the user
     * may take that quality, asks first on a metered network when the tip is on, and starts the
     * task. Paths that reach the end close the single-song menu; the early returns for refused
     * qualities leave it open.
     */
    private void downloadWithQuality(int quality) {
        SongInfo songInfo = getCurrentSong();
        if (songInfo == null) {
            return;
        }
        boolean isDownload = true;
        int SONGSTATE;
        int songInDownloadListState;
        SONGSTATE = ((DownloadManager) AppContainer.getInstance(15)).getSongState(songInfo);
        songInDownloadListState = ((DownloadManager) AppContainer.getInstance(15)).getListState(songInfo);
        // The checks run in order, so list state 4 allows a download ahead of every other case,
        // and song state 10 alone refuses it next.
        if (songInDownloadListState == 4) {
            isDownload = true;
        } else if (SONGSTATE == 10) {
            isDownload = false;
            Logger.debug(TAG, "song is downloading");
        } else if (songInDownloadListState == 1 &&
                (SONGSTATE == 40 || SONGSTATE == 50 ||
                        SONGSTATE == 30)) {

            Logger.debug(TAG, "song is in download list----1");
            if (isNotDownloaded(songInfo)) {
                isDownload = true;
            } else {
                showToast(2, R.string.toast_music_downloaded_already);
                if (dismissListener != null) {
                    dismissListener.onDismiss(null);
                }
                isDownload = false;
            }
        } else if (songInDownloadListState == 2
                && SONGSTATE == 40) {
            //重新下载附带SQ品质的本地歌曲
            if (quality == 3 && songInfo.hasSQ()) {
                //激发重新下载
                isDownload = true;
            } else {
                Logger.debug(TAG, "song is in download list----3");
                if (isNotDownloaded(songInfo)) {
                    isDownload = true;
                } else {
                    showToast(2, R.string.toast_music_downloaded_already);
                    isDownload = false;
                }
            }
        } else if (songInDownloadListState == 3
                && SONGSTATE == 40) {
            //重新下载附带SQ品质的本地歌曲
            if ((quality == 3 && songInfo.hasSQ())
                    || (quality == 2 && songInfo.hasHQ())) {
                //激发重新下载
                isDownload = true;
            } else {
                Logger.debug(TAG, "song is in download list----3");
                if (isNotDownloaded(songInfo)) {
                    isDownload = true;
                } else {
                    showToast(2, R.string.toast_music_downloaded_already);
                    if (dismissListener != null) {
                        dismissListener.onDismiss(null);
                    }
                    isDownload = false;
                }
            }
        } else if (SONGSTATE == 40) {
            if (!songInfo.canDownload()) {
                Logger.debug(TAG, "!song.getSongAction().canDownload");
                isDownload = false;
            } else {
                int songfiletype = songInfo.getFileType();

                if ((songfiletype > 0 && songfiletype < 128) || //have downloaded
                        !(((LocalSongStore) AppContainer.getInstance(39)).hasLocalFile(songInfo))) //local song not exist
                {
                    isDownload = true;
                } else {
                    Logger.debug(TAG, "song is in download list----2");
                    if (isNotDownloaded(songInfo)) {
                        isDownload = true;
                    } else {
                        showToast(2, R.string.toast_music_downloaded_already);
                        if (dismissListener != null) {
                            dismissListener.onDismiss(null);
                        }
                        isDownload = false;
                    }
                }
            }
        } else {
            Logger.debug(TAG, "song is in download list----3");
            if (isNotDownloaded(songInfo)) {
                isDownload = true;
            } else {
                showToast(2, R.string.toast_music_downloaded_already);
                if (dismissListener != null) {
                    dismissListener.onDismiss(null);
                }
                isDownload = false;
            }
        }

        if (isDownload) {
            // Quality 2 needs canDownloadHQ and quality 3 needs canDownloadSQ. A refusal shows the
            // cannot-download tip, whose two buttons both notify dismissListener, and returns
            // before the menu is closed.
            if (quality == 2) {
                if (!songInfo.canDownloadHQ()) {
                    dialogShown = true;
                    showMessageDialog(-1, R.string.download_rpt_cannot_download_tips, R.string.local_dialog_ok_first_like,
                            0,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dismissListener != null) {
                                        dismissListener.onDismiss(null);
                                    }
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dismissListener != null) {
                                        dismissListener.onDismiss(null);
                                    }
                                }
                            }, false);

                    return;
                }
            } else if (quality == 3) {
                if (!songInfo.canDownloadSQ()) {
                    showMessageDialog(-1, R.string.download_rpt_cannot_download_tips, R.string.local_dialog_ok_first_like,
                            0,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dismissListener != null) {
                                        dismissListener.onDismiss(null);
                                    }
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dismissListener != null) {
                                        dismissListener.onDismiss(null);
                                    }
                                }
                            }, false);

                    return;
                }
            } else {
                // Any other quality goes on only when the VIP manager in slot 7 reports
                // isSqUnlocked or the signed-in user is VIP or SVIP. With nobody signed in,
                // pending action 4 is stored and the login screen opens.
                User mCurrentUser = ServiceLocator.getInstance().get(UserManager.class).user();
                String uin = null;
                if (mCurrentUser != null) {
                    uin = mCurrentUser.getUin();
                }
                if (!((VipInfoManager) AppContainer.getInstance(7)).isSqUnlocked()) {
                    if (uin == null) {
                        // 未登录时进入登录界面
                        pendingAction = 4;
                        pendingActionFlag = true;
                        gotoActivity(new Intent(mContext, LoginActivity.class));
                        return;
                    }
                    Long.valueOf(uin).longValue();
                    boolean isVip = mCurrentUser != null && (mCurrentUser.isVip() || mCurrentUser.isSvip());
                    if (!isVip) {
                        showIKnowDialog(R.string.dialog_message_super_quality_download, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dismissListener != null) {
                                    dismissListener.onDismiss(null);
                                }
                            }
                        });
                        return;
                    }
                }
            }

            //当前网络非wifi
            if (!NetworkUtil.isWifi() && NetworkUtil.isConnected() && PlaybackSettings.getInstance().isMobileDownloadTipEnabled() && ConfirmDialog.choice != ConfirmDialog.allowChoice) {
                dialogShown = true;
                ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        if (dismissListener != null) {
                            dismissListener.onDismiss(null);
                        }
                        boolean isHQ = (ConfirmDialog.choice) == (ConfirmDialog.allowChoice);
                        startDownloadTask(songInfo, isHQ, quality, false);
                    }

                    @Override
                    public void onCancel() {
                        //当前是2g/3g网络，不下载
                        if (dismissListener != null) {
                            dismissListener.onDismiss(null);
                        }
                    }
                });

                confirmDialog.show();
            } else {
                // Without the question, isHQ is true except on non-Wi-Fi with the tip turned off;
                // on Wi-Fi, for example, it stays true.
                boolean isHQ = true;
                if (!NetworkUtil.isWifi() && !PlaybackSettings.getInstance().isMobileDownloadTipEnabled()) {
                    isHQ = false;
                }

                startDownloadTask(songInfo, isHQ, quality, false);
            }
        }

        // Closed and cleared even while the confirm dialog is still pending, since that dialog
        // keeps its own references to the song and the quality.
        if (downloadPopMenu != null) {
            downloadPopMenu.dismiss();
            downloadPopMenu = null;
        }
    }

    /**
     * Looks the song up in the local store by id and type. It returns true when the stored file
     * path does not exist according to Util4File.exists, or is shorter than 5 characters; for
     * example, an existing 4-character path still counts as not downloaded.
     */
    private boolean isNotDownloaded(SongInfo info) {
        LocalSongStore localSongStore = (LocalSongStore) AppContainer.getInstance(39);
        SongInfo songInfo = localSongStore.getSong(info.getId(), info.getType());
        String path = null;
        if (songInfo != null) {
            path = songInfo.getFilePath();
        }
        return !Util4File.exists(path) || path.length() < 5;
    }

    private boolean needsLoginForPaySong(ArrayList<SongInfo> songInfoList) {
        UserManager localUserManager = ServiceLocator.getInstance().get(UserManager.class);
        // False at once for a logged-in user; otherwise true at the first song that is paid and
        // not purchased, and false for an empty list.
        if (localUserManager.isLogin()) {
            return false;
        }

        for (SongInfo songInfo : songInfoList) {
            Boolean isNeedLogin = songInfo.isPaid() && !songInfo.isPurchased();
            if (isNeedLogin) {
                return true;
            }
        }
        return false;
    }


    /**
     * The batch quality menu. addDownloadTasks reads its selection, and its download button
     * dismisses it and sets it to null after queuing.
     */
    private BaseDialog batchDownloadPopMenu = null;

    /** The list screens' songs: each made the open API's song from its id and type by the song factory. */
    public void tryDownloadAllSong(ArrayList<com.tencent.qqmusicplayerprocess.songinfo.SongInfo> songList) {
        ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
        for (com.tencent.qqmusicplayerprocess.songinfo.SongInfo song : songList) {
            // Each song is rebuilt only from its id and type through the factory slot, keeping the
            // list's order.
            songs.add(((com.tencent.qqmusicpad.business.song.SongInfoFactory) AppContainer.getInstance(com.tencent.qqmusicpad.business.song.SongInfoFactory.SLOT)).build(song.getId(), song.getType()));
        }
        tryDownloadAllSong(songs, null);
    }

    /**
     * Stores the dismiss listener for the batch menu and requires a network connection; offline it
     * toasts and returns without telling the listener.
     */
    public void tryDownloadAllSong(final ArrayList<SongInfo> songList, DialogInterface.OnDismissListener dialogInterfaceListener) {
        dismissListener = dialogInterfaceListener;

        if (PlayerServiceManager.isConnected()) {
            try {
                PlayerServiceManager.service.isSdcardAvailable();
            } catch (RemoteException e1) {
                Logger.error(TAG, e1);
            } catch (NullPointerException es) {
                Logger.info(TAG, "isSdcardAvailable error : " + es.getMessage());
                Logger.error(TAG, es);
            }
        }

        // check network
        if (!NetworkUtil.isConnected()) {
            showToast(2, R.string.toast_no_network_when_download);
            return;
        }

        CheckCallback checkCallback = new CheckCallback() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onContinue() {
                showBatchDownloadMenu(songList, 2);
            }
        };
        // A true result runs onContinue directly; a false result leaves the menu to the callback
        // once the user agrees.
        if (this.check2GState(checkCallback)) {
            checkCallback.onContinue();
        }
    }


    /**
     * 展示批量下载菜单
     *
     * @param songList
     */
    private void showBatchDownloadMenu(final ArrayList<SongInfo> songList, int songQuality) {
        if (batchDownloadPopMenu != null) {
            batchDownloadPopMenu.dismiss();
            batchDownloadPopMenu = null;
        }

        batchDownloadPopMenu = new BaseDialog(this, true);
        batchDownloadPopMenu.setMultiChoice(false);    // 设置为单选菜单
        int id = 24;//原画质
        batchDownloadPopMenu.addItem(id, ResourceUtil.getString(R.string.context_menu_download), batchMenuListener, -1, -1,
                R.drawable.pop_menu_item_mark, -1);

        // Counts positions like itemCount does: with both HQ and SQ offered, positions 0, 1 and 2
        // are enabled in turn.
        int index = 0;
        batchDownloadPopMenu.setItemEnabled(index++, true);
        batchDownloadPopMenu.setDefaultItem(id);

        boolean songhd = false;
        boolean songsq = false;
        // The scan stops as soon as both flags are set; an empty list leaves both false, so only
        // the plain item and the disabled note appear.
        for (SongInfo song : songList) {
            if (song.hasHQ()) {
                songhd = true;
            }
            if (song.hasSQ()) {
                songsq = true;
            }
            if (songhd && songsq) {
                break;
            }
        }
        if (songhd) {
            id = 23;//高画质
            batchDownloadPopMenu.addItem(id, ResourceUtil.getString(R.string.music_list_edit_hq_first), batchMenuListener, -1, -1,
                    R.drawable.pop_menu_item_mark, R.drawable.hq_icon);
            batchDownloadPopMenu.setItemEnabled(index++, true);
            // HQ becomes the default only when it is the stored preference, a user is signed in,
            // and the VIP manager reports isVip; the SQ block below applies the same rule to SQ.
            if ((LocalFileIdStore.getInstance().getDownloadQuality()) == (LocalFileIdStore.QUALITY_HQ)) {
                boolean islogin = ServiceLocator.getInstance().get(UserManager.class).user() != null;
                boolean isvip = islogin && ((VipInfoManager) AppContainer.getInstance(7)).isVip();
                if (islogin && isvip) {
                    batchDownloadPopMenu.setDefaultItem(id);
                }
            }
        }
        //SQ
        if (songsq) {
            id = 22;//极高画质
            batchDownloadPopMenu.addItem(id, ResourceUtil.getString(R.string.music_list_edit_sq_first), batchMenuListener, -1, -1,
                    R.drawable.pop_menu_item_mark, R.drawable.superuser_sq);
            batchDownloadPopMenu.setItemEnabled(index++, true);
            if (LocalFileIdStore.getInstance().getDownloadQuality() == LocalFileIdStore.QUALITY_SQ) {
                boolean islogin = ServiceLocator.getInstance().get(UserManager.class).user() != null;
                boolean isvip = islogin && ((VipInfoManager) AppContainer.getInstance(7)).isVip();
                if (islogin && isvip) {
                    batchDownloadPopMenu.setDefaultItem(id);
                }
            }
        }
        if (!songhd && !songsq) {
            id = 33;//无可下载品质
            batchDownloadPopMenu.addTextItem(id, R.string.music_list_edit_no_hq, batchMenuListener, 0, 0);
            batchDownloadPopMenu.setItemEnabled(index++, false);
        }

        batchDownloadPopMenu
                .setActionButton(R.string.common_pop_menu_button_download, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The null check ignores clicks after the menu was closed; after queuing,
                        // the menu is dismissed whatever addDownloadTasks returned, including when
                        // it opened a login or VIP dialog.
                        if (batchDownloadPopMenu == null) {
                            return;
                        }
                        addDownloadTasks(songList);
                        if (batchDownloadPopMenu != null) {
                            batchDownloadPopMenu.dismiss();
                            batchDownloadPopMenu = null;
                        }

                    }

                });

        if (((DownloadManager) AppContainer.getInstance(15)).canSetDownloadDir()) {
            batchDownloadPopMenu.setTitleButton(R.string.btn_set_download_dir, R.drawable.pop_menu_title_down_path,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        }

        batchDownloadPopMenu.setTitle(R.string.music_list_edit_select_download_path);
        batchDownloadPopMenu.setCancelable(true);
        batchDownloadPopMenu.setCanceledOnTouchOutside(true);
        // The listener stored by tryDownloadAllSong is attached, so it also hears the dismiss that
        // follows the download button.
        batchDownloadPopMenu.setOnDismissListener(dismissListener);
        batchDownloadPopMenu.show();
    }

    /**
     * Handles the batch menu's items. Item 24 selects the plain quality and saves it, 23 and 22 go
     * through applyDownloadChoice with the batch menu, and 33 or any other id does nothing. Unlike
     * the single-song listener, it makes no statistics call.
     */
    private OnPopMenuItemListener batchMenuListener = new OnPopMenuItemListener() {
        @Override
        public void onItemClick(int id) {
            try {
                switch (id) {
                    case 24:
                        batchDownloadPopMenu.selectItem(id);
                        LocalFileIdStore.getInstance().setDownloadQuality(LocalFileIdStore.QUALITY_NORMAL);
                        break;
                    case 23:
                        applyDownloadChoice(batchDownloadPopMenu, 2);
                        break;
                    case 22:
                        applyDownloadChoice(batchDownloadPopMenu, 3);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    };

    /**
     * Redeclared abstract, so each concrete screen supplies its own handling of a theme change.
     */
    @Override
    public abstract void onPreThemeChanged();
}
