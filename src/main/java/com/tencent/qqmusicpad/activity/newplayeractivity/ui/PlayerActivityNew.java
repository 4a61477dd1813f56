/*
 * Runs the full-screen player screen. It binds a view holder through ViewBinder, builds
 * controllers for the middle panel, the bottom area and the action buttons, and keeps them in step
 * with the music player core. Playback and metadata changes arrive as broadcasts, progress ticks
 * arrive through the Composer listener and uiHandler, and lyric loads arrive through the
 * LyricManager listener. Each of these paths ends in refresh methods that query MusicPlayerCore
 * directly. The viewsReady flag, set by bindViews, gates the later lifecycle steps, and the paused
 * flag makes the receiver ignore broadcasts between onPause and onResume.
 */
package com.tencent.qqmusicpad.activity.newplayeractivity.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.tencent.blackkey.backend.frameworks.login.UserManager;
import com.tencent.blackkey.backend.frameworks.login.persistence.User;
import com.tencent.qmethod.pandoraex.monitor.SilentCallMonitor;
import com.tencent.qqmusic.entity.song.SongInfo;
import com.tencent.qqmusic.innovation.common.util.AnimUtil;
import com.tencent.qqmusic.login.business.UserManagerListener;
import com.tencent.qqmusic.video.mvinfo.MvInfo;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.statistics.ExposureStatistics;
import com.tencent.qqmusiccommon.util.music.MusicPlayList;
import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.Composer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.VolumeManager;
import com.tencent.qqmusicpad.activity.LoginActivity;
import com.tencent.qqmusicpad.activity.ModelMusicActivity;
import com.tencent.qqmusicpad.activity.newplayeractivity.PlayerActivityNull;
import com.tencent.qqmusicpad.business.mvinfo.MvFolderInfo;
import com.tencent.qqmusicpad.play.SongLibEditView;
import com.tencent.qqmusicpad.play.SonglibView;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;

import account.LoginStateManager;
import actions.PlayerActions;
import binding.ViewBinder;
import com.tencent.qqmusiccar.ui.utitl.ViewMapping;
import broadcast.BroadcastActions;
import common.AlbumCoverUtil;
import appstate.AppFlags;
import common.IdUtil;
import appstate.LocalFileIdStore;
import component.ComponentManager;
import data.DataLoader;
import nl.MainDataManager;
import log.Logger;
import lyric.LyricManager;
import lyricload.LyricLoadListener;
import com.bribetro.base.Lyric;
import menu.SongLibMenu;
import mv.MvPlayer;
import playstate.PlayStateHelper;
import report.RadioReporter;
import services.ServiceLocator;
import settings.PlaybackSettings;
import stats.PlayStatsManager;
import supersound.SuperSoundPopup;
import supersound.SuperSoundViewModel;
import utils.NameParser;
import network.NetworkUtil;
import toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback for the middle view controller, the progress composer, the song library
 * view and its edit view. Those callbacks are addClick, addFolder, onFinishEdit and
 * progressChanged further down.
 */
