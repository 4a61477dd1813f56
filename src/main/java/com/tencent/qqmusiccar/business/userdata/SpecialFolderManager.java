/*
 * Restores playback at startup and keeps lazily created folders and load-state flags for the rest
 * of the app. goToPlaySongListAuto is the entry point: a zero source only posts a delayed
 * no-play-list warning, while any other source calls playSongListAuto once the player service is
 * connected. playSongListAuto picks a play mode, starts the saved list and may open the player
 * screen; restorePlayTime seeks back later. Public static flags such as playPendingCheck and
 * needRestorePlayTime are shared with other code, and the ready/busy pair with its callback list
 * lets callers run work once loading finishes. Most methods first ask SwordProxy, gated by a
 * switch bit, and return its result instead of running their own body when it reports support.
 */
package com.tencent.qqmusiccar.business.userdata;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Resource;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.R;
import com.tencent.qqmusiccar.business.recentplaylist.RecentPlaylistConfig;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.common.sp.TvPreferences;
import com.tencent.qqmusiccar.login.LoginCallbackHolder;
import com.tencent.qqmusiccar.v2.business.userdata.config.SpecialFolderConfig;
import com.tencent.qqmusiccar.v2.business.userdata.db.adapter.SongDBAdapter;
import com.tencent.qqmusiccar.v2.business.userdata.db.adapter.UserDBAdapter;
import com.tencent.qqmusiccar.v2.ext.SongInfoExtKt;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment;
import com.tencent.qqmusiccar.v2.utils.PlayModeHelper;
import com.tencent.qqmusiccar.v2.utils.ToastBuilder;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One shared instance is built lazily by getInstance, and its constructor reads the recent count
 * from preferences.
 */
public class SpecialFolderManager {

    private static final String TAG = "SpecialFolderManager";

    /**
     * Created on first use by getInstance, with double-checked locking on the class object.
     */
    private static SpecialFolderManager instance;
    /**
     * Set to the application context each time an instance is constructed.
     */
    private static Context context;
    private static final Object instanceLock = new Object();

    /**
     * Set to true by goToPlaySongListAuto just before it starts playback.
     */
    public static boolean playStartedFromList = false;
    /**
     * Gates the seek in restorePlayTime; when false, no saved time is restored.
     */
    public static boolean seekOnResume = true;
    /**
     * Set by the delayed job in playSongListAuto when the auto-open setting is 0, even if the play
     * list then turns out empty.
     */
    public static boolean playerEntered = false;
    public static boolean playerActivityStarted = false;
    /**
     * Raised by scheduleAutoPlayCheck and cleared when playback starts from the list, when refresh
     * shows the warning at once, or when the delayed job fires; only a still-raised flag shows the
     * delayed warning.
     */
    public static boolean playPendingCheck = false;
    public static boolean autoPlayEnabledOnce = false;
    /**
     * Set to true on every entry to playSongListAuto and not reset in this class, so the login
     * listener starts auto play at most once after that.
     */
    private boolean autoPlaying = false;
    /**
     * Last seekToSavedPosition given to goToPlaySongListAuto, replayed by onRefreshUserinfo.
     */
    private boolean autoPlayFlag;
    public static boolean seekRequested = false;
    /** Whether the last local media scan found songs that were not in the library before. */
    public static volatile boolean hasScannedNewSongs = false;
    /** Set when the last play list is replayed with its saved position; the first play start then restores the play time. */
    public static volatile boolean needRestorePlayTime = false;
    /**
     * ready turns true only in markReadyAndNotify; busy is claimed by tryBeginBusy and released by
     * markReadyAndNotify, so only one caller holds it at a time.
     */
    private AtomicBoolean ready = new AtomicBoolean(false);
    private AtomicBoolean loaded = new AtomicBoolean(false);
    private AtomicBoolean busy = new AtomicBoolean(false);
    /**
     * Copy-on-write, so callbacks can be added or removed while markReadyAndNotify walks a
     * snapshot; addIfAbsent keeps one entry per callback object.
     */
    private final CopyOnWriteArrayList<kotlin.jvm.functions.Function0<Unit>> readyCallbacks = new CopyOnWriteArrayList<>();

