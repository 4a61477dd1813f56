package com.tencent.qqmusic.qplayer.core.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.gson.JsonObject;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusic.openapisdk.business_common.event.BaseBusinessEvent;
import com.tencent.qqmusic.openapisdk.business_common.event.BusinessEventHandler;
import com.tencent.qqmusic.openapisdk.business_common.event.GlobalEventHandler;
import com.tencent.qqmusic.openapisdk.business_common.player.IPermissionCheckApi;
import com.tencent.qqmusic.openapisdk.business_common.player.PlaybackBridgeApi;
import com.tencent.qqmusic.openapisdk.business_common.quality.SongQualityHelper;
import com.tencent.qqmusic.openapisdk.business_common.utils.DeltaTime;
import com.tencent.qqmusic.openapisdk.business_common.utils.IPCSdkManager;
import com.tencent.qqmusic.openapisdk.business_common.utils.PlayerConnectedManager;
import com.tencent.qqmusic.openapisdk.business_common.utils.SongInfoExtKt;
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException;
import com.tencent.qqmusic.openapisdk.core.player.IMediaMetaDataInterface;
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener;
import com.tencent.qqmusic.openapisdk.core.player.ISDKSpecialNeedInterface;
import com.tencent.qqmusic.openapisdk.core.player.OnVocalAccompanyStatusChangeListener;
import com.tencent.qqmusic.openapisdk.core.player.PlayerModuleFunctionConfigParam;
import com.tencent.qqmusic.openapisdk.core.report.PageFromBean;
import com.tencent.qqmusic.openapisdk.core.thread.ThreadPool;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem;
import com.tencent.qqmusic.openapisdk.model.SongExtraInfo;
import com.tencent.qqmusic.openapisdk.model.util.SongActionIcon;
import com.tencent.qqmusic.openapisdk.player_impl.SongCacheImpl;
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper;
import com.tencent.qqmusic.qplayer.baselib.util.JobDispatcher;
import com.tencent.qqmusic.qplayer.baselib.util.QLog;
import com.tencent.qqmusic.qplayer.baselib.util.QLogEx;
import com.tencent.qqmusic.qplayer.baselib.util.ntp.NTPTimeManager;
import com.tencent.qqmusic.qplayer.core.PlayPermissionCheckHandle;
import com.tencent.qqmusic.qplayer.core.PlayerManagerImpl;
import com.tencent.qqmusic.qplayer.core.command.PlayerCommandDispatcher;
import com.tencent.qqmusic.qplayer.core.download.DownloadManager;
import com.tencent.qqmusic.qplayer.core.impl.transition.PlayerTransitionImpl;
import com.tencent.qqmusic.qplayer.core.player.automix.MirInfoManager;
import com.tencent.qqmusic.qplayer.core.player.controller.RemoteControlManager;
import com.tencent.qqmusic.qplayer.core.player.datastore.PlayerDataStoreManager;
import com.tencent.qqmusic.qplayer.core.player.playlist.MusicPlayListImpl;
import com.tencent.qqmusic.qplayer.core.player.playlist.MusicPlayListManager;
import com.tencent.qqmusic.qplayer.core.player.proxy.DefaultPlaybackBridgeApiImpl;
import com.tencent.qqmusic.qplayer.core.player.proxy.HandleUrlInterfaceProxyImpl;
import com.tencent.qqmusic.qplayer.core.player.proxy.MainProcessInterfaceImpl;
import com.tencent.qqmusic.qplayer.core.player.proxy.SpecialNeedInterfaceProxyImpl;
import com.tencent.qqmusic.qplayer.core.player.songurlquery.SongQueryListener;
import com.tencent.qqmusic.qplayer.core.player.songurlquery.SongQueryManager;
import com.tencent.qqmusic.qplayer.core.playspeed.PlaySpeed;
import com.tencent.qqmusic.qplayer.core.refresh.PlayListRefreshHandler;
import com.tencent.qqmusic.qplayer.core.refresh.SongInfoRefreshHandler;
import com.tencent.qqmusic.qplayer.core.speedtest.AudioCdnManager;
import com.tencent.qqmusic.qplayer.core.storage.PlaybackStorageProvider;
import com.tencent.qqmusic.qplayer.core.supersound.DefaultPermissionCheckApiImpl;
import com.tencent.qqmusic.qplayer.core.supersound.SoundEffectManager;
import com.tencent.qqmusic.qplayer.core.utils.pref.QQPlayerPreferencesNew;
import com.tencent.qqmusic.qplayer.report.report.InitPlayListReport;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sdkmethodmonitor.data.VoidReturn;
import com.tencent.qqmusic.sdkmethodmonitor.util.MethodIDGenerator;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.appconfig.QQMusicUEConfig;
import com.tencent.qqmusiccommon.room.entity.PlayerStateEntity;
import com.tencent.qqmusiccommon.storage.PlaybackModuleStorageProvider;
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew;
import com.tencent.qqmusicplayerprocess.audio.supersound.playspeed.PlaySpeedListenerImpl;
import com.tencent.qqmusicplayerprocess.audio.supersound.vocalaccom.VocalAccomListenerImpl;
import com.tencent.qqmusicplayerprocess.service.IQQPlayerServiceNew;
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper;
import com.tencent.qqmusicplayerprocess.util.PlayerProcessHelper;
import com.tencent.qqmusicsdk.player.listener.ProgressListener;
import com.tencent.qqmusicsdk.player.playermanager.CacheSongManager;
import com.tencent.qqmusicsdk.player.playermanager.PlayerReport;
import com.tencent.qqmusicsdk.player.playlist.PlayListManager;
import com.tencent.qqmusicsdk.protocol.MusicPlayer;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;
import com.tencent.qqmusicsdk.protocol.SongInfomation;
import com.tencent.qqmusicsdk.sdklog.SDKLog;
import com.tencent.qqmusicsdk.threadcache.PlayerScope;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import kotlin.Pair;
import kotlin.Unit;

/**
 * Holds one playback session per instance: the playlist model, listener lists, binding flag and
 * pending quality-change seek all live here. release() drops the singleton, so a later
 * getInstance() builds a fresh helper that needs init again.
 */
public class MusicPlayerHelper {
    private static final String TAG = "MusicPlayerHelper";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built helper to
     * other threads; release() sets it back to null.
     */
    private static volatile MusicPlayerHelper instance;
    /**
     * Obtained once in the constructor from MusicPlayer.getInstance(); most player calls in this
     * class go through this reference.
     */
    private final MusicPlayer musicPlayer;
    /**
     * Main-process playlist model. restorePlayList, updatePlayingList and the insert and addToNext
     * paths mutate it, while MusicPlayListManager tracks the focus index and play mode.
     */
    private final MusicPlayListImpl playList = new MusicPlayListImpl();
    private final Object listLock = new Object();

    /**
     * Copy-on-write, so dispatch loops iterate a snapshot and handlers may register or unregister
     * while an event is being delivered. registerEventHandleInterface keeps the list free of
     * duplicates.
     */
    private final CopyOnWriteArrayList<MusicEventHandleInterface> eventHandlers = new CopyOnWriteArrayList<>();

    /**
     * Receives raw progress ticks from onProgressChanged. It is copy-on-write for the same
     * snapshot-iteration reason, and registration skips duplicates.
     */
    private final CopyOnWriteArrayList<IProgressChangeListener> progressListeners = new CopyOnWriteArrayList<>();

    /**
     * Static, so release() does not clear it and the listeners carry over to a new instance.
     * notifyServiceConnected calls them after initModelsAfterConnected runs with an open service.
     */
    private static final CopyOnWriteArrayList<IOnPlayerServiceConnected> connectedListeners = new CopyOnWriteArrayList<>();

    /**
     * Single listener, replaced by setVocalAccompanyListener; vocal-accompany audio effect events
     * are ignored while it is null.
     */
    private OnVocalAccompanyStatusChangeListener vocalAccompanyListener;

    /**
     * Volatile because isServiceReady and the watchdog message read it while the connection
     * callbacks write it. It is set true at the end of a successful connect and false on
     * disconnect.
     */
    private volatile boolean serviceBound = false;

    /**
     * Last song reported by MusicPlayListManager on a song change, or the focused song after a
     * restore. It is passed to the remote control metadata push and to insight logging.
     */
    private SongInfo curSong;

    /**
     * Together with pendingSeekPos, forms the quality-change request set by setPendingSeek;
     * onPlayStart clears both after deciding whether to seek.
     */
    private SongInfo pendingSong = null;

    /**
     * A value of -1 means no pending seek; isQualityChangeWaitingPlay needs a value of 0 or more
     * plus a non-null pendingSong.
     */
    private long pendingSeekPos = -1L;

    /**
     * Last speed announced through message 11. sendPlaySpeedChangeMsg drops a speed equal to this
     * value, so with the initial 1.0 a normal-speed start posts nothing.
     */
    private float playSpeed = 1.0f;

    private static final Object classLock = new Object();

    /**
     * Application context taken from UtilContext in the constructor; release() uses it for
     * unbinding.
     */
    private Context context;

    /**
     * Callback for code that must wait until the player service is connected and the
     * post-connection models are initialised.
     */
    public interface IOnPlayerServiceConnected {
        void onPlayerServiceConnected();
    }

    /**
     * Remembered so initModelsAfterConnected can reapply the ratio to a newly connected player. It
     * is volatile because callers and the connect path may run on different threads.
     */
    private volatile float volumeRatio = 1.0f;

    /**
     * Kept as a field so the same instance can be removed from GlobalEventHandler in release().
     */
    private final BusinessEventHandler businessEventHandler = this::onBusinessEvent;

    /**
     * Field-held so that add and remove on MusicPlayer receive the same object on connect and
     * disconnect.
     */
    private final MusicPlayer.ProgressMainInterface progressInterface = this::onProgressChanged;

