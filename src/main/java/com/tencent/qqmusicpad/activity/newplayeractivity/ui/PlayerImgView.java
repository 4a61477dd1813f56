/*
 * Keeps the player screen's cover area and song-info panel in step with the playing song, and
 * handles the favourite, high-quality and download buttons. Album-image readiness arrives as
 * message codes on mImageHandler and is turned into background images and an album-art callback by
 * repaint. A favourite tap is debounced through favorSafe and run 500 ms later on mHandler by
 * doFavorOperation, which either toggles the favourite or opens login. Actions interrupted by
 * login are recorded in mLoginKey and replayed by doActionAfterLogin. The high-quality switch
 * shows a dialog chosen from the network type and the current bitrate.
 */
package com.tencent.qqmusicpad.activity.newplayeractivity.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusiccommon.util.report.ErrorReporter;
import com.tencent.qqmusiccommon.util.music.MusicPlayList;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.QQMusicMenuUtil;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.activity.LoginActivity;
import com.tencent.qqmusicpad.business.album.PlayerAlbumManager;
import com.tencent.qqmusicpad.business.musicdownload.DownloadManager_Songs;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapUtil;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapping;
import com.tencent.qqmusicpad.business.playing.ui.PlayInfoPanel;
import com.tencent.qqmusicpad.business.userdata.UserDataManager;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

/**
 * Player-screen view holder. mContext must be a PlayerActivityNew, because the class casts it to
 * PlayerActivityNew and BaseActivity. The constructor registers mImageHandler with PlayerAlbumManager,
 * so onDestroy must run to unregister it.
 */