    public interface RecentDataChangeCallback {
    }

    public SpecialFolderManager() {
        context = MusicApplication.getContext();
        setRecentCount(TvPreferences.getInstance().getLastPlayNum(RecentPlaylistConfig.maxSize));
        // A stored zero or negative count is replaced with RecentPlaylistConfig.maxSize.
        if (recentCount <= 0)
            recentCount = RecentPlaylistConfig.maxSize;
    }

    /**
     * Matches the path's ending, case-sensitively and with the trailing slash, against known
     * download folders of several music apps and returns a localized label. Any other non-empty
     * path gets its last name through QFile. An empty path comes back unchanged, and so does a
     * null one, because its exception is caught and logged. Example: "/sdcard/ttpod/song/" yields
     * the dir_ttpod string.
     */
    public static String getDirDisplayName(String path) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[817] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(path, null, 40141);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        try {
            if (path.endsWith("qqmusiccar/import/"))
                return Resource.getString(R.string.dir_import_pc_txt);
            else if (path.endsWith("qqmusiccar/song/"))
                return Resource.getString(R.string.dir_qqmusic);
            else if (path.endsWith("kgmusic/download/"))
                return Resource.getString(R.string.dir_kgmusic);
            else if (path.endsWith("ttpod/song/"))
                return Resource.getString(R.string.dir_ttpod);
            else if (path.endsWith("netease/cloudmusic/Music/"))
                return Resource.getString(R.string.dir_netease);
            else if (path.endsWith("Baidu_music/download/"))
                return Resource.getString(R.string.dir_baidu_music);
            else if (path.endsWith("xiami/audios/"))
                return Resource.getString(R.string.dir_xiami);
            else if (path.endsWith("DUOMI/down/"))
                return Resource.getString(R.string.dir_duomi);
            else if (path.endsWith("KuwoMusic/music/"))
                return Resource.getString(R.string.dir_kuwomusic);
            else if (!TextUtils.isEmpty(path))
                return new QFile(path).getName();
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return path;
    }