    /**
     * Main-looper handler that serialises player notifications. Each message code is translated
     * into an event number and delivered to every registered event handler on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Common guard: when the switch bit is set in SwordSwitches and SwordProxy reports the
            // call as supported, the body is skipped. Methods with a result return the proxy's
            // result instead.
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[842] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(msg, this, 51541).isSupported) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                // Binding watchdog posted by init after 5 seconds. While the service is not ready,
                // it retries initService and re-posts itself; initModelsAfterConnected removes it
                // once connected.
                case 6:
                    if (!isServiceReady()) {
                        QLog.info(TAG, "Binding is not ready, try again");
                        initService();
                        MusicPlayerHelper.this.handler.sendEmptyMessageDelayed(6, 5 * 1000L);
                    }
                    break;
                // Posted on song changes and list refreshes; forwarded as event 202 with data 0.
                case 2:
                    //歌曲切换
                    try {
                        // A throw from one handler aborts this loop, so handlers later in the list
                        // miss the event; the exception is only logged.
                        for (MusicEventHandleInterface musicEventHandleInterface : eventHandlers) {
                            musicEventHandleInterface.updateMusicPlayEvent(202, 0);
                        }
                    } catch (Exception e) {
                        MethodCallLogger.logException(e,
                                "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper$1", "handleMessage");
                        QLog.error(TAG, "MSG_SONG_CHANGE E : ", e);
                    }
                    break;
                // Error message. obj carries the error code: a converted API error, a raw result
                // from notifyError, or 300 after a player process restart. The whole Message is
                // handed on as event 209's data.
                case 10:
                    //异常
                    try {
                        QLog.info(TAG, "MSG_ERROR  code = " + msg.obj);
                        for (MusicEventHandleInterface musicEventHandleInterface : eventHandlers) {
                            musicEventHandleInterface.updateMusicPlayEvent(209, msg);
                        }
                    } catch (Exception e) {
                        MethodCallLogger.logException(e,
                                "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper$1", "handleMessage");
                        QLog.error(TAG, "MSG_ERROR  E : ", e);
                    }
                    break;
                // Play list changed; forwarded as event 201.
                case 3:
                    //播放列表改变
                    try {
                        for (MusicEventHandleInterface musicEventHandleInterface : eventHandlers) {
                            musicEventHandleInterface.updateMusicPlayEvent(201, 0);
                        }
                    } catch (Exception e) {
                        MethodCallLogger.logException(e,
                                "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper$1", "handleMessage");
                        QLog.error(TAG, "MSG_LIST_CHANGE  E : ", e);
                    }
                    break;
                // Binding-state change posted by setServiceBound; obj is the new Boolean and
                // becomes event 500's data.
                case 100:
                    //serviceBound 变化
                    try {
                        for (MusicEventHandleInterface musicEventHandleInterface : eventHandlers) {
                            musicEventHandleInterface.updateMusicPlayEvent(500, msg.obj);
                        }
                    } catch (Exception e) {
                        MethodCallLogger.logException(e,
                                "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper$1", "handleMessage");
                        QLog.error(TAG, "MSG_ERROR  E : ", e);
                    }
                    break;
                // Posted from onPlayStart; forwarded as event 501.
                case 101:
                    try {
                        for (MusicEventHandleInterface musicEventHandleInterface : eventHandlers) {
                            musicEventHandleInterface.updateMusicPlayEvent(501, 0);
                        }
                    } catch (Exception e) {
                        MethodCallLogger.logException(e,
                                "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper$1", "handleMessage");
                        QLog.error(TAG, "MSG_ERROR  E : ", e);
                    }
                    break;
                // Play state change; arg1 holds the player state and is forwarded as event 200's
                // data.
                case 1:
                    try {
                        int state = msg.arg1;
                        QLog.info(TAG, "handleMessage state = " + state +
                                ", mMusicEventHandleInterface.size = " + eventHandlers.size());
                        for (MusicEventHandleInterface musicEventHandleInterface : eventHandlers) {
                            musicEventHandleInterface.updateMusicPlayEvent(200, state);
                        }
                    } catch (Exception e) {
                        MethodCallLogger.logException(e,
                                "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper$1", "handleMessage");
                        QLog.error(TAG, "MSG_STATE_CHANGE E : ", e);
                    }
                    break;
                // Seek change; arg1 is the position in ms and is forwarded as event 206's data.
                case 4:
                    //seek
                    try {
                        for (MusicEventHandleInterface musicEventHandleInterface : eventHandlers) {
                            musicEventHandleInterface.updateMusicPlayEvent(206, msg.arg1);
                        }
                    } catch (Exception e) {
                        MethodCallLogger.logException(e,
                                "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper$1", "handleMessage");
                        QLog.error(TAG, "MSG_SEEK_CHANGE  E : ", e);
                    }
                    break;
                // Play mode change. The log reads the mode from MusicPlayListManager at delivery
                // time, not at post time.
                case 5:
                    //play mode 变化
                    try {
                        QLog.info(TAG, "MSG_MODE_CHANGE : current playMode is " + getPlayMode());
                        for (MusicEventHandleInterface musicEventHandleInterface : eventHandlers) {
                            musicEventHandleInterface.updateMusicPlayEvent(203, 0);
                        }
                    } catch (Exception e) {
                        MethodCallLogger.logException(e,
                                "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper$1", "handleMessage");
                        QLog.error(TAG, "MSG_MODE_CHANGE  E : ", e);
                    }
                    break;
                // Starts the Intent carried in obj from the application context. There is no
                // try/catch here, so a failure propagates out of handleMessage.
                case 7:
                    Intent intent = (Intent) msg.obj;
                    UtilContext.getApp().startActivity(intent);
                    break;
                // Play speed change from sendPlaySpeedChangeMsg: obj is the Float speed and arg1
                // the position. The Message itself is passed as event 218's data.
                case 11:
                    try {
                        QLog.info(TAG, "MSG_PLAY_SPEED_CHANGE  code = " + msg.obj);
                        for (MusicEventHandleInterface musicEventHandleInterface : eventHandlers) {
                            musicEventHandleInterface.updateMusicPlayEvent(218, msg);
                        }
                    } catch (Exception e) {
                        MethodCallLogger.logException(e,
                                "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper$1", "handleMessage");
                        QLog.error(TAG, "MSG_ERROR  E : ", e);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Routes player error callbacks into handleErrorEvent, which converts them to an API error and
     * posts message 10.
     */
    private void registerErrorListener() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[883] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 51867).isSupported) {
            return;
        }
        musicPlayer.registerErrorListener((what, subWhat, subSubWhat, msg) -> handleErrorEvent(what, subWhat, subSubWhat, msg));
    }

    /**
     * Registers the MusicPlayer event listener. It turns start, state, song, list, mode, seek and
     * audio-effect callbacks into handler messages and side effects.
     */
    private void registerEventListener() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[881] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 51856).isSupported) {
            return;
        }
        musicPlayer.registerEventListener(new MusicPlayer.EventListener() {

            // Reports audio-effect execution details to MethodCallLogger as a method entry tagged
            // with the insight audio-effect logic interface; it does not touch playback.
            private void onAudioEffectEventChangeForInsight(@NonNull String typeName, @NonNull String step,
                                                            @NonNull String msg, @NonNull Bundle execParam,
                                                            String effectTypeName) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[860] >> 2 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{typeName, step, msg, execParam, effectTypeName},
                        this, 51683).isSupported) {
                    return;
                }
                long uptimeMillis = SystemClock.uptimeMillis();
                long methodId = MethodIDGenerator.nextId();
                MethodCallLogger.logMethodEntry(null, "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper$6",
                        "onAudioEffectEventChangeForInsight",
                        new Object[]{typeName, step, msg, execParam, effectTypeName}, -1L, uptimeMillis, methodId,
                        null, new String[]{"com.tencent.qqmusic.openapisdk.model.insight.IAudioEffectExecuteLogic"});
            }

            // Insight hook that logs a method exit for the play state and song, tagged with the
            // insight play-song-change interface. The elapsed time is computed right after the
            // start mark, so it is near zero.
            private void onPlayStateChange(int state, SongInfo songInfo) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[855] & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{state, songInfo}, this, 51641).isSupported) {
                    return;
                }
                long uptimeMillis = SystemClock.uptimeMillis();
                long methodId = MethodIDGenerator.nextId();
                MethodCallLogger.logMethodExit(VoidReturn.INSTANCE,
                        "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper$6", "onPlayStateChange",
                        new Object[]{Integer.valueOf(state), songInfo}, SystemClock.uptimeMillis() - uptimeMillis,
                        uptimeMillis, methodId,
                        null, new String[]{"com.tencent.qqmusic.openapisdk.model.insight.IPlaySongChangeLogic"});
            }

            // Runs when the player actually starts. It sets the volume, posts message 101,
            // re-announces the speed, and applies any pending quality-change seek.
            @Override
            public void onPlayStart() {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[860] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 51684).isSupported) {
                    return;
                }
                QLog.info(TAG, "is onPlay Start");
                // Sets the player volume to 1 on each start, through setVolume rather than
                // setVolumeRatio.
                musicPlayer.setVolume(1F);
                Message message = Message.obtain();
                message.what = 101;
                handler.sendMessage(message);
                // Reads the module API's current speed and posts message 11 only if it differs
                // from playSpeed. Because -1 is passed, the exact player position is used.
                notifyPlaySeekWhenPlayStart();
                // isQualityChangeWaitingPlay guarantees pendingSong is non-null before getSongId
                // is called. The seek is applied only when the started song has the same id. For
                // example, a pending id 42 at 95000 ms seeks to 95000 if song 42 started;
                // otherwise the request is simply dropped below.
                if (isQualityChangeWaitingPlay() &&
                        getCurrentSong() != null && pendingSong.getSongId() == getCurrentSong().getSongId()) {
                    MLog.d(TAG, "Seek to " + pendingSeekPos + " for quality changed of " + pendingSong.getSongName());
                    seek(pendingSeekPos, isPlayerModuleFunctionEnabled(), 1005);
                }
                // Cleared on each start, whether or not the ids matched, so a pending seek does
                // not carry over to a later start.
                pendingSong = null;
                pendingSeekPos = -1L;
            }

            // Posts message 1 with the state and tells PlayerCommandDispatcher. On state 4 it
            // pushes the current metadata to the system remote control, then does the insight log.
            @Override
            public void onPlayStateChange(int playState) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[854] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(playState, this, 51638).isSupported) {
                    return;
                }
                QLog.info(TAG, "onPlayStateChange state = " + playState);
                Message message = new Message();
                message.what = 1;
                message.arg1 = playState;
                handler.sendMessage(message);
                PlayerCommandDispatcher.INSTANCE.onPlayStateChange(playState);
                if (playState == 4) {
                    RemoteControlManager.getInstance().notifyMetaChangeToSystem(curSong, getMediaMetaData());
                }
                // Calls the private two-argument overload above (the insight logger), not this
                // method again.
                onPlayStateChange(playState, curSong);
            }

            // Parses the effect result Bundle: KEY_TYPE selects the handler and KEY_STEP must be
            // present. Speed events become message 11 and vocal-accompany events go to the
            // listener. The insight report below runs for any event, valid or not.
            @Override
            public void onAudioEffectEventChange(@NonNull Pair<Boolean, String> result, @NonNull Bundle extra) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[857] >> 1 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{result, extra}, this, 51658).isSupported) {
                    return;
                }
                // Text combining the success flag and the error message, used only for the insight
                // report.
                String msg = "result = " + String.valueOf(result.getFirst()) + ", errorMsg = " + result.getSecond();
                String key = extra.getString("KEY_TYPE", "");
                String typeName = extra.getString("KEY_TYPE_NAME", "");
                String step = extra.getString("KEY_STEP", "");
                // A missing type or step only logs an error; the insight report below still runs
                // with the empty values.
                if (key.isEmpty() || step.isEmpty()) {
                    QLog.error(TAG, "onAudioEffectEventChange invalid key = " + key + ", step = " + step);
                } else {
                    // Speed event: KEY_CUR_TIME is narrowed to int. A speed equal to the last one
                    // announced is dropped inside sendPlaySpeedChangeMsg.
                    if (key.equals(PlaySpeedListenerImpl.Companion.getTag())) {
                        float playSpeed = extra.getFloat("KEY_SPEED", 1f);
                        long curTime = extra.getLong("KEY_CUR_TIME", 0L);
                        sendPlaySpeedChangeMsg(playSpeed, (int) curTime);
                    } else if (key.equals(VocalAccomListenerImpl.Companion.getKEY())) {
                        // Vocal events reach the listener at every step except
                        // onAudioEffectStopped. Bundle.getInt gives 0 for an absent
                        // KEY_VOCAL_SCALE.
                        if (vocalAccompanyListener != null &&
                                !"onAudioEffectStopped".equals(step)) {
                            boolean isVocalAccompanyOpen =
                                    extra.getBoolean("KEY_VOCAL_ACCOM_ENABLED", false);
                            int vocalScale =
                                    extra.getInt("KEY_VOCAL_SCALE");
                            vocalAccompanyListener.onVocalAccompanyStatusChanged(vocalScale, isVocalAccompanyOpen);
                        }
                    }
                }
                // Wrapped because the player module API lookup can throw. An empty effect name is
                // reported when no effect is current.
                try {
                    String effectTypeName = "";
                    SoundEffectItem curSoundEffect = Global.getPlayerModuleApi().getCurSoundEffect();
                    if (curSoundEffect != null) {
                        effectTypeName = curSoundEffect.getName();
                    }
                    onAudioEffectEventChangeForInsight(typeName, step, msg, extra, effectTypeName);
                } catch (Exception e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper$6",
                            "onAudioEffectEventChange");
                    QLog.error(TAG, "onAudioEffectEventChangeForInsight error", e);
                }
            }

            // Refreshes curSong from MusicPlayListManager, pushes it with the metadata interface
            // to RemoteControlManager even when it is null, then posts message 2.
            @Override
            public void onPlaySongChange() {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[855] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 51643).isSupported) {
                    return;
                }
                curSong = MusicPlayListManager.INSTANCE.getCurrentSong();
                if (curSong == null) {
                    QLog.error(TAG, "onPlaySongChange mCurSong is null");
                } else {
                    QLog.info(TAG, "onPlaySongChange song = " +
                            curSong.getSongMid() + "-" + curSong.getSongName());
                }
                RemoteControlManager.getInstance().notifyMetaChangeToSystem(curSong, getMediaMetaData());
                MusicPlayerHelper.this.handler.sendEmptyMessage(2);
            }

            // Posts message 3 from a background job instead of directly from the callback.
            @Override
            public void onPlayListChange() {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[856] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 51652).isSupported) {
                    return;
                }
                JobDispatcher.doOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        byte[] switches5 = SwordSwitches.switches5;
                        if (switches5 != null && (switches5[854] >> 3 & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 51636).isSupported) {
                            return;
                        }
                        QLog.info(TAG, "onPlayListChange start");
                        handler.sendEmptyMessage(3);
                        QLog.info(TAG, "onPlayListChange end");
                    }
                });
            }

            // Play mode changed; posts message 5 with no payload.
            @Override
            public void onPlayModeChange() {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[856] >> 4 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 51653).isSupported) {
                    return;
                }
                handler.sendEmptyMessage(5);
            }

            // Posts message 4 with the new position in arg1.
            @Override
            public void onSeekChange(int currTime) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[856] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(currTime, this, 51655).isSupported) {
                    return;
                }
                QLog.info(TAG, "onSeekChange");
                Message message = new Message();
                message.what = 4;
                message.arg1 = currTime;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Re-announces the speed after each start; exceptions from the module API are logged and
     * ignored.
     */
    private void notifyPlaySeekWhenPlayStart() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[867] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 51744).isSupported) {
            return;
        }
        try {
            sendPlaySpeedChangeMsg(Global.getPlayerModuleApi().getPlaySpeed(), -1);
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper",
                    "notifyPlaySeekWhenPlayStart");
            QLog.error(TAG, "notifyPlaySeekChangeIfNeed e = " + e.getMessage());
        }
    }

    /**
     * Deduplicates speed announcements against playSpeed and updates it before posting, so two
     * identical speeds in a row give one message. A negative curPlayTime means the position is
     * read from the player. For example, (1.5f, -1) with playSpeed 1.0 posts arg1 = current ms and
     * obj = 1.5.
     */
    private void sendPlaySpeedChangeMsg(float speed, int curPlayTime) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[882] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{speed, curPlayTime}, this, 51858).isSupported) {
            return;
        }
        // Exact float comparison: 1.0f followed by 1.0f is dropped, and any other value passes.
        if (speed == this.playSpeed) {
            return;
        }
        QLog.info(TAG, "sendPlaySpeedChangeMsg playSpeed = " + speed + ", mPrePlaySpeed = " + this.playSpeed
                + ", curPlayTime = " + curPlayTime);
        this.playSpeed = speed;
        Message message = new Message();
        message.what = 11;
        if (curPlayTime < 0) {
            message.arg1 = (int) musicPlayer.getCurrTimeExact();
        } else {
            message.arg1 = curPlayTime;
        }
        message.obj = speed;
        handler.sendMessage(message);
    }

    /**
     * Installs a report proxy into PlayerReport so player-side report events reach
     * handleReportEvent.
     */
    private void registerReportListener() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[883] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 51868).isSupported) {
            return;
        }
        PlayerReport.INSTANCE.setDataReportProxy((name, bundle) -> handleReportEvent(name, bundle));
    }

    /**
     * Static because it uses no instance state. Only the initPlayListPerformance report with a
     * non-null Bundle is forwarded; other names are ignored.
     */
    private static void handleReportEvent(String reportName, Bundle reportBundle) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[926] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{reportName, reportBundle}, null, 52211).isSupported) {
            return;
        }
        if ("initPlayListPerformance".equals(reportName) && reportBundle != null) {
            // Missing keys default to 0, so an incomplete bundle still produces a report with zero
            // cost or size.
            long cost = reportBundle.getLong("cost", 0L);
            int listSize = reportBundle.getInt("listSize", 0);
            QLog.info(TAG, "dataReport initPlayListPerformance cost =" + cost + ", listSize = " + listSize);
            new InitPlayListReport(cost, listSize).report();
        }
    }

    /**
     * Private, so instances come only from getInstance. The player reference is captured here,
     * before any service binding.
     */
    private MusicPlayerHelper() {
        context = UtilContext.getApp();
        musicPlayer = getMusicPlayer(context);
    }

    /**
     * Double-checked lazy creation on the class monitor; the volatile field makes the second read
     * see a completed object.
     */
    public static MusicPlayerHelper getInstance() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[869] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 51753);
            if (proxyResult.isSupported) {
                return (MusicPlayerHelper) proxyResult.result;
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
     * Bind callback used for bindToServiceSafe and also registered in the helper's callback list.
     * Connect runs the same init path as an already-open service; disconnect clears the bound flag
     * and detaches the progress interface.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[853] >> 2 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{name, service}, this, 51627).isSupported) {
                return;
            }
            QLog.info(TAG, "onServiceConnected");
            // init musicplayer
            MusicPlayer musicPlayer = getMusicPlayer(context);
            // Initialises the MusicPlayer singleton before the models are set up, the same order
            // initService uses when the service is already open.
            musicPlayer.init();
            initModelsAfterConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[853] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(name, this, 51629).isSupported) {
                return;
            }
            QLog.info(TAG, "onServiceDisconnected");
            // setServiceBound compares against the old flag, so it must run before the field is
            // cleared; swapping these two lines would suppress message 100.
            setServiceBound(false);
            serviceBound = false;
            // Stops progress delivery from the lost connection; initModelsAfterConnected adds the
            // interface again on reconnect.
            removeProgressInterface(progressInterface);
        }
    };

    /**
     * Retry counter for failed URL queries. It is shared across songs and reset on success or
     * after giving up.
     */
    private int queryRetryCount = 0;
    /**
     * Receives URL query results from SongQueryManager and hands them to MusicPlayer as
     * SongInfomation.
     */
    private final SongQueryListener songQueryListener = new SongQueryListener() {
        // Failure path: the first three failures restart the query, taking the count to 1, 2 and
        // 3. The fourth resets the count to 0 and reports failure with the result code to
        // MusicPlayer, so a run of failures yields three retries.
        @Override
        public void onSongUrlResult(SongInfo song, String url, int quality,
                                    int result, boolean isLocal, int isplay) {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[863] >> 1 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{song, url, quality, result, isLocal, isplay},
                    this, 51706).isSupported) {
                return;
            }
            MLog.e(TAG, "onSongQueryFail " + result);
            if (musicPlayer != null) {
                if (queryRetryCount < 3) {
                    queryRetryCount++;
                    MLog.d(TAG, "start retry query " + song.getSongName() + ", " + queryRetryCount + "times");
                    SongQueryManager.INSTANCE.startSongQuery(song, url, quality, isLocal, false);
                } else {
                    queryRetryCount = 0;
                    SongInfomation mSongInfomation = transSongInfo(song);
                    musicPlayer.onSongQueryDone(mSongInfomation, false, result, isplay);
                }
            }
        }

        // Success path: resets the retry counter, builds the player song from the SongInfo, and
        // overlays URL, ekey, bitrate and the encrypt flag from urlInfo before reporting success.
        // A null urlInfo is dropped without a report.
        @Override
        public void onOnlineMusicInfoResult(SongInfo songInfo, OnlineMusicInfo urlInfo) {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[862] >> 7 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{songInfo, urlInfo}, this, 51704).isSupported) {
                return;
            }
            queryRetryCount = 0;
            if (musicPlayer != null && urlInfo != null) {
                SongInfomation songInfomation = transSongInfo(songInfo);
                // Overrides the URL, key, encryption flag and bitrate that transSongInfo copied
                // from the SongInfo itself.
                songInfomation.setUrl(urlInfo.getUrl());
                songInfomation.setEkey(urlInfo.getEKey());
                songInfomation.setNeedEncrypt(true);
                songInfomation.setBitRate(urlInfo.getRate());
                musicPlayer.onSongQueryDone(songInfomation, true, 0, 0);
            }
        }
    };

    /**
     * 主进程中的播放器初始化入口，通过这里初始化service
     */
    public void init() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[870] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 51763).isSupported) {
            return;
        }
        // Runs only in the main process and outside IPC mode; otherwise nothing is registered or
        // bound.
        if (!Global.isMainProcess()) {
            MLog.w(TAG,
                   "use MusicPlayerHelper not in MainProcess ,stack:" + QQMusicUEConfig.callStack());
            return;
        } else if (IPCSdkManager.INSTANCE.isUseIpc()) {
            QLog.info(TAG, "initService ignore in ipc mode");
            return;
        }

        QLog.info(TAG, "init Edge MusicPlayerHelper");
        // Installs the play-song pool from ThreadPool as PlayerScope's play-song executor.
        PlayerScope.INSTANCE.setPlaySongExecutor(ThreadPool.getPlaySongPool());

        // Bridge interfaces are installed before the listeners and before the service binding
        // below.
        initMainProcessInterfaces();

        // Listeners are registered on MusicPlayer before initService, so callbacks that arrive
        // once binding starts are already routed to the handler.
        registerEventListener();
        registerErrorListener();
        registerPlayerRestartListener();

        // Either initialises directly when the service is already open, or starts a bind whose
        // callback runs the same initialisation.
        initService();

        SongInfoRefreshHandler.INSTANCE.register();

        handler.sendEmptyMessageDelayed(9, 1000L);

        //5s后没有回调，再重试一次
        handler.sendEmptyMessageDelayed(6, 5 * 1000L);

        // Passes false as the first argument to addHandler; release() removes the same handler
        // object.
        GlobalEventHandler.INSTANCE.addHandler(false, businessEventHandler);

        // Installs the retrying URL result listener; release() clears it.
        SongQueryManager.INSTANCE.setListener(songQueryListener);
    }

    /**
     * Installs bridge-backed implementations into QQMusicConfigNew, falling back to
     * DefaultPlaybackBridgeApiImpl when Global has no bridge registered. It also points the
     * MirInfo and storage providers at their main-process singletons.
     */
    private void initMainProcessInterfaces() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[871] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 51774).isSupported) {
            return;
        }
        PlaybackBridgeApi playbackBridgeApi = Global.getPlaybackBridgeApi();
        if (playbackBridgeApi == null) {
            playbackBridgeApi = new DefaultPlaybackBridgeApiImpl();
        }
        QQMusicConfigNew.setMainProcessInterface(new MainProcessInterfaceImpl(playbackBridgeApi.getMainProcessProxy()));
        // The URL handler and the special-need interface wrap the same special-need proxy from the
        // bridge.
        QQMusicConfigNew.setHandleUrlInterface(new HandleUrlInterfaceProxyImpl(playbackBridgeApi.getSpecialNeedProxy()));
        QQMusicConfigNew.setSpecialNeedInterface(new SpecialNeedInterfaceProxyImpl(playbackBridgeApi.getSpecialNeedProxy()));
        QQMusicConfigNew.setMirInfoProvider(MirInfoManager.INSTANCE);
        PlaybackModuleStorageProvider.INSTANCE.setProvider(PlaybackStorageProvider.INSTANCE);
    }

    /**
     * Routes player process restarts to onPlayerProcessRestart.
     */
    private void registerPlayerRestartListener() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[872] & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 51777).isSupported) {
            return;
        }
        musicPlayer.registerPlayerProcessRestartListener(() -> onPlayerProcessRestart());
    }

    /**
     * Sets the edge, standalone and main-process binding flags and starts the service helper. It
     * then either initialises at once if the service is open, or binds and waits for
     * serviceConnection. The message-6 watchdog also calls it.
     */
    private void initService() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[874] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 51798).isSupported) {
            return;
        }
        // Same process and IPC guards as init, repeated because the watchdog calls this method
        // directly.
        if (!Global.isMainProcess()) {
            QLog.info(TAG, "initService ignore not in main process");
            return;
        } else if (IPCSdkManager.INSTANCE.isUseIpc()) {
            QLog.info(TAG, "initService ignore in ipc mode");
            return;
        }

        // These flags are set before programStart and before binding.
        QQMusicConfigNew.setIsMainProcessBinding(true);
        QQMusicConfigNew.setIsEdgeMode(true);
        QQMusicConfigNew.setIsStandalonePlayer(true);
        QQMusicServiceHelper.setRestartServiceName("com.tencent.qqmusic.innovation.network.service.NetworkServiceHelper");
        QQMusicServiceHelper.programStart(UtilContext.getApp());
        // Registers the connection as a helper callback in addition to passing it to
        // bindToServiceSafe below.
        QQMusicServiceHelper.addCallback(serviceConnection);
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            QLog.info(TAG, "[initService], initModels direct");
            MusicPlayer musicPlayer = getMusicPlayer(context);
            musicPlayer.init();
            initModelsAfterConnected();
        } else {
            QLog.info(TAG, "[initService], start bind to service..., mContext: " + UtilContext.getApp());
            QQMusicServiceHelper.bindToServiceSafe(UtilContext.getApp(), serviceConnection);
        }
    }

    /**
     * Static lookup of the MusicPlayer singleton; the context argument reaches only the proxy.
     */
    private static MusicPlayer getMusicPlayer(Context context) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[875] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(context, null, 51804);
            if (proxyResult.isSupported) {
                return (MusicPlayer) proxyResult.result;
            }
        }
        return MusicPlayer.getInstance();
    }

    /**
     * Adds the progress callback to the player; it is paired with removeProgressInterface on
     * disconnect.
     */
    private void addProgressInterface(MusicPlayer.ProgressMainInterface progressInterface) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[888] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(progressInterface, this, 51910).isSupported) {
            return;
        }
        this.musicPlayer.addProgressInterface(progressInterface);
    }

    /**
     * Post-connection setup that does nothing unless the service is open. The service queue is
     * cleared and the report proxy installed before the bound flag flips. Then the last play list
     * is loaded, the stored volume ratio is reapplied, and connection listeners and dispatchers
     * are notified last.
     */
    private void initModelsAfterConnected() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[875] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 51806).isSupported) {
            return;
        }
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            QLog.info(TAG, "[initModelsAfterConnected] playerService is opened");
            registerMainProcessInterface();
            registerReportListener();
            // The CDN host push runs off the calling thread.
            JobDispatcher.doOnBackground(new Runnable() {
                @Override
                public void run() {
                    byte[] switches5 = SwordSwitches.switches5;
                    if (switches5 != null && (switches5[853] >> 7 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 51632).isSupported) {
                        return;
                    }
                    updateCdnToPlayerProcess();
                }
            });
            // Attached here and detached on disconnect, so a reconnect adds it again.
            addProgressInterface(progressInterface);
            // Called before the field update so it can see the false-to-true change and post
            // message 100; a repeated connect with the flag already true posts nothing.
            setServiceBound(true);

            serviceBound = true;
            // Cancels the binding watchdog that init started.
            handler.removeMessages(6);

            // Song cache init, the focus-loss pause setting and sound effect application run
            // together on one background job.
            JobDispatcher.doOnBackground(new Runnable() {
                @Override
                public void run() {
                    byte[] switches5 = SwordSwitches.switches5;
                    if (switches5 != null && (switches5[854] >> 1 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 51634).isSupported) {
                        return;
                    }
                    SongCacheImpl.INSTANCE.init();
                    focusLossTransientHandle();
                    updateSoundEffect();
                }
            });
            // Hands the speed controller to the player process helper, then restores the saved
            // speed.
            PlayerProcessHelper.getInstance().setSpeedInterface(PlaySpeed.Companion.getInstance());
            PlaySpeed.Companion.getInstance().restorePlaySpeed();
            DeltaTime.instance.mark("PLAYER_PROCESS_INIT");
            loadLastPlayList();  // load playList when service is done
            // Reapplies the ratio stored by setVolumeRatio, which may have been set before the
            // service was available.
            setVolumeRatio(volumeRatio);
            // Connection listeners are told after loadLastPlayList has been called; the restore
            // itself completes through callbacks.
            notifyServiceConnected();
            PlayerCommandDispatcher.INSTANCE.onServiceConnected();
            PlayerConnectedManager.INSTANCE.onConnected();

            PlayerTransitionImpl.Companion.initPlayerTransition();
        }
    }


    /**
     * Posts message 100 only when the new value differs from the serviceBound field. It does not
     * write the field itself, so callers assign it afterwards.
     */
    private void setServiceBound(boolean bound) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[921] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(bound, this, 52171).isSupported) {
            return;
        }
        if (bound == this.serviceBound) {
            return;
        }
        Message message = Message.obtain();
        message.what = 100;
        message.obj = bound;
        handler.sendMessage(message);
    }

    private void notifyServiceConnected() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[877] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 51822).isSupported) {
            return;
        }
        // Iterates a copy, so listeners added or removed during notification do not affect this
        // pass.
        CopyOnWriteArrayList<IOnPlayerServiceConnected> src =
                new CopyOnWriteArrayList<>(connectedListeners);
        // On API 24 and up, uses List.forEach with an anonymous Consumer; older devices take the
        // plain loop below with the same effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            src.forEach(new Consumer<IOnPlayerServiceConnected>() {
                @Override
                public void accept(IOnPlayerServiceConnected connected) {
                    byte[] switches5 = SwordSwitches.switches5;
                    if (switches5 != null && (switches5[854] >> 2 & 1) > 0
                            && SwordProxy.proxyOneArg(connected, this, 51635).isSupported) {
                        return;
                    }
                    connected.onPlayerServiceConnected();
                }
            });
            return;
        }
        for (IOnPlayerServiceConnected l : src) {
            l.onPlayerServiceConnected();
        }
    }

    /**
     * Detaches the progress callback from the player.
     */
    private void removeProgressInterface(MusicPlayer.ProgressMainInterface progressInterface) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[888] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(progressInterface, this, 51912).isSupported) {
            return;
        }
        this.musicPlayer.removeProgressInterface(progressInterface);
    }

    /**
     * After the player process restarts, reports error 300 through message 10, then posts message
     * 1 with the state read from the service. QQMusicServiceHelper.service must be non-null here.
     */
    private void onPlayerProcessRestart() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[932] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 52261).isSupported) {
            return;
        }
        Message message = Message.obtain();
        message.what = 10;
        message.obj = 300;
        message.arg1 = 300;
        handler.sendMessage(message);
        Message message1 = Message.obtain();
        message1.what = 1;
        message1.arg1 = QQMusicServiceHelper.service.getPlayState(); //进程重启后拉取最新的播放状态
        MLog.i(TAG, "updatePlayingList state = " + message1.arg1);
        handler.sendMessage(message1);
    }

    /**
     * Callback for PlayerDataStoreManager.getLastPlayerState; it returns Unit to fit the Kotlin
     * function type.
     */
    private Unit onPlayerStateLoaded(PlayerStateEntity entity) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[930] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(entity, this, 52241);
            if (proxyResult.isSupported) {
                return (Unit) proxyResult.result;
            }
        }
        loadLastPlayState(entity);
        return Unit.INSTANCE;
    }

    /**
     * Reapplies the sound effect when a business event with code 1005 or 1000 arrives; other codes
     * are ignored.
     */
    private void onBusinessEvent(BaseBusinessEvent event) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[933] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(event, this, 52272).isSupported) {
            return;
        }
        if (event.getCode() == 1005 || event.getCode() == 1000) {
            updateSoundEffect();
        }
    }

    /**
     * Fans progress values out to the progress listeners on the caller's thread, without going
     * through the handler. A listener that throws stops the loop, and the exception propagates.
     */
    private void onProgressChanged(long currTime, long remainTime, long totalTime, long limitTime)
            throws NoImplFoundException {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[932] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{currTime, remainTime, totalTime, limitTime},
                this, 52258).isSupported) {
            return;
        }
        for (IProgressChangeListener listener : progressListeners) {
            listener.progressChanged(currTime, remainTime, totalTime, limitTime);
        }
    }

    /**
     * Reads the CDN host list and pushes it to the player service. Any failure, including a
     * missing service, is logged and swallowed.
     */
    private static void doUpdateCdnToPlayerProcess() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[930] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, null, 52242).isSupported) {
            return;
        }
        try {
            List cdnList = AudioCdnManager.getInstance().getHosts();
            MLog.d(TAG, "[updateCdnToPlayerProcess] ready to updateCdnList  size =  " + cdnList.size());
            QQMusicServiceHelper.service.updateCdnList(cdnList);
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper",
                    "lambda$updateCdnToPlayerProcess$3");
            MLog.e(TAG, "[updateCdnToPlayerProcess] error: " + e);
        }
    }

    /**
     * Asks the player service to stopAll during release; it is skipped with an error log when the
     * service is null.
     */
    private void unRegisterMainProcessInterface() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[873] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 51791).isSupported) {
            return;
        }
        IQQPlayerServiceNew iQQPlayerService = QQMusicServiceHelper.service;
        if (iQQPlayerService == null) {
            QLog.error(TAG, "unRegisterMainProcessInterface sService == null");
            return;
        }

        try {
            iQQPlayerService.stopAll();
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper",
                    "unRegisterMainProcessInterface");
            QLog.error(TAG, "unRegisterMainProcessInterface e = " + e.getMessage());
        }
    }

    /**
     * Converts an API SongInfo into the player's SongInfomation. Duration goes from seconds to ms,
     * so 215 becomes 215000. Type is 0 when either songType or songTypeInner is 0, otherwise 2.
     * Some fields are set twice and the later write wins: version ends as getSongVersion, and the
     * download bitrate is recomputed from download quality when that is above 0.
     */
    public static SongInfomation transSongInfo(SongInfo songInfo) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[898] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(songInfo, null, 51987);
            if (proxyResult.isSupported) {
                return (SongInfomation) proxyResult.result;
            }
        }
        // The key from SongInfo becomes the identity of the player-side object.
        SongInfomation songInfomation = new SongInfomation(songInfo.getKey());
        // Uses validSongId from SongInfoExtKt rather than the raw song id.
        songInfomation.setSongId(SongInfoExtKt.validSongId(songInfo));
        songInfomation.setSongMid(songInfo.getSongMid());
        songInfomation.setName(songInfo.getSongName());
        if (songInfo.getSongType() == 0 || songInfo.getSongTypeInner() == 0) {
            songInfomation.setType(0);
        } else {
            songInfomation.setType(2);
        }
        songInfomation.setFromId(songInfo.getSourceId());
        songInfomation.setFromType(songInfo.getSourceType());
        songInfomation.setTmpPlayKey(songInfo.getTmpPlayKey());
        // Trial-play bounds are copied only for songs that cannot be played whole, and each bound
        // only when present.
        if (!songInfo.canPlayWhole()) {
            Integer tryBegin = songInfo.getTryBegin();
            if (tryBegin != null) {
                songInfomation.setTryPlayStart(tryBegin);
            }
            Integer tryEnd = songInfo.getTryEnd();
            if (tryEnd != null) {
                songInfomation.setTryPlayEnd(tryEnd);
            }
        }
        Integer songPlayTime = songInfo.getDuration();
        if (songPlayTime != null) {
            songInfomation.setDuration(songPlayTime.intValue() * 1000L);
        }
        songInfomation.setTimeStamp(NTPTimeManager.INSTANCE.getCurrentTimeMillis());
        songInfomation.setAlbumName(songInfo.getAlbumName());
        songInfomation.setSingerName(songInfo.getSingerName());
        songInfomation.setSongMediaMid(songInfo.getSongMediaMid());
        songInfomation.setAlbumId(songInfo.getAlbumId());
        songInfomation.setAlbumMid(songInfo.getAlbumMid());
        songInfomation.setAlbumPMId(songInfo.getAlbumPMId());
        songInfomation.setVersion(songInfo.getVersion());
        songInfomation.setFilePath(songInfo.getFilePath());
        songInfomation.setDownloadBitRate(songInfo.getDownloadBitRate());
        // Trace falls back to the extra info's trace when the song's own trace is null or empty.
        String trace = songInfo.getTrace();
        if (TextUtils.isEmpty(trace)) {
            SongExtraInfo extraInfo = songInfo.getExtraInfo();
            if (extraInfo != null) {
                trace = extraInfo.getTrace();
            }
        }
        songInfomation.setTrace(trace);
        songInfomation.setTjReport(songInfo.getTjReport());
        songInfomation.setPlayPath(songInfo.getPlayPath());
        songInfomation.setExt(songInfo.getExt());
        songInfomation.setNeedEncrypt(songInfo.getNeedEncrypt());
        songInfomation.setEkey(songInfo.getEKey());
        songInfomation.setUrl(songInfo.getUrl());
        // Loudness gain and peak are copied only when set, leaving the player's defaults
        // otherwise.
        if (songInfo.getVolumeGain() != null) {
            songInfomation.setVolumeGain(songInfo.getVolumeGain());
        }
        if (songInfo.getVolumePeak() != null) {
            songInfomation.setVolumePeak(songInfo.getVolumePeak());
        }
        // Page-from attribution is best effort. When a page-from bean exists, the extra's source
        // id and type are overwritten and an extra JSON is serialised into songExtra. Any
        // exception here is logged and the conversion continues.
        try {
            PageFromBean pageFromBean = Global.getPageFromApi().getPageFrom();
            if (pageFromBean != null) {
                SongExtraInfo extra = songInfo.getExtraInfo();
                // When the song has no extra, a new empty extra (getEmptySongExtra makes one per
                // call) is taken and its fields set below.
                if (extra == null) {
                    extra = SongExtraInfo.getEmptySongExtra();
                }
                extra.setSourceId(pageFromBean.getItemId());
                extra.setSourceType(pageFromBean.getType());
                JsonObject jsonObject = new JsonObject();
                // free_play is 1 for free-limit songs and 0 otherwise, so a free-limit song gets
                // the extra JSON {"free_play":1}.
                if (songInfo.isFreeLimit()) {
                    jsonObject.addProperty("free_play", 1);
                } else {
                    jsonObject.addProperty("free_play", 0);
                }
                extra.setExtra(GsonHelper.elementToString(jsonObject));
                songInfomation.setSongExtra(GsonHelper.safeObjectToString(extra));
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper",
                    "transSongInfo");
            MLog.e(TAG, "transSongInfo", e);
        }
        // Overwrites the version set earlier from getVersion.
        songInfomation.setVersion(songInfo.getSongVersion());
        songInfomation.setCanPlay(songInfo.canPlay());
        songInfomation.setFilePath(songInfo.getFilePath());
        // A download quality above 0 replaces the downloadBitRate copied earlier with the bitrate
        // SongQualityHelper maps from that quality.
        if (songInfo.getDownloadQuality() > 0) {
            songInfomation.setDownloadBitRate(SongQualityHelper.getBitRate(songInfo.getDownloadQuality(), songInfo));
        }
        // A song is marked downloaded only when it has both a file path and a positive download
        // quality; a path alone does not count.
        if (!TextUtils.isEmpty(songInfo.getFilePath()) && songInfo.getDownloadQuality() > 0) {
            songInfomation.setIsDownload(true);
        }
        songInfomation.setForbidVocalAccomPureAccom(SongActionIcon.INSTANCE.forbidVocalAccomPureAccom(songInfo));
        songInfomation.setForbidVocalAccomPureVocal(SongActionIcon.INSTANCE.forbidVocalAccomPureVocal(songInfo));

        songInfomation.setWeiYunFileId(songInfo.weiYunFileId());
        songInfomation.setWeiYunCookie(songInfo.weiYunCookie());
        songInfomation.setWeiYunInnerSong(songInfo.isWeiYunInnerSong());
        songInfomation.setWeiYunOuterSong(songInfo.isWeiYunOuterSong());
        songInfomation.setWeiYunUrl(songInfo.weiYunUrl());
        return songInfomation;
    }

    /**
     * Clears the player service's queue on connection. It returns with an error log if the service
     * is not set, and service exceptions are only logged.
     */
    private void registerMainProcessInterface() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[875] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 51805).isSupported) {
            return;
        }
        IQQPlayerServiceNew iQQPlayerService = QQMusicServiceHelper.service;
        if (iQQPlayerService == null) {
            QLog.error(TAG, "registerMainProcessInterface sService == null");
            return;
        }

        try {
            iQQPlayerService.clearQueue();
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper",
                    "registerMainProcessInterface");
            QLog.errorThrowable(TAG, e);
        }
    }

    /**
     * Turns on pause-on-transient-focus-loss through the singleton after connection; failures are
     * logged.
     */
    private void focusLossTransientHandle() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[883] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 51869).isSupported) {
            return;
        }
        try {
            MusicPlayerHelper.getInstance().setFocusLossTransientPause(true);
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper",
                    "focusLossTransientHandle");
            QLog.error(TAG, " E : ", e);
        }
    }

    /**
     * Logs the raw error with the thread id, converts the four values to an API error via
     * ApiErrorCodeUtilKt, and posts the result as message 10.
     */
    private void handleErrorEvent(int eventType, int what, int subWhat, String arg4) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[927] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{eventType, what, subWhat, arg4}, this, 52221).isSupported) {
            return;
        }
        QLog.info(TAG, "eventType = " + eventType + ", what = " + what + ", subwhat = "
                + subWhat + ", ex = " + arg4 + " " + Thread.currentThread().getId());
        Message message = Message.obtain();
        message.what = 10;
        message.obj = ApiErrorCodeUtilKt.convertQQMusicPlayErrorToApiError(eventType, what, subWhat, arg4);
        handler.sendMessage(message);
    }

    /**
     * True when the main-process playList has no songs.
     */
    private boolean isPlayListEmpty() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[880] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51848);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return this.playList.isEmpty();
    }

    /**
     * Returns null for an empty playList; otherwise converts the given song with transSongInfo.
     */
    private SongInfomation transSongInfoIfNeeded(SongInfo playSongInfo) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[908] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(playSongInfo, this, 52072);
            if (proxyResult.isSupported) {
                return (SongInfomation) proxyResult.result;
            }
        }
        if (this.playList.isEmpty()) {
            return null;
        }
        return MusicPlayerHelper.transSongInfo(playSongInfo);
    }

    /**
     * Length as reported by MusicPlayer; getTotalTime is the variant with a duration fallback.
     */
    public long getTotalLength() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[922] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 52177);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return musicPlayer.getTotalLength();
    }

    /**
     * Reflects the serviceBound flag, which turns true only after initModelsAfterConnected ran
     * with an open service.
     */
    public boolean isServiceReady() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[867] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51743);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return serviceBound;
    }

    /**
     * Forwards the transient-focus-loss pause flag to the player.
     */
    public void setFocusLossTransientPause(boolean isPause) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[918] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(isPause, this, 52152).isSupported) {
            return;
        }
        QLog.info(TAG, "isPause : " + isPause);
        musicPlayer.setFocusLossTransientPause(isPause);
    }

    /**
     * Player total time in ms, falling back to the focused song's duration when the player reports
     * 0 or less; a 180 s duration gives 180000. With no song, or no positive duration, the
     * player's value is returned as is.
     */
    public long getTotalTime() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[915] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 52121);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        long totalTime = musicPlayer.getTotalTime();
        if (totalTime <= 0) {
            SongInfo currentSong = MusicPlayListManager.INSTANCE.getCurrentSong();
            if (currentSong != null) {
                Integer songPlayTime = currentSong.getDuration();
                if (songPlayTime != null) {
                    if (songPlayTime > 0) {
                        return songPlayTime * 1000;
                    }
                }
            }
        }
        return totalTime;
    }

    public void setInitialSeekPos(long position) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[914] & 1) > 0
                && SwordProxy.proxyOneArg(position, this, 52113).isSupported) {
            return;
        }
        musicPlayer.setInitialSeekPos(position);
    }

    /**
     * loadLastPlayList calls this with true when restore is enabled and nothing is playing, and
     * with false when restore is off.
     */
    public void setNeedSaveLastPlayTime(boolean isNeed) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[922] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(isNeed, this, 52181).isSupported) {
            return;
        }
        QLog.info(TAG, "setNeedSaveLastPlayTime " + isNeed);
        musicPlayer.setNeedSaveLastPlayTime(isNeed);
    }

    /**
     * Updates the live mode in MusicPlayListManager and persists it in QQPlayerPreferencesNew;
     * playSongs calls this before starting a list.
     */
    public void setPlayMode(int mode) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[890] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(mode, this, 51927).isSupported) {
            return;
        }
        MusicPlayListManager.INSTANCE.setPlayMode(mode);
        QQPlayerPreferencesNew.instance.setPlayMode(mode);
    }

    public void setPlayQuality(int quality) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[922] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(quality, this, 52182).isSupported) {
            return;
        }
        musicPlayer.setPlayQuality(quality);
    }

    /**
     * Persists the preferred quality value and returns 0; the player itself is not called.
     */
    public int savePlayerPreference(int offset) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[919] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(offset, this, 52160);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        QQPlayerPreferencesNew.instance.setPreferQuality(offset);
        return 0;
    }

    /**
     * Changes the progress callback frequency on ProgressListener and always returns 0.
     */
    public int setProgressListenerTime(long timeMs) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[921] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(timeMs, this, 52169);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        ProgressListener.getInstance().setProgressFrequencyTime(timeMs);
        return 0;
    }

    /**
     * Arms the quality-change seek: the next onPlayStart for a song with the same id seeks to
     * msec. While armed, play and resume replay the focused song with source 1005. A negative msec
     * leaves isQualityChangeWaitingPlay false.
     */
    public void setPendingSeek(SongInfo song, long msec) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[914] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{song, msec}, this, 52115).isSupported) {
            return;
        }
        pendingSeekPos = msec;
        pendingSong = song;
    }

    /**
     * Within this class, -1 is the value used to turn the effect off.
     */
    public void setSoundEffect(int effect) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[912] & 1) > 0
                && SwordProxy.proxyOneArg(effect, this, 52097).isSupported) {
            return;
        }
        QLog.info(TAG, "setSoundEffect: " + effect);
        musicPlayer.setSoundEffect(effect);
    }

    /**
     * Selects a built-in effect by SDK type and id; updateSoundEffect uses it for non-custom
     * effects.
     */
    public void setSoundEffectTypeAndID(int type, int id) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[912] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{type, id}, this, 52104).isSupported) {
            return;
        }
        QLog.info(TAG, "setSoundEffectTypeAndID: " + type + ", " + id);
        musicPlayer.setSoundEffectTypeAndID(type, id);
    }

    /**
     * Inserts songs into the manager's playlist at start without changing playback.
     */
    public void addSongs(List<SongInfo> songInfos, int start) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[915] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songInfos, start}, this, 52123).isSupported) {
            return;
        }
        MusicPlayListManager.INSTANCE.addSongsToPlaylist(songInfos, start);
    }

    /**
     * With an empty list or no focus (-1), the song is inserted at 0 and played from there.
     * Otherwise it goes after the current index, PlayListManager is notified, and playNow jumps to
     * it with gotoNextSong.
     */
    public void addToNext(@NonNull SongInfo songInfo, boolean playNow) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[915] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songInfo, playNow}, this, 52124).isSupported) {
            return;
        }
        // playNow is not consulted in this branch: a first song starts playing regardless.
        if (playList.isEmpty() || getCurrentIndex() == -1) {
            if (playList.insert(songInfo, 0)) {
                playSongsAt(playList.getSongs(), 0);
            } else {
                QLog.error(TAG, "addToNext fail playlist isEmpty");
            }
        } else if (playList.addToNext(songInfo, getCurrentIndex())) {
            // PlayListManager is notified only after a successful insert.
            PlayListManager.getInstance().notifyPlaylistChanged();
            QLog.info(TAG, "addToNext success playNext = " + playNow);
            if (playNow) {
                MusicPlayListManager.INSTANCE.gotoNextSong(true, 0);
            }
        } else {
            QLog.error(TAG, "addToNext fail playlist isNotEmpty");
        }
    }

    /**
     * UI-oriented buffering state from PlayStateHelper rather than the raw player state.
     */
    public boolean isBufferingForUI() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[923] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 52187);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return PlayStateHelper.isBufferingForUI();
    }

    public void setVocalAccompanyListener(OnVocalAccompanyStatusChangeListener listener) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[921] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(listener, this, 52170).isSupported) {
            return;
        }
        this.vocalAccompanyListener = listener;
    }

    /**
     * Queues songs after the current one. Null or empty input is rejected, and a single song whose
     * key equals the current song's is ignored.
     */
    public void addSongsToNext(List<SongInfo> songs, boolean playNext) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[916] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songs, playNext}, this, 52129).isSupported) {
            return;
        }
        if (songs == null || songs.isEmpty()) {
            QLog.error(TAG, "addToNext song is null, can not add to next play");
            return;
        }

        // getPlaySongInfo reads the focused song from MusicPlayListManager.
        SongInfo songInfo1 = getPlaySongInfo();
        //这里做只是判断是单个歌曲的情况下，才约束这样的情况
        if (songInfo1 != null && songs.size() == 1 && songs.get(0).getKey() == songInfo1.getKey()) {
            QLog.info(TAG, "addToNext song is equal current song : name = " + songs.get(0).getSongName());
            return;
        }

        // With no list or no focus, the songs become the head of the list and play starts at index
        // 0, regardless of playNext.
        if (isPlayListEmpty() || getCurrentIndex() == -1) {
            QLog.info(TAG, "addToNext currPlayList is null or empty");
            if (playList.insertList(songs, 0)) {
                playSongsAt(playList.getSongs(), 0);
            } else {
                QLog.error(TAG, "addToNext fail playlist isEmpty");
            }
        } else {
            // Copies the input so that later changes to the caller's list do not reach insertList.
            ArrayList<SongInfo> newQueuList = new ArrayList<>(songs);
            int nextIndex = getCurrentIndex() + 1;
            // A single song goes through addToNext; playNext is not consulted here.
            if (newQueuList.size() == 1) {
                SongInfo songInfo = newQueuList.get(0);
                playList.addToNext(songInfo, getCurrentIndex());
            } else {
                // Several songs are inserted at the current index plus one, so focus 4 inserts at
                // 5. Playback jumps there only if playNext is set and the insert succeeded.
                boolean success = playList.insertList(newQueuList, nextIndex);
                if (playNext && success) {
                    playSongsAt(playList.getSongs(), nextIndex);
                }
            }
        }
    }

    /**
     * Last ratio stored by setVolumeRatio, defaulting to 1.0; it is stored even when the player's
     * call returns false.
     */
    public float getVolumeRatio() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[923] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 52191);
            if (proxyResult.isSupported) {
                return (Float) proxyResult.result;
            }
        }
        return volumeRatio;
    }

    /**
     * Stores the ratio first so it can be reapplied after reconnection, then returns the player's
     * result.
     */
    public boolean setVolumeRatio(float volume) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[923] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(volume, this, 52190);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        this.volumeRatio = volume;
        return musicPlayer.setVolumeRatio(volume);
    }

    public void clearCache() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[918] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 52151).isSupported) {
            return;
        }
        musicPlayer.clearCache();
    }

    /**
     * Compares the play list type, not the play mode, with 32.
     */
    public boolean isPlayModeSingle() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[894] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51953);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return getPlayListType() == 32;
    }

    /**
     * Stops via MusicPlayerExtKt.stopSuc with false as the flag and returns its result code.
     */
    public int stopPlayback() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[911] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 52093);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        QLogEx.getDefault().logWarn(TAG, "stop");
        return MusicPlayerExtKt.stopSuc(this.musicPlayer, false);
    }

    /**
     * Clears the list through MusicPlayListManager, passing true.
     */
    public void clearPlayList() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[918] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 52148).isSupported) {
            return;
        }
        MusicPlayListManager.INSTANCE.clearPlayList(true);
    }

    /**
     * Exposes the live playList object, which callers then share with this helper.
     */
    public MusicPlayListImpl getPlayListImpl() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[881] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51849);
            if (proxyResult.isSupported) {
                return (MusicPlayListImpl) proxyResult.result;
            }
        }
        return playList;
    }

    public boolean isPausedForUI() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[923] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 52185);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return PlayStateHelper.isPausedForUI();
    }

    public boolean isStoppedForUI() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[923] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 52188);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return PlayStateHelper.isStopedForUI();
    }

    /**
     * Converts each non-null song in order; null entries are skipped, so the result can be shorter
     * than the input.
     */
    public ArrayList<SongInfomation> transSongInfoList(List<SongInfo> mCurrPlayList) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[897] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(mCurrPlayList, this, 51981);
            if (proxyResult.isSupported) {
                return (ArrayList) proxyResult.result;
            }
        }
        ArrayList<SongInfomation> l = new ArrayList<>();
        for (int i = 0; i < mCurrPlayList.size(); i++) {
            SongInfo song = mCurrPlayList.get(i);
            if (song != null) {
                SongInfomation si = transSongInfo(song);
                l.add(si);
            }
        }
        return l;
    }

    /**
     * Result 0 posts nothing. Any other value goes out as message 10 with the code in both obj and
     * arg1.
     */
    public void notifyError(int result) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[923] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(result, this, 52189).isSupported) {
            return;
        }
        if (result == 0) {
            return;
        }
        QLog.error(TAG, "notifyError result = " + result);
        Message message = Message.obtain();
        message.what = 10;
        message.obj = result;
        message.arg1 = result;
        handler.sendMessage(message);
    }

    public void clearNotification() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[920] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 52168).isSupported) {
            return;
        }
        musicPlayer.deleteNotification();
    }

    public boolean isPlaying() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[894] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51958);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return musicPlayer.isPlaying();
    }

    /**
     * Deletion errors from MusicPlayListManager are logged and swallowed.
     */
    public void deleteSongList(List<SongInfo> removeSongs) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[918] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(removeSongs, this, 52146).isSupported) {
            return;
        }
        try {
            MusicPlayListManager.INSTANCE.deleteSongs(removeSongs);
        } catch (Exception ex) {
            MethodCallLogger.logException(ex, "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper",
                    "deleteSongList");
            QLog.error(TAG, "[deleteSongList]", ex);
        }
    }

    /**
     * True only when the service is set, the current song has a file path, and the service's
     * current path is non-empty and known to DownloadManager as downloaded. Exceptions give false.
     */
    public boolean isPlayingDownloadLocalSong() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[883] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51872);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (QQMusicServiceHelper.service == null) {
            return false;
        }
        try {
            SongInfo currSong = getCurrentSong();
            if (currSong != null && !TextUtils.isEmpty(currSong.getFilePath())) {
                String path = QQMusicServiceHelper.service.getCurrentPath();
                if (!TextUtils.isEmpty(path)) {
                    QLog.debug(TAG, "isPlayingDownloadLocalSong, filePath: " + path);
                }
                return !TextUtils.isEmpty(path) && DownloadManager.INSTANCE.isDownloadedFile(path);
            } else {
                return false;
            }
        } catch (Exception ex) {
            MethodCallLogger.logException(ex, "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper",
                    "isPlayingDownloadLocalSong");
            MethodCallLogger.logException(ex, "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper",
                    "isPlayingDownloadLocalSong");
            QLog.error(TAG, "isPlayingDownloadLocalSong error", ex);
            return false;
        }
    }

    /**
     * Tears down in order: business events and pending messages stop, handlers get a final event
     * 200 with state 6, and listeners are cleared. Then playback and the service are stopped, the
     * config interfaces cleared, the program exited and unbound, and the singleton and service
     * reference dropped. Synchronized on the instance so two releases do not interleave.
     */
    public synchronized void release() throws NoImplFoundException {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[872] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 51778).isSupported) {
            return;
        }
        GlobalEventHandler.INSTANCE.removeHandler(businessEventHandler);
        // Drops queued messages, including the binding watchdog, so nothing is delivered after the
        // handlers are cleared.
        handler.removeCallbacksAndMessages(null);
        for (MusicEventHandleInterface musicEventHandleInterface : eventHandlers) {
            musicEventHandleInterface.updateMusicPlayEvent(200, 6);
        }
        eventHandlers.clear();
        progressListeners.clear();
        stopPlayback();
        unRegisterMainProcessInterface();

        // Nulls the bridge interfaces that initMainProcessInterfaces installed.
        QQMusicConfigNew.setMainProcessInterface(null);
        QQMusicConfigNew.setHandleUrlInterface(null);
        QQMusicConfigNew.setSpecialNeedInterface(null);

        MusicPlayer.programExit();
        QQMusicServiceHelper.unbindFromService(context);
        // After this, getInstance builds a new helper, which needs init again.
        instance = null;
        QQMusicServiceHelper.service = null;
        QQMusicServiceHelper.programStop();
        SongQueryManager.INSTANCE.clearListener();
    }

    /**
     * True while setPendingSeek has armed a non-negative position and a song; onPlayStart clears
     * both.
     */
    public boolean isQualityChangeWaitingPlay() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[910] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 52088);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        boolean isQualityChanging = pendingSeekPos >= 0 && pendingSong != null;
        MLog.i(TAG, "isQualityChangeWaitingPlay = " + isQualityChanging);
        return isQualityChanging;
    }

    /**
     * Removes the handler if present; an unknown handler is ignored.
     */
    public void unregisterEventHandleInterface(MusicEventHandleInterface eventHandler) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[885] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(eventHandler, this, 51887).isSupported) {
            return;
        }
        QLog.error(TAG, "unregisterEventHandleInterface " + eventHandler);
        if (eventHandlers.contains(eventHandler)) {
            eventHandlers.remove(eventHandler);
            QLog.error(TAG, "unregisterEventHandleInterface done " + eventHandlers.size());
        }
    }

    public void setPlayStuckTraceEnable(boolean enable) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[926] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(enable, this, 52210).isSupported) {
            return;
        }
        MusicPlayer player = this.musicPlayer;
        if (player != null) {
            player.enablePlayStuckTraceEnable(enable);
        }
    }

    /**
     * Compares the play list type, not the play mode, with 5.
     */
    public boolean isPlayModeShuffle() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[893] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51952);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return getPlayListType() == 5;
    }

    public void unregisterProgressChangeListener(IProgressChangeListener listener) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[888] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(listener, this, 51906).isSupported) {
            return;
        }
        progressListeners.remove(listener);
    }

    /**
     * Schedules the CDN host push on a background job.
     */
    public void updateCdnToPlayerProcess() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[880] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 51847).isSupported) {
            return;
        }
        JobDispatcher.doOnBackground(() -> doUpdateCdnToPlayerProcess());
    }

    /**
     * Delivers an event directly to the registered handlers on the caller's thread, bypassing the
     * main-looper handler. One throwing handler stops delivery to the rest.
     */
    public void updateMusicPlayEvent(int event, Object data) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[924] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{event, data}, this, 52194).isSupported) {
            return;
        }
        try {
            for (MusicEventHandleInterface musicEventHandleInterface : eventHandlers) {
                musicEventHandleInterface.updateMusicPlayEvent(event, data);
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper",
                    "updateMusicPlayEvent");
            QLog.error(TAG, "updateMusicPlayEvent E : ", e);
        }
    }

    /**
     * Applies the current sound effect. With none, effects are closed (-1 plus the online close).
     * A non-VIP effect is applied directly. A VIP effect is applied only when the permission check
     * returns 0, and otherwise set to -1. Custom effects are installed from URL, name and md5;
     * built-in ones are set by SDK type and id.
     */
    public void updateSoundEffect() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[879] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 51838).isSupported) {
            return;
        }
        try {
            SoundEffectItem curSoundEffect = Global.getPlayerModuleApi().getCurSoundEffect();
            QLog.debug("MusicPlayerHelperSuperSound", "updateSoundEffect:" + curSoundEffect);
            if (curSoundEffect == null) {
                setSoundEffect(-1);
                SoundEffectManager.INSTANCE.closeOnlineSoundEffect();
                return;
            }
            if (curSoundEffect.getVipFlag() != 1) {
                if (curSoundEffect.isCustomEffect()) {
                    SoundEffectManager.INSTANCE.installAndOpenEffect(curSoundEffect.getUrl(), curSoundEffect.getName(),
                            curSoundEffect.getMd5(), null);
                } else {
                    setSoundEffectTypeAndID(curSoundEffect.getSdkType(), curSoundEffect.getSdkId());
                }
            } else {
                // Installs DefaultPermissionCheckApiImpl into Global when no checker is
                // registered, so later calls reuse it.
                IPermissionCheckApi permissionCheckApi = Global.getPermissionCheckApi();
                if (permissionCheckApi == null) {
                    permissionCheckApi = new DefaultPermissionCheckApiImpl();
                    Global.setPermissionCheckApi(permissionCheckApi);
                }
                if (permissionCheckApi.checkSoundEffectPermission(curSoundEffect) == 0) {
                    if (curSoundEffect.isCustomEffect()) {
                        SoundEffectManager.INSTANCE.installAndOpenEffect(curSoundEffect.getUrl(),
                                curSoundEffect.getName(), curSoundEffect.getMd5(), null);
                    } else {
                        setSoundEffectTypeAndID(curSoundEffect.getSdkType(), curSoundEffect.getSdkId());
                    }
                } else {
                    setSoundEffect(-1);
                }
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper",
                    "updateSoundEffect");
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper",
                    "updateSoundEffect");
            e.printStackTrace();
        }
    }

    /**
     * Restores the last session after connection and is skipped in IPC mode. With restore enabled,
     * the saved state is loaded only into an empty list. The other paths send the restore-end
     * event with size 0.
     */
    public void loadLastPlayList() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[881] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 51853).isSupported) {
            return;
        }
        if (IPCSdkManager.INSTANCE.isUseIpc()) {
            QLog.info(TAG, "loadLastPlayList not need load for ipc");
            return;
        }

        QLog.info(TAG, "loadLastPlayList ------- start -----");

        // Null means the module API threw. That case is treated as restore disabled, but stored
        // history is kept, because clearing below needs an explicit false.
        Boolean isNeedResume = null;
        try {
            isNeedResume = Global.getPlayerModuleApi().isEnableRestoreLastPlay();
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper",
                    "loadLastPlayList");
            QLog.error(TAG, "loadLastPlayList playerModuleApi not been set.", e);
        }
        if (isNeedResume != null && isNeedResume) {
            // Saving the last play time is turned on only when nothing is playing.
            if (!isPlaying()) {
                setNeedSaveLastPlayTime(true);
            } else {
                QLog.info(TAG, "loadLastPlayList setNeedSaveLastPlayTime isPlaying");
            }
            if (isPlayListEmpty()) {
                PlayerDataStoreManager.INSTANCE.getLastPlayerState(entity -> onPlayerStateLoaded(entity));
            } else {
                notifyRestorePlayListEnd(0);
                QLog.important(TAG, "[loadLastPlayList] 播放列表不为空，不进行列表恢复操作");
            }
        } else {
            setNeedSaveLastPlayTime(false);
            if (isNeedResume != null) {
                //清除播放过的历史列表
                PlayerDataStoreManager.INSTANCE.clearAllPlayListData();
            }
            notifyRestorePlayListEnd(0);
        }
    }

    /**
     * A null entity, or one with song id 0, ends the restore with size 0. Otherwise the saved list
     * around that song is loaded by PlayerDataStoreManager and passed to restorePlayList.
     */
    private void loadLastPlayState(PlayerStateEntity playerStateEntity) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[881] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(playerStateEntity, this, 51854).isSupported) {
            return;
        }
        if (playerStateEntity == null || playerStateEntity.getPlaySongId() == 0L) {
            QLog.info(TAG, "[loadLastPlayState] invalid playerStateEntity: " + playerStateEntity);
            notifyRestorePlayListEnd(0);
            return;
        }
        PlayerDataStoreManager.INSTANCE.getLastPlayListByLimit(playerStateEntity.getPlaySongId(),
                songList -> restorePlayList(playerStateEntity, songList));
    }

    /**
     * Rebuilds the list only if the stored list is non-empty and the live list is still empty when
     * the callback arrives, so songs queued meanwhile are not overwritten. The focus moves to the
     * saved song, and the restore-end event carries the restored size.
     */
    private Unit restorePlayList(PlayerStateEntity playerStateEntity, List<SongInfo> songList) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[929] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{playerStateEntity, songList},
                    this, 52235);
            if (proxyResult.isSupported) {
                return (Unit) proxyResult.result;
            }
        }
        if (playerStateEntity != null && songList != null && songList.size() > 0 && isPlayListEmpty()) {
            final int playListType = playerStateEntity.getPlayListType();
            final long playListId = playerStateEntity.getPlayListTypeId();
            //建立新的播放列表
            this.playList.reset(playListId, playListType, songList);
            // Index of the saved song in the restored list; curSong is taken from that index.
            int playIndex = this.playList.indexOfSongId(playerStateEntity.getPlaySongId());
            curSong = this.playList.getSong(playIndex);
            QLog.important(TAG, "[loadLastPlayState] 播放列表恢复完成");
            DownloadManager.updateDownloadState(this.playList.getSongs());
            // The saved shuffle order is used only in mode 105; other modes pass null.
            List<Long> shuffleIndexList = getPlayMode() == 105 ? playerStateEntity.getShuffleListItems() : null;
            //播放列表从DB中恢复出来了
            MusicPlayListManager.INSTANCE.setPlayListAndFocus(shuffleIndexList, playIndex, 104);
            QLog.important(TAG, "[loadLastPlayState] 恢复播放列表成功 size:" + songList.size());

            // Songs loaded from storage are refreshed after the list is in place.
            PlayListRefreshHandler.INSTANCE.refreshList();
            notifyRestorePlayListEnd(songList.size());
            QLog.info(TAG, "loadLastPlayList ------- end -----");
        } else {
            notifyRestorePlayListEnd(0);
        }
        return null;
    }

    /**
     * Sends API_EVENT_RESTORE_PLAY_LIST_END with playListSize, 0 when nothing was restored; the
     * restore paths in this class end here. A NoImplFoundException from the module API is logged.
     */
    private void notifyRestorePlayListEnd(int playListSize) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[881] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(playListSize, this, 51855).isSupported) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("playListSize", playListSize);
        try {
            Global.getPlayerModuleApi().updatePlayEvent("API_EVENT_RESTORE_PLAY_LIST_END", bundle);
        } catch (NoImplFoundException e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper",
                    "notifyRestorePlayListEnd");
            MLog.e(TAG, "notifyRestorePlayListEnd", e);
        }
    }


    /**
     * Function config from the main special-need interface, or null when none is set.
     */
    private PlayerModuleFunctionConfigParam getPlayerModuleFunctionConfig() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[881] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51850);
            if (proxyResult.isSupported) {
                return (PlayerModuleFunctionConfigParam) proxyResult.result;
            }
        }
        ISDKSpecialNeedInterface needInterface = PlayerManagerImpl.Companion.getMainSpecialNeedInterface();
        if (needInterface != null) {
            return needInterface.getFunctionConfig();
        }
        return null;
    }

    /**
     * Returns the config's muted flag, or false without a config; onPlayStart passes it to seek as
     * useSetPause.
     */
    private boolean isPlayerModuleFunctionEnabled() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[882] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51857);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        PlayerModuleFunctionConfigParam config = getPlayerModuleFunctionConfig();
        if (config == null) {
            return false;
        }
        return config.getMuted();
    }

    /**
     * Metadata interface from the main special-need interface, or null; it is handed to
     * RemoteControlManager with the current song.
     */
    private IMediaMetaDataInterface getMediaMetaData() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[881] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51852);
            if (proxyResult.isSupported) {
                return (IMediaMetaDataInterface) proxyResult.result;
            }
        }
        ISDKSpecialNeedInterface needInterface = PlayerManagerImpl.Companion.getMainSpecialNeedInterface();
        if (needInterface != null) {
            return needInterface.getMetaDataInterface();
        }
        return null;
    }

    public int getPlayListType() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[894] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51954);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return playList.getType();
    }

    public long getPlayListId() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[894] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51957);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return playList.getListId();
    }

    public long getPlayListDuration() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[894] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51955);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return playList.getStatus();
    }

    /**
     * The play mode lives in MusicPlayListManager, not in playList.
     */
    public int getPlayMode() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[890] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51924);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return MusicPlayListManager.INSTANCE.getPlayMode();
    }

    /**
     * Pauses via MusicPlayerExtKt.pauseSuc with the fade-out flag and 0, returning its code.
     */
    public int pause(boolean isNeedFadeOut) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[911] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(isNeedFadeOut, this, 52092);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        QLogEx.getDefault().logWarn(TAG, "pause");
        return MusicPlayerExtKt.pauseSuc(musicPlayer, isNeedFadeOut, 0);
    }

    /**
     * Linear search by song id over a copy of the list, starting at the current index and wrapping
     * to the front. With 5 songs and focus 3, it checks indices 3 and 4, then 0, 1 and 2. Id 0 or
     * an empty list returns null at once.
     */
    public SongInfo getSongInfoUseSongId(Long songId) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[907] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(songId, this, 52059);
            if (proxyResult.isSupported) {
                return (SongInfo) proxyResult.result;
            }
        }
        if (songId == 0 || isPlayListEmpty()) {
            return null;
        }
        List<SongInfo> newPlayList = new ArrayList<>(getPlayListCopy());
        int startIndex = getCurrentIndex();
        int endIndex = 0;
        // Clamps the start into range: -1 becomes 0, and an index past the end becomes the last
        // slot.
        if (startIndex < 0) {
            startIndex = 0;
        }
        if (startIndex >= newPlayList.size()) {
            startIndex = newPlayList.size() - 1;
        }
        for (int i = startIndex; i < newPlayList.size(); i++) {
            SongInfo song = newPlayList.get(i);
            if (song != null && song.getSongId() == songId) {
                return song;
            }
        }

        // Second pass covers the part of the list before the start index.
        for (int i = endIndex; i < startIndex; i++) {
            SongInfo song = newPlayList.get(i);
            if (song != null && song.getSongId() == songId) {
                return song;
            }
        }
        QLog.error(TAG, "getSongInfoUseSongId find null : " + songId);
        return null;
    }

    /**
     * Same as {@link #getSongInfoByInfomation(SongInfomation)}.
     */
    public SongInfo toSongInfo(SongInfomation info) {
        return getSongInfoByInfomation(info);
    }

    /**
     * Delegates lookup of the API SongInfo that matches a player SongInfomation to playList.
     */
    public SongInfo getSongInfoByInfomation(SongInfomation info) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[908] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(info, this, 52070);
            if (proxyResult.isSupported) {
                return (SongInfo) proxyResult.result;
            }
        }
        return playList.getSongInfoByInfomation(info);
    }

    /**
     * Focus index from MusicPlayListManager; the queue methods in this class treat -1 as no
     * current song.
     */
    public int getCurrentIndex() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[889] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51920);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return MusicPlayListManager.INSTANCE.getPlayFocusIndex();
    }

    /**
     * While a quality-change seek is armed, the focused song is replayed with action 1005 whatever
     * playAction is, so onPlayStart can seek to the saved position.
     */
    public int play(int playAction) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[909] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(playAction, this, 52075);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        QLogEx.getDefault().logWarn(TAG, "[play] form = " + playAction);
        if (isQualityChangeWaitingPlay()) {
            return MusicPlayListManager.INSTANCE.playFocusedSong(1005);
        }

        return MusicPlayListManager.INSTANCE.playFocusedSong(playAction);
    }

    /**
     * Focused song taken straight from MusicPlayListManager; getCurrentSong instead resolves the
     * same id against playList.
     */
    public SongInfo getPlaySongInfo() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[891] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51929);
            if (proxyResult.isSupported) {
                return (SongInfo) proxyResult.result;
            }
        }
        return MusicPlayListManager.INSTANCE.getCurrentSong();
    }

    /**
     * Moves forward with gotoNextSong(true, ...); playPrev passes false.
     */
    public int playNext(int playAction) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[911] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(playAction, this, 52094);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        QLogEx.getDefault().logWarn(TAG, "enter musicPlayer playNext");
        return MusicPlayListManager.INSTANCE.gotoNextSong(true, playAction);
    }

    /**
     * 切换到上一首播放
     */
    public int playPrev(int playAction) {
        // Same manager call as playNext, with the direction flag false.
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[911] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(playAction, this, 52096);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        QLogEx.getDefault().logWarn(TAG, "enter musicPlayer playPrev");
        return MusicPlayListManager.INSTANCE.gotoNextSong(false, playAction);
    }

    public int getPlayState() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[890] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51921);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return musicPlayer.getPlayState();
    }

    /**
     * Seeks through MusicPlayer with source passed through; onPlayStart uses 1005 for the
     * quality-change resume.
     */
    public long seek(long msec, boolean useSetPause, int source) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[913] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{msec, useSetPause, source},
                    this, 52112);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return musicPlayer.seek(msec, useSetPause, source);
    }

    /**
     * Starts a list through MusicPlayListManager.playSongs; a nonzero return code is reported
     * through notifyError as message 10.
     */
    public void playSongList(long playListId, int playListType,
                             List<SongInfo> list, int playFocusIndex,
                             int shufleType, int mAmexRule,
                             boolean withSongInfo, boolean playNow) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[894] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{playListId, playListType, list, playFocusIndex,
                shufleType, mAmexRule, withSongInfo, playNow}, this, 51959).isSupported) {
            return;
        }

        int ret = MusicPlayListManager.INSTANCE.playSongs(playListId, playListType, list, playFocusIndex, shufleType, mAmexRule, withSongInfo, playNow);
        if (ret == 0) {
            QLogEx.getDefault().logWarn(TAG, "playSongs success");
        } else {
            QLogEx.getDefault().logWarn(TAG, "playSongs fail ret = " + ret);
            notifyError(ret);
        }
    }

    /**
     * Plays songs from startPos with the list id, type, play mode and start flag of param.
     */
    public int playSongs(List<SongInfo> songs, int startPos, com.tencent.qqmusic.openapisdk.model.PlayParam param) {
        // The play mode is set and persisted before the list starts; shuffle type and rule are 0
        // and withSongInfo is false.
        setPlayMode(param.getPlayMode());
        return MusicPlayListManager.INSTANCE.playSongs(param.getPlayListTypeId(), param.getPlayListType(), songs,
                startPos, 0, 0, false, param.getStartPlay());
    }

    /**
     * Plays index within the manager's current list; the songs argument is used only for the log,
     * and the mode goes through verifyPlayMode first.
     */
    public void playSongsAt(List<SongInfo> songs, int index) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[896] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songs, index}, this, 51972).isSupported) {
            return;
        }
        QLog.info(TAG, "[playSongs] songlist size = " + songs.size() + ", play pos = " + index);
        MusicPlayListManager.INSTANCE.playSongAt(index, verifyPlayMode(getPlayMode()), 0);
    }

    /**
     * Adds the handler once; a duplicate registration is ignored.
     */
    public void registerEventHandleInterface(MusicEventHandleInterface eventHandler) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[884] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(eventHandler, this, 51875).isSupported) {
            return;
        }
        QLog.error(TAG, "registerEventHandleInterface " + eventHandler);
        if (!eventHandlers.contains(eventHandler)) {
            eventHandlers.add(eventHandler);
            QLog.error(TAG, "registerEventHandleInterface done " + eventHandlers.size());
        }
    }

    public List<Integer> getShuffleList() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[890] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51925);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        return MusicPlayListManager.INSTANCE.getShuffleIndexList();
    }

    /**
     * Like play, an armed quality-change seek replays the focused song with 1005; otherwise it
     * resumes via resumeSuc with true.
     */
    public int resume() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[910] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 52085);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        QLogEx.getDefault().logWarn(TAG, "resume");
        if (isQualityChangeWaitingPlay()) {
            return MusicPlayListManager.INSTANCE.playFocusedSong(1005);
        }
        return MusicPlayerExtKt.resumeSuc(musicPlayer, true);
    }

    public int getSongBitRate() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[909] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 52074);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return musicPlayer.getSongBitRate();
    }


    /**
     * Returns 0 when the player throws.
     */
    public int getAudioSessionId() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[914] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 52118);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        try {
            return musicPlayer.getAudioSessionId();
        } catch (Exception ex) {
            MethodCallLogger.logException(ex, "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper",
                    "getAudioSessionId");
            QLog.errorThrowable(TAG, ex);
        }

        return 0;
    }

    /**
     * Refreshes the given songs, syncs the results back into the input list, and replaces them in
     * playList. When any were refreshed, it posts song change, list change, a seek with the exact
     * position, and the service's play state, in that order. QQMusicServiceHelper.service must be
     * set for the last step.
     */
    public void updatePlaySongInfos(List<SongInfo> songs) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[892] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(songs, this, 51938).isSupported) {
            return;
        }
        List<SongInfo> songInfoArray = SongInfoExtKt.refreshSelfNew(songs);
        SongInfoExtKt.syncSongInfoList(songs, songInfoArray);
        QLog.info(TAG, "updatePlayingList songInfoArray.size = " + songInfoArray.size()
                + ", first orgin song = " + (songInfoArray.isEmpty() ? "null" : songInfoArray.get(0)));
        if (songInfoArray.size() > 0) {
            playList.replaceSongs(songInfoArray);
            handler.sendEmptyMessage(2);
            handler.sendEmptyMessage(3);
            Message message = new Message();
            message.what = 4;
            message.arg1 = (int) getCurrentTimeExact();
            handler.sendMessage(message);

            Message message1 = new Message();
            message1.what = 1;
            message1.arg1 = QQMusicServiceHelper.service.getPlayState();
            MLog.i(TAG, "updatePlayingList state = " + message1.arg1);
            handler.sendMessage(message1);
        }
    }

    /**
     * Re-fetches the songs in playList by id when the user is logged in, then resets the list with
     * the fresh results. An empty list or a logged-out user stops early, while an exception from
     * the login check is logged and the refresh continues.
     */
    public void updatePlayingList() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[891] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 51930).isSupported) {
            return;
        }
        QLog.info(TAG, "updatePlayingList");
        List<SongInfo> currList = playList.getSongs();
        if (currList.isEmpty()) {
            QLog.error(TAG, "[updatePlayingList] Null play list");
            return;
        }
        try {
            if (!Global.getLoginApi().isLogin()) {
                QLog.error(TAG, "[updatePlayingList] no login");
                return;
            }
        } catch (Exception ex) {
            MethodCallLogger.logException(ex, "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper",
                    "updatePlayingList");
        }
        ArrayList<Long> songIdList = new ArrayList<>();
        for (SongInfo songInfo : currList) {
            songIdList.add(songInfo.getSongId());
        }
        List<SongInfo> freshSong = SongInfoExtKt.batchGetSongInfoListWithId(songIdList);
        ArrayList<SongInfo> newList = new ArrayList<>(freshSong);

        QLog.error(TAG, "[updatePlayingList] onSongInfoQueryArrayFinished new song size " + newList.size() + "  query size is " + freshSong.size());
        if (!newList.isEmpty()) {
            // reset passes list id 0 and type 0, so the list's id and type are replaced along with
            // its songs.
            playList.reset(0L, 0, newList);
            handler.sendEmptyMessage(2);
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Exact position in ms from the player; updatePlaySongInfos uses it for the seek message.
     */
    public long getCurrentTimeExact() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[913] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 52110);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return musicPlayer.getCurrTimeExact();
    }

    public void updateRemoteControlMetadata(MediaMetadataCompat mediaMetadataCompat) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[918] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(mediaMetadataCompat, this, 52150).isSupported) {
            return;
        }
        musicPlayer.updateRemoteControlMetadata(mediaMetadataCompat);
    }

    public void registerMediaButton() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[922] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 52183).isSupported) {
            return;
        }
        musicPlayer.registerMediaButton();
    }

    /**
     * Collects up to four nearby songs in the order current, next, next-next and previous,
     * skipping any that resolve to null.
     */
    public List<SongInfo> getPlayingSongs() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[924] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 52195);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        List<SongInfo> result = new ArrayList<>();
        SongInfo currentSong = getCurrentSong();
        if (null != currentSong) {
            result.add(currentSong);
        }

        SongInfo nextSong = getNextSong();
        if (null != nextSong) {
            result.add(nextSong);
        }

        // The song after next comes from the player-side PlayListManager as a SongInfomation and
        // is mapped back to a SongInfo through playList.
        SongInfomation nextNextSong = PlayListManager.getInstance().getNextNextSong();
        SongInfo nextNextSongInfo = getSongInfoByInfomation(nextNextSong);
        if (null != nextNextSongInfo) {
            result.add(nextNextSongInfo);
        }

        SongInfo preSong = getPrevSong();
        if (preSong != null) {
            result.add(preSong);
        }

        return result;
    }

    /**
     * Replaces matching songs in playList and notifies PlayListManager only when the replacement
     * succeeds.
     */
    public void updateSongAndInformationInPlayList(List<SongInfo> playerList, int startIndex) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[918] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{playerList, startIndex}, this, 52149).isSupported) {
            return;
        }
        if (playList.replaceSongs(playerList)) {
            PlayListManager.getInstance().notifyPlaylistChanged();
            SDKLog.info(TAG, "updateSongAndInformationInPlayList success");
        } else {
            SDKLog.info(TAG, "updateSongAndInformationInPlayList fail");
        }
    }

    /**
     * Takes the focused song's id from MusicPlayListManager and returns playList's own SongInfo
     * with that id, or null if there is none.
     */
    public SongInfo getCurrentSong() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[920] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 52161);
            if (proxyResult.isSupported) {
                return (SongInfo) proxyResult.result;
            }
        }
        SongInfo songInfo = MusicPlayListManager.INSTANCE.getCurrentSong();
        if (songInfo == null) {
            return null;
        }
        return playList.findSongById(songInfo.getSongId());
    }

    /**
     * Returns what playList.getSongs() gives; getPlayListCopy wraps the same songs in a new
     * ArrayList.
     */
    public List<SongInfo> getPlayList() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[922] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 52180);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        return playList.getSongs();
    }

    public List<SongInfo> getPlayListCopy() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[893] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51951);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        return new ArrayList<>(playList.getSongs());
    }

    public SongInfo getNextSong() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[914] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 52119);
            if (proxyResult.isSupported) {
                return (SongInfo) proxyResult.result;
            }
        }
        return MusicPlayListManager.INSTANCE.getNextSong();
    }

    public SongInfo getPrevSong() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[914] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 52120);
            if (proxyResult.isSupported) {
                return (SongInfo) proxyResult.result;
            }
        }
        return MusicPlayListManager.INSTANCE.getPreSong();
    }

    /**
     * Returns -1 when no quality-change seek is armed.
     */
    public Long getPendingSeekPos() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[914] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 52116);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return pendingSeekPos;
    }

    public SongInfo getPendingSong() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[914] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 52117);
            if (proxyResult.isSupported) {
                return (SongInfo) proxyResult.result;
            }
        }
        return pendingSong;
    }

    /**
     * Adds the listener once; duplicates are ignored.
     */
    public void registerProgressChangeListener(IProgressChangeListener listener) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[887] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(listener, this, 51899).isSupported) {
            return;
        }
        if (!progressListeners.contains(listener)) {
            progressListeners.add(listener);
        }
    }

    public long getBufferLength() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[921] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 52175);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return musicPlayer.getBufferLength();
    }

    /**
     * Returns n songs, starting two before the current position and wrapping around; a list of n
     * or fewer songs is returned whole. With 10 songs, focus 0 and n 5, it returns positions 8, 9,
     * 0, 1 and 2. In modes 104 and 105, if the shuffle list matches the list size, the cursor is
     * used and each position is mapped through the shuffle order.
     */
    public List<SongInfo> getNextPlaySongs(int n) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[924] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(n, this, 52197);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        MusicPlayListManager playListManager = MusicPlayListManager.INSTANCE;
        int currentIndex = playListManager.getPlayFocusIndex();
        List<SongInfo> currentList = this.playList.getSongs();
        if (currentList.size() <= n) {
            return new ArrayList<>(currentList);
        }
        List<SongInfo> result = new ArrayList<>(n);
        List<Integer> shuffleList = null;
        try {
            int playMode = getPlayMode();
            if (playMode == 104 || playMode == 105) {
                List<Integer> shuffleIndexList = playListManager.getShuffleIndexList();
                if (!shuffleIndexList.isEmpty() && shuffleIndexList.size() == currentList.size()) {
                    shuffleList = shuffleIndexList;
                    currentIndex = playListManager.getPlayListCursor();
                }
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper",
                    "getNextPlaySongs");
            MLog.e(TAG, "getNextPlaySongs", e);
        }
        for (int i = 0; i < n; i++) {
            // Adding the size keeps the value non-negative before the modulo when the current
            // index is 0 or 1.
            int pos = (currentIndex - 2 + i + currentList.size()) % currentList.size();
            if (null != shuffleList) {
                pos = shuffleList.get(pos);
            }
            result.add(currentList.get(pos));
        }
        return result;
    }

    /**
     * Posts message 2 so handlers refresh the current song.
     */
    public void notifySongChange() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[889] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 51915).isSupported) {
            return;
        }
        handler.sendEmptyMessage(2);
    }

    /**
     * Same focus index as getCurrentIndex.
     */
    public int getPlayPosition() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[922] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 52179);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return MusicPlayListManager.INSTANCE.getPlayFocusIndex();
    }

    /**
     * Cache path for the focused song at the current bitrate, using 96 when the player reports 0;
     * null for an empty list.
     */
    public String getCacheFilePath() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[922] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 52184);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (this.playList.isEmpty()) {
            return null;
        }
        SongInfomation songInfomation = transSongInfoIfNeeded(getPlaySongInfo());
        if (songInfomation == null) {
            return null;
        }
        int bitRate = getSongBitRate();
        return CacheSongManager.getCachePath(songInfomation, bitRate == 0 ? 96 : bitRate);
    }

    /**
     * Passes modes 105, 103 and 101 through and maps anything else to 103, so 104 becomes 103.
     */
    public int verifyPlayMode(int playMode) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[895] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(playMode, this, 51966);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        QLog.info(TAG, "verifyPlayMode playMode = " + playMode);
        if (playMode == 105) {
            return playMode;
        } else if (playMode == 103) {
            return playMode;
        } else if (playMode == 101) {
            return playMode;
        } else {
            return 103;
        }
    }

    /**
     * Checks the song at pos before playing. A missing song stops playback and returns 11, and a
     * failed permission check stops playback and returns 201. Otherwise the manager plays the
     * position.
     */
    public int playPos(int pos, int playAction, boolean withSongInfo) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[910] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{pos, playAction, withSongInfo},
                    this, 52081);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        SongInfo playSong = playList.getSong(pos);
        if (playSong == null || PlayPermissionCheckHandle.INSTANCE.checkPlayable(playSong) != 0) {
            QLogEx.getDefault().logDebug(TAG, "playPos error cause by can not found playSong or playSong can not play playSong = " + playSong);
            stopPlayback();
            return playSong == null ? 11 : 201;
        }

        return MusicPlayListManager.INSTANCE.playPosition(pos, playAction, withSongInfo);
    }

    /**
     * Returns 35 when the player service is not open; otherwise forwards to the MusicPlayer
     * singleton.
     */
    @RequiresApi
    public int setAudioUsageAndContentType(int usage, int contentType) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[920] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{usage, contentType}, this, 52163);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        if (!QQMusicServiceHelper.isPlayerServiceOpen()) {
            return 35;
        }
        return MusicPlayer.getInstance().setAudioUsageAndContentType(usage, contentType);
    }

    /**
     * Returns 0 on success, and 35 when the service is closed or the call throws.
     */
    public int setEnableLoudnessInsurer(boolean enable) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[920] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(enable, this, 52165);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            try {
                QQMusicServiceHelper.service.setEnableLoudnessInsurer(enable);
                return 0;
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/player/MusicPlayerHelper",
                        "setEnableLoudnessInsurer");
                SDKLog.error(TAG, e.getMessage());
                return 35;
            }
        }
        return 35;
    }
}