public class PlayerImgView implements QQMusicMenuUtil.PopMenuDef, PlayInfoPanel.InfoPanelButtonClickListener {
    /**
     * Same values as the literal states setFavorHeartState takes: 1 shows the liked heart, 2 the
     * unliked one.
     */
    public static final int ADD_FAVOR_ALREADY = 1;
    public static final int ADD_FAVOR_NOT_ALREADY = 2;
    /**
     * Values for mLoginKey; doActionAfterLogin acts on 0 (redo the favourite toggle) and 2 (redo
     * the quality switch), and every other value, including -1, does nothing.
     */
    private static final int LOGIN_ACTION_ADD_TO_LIST = 1;
    private static final int LOGIN_ACTION_HQ_AUDITION_SHIFT = 2;
    private static final int LOGIN_ACTION_IN_FAVOR = 0;
    private static final int LOGIN_ACTION_NULL = -1;
    /**
     * Equals the message code that onFavorHeartClick and doActionAfterLogin send and that mHandler
     * turns into doFavorOperation.
     */
    private static final int MSG_FAVOR_OPERATION = 3;
    private static final String TAG = "PlayerImgView";
    /**
     * ViewMapping fields are filled by ViewMapUtil.viewMapping in the constructor, so they are
     * usable only after it.
     */
    @ViewMapping(R.id.favButton)
    public ImageButton favButton;
    @ViewMapping(R.id.bgImage)
    public ImageView mBgImage;
    @ViewMapping(R.id.play_info_panel)
    public PlayInfoPanel mPlayInfoPanel;
    @ViewMapping(R.id.player_background_new)
    public ImageView playerBgView;
    @ViewMapping(R.id.storesonglib)
    public ImageButton storeSongLib;
    private Context mContext;
    private OnAlbumImageLoadFinishInterface mOnAlbumImageLoadFinishInterface;
    /**
     * Guards the check-and-clear of favorSafe in onFavorHeartClick so that two taps cannot both
     * queue an operation.
     */
    private Object lock = new Object();
    /**
     * True while no favourite operation is pending; cleared when one is queued and set back at
     * every exit of doFavorOperation.
     */
    private boolean favorSafe = true;
    /**
     * Set only by doActionAfterLogin so the replayed operation keeps a song that is already a
     * favourite instead of deleting it; cleared after a completed toggle.
     */
    private boolean jumpFromLogin = false;
    /**
     * Holds the action to replay after login, -1 when there is none.
     */
    private int mLoginKey = -1;
    /**
     * Registered with PlayerAlbumManager; each message's what goes straight to repaint, where 0
     * means the images are ready.
     */
    private Handler mImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PlayerImgView.this.repaint(msg.what);
        }
    };
    /**
     * The no-argument Handler uses the looper of the thread that builds this object, so the
     * favourite operation runs there; any exception it throws is discarded here.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 3:
                        PlayerImgView.this.doFavorOperation();
                        return;
                    default:
                        return;
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Called after each repaint when a listener is set, with the album art or with null when there
     * is none.
     */
    public interface OnAlbumImageLoadFinishInterface {
        void onAlbumImageLoadFinish(BitmapDrawable bitmapDrawable);
    }

    /**
     * Views are mapped first because mPlayInfoPanel is used right after; the initial panel state
     * is drawn with delete status 3.
     */
    public PlayerImgView(Context context, View view) {
        ViewMapUtil.viewMapping(this, view);
        this.mContext = context;
        ((PlayerAlbumManager) AppContainer.getInstance(5)).addHandler(this.mImageHandler);
        this.mPlayInfoPanel.setInfoPanelButtonClickListener(this);
        updateSongInfo(currentSongInfo(), 3);
    }

    /**
     * Returns null both when the player service is not connected and when reading the playing song
     * throws.
     */
    private SongInfo currentSongInfo() {
        SongInfo songInfo = null;
        if (!PlayerServiceHelper.isServiceConnected()) {
            return null;
        }
        try {
            songInfo = MusicPlayerHelper.getInstance().getPlayingSong();
            return songInfo;
        } catch (Exception e) {
            MLog.e(TAG, e);
            return songInfo;
        }
    }

    public void setOnAlbumImageLoadFinishInterface(OnAlbumImageLoadFinishInterface onAlbumImageLoadFinishInterface) {
        this.mOnAlbumImageLoadFinishInterface = onAlbumImageLoadFinishInterface;
    }

    /**
     * Re-reads the ready drawables from PlayerAlbumManager, as a what of 0 would.
     */
    public void resume() {
        repaint(0);
    }

    /**
     * What 0 means PlayerAlbumManager has background and album images ready. Any other value shows the
     * default background and passes null to the listener. If the default bitmap runs out of
     * memory, black is shown instead and the error is reported.
     */
    private void repaint(int i) {
        if (i == 0) {
            BitmapDrawable drawable = ((PlayerAlbumManager) AppContainer.getInstance(5)).getBackgroundDrawable();
            if (drawable != null) {
                this.mBgImage.setImageDrawable(drawable);
                this.playerBgView.setImageDrawable(drawable);
            } else {
                // Only mBgImage gets the default image here; playerBgView keeps what it showed
                // unless the default image runs out of memory.
                try {
                    this.mBgImage.setImageResource(R.drawable.default_play_activity_bg1);
                } catch (OutOfMemoryError e) {
                    this.mBgImage.setImageResource(R.color.black);
                    this.playerBgView.setImageResource(R.color.black);
                    ErrorReporter.getInstance().report("PlayerImgView.repaint", e);
                }
            }
            if (this.mOnAlbumImageLoadFinishInterface != null) {
                BitmapDrawable albumDrawable = ((PlayerAlbumManager) AppContainer.getInstance(5)).getAlbumDrawable();
                if (albumDrawable != null) {
                    this.mOnAlbumImageLoadFinishInterface.onAlbumImageLoadFinish(albumDrawable);
                } else {
                    this.mOnAlbumImageLoadFinishInterface.onAlbumImageLoadFinish(null);
                }
            }
            return;
        }
        // On this path playerBgView is not touched at all, even when falling back to black.
        try {
            this.mBgImage.setImageResource(R.drawable.default_play_activity_bg1);
        } catch (OutOfMemoryError e2) {
            this.mBgImage.setImageResource(R.color.black);
            ErrorReporter.getInstance().report("PlayerImgView.repaint", e2);
        }
        if (this.mOnAlbumImageLoadFinishInterface != null) {
            this.mOnAlbumImageLoadFinishInterface.onAlbumImageLoadFinish(null);
        }
    }

    /**
     * After this mContext is null, so the methods that cast it must not be called again.
     */
    public void onDestroy() {
        ((PlayerAlbumManager) AppContainer.getInstance(5)).removeHandler(this.mImageHandler);
        this.mPlayInfoPanel.setInfoPanelButtonClickListener(null);
        this.mContext = null;
    }

    /**
     * Everything is reset to empty and disabled first, so a null song leaves a blank panel and a
     * disabled favourite button.
     */
    public void updateSongInfo(SongInfo songInfo, int deleteStatus) {
        this.mPlayInfoPanel.setSingerName("");
        this.mPlayInfoPanel.setAlbumName("");
        this.mPlayInfoPanel.setDeleteButtonStatus(deleteStatus);
        setFavorHeartState(2);
        // Called after setFavorHeartState, so its disabled icon is what shows until a song
        // re-enables the button.
        setAddFavorButtonEnable(false);
        this.mPlayInfoPanel.setDownloadButtonEnable(false);
        if (songInfo != null) {
            this.mPlayInfoPanel.setSingerName(songInfo.getSinger());
            this.mPlayInfoPanel.setAlbumName(songInfo.getAlbum());
            this.mPlayInfoPanel.setDeleteButtonStatus(deleteStatus);
            boolean canDownload = songInfo.canDownload();
            this.mPlayInfoPanel.setDownloadButtonEnable(canDownload);
            if (canDownload) {
                // The finished mark is shown only when the download task state equals 40.
                this.mPlayInfoPanel.setDownloadButtonIsFinish(((DownloadManager_Songs) AppContainer.getInstance(15)).getTaskState(songInfo) == 40);
            }
            // Re-enabling resets the heart to unliked, so the liked heart is applied after it; for
            // a collectable favourite the result is an enabled, liked button.
            setAddFavorButtonEnable(songInfo.canCollect());
            if (((UserDataManager) AppContainer.getInstance(40)).isFavorSong(songInfo.getId())) {
                setFavorHeartState(1);
            }
            try {
                // The URL-player flag is read only while connected; a failure is logged and the
                // panel keeps its previous setting.
                if (PlayerServiceHelper.isServiceConnected()) {
                    this.mPlayInfoPanel.setUseUrlPlayer(PlayerServiceHelper.RemotePlayerService.isUseUrlPlayer());
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    }

    /**
     * State 3 when there is no song or no high-size version, 1 when the playing bitrate is above
     * 128 (for example 320), and 2 otherwise, including 128 or a failed read.
     */
    public void updateHQIconState(SongInfo songInfo) {
        if (songInfo == null || !songInfo.hasHighSize()) {
            ((PlayerActivityNew) this.mContext).setHQState(3);
            return;
        }
        boolean z = false;
        try {
            if (PlayerServiceHelper.isServiceConnected() && MusicPlayerHelper.getInstance().getPlayingBitrate() > 128) {
                z = true;
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        if (z) {
            ((PlayerActivityNew) this.mContext).setHQState(1);
        } else {
            ((PlayerActivityNew) this.mContext).setHQState(2);
        }
    }

    public void setUseUrlPlayer(boolean z) {
        this.mPlayInfoPanel.setUseUrlPlayer(z);
    }

    /**
     * Runs from mHandler 500 ms after a tap. A music uin longer than one character counts as
     * logged in; otherwise mLoginKey becomes 0 and login opens, and doActionAfterLogin queues this
     * again.
     */
    protected void doFavorOperation() {
        SongInfo songInfo = null;
        if (PlayerServiceHelper.isServiceConnected()) {
            try {
                songInfo = MusicPlayerHelper.getInstance().getPlayingSong();
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
        // favorSafe is released on this early exit too, so later taps are not locked out.
        if (songInfo == null) {
            this.favorSafe = true;
            return;
        }
        if (songInfo.canCollect()) {
            setAddFavorButtonEnable(true);
            // setAddFavorButtonEnable shows the unliked icon, so the liked heart is set after it.
            boolean isFavor = ((UserDataManager) AppContainer.getInstance(40)).isFavorSong(songInfo.getId());
            if (isFavor) {
                setFavorHeartState(1);
            }
            if (UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin().length() > 1) {
                ((PlayerActivityNew) this.mContext).singleSongRadioBehavior(isFavor ? 2 : 1);
                if (isFavor) {
                    if (this.jumpFromLogin) {
                        // Coming back from login: keep the song that is already a favourite
                    } else if (((UserDataManager) AppContainer.getInstance(40)).deleteFavorSong(songInfo)) {
                        setFavorHeartState(2);
                        sendFavorDeleteBroadcast(songInfo);
                    } else {
                        ((BaseActivity) this.mContext).showToast(2, "删除失败");
                    }
                } else if (((UserDataManager) AppContainer.getInstance(40)).addFavorSong(songInfo) == 0) {
                    setFavorHeartState(1);
                } else {
                    ((BaseActivity) this.mContext).showToast(2, "添加失败");
                }
                this.mLoginKey = -1;
                this.jumpFromLogin = false;
            } else {
                this.mLoginKey = 0;
                ((BaseActivity) this.mContext).gotoActivity(new Intent(this.mContext, LoginActivity.class));
            }
        } else {
            // Songs that cannot be collected leave both buttons disabled.
            setAddFavorButtonEnable(false);
        }
        this.favorSafe = true;
    }

    /**
     * Removes a just-unfavourited song from the current play list in the player service. Type 100
     * always proceeds; type 2 also requires a second getPlayListType read to equal 201.
     */
    protected void sendFavorDeleteBroadcast(final SongInfo songInfo) {
        try {
            if (!PlayerServiceHelper.isServiceConnected()) {
                return;
            }
            final int type = MusicPlayerHelper.getInstance().getPlayListType();
            if (type == 2 || type == 100) {
                if (type == 2) {
                    int listId = MusicPlayerHelper.getInstance().getPlayListType();
                    if (listId != 201) {
                        return;
                    }
                }
                // Posting defers the deletion until the current message finishes; the song is
                // wrapped in a MusicPlayList of the same type and its first entry, the song just
                // added, is deleted.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        MusicPlayList musicPlayList = new MusicPlayList(type, 0L);
                        musicPlayList.addSong(songInfo);
                        try {
                            // The connection is checked again because it may drop between posting
                            // and running.
                            if (PlayerServiceHelper.isServiceConnected()) {
                                MusicPlayerHelper.getInstance().deleteSong(musicPlayList.getPlayList().get(0));
                            }
                        } catch (Exception e) {
                            MLog.e(PlayerImgView.TAG, e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * With no user, mLoginKey becomes 2 and login opens so doActionAfterLogin retries. With
     * isGreen() true, quality 5 is set as preferred and, if connected, applied to playback. Any
     * other user is sent to a VIP web page with a title and message.
     */
    private void shiftToHQAudition() {
        LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
        if (user != null) {
            if (user.isGreen()) {
                PlayerServiceClient.getInstance().setPreferredQuality(5);
                if (PlayerServiceHelper.isServiceConnected()) {
                    try {
                        MusicPlayerHelper.getInstance().setPlayQuality(5);
                        return;
                    } catch (Exception e) {
                        MLog.e(TAG, e);
                        return;
                    }
                }
                return;
            }
            ((BaseActivity) this.mContext).gotoVipWebActivity("https://vip.example/i/vipListenHQ.html", "高品质试听", 3, ((BaseActivity) this.mContext).getString(R.string.dialog_message_high_quality_audition));
            return;
        }
        this.mLoginKey = 2;
        ((BaseActivity) this.mContext).gotoActivity(new Intent(this.mContext, LoginActivity.class));
    }

    /**
     * Debounces taps: for two taps 100 ms apart, the first clears favorSafe and queues the
     * message, the second sees false and is dropped.
     */
    public void onFavorHeartClick(View view) {
        synchronized (this.lock) {
            if (this.favorSafe) {
                this.favorSafe = false;
                Message obtain = Message.obtain();
                obtain.what = 3;
                this.mHandler.sendMessageDelayed(obtain, 500L);
            }
        }
    }

    /**
     * A bitrate above 128 always shows the audition-now dialog. Below that, off Wi-Fi a
     * will-switch-on-Wi-Fi notice is shown, and on Wi-Fi a confirm dialog whose positive button
     * calls shiftToHQAudition. Songs without a high-size version get HQ state 3, and a null song
     * does nothing.
     */
    public void onHQClick() {
        try {
            SongInfo currentSongInfo = currentSongInfo();
            if (currentSongInfo != null) {
                if (currentSongInfo.hasHighSize()) {
                    boolean z = PlayerServiceHelper.isServiceConnected() && MusicPlayerHelper.getInstance().getPlayingBitrate() > 128;
                    if (!NetworkUtil.isWifi()) {
                        if (z) {
                            ((BaseActivity) this.mContext).showIKnowDialog(R.string.player_dialog_message_hq_audition_now);
                        } else {
                            ((BaseActivity) this.mContext).showIKnowDialog(R.string.player_dialog_message_hq_will_shift_when_wifi);
                        }
                    } else if (z) {
                        ((BaseActivity) this.mContext).showIKnowDialog(R.string.player_dialog_message_hq_audition_now);
                    } else {
                        ((BaseActivity) this.mContext).showMessageDialog(R.string.player_dialog_title_hq_audition, R.string.player_dialog_message_hq_shift, R.string.player_dialog_btn_hq_shift_now, R.string.cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MLog.e(PlayerImgView.TAG, "切换");
                                PlayerImgView.this.shiftToHQAudition();
                            }
                        }, null);
                    }
                } else {
                    ((PlayerActivityNew) this.mContext).setHQState(3);
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Case 0 requeues the favourite operation with jumpFromLogin set, but only if none is pending;
     * case 2 retries the quality switch. mLoginKey is reset afterwards whatever the case.
     */
    public void doActionAfterLogin() {
        switch (this.mLoginKey) {
            case 0:
                if (this.favorSafe) {
                    this.favorSafe = false;
                    this.jumpFromLogin = true;
                    Message obtain = Message.obtain();
                    obtain.what = 3;
                    this.mHandler.sendMessageDelayed(obtain, 500L);
                    break;
                }
                break;
            case 2:
                shiftToHQAudition();
                break;
        }
        this.mLoginKey = -1;
    }

    /**
     * The panel's delete button needs a network connection; offline, only an error toast is shown.
     */
    @Override
    public void onButtonClick(View view) {
        if (NetworkUtil.isConnected()) {
            ((PlayerActivityNew) this.mContext).singleSongRadioBehavior(3);
            ((PlayerActivityNew) this.mContext).deteleCurrentRadioSong();
        } else {
            ((PlayerActivityNew) this.mContext).showToast(2, R.string.net_error);
        }
    }

    /**
     * Shows the download menu, creates click statistic 5083 and reports behavior 6.
     */
    public void onDownloadButtonClick(View view) {
        ((PlayerActivityNew) this.mContext).showDownloadPopMenu();
        new ClickStatistics(5083);
        ((PlayerActivityNew) this.mContext).singleSongRadioBehavior(6);
    }

    /**
     * Values other than 1 and 2 leave the icon unchanged.
     */
    public void setFavorHeartState(int i) {
        switch (i) {
            case 1:
                this.favButton.setImageResource(R.drawable.like);
                return;
            case 2:
                this.favButton.setImageResource(R.drawable.unlike_play);
                return;
            default:
                return;
        }
    }

    /**
     * Both buttons are switched together, and favButton's icon is reset to unliked or disabled,
     * which is why callers set the liked heart after this.
     */
    public void setAddFavorButtonEnable(boolean z) {
        this.favButton.setEnabled(z);
        this.storeSongLib.setEnabled(z);
        this.favButton.setImageResource(z ? R.drawable.unlike_play : R.drawable.unlike_disable);
        this.storeSongLib.setImageResource(z ? R.drawable.detail_add_normal : R.drawable.detail_add_disable);
    }
}
