/*
 * Wraps the open-API PlayerApi and the core player helper in one lazily built singleton that the
 * car app's screens call to play, queue, seek and query songs. initMusicPlayerHelper registers
 * mediaEventListener, so every player event reaches dispatchPlayerEvent. There, play-state changes
 * go straight to the proxy listener and the rest run in handlePlayerEvent on the main scope. The
 * proxy listener updates the shared flags (hasPlayStart, hasClickPlaySongs, loadingLastList),
 * updates third-party receivers and posts named Messages to eventHandler, which hands them on the
 * main looper to each registered MusicEventHandleInterface. Service connection runs
 * initModelsAfterConnected and restores the last play list, and the pad-named methods at the end
 * forward to the car members.
 */
package com.tencent.qqmusiccommon.util.music;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.config.BroadcastAction;
import com.tencent.config.NewFilePathConfig;
import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.common.db.room.ApkRoomDataBase;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.ActivityUtils;
import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusic.openapisdk.business_common.model.PlayInfoProxy;
import com.tencent.qqmusic.openapisdk.business_common.player.ISpecialNeedProxyInterface;
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK;
import com.tencent.qqmusic.openapisdk.core.player.IMediaEventListener;
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener;
import com.tencent.qqmusic.openapisdk.core.player.PlayerApi;
import com.tencent.qqmusic.openapisdk.model.PlayParam;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.openapisdk.model.VipInfo;
import com.tencent.qqmusic.qplayer.baselib.util.AppScope;
import com.tencent.qqmusic.qplayer.baselib.util.QLog;
import com.tencent.qqmusic.qplayer.core.player.playlist.MusicPlayListImpl;
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayStateProxyHelper;
import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper;
import com.tencent.qqmusic.qplayer.core.player.quality.QualityManage;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusic.urlmanager.SongQualityHelperKt;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.R;
import com.tencent.qqmusiccar.app.manager.LifeCycleManager;
import com.tencent.qqmusiccar.app.reciver.BroadcastSenderCenterForThird;
import com.tencent.qqmusiccar.business.event.Event;
import com.tencent.qqmusiccar.business.event.FlowEventBus;
import com.tencent.qqmusiccar.business.image.AlbumImageLoader;
import com.tencent.qqmusiccar.business.recentplaylist.LastPlayListReport;
import com.tencent.qqmusiccar.business.userdata.SpecialFolderManager;
import com.tencent.qqmusiccar.common.config.UniteConfig;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.common.db.DBManager;
import com.tencent.qqmusiccar.common.sp.TvPreferences;
import com.tencent.qqmusiccar.network.traffic.APKTrafficHelper;
import com.tencent.qqmusiccar.third.ThirdManagerProxy;
import com.tencent.qqmusiccar.third.api.apiImpl.ApiMethodsImpl;
import com.tencent.qqmusiccar.utils.Util4Car;
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper;
import com.tencent.qqmusiccar.v2.business.strategy.BlockBeforePlay;
import com.tencent.qqmusiccar.v2.business.strategy.LocalSongUrlStrategy;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.config.PlayListType;
import com.tencent.qqmusiccar.v2.data.longradio.LongRadioContinuationHelper;
import com.tencent.qqmusiccar.v2.data.recentplay.LastPlayingListParams;
import com.tencent.qqmusiccar.v2.data.recentplay.RecentPlayListHelper;
import com.tencent.qqmusiccar.v2.data.recentplay.SimpleRecentPlayListManager;
import com.tencent.qqmusiccar.v2.data.song.SdkSongInfoConverterKt;
import com.tencent.qqmusiccar.v2.ext.SongInfoExtKt;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment;
import com.tencent.qqmusiccar.v2.utils.PlayModeHelper;
import com.tencent.qqmusiccar.v2.utils.ToastBuilder;
import com.tencent.qqmusiccommon.SimpleMMKV;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;
import com.tencent.qqmusiccommon.statistics.PlayInfoStatics;
import com.tencent.qqmusiccommon.statistics.beacon.TechReporter;
import com.tencent.qqmusiccommon.storage.MainUtil4File;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.FileUtils;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusiccommon.util.MLogEx;
import com.tencent.qqmusiccommon.util.music.error.MusicProcessErrorHandler;
import com.tencent.qqmusiccommon.util.music.proxy.IMediaEventProxyListener;
import com.tencent.qqmusicplayerprocess.audio.playermanager.hifi.HifiQualityController;
import com.tencent.qqmusicplayerprocess.service.PlayerNotificationManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongPlayRightHelper;
import com.tencent.qqmusicplayerprocess.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

public class MusicPlayerHelper {

    private static final Object lock = new Object();

    /**
     * Static listeners to be told once the player service is connected. initModelsAfterConnected
     * walks a copy of this list, so a listener that adds or removes entries while being called
     * does not change the round in progress.
     */
    private static final CopyOnWriteArrayList<IOnPlayerServiceConnected> serviceConnectedListeners = new CopyOnWriteArrayList<>();

    public static boolean isDebugMode = false;

    /**
     * Set true by initModelsAfterConnected and false by onServiceDisconnected. onServiceConnected
     * uses it to ignore a repeated connect, and canRegisterMediaButton reads it on one channel.
     * playSongsInner only logs when it is false and still tries to play.
     */
    public static boolean isPlayerServiceInited = false;

    /**
     * Volatile so the double-checked creation in getInstance never hands out a half-built object
     * to another thread.
     */
    private static volatile MusicPlayerHelper instance = null;

    /**
     * A single public listener, called after every entry of serviceConnectedListeners has been
     * called.
     */
    public IOnPlayerServiceConnected onPlayerServiceConnectedListener = null;

    private boolean songChangePending = false;

    /**
     * Becomes true on the first onPlayStart after a connect and is cleared on disconnect. While it
     * is false, a song change sends no meta broadcast and a list change is not counted as a user
     * change.
     */
    private boolean hasPlayStart = false;

    /**
     * Set by onPlayListChange once playback has started or the user has picked songs. It is read
     * through getHasChangedList and cleared on disconnect.
     */
    private boolean hasChangedList = false;

    /**
     * Set by playSongsInner when the user starts a list. loadLastPlayList then keeps that list and
     * restores the stored one only if the play list is empty.
     */
    private boolean hasClickPlaySongs = false;

    /**
     * True from the moment loadLastPlayList starts restoring until handlePlayListLoadEnd clears
     * it. While it is true, the next song change completes the load, and isNeedLoadLastList
     * refuses to start a second load.
     */
    private boolean loadingLastList = false;

    /**
     * Built by createMusicRadioHelperIfNeed for list type 5 or an album-type list, and null
     * otherwise. findRightPlayMode picks its mode by whether this is null, and bindAsyncList and
     * bindAsyncListWithSongs dereference it.
     */
    private MusicRadioHelper radioHelper;

    private int pendingPlayState = 0;

    /**
     * Read together with qualityChangeSeekPos by onPlayStart: when this song is the current one
     * and the position is not zero, playback seeks there. Both are reset after every start.
     */
    private SongInfo qualityChangeSong = null;

    private long qualityChangeSeekPos = 0;

    /**
     * Play-list size reported by the SDK's restore-end event. restoreSdkPlayList compares it with
     * the size of the stored list to decide whether to replay the stored list.
     */
    private int sdkPlayListSize = 0;

    /**
     * Assigned in initMusicPlayerHelper. onPlayListChange, registerMediaButton,
     * isSpecialDefaultOpen, getPlayListName and initModelsAfterConnected dereference it, so init
     * must run before any of them.
     */
    private com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper corePlayerHelper;

    /**
     * Copy-on-write, so a handler can add or remove handlers while eventHandler is looping over
     * them without breaking the loop. addMediaEventHandler keeps out entries that are equal to one
     * already present.
     */
    private final CopyOnWriteArrayList<MusicEventHandleInterface> mediaEventHandlers = new CopyOnWriteArrayList<>();

    /**
     * Created on the main looper by initMusicPlayerHelper. reportPlayError sends every play error
     * here as a Message with arg1 set to the code and arg2 to the subcode, so init must come
     * first.
     */
    private MusicProcessErrorHandler errorHandler;

    /**
     * Snapshot of the MMKV keys platformType and playFormSongIdList, taken while the play list is
     * the platform list (type 1021, id 1007). When another list replaces it, both keys are blanked
     * and this is set to null.
     */
    private OtherPlatformData otherPlatformData = null;

    /**
     * Volatile for the lazy, double-checked creation in getSpecialNeedListener.
     */
    private volatile ISpecialNeedProxyInterface specialNeedListener;

    /**
     * Set (by the home page, shortly after the system reports it) when the SD card holding local
     * songs was removed, so the player state knows their files are gone.
     */
    public static volatile boolean sdCardRemoved = false;

    /**
     * Main-looper handler through which player events reach the UI handlers. Messages built by
     * createMessage carry the event name in obj, a code in what and, for speed changes, the play
     * time in arg1.
     */
    private final Handler eventHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {
            // When bit 3 of switches4[18] is set and SwordProxy reports the call as supported, the
            // proxy takes the message and the rest is skipped. Nearly every method below opens
            // with the same kind of gate, each with its own bit and id; methods that return a
            // value hand back the proxy's result instead.
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[18] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(message, this, 33748).isSupported) {
                return;
            }

            super.handleMessage(message);

            // Only the empty message posted by onPlaySongChange matches here. The what-6 message
            // from onServiceDisconnected carries an event name, so it goes on to the handlers.
            if (message.what == 6 && message.obj == null) {
                scheduleAlbumImageReload();
                return;
            }