public class PlayerActivityNew extends ModelMusicActivity
        implements PlayerViewController.Callback, Composer.ProgressListener, SonglibView.SonglibListener,
        SongLibEditView.EditListener {

    /**
     * These key strings match the literal extra names that openNullPlayer writes, so the null
     * player activity receives the folder name and id under these names.
     */
    public static final String FOLDER_INFO_NAME_KEY = "folder_info_name";
    public static final String FOLDER_INFO_ID_KEY = "folder_info_id";
    /**
     * onActivityResult answers this request code by fading the top bar and the main layout back
     * in.
     */
    public static final int GO_PLAY_LIST_REQUEST_CODE = 17;
    /**
     * openPlayerActivity stores its isFromHomeTab argument under this extra.
     */
    public static final String NEW_OPEN_KEY = "new_open";
    public static final int HQ_STATE_GREEN = 1;
    public static final int HQ_STATE_GREY = 2;

    public static final int HQ_STATE_HIDE = 3;
    /**
     * Shared monitor object. onResume calls notifyAll on it once a current song exists, which
     * wakes any thread waiting on this object.
     */
    public static final Object mInitListLock = new Object();
    private static String radioReportTag;
    /**
     * Holds the main layout width, read lazily in onScrollDistance. A value of 0 means the width
     * has not been measured yet, and the alpha fade is skipped while it stays 0.
     */
    private int mainLayoutWidth;
    /**
     * Holds the duration reported by the player core. updateProgressTick refreshes it and clamps
     * negative values to 0. The 0..100 progress bar is mapped against it, both when drawing and
     * when seeking.
     */
    private long songDuration;
    private String lastPercentText;
    /**
     * Stays true while the user drags the progress bar. While it is set, updateProgressTick does
     * not move the thumb, and onStopTrackingTouch seeks only when it is set.
     */
    protected boolean isSeeking;
    List<SongInfo> songLibSongs;
    SongLibMenu songLibMenu;
    PopupWindow editPopup;
    SonglibView songLibView;
    SongLibEditView songLibEditView;
    SuperSoundPopup superSoundPopup;
    /**
     * onDestroy writes folderId and folderName to PlaybackSettings. loadFromIntent and
     * loadSongInfo fall back to those saved values when the core reports no folder name.
     */
    private long folderId = 0L;
    /**
     * Holds 0 until onStart restores the saved slide position, so the restore runs only once per
     * instance.
     */
    private int savedPosition = 0;
    private PlayerViewHolder viewHolder;

    private PlayerActions playerActions;
    private PlayerViewController playerViewController;
    private BottomAreaController lyricPanel;
    private NoobHelpHolder noobHelpHolder;
    private View noobHelpView;
    private View contentView;
    private String folderName;
    private String playingListId;
    /**
     * Starts true and is set true again by onNewIntent. While it is true, slide position -1000
     * does not reload song info, and the next onResume only records the song instead of loading
     * it.
     */
    private boolean pendingIntentRefresh = true;
    private boolean backHandled = false;
    /**
     * A value of -1 means no pending seek. A value of 0 or more is displayed by updateProgressTick
     * in place of the core's current time. onStopTrackingTouch resets it to -1 after each seek.
     */
    private long pendingSeekPosition = -1L;
    /**
     * Starts at -1 so the first tick always updates. When the position has not changed since the
     * last tick, updateProgressTick returns 1000 early without touching the views.
     */
    private long lastPlayPosition = -1L;
    /**
     * lastSong lets refreshSongInfo skip per-song view changes when the song is unchanged.
     * lastLoadedSong is the song loadSongInfo last handled, and callers compare against it to
     * avoid reloading the same song.
     */
    private SongInfo lastSong = null;
    private SongInfo lastLoadedSong = null;
    private long radioParam1 = 0L;
    private long radioParam2 = 0L;
    private DataLoader dataLoader = new DataLoader();
    private boolean paused = false;
    /**
     * Stays true unless bindViews fails. onStart, onStop, onPause, onResume, onDestroy and
     * onNewIntent check it before touching the holder or the controllers, which exist only after a
     * successful bind.
     */
    private boolean viewsReady = true;
    private int fromSource = -1;
    LoginStateManager loginManager = ServiceLocator.INSTANCE.getLoginManager();
    /**
     * Toggles mute from the volume icon. If the volume is 0, the bar shows the last saved volume;
     * otherwise the current level is saved and the bar drops to 0. Example: at 7 of 15, a click
     * saves 7 and sets the bar to 0, and the next click reads 0 and shows 7 again. volumeListener
     * does not check fromUser, so each change of the bar's progress reaches
     * VolumeManager.setVolume.
     */
    protected View.OnClickListener volumeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int maxVolume = VolumeManager.getInstance().getMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolume = VolumeManager.getInstance().getVolume(AudioManager.STREAM_MUSIC);
            int newVolume = 0;
            if (currentVolume == 0) {
                newVolume = PlaybackSettings.getInstance().getLastVolume();
                currentVolume = newVolume;
            } else {
                PlaybackSettings.getInstance().setLastVolume(currentVolume);
                currentVolume = newVolume;
            }
            // Max and progress are applied only when the stream reports a positive maximum. The
            // icon below is still updated either way.
            if (maxVolume > 0) {
                viewHolder.volumeSeekBar.setMax(maxVolume);
                viewHolder.volumeSeekBar.setProgress(currentVolume);
            }
            if (currentVolume == 0) {
                viewHolder.volumeIcon.setImageResource(R.drawable.playing_volumn_slide_nosound_icon);
            } else {
                viewHolder.volumeIcon.setImageResource(R.drawable.playing_volumn_slide_sound_icon);
            }
        }
    };
    /**
     * Receives slide steps and scroll distances from the main layout. Negative step codes select
     * special cases, and every step is forwarded to the view controller.
     */
    private MainPlayerLayout.SlideListener slideListener = new MainPlayerLayout.SlideListener() {
        @Override
        public void onPositionChanged(int step) {
            SongInfo currentSong = getCurrentSong();
            // At step -1000 the song info is reloaded, but only after the first resume has cleared
            // pendingIntentRefresh and only if the current song differs from the last loaded one.
            if (!pendingIntentRefresh && step == -1000 && currentSong != null && !currentSong.equals(lastLoadedSong)) {
                loadSongInfo(currentSong);
            }
            // At step -1002 a dialog is shown when LyricManager asks for the no-network lyric tip.
            // The guide is also shown here when it has not been shown before.
            if (step == -1002) {
                if (((LyricManager) AppContainer.getInstance(17)).shouldShowNoNetQrcTip()) {
                    PlayerActivityNew.this.showMessageDialog(-1, R.string.player_no_net_qrclyric_dialog,
                            R.string.dialog_button_i_know, -1, null, null);
                }
                // A guide count of 0 is raised once here, and the touch-style guide is shown.
                // Because the count is no longer 0 afterwards, this branch does not fire again.
                if (LocalFileIdStore.getInstance().getGuideCount() == 0) {
                    LocalFileIdStore.getInstance().increaseGuideCount();
                    PlayerActivityNew.this.showNoobHelp(true, true);
                }
            }
            if (playerViewController != null) {
                playerViewController.onPositionChanged(step);
            }
            // The middle layout is hidden for every step except -1001. onScrollDistance makes it
            // visible again while the layout is sliding.
            if (step != -1001) {
                viewHolder.middleLayout.setVisibility(View.INVISIBLE);
            }
            PlayerActivityNew.this.onPlayerStateChange(step);
        }

        @SuppressLint("NewApi")
        @Override
        public void onScrollDistance(int distance) {
            // The width is read on first use because the layout may not be measured at
            // construction. If it still reads 0, the alpha step below is skipped.
            if (mainLayoutWidth == 0) {
                mainLayoutWidth = viewHolder.mainLayout.getWidth();
            }
            // The middle layout is visible at any distance short of the full width and hidden at
            // exactly the full width. Each branch changes visibility only when it actually
            // differs.
            if (distance != mainLayoutWidth && viewHolder.middleLayout.getVisibility() == View.INVISIBLE) {
                viewHolder.middleLayout.setVisibility(View.VISIBLE);
            } else if (distance == mainLayoutWidth && viewHolder.middleLayout.getVisibility() == View.VISIBLE) {
                viewHolder.middleLayout.setVisibility(View.INVISIBLE);
            }
            if (mainLayoutWidth != 0) {
                // The middle layout fades linearly with the slide distance. Example: with width
                // 1200 and distance 300, alpha is (1200 - 300) / 1200 = 0.75; at distance 1200,
                // alpha is 0.
                float alpha = (float) (mainLayoutWidth - distance) / mainLayoutWidth;
                viewHolder.middleLayout.setAlpha(alpha);
            }
        }
    };
    /**
     * Forwards lyric loading events from LyricManager to the view controller. setupListeners
     * registers this listener and onDestroy removes it.
     */
    private LyricLoadListener playerStateListener = new LyricLoadListener() {
        @Override
        public void onSearchResults(ArrayList<LyricManager.SearchResult> list) {

        }

        @Override
        public void onLoadSuccess(Lyric mutNgLyric, Lyric normalLyric, int time) {
            Logger.debug("PlayActivity", "onLoadSuc");
            playerViewController.onLyricLoaded(mutNgLyric, normalLyric, time);
        }

        @Override
        public void onLoadingChanged(boolean loading) {
            if (loading) {
                playerViewController.showLyricLoading();
            } else {
                playerViewController.hideLyricLoading();
            }
        }

        @Override
        public void onSearchStateChanged(String info, int type) {
            // Only search types 20 and 50 get a message, built from the searching string with the
            // current title and artist. Every other type, and a missing current song, clears the
            // text to an empty string.
            if (type == 20 || type == 50) {
                SongInfo songInfoBundle = getCurrentSong();
                if (songInfoBundle != null) {
                    String format = PlayerActivityNew.this.mContext.getString(R.string.player_lyric_searching);
                    info = String.format(format, songInfoBundle.getTitleName(), songInfoBundle.getArtistName());
                } else {
                    info = "";
                }
            } else {
                info = "";
            }
            playerViewController.showLyricSearchState(info, type);
        }

        @Override
        public void onTimeChanged(long totalTime) {
            playerViewController.updateLyricTime(totalTime);
        }
    };
    private UserManagerListener userListener = new UserManagerListener() {
        @Override
        public void onLoginCancel() {
        }

        @Override
        public void onLogout() {
        }

        @Override
        public void onloginFail(int arg0, String arg1, String arg2) {
        }

        @Override
        public void onloginOK(Boolean arg0, String arg1) {
        }

        @Override
        public void onUpdate(int arg0, int arg1) {
        }

        @Override
        public void onRefreshUserinfo(int arg0, String arg1) {
        }
    };
    /**
     * Handles the player, playlist, bottom-area and DLNA actions registered in
     * registerPlayerReceiver. It returns at once while the activity is paused.
     */
    private BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // paused is set in onPause and cleared in onResume. Broadcasts arriving in between are
            // dropped, and onResume then re-reads all state from the core.
            if (paused) {
                return;
            }
            String action = intent.getAction();
            // Play-state and meta-changed actions go to the else branch at the bottom. Every other
            // registered action is matched one by one here.
            if (!action.equals(BroadcastActions.ACTION_PLAY_STATE_CHANGED)
                    && !action.equals(BroadcastActions.ACTION_META_CHANGED)) {
                if (action.equals(BroadcastActions.ACTION_BOTTOM_AREA_CHANGED)) {
                    if (lyricPanel != null) {
                        lyricPanel.refresh();
                    }
                } else if (action.equals(BroadcastActions.ACTION_PLAYLIST_CHANGED)) {
                    // On a playlist change, the play mode views are refreshed first. The next-song
                    // line is updated only when a current song exists, because updateNextButton
                    // reads its title.
                    int playType = getPlayType();
                    SongInfo songInfo = getCurrentSong();
                    boolean isSongInQueue = isSongInQueue(songInfo);
                    updatePlayModeViews(playType, isSongInQueue);
                    if (songInfo == null) {
                        return;
                    }
                    updateNextButton(playType, songInfo, isSongInQueue);
                } else if (action.equals(BroadcastActions.ACTION_RADIO_SONG_DELETED)) {
                    // The first radio deletion shows a dialog and clears the flag in settings.
                    // Later deletions show only a toast.
                    if (PlaybackSettings.getInstance().isFirstDeleteRadio()) {
                        PlaybackSettings.getInstance().setFirstDeleteRadio(false);
                        PlayerActivityNew.this.showMessageDialog(-1, R.string.play_activity_delete_radio_dialog,
                                R.string.local_dialog_ok_first_like, -1, null, null);
                    } else {
                        ToastUtil.show(PlayerActivityNew.this, 0, R.string.play_activity_delete_radio_toast);
                    }
                } else if (action.equals(BroadcastActions.ACTION_BIT_RATE_CHANGED)) {
                    Logger.debug("PlayActivity", "ACTION_BIT_RATE_CHANGED");
                } else if (action.equals(BroadcastActions.ACTION_USE_URL_PLAYER)) {
                    Logger.debug("PlayActivity", "ACTION_USE_URL_PLAYER");
                    intent.getBooleanExtra("USE_URL_PLAYER", false);
                } else if (action.equals("ACTION_FILTER_DLNA_START")) {
                    onDlnaChanged();
                    refreshPlayState();
                    uiHandler.sendEmptyMessage(1);
                } else if (action.equals("ACTION_FILTER_DLNA_CLOSE")) {
                    refreshVolume();
                    refreshPlayState();
                    uiHandler.sendEmptyMessage(1);
                } else if (action.equals("ACTION_FILTER_DLNA_NODEVICE")) {
                    uiHandler.sendEmptyMessage(2);
                } else if (action.equals("ACTION_FILTER_DLNA_FINDDEVICE")) {
                    uiHandler.sendEmptyMessage(1);
                } else if (action.equals("ACTION_FILTER_DLNA_VOLUME_CHANGED") ||
                        action.equals("ACTION_FILTER_DLNA_MUTE_CHANGED")) {
                    onDlnaChanged();
                } else if (action.equals("ACTION_FITLER_DLNA_LOST_CONTROL")) {
                    refreshVolume();
                } else if (action.equals("ACTION_FILTER_DLNA_STOP_SUCCESSFULLY") ||
                        action.equals("ACTION_FILTER_DLNA_START_STOP")) {
                    refreshVolume();
                } else if ("ACTION_FILTER_DLNA_STOP_CONNECTING_DEVICE".equals(action)) {
                    refreshPlayState();
                }
            } else {
                Logger.debug("PlayActivity", "onReceive------------>1");
                // When the broadcast carries a nonzero play state, that state is applied directly.
                // A missing bundle or a state of 0 makes the code query the core instead.
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    int playState = bundle.getInt(BroadcastActions.EXTRA_PLAY_STATE);
                    if (playState != 0) {
                        applyPlayState(playState);
                    } else {
                        refreshPlayState();
                    }
                } else {
                    refreshPlayState();
                }
                // On a meta change with no current song, the screen is replaced by the null
                // player, which also finishes this activity. Otherwise the views are refreshed,
                // and song info is loaded only when the song changed.
                if (action.equals(BroadcastActions.ACTION_META_CHANGED)) {
                    SongInfo songInfo = getCurrentSong();
                    if (songInfo == null) {
                        openNullPlayer();
                        return;
                    }
                    refreshCurrentSongViews();
                    if (lastLoadedSong == null || !lastLoadedSong.equals(songInfo)) {
                        loadSongInfo(songInfo);
                    }
                }
            }
        }
    };
    /**
     * Runs UI work on the main thread, keyed by message code. Code 0 runs a progress tick (posted
     * by progressChanged), code 5 finishes the activity (posted by onCreate when binding fails),
     * and code 6 refreshes the favourite state. Every other code returns without work.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        PlayerActivityNew.this.updateProgressTick();
                        return;

                    case 4:
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1F, 0F);
                        alphaAnimation.setDuration(1000L);
                        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }
                        });
                        return;

                    case 6:
                        updateFavState(PlayerActivityNew.this.getPlayType());
                        break;

                    case 5:
                        finish();
                        return;

                    default:
                        return;
                }
            } catch (Exception e) {
                Logger.exception("PlayActivity", e);
            }
        }
    };
    /**
     * Seeks when the user releases the progress bar. The 0..100 progress is converted into a
     * position within songDuration.
     */
    private SeekBar.OnSeekBarChangeListener progressListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isSeeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                if (isSeeking) {
                    int p = seekBar.getProgress();
                    // Example: with songDuration 240000 and progress 25, the seek target is 240000
                    // * 25 / 100 = 60000. Multiplying before dividing keeps the precision of the
                    // long arithmetic.
                    long to = songDuration * p / 100L;
                    if (PlayerServiceManager.isConnected()) {
                        MusicPlayerCore.getInstance().seekTo(to, 0);
                    }
                }
            } catch (Exception e) {
                Logger.exception("PlayActivity", e);
            }
            // Both resets run even when the seek throws, so the bar is never left in the dragging
            // state.
            pendingSeekPosition = -1;
            isSeeking = false;
        }
    };
    /**
     * dataLoader registers this handler in onCreate and removes it in onDestroy. It ignores every
     * message it receives.
     */
    private final Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Applies volume bar changes to the device and switches between the muted and sound icons.
     */
    private SeekBar.OnSeekBarChangeListener volumeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // This runs for programmatic setProgress calls too, because fromUser is not checked.
            // The values set by refreshVolume and by the icon click therefore also reach
            // VolumeManager.
            VolumeManager.getInstance().setVolume(progress);
            if (progress == 0) {
                viewHolder.volumeIcon.setImageResource(R.drawable.playing_volumn_slide_nosound_icon);
            } else {
                viewHolder.volumeIcon.setImageResource(R.drawable.playing_volumn_slide_sound_icon);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Returns the play folder id from the player core. It returns 0 when the service is
     * disconnected or the call throws.
     */
    private long getCurrentDuration() {
        if (PlayerServiceManager.isConnected()) {
            try {
                return MusicPlayerCore.getInstance().getPlayFolderId();
            } catch (Exception e) {
                Logger.exception("PlayActivity", e);
            }
        }
        return 0;
    }

    /**
     * Returns the play folder name from the player core. It returns an empty string when the
     * service is disconnected or the call throws.
     */
    private String getCurrentKey() {
        if (PlayerServiceManager.isConnected()) {
            try {
                return MusicPlayerCore.getInstance().getPlayFolderName();
            } catch (Exception e) {
                Logger.exception("PlayActivity", e);
            }
        }
        return "";
    }

    /**
     * Returns the play list type from the core. It returns 0 when the service is disconnected or
     * the call fails, and 0 matches none of the types this class checks.
     */
    private int getPlayType() {
        if (PlayerServiceManager.isConnected()) {
            try {
                int playType = MusicPlayerCore.getInstance().getPlayListType();
                return playType;
            } catch (Exception e) {
                Logger.exception("PlayActivity", e);
            }
        }
        return 0;
    }

    /**
     * Hands the folder name, folder id and launch source to PlayerActivityNull, then finishes.
     * Callers use this when there is no current song to show.
     */
    private void openNullPlayer() {
        Intent intent = new Intent(this, PlayerActivityNull.class);
        intent.putExtra("folder_info_name", folderName);
        intent.putExtra("folder_info_id", folderId);
        intent.putExtra("from", fromSource);
        startActivity(intent);
        finish();
    }

    /**
     * Leaves the player. It clears the outside-launch flag, and for the launch source below it
     * also sends the task to the back. Unless backHandled is set, it then finishes with transition
     * animation 3.
     */
    private void exitPlayer() {
        if (AppFlags.launchedFromOutside) {
            AppFlags.launchedFromOutside = false;
        }
        // This source value is the one read from the "from" extra in loadFromIntent.
        if (fromSource == 268435457) {
            finish();
            moveTaskToBack(true);
        }
        if (!backHandled) {
            finish();
            applyTransitionAnim(3);
        }
    }

    /**
     * Reads the launch source from the intent and fills a SongAboutInfo from the current song, its
     * folder and its album. It also subscribes to the effect id of SuperSoundViewModel so the
     * super sound icon follows it. onCreate calls it and so does onNewIntent, which subscribes
     * again on each new intent.
     */
    private void loadFromIntent(Intent data) {
        fromSource = data.getIntExtra("from", -1);
        SongInfo songInfoBundle = getCurrentSong();
        PlayListBySongInfo.SongAboutInfo songAboutInfo = new PlayListBySongInfo.SongAboutInfo();
        if (songInfoBundle != null) {
            folderName = getCurrentKey();
            folderId = getCurrentDuration();
            if (PlayerServiceManager.isConnected()) {
                try {
                    playingListId = MusicPlayerCore.getInstance().getPlayListId();
                } catch (Exception e) {
                    Logger.exception("PlayActivity", e);
                }
            }
            // Only play types 2 and 22 carry folder data. When the core gives no folder name, the
            // values saved by onDestroy are used instead.
            if (getPlayType() == 2 || getPlayType() == 22) {
                if (TextUtils.isEmpty(folderName)) {
                    folderName = PlaybackSettings.getInstance().getFolderName();
                    folderId = PlaybackSettings.getInstance().getFolderId();
                }
                // Folder data is copied only when both a name and a nonzero id exist. fromType is
                // 261 for type 2 and 257 for type 22.
                if (!TextUtils.isEmpty(folderName) && folderId != 0L) {
                    songAboutInfo.folderId = folderId;
                    songAboutInfo.folderName = folderName;
                    if (getPlayType() == 2) {
                        songAboutInfo.fromType = 261;
                    } else {
                        songAboutInfo.fromType = 257;
                    }
                }
            }
            long currentAlbumId = songInfoBundle.getAlbumId();
            // Only a positive album id is converted with IdUtil.toMid. A zero or negative id
            // leaves albumMid empty.
            if (currentAlbumId > 0L) {
                songAboutInfo.albumMid = IdUtil.toMid(currentAlbumId);
            } else {
                songAboutInfo.albumMid = "";
            }
            songAboutInfo.albumName = songInfoBundle.getAlbumName();
            songAboutInfo.singerId = songInfoBundle.getSingerId();
            songAboutInfo.singerName = songInfoBundle.getArtistName();
            songAboutInfo.singerType = songInfoBundle.getSingerType();
            songAboutInfo.singerUin = songInfoBundle.getSingerUin();
        }
        // 获取viewModel
        // view层订阅viewModel
        new ViewModelProvider(this).get(SuperSoundViewModel.class).getEffectId().observe(this, integer -> updateSuperSoundIcon(integer));
    }

    /**
     * Called from bindViews once the controllers exist. It attaches the slide, seek and volume
     * listeners, adds the lyric load listener that onDestroy removes, and registers the broadcast
     * receiver that onDestroy unregisters.
     */
    private void setupListeners() {
        playerViewController.setCallback(this);
        viewHolder.mainLayout.setSlideListener(slideListener);
        viewHolder.controlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        ((LyricManager) AppContainer.getInstance(17)).addLoadListener(playerStateListener);
        viewHolder.mvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMvPlayList();
                new ClickStatistics(5079);
            }
        });
        viewHolder.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPlayer();
            }
        });
        viewHolder.seekBar.setOnSeekBarChangeListener(progressListener);
        registerPlayerReceiver();
        viewHolder.volumeSeekBar.setOnSeekBarChangeListener(volumeListener);
    }

    /**
     * Binds the player layout through ViewBinder and builds the action, view and bottom-area
     * controllers. It wires the buttons and shows the first-run guide. It returns false and clears
     * viewsReady when binding yields no pair, and onCreate then finishes the activity.
     */
    private boolean bindViews() {
        final Pair<PlayerViewHolder, View> pair = ViewBinder.bind(PlayerViewHolder.class);
        if (pair == null) {
            viewsReady = false;
            return false;
        } else {
            viewHolder = pair.first;
            contentView = pair.second;
        }
        // The controllers are created before refreshVolume, setupListeners and the click handlers
        // run, because all of them dereference these fields.
        playerActions = new PlayerActions(this, viewHolder.playBg);
        playerViewController = new PlayerViewController(this, viewHolder.middleLayout);
        lyricPanel = new BottomAreaController(this, viewHolder.bottomArea);
        lyricPanel.init();
        refreshVolume();
        SongInfo songInfo = getSongInfo();
        viewHolder.downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playerActions.onDownloadClick(view);
            }
        });
        viewHolder.favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playerActions.onFavClick(view);
            }
        });
        viewHolder.songLibButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The song library requires a logged-in user. Without a login, the button opens
                // LoginActivity and does nothing else.
                UserManager manager = ComponentManager.getInstance().getManager(UserManager.class);
                User user = manager.user();
                if (!manager.isLogin()) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // The same list instance is reused across clicks and emptied each time, so the
                // view built on the first click sees the new contents after refreshList.
                if (songLibSongs == null) {
                    songLibSongs = new ArrayList<SongInfo>();
                }
                songLibSongs.clear();
                // When the login manager is not ready, the click stops here and leaves the list
                // empty. onCreate calls prepare on it when needed.
                if (!loginManager.isReady()) {
                    return;
                }
                try {
                    SongInfo song = MusicPlayerCore.getInstance().getCurrentSong();
                    // The menu is skipped only when the user has no uin and the current song is
                    // either missing or not lossless. In every other case the current song is
                    // added and the menu is shown.
                    if (user.getUin() == null && (song == null || !song.isTypeLossless())) {
                        return;
                    }
                    songLibSongs.add(song);
                    // The view and the menu are created on first use and reused afterwards.
                    // addClick later reads the menu's position and its popup window.
                    if (songLibView == null) {
                        songLibView = new SonglibView(PlayerActivityNew.this, songLibSongs);
                    } else {
                        songLibView.refreshList();
                    }
                    songLibView.listener = PlayerActivityNew.this;
                    if (songLibMenu == null) {
                        songLibMenu = new SongLibMenu(PlayerActivityNew.this, false, songLibView);
                    }
                    songLibMenu.show(view, PlayerActivityNew.this);
                } catch (Exception e) {
                    Logger.exception("PlayActivity", e);
                }
            }
        });
        viewHolder.superSoundButton.setOnClickListener(view -> {
            showSuperSoundPopup(view);
        });
        if (songInfo != null) {
            viewHolder.albumNameView.setText(songInfo.getTitleName());
            viewHolder.albumNameView.setMovementMethod(ScrollingMovementMethod.getInstance());
            viewHolder.singerNameView.setText(songInfo.getArtistName());
        }
        setupListeners();
        viewHolder.seekBar.setMax(100);
        viewHolder.seekBar.setSplitTrack(false);
        viewHolder.volumeSeekBar.setSplitTrack(false);
        viewHolder.volumeIcon.setOnClickListener(volumeClickListener);
        // A guide count of 0 shows the slide-style guide, 1 shows the touch-style guide, and 2 or
        // more hides it. The slide listener raises the count from 0.
        int downloadState = LocalFileIdStore.getInstance().getGuideCount();
        if (downloadState == 0) { // first
            showNoobHelp(true, false);
        } else if (downloadState == 1) { // second
            showNoobHelp(true, true);
        } else {
            showNoobHelp(false, false);
        }
        return true;
    }

    /**
     * Refreshes the favourite state, then the sub-name line. Play types 5 and 21 always show that
     * line and re-read the play list id; other types show it only when the song is queued to play
     * next.
     */
    private void updatePlayModeViews(int playType, boolean isSongInQueue) {
        updateFavState(playType);
        if (playType == 5 || playType == 21) {
            viewHolder.subNameView.setSelected(true);
            viewHolder.subInfoView.setSelected(true);
            viewHolder.subNameLayout.setVisibility(View.VISIBLE);
            if (PlayerServiceManager.isConnected()) {
                try {
                    playingListId = MusicPlayerCore.getInstance().getPlayListId();
                } catch (Exception e) {
                    Logger.exception("PlayActivity", e);
                }
            }
        } else {
            if (isSongInQueue) {
                viewHolder.subNameLayout.setVisibility(View.VISIBLE);
                viewHolder.subNameView.setSelected(true);
                viewHolder.subInfoView.setSelected(true);
            } else {
                viewHolder.subNameLayout.setVisibility(View.GONE);
                viewHolder.subNameView.setSelected(false);
                viewHolder.subInfoView.setSelected(false);
            }
        }
    }

    /**
     * Returns true when the core's seed song equals the current song. It returns false when the
     * service is disconnected, the call fails or there is no seed song.
     */
    private boolean isSameAsPlaying() {
        if (PlayerServiceManager.isConnected()) {
            SongInfo playingSong = null;
            try {
                playingSong = MusicPlayerCore.getInstance().getSeedSong();
            } catch (Exception e) {
                Logger.exception("PlayActivity", e);
            }
            if (playingSong != null) {
                SongInfo currentSong = getCurrentSong();
                return playingSong.equals(currentSong);
            }
        }
        return false;
    }

    /**
     * Asks the core whether the song is in its next-play queue. It returns false when the service
     * is disconnected or the call fails.
     */
    private boolean isSongInQueue(SongInfo songInfo) {
        if (PlayerServiceManager.isConnected()) {
            try {
                return MusicPlayerCore.getInstance().isInNextPlayQueue(songInfo);
            } catch (Exception e) {
                Logger.exception("PlayActivity", e);
            }
        }
        return false;
    }

    /**
     * A status of -1 shows the disabled effect icon, and 500 to 503 each select one effect icon.
     * Any other value leaves the current image unchanged.
     */
    private void updateSuperSoundIcon(Integer status) {
        if (status != -1) { // 设置分场景定制效果状态
            switch (status) {
                case 500:
                    viewHolder.superSoundButton.setImageResource(R.drawable.supersound_effect_surround);
                    break;
                case 501:
                    viewHolder.superSoundButton.setImageResource(R.drawable.supersound_effect_bass);
                    break;
                case 502:
                    viewHolder.superSoundButton.setImageResource(R.drawable.supersound_effect_vocal);
                    break;
                case 503:
                    viewHolder.superSoundButton.setImageResource(R.drawable.supersound_effect_studio);
                    break;
            }
        } else {
            viewHolder.superSoundButton.setImageResource(R.drawable.supersound_effect_disable);
        }
    }

    /**
     * The popup is created once and reused. It is shown against the root content view rather than
     * the clicked view.
     */
    private void showSuperSoundPopup(View anchor) {
        if (superSoundPopup == null) {
            superSoundPopup = new SuperSoundPopup(mContext);
        }
        superSoundPopup.show(contentView);
    }

    private void onDlnaChanged() {

    }

    private void onSongChanged(SongInfo songInfo) {

    }

    private void onPlayerStateChange(int currentLocation) {

    }

    /**
     * Builds an MvInfo list from the songs in the play list that have an MV id and starts MvPlayer
     * at the current song's entry. It does nothing when the list is missing, empty or could not be
     * read.
     */
    private void openMvPlayList() {
        final SongInfo currentSongInfo = getCurrentSong();
        ArrayList<SongInfo> songInfoList = null;
        try {
            songInfoList = (ArrayList<SongInfo>) MusicPlayerCore.getInstance().getSongList();
        } catch (Exception e) {
            Logger.exception("PlayActivity", e);
        }
        if (songInfoList != null && songInfoList.size() > 0) {
            ArrayList<MvInfo> mvInfoList = new ArrayList<MvInfo>();
            int currentPosition = 0;
            // Songs without an MV id are skipped, so the position counts only MV entries. Example:
            // for songs A (no MV), B (MV) and C (MV, current), the list is [B, C] and the position
            // is 1.
            for (SongInfo song : songInfoList) {
                if (song != null && song.hasMvId()) {
                    MvInfo mvInfo = new MvInfo("");
                    mvInfo.setVideoId(song.getMvId());
                    mvInfo.setDuration(song.getDuration());
                    mvInfo.setSinger(NameParser.parse(song.getTitleName()).name);
                    mvInfo.setCoverUrl(AlbumCoverUtil.getCoverUrl(song));
                    mvInfo.setAlbum(song.getArtistName());
                    mvInfo.setArtistDisplayName("" + song.getSingerUin());
                    mvInfoList.add(mvInfo);
                    // When the current song has no MV, the position stays at 0, the first MV
                    // entry.
                    if (song.equals(currentSongInfo)) {
                        currentPosition = mvInfoList.indexOf(mvInfo);
                    }
                }
            }
            MvFolderInfo mvFolderInfo = new MvFolderInfo(currentSongInfo);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("com.tencent.qqmusicpad.MV_PLAY_LIST", mvInfoList);
            bundle.putParcelable("com.tencent.qqmusicpad.MV_FOLDER_INFO", mvFolderInfo);
            bundle.putInt("com.tencent.qqmusicpad.MV_PLAY_POSITION", currentPosition);
            MvPlayer.play(this, mvInfoList, currentPosition);
        }
    }

    /**
     * Syncs per-song views with the current song. For an unchanged song, only the controller is
     * refreshed. For a new song, the MV button, the share button, the download area, the next-song
     * line and the downloaded icon are updated before the controller.
     */
    private void refreshSongInfo() {
        SongInfo song = this.getCurrentSong();
        // lastSong is updated only on the path below, so repeated calls for the same song skip the
        // visibility work.
        if (this.lastSong != null && this.lastSong.equals(song)) {
            this.playerViewController.updateSongViews();
            this.playerViewController.setSong(this.lastSong);
            return;
        }
        this.lastSong = song;
        int playType = this.getPlayType();
        if (song != null) {
            if (song.hasMvId()) {
                this.viewHolder.mvButton.setVisibility(View.VISIBLE);
            } else {
                this.viewHolder.mvButton.setVisibility(View.GONE);
            }
            this.viewHolder.shareButton.setVisibility(View.GONE);
            // The download area is shown only for songs that canBuyOrTrial reports true for.
            if (song.canBuyOrTrial()) {
                this.viewHolder.downloadLayout.setVisibility(View.VISIBLE);
            } else {
                this.viewHolder.downloadLayout.setVisibility(View.GONE);
            }
            this.onSongChanged(song);
            this.updateNextButton(playType, song, this.isSongInQueue(song));
            this.updateDownloadedIcon(song);
        }
        this.playerViewController.updateSongViews();
        this.playerViewController.setSong(this.lastSong);
    }

    // Returns the delay in milliseconds until the next progress update.
    private long updateProgressTick() {
        // The default 500 delay is returned when the service is disconnected or an exception is
        // swallowed below.
        long delay = 500L;
        try {
            if (PlayerServiceManager.isConnected()) {
                this.playerViewController.setDuration(this.songDuration);
                // With no known duration and no playback, the buffer percent is tracked while
                // buffering or preparing. The text is stored only when it changes and is not 100%.
                if (this.songDuration == 0L && !PlayStateHelper.isPlaying()) {
                    if (!PlayStateHelper.isBuffering() && !PlayStateHelper.isPreparing()) {
                        PlayStateHelper.isPaused();
                    } else {
                        String percentText = MusicPlayerCore.getInstance().getBufferPercent() + "%";
                        if (!percentText.equals(this.lastPercentText) && !"100%".equals(percentText)) {
                            this.lastPercentText = percentText;
                        }
                    }
                }
                // A pending seek position wins over the core's time, so the bar does not jump back
                // while a seek is pending.
                long position = this.pendingSeekPosition;
                long bufferPos = MusicPlayerCore.getInstance().getBufferLength();
                MusicPlayerCore.getInstance().getBufferPosition();
                // The secondary progress is cleared only when the buffer length is 0 or negative.
                if (bufferPos <= 0L) {
                    this.viewHolder.seekBar.setSecondaryProgress(0);
                }
                if (position < 0L) {
                    position = MusicPlayerCore.getInstance().getCurrentTime();
                }
                // An unchanged position ends the tick early with a 1000 delay, which skips the
                // duration and progress work.
                if (lastPlayPosition == position) {
                    delay = 1000L;
                    return delay;
                }
                lastPlayPosition = position;
                // The duration is re-read whenever it differs, since it can change when a new song
                // loads. Negative values are stored as 0.
                if (this.songDuration != MusicPlayerCore.getInstance().getDuration()) { // 更新歌曲时长
                    this.songDuration = MusicPlayerCore.getInstance().getDuration();
                    if (this.songDuration < 0L) {
                        this.songDuration = 0L;
                    }
                }
                // The remainder aligns the next tick with the next whole second of position.
                // Example: position 61250 gives 1000 - 250 = 750.
                long msRemainder = 1000L - (position % 1000L);
                if (position >= 0L && this.songDuration > 0L) {
                    if (!isSeeking) {
                        // Example: position 61250 of duration 240000 gives 61250 * 100 / 240000 =
                        // 25 after integer truncation.
                        int process = (int) (position * 100L / this.songDuration);
                        viewHolder.seekBar.setProgress(process);
                    }
                    return msRemainder;
                }
                // With no positive duration or no valid position, the bar is reset to 0.
                viewHolder.seekBar.setProgress(0);
                return msRemainder;
            }
        } catch (Exception e) {
        }
        return delay;
    }

    /**
     * Copies the music stream's maximum and current volume into the volume bar and sets the icon.
     * The bar's range is changed only when the maximum is positive.
     */
    private void refreshVolume() {
        int volMax = VolumeManager.getInstance().getMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = VolumeManager.getInstance().getVolume(AudioManager.STREAM_MUSIC);
        if (volMax > 0) {
            viewHolder.volumeSeekBar.setMax(volMax);
            viewHolder.volumeSeekBar.setProgress(currentVolume);
        }
        if (currentVolume == 0) {
            viewHolder.volumeIcon.setImageResource(R.drawable.playing_volumn_slide_nosound_icon);
        } else {
            viewHolder.volumeIcon.setImageResource(R.drawable.playing_volumn_slide_sound_icon);
        }
    }

    /**
     * Reads the play state from the core and applies it. It does nothing when the service is
     * disconnected, and any error is logged.
     */
    private void refreshPlayState() { // 刷新播放状态
        if (PlayerServiceManager.isConnected()) {
            try {
                int playState = MusicPlayerCore.getInstance().getPlayState();
                this.applyPlayState(playState);
            } catch (Exception e) {
                Logger.exception("PlayActivity", e);
            }
        }
    }

    /**
     * Sets the play or pause button from the state code. It skips the controller when it is null,
     * which is the case after onDestroy, and swallows exceptions.
     */
    private void applyPlayState(int playState) { // 切换播放暂停按钮状态
        try {
            if (this.playerViewController != null) {
                if (PlayStateHelper.isPlayingState(playState)) {
                    this.playerViewController.setPlaying(true);
                } else {
                    this.playerViewController.setPlaying(false);
                }
            }
            if (!PlayStateHelper.isPausedState(playState) && !PlayStateHelper.isPlayingState(playState)) {
                PlayStateHelper.isStoppedState(playState);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows or hides the guide overlay. A holder is created only when showing, and the method
     * returns after logging when the holder, its image or the help view is missing.
     */
    private void showNoobHelp(boolean show, boolean touchNoobStyle) {
        if (this.noobHelpHolder == null && show) {
            this.noobHelpHolder = new NoobHelpHolder();
        }
        if (this.noobHelpHolder == null || this.noobHelpHolder.imageView == null || this.noobHelpView == null) {
            Logger.debug("PlayActivity", "mNoobHelp == null");
            return;
        }
        Logger.debug("PlayActivity", "set mNoobHelp =" + show);
        this.noobHelpView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            Animation animation = null;
            // The touch style uses the press image, the click text and the beginner animation. The
            // other style uses the slide image, the lyric text and the translate animation.
            if (touchNoobStyle) {
                this.noobHelpHolder.imageView.setImageResource(R.drawable.noob_press);
                this.noobHelpHolder.textView.setText(R.string.play_activity_guide_click);
                animation = AnimationUtils.loadAnimation(this, R.anim.gene_beginner_guide_animation);
            } else {
                this.noobHelpHolder.imageView.setImageResource(R.drawable.noob_slide);
                this.noobHelpHolder.textView.setText(R.string.play_activity_guide_lyric);
                animation = AnimationUtils.loadAnimation(this, R.anim.player_guide_translate_anim);
            }
            if (animation != null) {
                this.noobHelpHolder.imageView.startAnimation(animation);
            }
        } else {
            // When hiding, any running animation on the guide image is cancelled.
            Animation animation = this.noobHelpHolder.imageView.getAnimation();
            if (animation != null) {
                animation.cancel();
            }
        }
    }

    /**
     * Fades the top bar and the main layout in with one shared animation. The views become visible
     * when it starts, and the view controller is unfrozen when it ends. onActivityResult uses this
     * for the play list request.
     */
    private void fadeInViews() {
        Animation fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                PlayerActivityNew.this.playerViewController.setFrozen(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {
                viewHolder.topBar.setVisibility(View.VISIBLE);
                viewHolder.mainLayout.setVisibility(View.VISIBLE);
            }
        });
        viewHolder.topBar.startAnimation(fadeInAnim);
        viewHolder.mainLayout.startAnimation(fadeInAnim);
    }

    /**
     * A logged-in user on play type 21 gets state 2 when the seed song is the current song and 1
     * otherwise. Every other case passes 3 to the action controller.
     */
    private void updateFavState(int playType) {
        if (ComponentManager.getInstance().getManager(UserManager.class).isLogin() && playType == 21) {
            int state = this.isSameAsPlaying() ? 2 : 1;
            this.playerActions.updateFavState(this.getCurrentSong(), state);
        } else {
            this.playerActions.updateFavState(this.getCurrentSong(), 3);
        }
    }

    /**
     * The downloaded icon is shown only for a non-null song that is a local file.
     */
    private void updateDownloadedIcon(SongInfo songInfo) {
        if (songInfo == null || !songInfo.isLocalFile()) {
            this.viewHolder.downloadedIcon.setVisibility(View.GONE);
        } else {
            this.viewHolder.downloadedIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes the favourite state, then records the song as loaded and builds its SongAboutInfo
     * with the same folder and album rules as loadFromIntent.
     */
    private void loadSongInfo(SongInfo songInfoBundle) {
        updateFavState(getPlayType());
        // Without a network, loading continues only when the main layout sits at position -1000.
        // In that case lastLoadedSong is not updated, so a later check retries.
        if (!NetworkUtil.isNetworkAvailable() && this.viewHolder.mainLayout.getPosition() != -1000) {
            return;
        }
        PlayListBySongInfo.SongAboutInfo songAboutInfo = new PlayListBySongInfo.SongAboutInfo();
        if (songInfoBundle != null) {
            this.lastLoadedSong = songInfoBundle;
            if (this.getPlayType() == 2 || this.getPlayType() == 22) {
                if (TextUtils.isEmpty(this.folderName)) {
                    this.folderName = PlaybackSettings.getInstance().getFolderName();
                    this.folderId = PlaybackSettings.getInstance().getFolderId();
                }
                if (!TextUtils.isEmpty(this.folderName) && this.folderId != 0L) {
                    songAboutInfo.folderId = this.folderId;
                    songAboutInfo.folderName = this.folderName;
                    if (this.getPlayType() == 2) {
                        songAboutInfo.fromType = 261;
                    } else {
                        songAboutInfo.fromType = 257;
                    }
                }
            }
            long currentAlbumId = songInfoBundle.getAlbumId();
            if (currentAlbumId > 0L) {
                songAboutInfo.albumMid = IdUtil.toMid(currentAlbumId);
            } else {
                songAboutInfo.albumMid = "";
            }
            songAboutInfo.albumName = songInfoBundle.getAlbumName();
            songAboutInfo.singerId = songInfoBundle.getSingerId();
            songAboutInfo.singerName = songInfoBundle.getArtistName();
            songAboutInfo.singerType = songInfoBundle.getSingerType();
            songAboutInfo.singerUin = songInfoBundle.getSingerUin();
        }
    }

    /**
     * For a song queued to play next, the sub-name line shows its title and the next-play text.
     * Otherwise the line is hidden, except for play types 5 and 21.
     */
    private void updateNextButton(int playType, SongInfo songInfo, boolean isSongInQueue) {
        if (isSongInQueue) {
            this.viewHolder.subNameView.setSelected(true);
            this.viewHolder.subInfoView.setSelected(true);
            this.viewHolder.subNameLayout.setVisibility(View.VISIBLE);
            this.viewHolder.subNameView.setText(songInfo.getTitleName());
            this.viewHolder.subInfoView.setText(this.getString(R.string.play_activity_next_play));
        } else if (playType != 5 && playType != 21) {
            this.viewHolder.subNameLayout.setVisibility(View.GONE);
            this.viewHolder.subNameView.setSelected(false);
            this.viewHolder.subInfoView.setSelected(false);
        }
    }

    /**
     * Refreshes the song views and publishes the current song to MainDataManager. Any exception is
     * logged instead of thrown.
     */
    private void refreshCurrentSongViews() {
        try {
            this.refreshSongInfo();
            SongInfo currentSong = this.getCurrentSong();
            // With no current song, both progress tracks are zeroed, the controller is reset and
            // the published song is cleared to null.
            if (currentSong == null) {

                // clear
                this.viewHolder.seekBar.setProgress(0);
                this.viewHolder.seekBar.setSecondaryProgress(0);
                this.playerViewController.reset();
                ((MainDataManager) AppContainer.getInstance(5)).setCurrentSong(null);
                return;
            }
            this.viewHolder.albumNameView.setText(currentSong.getTitleName());
            this.viewHolder.singerNameView.setText(currentSong.getArtistName());
            ((MainDataManager) AppContainer.getInstance(5)).setCurrentSong(currentSong);
        } catch (Exception e) {
            Logger.error("PlayActivity", e.toString());
        }
    }

    /**
     * Opens the player only while the service is connected. It returns when the play list exists
     * but is empty; a null list still opens the player.
     */
    public static void openPlayerActivity(Activity activity, boolean isFromHomeTab, boolean isTabActivity) {
        if (PlayerServiceManager.isConnected()) {
            try {
                MusicPlayList list = MusicPlayerCore.getInstance().getPlayList();
                if (list != null && list.size() == 0) {
                    return;
                }
                Intent intent = new Intent(activity, PlayerActivityNew.class);

                intent.putExtra(NEW_OPEN_KEY, isFromHomeTab);

                activity.startActivity(intent);
                AnimUtil.overrideTransition(activity, R.anim.push_right_in, R.anim.push_left_out);
            } catch (Exception e) {
                Logger.exception("PlayActivity", e);
            }
        }
    }

    /**
     * Reports a radio behaviour for the given song and album ids through a new RadioReporter,
     * using the shared static tag.
     */
    public static void playSingleSongRadioReport(long songId, long albumId, int behaviorType) {
        RadioReporter refreshManager = new RadioReporter();
        refreshManager.report(songId, albumId, radioReportTag, null, behaviorType);
    }

    /**
     * Returns the core's current song. It returns null when the service is disconnected or the
     * call throws, and callers treat null as "nothing playing".
     */
    @Override
    protected SongInfo getCurrentSong() {
        if (PlayerServiceManager.isConnected()) {
            try {
                return MusicPlayerCore.getInstance().getCurrentSong();
            } catch (Exception e) {
                Logger.exception("PlayActivity", e);
            }
        }
        return null;
    }

    @Override
    public int getSaveUIID() {
        return 1;
    }

    /**
     * Registers the receiver for the broadcast actions handled in playerReceiver. onDestroy
     * unregisters it.
     */
    protected void registerPlayerReceiver() {
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(BroadcastActions.ACTION_PLAY_STATE_CHANGED);
        intentfilter.addAction(BroadcastActions.ACTION_META_CHANGED);
        intentfilter.addAction(BroadcastActions.ACTION_BIT_RATE_CHANGED);
        intentfilter.addAction(BroadcastActions.ACTION_BOTTOM_AREA_CHANGED);
        intentfilter.addAction(BroadcastActions.ACTION_USE_URL_PLAYER);
        intentfilter.addAction(BroadcastActions.ACTION_PLAYLIST_CHANGED);
        intentfilter.addAction(BroadcastActions.ACTION_RADIO_SONG_DELETED);
        intentfilter.addAction("ACTION_FILTER_DLNA_START");
        intentfilter.addAction("ACTION_FILTER_DLNA_CLOSE");
        intentfilter.addAction("ACTION_FILTER_DLNA_NODEVICE");
        intentfilter.addAction("ACTION_FILTER_DLNA_FINDDEVICE");
        intentfilter.addAction("ACTION_FILTER_DLNA_VOLUME_CHANGED");
        intentfilter.addAction("ACTION_FILTER_DLNA_MUTE_CHANGED");
        intentfilter.addAction("ACTION_FITLER_DLNA_LOST_CONTROL");
        intentfilter.addAction("ACTION_FILTER_DLNA_STOP_SUCCESSFULLY");
        intentfilter.addAction("ACTION_FILTER_DLNA_STOP_CONNECTING_DEVICE");
        intentfilter.addAction("ACTION_FILTER_DLNA_START_STOP");
        // The permission string limits delivery to senders that hold that permission.
        registerReceiver(playerReceiver, new IntentFilter(intentfilter),
                "com.tencent.qqmusicpad.permission.sendBroadcastPromission", null);
    }

    /**
     * Opens the folder-name edit popup to the right of the song library menu. It needs songLibMenu
     * to exist, which the song library button creates first.
     */
    @Override
    public void addClick(View view) {
        songLibMenu.popupWindow.setOutsideTouchable(false);
        if (songLibEditView == null) {
            songLibEditView = new SongLibEditView(this);
        }
        songLibEditView.listener = this;
        if (editPopup == null) {
            editPopup = new PopupWindow(songLibEditView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        editPopup.setBackgroundDrawable(this.getResources().getDrawable(R.color.grey));
        editPopup.setFocusable(true);
        editPopup.setOutsideTouchable(true);
        editPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The popup is placed 20 px right of the menu's right edge and level with its top.
        // Example: left 100 and width 300 give x = 420.
        editPopup.showAtLocation(viewHolder.songLibButton, Gravity.NO_GRAVITY,
                songLibMenu.left + songLibMenu.width + 20, songLibMenu.top);
    }

    /**
     * Asks the menu to create a folder. It does nothing when the menu has not been opened yet.
     */
    @Override
    public void addFolder() {
        if (songLibMenu != null) {
            songLibMenu.createFolder();
        }
    }

    /**
     * Closes the edit popup and reloads the song library list so a new folder appears.
     */
    @Override
    public void onFinishEdit(String Text) {
        editPopup.dismiss();
        songLibView.refreshList();
        songLibView.adapter.notifyDataSetChanged();
    }

    public void onLyricPanelVisibleChangeListener(boolean b) {

    }

    /**
     * Called by the Composer while this activity is registered between onResume and onPause. It
     * posts message 0 so the progress tick runs on the main thread.
     */
    @Override
    public void progressChanged() {
        uiHandler.sendEmptyMessage(0);
    }

    /**
     * Deletes the current song from the core while the service is connected, and logs any failure.
     */
    public void deteleCurrentRadioSong() {
        if (PlayerServiceManager.isConnected()) {
            try {
                MusicPlayerCore.getInstance().deleteSong(getCurrentSong());
            } catch (Exception e) {
                Logger.exception("PlayActivity", e);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GO_PLAY_LIST_REQUEST_CODE) {
            this.fadeInViews();
        }
    }

    /**
     * When views are bound, it reloads from the new intent and sets pendingIntentRefresh, so the
     * next onResume records the song without loading it.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (viewsReady) {
            loadFromIntent(intent);
            pendingIntentRefresh = true;
        }
    }

    /**
     * Sets the volume keys to the music stream, binds the views and then loads state from the
     * intent. On a failed bind it posts message 5 so the activity finishes, and skips the rest.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC); // 设置控制媒体音量
        VolumeManager.getInstance().init(this.getApplicationContext());
        // onCreate returns before setContentView when binding fails, so none of the holder-based
        // setup runs.
        if (!bindViews()) { // 绑定view
            uiHandler.sendEmptyMessage(5);
            return;
        }
        setContentView(contentView);
        // The handler added here is removed in onDestroy before the loader is released.
        this.dataLoader.addHandler(this.progressHandler);
        loadFromIntent(getIntent());// 根据intent信息重新加载并且填充view
        PlayStatsManager.getInstance().onEnter(4);
        // Preparing the login manager here lets the song library button pass its readiness check
        // later.
        if (!this.loginManager.isReady()) {
            this.loginManager.prepare();
        }
        ExposureStatistics.create(10121).report();
    }

    /**
     * Releases everything created in bindViews and onCreate, and saves the slide position and
     * folder data to PlaybackSettings for the next instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When binding failed, none of the objects below exist, so cleanup stops here.
        if (!viewsReady) {
            return;
        }
        PlayStatsManager.getInstance().onExit(4);
        lyricPanel.destroy();
        if (playerActions != null) {
            playerActions.release();
        }
        playerViewController.setCallback(null);
        ((LyricManager) AppContainer.getInstance(17)).removeLoadListener(this.playerStateListener);
        // onStart reads this saved position back to restore the slide state.
        PlaybackSettings.getInstance().setPlayerPosition(this.viewHolder.mainLayout.getPosition());
        PlaybackSettings.getInstance().setFolderId(this.folderId);
        PlaybackSettings.getInstance().setFolderName(this.folderName);
        this.unregisterReceiver(this.playerReceiver);
        this.dataLoader.removeHandler(this.progressHandler);
        this.dataLoader.release();
        this.dataLoader = null;
        this.playerViewController.destroy();
        this.playerViewController = null;
        // The background drawable is detached and its callback cleared, so the drawable no longer
        // refers to this view.
        if (this.viewHolder != null) {
            ImageView backgroundView = viewHolder.backgroundView;
            if (backgroundView != null) {
                Drawable d = backgroundView.getDrawable();
                viewHolder.backgroundView.setImageDrawable(null);

                if (d != null)
                    d.setCallback(null);
            }
        }
    }

    /**
     * Back runs exitPlayer. Menu and search are consumed with no action, and other keys go to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPlayer();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Reports the given action for the song and album ids held in the radioParam fields, using the
     * shared tag.
     */
    public void singleSongRadioBehavior(int action) {
        RadioReporter refreshManager = new RadioReporter();
        refreshManager.report(radioParam1, radioParam2, radioReportTag, null, action);
    }

    /**
     * Freezes and deactivates the view controller and stops progress callbacks. paused makes the
     * receiver drop broadcasts until onResume clears it.
     */
    @Override
    protected void onPause() {
        if (viewsReady) {
            paused = true;
            playerViewController.setFrozen(true);
            playerViewController.setActive(false);
            ((Composer) AppContainer.getInstance(50)).removeProgressListener(this);
        }
        super.onPause();
    }

    @Override
    public void onPostThemeChanged() {

    }

    @Override
    public void onPreThemeChanged() {

    }

    /**
     * Restores the song time text saved in onSaveInstanceState. It does nothing when the bottom
     * area or its time view is missing.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (lyricPanel == null || lyricPanel.songTimeView == null) {
            return;
        }
        if (savedInstanceState != null) {
            lyricPanel.songTimeView.setText(savedInstanceState.getString("songTime"));
        }
    }

    /**
     * Re-syncs the whole screen with the core after any pause. It leaves for the null player when
     * no song is current, otherwise re-adds the progress listener and refreshes the song, mode,
     * play state, progress and bottom area.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppFlags.resumeBlocked) {
            return;
        }
        if (!viewsReady) {
            return;
        }
        SongInfo song = this.getCurrentSong();
        if (song == null) {
            this.openNullPlayer();
            return;
        }
        // Threads waiting on mInitListLock are woken only after a current song is confirmed.
        synchronized (PlayerActivityNew.mInitListLock) {
            PlayerActivityNew.mInitListLock.notifyAll();
        }
        this.paused = false;
        // On the first resume after creation or a new intent, the song is recorded as loaded
        // without loading it. Later resumes load it only when it changed.
        if (this.pendingIntentRefresh) {
            this.pendingIntentRefresh = false;
            if (NetworkUtil.isNetworkAvailable() || this.viewHolder.mainLayout.getPosition() == -1000) {
                this.lastLoadedSong = song;
            }
        } else if (this.lastLoadedSong == null || !this.lastLoadedSong.equals(song)) {
            this.loadSongInfo(song);
        }
        // The progress listener is re-added here because onPause removes it.
        this.playerActions.refresh();
        ((Composer) AppContainer.getInstance(50)).addProgressListener(this);
        this.progressChanged();
        try {
            playerViewController.reset();
        } catch (Exception e) {
            Logger.exception("PlayActivity", e);
        }
        Logger.debug("PlayActivity", "onResume");
        this.refreshCurrentSongViews();
        int playType = this.getPlayType();
        this.updatePlayModeViews(playType, this.isSongInQueue(song));
        this.refreshPlayState();
        this.playerViewController.setActive(true);
        this.viewHolder.mainLayout.getPosition();
        this.updateProgressTick();
        if (this.lyricPanel != null) {
            this.lyricPanel.refresh();
        }
    }

    /**
     * Saves the displayed song time under "songTime" for onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("songTime", this.lyricPanel.songTimeView.getText().toString());
    }

    /**
     * Restores the saved slide position once per instance and starts the view controller, lyric
     * updates and LyricManager. onStop stops the controller and LyricManager.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!viewsReady) {
            return;
        }
        // A savedPosition of 0 means the position has not been restored yet in this instance.
        if (this.savedPosition == 0) {
            // 上次界面位置
            int savePosition = PlaybackSettings.getInstance().getPlayerPosition();
            this.savedPosition = savePosition;
            this.viewHolder.mainLayout.setPosition(this.savedPosition);
        }
        try {
            playerViewController.onStart();
            playerViewController.startLyricUpdate();
            ((LyricManager) AppContainer.getInstance(17)).start();
        } catch (Exception e) {
            Logger.exception("PlayActivity", e);
        }
    }

    /**
     * Stops the view controller and LyricManager. Both are started in onStart.
     */
    @Override
    public void onStop() {
        if (viewsReady) {
            playerViewController.onStop();
            ((LyricManager) AppContainer.getInstance(17)).stop();
        }
        super.onStop();
    }

    @Override
    protected void onBackClick() {
        exitPlayer();
    }

    @Override
    public void onUserInteraction() {
        SilentCallMonitor.onUserInteraction();
        super.onUserInteraction();
    }

    public void setHQState(int state) {

    }

    /**
     * Same as getCurrentSong; bindViews calls it to fill the title and artist on the first draw.
     */
    public SongInfo getSongInfo() {
        return getCurrentSong();
    }

    /**
     * The guide image and text fields are mapped to view ids through ViewMapping.
     */
    public static class NoobHelpHolder {
        @ViewMapping(R.id.newguide)
        public ImageView imageView;

        @ViewMapping(R.id.newguide_text)
        public TextView textView;
    }

    @ViewMapping(R.layout.create_single_radio_item)
    public static class SingleRadioItemHolder {

    }

    /**
     * ViewBinder.bind inflates this layout and fills the annotated fields. bindViews receives the
     * holder together with the root view.
     */
    @ViewMapping(R.layout.player_activity)
    public static class PlayerViewHolder {

        @ViewMapping(R.id.play_bg)
        public RelativeLayout playBg;
        @ViewMapping(R.id.player_background_new)
        public ImageView backgroundView;
        @ViewMapping(R.id.topBar_player)
        public RelativeLayout topBar;
        @ViewMapping(R.id.top_back_btn_new)
        public ImageView backButton;
        @ViewMapping(R.id.song_name_sub_name_new)
        public View subNameLayout;
        @ViewMapping(R.id.sub_name_new)
        public TextView subNameView;
        @ViewMapping(R.id.sub_info_new)
        public TextView subInfoView;
        @ViewMapping(R.id.top_control_btn_new)
        public ImageView controlButton;
        @ViewMapping(R.id.playSeekBar_new)
        public SeekBar seekBar;
        @ViewMapping(R.id.main_play_layout_new)
        public MainPlayerLayout mainLayout;
        @ViewMapping(R.id.middle_layout_new)
        public View middleLayout;
        @ViewMapping(R.id.volume_progress_seek_bar_new)
        public SeekBar volumeSeekBar;
        @ViewMapping(R.id.action_sound_volume_icon_new)
        public ImageView volumeIcon;
        @ViewMapping(R.id.mv_play_btn)
        public ImageView mvButton;
        @ViewMapping(R.id.album_name_new)
        public TextView albumNameView;
        @ViewMapping(R.id.singername_new)
        public TextView singerNameView;
        @ViewMapping(R.id.downloadButtonly)
        public RelativeLayout downloadLayout;
        @ViewMapping(R.id.favButton)
        public ImageButton favButton;
        @ViewMapping(R.id.storesonglib)
        public ImageButton songLibButton;
        @ViewMapping(R.id.supersound)
        public ImageButton superSoundButton;
        @ViewMapping(R.id.btn_share)
        public ImageButton shareButton;
        @ViewMapping(R.id.bottomArea_new)
        public View bottomArea;

        @ViewMapping(R.id.icon_downloaded)
        public ImageView downloadedIcon;


    }
}