    /**
     * The first real call builds the instance, which reads preferences in its constructor.
     */
    public static SpecialFolderManager getInstance() {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[815] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 40126);
            if (proxyOneArg.isSupported) {
                return (SpecialFolderManager) proxyOneArg.result;
            }
        }
        if (instance == null) {
            synchronized (SpecialFolderManager.class) {
                if (instance == null) {
                    instance = new SpecialFolderManager();
                }
            }
        }
        return instance;
    }

    /**
     * When hasSong is false it only logs. Otherwise it raises playPendingCheck and posts a
     * main-thread job that, after the 10000 delay, shows the no-play-list warning unless the flag
     * was cleared first, for example by goToPlaySongListAuto starting playback.
     */
    private void scheduleAutoPlayCheck(final boolean hasSong, boolean refresh) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[819] & 1) > 0) && SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(hasSong), Boolean.valueOf(refresh)}, this, 40153).isSupported) {
            return;
        }
        if (!hasSong) {
            MLog.e(TAG, "not exist play song 11!");
            return;
        }
        // Raised before the job is posted so the delayed check can see it.
        playPendingCheck = true;
        JobDispatcher.doOnMainDelay(new Runnable() {
            @Override
            public void run() {
                byte[] bArr2 = SwordSwitches.switches4;
                if (bArr2 != null && ((bArr2[842] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 40339).isSupported) {
                    return;
                }
                if (playPendingCheck) {
                    playPendingCheck = false;
                    MLog.e(TAG, "not exist play song 22!");
                    ToastBuilder.showWarningKey("AUTO_PLAY_NO_PLAY_LIST");
                }
            }
        }, 10000);
        // With refresh the warning appears at once and the flag is cleared, so the delayed job
        // later does nothing.
        if (refresh) {
            MLog.e(TAG, "not exist play song 33!");
            playPendingCheck = false;
            ToastBuilder.showWarningKey("AUTO_PLAY_NO_PLAY_LIST");
        }
    }

    /**
     * Fixes an invalid or unsupported play mode, starts playback with source 104, and when seek is
     * true also schedules opening the player screen. Exceptions anywhere are logged and swallowed.
     */
    private void playSongListAuto(boolean seek) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[818] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(seek, this, 40146).isSupported) {
            return;
        }
        try {
            MLog.i(TAG, "playSongListAuto enter");
            autoPlaying = true;
            int localPlayMode = TvPreferences.getInstance().getLocalPlayMode();
            // A stored mode of 0 is treated as unset and replaced with 103.
            if (localPlayMode == 0) {
                localPlayMode = 103;
            }
            int playerPlayMode = MusicPlayerHelper.getInstance().getPlayMode2();
            boolean isPlayingDefaultPlaylist = MusicPlayerHelper.getInstance().isPlayingDefaultPlaylist();
            MLog.i(TAG, "[ensurePlayerPlayMode] localPlayMode: " + localPlayMode
                    + " playerPlayMode: " + playerPlayMode);

            // Only override player mode when it's invalid (0) or unsupported while in default playlist
            if (playerPlayMode == 0 || (isPlayingDefaultPlaylist &&
                    !PlayModeHelper.INSTANCE.getLongRadioModes().contains(playerPlayMode))) {
                // Example: player mode 0 and local mode 101, assumed outside the long-radio set.
                // With the default playlist playing, 103 is set; otherwise 101 is set unchanged.
                int playModeToSet = localPlayMode;
                if (isPlayingDefaultPlaylist &&
                        !PlayModeHelper.INSTANCE.getLongRadioModes().contains(playModeToSet)) {
                    // Fall back to mode 103
                    playModeToSet = 103;
                }
                MusicPlayerHelper.getInstance().setPlayMode2(playModeToSet);
                MLog.i(TAG, "[playSongListAuto] set play mode: " + playModeToSet);
            }
            // Set before playByFrom so that the play start it triggers sees whether the saved time
            // should be restored.
            needRestorePlayTime = seek;
            MusicPlayerHelper.getInstance().playByFrom(104);

            // Only a seek restore opens the player screen. The job runs in the background after a
            // 2000 delay and reads the play list as it stands at that moment.
            if (seek) {
                JobDispatcher.doOnBackgroundDelay(new Runnable() {
                    @Override
                    public void run() {
                        byte[] bArr2 = SwordSwitches.switches4;
                        if (bArr2 != null && ((bArr2[842] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 40342).isSupported) {
                            return;
                        }
                        MLog.i(TAG, "playSongListAuto enterplayer");

                        // An auto-open setting of 0 opens the player; any other value only logs.
                        if (TvPreferences.getInstance().getAutoOpenPlayer() == 0) {
                            playerEntered = true;
                            try {
                                List<SongInfo> currentPlayList = MusicPlayerHelper.getInstance().getPlayListSongs();
                                if (!currentPlayList.isEmpty()) {
                                    // Radio play lists open the player as type 5 and others as
                                    // type 0; FROM_INFO 104 matches the source given to
                                    // playByFrom.
                                    int playerType = !MusicPlayerHelper.getInstance().isRadioPlayList() ? 0 : 5;
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("PLAYER_TYPE", playerType);
                                    bundle.putInt("FROM_INFO", 104);

                                    NavControllerProxy.navigateWithArgs(PlayerFragment.class, bundle);
                                    playerActivityStarted = true;
                                    MLog.i(TAG, "goToPlaySongListAuto: start player activity");
                                }
                            } catch (Exception e) {
                                MLog.e(TAG, "playSongListAuto error:" + e.getMessage());
                            }

                        } else {
                            MLog.e(TAG, "playSongListAuto not enter player activity.");
                        }
                    }
                }, 2000L);
            }
            MLog.i(TAG, "step 10 = " + (System.currentTimeMillis() - MusicApplication.startTime));
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Seeks the current song to pos with source 104; a failure is only logged.
     */
    private void seekToPosition(long pos) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[818] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(pos, this, 40148).isSupported) {
            return;
        }
        try {
            MusicPlayerHelper.getInstance().seekTo(pos, 104);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Registers the callback once and, if loading has already finished, also runs it at once on
     * the caller's thread, so a late registrant is not left waiting. A null callback is ignored.
     */
    public void addReadyCallback(kotlin.jvm.functions.Function0<Unit> callback) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[816] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(callback, this, 40132).isSupported) {
            return;
        }
        if (callback != null) {
            readyCallbacks.addIfAbsent(callback);
            if (isReady()) {
                callback.invoke();
            }
        }
    }

    /**
     * Counts play list entries, leaving out local songs whose file path is set but whose file no
     * longer exists. A null or empty list, or any exception, gives 0. Example: three songs, one a
     * local song with a missing file, gives 2.
     */
    public int getPlayingListLocalCount() {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[817] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 40144);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        try {
            List<SongInfo> playingList = MusicPlayerHelper.getInstance().getPlayListSongs();
            if (playingList != null && !playingList.isEmpty()) {
                // Removals go to a copy so that the loop over playingList is not disturbed.
                List<SongInfo> allList = new ArrayList<>(playingList);
                for (SongInfo song : playingList) {
                    String playPath = song.getFilePath();
                    if (SongInfoExtKt.isLocalSong(song) && !TextUtils.isEmpty(playPath) && !Util4File.isFileExists(playPath)) {
                        MLog.e(TAG, "local song file is not exist : " + song.getSongName());
                        allList.remove(song);
                    }
                }
                return allList.size();
            }
        } catch (Exception e) {
            MLog.e(TAG, "checkPlayingListLocalExist", e);
        }
        return 0;
    }


    /**
     * Deletes the row for the song's id and inner type from the folder chosen by its owner key and
     * id. It returns true once that call finishes without throwing.
     */
    public boolean deleteSongFromFolder(FolderInfo folder, SongInfo song) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[816] >> 5) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{folder, song}, this, 40134);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        if (folder == null || song == null) {
            return false;
        } else {
            MLog.i(TAG, "deleteSongFromSpecialFolder:"
                    + folder.getDissId() + folder.getTitleName() + " " + song.getSongId() + song.getSongName());
            try {
                // A database failure is logged and returns false, as do null arguments.
                UserDBAdapter.deleteFolderSong(folder.getOwnerKey(), folder.getId(), song.getSongId(),
                        song.getSongTypeInner());
            } catch (Exception e) {
                MLog.e(TAG, e);
                return false;
            }
            return true;
        }
    }

    private FolderInfo specialFolder = null;
    private FolderInfo defaultFolder = null;
    private FolderInfo pendingFolderInfo = null;

    /**
     * On first use it loads the first folder from the database; if there is none, it creates the
     * download folder, writes it, and caches it. Later calls return the cached object without
     * reading the database.
     */
    public FolderInfo getSpecialFolder() {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[818] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 40149);
            if (proxyOneArg.isSupported) {
                return (FolderInfo) proxyOneArg.result;
            }
        }
        if (specialFolder == null) {
            specialFolder = UserDBAdapter.queryFirstFolder();
            if (specialFolder == null) {
                specialFolder = SpecialFolderConfig.createDownloadFolderInfo();
                UserDBAdapter.upsertFolder(specialFolder);
            }
        }
        return specialFolder;
    }

    /**
     * Uses the same lazy pattern as getSpecialFolder, querying with "0" and 0L and creating and
     * writing the local-song folder when nothing is found.
     */
    public FolderInfo getDefaultFolder() {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[818] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 40150);
            if (proxyOneArg.isSupported) {
                return (FolderInfo) proxyOneArg.result;
            }
        }
        if (defaultFolder == null) {
            defaultFolder = UserDBAdapter.queryValidFolder(String.valueOf(0), 0L);
            if (defaultFolder == null) {
                defaultFolder = SpecialFolderConfig.createLocalSongFolderInfo();
                UserDBAdapter.upsertFolder(defaultFolder);
            }
        }
        return defaultFolder;
    }

    private FolderInfo cachedFolderInfo = null;

    /**
     * Reads straight from the song table each time, with no caching here.
     */
    public SongInfo getSongFromDb(long songId, int type) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[818] >> 7) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{songId, type}, this, 40152);
            if (proxyMoreArgs.isSupported)
                return (SongInfo) proxyMoreArgs.result;
        }
        return SongDBAdapter.getSongInfo(songId, type);
    }

    private int counter = 0;
    private int recentCount;

    private final List<RecentDataChangeCallback> recentDataCallbacks = new ArrayList<>();

    /**
     * Logs each login event. onloginFail and onRefreshUserinfo also remove this listener from
     * LoginCallbackHolder, so later events no longer reach it.
     */
    private LoginCallbackHolder.UserManagerListener userManagerListener = new LoginCallbackHolder.UserManagerListener() {

        @Override
        public void onloginOK(@Nullable Boolean b, @NotNull String s) {
            byte[] bArr = SwordSwitches.switches4;
            if (bArr != null && ((bArr[830] >> 3) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{b, s}, this, 40244).isSupported) {
                return;
            }
            MLog.i(TAG, "onLoginOk");
        }

        @Override
        public void onloginFail(int i, @NotNull String s, @NotNull String s1) {
            byte[] bArr = SwordSwitches.switches4;
            if (bArr != null && ((bArr[830] >> 4) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(i), s, s1}, this, 40245).isSupported) {
                return;
            }
            MLog.i(TAG, "onloginFail");
            LoginCallbackHolder.removeUserListener(userManagerListener);
        }

        @Override
        public void onLogout() {
            byte[] bArr = SwordSwitches.switches4;
            if (bArr != null && ((bArr[830] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 40247).isSupported) {
                return;
            }
            MLog.i(TAG, "onLogout");
        }

        @Override
        public void onRefreshUserinfo(int i, String s) {
            byte[] bArr = SwordSwitches.switches4;
            if (bArr != null && ((bArr[830] >> 5) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(i), s}, this, 40246).isSupported) {
                return;
            }
            MLog.i(TAG, "onRefreshUserInfo");
            // Replays auto play with the last saved seek flag, unless playSongListAuto has already
            // run.
            if (!autoPlaying) {
                playSongListAuto(autoPlayFlag);
            }
            LoginCallbackHolder.removeUserListener(userManagerListener);
        }

        @Override
        public void onUpdate(int i, int i1) {
            byte[] bArr = SwordSwitches.switches4;
            if (bArr != null && ((bArr[830] >> 2) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(i), Integer.valueOf(i1)}, this, 40243).isSupported) {
            }
        }
    };

    /**
     * Stores seekToSavedPosition for the login listener, then only logs unless auto play on
     * startup is enabled. A fromInfo of 0 posts scheduleAutoPlayCheck on the main thread, with
     * seekToSavedPosition as its hasSong argument. Any other value starts playback at once, but
     * only if the player service is connected and a current song exists. Starting clears
     * playPendingCheck, so a pending delayed warning is dropped.
     */
    public void goToPlaySongListAuto(int fromInfo, boolean seekToSavedPosition, boolean isRefresh) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[818] & 1) > 0) && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(fromInfo), Boolean.valueOf(seekToSavedPosition), Boolean.valueOf(isRefresh)}, this, 40145).isSupported) {
            return;
        }
        autoPlayFlag = seekToSavedPosition;
        if (TvPreferences.getInstance().isAutoPlayOnStartup()) {
            if (fromInfo == 0) {
                JobDispatcher.doOnMain(() -> scheduleAutoPlayCheck(seekToSavedPosition, isRefresh));
            } else {
                try {
                    if (QQMusicServiceProxyHelper.isServiceConnected()) {
                        MLog.i(TAG, "goToPlaySongListAuto: start Play");
                        playStartedFromList = true;
                        playPendingCheck = false;

                        SongInfo songInfo = MusicPlayerHelper.getInstance().getCurrentSong();
                        if (songInfo == null) {
                            MLog.e(TAG, "goToPlaySongListAuto songinfo is null");
                            return;
                        }

                        playSongListAuto(seekToSavedPosition);
                    } else {
                        MLog.e(TAG, "[goToPlaySongListAuto] playerService is not open yet!");
                    }
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }
        } else {
            MLog.e(TAG, "[goToPlaySongListAuto] not auto play.");
        }
    }

    /**
     * True from the first markReadyAndNotify on; nothing in this class resets it.
     */
    public boolean isReady() {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[816] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 40130);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return ready.get();
    }

    /**
     * Atomically claims the busy flag and returns false if it is already held; only
     * markReadyAndNotify releases it here.
     */
    public boolean tryBeginBusy() {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[815] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 40128);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return busy.compareAndSet(false, true);
    }

    /**
     * Sets ready before releasing busy and before running callbacks, so a callback that calls
     * isReady sees true. Callbacks run synchronously, in registration order, from a snapshot, and
     * stay registered, so each later call runs them again. One added during the loop is run by
     * addReadyCallback itself, since ready is already set.
     */
    public void markReadyAndNotify() {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[815] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 40127).isSupported) {
            return;
        }
        ready.set(true);
        busy.set(false);
        Object[] arr = readyCallbacks.toArray();
        for (Object callback : arr) {
            ((kotlin.jvm.functions.Function0<Unit>) callback).invoke();
        }
    }

    /**
     * Sets only the loaded flag; it neither releases busy nor notifies callbacks.
     */
    public void markLoaded() {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[816] & 1) > 0) && SwordProxy.proxyOneArg(null, this, 40129).isSupported) {
            return;
        }
        loaded.set(true);
    }

    /**
     * Removing a callback that was never added, or null, changes nothing.
     */
    public void removeReadyCallback(kotlin.jvm.functions.Function0<Unit> callback) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[816] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(callback, this, 40133).isSupported) {
            return;
        }
        readyCallbacks.remove(callback);
    }

    /**
     * Seeks to the saved play time only when four things hold: seekOnResume is set, a current song
     * exists, the saved time is positive, and getPlayDuration matches the saved duration after
     * integer division by 10000. Example: saved 245300 and current 241000 both give 24, so it
     * seeks; a current 251000 gives 25, so it does not.
     */
    public void restorePlayTime() {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[818] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 40147).isSupported) {
            return;
        }
        try {
            long playTime = QQPlayerPreferences.getInstance().getLastPlaylistSongPlayTime();
            long duration = QQPlayerPreferences.getInstance().getLastPlaylistSongDuration();
            SongInfo song = MusicPlayerHelper.getInstance().getCurrentSong();
            long currentPosition = MusicPlayerHelper.getInstance().getPlayDuration();
            MLog.i(TAG,
                    "playtime: " + playTime + " duration:" + duration + " playDuration:" + currentPosition
                            + " songname: " + (song == null ? "null" : song.getSongName()));
            if (seekOnResume && song != null && (currentPosition / 10000 == duration / 10000) && playTime > 0) {
                MLog.i(TAG, "auto seek playtime : " + playTime + " isLocalSong: "
                        + (SongInfoExtKt.isLocalSong(song) || !TextUtils.isEmpty(song.getFilePath())));
                seekToPosition(playTime);
            }
            MLog.i(TAG, "step 11 = " + (System.currentTimeMillis() - MusicApplication.startTime));
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Stores the value as given, with no range check, unlike the constructor's fallback for values
     * of zero or below.
     */
    public void setRecentCount(int recentCount) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[816] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(recentCount, this, 40136).isSupported) {
            return;
        }
        this.recentCount = recentCount;
    }
}