            // Each handler receives the event name, what and arg1. A message whose obj is not a
            // String reaches no handler.
            for (MusicEventHandleInterface handler : mediaEventHandlers) {
                if (message.obj instanceof String) {
                    handler.onMusicEvent((String) message.obj, message.what, message.arg1);
                }
            }
        }
    };

    /**
     * Built during construction. Its callbacks read this instance's fields and eventHandler, which
     * is declared above it and so already set.
     */
    private final IMediaEventProxyListener mediaEventProxyListener = createMediaEventProxyListener();

    /**
     * Registered with PlayerApi in initMusicPlayerHelper. Every event and its Bundle are passed on
     * unchanged to dispatchPlayerEvent.
     */
    private final IMediaEventListener mediaEventListener = (event, info) -> {
        dispatchPlayerEvent(event, info);
    };


    /**
     * Private so that getInstance is the only way in. The hash code in the log tells whether more
     * than one instance was ever made.
     */
    private MusicPlayerHelper() {
        MLog.i("APKMusicPlayerHelper", "MusicPlayerHelper new instance " + hashCode());
    }

    /**
     * Plays one song as a fresh list: HiFi quality rights are applied first, then the song is
     * wrapped in a one-element list and handed to playSongs2.
     */
    private void playSingleSong(@NonNull SongInfo songInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[13] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(songInfo, this, 33712).isSupported) {
            return;
        }

        HifiQualityController.INSTANCE.applyQualityRights();

        ArrayList<SongInfo> songs = new ArrayList<>();
        songs.add(songInfo);

        // List id -1, list type 9, start at index 0, fromId 0, open the player page when the
        // setting allows, and an empty list name.
        playSongs2(-1, 9, songs, 0, 0, true, "");
    }

    /**
     * Finishes a last-list restore. It is called from onPlaySongChange while loadingLastList is
     * set, or directly by restoreSdkPlayList when the SDK already holds the list.
     */
    private void handlePlayListLoadEnd() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[2] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 33622).isSupported) {
            return;
        }
        SongInfo playSong = getCurrentSongInfo2();

        // With no current song the load counts as unfinished: loadingLastList stays true, so the
        // next song change calls this again.
        if (playSong == null) {
            MLog.i("APKMusicPlayerHelper", "[handlePlayListLoadEnd] return for cur play song is null");
            return;
        }

        // Cleared before the steps below, so song changes that arrive later do not repeat the
        // end-of-load work.
        loadingLastList = false;

        // Once a list is in place, the play mode is re-chosen from the stored preference and the
        // current radio state.
        setPlayMode2(findRightPlayMode());

        SpecialFolderManager.getInstance().markReadyAndNotify();

        SpecialFolderManager.getInstance().markLoaded();

        LastPlayListReport.INSTANCE.reportStep("playlistchanged");

        MLog.i("APKMusicPlayerHelper", "[handlePlayListLoadEnd] onPlaySongChange send ACTION_LOAD_LAST_PLAY_LIST_END");
        // Tells the rest of the app by system broadcast that the last play list has been restored.
        Intent intent = new Intent(BroadcastAction.loadLastPlayListEnd);
        MusicApplication.getContext().sendBroadcast(intent);
    }

    /**
     * Logs the error, reports it to TechReporter with the QQMusic-available flag, and passes it on
     * to errorHandler. For example, code 80 and subcode 3 send the params what="80" and
     * subwhat="3".
     */
    private void reportPlayError(int code, int subcode) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[2] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{code, subcode}, this, 33623).isSupported) {
            return;
        }

        MLog.e("APKMusicPlayerHelper","code = " + code + "subCode = " + subcode);
        HashMap<String, String> params = new HashMap<>(2);
        params.put("what", String.valueOf(code));
        params.put("subwhat", String.valueOf(subcode));
        TechReporter.INSTANCE.reportWithFlag("playErr", params, QQMusicConfig.isQQMusicAvailable());
        Message msg = Message.obtain();
        msg.arg1 = code;
        msg.arg2 = subcode;
        errorHandler.sendMessage(msg);
    }

    /**
     * Runs on the IO pool through playSongsAsync. It builds a PlayParam from the arguments and the
     * chosen play mode, starts playback, may open the player page, and schedules the play list to
     * be recorded as history.
     */
    private void playSongsInner(long listId, int listType, @NonNull List<SongInfo> songList, int index, int fromId,
                                boolean autoEnterStatus, String listName) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[7] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{listId, listType, songList, index, fromId, autoEnterStatus, listName}, this, 33662).isSupported) {
            return;
        }

        MLogEx.obtainPlayer().info("APKMusicPlayerHelper", "playSongsInner songPos:" + index + " from:" + fromId + ", thread.name = " + Thread.currentThread().getName());
        MLogEx.obtainPlayer().info("APKMusicPlayerHelper", "playSongsInner playlist info: type:" + listType + " typeId:" + listId + " listName:" + listName + " size: " + songList.size() + "needEnterPlayActivity " + autoEnterStatus);

        // An index past the end stops the call: with 3 songs, index 3 returns here. An empty list
        // was already turned away by playSongs2.
        if (songList.size() <= index) {
            MLogEx.obtainPlayer().info("APKMusicPlayerHelper", "playSongsInner play songs is empty");
            return;
        }

        long start = System.currentTimeMillis();
        // An uninitialised service is only logged; the SDK call below is still made.
        if (!isPlayerServiceInited) {
            MLogEx.obtainPlayer().error("APKMusicPlayerHelper", "playSongsInner isPlayerServiceInited == false");
        }

        // A shallow copy: it shares the SongInfo objects with the caller's list, so only changes
        // that prepareForPlay makes to the songs themselves reach what the SDK gets, and not
        // changes to the list.
        ArrayList<SongInfo> copySongList = new ArrayList<>(songList);

        hasClickPlaySongs = true;
        // Type 5 always gets a radio helper; other types get one only when the current play list
        // is album-type, and otherwise the helper is dropped.
        createMusicRadioHelperIfNeed(listType == 5);

        int initialMode = findRightPlayMode();
        // List type 25 always starts in mode 103, whatever findRightPlayMode chose.
        if (listType == 25) {
            MLogEx.obtainPlayer().error("APKMusicPlayerHelper", "type is PLAY_LIST_DJ_TYPE,playMode=LIST");
            initialMode = 103;
        }

        SongInfoExtKt.prepareForPlay(songList);

        // The returned action code is only logged.
        int action = getPlayerApi().playSongs(new PlayParam(listType, listId, copySongList, index, initialMode, fromId,
                true));

        long stop = System.currentTimeMillis();
        MLogEx.obtainPlayer().info("APKMusicPlayerHelper", "playSongsInner need time:" + (stop - start) + " ret:" + action);


        // The player page opens only when an activity is on top, the auto-open setting is 0 and
        // the caller asked for it.
        if (ActivityUtils.getTopActivity() != null) {
            if (TvPreferences.getInstance().getAutoOpenPlayer() == 0) {
                if (autoEnterStatus) {
                    NavControllerProxy.navigateTo(PlayerFragment.class, null, null, false);

                }
            }
        }

        // After 400 ms the play list is saved as history with this list's id, type and name.
        postRecordPlayList(400, listId, listType, listName, true);
    }

    /**
     * Posts the album-image reload to a background thread; it is reached from eventHandler on the
     * main looper.
     */
    private void scheduleAlbumImageReload() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[13] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 33707).isSupported) {
            return;
        }
        JobDispatcher.doOnBackground(MusicPlayerHelper::reloadAlbumImage);
    }

    /**
     * Sends the com.android.music.metachanged broadcast with the song's id, artist, album, title
     * and duration. The playing flag and position are read when it is sent, and ListSize is fixed
     * at 1. A null song sends nothing.
     */
    private void sendMetaChangedBroadcast(SongInfo songInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[12] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(songInfo, this, 33704).isSupported) {
            return;
        }

        if (songInfo == null) {
            return;
        }
        Intent intent = new Intent("com.android.music.metachanged");
        intent.putExtra("id", songInfo.getSongId());
        intent.putExtra("artist", SongInfoExtKt.getArtistName(songInfo));
        intent.putExtra("album", songInfo.getAlbumName());
        intent.putExtra("track", songInfo.getSongName());
        intent.putExtra("playing", isPlaying3());
        intent.putExtra("ListSize", 1);
        intent.putExtra("duration", songInfo.durationMs());
        intent.putExtra("position", getCurrentPlayTime2());

        MusicApplication.getContext().sendBroadcast(intent);
    }

    /**
     * Body of the handler that initMusicPlayerHelper registers. Only API_EVENT_PLAY_LIST_CHANGED
     * does anything, and only after playback has started or the user has picked songs: it
     * refreshes the recent-play state at once, without recording a history entry.
     */
    private void handleMediaEvent(String event, int what, int info) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[16] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{event, what, info}, this, 33733).isSupported) {
            return;
        }

        MLog.i("APKMusicPlayerHelper", "[createMediaEventHandleListener] event = " + event + " what = " + what + " arg = " + info);
        switch (event) {
            case "API_EVENT_PLAY_LIST_CHANGED":
                if (!hasPlayStart && !hasClickPlaySongs) {
                    break;
                } else {
                    postRefreshDelayed(0);
                    break;
                }
        }
    }

    /**
     * Each call replaces radioHelper: a new MusicRadioHelper over the current play list when the
     * list is a radio list or album-type, otherwise null.
     */
    private void createMusicRadioHelperIfNeed(boolean isRadioList) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[7] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(isRadioList, this, 33663).isSupported) {
            return;
        }
        if (isRadioList || obtainPlayListImpl().isAlbumType()) {
            radioHelper = new MusicRadioHelper(MusicApplication.getContext(), obtainPlayListImpl());
            MLog.i("APKMusicPlayerHelper", "createMusicRadioHelperIfNeed");
        } else {
            radioHelper = null;
            MLog.i("APKMusicPlayerHelper", "createMusicRadioHelperIfNeed reset radio list");
        }
    }

    /**
     * Passes the Dolby AC3 preference to the player service. Any exception is logged, so the
     * background job does not fail.
     */
    private static void applyPlayerPreferences() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[16] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, null, 33735).isSupported) {
            return;
        }
        try {
            QQMusicServiceProxyHelper.initDolbySupport(MusicPreferences.getInstance().isUseDolbyAc3());
        } catch (Exception e) {
            MLog.e("APKMusicPlayerHelper", e.toString());
        }
    }

    /**
     * Removes old play-buffer files only on version codes up to 2090000; newer versions return at
     * once. The removal runs in the background.
     */
    private void scheduleRemoveSaveWhenPlayBufferFile() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[2] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 33618).isSupported) {
            return;
        }

        int appVersion = QQMusicConfig.getVersionCode();
        MLog.i("APKMusicPlayerHelper", "removeSaveWhenPlayBufferFile appVersion = " + appVersion);
        if (appVersion > 2090000) {
            return;
        }
        JobDispatcher.doOnBackground(MusicPlayerHelper::removeSaveWhenPlayBufferFile);
    }

    /**
     * Play-state changes are handled at once on the calling thread; every other event is moved to
     * the main scope through AppScope.launchMain and handled in handlePlayerEvent.
     */
    private void dispatchPlayerEvent(String event, Bundle info) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[16] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{event, info}, this, 33736).isSupported) {
            return;
        }

        if (event.equals("API_EVENT_PLAY_STATE_CHANGED")) {
            mediaEventProxyListener.onPlayStateChange(info.getInt("playState"));
            return;
        }
        AppScope.INSTANCE.launchMain((coroutineScope, continuation) -> handlePlayerEvent(event, info, coroutineScope, continuation));
    }

    /**
     * Coroutine body that maps each SDK event name to a proxy-listener callback or a local step.
     * It returns null as the coroutine result.
     */
    private Object handlePlayerEvent(String event, Bundle info, CoroutineScope coroutineScope, Continuation continuation) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[17] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{event, info, coroutineScope, continuation}, this, 33737);
            if (result.isSupported) {
                return result.result;
            }
        }
        switch (event) {
            case "API_EVENT_PLAY_SONG_CHANGED": {
                mediaEventProxyListener.onPlaySongChange();
                break;
            }

            case "API_EVENT_PLAY_LIST_CHANGED": {
                mediaEventProxyListener.onPlayListChange();
                break;
            }

            case "API_EVENT_PLAY_MODE_CHANGED": {
                mediaEventProxyListener.onPlayModeChange();
                break;
            }

            case "API_EVENT_PLAY_SERVICE_STATE_CHANGED": {
                // A missing flag counts as disconnected.
                if (info.getBoolean("serviceConnected", false)) {
                    onServiceConnected();
                } else {
                    onServiceDisconnected();
                }
                break;
            }

            case "API_EVENT_PLAY_SPEED_CHANGED": {
                // The speed is scaled by 10 and cut to an int for what: 1.5 gives 15, and 1.25
                // gives 12. arg1 carries the reported play time; because Java evaluates arguments
                // first, the current play time is read even when the Bundle has one.
                Message message = createMessage((int) (info.getFloat("playSpeed", 1F) * 10), "API_EVENT_PLAY_SPEED_CHANGED");
                message.arg1 = info.getInt("playTime", (int) getCurrentPlayTime2());
                eventHandler.sendMessage(message);
                break;
            }

            case "API_EVENT_SEEK_CHANGED": {
                // The seek position arrives as a long and is cut to an int.
                mediaEventProxyListener.onSeekChange((int) info.getLong("seek"));
                break;
            }

            case "API_EVENT_SONG_PLAY_ERROR": {
                reportPlayError(info.getInt("code"), info.getInt("subcode"));
                break;
            }

            case "API_EVENT_PLAY_START": {
                mediaEventProxyListener.onPlayStart();
                break;
            }

            case "API_EVENT_RESTORE_PLAY_LIST_END": {
                // The size is stored before the load starts, so restoreSdkPlayList can compare it
                // with the stored list.
                sdkPlayListSize = info.getInt("playListSize");
                loadLastPlayList("from_launch");
                break;
            }

            // Any other event is ignored.
            default:  {

            }
        }
        return null;
    }

    /**
     * Wraps handleMediaEvent as the MusicEventHandleInterface that init registers.
     */
    private MusicEventHandleInterface createMediaEventHandler() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[2] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33620);
            if (result.isSupported) {
                return (MusicEventHandleInterface) result.result;
            }
        }

        return (eventName, what, arg) -> handleMediaEvent(eventName, what, arg);
    }

    private IMediaEventProxyListener createMediaEventProxyListener() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[2] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33621);
            if (result.isSupported) {
                return (IMediaEventProxyListener) result.result;
            }
        }

        // Callbacks for player events. They keep this helper's flags, the third-party broadcast
        // state and the posted Messages in step with the player.
        return new IMediaEventProxyListener() {
            @Override
            public void onPlaySongChange() {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[32] >> 7 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 33864).isSupported) {
                    return;
                }

                // A song change during a last-list restore means the restored list has started, so
                // the load is finished first.
                if (loadingLastList) {
                    handlePlayListLoadEnd();
                }

                songChangePending = false;
                // Gives the radio helper a chance to fetch more songs for the new position.
                if (radioHelper != null) {
                    radioHelper.checkNeedLoadNext();
                }

                // Read once and captured, so both background jobs below use the song that was
                // current at this change.
                final SongInfo playSong = getPlaySong();
                MLog.i("APKMusicPlayerHelper", "onPlaySongChange playSong: " + (playSong != null ? playSong.toString() : null));
                eventHandler.sendMessage(createMessage(0, "API_EVENT_PLAY_SONG_CHANGED"));
                BroadcastSenderCenterForThird.getInstance().updatePlaySong(playSong);

                // Before the first play start, the meta broadcast is left to onPlayStart.
                if (hasPlayStart) {
                    PriorityThreadPool.getInstance().submit(new ThreadPool.Job<Object>() {
                        @Override
                        public Object run(ThreadPool.JobContext jobContext) {
                            byte[] jobSwitches = SwordSwitches.switches4;
                            if (jobSwitches != null && (jobSwitches[18] >> 2 & 1) > 0) {
                                SwordProxyResult result = SwordProxy.proxyOneArg(jobContext, this, 33747);
                                if (result.isSupported) {
                                    return result.result;
                                }
                            }

                            sendMetaChangedBroadcast(playSong);
                            return null;
                        }
                    }, PriorityThreadPool.Priority.NORMAL);
                }

                PriorityThreadPool.getInstance().submit((ThreadPool.Job<Object>) jobContext -> {
                    byte[] jobSwitches = SwordSwitches.switches4;
                    if (jobSwitches != null && (jobSwitches[33] >> 5 & 1) > 0) {
                        SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{playSong, jobContext}, null, 33870);
                        if (result.isSupported) {
                            return result.result;
                        }
                    }

                    // Recent-play syncing is switched back on only when a song is actually
                    // playing.
                    if (playSong != null) {
                        SimpleRecentPlayListManager.getInstance().setRecentPlaySyncEnabled(true);
                    }
                    return null;
                }, PriorityThreadPool.Priority.LOW);

                // The album reload is posted as what 6 with no obj. Removing any pending one first
                // means quick song changes collapse into one reload: changes at 0, 100 and 150 ms
                // give a single reload at 350 ms.
                if (BroadcastSenderCenterForThird.getInstance().getAllowSendOutside()){
                    eventHandler.removeMessages(6);
                    eventHandler.sendEmptyMessageDelayed(6, 200);
                }
            }

            @Override
            public void onPlayListChange() {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[33] & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 33865).isSupported) {
                    return;
                }

                if (isPlatformPlaying()) {
                    String platformType = SimpleMMKV.INSTANCE.getMmkv().getString("platformType", "");
                    String platformSongs = SimpleMMKV.INSTANCE.getMmkv().getString("playFormSongIdList", "");
                    otherPlatformData = new OtherPlatformData(platformType, platformSongs);
                } else {
                    // The stored platform keys are blanked only once, when a platform list gives
                    // way to another list.
                    if (otherPlatformData != null) {
                        SimpleMMKV.INSTANCE.getMmkv().putString("platformType", "");
                        SimpleMMKV.INSTANCE.getMmkv().putString("playFormSongIdList","");
                        otherPlatformData = null;
                    }
                }

                List<SongInfo> updatedSongList = corePlayerHelper.getPlayList();
                MLog.i("APKMusicPlayerHelper", "onPlayListChange updatedSongList size: " + (updatedSongList == null ? "null" : updatedSongList.size()));
                List<SongInfo> newSongList = new ArrayList<>();
                // resolveSongInfo returns each song unchanged unless the proxy replaces it, so
                // null entries are what it usually drops.
                if (updatedSongList != null && updatedSongList.size() > 0) {
                    for (SongInfo song : updatedSongList) {
                        SongInfo resolve = resolveSongInfo(song);
                        if (resolve != null) {
                            newSongList.add(resolve);
                        }
                    }
                }

                // An empty resolved list posts no list-changed message to the handlers.
                if (newSongList.isEmpty()) {
                    MLog.i("APKMusicPlayerHelper", "onPlayListChange newSongList isEmpty and mMusicPlayListImpl size = " + obtainPlayListImpl().getSize());
                } else {
                    eventHandler.sendMessage(createMessage(0, "API_EVENT_PLAY_LIST_CHANGED"));
                }

                BroadcastSenderCenterForThird.getInstance().updatePlayMode();
                // A list change before any play start or user pick, such as the restore at launch,
                // is not counted as a changed list.
                if (hasPlayStart || hasClickPlaySongs) {
                    hasChangedList = true;
                    MLog.d("APKMusicPlayerHelper", "has chang list");
                } else {
                    MLog.e("APKMusicPlayerHelper", "not change list hasplaystart: " + hasPlayStart + " hasclickplaysongs:" + hasClickPlaySongs);
                }
            }

            @Override
            public void onPlayModeChange() {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[33] >> 1 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 33866).isSupported) {
                    return;
                }

                eventHandler.sendMessage(createMessage(0, "API_EVENT_PLAY_MODE_CHANGED"));
                BroadcastSenderCenterForThird.getInstance().updatePlayMode();
            }

            @Override
            public void onPlayStart() {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[33] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 33868).isSupported) {
                    return;
                }

                // The flag is cleared before restoring, so the play time is restored only once.
                if (SpecialFolderManager.needRestorePlayTime) {
                    SpecialFolderManager.needRestorePlayTime = false;
                    SpecialFolderManager.getInstance().restorePlayTime();
                }

                // Only the first start after a connect sends the meta broadcast here; later songs
                // send it from onPlaySongChange.
                if (!hasPlayStart) {
                    PriorityThreadPool.getInstance().submit(new ThreadPool.Job<Object>() {
                        @Override
                        public Object run(ThreadPool.JobContext jobContext) {
                            byte[] switches3 = SwordSwitches.switches3;
                            if (switches3 != null && (switches3[1399] >> 7 & 1) > 0) {
                                SwordProxyResult result = SwordProxy.proxyOneArg(jobContext, this, 33600);
                                if (result.isSupported) {
                                    return result.result;
                                }
                            }

                            SongInfo songInfo = getPlaySong();
                            sendMetaChangedBroadcast(songInfo);
                            return null;
                        }
                    }, PriorityThreadPool.Priority.NORMAL);
                }

                hasPlayStart = true;
                MLog.d("APKMusicPlayerHelper", "has play start");
                SongInfo playSong = getPlaySong();

                // Continues a long-radio song from its saved progress.
                LongRadioContinuationHelper.INSTANCE.seekToLastProgress(playSong);

                LastPlayListReport.INSTANCE.reportStep("playstarted");

                // A position of zero means no pending seek. The seek uses fromId 1005, which
                // seekTo sends through seekToPlay.
                if (qualityChangeSong != null && qualityChangeSeekPos != 0 && getCurrentSong() != null) {
                    if (qualityChangeSong.equals(getCurrentSong())) {
                        MLog.d("APKMusicPlayerHelper", "Seek to " + qualityChangeSeekPos + " for quality changed of " + qualityChangeSong.getSongName());
                        seekTo(qualityChangeSeekPos, 1005);
                    }
                }
                // Cleared on every start, so a stale pair is not applied to a later song.
                qualityChangeSong = null;
                qualityChangeSeekPos = 0;
            }

            @Override
            public void onPlayStateChange(int pos) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[32] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(pos, this, 33863).isSupported) {
                    return;
                }

                MLog.i("APKMusicPlayerHelper", "onPlayStateChange what = " + pos);

                scheduleLongRadioUpdate(pos, 0);
                QLog.info("APKMusicPlayerHelper", "createMessage API_EVENT_PLAY_STATE_CHANGED what =" + pos);
                eventHandler.sendMessage(createMessage(pos, "API_EVENT_PLAY_STATE_CHANGED"));
                JobDispatcher.doOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        byte[] switches4 = SwordSwitches.switches4;
                        if (switches4 != null && (switches4[31] >> 7 & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 33856).isSupported) {
                            return;
                        }

                        BroadcastSenderCenterForThird.getInstance().updatePlayState();
                    }
                });

            }

            @Override
            public void onSeekChange(int pos) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[33] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(pos, this, 33867).isSupported) {
                    return;
                }

                scheduleLongRadioUpdate(61, pos);
                eventHandler.sendMessage(createMessage(0, "API_EVENT_SEEK_CHANGED"));
            }
        };
    }

    /**
     * Answers the player core's questions about play rights, media buttons, caching and
     * notifications. Each callback runs its proxy gate first and otherwise uses the app's helpers
     * or a fixed value.
     */
    private ISpecialNeedProxyInterface createSpecialNeedProxy() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[3] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33626);
            if (result.isSupported) {
                return (ISpecialNeedProxyInterface) result.result;
            }
        }

        return new ISpecialNeedProxyInterface() {
            @Override
            public void setSpecialTag(String event, boolean flag) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[29] >> 3 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{event, flag}, this, 33836).isSupported) {
                    return;
                }

                // A null event is ignored, and a failure to report is only logged.
                if (event == null) {
                    return;
                }
                try {
                    StatisticsManager.getInstance().reportLog(event, flag);
                } catch (Exception e) {
                    QLog.error("APKMusicPlayerHelper", e.getMessage());
                }
            }

            @Override
            public boolean isSpecialRepeat() {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[28] >> 5 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33830);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                // Fixed to true unless the proxy answers.
                return true;
            }

            @Override
            public void setSpecialMode(int focus) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[28] & 1) > 0
                        && SwordProxy.proxyOneArg(focus, this, 33825).isSupported) {
                    return;
                }

                // Focus changes are passed on to the third-party API, which reports them to its
                // clients.
                MLog.i("APKMusicPlayerHelper", "onFocusChanged i = " + focus);
                ApiMethodsImpl.INSTANCE.notifyAudioFocusChanged(focus);
            }

            @Override
            public boolean isSpecialPaused() {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[30] >> 2 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33843);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                // Fixed to false unless the proxy answers.
                return false;
            }

            @Override
            public boolean isSpecialActive() {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[30] & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33841);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                // Reads the media-button setting from MMKV; it counts as on when the key was never
                // written.
                return com.tencent.qqmusiccommon.SimpleMMKV.INSTANCE.getMmkv().getBoolean("key_media_button_enable", true);
            }

            @Override
            public boolean isSpecialAllowed() {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[28] >> 7 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33832);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                // Fixed to true unless the proxy answers.
                return true;
            }

            @Override
            public int getSpecialState() {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[28] >> 6 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33831);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                // Fixed to 0 unless the proxy answers.
                return 0;
            }

            @Override
            public boolean isSpecialReady() {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[28] >> 4 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33829);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                // Fixed to true unless the proxy answers.
                return true;
            }

            @Override
            public boolean hasSpecialNotice() {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[29] >> 5 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33838);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                // True for a supported channel or, failing that, a supported brand.
                if (Util4Car.isSupportedChannel()) {
                    return true;
                }
                return Util4Car.isSupportedBrand();
            }

            @Override
            public int getSpecialLevel(int mode) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[30] >> 5 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(mode, this, 33846);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                // The channel checked by isChannel10030838Alt always gets 0; every other channel
                // gets the mode back unchanged.
                return Util4Car.isChannel10030838Alt() ? 0 : mode;
            }

            @Override
            public boolean handleSpecialIntent(Intent intent, boolean first, boolean second, boolean third) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[30] >> 3 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{intent, first, second, third}, this, 33844);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                // The intent and its three flags go as they are to ThirdManagerProxy, whose answer
                // is returned.
                return ThirdManagerProxy.INSTANCE.handleIntent(intent, first, second, third);
            }

            @Override
            public boolean isSpecialSong(@Nullable SongInfo songInfo) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[29] & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(songInfo, this, 33833);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                // Fixed to false unless the proxy answers.
                return false;
            }

            @Override
            public boolean isSpecialDefaultOpen() {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[30] >> 1 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33842);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                // An empty list means no auto-play. Otherwise auto-play goes on unless
                // BlockBeforePlay wants to block the current song.
                if (corePlayerHelper.getPlayList().isEmpty()) {
                    MLog.e("APKMusicPlayerHelper", "isAutoPlayNext mMusicPlayListImpl isEmpty");
                    return false;
                }
                boolean shouldBlock = BlockBeforePlay.INSTANCE.needBlockPlay(getCurrentSong());
                MLog.e("APKMusicPlayerHelper", "isAutoPlayNext shouldBlock = " + shouldBlock);
                return !shouldBlock;
            }

            @Override
            public boolean isSpecialPlayable(SongInfo songInfo) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[30] >> 6 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(songInfo, this, 33847);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                // Returns true when BlockBeforePlay says a block applies to the resolved song.
                SongInfo resolved = resolveSongInfo(songInfo);
                return BlockBeforePlay.INSTANCE.needBlockPlay(resolved);
            }

            @Override
            public void applySpecialInfo(@NonNull PlayInfoProxy proxy) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[29] >> 4 & 1) > 0
                        && SwordProxy.proxyOneArg(proxy, this, 33837).isSupported) {
                    return;
                }

                // Reads the (err, errCode) pair configured for log upload; -1 in either half turns
                // upload off.
                Pair<Integer, Integer> errorCodes = UniteConfig.INSTANCE.getUploadPlayErrCodes();
                int uploadErr = errorCodes.getFirst().intValue();
                int uploadErrCode = errorCodes.getSecond().intValue();
                int errCode = -1;
                // A missing or non-numeric error code stays -1, so it never matches a configured
                // code. With the pair (5, 404), a proxy with err 5 and errCode "404" triggers the
                // upload.
                try {
                    errCode = Integer.parseInt(proxy.getErrCode());
                } catch (Exception ignored) {
                }
                if (uploadErr != -1 && uploadErrCode != -1 && proxy.getErr() == uploadErr && errCode == uploadErrCode) {
                    MLog.d("APKMusicPlayerHelper", "upload logs for (" + uploadErr + ", " + uploadErrCode + ")");
                    MainUtil4File.uploadLogsAsync(new ArrayList<>(), null,
                            "播放错误（" + uploadErr + "," + uploadErrCode + "）日志上报");
                }
                // The play statistics are submitted whether or not logs were uploaded.
                new PlayInfoStatics(proxy).submitEndBuild(true);
            }

            @Override
            public void onSpecialSongChanged(SongInfo songInfo) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[29] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(songInfo, this, 33835).isSupported) {
                    return;
                }

                // On a background thread, moves the song to the top of recent plays, then stores
                // the current play list and flushes the recent-play data.
                JobDispatcher.doOnBackground(() -> {
                    byte[] jobSwitches = SwordSwitches.switches4;
                    if (jobSwitches != null && (jobSwitches[31] >> 6 & 1) > 0
                            && SwordProxy.proxyOneArg(songInfo, null, 33855).isSupported) {
                        return;
                    }

                    RecentPlayListHelper.getInstance().topRecentSong(songInfo);
                    SimpleRecentPlayListManager.getInstance().insertCurrentPlayList();
                    SimpleRecentPlayListManager.getInstance().flushRecentPlayData();
                });
            }

            @Override
            public boolean isSpecialSkipped(@Nullable SongInfo songInfo) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[30] >> 7 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(songInfo, this, 33848);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                // True when BlockBeforePlay says the resolved song should be bypassed before being
                // added to play.
                SongInfo resolved = resolveSongInfo(songInfo);
                return BlockBeforePlay.INSTANCE.needBypassBeforeAddPlay(resolved);
            }

            @Override
            public boolean isSpecialAtLevel(SongInfo songInfo, int bitType) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[29] >> 6 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{songInfo, bitType}, this, 33839);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                // True when LocalSongUrlStrategy says the local file should not be played at this
                // bit type, so the online source is used instead.
                SongInfo resolved = resolveSongInfo(songInfo);
                boolean notUseCache = !LocalSongUrlStrategy.INSTANCE.shouldPlayLocalFile(resolved, bitType);
                MLog.i("APKMusicPlayerHelper", "[needNotUseCache] song: " + (songInfo == null ? "" : songInfo)
                        + ", bitType:" + bitType + ", ret: " + notUseCache);
                return notUseCache;
            }

            @Override
            @NonNull
            public boolean[] getSpecialFlags(@Nullable SongInfo songInfo, @Nullable int[] bitTypes) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[31] >> 2 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{songInfo, bitTypes}, this, 33851);
                    if (result.isSupported) {
                        return (boolean[]) result.result;
                    }
                }
                // Null bit types give an empty array; a null song gives all-false flags, one per
                // bit type.
                if (bitTypes == null) {
                    return new boolean[0];
                }
                boolean[] available = new boolean[bitTypes.length];
                if (songInfo != null) {
                    // Each bit type is turned into a quality for this song and checked for
                    // availability: bitTypes {128, 320} yield two flags, in the same order.
                    for (int i = 0; i < bitTypes.length; i++) {
                        int quality = com.tencent.qqmusic.qplayer.core.player.AudioConfig.bitRateToQuality(bitTypes[i], songInfo);
                        available[i] = QualityManage.INSTANCE.isQualityAvailableForSong(quality, songInfo);
                    }
                }
                return available;
            }

            @Override
            public boolean needsSpecialNotify(@Nullable SongInfo songInfo) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[31] >> 5 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(songInfo, this, 33854);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                // The traffic helper decides whether online play must be blocked for this song.
                return APKTrafficHelper.INSTANCE.needDisableOnlinePlayWithBlock(songInfo);
            }

            @Override
            @Nullable
            public Notification buildSpecialNotification(@Nullable SongInfo songInfo) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[29] >> 1 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(songInfo, this, 33834);
                    if (result.isSupported) {
                        return (Notification) result.result;
                    }
                }
                // A notification with the song's name and artist and no image; a null song gives
                // null.
                if (songInfo != null) {
                    return PlayerNotificationManager.INSTANCE.createNotification(songInfo.getSongName(),
                            SongInfoExtKt.getArtistName(songInfo), null,
                            MusicApplication.getContext());
                }
                return null;
            }

            @Override
            public boolean isSpecialDownloaded(SongInfo songInfo) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[30] >> 4 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(songInfo, this, 33845);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                // Saving while playing needs a song, one that is not a podcast, and a known
                // current quality.
                if (songInfo == null) {
                    MLogEx.Companion.getPlayer().info("APKMusicPlayerHelper", "canSaveWhenPlay songinfo == null");
                    return false;
                }
                if (songInfo.isPodCast()) {
                    MLogEx.Companion.getPlayer().info("APKMusicPlayerHelper", "canSaveWhenPlay isPodcast");
                    return false;
                }
                if (OpenApiSDK.getPlayerApi().getCurrentPlaySongQuality() == null) {
                    MLogEx.Companion.getPlayer().info("APKMusicPlayerHelper", "canSaveWhenPlay getCurrentPlaySongQuality == null");
                    return false;
                }
                boolean isSwitchOpen = TvPreferences.getInstance().isSavewhenPlay();
                int quality = OpenApiSDK.getPlayerApi().getCurrentPlaySongQuality();
                boolean canDownload = SongQualityHelperKt.canDownload(songInfo, quality);
                MLogEx.Companion.getPlayer().info("APKMusicPlayerHelper",
                        "isSaveWhenPlaySwitchOpen = " + isSwitchOpen + ", canDownload = " + canDownload + ", quality = " + quality);
                // Both the save-while-playing setting and the song's download right at the current
                // quality must hold.
                return isSwitchOpen && canDownload;
            }
        };
    }

    /**
     * The Message targets eventHandler with the event name as obj; arg1 stays 0 unless the caller
     * sets it.
     */
    private Message createMessage(int what, String data) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[2] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{what, data}, this, 33619);
            if (result.isSupported) {
                return (Message) result.result;
            }
        }

        return Message.obtain(eventHandler, what, data);
    }

    /**
     * Pool job that empties every song cache through the SDK; it returns null.
     */
    private static Object clearSongCache(ThreadPool.JobContext jobContext) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[16] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(jobContext, null, 33730);
            if (result.isSupported) {
                return result.result;
            }
        }
        OpenApiSDK.getSongCacheApi().clearAllCaches();
        return null;
    }

    public MusicPlayListImpl getPlayList() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[6] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33651);
            if (result.isSupported) {
                return (MusicPlayListImpl) result.result;
            }
        }
        return obtainPlayListImpl();
    }

    /**
     * Unlike getCurrentSongInfo2, the SDK's current song passes through resolveSongInfo.
     */
    @Nullable
    public SongInfo getCurrentSong() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[6] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33649);
            if (result.isSupported) {
                return (SongInfo) result.result;
            }
        }
        return resolveSongInfo(getPlayerApi().getCurrentSongInfo());
    }

    /**
     * The SDK's current song as it is, without resolveSongInfo.
     */
    public SongInfo getCurrentSongInfo2() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[5] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33648);
            if (result.isSupported) {
                return (SongInfo) result.result;
            }
        }
        return getPlayerApi().getCurrentSongInfo();
    }

    /**
     * Plays the songs from the first one as a new list, opening the player page as the auto-enter
     * setting says; the last id of the play-from chain is the source reported with it.
     */
    public void playSongs(List<SongInfo> songs, List<Integer> fromList) {
        // The last entry of the from chain is the source: [3, 7, 12] gives 12, and a null or empty
        // chain gives 0.
        int fromId = fromList == null || fromList.isEmpty() ? 0 : fromList.get(fromList.size() - 1);
        playSongs2(-1, 9, songs, 0, fromId, true, "");
    }

    /**
     * Rejects a null or empty list on the calling thread and runs the rest on the IO pool. The
     * caller's list is copied only when the job runs, so changes made to it before then still
     * reach playback.
     */
    public void playSongs2(long listId, int listType, List<SongInfo> songList, int index, int fromId, boolean autoEnterStatus, String listName) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[7] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{listId, listType, songList, index, fromId, autoEnterStatus, listName}, this, 33661).isSupported) {
            return;
        }

        if (songList == null || songList.isEmpty()) {
            MLog.e("APKMusicPlayerHelper", "playSongs error because songlist is null or empty");
            return;
        }

        MLogEx.obtainPlayer().info("APKMusicPlayerHelper", "[playSongs] needEnterPlayActivity " + autoEnterStatus);
        PriorityThreadPool.getIoInstance().submit((ThreadPool.Job<Object>) job ->
                playSongsAsync(listId, listType, songList, index, fromId, autoEnterStatus, listName, job),
                PriorityThreadPool.Priority.NORMAL);
    }

    /**
     * Checks play rights (and, past the monthly traffic limit, asks the driver) on the IO pool
     * first. Only a granted result goes on to the search-play path; failures are logged.
     */
    public void playSong(@NonNull SongInfo songInfo, Activity activity, ExtraInfo extraInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[13] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songInfo, activity, extraInfo}, this, 33711).isSupported) {
            return;
        }

        PriorityThreadPool.getIoInstance().submit((ThreadPool.Job<Object>) job -> {
            byte[] jobSwitches = SwordSwitches.switches4;
            if (jobSwitches != null && (jobSwitches[15] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{activity, songInfo, extraInfo, job}, this, 33725);
                if (result.isSupported) {
                    return result.result;
                }
            }

            try {
                // The right check reports through onRightCheckResult. An exception thrown while
                // checking is only logged.
                SongPlayRightHelper.checkOnPlayForSearch(activity, songInfo, -1, (errMsg, isGranted, isOtherSong) -> {
                    return onRightCheckResult(songInfo, extraInfo, errMsg, isGranted, isOtherSong);
                }, null);
            } catch (Exception e) {
                MLog.e("APKMusicPlayerHelper", "playMusic4Search error:" + e.getMessage());
            }
            return null;
        });
    }

    /**
     * Applies the stored local play mode again, only while the player service is connected.
     */
    public void restorePlayModeIfConnected() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[2] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 33624).isSupported) {
            return;
        }
        if (QQMusicServiceProxyHelper.isServiceConnected()) {
            setPlayMode2(TvPreferences.getInstance().getLocalPlayMode());
        }
    }

    /**
     * Sets up the core helper and error handler, joins a connection that already exists, registers
     * for player events and adds the default event handler.
     */
    public void initMusicPlayerHelper() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[1] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 33611).isSupported) {
            return;
        }

        MLog.i("APKMusicPlayerHelper", "init initMusicPlayerHelper");

        // Set before the first onServiceConnected, whose initModelsAfterConnected calls into the
        // core helper.
        corePlayerHelper = com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper.getInstance();
        errorHandler = new MusicProcessErrorHandler(Looper.getMainLooper());

        // A service that is already connected gets its setup now. If that setup left
        // isPlayerServiceInited unset, the second check below tries again after the listener is
        // registered; otherwise the second call only logs a repeat.
        if (QQMusicServiceProxyHelper.isServiceConnected()) {
            onServiceConnected();
        }
        getPlayerApi().registerEventListener(mediaEventListener);

        addMediaEventHandler(createMediaEventHandler());
        BlockBeforePlay.INSTANCE.releaseLongRadio();
        if (QQMusicServiceProxyHelper.isServiceConnected()) {
            onServiceConnected();
        }
    }

    /**
     * A handler equal to one already registered is not added twice, so it cannot receive each
     * event twice.
     */
    public void addMediaEventHandler(MusicEventHandleInterface handler) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[3] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(handler, this, 33627).isSupported) {
            return;
        }

        if (!mediaEventHandlers.contains(handler)) {
            mediaEventHandlers.add(handler);
        }
    }

    public void removeMediaEventHandler(MusicEventHandleInterface handler) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[3] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(handler, this, 33628).isSupported) {
            return;
        }

        mediaEventHandlers.remove(handler);
    }

    /**
     * Runs once per connection. It syncs the user, marks the service ready, notifies every
     * listener, then posts the current state and song to the handlers and runs the startup tasks.
     */
    void initModelsAfterConnected() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[2] & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 33617).isSupported) {
            return;
        }

        if (QQMusicServiceProxyHelper.isServiceConnected()) {
            syncUserToService();

            isPlayerServiceInited = true;
            // Listeners are called from a copy. The forEach branch on API 24 and later and the
            // loop on older versions call each one in the same way.
            CopyOnWriteArrayList<IOnPlayerServiceConnected> connectedList = new CopyOnWriteArrayList<>(serviceConnectedListeners);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectedList.forEach(new Consumer<IOnPlayerServiceConnected>() {
                    @Override
                    public void accept(IOnPlayerServiceConnected listener) {
                        byte[] switches4 = SwordSwitches.switches4;
                        if (switches4 != null && (switches4[18] >> 1 & 1) > 0
                                && SwordProxy.proxyOneArg(listener, this, 33746).isSupported) {
                            return;
                        }

                        listener.onServiceConnected();
                    }
                });
            } else {
                for (IOnPlayerServiceConnected iterator : connectedList) {
                    iterator.onServiceConnected();
                }
            }

            if (onPlayerServiceConnectedListener != null) {
                onPlayerServiceConnectedListener.onServiceConnected();
            }

            corePlayerHelper.setNeedSaveLastPlayTime(true);
            // After 500 ms the handlers get the current play state and a song change, so handlers
            // registered during startup still see the initial state.
            eventHandler.sendMessageDelayed(createMessage(getPlayState3(), "API_EVENT_PLAY_STATE_CHANGED"), 500);
            eventHandler.sendMessageDelayed(createMessage(0, "API_EVENT_PLAY_SONG_CHANGED"), 500);
            JobDispatcher.doOnBackground(MusicPlayerHelper::applyPlayerPreferences);
            // Not forced: canRegisterMediaButton decides.
            registerMediaButton(false);
            scheduleRemoveSaveWhenPlayBufferFile();
            MLog.i("APKMusicPlayerHelper", "initModelsAfterConnected done");
        }
    }

    /**
     * On the first connect, marks the player service ready, sets up the models and restores the
     * last list when needed. Later connects only log a warning.
     */
    private void onServiceConnected() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[1] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 33613).isSupported) {
            return;
        }

        if (isPlayerServiceInited) {
            MLog.w("APKMusicPlayerHelper", "onServiceConnected repeat");
        } else {
            MLog.i("APKMusicPlayerHelper", "onServiceConnected");
            MusicApplication.doWhenPlayerServiceReady();
            initModelsAfterConnected();
            if (isNeedLoadLastList()) {
                MLog.i("APKMusicPlayerHelper", "onServiceConnected isNeedLoadLastList");
                loadLastPlayList("from_launch");
            }
        }
    }

    /**
     * Clears the connect-time flags so the next connect starts afresh, and posts what 6 under the
     * play-state event name to the handlers at once.
     */
    private void onServiceDisconnected() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[1] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 33615).isSupported) {
            return;
        }

        MLog.i("APKMusicPlayerHelper", "onServiceDisConnected");
        isPlayerServiceInited = false;
        hasPlayStart = false;
        hasChangedList = false;
        hasClickPlaySongs = false;
        eventHandler.sendMessageDelayed(createMessage(6, "API_EVENT_PLAY_STATE_CHANGED"), 0L);
    }

    /**
     * On the channel checked by isChannel10030838Alt, media buttons are registered only while the
     * app is in the foreground and the service is ready; every other channel allows it.
     */
    private boolean canRegisterMediaButton() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[13] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33706);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (Util4Car.isChannel10030838Alt()) {
            boolean isForeground = !LifeCycleManager.isBackground();
            MLog.i("APKMusicPlayerHelper", "canRegisterMediaButton isForeground = " + isForeground + ", isPlayerServiceInited = " + isPlayerServiceInited);
            return isForeground && isPlayerServiceInited;
        } else {
            MLog.i("APKMusicPlayerHelper", "canRegisterMediaButton return true because not in lingshu channel");
        }
        return true;
    }

    private void clearManualMusicQuality() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[9] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 33676).isSupported) {
            return;
        }
        try {
            List<SongInfo> playList = getPlayListSongs();
            if (playList != null && !playList.isEmpty()) {
                for (SongInfo song : playList) {
                }
            }
        } catch (Exception exception) {
            MLog.e("APKMusicPlayerHelper", "clearManualMusicQuality exception.", exception);
        }
    }

    /**
     * Restores the play list saved from the last session on the background pool. At most one load
     * runs at a time, and it does not run again once the folder manager is ready.
     */
    public void loadLastPlayList(String source) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[12] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(source, this, 33698).isSupported) {
            return;
        }

        PriorityThreadPool.getBackgroundInstance().submit(new ThreadPool.Job<Void>() {
            @Override
            public Void run(ThreadPool.JobContext jobContext) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[34] >> 4 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(jobContext, this, 33877);
                    if (result.isSupported) {
                        return (Void) result.result;
                    }
                }

                MLog.w("APKMusicPlayerHelper", "loadLastList enter");
                if (DBManager.isUpgrading()) {
                    MLog.i("APKMusicPlayerHelper", "[loadLastList] database is updating, return.");
                    return null;
                }

                if (!QQMusicServiceProxyHelper.isServiceConnected()) {
                    MLog.i("APKMusicPlayerHelper", "player service not open.");
                    return null;
                }

                // A list already restored is not restored again.
                if (SpecialFolderManager.getInstance().isReady()) {
                    MLog.i("APKMusicPlayerHelper", "[loadLastList] last play list has been loaded.");
                    return null;
                }

                // tryBeginBusy lets only one caller through; a second concurrent call returns
                // here.
                if (!SpecialFolderManager.getInstance().tryBeginBusy()) {
                    MLog.i("APKMusicPlayerHelper", "[loadLastList] last play list is loading...");
                    return null;
                }

                LastPlayListReport.INSTANCE.reportStep("start", source);

                PlayExtraInfoManager.INSTANCE.loadExtraInfoAsync();

                long start = System.currentTimeMillis();

                LastPlayingListParams crossPlatformLastPlayingListParams = RecentPlayListHelper.getInstance().getLastPlayingListParams();

                LastPlayListReport.INSTANCE.reportStep("loaddb", crossPlatformLastPlayingListParams.getMusicPlayList().getSize());

                // Set before the restore, so the first song change of the restored list goes
                // through handlePlayListLoadEnd.
                loadingLastList = true;
                // A list the user has already picked is kept unless the play list is empty.
                if (!hasClickPlaySongs || obtainPlayListImpl().isEmpty()) {

                    MLog.i("APKMusicPlayerHelper", "loadLastList sync lastPlayging PlayList." + crossPlatformLastPlayingListParams);
                    //初始化轮播model
                    createMusicRadioHelperIfNeed(false);
                    PlayModeHelper.INSTANCE.restoreLongRadioMode();
                    restoreSdkPlayList(crossPlatformLastPlayingListParams);
                }

                long end = System.currentTimeMillis();
                MLog.i("APKMusicPlayerHelper", "loadLastList mcurrplaylist :  need time:" + (end - start) + ", lastPlaySongSize " + crossPlatformLastPlayingListParams.getMusicPlayList().getSize());

                // Reached whether or not the stored list was applied, so readiness waiters are
                // released in both cases.
                SpecialFolderManager.getInstance().markReadyAndNotify();
                return null;
            }
        });
    }

    /**
     * Puts the stored list into the SDK unless the SDK already restored a list of the same size.
     * For example, an SDK size of 0 against 20 stored songs replays the stored list, while 20
     * against 20 keeps the SDK's list.
     */
    private void restoreSdkPlayList(LastPlayingListParams crossPlatformLastPlayingListParams) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[12] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(crossPlatformLastPlayingListParams, this, 33699).isSupported) {
            return;
        }


        int action = 0;
        LastPlayListReport.INSTANCE.reportStep("transplaylist", crossPlatformLastPlayingListParams.getMusicPlayList().getSize());
        //同步之前的播放列表到sdk
        if (sdkPlayListSize != crossPlatformLastPlayingListParams.getMusicPlayList().getSize() && !crossPlatformLastPlayingListParams.getMusicPlayList().isEmpty()) {
            MLog.i("APKMusicPlayerHelper", "restoreSdkPlayList by apk,sdkListSize:" + sdkPlayListSize + " apkListSize:" + crossPlatformLastPlayingListParams.getMusicPlayList().getSize());
            List<SongInfo> songInfoList = crossPlatformLastPlayingListParams.getMusicPlayList().getSongs();

            // When the focused stored song is local and its quality differs from the stored
            // quality (not -1), it is marked with setCanDownloadGrade(true) before replay.
            int index = crossPlatformLastPlayingListParams.getPlayFocus();
            if (0 <= index && index < songInfoList.size() && crossPlatformLastPlayingListParams.getSongQuality() != -1) {
                SongInfo songInfo = songInfoList.get(crossPlatformLastPlayingListParams.getPlayFocus());
                if (SongInfoExtKt.isLocalSong(songInfo) && SongInfoExtKt.getQuality(songInfo) != crossPlatformLastPlayingListParams.getSongQuality()) {
                    songInfoList.get(index).setCanDownloadGrade(true);
                    MLog.d("APKMusicPlayerHelper", "restoreSdkPlayList sync lastPlayging PlayList loacal song setCanDownloadGrade true");
                }
            }

            // Replays at the stored focus with the current mode, fromId 104 and false as the last
            // PlayParam argument. handlePlayListLoadEnd then follows from the song change.
            action = getPlayerApi().playSongs(new PlayParam(crossPlatformLastPlayingListParams.getMusicPlayList().getType(),
                    crossPlatformLastPlayingListParams.getMusicPlayList().getListId(),
                    songInfoList, crossPlatformLastPlayingListParams.getPlayFocus(),
                    getPlayMode2(),
                    104, false));

        } else {
            MLog.i("APKMusicPlayerHelper", "restoreSdkPlayList by sdk suc");
            int index = crossPlatformLastPlayingListParams.getPlayFocus();
            // The focus is checked against the stored list size, and the stored list is indexed
            // with it. This branch also runs when the stored list is empty, so that case depends
            // on the size check.
            if (0 <= index && index < crossPlatformLastPlayingListParams.getMusicPlayList().getSongs().size() && crossPlatformLastPlayingListParams.getSongQuality() != -1) {
                SongInfo songInfo = crossPlatformLastPlayingListParams.getMusicPlayList().getSongs().get(crossPlatformLastPlayingListParams.getPlayFocus());
                // The mark goes on the SDK's current song, and only when it has the same id as the
                // stored focused song.
                SongInfo currentSongInfo = OpenApiSDK.getPlayerApi().getCurrentSongInfo();
                if (SongInfoExtKt.isLocalSong(songInfo)
                        && SongInfoExtKt.getQuality(songInfo) != crossPlatformLastPlayingListParams.getSongQuality()
                        && currentSongInfo != null
                        && currentSongInfo.getSongId() == songInfo.getSongId()) {
                    currentSongInfo.setCanDownloadGrade(true);
                    MLog.d("APKMusicPlayerHelper", "restoreSdkPlayList sync lastPlayging PlayList loacal song setCanDownloadGrade true");
                }
            }
            // No song change follows when the SDK already has the list, so the load is finished
            // here.
            handlePlayListLoadEnd();
        }

        boolean isAutoPlayOnStartup = TvPreferences.getInstance().isAutoPlayOnStartup();
        LastPlayListReport.INSTANCE.reportStep("playplaylist", action, isAutoPlayOnStartup);
    }

    /**
     * Reads the current song on the calling thread, at event time, and hands the save to a
     * background thread.
     */
    private void scheduleLongRadioUpdate(int what, int pos) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[14] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{what, pos}, this, 33715).isSupported) {
            return;
        }

        SongInfo currentSongInfo = getPlayerApi().getCurrentSongInfo();
        JobDispatcher.doOnBackground(() -> updateLongRadio(what, currentSongInfo, pos));
    }

    public void playNext(int fromId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[9] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(fromId, this, 33674).isSupported) {
            return;
        }

        getPlayerApi().next(fromId);
    }

    public long getTotalLength2() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[9] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33678);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return getPlayerApi().getTotalLength();
    }

    public void playPrevious(int fromId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[9] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(fromId, this, 33675).isSupported) {
            return;
        }

        getPlayerApi().prev(fromId);
    }

    /**
     * Already playing means nothing is done and 0 is returned; otherwise the SDK's play result is
     * returned.
     */
    public int playByFrom(int fromId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[8] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(fromId, this, 33668);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        if (PlayStateProxyHelper.INSTANCE.isPlaying()) {
            MLog.i("APKMusicPlayerHelper", "ignore play from = " + fromId + ", because is playing");
            return 0;
        } else {
            return getPlayerApi().play(fromId);
        }
    }

    /**
     * Checks the play right of the song at index, but only while an activity is on top; a call
     * with no visible activity skips the check. A song not found at index is not checked either.
     */
    public void playAtPosition(int index, int fromId, boolean isNewPlayList, boolean toPlayerFragment) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[8] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{index, fromId, isNewPlayList, toPlayerFragment}, this, 33670).isSupported) {
            return;
        }

        boolean enable = true;
        if (ActivityUtils.getTopActivity() != null) {
            final SongInfo songInfo = obtainPlayListImpl().getSong(index);
            if (songInfo != null) {
                enable = canPlay(songInfo);
            }
            if (!enable) {
                // A song without play right still goes on when a block applies (strong login, long
                // radio): the play path shows the block (isSpecialPlayable), as in checkPlayRight
                // of PlayerSongControlViewModel and PlayerControlPlayButtonViewWidget.
                enable = BlockBeforePlay.INSTANCE.needBlockPlay(songInfo);
            }
        }
        if (!enable) return;

        // isNewPlayList is passed on to the SDK; the player page opens afterwards only when asked
        // and the auto-open setting is 0.
        getPlayerApi().playPos(index, fromId, isNewPlayList);

        if (toPlayerFragment) {
            if (TvPreferences.getInstance().getAutoOpenPlayer() == 0) {
                NavControllerProxy.navigateTo(PlayerFragment.class, null, null, false);
            }
        }
    }

    /**
     * A null song is false; otherwise the answer is SongPlayRightHelper's, and a refusal is
     * logged.
     */
    public boolean canPlay(SongInfo songInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[8] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songInfo, this, 33666);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (songInfo == null) {
            MLogEx.obtainPlayer().info("APKMusicPlayerHelper", "canPlay error songInfo is null");
            return false;
        }
        if (SongPlayRightHelper.canPlay(songInfo)) {
            return true;
        }
        MLogEx.obtainPlayer().info("APKMusicPlayerHelper", "canPlay name = " + songInfo);
        return false;
    }

    public void seekTo(long pos, int from) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[10] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{pos, from}, this, 33682).isSupported) {
            return;
        }

        // From 108 uses seek with the position cut to an int and false; every other source uses
        // seekToPlay.
        if (from == 108) {
            getPlayerApi().seek((int) pos, false, from);
        } else {
            getPlayerApi().seekToPlay(pos);
        }
    }

    public void play2() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[8] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 33671).isSupported) {
            return;
        }
        getPlayerApi().play();
    }

    public void pause3() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[8] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 33672).isSupported) {
            return;
        }
        getPlayerApi().pause(false);
    }

    public boolean isBuffering3() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[7] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33658);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getPlayerApi().isBuffering();
    }

    /** Same as isPlaying3(). */
    public boolean isPlaying() {
        return isPlaying3();
    }

    /** Pauses playback (pause3). */
    public void pause() {
        pause3();
    }

    /** Resumes playback (play2). */
    public void resume() {
        play2();
    }

    public boolean isPlaying3() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[6] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33656);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getPlayerApi().isPlaying();
    }

    public boolean isPaused() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[7] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33657);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getPlayerApi().isPause();
    }

    public boolean isStopped() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[7] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33659);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getPlayerApi().isStoped();
    }

    /**
     * False when there is no current song.
     */
    public boolean isPlayingLongAudio() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[14] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33714);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        SongInfo songInfo = getPlaySong();
        return songInfo != null && songInfo.isLongAudioSong();
    }

    public long getDuration2() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[10] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33681);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return getPlayerApi().getDuration();
    }

    public void addProgressListener(IProgressChangeListener listener) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[3] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(listener, this, 33629).isSupported) {
            return;
        }
        getPlayerApi().registerProgressChangedListener(listener);
    }

    public void removeProgressListener(IProgressChangeListener listener) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[3] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(listener, this, 33630).isSupported) {
            return;
        }
        getPlayerApi().unregisterProgressChangedListener(listener);
    }

    public void seekToPlay2(long pos) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[0] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(pos, this, 33607).isSupported) {
            return;
        }
        OpenApiSDK.getPlayerApi().seekToPlay(pos);
    }

    public int getPlayState3() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[4] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33640);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return getPlayerApi().getPlayState();
    }

    /**
     * Media buttons are enabled on PlayerApi every time. The core helper registers them only when
     * canRegisterMediaButton allows it or the caller forces it.
     */
    public void registerMediaButton(boolean forceRegister) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[13] & 1) > 0
                && SwordProxy.proxyOneArg(forceRegister, this, 33705).isSupported) {
            return;
        }

        setEnableMediaButton2(true);
        if (canRegisterMediaButton() || forceRegister) {
            MLog.i("APKMusicPlayerHelper", "registerMediaButton enter");
            corePlayerHelper.registerMediaButton();
        } else {
            MLog.i("APKMusicPlayerHelper", "registerMediaButton error");
        }
    }

    public void setEnableMediaButton2(boolean enable) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[14] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(enable, this, 33716).isSupported) {
            return;
        }
        getPlayerApi().setEnableMediaButton(enable);
    }

    /**
     * Replaces the list while keeping the current play mode, with false as the last PlayParam
     * argument, then refreshes the recent-play state after 400 ms without recording history.
     */
    public void playSongsAndUpdate(long listId, int listType, ArrayList<SongInfo> songList, int index, int fromId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[12] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{listId, listType, songList, index, fromId}, this, 33700).isSupported) {
            return;
        }

        SongInfoExtKt.prepareForPlay(songList);

        getPlayerApi().playSongs(new PlayParam(listType, listId, songList, index, getPlayMode2(),
                fromId, false));
        postRefreshDelayed(400);
    }

    public void appendSongs(ArrayList<SongInfo> songList, int mode, int fromId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[11] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songList, mode, fromId}, this, 33691).isSupported) {
            return;
        }

        // With an empty play list, the songs start as a new list that keeps the current list's id
        // and type, from index 0 and without opening the player page; otherwise they are appended
        // in the given mode.
        if (obtainPlayListImpl().isEmpty()) {
            playSongs2(obtainPlayListImpl().getListId(), obtainPlayListImpl().getType(), songList, 0, fromId, false, "");
        } else {
            SongInfoExtKt.prepareForPlay(songList);
            getPlayerApi().appendSongToPlaylist(songList, mode);
        }
    }

    /**
     * Always builds a new radio helper, whatever the list type, so radioHelper is non-null for
     * setPreloadThreshold.
     */
    public void setRadioPlayMode(int playMode) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[1] & 1) > 0
                && SwordProxy.proxyOneArg(playMode, this, 33609).isSupported) {
            return;
        }
        createMusicRadioHelperIfNeed(true);
        radioHelper.setPreloadThreshold(playMode);
    }

    /**
     * Keeps a special-type play list in step with the given songs: each play-list song is matched
     * by id, song key or equal non-empty file path. Matched songs are updated and unmatched ones
     * deleted. For example, list [A, B, C] with songs [A', C'] updates A' and C' and deletes B;
     * given songs not in the list are ignored.
     */
    public void updateAndDeleteSongs(ArrayList<SongInfo> songList) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[11] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(songList, this, 33695).isSupported) {
            return;
        }

        if (!obtainPlayListImpl().isSpecialType()) {
            MLog.e("APKMusicPlayerHelper", "updateAndDeleteLocalSongInPlaylist error is not LocalPlayList");
            return;
        }

        List<SongInfo> curPlayListSongs = getPlayListSongs();
        List<SongInfo> deleteList = new ArrayList<>();
        List<SongInfo> updateList = new ArrayList<>();

        for (int i = 0; i < curPlayListSongs.size(); ++i) {
            SongInfo songInPlayList = curPlayListSongs.get(i);
            int j;
            for (j = 0; j < songList.size(); ++j) {
                SongInfo updatedSong = songList.get(j);
                // The first given song that matches ends the inner loop. The same given song can
                // be added to updateList once for each play-list song it matches.
                if (songInPlayList.getSongId() == updatedSong.getSongId()
                        || Objects.equals(songInPlayList.getSongKey(), updatedSong.getSongKey())
                        || (!TextUtils.isEmpty(songInPlayList.getFilePath()) && TextUtils.equals(songInPlayList.getFilePath(), updatedSong.getFilePath()))) {
                    updateList.add(updatedSong);
                    break;
                }
            }

            // j reaches the end only when no given song matched.
            if (j == songList.size()) {
                deleteList.add(songInPlayList);
            }
        }

        MLog.d("APKMusicPlayerHelper", "updateAndDeleteLocalSongInPlaylist toDeleteList size " + deleteList.size() + ", toUpdateList size " + updateList.size());

        if (!updateList.isEmpty()) {
            getPlayerApi().updatePlayingSongList(updateList);
        }
        // Handlers are told of the change here only when nothing is deleted.
        if (!updateList.isEmpty() && deleteList.isEmpty()) {
            eventHandler.sendMessage(createMessage(0, "API_EVENT_PLAY_LIST_CHANGED"));
            eventHandler.sendMessage(createMessage(0, "API_EVENT_PLAY_SONG_CHANGED"));
        }

        if (!deleteList.isEmpty()) {
            getPlayerApi().deleteSongList(deleteList);
        }
    }

    /**
     * On a radio list, mode 105 is refused. On any other list, whether the new mode is 105 is
     * remembered, and findRightPlayMode reads that later.
     */
    public void setPlayMode2(int playMode) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[5] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(playMode, this, 33643).isSupported) {
            return;
        }

        MLog.i("APKMusicPlayerHelper", "[setPlayMode] " + playMode);
        if (isRadioPlayList()) {
            if (playMode == 105) {
                return;
            }
        } else {
            TvPreferences.getInstance().setLastNormalPlayMode(playMode == 105);
        }


        // The mode goes to the SDK and is also stored as the local play mode.
        getPlayerApi().setPlayMode(playMode);
        TvPreferences.getInstance().setLocalPlayMode(playMode);
    }

    /**
     * 103 is returned when PlayerApi throws.
     */
    public int getPlayMode2() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[5] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33641);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        int result = 103;
        try {
            result = getPlayerApi().getPlayMode();
        } catch (Throwable ignore) {

        }
        return result;
    }

    // 上次播放列表是否加载
    private boolean isNeedLoadLastList() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[1] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33614);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // A load is needed when none is running and the list is empty: the SDK's restore-end
        // event, which starts it too, may have come before this helper listened.
        return !loadingLastList && obtainPlayListImpl().isEmpty();
    }

    /**
     * Plays the found song 500 ms later on a background thread; it is called once the last list
     * has loaded. It returns Unit for the Kotlin callback.
     */
    private Unit playMusic4SearchAfterCheck(SongInfo songInfo, ExtraInfo extraInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[15] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{songInfo, extraInfo}, this, 33727);
            if (result.isSupported) {
                return (Unit) result.result;
            }
        }

        MLog.e("APKMusicPlayerHelper", "playMusic4Search playMusic4SearchAfterCheckRight");
        JobDispatcher.doOnBackgroundDelay(() -> {
            playMusic4SearchAfterDelay(songInfo, extraInfo);
        }, 500);
        return Unit.INSTANCE;
    }

    /**
     * Flushes recent-play data before the SDK list is cleared, then stops and drops any radio
     * helper.
     */
    public void clearPlayList2() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[12] & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 33697).isSupported) {
            return;
        }

        clearManualMusicQuality();
        SimpleRecentPlayListManager.getInstance().flushRecentPlayData();
        getPlayerApi().clearPlayList();
        if (radioHelper != null) {
            radioHelper.stop();
            radioHelper = null;
        }
    }

    public void deleteSong2(SongInfo songInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[10] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(songInfo, this, 33688).isSupported) {
            return;
        }
        getPlayerApi().deleteSong(songInfo);
    }

    public void deleteSongs(List<SongInfo> songList) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[11] & 1) > 0
                && SwordProxy.proxyOneArg(songList, this, 33689).isSupported) {
            return;
        }
        getPlayerApi().deleteSongList(songList);
    }

    /**
     * Returns false when there is a play list and a current song. Otherwise it shows the
     * empty-list toast and returns true.
     */
    public boolean checkPlayableList() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[15] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33722);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (!getPlayListSongs().isEmpty() && getCurrentSong() != null) {
            return false;
        } else {
            ToastBuilder.showToast(MusicApplication.getContext().getString(R.string.play_block_null_list));
        }
        return true;
    }

    /**
     * True when the play list's id equals songId and its type equals playerListType.
     */
    public boolean isSameSong(int playerListType, long songId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[6] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{playerListType, songId}, this, 33652);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return getPlayListId() == songId && getPlayListType() == playerListType;
    }

    /**
     * The platform list is recognised by type 1021 together with id 1007.
     */
    public boolean isPlatformPlaying() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[5] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33645);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return obtainPlayListImpl().getType() == 1021 &&
                obtainPlayListImpl().getListId() == 1007L;
    }

    /**
     * The SDK's bit rate when it is non-zero. Otherwise, for a local file that exists, the song's
     * download quality is mapped to a rate; a missing file, no quality or no song gives 0.
     */
    public int getPlayQuality() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[5] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33642);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        int nowRawQuality = getPlayerApi().getSongBitRate();
        if (nowRawQuality != 0) {
            return nowRawQuality;
        }

        SongInfo songInfo = getCurrentSong();
        if (songInfo == null) {
            MLog.e("APKMusicPlayerHelper", "getPlayQuality error play song is null");
            return 0;
        }

        Integer downloadQuality = songInfo.getDownloadQuality();
        if (!Util4File.isFileExists(songInfo.getFilePath()) || downloadQuality == null) {
            return 0;
        }

        int quality;
        // For example, download quality 5 maps to 320, 13 to 2400, 6 or 21 to 700, and any code
        // not listed to 96.
        switch (downloadQuality) {
            case 0: {
                quality = 48;
                break;
            }
            case 5: {
                quality = 320;
                break;
            }
            case -2: {
                quality = 3500;
                break;
            }
            case 6:
            case 21: {
                quality = 700;
                break;
            }
            case 13: {
                quality = 2400;
                break;
            }
            case 12: {
                quality = 4000;
                break;
            }
            default:
                quality = 96;
        }
        return quality;
    }

    public OtherPlatformData getOtherPlatformData() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[5] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33646);
            if (result.isSupported) {
                return (OtherPlatformData) result.result;
            }
        }
        return otherPlatformData;
    }

    public boolean getHasPlayStart() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[4] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33636);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return hasPlayStart;
    }

    public boolean getHasClickPlaySongs() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[4] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33637);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return hasClickPlaySongs;
    }

    public boolean getHasChangedList() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[4] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33634);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return hasChangedList;
    }

    /**
     * Needs radioHelper set, either by setRadioPlayMode or by a radio or album list.
     */
    public void bindAsyncList(AsyncLoadList argAsyncLoadList) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[12] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(argAsyncLoadList, this, 33702).isSupported) {
            return;
        }
        radioHelper.onLoadRadioListError(argAsyncLoadList);
    }

    public void bindAsyncListWithSongs(AsyncLoadList radioAsyncLoadList, ArrayList<SongInfo> songs, int from) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[12] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{radioAsyncLoadList, songs, from}, this, 33703).isSupported) {
            return;
        }
        radioHelper.onLoadRadioListSuccess(radioAsyncLoadList, songs, from);
    }

    public void updatePlayingSongs(ArrayList<SongInfo> songList, int mode) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[11] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songList, mode}, this, 33690).isSupported) {
            return;
        }
        getPlayerApi().updatePlayingSongList(songList);
    }

    /**
     * Posts the list-changed message to the handlers without telling the SDK.
     */
    public void notifyPlayListChanged() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[3] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 33631).isSupported) {
            return;
        }
        eventHandler.sendMessage(createMessage(0, "API_EVENT_PLAY_LIST_CHANGED"));
    }

    /**
     * Tells the registered event handlers that the device's local songs changed (the MediaStore
     * observer of the local folders fired), the way notifyPlayListChanged tells of the list.
     */
    public void notifyLocalDataChanged() {
        eventHandler.sendMessage(createMessage(0, "API_EVENT_LOCAL_DATA_CHANGED"));
    }

    /**
     * The state of the player page's switch-to-previous / switch-to-next song animation (0: none
     * running), set by the animation listeners when an animation ends or is cancelled.
     */
    private volatile int preSongAnimState = 0;
    private volatile int nextSongAnimState = 0;

    public int getPreSongAnimState() {
        return preSongAnimState;
    }

    public void setPreSongAnimState(int state) {
        preSongAnimState = state;
    }

    public int getNextSongAnimState() {
        return nextSongAnimState;
    }

    public void setNextSongAnimState(int state) {
        nextSongAnimState = state;
    }

    /**
     * Whether the player still reminds before playing over mobile data; kept here, apart from
     * the stored setting in ConfigPreferences.
     */
    private volatile boolean mobileFlowRemind = true;

    public boolean isMobileFlowRemind() {
        return mobileFlowRemind;
    }

    public void setMobileFlowRemind(boolean remind) {
        mobileFlowRemind = remind;
    }

    /**
     * Passes the current user's uin to the player service.
     */
    public void syncUserToService() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[1] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 33616).isSupported) {
            return;
        }

        QQMusicServiceProxyHelper.onLoginStateChanged(UserHelper.getUin());
    }

    /**
     * Returns its argument, null included, unless the proxy supplies a replacement.
     */
    public SongInfo resolveSongInfo(SongInfo songInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[8] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songInfo, this, 33667);
            if (result.isSupported) {
                songInfo = (SongInfo) result.result;
            }
        }

        return songInfo;
    }

    public SongInfo getPlaySong() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[5] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33647);
            if (result.isSupported) {
                return (SongInfo) result.result;
            }
        }
        return resolveSongInfo(getPlayerApi().getCurrentSongInfo());
    }

    public SongInfo getNextSong() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[10] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33685);
            if (result.isSupported) {
                return (SongInfo) result.result;
            }
        }
        return resolveSongInfo(getPlayerApi().getNextSongInfo());
    }

    public SongInfo getPreSong() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[10] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33686);
            if (result.isSupported) {
                return (SongInfo) result.result;
            }
        }
        return resolveSongInfo(getPlayerApi().getPreSongInfo());
    }

    public int getPlayPosition2() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[4] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33638);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return getPlayerApi().getPlayPosition();
    }

    public long getPlayDuration() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[10] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33687);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return getPlayerApi().getDuration();
    }

    public long getBufferLength2() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[9] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33677);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return getPlayerApi().getBufferLength();
    }

    public long getCurrentPlayTime2() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[9] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33679);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return getPlayerApi().getCurrentPlayTime();
    }

    public void stopPlay() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[9] & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 33673).isSupported) {
            return;
        }
        getPlayerApi().stop();
    }

    /**
     * Clears the play list on logout only when it is of the special-song type.
     */
    public void onLogout() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[11] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 33696).isSupported) {
            return;
        }
        MLog.i("APKMusicPlayerHelper", "onLogout");
        if (obtainPlayListImpl().isSpecialSongType()) {
            clearPlayList2();
        }
    }

    /**
     * Null for an empty play list; otherwise the core helper's cache file path.
     */
    public String getPlayListName() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[13] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33708);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        if (obtainPlayListImpl().isEmpty()) {
            return null;
        } else {
            return corePlayerHelper.getCacheFilePath();
        }
    }

    /**
     * The stored platform type, but only while the platform list is playing; otherwise an empty
     * string.
     */
    public String getPlatformType() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[0] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33608);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        if (isPlatformPlaying()) {
            return SimpleMMKV.INSTANCE.getMmkv().getString("platformType", "");
        } else {
            return "";
        }
    }

    /**
     * Pool-job adapter for playSongsInner; the job's result is always null.
     */
    private Object playSongsAsync(long id, int type, List songs, int i, int i2, boolean b, String s, ThreadPool.JobContext job) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[16] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{ id, type, songs, i, i2, b,  s, job }, this, 33732);
            if (result.isSupported) {
                return result.result;
            }
        }

        playSongsInner(id, type, songs, i, i2, b, s);
        return null;
    }

    private void playMusic4SearchAfterDelay(SongInfo songInfo, ExtraInfo extraInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[15] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songInfo, extraInfo}, this, 33728).isSupported) {
            return;
        }

        playMusic4SearchInner(songInfo, extraInfo);
    }

    private void playMusic4SearchDelayed(SongInfo songInfo, ExtraInfo extraInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[16] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songInfo, extraInfo}, this, 33729).isSupported) {
            return;
        }
        playMusic4SearchInner(songInfo, extraInfo);
    }

    /**
     * Plays a found song: as a single song when the play list is empty, at its index when the list
     * holds it, otherwise put next in the list.
     */
    private void playMusic4SearchInner(@NonNull SongInfo songInfo, ExtraInfo extraInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[13] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songInfo, extraInfo}, this, 33710).isSupported) {
            return;
        }

        com.tencent.qqmusic.qplayer.core.player.playlist.MusicPlayList playList = MusicPlayerHelper.getInstance().getPlayList();
        if (playList == null || playList.getSize() == 0 || playList.getSongs() == null || playList.getSongs().isEmpty()) {
            PlayExtraInfoManager.INSTANCE.putExtraInfoForSong(songInfo, extraInfo);
            playSingleSong(songInfo);
            return;
        }

        List<SongInfo> allSongList = playList.getSongs();

        // Membership and the index both use SongInfo.equals; fromId 13 is used and the list is
        // flagged as new.
        boolean contains = allSongList.contains(songInfo);
        if (contains) {
            int index = allSongList.indexOf(songInfo);
            MLog.i("APKMusicPlayerHelper", "playMusic4Search find:" + contains + " index:" + index);
            PlayExtraInfoManager.INSTANCE.putExtraInfoForSong(songInfo, extraInfo);
            playAtPosition(index, 13, true, true);
        } else {
            // Without caller data, the extra info takes the song's trace and the current play-from
            // path. It is then marked as a side-inserted song before being stored.
            if (extraInfo == null) {
                extraInfo = new ExtraInfo().setTrace(songInfo.getTrace()).setFromPath(PlayFromHelper.INSTANCE.getFromString());
            }
            extraInfo.setSideFlag(true).setInsertedSong(true);
            PlayExtraInfoManager.INSTANCE.putExtraInfoForSong(songInfo, extraInfo);
            // Put next with fromId 13, the song id as bip, play mode 9 and the P2P check on, then
            // the player page opens when the auto-open setting is 0.
            addSongToPlayer(songInfo, 13, String.valueOf(songInfo.getSongId()),
                    9, true);
            if (TvPreferences.getInstance().getAutoOpenPlayer() == 0) {
                NavControllerProxy.navigateTo(PlayerFragment.class, null, null, false);
            }
        }
    }

    /**
     * Refreshes the recent-play state after the delay without writing a history entry.
     */
    private void postRefreshDelayed(long delay) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[14] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(delay, this, 33717).isSupported) {
            return;
        }

        postRecordPlayList(delay, -1, -1, "", false);
    }


    /**
     * After the delay, on a background thread: for a non-empty list, recent syncing is switched
     * off and, if asked, the list is written to history; for an empty list, recent data is
     * flushed. The extra info is saved at once on the calling thread, before the delayed job.
     */
    private void postRecordPlayList(long delay, long listId, int listType, String listName, boolean needRecord) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[14] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{delay, listId, listType, listName, needRecord}, this, 33718).isSupported) {
            return;
        }

        JobDispatcher.doOnBackgroundDelay(() -> {
            byte[] jobSwitches = SwordSwitches.switches4;
            if (jobSwitches != null && (jobSwitches[15] >> 2 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{needRecord, listName, listType, listId}, this, 33723).isSupported) {
                return;
            }

            if (getPlayList().getSongs().size() > 0) {
                SimpleRecentPlayListManager.getInstance().setRecentPlaySyncEnabled(false);

                if (needRecord) {
                    // List types for which QQMusicUtil.isTypeFive is true are never written to
                    // history.
                    if (!QQMusicUtil.isTypeFive(listType)) {
                        VipInfo vipInfo = UserHelper.getVipInfo();
                        String playListName = listName;
                        // For type 22 with exactly that name, the VIP nickname is put in front of
                        // the name when VIP info exists.
                        if (listType == 22 && "每日30首".equals(playListName)) {
                            if (vipInfo != null) {
                                playListName = vipInfo.getNickName() + "的每日30首";
                            }
                        }
                        // A list accepted by isSupportedPlayList is always stored under the fixed
                        // name, which replaces any name set above.
                        if (PlayListType.INSTANCE.isSupportedPlayList(listType, listId)) {
                            playListName = "收藏单曲";
                        }
                        ApkRoomDataBase.Companion.getDatabase().getApkSongDao().insertHistoryPlayList(com.tencent.qqmusiccommon.room.entity.SongEntityKt.toEntityList(getPlayList().getSongs()),
                                playListName,
                                listType,
                                listId);

                        // History screens learn of the new entry through the event bus, with the
                        // name that was stored.
                        FlowEventBus.INSTANCE.post(new Event.HistoryPlayListUpdate(playListName), 0);
                    }
                }
            } else {
                SimpleRecentPlayListManager.getInstance().flushRecentPlayData();
            }
        }, delay);

        PlayExtraInfoManager.INSTANCE.saveExtraInfo();
    }

    /**
     * Puts the song next with an empty bip, mode 0 and no P2P check.
     */
    public void addSongToNext(SongInfo songInfo, int fromId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[11] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songInfo, fromId}, this, 33692).isSupported) {
            return;
        }

        addSongToPlayer(songInfo, fromId, "", 0, false);
    }

    /**
     * A null song is rejected. The song is prepared, then added next; a non-zero SDK result is
     * only logged.
     */
    public void addSongToPlayer(SongInfo songInfo, int fromId, String bip, int playMode, boolean checkEnableP2P) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[11] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songInfo, fromId, bip, playMode, checkEnableP2P}, this, 33693).isSupported) {
            return;
        }

        if (songInfo == null) {
            MLog.e("APKMusicPlayerHelper", "addToNext song == null");
            return;
        }

        MLog.i("APKMusicPlayerHelper", "addToNext song.name = " + songInfo + ", from = " + fromId);
        getPlayPosition2();
        SongInfoExtKt.prepareForPlay(ObjectListUtil.wrapAsList(songInfo));

        if (OpenApiSDK.getPlayerApi().addToNext(songInfo, checkEnableP2P).intValue() != 0) {
            MLog.e("APKMusicPlayerHelper", "addToNext error and remove songName = " + songInfo);
        }
    }

    public List<SongInfo> getPlayListSongs() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[6] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33653);
            if (result.isSupported) {
                return (List) result.result;
            }
        }

        return obtainPlayListImpl().getSongs();
    }

    public long getPlayListId() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[6] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33655);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        return obtainPlayListImpl().getListId();
    }

    public int getPlayListType() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[6] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33654);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return obtainPlayListImpl().getType();
    }

    /**
     * True when the current mode is 105.
     */
    public boolean isRadioPlayMode() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[8] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33669);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return getPlayMode2() == 105;
    }

    public void clearSongCacheAsync() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[13] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 33709).isSupported) {
            return;
        }

        PriorityThreadPool.getInstance().submit((ThreadPool.Job<Object>) jobContext -> {
            return clearSongCache(jobContext);
        });
    }

    /** True when the play list now playing is the list of this type and id. */
    public boolean isCurrentPlayList(int playListType, long playListId) {
        return getPlayListType() == playListType && getPlayListId() == playListId;
    }

    public boolean isRadioPlayList() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[5] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33644);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return obtainPlayListImpl().isAlbumType();
    }

    public int getCurPlayPos2() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[4] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33639);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return getPlayerApi().getCurPlayPos();
    }

    /**
     * The default list is type 5 with id 99.
     */
    public boolean isPlayingDefaultPlaylist() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[7] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33660);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return getPlayListType() == 5
                && getPlayListId() == 99L;
    }

    /**
     * Builds the special-need proxy on first use under the class lock, so concurrent callers share
     * one object.
     */
    public ISpecialNeedProxyInterface getSpecialNeedListener() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[3] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33625);
            if (result.isSupported) {
                return (ISpecialNeedProxyInterface) result.result;
            }
        }

        if (specialNeedListener == null) {
            synchronized (MusicPlayerHelper.class) {
                if (specialNeedListener == null) {
                    MLog.i("APKMusicPlayerHelper", "initSpecialNeedListener");
                    specialNeedListener = createSpecialNeedProxy();
                }
            }
        }
        return specialNeedListener;
    }

    public PlayerApi getPlayerApi() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[14] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33719);
            if (result.isSupported) {
                return (PlayerApi) result.result;
            }
        }
        return OpenApiSDK.getPlayerApi();
    }

    /**
     * Asks the core singleton on every call instead of reading corePlayerHelper, so it works
     * before initMusicPlayerHelper has run.
     */
    private MusicPlayListImpl obtainPlayListImpl() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[7] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33664);
            if (result.isSupported) {
                return (MusicPlayListImpl) result.result;
            }
        }
        return com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper.getInstance().getPlayListImpl();
    }

    /**
     * Pushes the current song to AlbumImageLoader; any exception is logged, so the background job
     * does not fail.
     */
    private static void reloadAlbumImage() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[16] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, null, 33731).isSupported) {
            return;
        }
        try {
            SongInfo songInfo = MusicPlayerHelper.getInstance().getPlaySong();
            AlbumImageLoader.notifyAlbumUpdate(songInfo);
        } catch (Exception e) {
            MLog.e("APKMusicPlayerHelper", e);
        }
    }

    /**
     * For what 61 the seek position is stored; for any other code 0 is stored. The play time is
     * read here on the background thread, so it can be a little later than the event.
     */
    private static void updateLongRadio(int what, SongInfo songInfo, int pos) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[15] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{what, songInfo, pos}, null, 33724).isSupported) {
            return;
        }

        try {
            if (what == 61) {
                LongRadioContinuationHelper.INSTANCE.saveLongRadioPlayInfo(
                        songInfo, what, MusicPlayerHelper.getInstance().getCurrentPlayTime2(), pos);
            } else {
                LongRadioContinuationHelper.INSTANCE.saveLongRadioPlayInfo(songInfo, what,
                        MusicPlayerHelper.getInstance().getCurrentPlayTime2(), 0L);
            }
        } catch (Exception e) {
            MLog.e("APKMusicPlayerHelper", e);
        }
    }

    /**
     * Deletes the entries directly under the download-song folder whose absolute path contains
     * "QQPlayerbuffer". Folders below are not searched, and a missing folder or a null listing
     * does nothing.
     */
    private static void removeSaveWhenPlayBufferFile() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[16] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, null, 33734).isSupported) {
            return;
        }

        String[] ss = new String[1];

        ss[0] = NewFilePathConfig.INSTANCE.getDownloadSongPath().getPath();

        long startTime = System.currentTimeMillis();
        String waitingRemoveRootDir = ss[0];
        MLog.i("APKMusicPlayerHelper", "removeSaveWhenPlayBufferFile waitingRemoveRootDir = " + waitingRemoveRootDir);

        QFile dir = new QFile(waitingRemoveRootDir);
        if (dir.exists()) {
            QFile[] filesInDir = dir.listFiles();
            if (filesInDir != null) {
                for (QFile file : filesInDir) {
                    if (file.getAbsolutePath().contains("QQPlayerbuffer")) {
                        FileUtils.deleteFile(file);
                    }
                }
            }
        }
        MLog.i("APKMusicPlayerHelper", "removeSaveWhenPlayBufferFile cost = " + (System.currentTimeMillis() - startTime));
    }

    public static MusicPlayerHelper getInstance() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[1] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 33610);
            if (result.isSupported) {
                return (MusicPlayerHelper) result.result;
            }
        }

        if (instance == null) {
            synchronized (MusicPlayerHelper.class) {
                if (instance == null) {
                    instance = new MusicPlayerHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Starts from the stored local mode. Without a radio helper, the remembered last-normal flag
     * turns it into 105; with one, 105 becomes 103. A stored 0 also becomes 103, so a radio list
     * that stored 105 plays in 103.
     */
    private int findRightPlayMode() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[8] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33665);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        int playMode = TvPreferences.getInstance().getLocalPlayMode();
        if (radioHelper == null) {
            if (TvPreferences.getInstance().isLastNormalPlayMode()) {
                playMode = 105;
            }
        } else {
            if (playMode == 105) {
                playMode = 103;
            }
        }
        if (playMode == 0) {
            MLog.i("APKMusicPlayerHelper", "findRightPlayMode error playMode is zero, changeTo list mode");
            playMode = 103;
        }
        MLog.i("APKMusicPlayerHelper", "findRightPlayMode playMode = " + playMode);
        return playMode;
    }

    /**
     * Only a granted right plays the song: at once in the background if the last list is ready,
     * otherwise through ControlForThird after the list has loaded. The error code and other-song
     * flag are not used.
     */
    private Unit onRightCheckResult(SongInfo songInfo, ExtraInfo extraInfo, Integer errorCode, Boolean hasRight, Boolean hasOtherRight) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[15] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{songInfo, extraInfo, errorCode, hasRight, hasOtherRight}, this, 33726);
            if (result.isSupported) {
                return (Unit) result.result;
            }
        }

        if (hasRight) {
            if (SpecialFolderManager.getInstance().isReady()) {
                JobDispatcher.doOnBackground(() -> {
                    playMusic4SearchDelayed(songInfo, extraInfo);
                });

            } else {
                ControlForThird.INSTANCE.runAfterLastPlayListHasLoad(() -> {
                    return playMusic4SearchAfterCheck(songInfo, extraInfo);
                });
            }
        }
        return null;
    }

    // The pad's screens call the player by the names below, with the player process's SongInfo
    // and the pad's MusicPlayList; each goes to the member above that does the same for the car.

    public int getPlayMode() {
        return getPlayMode2();
    }

    public void setPlayMode(int playMode) {
        setPlayMode2(playMode);
    }

    /** The pad's play command with a play mode (its shuffle-all sends 105): the player takes the mode. */
    public void executeCommand(int playMode) {
        setPlayMode2(playMode);
    }

    public int getPlayState() {
        return getPlayState3();
    }

    public long getDuration() {
        return getDuration2();
    }

    public long getCurrTime() {
        return getCurrentPlayTime2();
    }

    public long getCurrentTime() {
        return getCurrentPlayTime2();
    }

    public long getCurrentPosition() {
        return getCurrentPlayTime2();
    }

    public long getBufferLength() {
        return getBufferLength2();
    }

    /** How much of the song's file has come, in percent, as the widget's buffer bar reckons it. */
    public int getBufferPercent() {
        long totalLength = getTotalLength2();
        return totalLength > 0 ? (int) (Math.max(0, getBufferLength2()) * 100 / totalLength) : 0;
    }

    /** The playing song's bit rate in kbps (getPlayQuality). */
    public int getPlayingBitrate() {
        return getPlayQuality();
    }

    /** Switches the playing song to this quality (5 is HQ). */
    public void setPlayQuality(int quality) {
        getPlayerApi().setCurrentPlaySongQuality(quality);
    }

    /** The playing song's index in the play list. */
    public int getPlayPosition() {
        return getPlayPosition2();
    }

    public int getPlaylistType() {
        return getPlayListType();
    }

    public long getPlaylistId() {
        return getPlayListId();
    }

    /** The id of the list of the play list's type (for a folder list, the folder's id). */
    public long getPlayListTypeId() {
        return getPlayListId();
    }

    /**
     * A null list is false. Otherwise the list's listId is compared with the play-list type and
     * its ownerId with the play-list id.
     */
    public boolean isCurrentPlayList(MusicPlayList playList) {
        return playList != null && isCurrentPlayList(playList.getListId(), playList.getOwnerId());
    }

    @Nullable
    public com.tencent.qqmusicplayerprocess.songinfo.SongInfo getPlayingSong() {
        SongInfo songInfo = getPlaySong();
        return songInfo == null ? null : SdkSongInfoConverterKt.toPlayerSongInfo(songInfo);
    }

    @Nullable
    public com.tencent.qqmusicplayerprocess.songinfo.SongInfo getCurrentSongInfo() {
        SongInfo songInfo = getCurrentSong();
        return songInfo == null ? null : SdkSongInfoConverterKt.toPlayerSongInfo(songInfo);
    }

    /** Whether the song is the one the player plays after the current one (a song put next). */
    public boolean isNextSong(com.tencent.qqmusicplayerprocess.songinfo.SongInfo song) {
        return matchesSong(getNextSong(), song);
    }

    /** The song's index in the play list, -1 when the list does not hold it. */
    public int indexOf(com.tencent.qqmusicplayerprocess.songinfo.SongInfo song) {
        List<SongInfo> songs = getPlayListSongs();
        for (int i = 0; i < songs.size(); i++) {
            if (matchesSong(songs.get(i), song)) {
                return i;
            }
        }
        return -1;
    }

    /** Starts the current song (playByFrom). */
    public void play(int fromId) {
        playByFrom(fromId);
    }

    public void play(int index, int fromId) {
        playAtPosition(index, fromId, false, false);
    }

    /**
     * Plays the song in the list: in the play list when it is that list and holds the song, else
     * as a new play list of the list's type and id (the pad's list does not hand out its songs).
     */
    public void play(MusicPlayList playList, com.tencent.qqmusicplayerprocess.songinfo.SongInfo song, int fromId) {
        // The song is played at its index only when the list holds it and the given list is the
        // current one. Otherwise one converted song starts a list with ownerId as id and listId as
        // type, without opening the player page.
        int index = indexOf(song);
        if (index >= 0 && isCurrentPlayList(playList)) {
            playAtPosition(index, fromId, false, false);
        } else {
            playSongs2(playList.getOwnerId(), playList.getListId(), ObjectListUtil.wrapAsList(toSdkSong(song)), 0, fromId, false, "");
        }
    }

    /** Same as play(MusicPlayList, SongInfo, int). */
    public void playSong(MusicPlayList playList, com.tencent.qqmusicplayerprocess.songinfo.SongInfo song, int fromId) {
        play(playList, song, fromId);
    }

    /** Plays the song the way a found song is played (playSong). */
    public void playSong(com.tencent.qqmusicplayerprocess.songinfo.SongInfo song) {
        // Sends the song through the right-checked search path, with the top activity and a fresh
        // extra info holding the current play-from path.
        playSong(toSdkSong(song), ActivityUtils.getTopActivity(), new ExtraInfo().setFromPath(PlayFromHelper.INSTANCE.getFromString()));
    }

    public void playPrev(int fromId) {
        playPrevious(fromId);
    }

    public void seek(long pos, int from) {
        seekTo(pos, from);
    }

    public void stop() {
        stopPlay();
    }

    public void clearPlaylist() {
        clearPlayList2();
    }

    /** Puts the song at the end of the play list. */
    public void appendSong(com.tencent.qqmusicplayerprocess.songinfo.SongInfo song) {
        // Mode -1 and fromId 0.
        appendSongs(toSdkSongs(ObjectListUtil.wrapAsList(song)), -1, 0);
    }

    /** Puts the songs at the end of the play list. */
    public void addSongs(List<com.tencent.qqmusicplayerprocess.songinfo.SongInfo> songs, int fromId) {
        appendSongs(toSdkSongs(songs), -1, fromId);
    }

    /** The play list takes the new data of those of the songs it holds (updatePlayingSongs). */
    public void updatePlayList(List<com.tencent.qqmusicplayerprocess.songinfo.SongInfo> songs, int mode) {
        updatePlayingSongs(toSdkSongs(songs), mode);
    }

    public void removeSong(com.tencent.qqmusicplayerprocess.songinfo.SongInfo song) {
        deleteSong2(toSdkSong(song));
    }

    public void deleteSong(com.tencent.qqmusicplayerprocess.songinfo.SongInfo song) {
        deleteSong2(toSdkSong(song));
    }

    /** A song whose file was deleted leaves the play list. */
    public void onSongDeleted(com.tencent.qqmusicplayerprocess.songinfo.SongInfo song) {
        deleteSong2(toSdkSong(song));
    }

    public void removeSongs(List<com.tencent.qqmusicplayerprocess.songinfo.SongInfo> songs) {
        deleteSongs(toSdkSongs(songs));
    }

    /** The song leaves the radio's queue, and the radio loads more when the queue runs short. */
    public void removeRadioSong(com.tencent.qqmusicplayerprocess.songinfo.SongInfo song) {
        deleteSong2(toSdkSong(song));
        if (radioHelper != null) {
            radioHelper.checkNeedLoadNext();
        }
    }

    public void registerEventHandler(MusicEventHandleInterface handler) {
        addMediaEventHandler(handler);
    }

    public void unregisterEventHandler(MusicEventHandleInterface handler) {
        removeMediaEventHandler(handler);
    }

    /** Draws the player notification again with the playing song. */
    public void refreshNotification() {
        PlayerNotificationManager.INSTANCE.refreshNotificationAll();
    }

    /**
     * Whether the player's song is the pad's song: the open-API song it was made from, the same
     * file, or the same song id.
     */
    private static boolean matchesSong(@Nullable SongInfo songInfo, @Nullable com.tencent.qqmusicplayerprocess.songinfo.SongInfo song) {
        if (songInfo == null || song == null) {
            return false;
        }
        return songInfo == song.getSdkSongInfo()
                || (!TextUtils.isEmpty(song.getFilePath()) && TextUtils.equals(songInfo.getFilePath(), song.getFilePath()))
                || (song.getId() > 0 && songInfo.getSongId() == song.getId());
    }

    /**
     * The player's song for the pad's song: the open-API song it was made from, else the play
     * list's song that matches it, else one with its id, mid, name, type and file, as the
     * download manager makes one.
     */
    private SongInfo toSdkSong(@NonNull com.tencent.qqmusicplayerprocess.songinfo.SongInfo song) {
        // A song built here is new and is not the play list's object; its name becomes empty when
        // the pad song has none.
        if (song.getSdkSongInfo() != null) {
            return song.getSdkSongInfo();
        }
        int index = indexOf(song);
        if (index >= 0) {
            return getPlayListSongs().get(index);
        }
        SongInfo songInfo = new SongInfo();
        songInfo.setSongId(song.getId());
        songInfo.setSongMid(song.getSongMid());
        songInfo.setSongName(song.getName() != null ? song.getName() : "");
        songInfo.setSongType(song.getType());
        songInfo.setFilePath(song.getFilePath());
        if (song.isLocalSong()) {
            songInfo.setSongTypeInner(SongInfo.SONG_TYPE_LOCAL);
        }
        return songInfo;
    }

    /**
     * Converts each song with toSdkSong, keeping the order.
     */
    private ArrayList<SongInfo> toSdkSongs(List<com.tencent.qqmusicplayerprocess.songinfo.SongInfo> songs) {
        ArrayList<SongInfo> songInfos = new ArrayList<>();
        for (com.tencent.qqmusicplayerprocess.songinfo.SongInfo song : songs) {
            songInfos.add(toSdkSong(song));
        }
        return songInfos;
    }

    /**
     * Callback run once the player service is connected, through serviceConnectedListeners or
     * onPlayerServiceConnectedListener.
     */
    public interface IOnPlayerServiceConnected {
        void onServiceConnected();
    }
}
