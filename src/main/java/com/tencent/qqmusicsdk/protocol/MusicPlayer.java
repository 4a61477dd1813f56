package com.tencent.qqmusicsdk.protocol;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;

import androidx.annotation.RequiresApi;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew;
import com.tencent.qqmusicplayerprocess.service.PlayEventListener;
import com.tencent.qqmusicplayerprocess.service.ProgressInterface;
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper;
import com.tencent.qqmusicsdk.sdklog.SDKLog;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

/**
 * 播放控制器。
 * 每个入口先检查 Sword 热补丁开关，若补丁接管了调用则直接返回补丁结果。
 */
public class MusicPlayer {
    private static final String TAG = "MusicPlayer";
    /**
     * Volatile so that the unlocked first null check in getInstance sees a fully built instance
     * published by another thread; programExit sets it back to null.
     */
    private static volatile MusicPlayer sInstance = null;

    /**
     * Set only by notifyPlayModeChanged and returned as is by getPlayMode without asking the
     * service, so it reads 0 until the first mode callback arrives.
     */
    private int mCurrPlayMode;     // 当前播放模式
    /**
     * Written only through updatePlayState from the state callback and read by getPlayState, so it
     * also stays 0 until the service reports a state.
     */
    private int mCurrPlayState;    // 当前播放状态

    /**
     * 0 means no baseline has been recorded yet; handlePlayerProcessRestart treats that as the
     * first initialization and returns without notifying anyone.
     */
    private int mPrePlayerServiceHashCode = 0;  // 记录的播放服务hashCode，用于判断播放进程是否重启

    /**
     * Guards every read and write of mProgressMainInterfaces, which is a plain ArrayList, unlike
     * the copy-on-write event and error lists.
     */
    private final Object mProgressMainListenerLock = new Object();

    /**
     * 状态以及播放列表变更监听器。
     */
    public interface EventListener {
        /**
         * 播放状态发生变更
         *
         * @param state 当前播放状态值
         */
        void onPlayStateChange(int state);

        /**
         * Takes no argument; notifyPlayModeChanged stores the new mode first, so calling
         * getPlayMode inside this callback returns the new value.
         */
        void onPlayModeChange();

        /**
         * 播放歌曲发生变更
         */
        void onPlaySongChange();

        /**
         * 播放列表修改
         */
        void onPlayListChange();

        /**
         * 进度发生变更
         *
         * @param progress 当前播放进度
         */
        void onSeekChange(int progress);

        /**
         * Fired from notifyPlayStart, which changes no cached field, so the value from
         * getPlayState is not updated by this event.
         */
        void onPlayStart();

        /**
         * 播放音效变化
         *
         * @param audioEffectEvent 音效事件
         * @param extra            附加数据
         */
        void onAudioEffectEventChange(@NotNull Pair<Boolean, String> audioEffectEvent, @NotNull Bundle extra);
    }

    /**
     * 播放器进程重启回调
     */
    public interface OnPlayerProcessRestartListener {
        /**
         * Called from handlePlayerProcessRestart only when the recorded and current service hash
         * codes differ, both are nonzero, and the service reports prepared.
         */
        void onPlayerProcessRestart();
    }

    /**
     * 播放错误回调
     */
    public interface ErrorListener {
        /**
         * 发生错误
         *
         * @param justModel 错误来源，1 为播放错误，2 为后台事件
         * @param alarmid   统计使用的错误码
         * @param errorcode 错误码
         * @param message   错误字符串
         */
        void onError(int justModel, int alarmid, int errorcode, String message);
    }

    /**
     * Receives the progress ticks fanned out by mProgressInterface; each call runs while
     * mProgressMainListenerLock is held, and any exception it throws, NoImplFoundException
     * included, is logged and does not stop the remaining listeners.
     */
    public interface ProgressMainInterface {
        /**
         * 进度变更回调。
         *
         * @param currTime     当前播放时间。单位（ms)
         * @param totalLength  歌曲总大小。单位（bytes）
         * @param bufferLength 已缓存大小。单位（bytes)
         * @param totalTime    总大小。 单位（ms)
         */
        void progressChanged(long currTime, long totalLength, long bufferLength, long totalTime) throws NoImplFoundException;
    }

    /**
     * Static, so the proxy gets null as receiver; a supported proxy result is returned in place of
     * the singleton and no instance is created. Otherwise double-checked locking builds one
     * instance on first use.
     */
    public static MusicPlayer getInstance() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[280] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 69442);
            if (proxyResult.isSupported) {
                return (MusicPlayer) proxyResult.result;
            }
        }
        if (sInstance == null) {
            synchronized (MusicPlayer.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each building an instance.
                if (sInstance == null) {
                    sInstance = new MusicPlayer();
                }
            }
        }
        return sInstance;
    }

    /**
     * Drops the singleton so the next getInstance builds a fresh one with empty listener lists,
     * zeroed cached state and no recorded service hash.
     */
    public static void programExit() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[280] & 1) > 0 && SwordProxy.proxyOneArg(null, null, 69441).isSupported) {
            return;
        }
        if (sInstance != null) {
            // destroy detaches this instance's callbacks from the service before the reference is
            // cleared, so the service is no longer holding this object's listeners.
            sInstance.destroy();
        }
        sInstance = null;
    }

    /**
     * Copy-on-write, so each dispatch loop walks a snapshot: listeners added or removed during a
     * callback take effect from the next event. There is no duplicate check on add, so a listener
     * registered twice is called twice per event.
     */
    private final CopyOnWriteArrayList<EventListener> mEventListener = new CopyOnWriteArrayList<>();
    /**
     * Same snapshot behaviour for error callbacks; no null or duplicate check at registration.
     */
    private final CopyOnWriteArrayList<ErrorListener> mErrorListener = new CopyOnWriteArrayList<>();
    /**
     * Plain list with every access under mProgressMainListenerLock; addProgressInterface keeps out
     * null and duplicates.
     */
    private final ArrayList<ProgressMainInterface> mProgressMainInterfaces = new ArrayList<>();
    /**
     * Unsynchronized list; null is filtered at registration and checked again at dispatch.
     */
    private final ArrayList<OnPlayerProcessRestartListener> mPlayerProcessRestartListener = new ArrayList<>();

    /**
     * One fixed instance, added to the service by init and removed by destroy, so the same object
     * reference is passed to both calls.
     */
    private final PlayEventListener mPlayEventListener = new PlayEventListener() {
        @Override
        public void notifyStateChanged(int what) {
            // Each callback here starts with a gate; in most of them a set bit plus a supported
            // proxy result skips the rest of the body, cache updates included.
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[259] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(what, this, 69275).isSupported) {
                return;
            }
            SDKLog.debug(TAG, "notifyStateChanged state: " + what);
            SDKLog.info(TAG, "notifyStateChanged befor updatePlayState ==> " + what + ", mEventListener.size = " + mEventListener.size());
            // The state is cached before listeners run, so a listener that calls getPlayState from
            // onPlayStateChange sees the new value.
            updatePlayState(what);
            for (EventListener listener : mEventListener) {
                listener.onPlayStateChange(what);
            }
        }

        @Override
        public void notifyPlaySongChanged() {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[273] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 69390).isSupported) {
                return;
            }
            SDKLog.debug(TAG, "song change");
            for (EventListener listener : mEventListener) {
                listener.onPlaySongChange();
            }
        }

        @Override
        public void notifyPlaylistChanged() {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[273] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 69389).isSupported) {
                return;
            }
            SDKLog.debug(TAG, "list change");
            for (EventListener listener : mEventListener) {
                listener.onPlayListChange();
            }
        }

        @Override
        public void notifyPlaySeekComplete(int seek) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[274] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(seek, this, 69396).isSupported) {
                return;
            }
            // Listeners hear about the seek before any automatic resume below, so they run while
            // playback is still paused.
            for (EventListener listener : mEventListener) {
                listener.onSeekChange(seek);
            }
            // After a seek made while paused for the UI, playback resumes unless the
            // keep-paused-after-seek config flag is set; for example paused with the flag false
            // leads to resume(true), which has its own gate and open-service check.
            if (PlayStateHelper.isPausedForUI()) {
                if (!QQMusicConfigNew.isKeepPausedAfterSeek()) {
                    resume(true);
                }
            }
        }

        @Override
        public void notifyPlayError(int justModel, int alarmid, int errorCode) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[273] >> 7 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{justModel, alarmid, errorCode}, this, 69392).isSupported) {
                return;
            }
            // Listeners receive 1 in the first slot and justModel, alarmid and errorCode in the
            // next three, errorCode as its decimal string; for example (3, 5, -2) arrives as
            // onError(1, 3, 5, "-2").
            for (final ErrorListener listener : mErrorListener) {
                listener.onError(1, justModel, alarmid, String.valueOf(errorCode));
            }
        }

        @Override
        public void notifyPlayStart() {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[274] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 69393).isSupported) {
                return;
            }
            for (final EventListener listener : mEventListener) {
                listener.onPlayStart();
            }
        }

        @Override
        public void notifyPlaySoundEffectChange(@NotNull Pair<Boolean, String> audioEffectEvent, @NotNull Bundle extra) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[259] & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{audioEffectEvent, extra}, this, 69273).isSupported) {
                return;
            }
            for (final EventListener listener : mEventListener) {
                listener.onAudioEffectEventChange(audioEffectEvent, extra);
            }
        }

        @Override
        public void notifyPlayEnd() {
            byte[] switches = SwordSwitches.switches7;
            // Only the proxy call runs and its result is ignored; no listener is told that
            // playback ended.
            if (switches != null && (switches[274] >> 1 & 1) > 0) {
                SwordProxy.proxyOneArg(null, this, 69394);
            }
        }

        @Override
        public void notifyPlayModeChanged(int playMode) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[273] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(playMode, this, 69391).isSupported) {
                return;
            }
            SDKLog.debug(TAG, "notifyPlayModeChanged(), new playMode: " + playMode);
            // Stored before dispatch so getPlayMode called from onPlayModeChange returns playMode.
            mCurrPlayMode = playMode;
            for (EventListener listener : mEventListener) {
                listener.onPlayModeChange();
            }
        }

        @Override
        public void notifyBackEvent(int justModel, int alarmid, String errorCode) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[259] >> 1 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{justModel, alarmid, errorCode}, this, 69274).isSupported) {
                return;
            }
            // Back events put 2 in the first slot and pass errorCode through unchanged; for
            // example (4, 7, "E1") becomes onError(2, 4, 7, "E1").
            for (final ErrorListener listener : mErrorListener) {
                listener.onError(2, justModel, alarmid, errorCode);
            }
        }

        @Override
        public void notifyBufferCompleted() {
            byte[] switches = SwordSwitches.switches7;
            // As with notifyPlayEnd, only the proxy call runs and no listener is notified when
            // buffering completes.
            if (switches != null && (switches[274] >> 2 & 1) > 0) {
                SwordProxy.proxyOneArg(null, this, 69395);
            }
        }
    };

    /**
     * True once mProgressInterface has been handed to the service; registerProgressInterface skips
     * registration while it is true unless forced, and destroy clears it.
     */
    private boolean interfaceSet = false;
    /**
     * The single progress callback given to the service; it copies nothing and forwards each
     * tick's four values to every ProgressMainInterface in list order.
     */
    private final ProgressInterface mProgressInterface = new ProgressInterface() {
        @Override
        public void progressChanged(long currTime, long totalLength, long bufferLength, long totalTime) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && (switches[274] >> 4 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{currTime, totalLength, bufferLength, totalTime}, this, 69397).isSupported) {
                return;
            }
            // The lock is held for the whole loop, so an add or remove from another thread waits
            // until this tick has reached every listener.
            synchronized (mProgressMainListenerLock) {
                // The indexed loop re-reads size() on each pass; Java monitors are reentrant, so a
                // listener that adds or removes on this same thread does not block, and with no
                // iterator there is nothing to throw ConcurrentModificationException.
                for (int i = 0; i < mProgressMainInterfaces.size(); i++) {
                    try {
                        mProgressMainInterfaces.get(i).progressChanged(currTime, totalLength, bufferLength, totalTime);
                    } catch (Exception e) {
                        MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/protocol/MusicPlayer$2", "progressChanged");
                        SDKLog.error(TAG, e.getMessage());
                    }
                }
            }
        }
    };

    /**
     * Stores the raw state value from the service; in this class only notifyStateChanged calls it,
     * and it runs before the state listeners.
     */
    private void updatePlayState(int what) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[292] & 1) > 0 && SwordProxy.proxyOneArg(what, this, 69537).isSupported) {
            return;
        }
        try {
            MLog.d(TAG, "updatePlayState what = " + what);
            mCurrPlayState = what;
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/protocol/MusicPlayer", "updatePlayState");
            SDKLog.error(TAG, e.getMessage());
        }
    }

    /**
     * 添加一个进度变更监听器。
     *
     * @param listener 进度监听器
     */
    public void addProgressInterface(ProgressMainInterface listener) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[285] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(listener, this, 69486).isSupported) {
            return;
        }
        // Forces registration with the service on every call, whatever interfaceSet says, and does
        // so before the null check, so even a null listener triggers it.
        registerProgressInterface(true);
        synchronized (mProgressMainListenerLock) {
            // Null and already present listeners are ignored, so each listener gets at most one
            // call per tick.
            if (listener != null && !mProgressMainInterfaces.contains(listener)) {
                mProgressMainInterfaces.add(listener);
            }
        }
    }

    /**
     * 删除缓存。
     */
    public void clearCache() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[291] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 69536).isSupported) {
            return;
        }
        // Calls the service's skipSilence; nothing happens when the service is not open.
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            QQMusicServiceHelper.service.skipSilence();
        }
    }

    /**
     * Calls the service's release when the service is open; otherwise a no-op.
     */
    public void deleteNotification() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[286] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 69491).isSupported) {
            return;
        }
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            QQMusicServiceHelper.service.release();
        }
    }

    /**
     * 销毁播放控制器。
     */
    public void destroy() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[286] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 69489).isSupported) {
            return;
        }
        // The callbacks are detached only when the service is open; if it is not, nothing is
        // removed from the service, but interfaceSet is still cleared below.
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            QQMusicServiceHelper.service.removeEventListener(mPlayEventListener);
            QQMusicServiceHelper.service.removeProgressListener(mProgressInterface);
        }
        // Cleared so the next registerProgressInterface call hands the progress callback to the
        // service again even without force; the local listener lists are left untouched.
        interfaceSet = false;
    }

    /**
     * 打开和关闭dump播放PCM数据的开关。
     */
    public void enableDumpPcm(boolean enable) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[292] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(enable, this, 69540).isSupported) {
            return;
        }
        // Forwards enable to the service's setWakeLock; a failure is logged and swallowed, so the
        // caller gets no signal.
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            try {
                QQMusicServiceHelper.service.setWakeLock(enable);
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/protocol/MusicPlayer", "enableDumpPcm");
                SDKLog.error(TAG, e.getMessage());
            }
        }
    }

    /**
     * 开启QQPlayService中检测播放卡死状态的LOG。
     */
    public void enablePlayStuckTraceEnable(boolean enable) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[292] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(enable, this, 69541).isSupported) {
            return;
        }
        MLog.d(TAG, "enablePlayStuckTraceEnable enable = " + enable);
        // Forwards enable to the service's setRepeat; failures are logged and swallowed the same
        // way.
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            try {
                QQMusicServiceHelper.service.setRepeat(enable);
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/protocol/MusicPlayer", "enablePlayStuckTraceEnable");
                SDKLog.error(TAG, e.getMessage());
            }
        }
    }

    /**
     * Return audio session id of player.
     *
     * @return audio session id, 0 if the player service is not open.
     */
    public int getAudioSessionId() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[291] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 69532);
            if (proxyResult.isSupported) {
                // The proxy result is cast and unboxed to int, so a proxy reporting support has to
                // supply an Integer or this throws.
                return (Integer) proxyResult.result;
            }
        }
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            return QQMusicServiceHelper.service.getAudioSessionId();
        } else {
            return 0;
        }
    }

    /**
     * Get buffer length in online player, the unit is byte.
     *
     * @return buffer length in online player, or 0 if the player service is not open or failed.
     */
    public long getBufferLength() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[288] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 69507);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        // The try also covers the open check, so an exception from either step yields 0, which
        // looks the same as an empty buffer.
        try {
            if (QQMusicServiceHelper.isPlayerServiceOpen()) {
                return QQMusicServiceHelper.service.getBufferLength();
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/protocol/MusicPlayer", "getBufferLength");
            SDKLog.error(TAG, e.getMessage());
        }
        return 0;
    }

    /**
     * 获取当前正在播放的歌曲的信息
     *
     * @see SongInfomation
     */
    public SongInfomation getCurSong() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[286] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 69490);
            if (proxyResult.isSupported) {
                return (SongInfomation) proxyResult.result;
            }
        }
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            // Returns the service's getNowPlaying result; callers must handle null, which is
            // returned whenever the service is not open.
            return QQMusicServiceHelper.service.getNowPlaying();
        } else {
            return null;
        }
    }

    /**
     * 等同于getCurrTimeExact();
     */
    public long getCurrTime() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[290] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 69523);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        // This method and getCurrTimeExact each have their own gate, so either can be intercepted
        // on its own; with neither intercepted this returns the service's getCurrTime, or 0.
        return getCurrTimeExact();
    }

    /**
     * Get current play time(ms).
     *
     * @return current play time, 0 if the player service is not open or failed.
     */
    public long getCurrTimeExact() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[289] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 69514);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        try {
            if (QQMusicServiceHelper.isPlayerServiceOpen()) {
                return QQMusicServiceHelper.service.getCurrTime();
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/protocol/MusicPlayer", "getCurrTimeExact");
            SDKLog.error(TAG, e.getMessage());
        }
        return 0;
    }

    /**
     * 获取当前播放模式
     *
     * @return 播放模式
     */
    public int getPlayMode() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[287] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 69498);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Returns the cached mode from the last notifyPlayModeChanged rather than querying the
        // service.
        return mCurrPlayMode;
    }

    /**
     * 获取当前musicplayer播放清晰度
     * 返回值为歌曲码率，播放服务未开启时返回96
     */
    public int getPlayQuality() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[291] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 69530);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Reads the same service value as getSongBitRate; the two differ only when the service is
        // closed, where this returns 96 and getSongBitRate returns -1.
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            return QQMusicServiceHelper.service.getSongBitRate();
        } else {
            return 96;
        }
    }

    /**
     * 获取播放状态
     *
     * @return 当前播放状态。
     */
    public int getPlayState() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[287] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 69497);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Returns the cached value from the last state callback, while isPlaying reads
        // PlayStateHelper, so the two come from different sources.
        return mCurrPlayState;
    }


    /**
     * 获取实际的播放位置
     *
     * @return 返回 当前播放的真实位置
     */
    public long getRealCurrTime() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[289] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 69516);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        try {
            if (QQMusicServiceHelper.isPlayerServiceOpen()) {
                // Uses the service's getElapsedTime, whereas getCurrTimeExact uses getCurrTime;
                // returns 0 when the service is closed or the call throws.
                return QQMusicServiceHelper.service.getElapsedTime();
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/protocol/MusicPlayer", "getRealCurrTime");
            SDKLog.error(TAG, e.getMessage());
        }
        return 0;
    }

    /**
     * 获取歌曲的实际比特率
     *
     * @return -1, 播放服务未开启. 否则为实际的播放比特率.
     */
    public int getSongBitRate() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[291] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 69531);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            // Same service call as getPlayQuality, with -1 as the closed-service value.
            return QQMusicServiceHelper.service.getSongBitRate();
        } else {
            return -1;
        }
    }

    /**
     * Get total length in online player, the unit is byte.
     *
     * @return total length of song, 0 if the player service is not open or failed.
     */
    public long getTotalLength() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[288] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 69510);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        try {
            if (QQMusicServiceHelper.isPlayerServiceOpen()) {
                // Byte count from the service's getTotalLength; exceptions and a closed service
                // both give 0.
                return QQMusicServiceHelper.service.getTotalLength();
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/protocol/MusicPlayer", "getTotalLength");
            SDKLog.error(TAG, e.getMessage());
        }
        return 0;
    }

    /**
     * Get total time of current song (ms).
     *
     * @return total time，0 if the player service is not open or failed.
     */
    public long getTotalTime() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[290] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 69524);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        try {
            if (QQMusicServiceHelper.isPlayerServiceOpen()) {
                // Duration in ms from the service's getDuration; 0 when the service is closed or
                // the call throws, so callers cannot tell a failure from an unknown length.
                return QQMusicServiceHelper.service.getDuration();
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/protocol/MusicPlayer", "getTotalTime");
            SDKLog.error(TAG, e.getMessage());
        }
        return 0;
    }

    /**
     * 处理播放器进程重启，通知已注册的进程重启监听器
     */
    public void handlePlayerProcessRestart() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[281] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 69450).isSupported) {
            return;
        }
        // 0 means recordPlayerServiceHashCode has not run yet, so there is no baseline to compare
        // against.
        if (mPrePlayerServiceHashCode == 0) {
            SDKLog.info(TAG, "handlePlayerProcessRestart is player process first time init");
            return;
        }

        // Reads the service directly without the open check used elsewhere, so the service
        // helper's service must be set when this runs.
        int curPlayerProcessHashCode = QQMusicServiceHelper.service.hashCode();
        // A zero current hash is treated as unusable and ends the check without notifying anyone.
        if (curPlayerProcessHashCode == 0) {
            SDKLog.error(TAG, "handlePlayerProcessRestart curPlayerProcessHashCode == 0");
            return;
        }

        // An unchanged hash means the same service object is still in place, so nothing is
        // reported.
        if (curPlayerProcessHashCode == mPrePlayerServiceHashCode) {
            SDKLog.error(TAG, "handlePlayerProcessRestart player process not change");
            return;
        }

        //进程Hash发生变更
        if (QQMusicServiceHelper.service.isPrepared()) {
            SDKLog.error(TAG, "handlePlayerProcessRestart notify player process restart");
            //通知进程重新开启
            for (OnPlayerProcessRestartListener listener : mPlayerProcessRestartListener) {
                if (listener != null)
                    listener.onPlayerProcessRestart();
            }
        } else {
            SDKLog.error(TAG, "handlePlayerProcessRestart playList is not null");
        }
    }

    /**
     * 初始化控制器。
     */
    public void init() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[280] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 69443).isSupported) {
            return;
        }
        // Only the event listener is added here; the progress callback is attached by
        // registerProgressInterface. If the service is not open nothing is added, and no events
        // arrive until a later init finds it open.
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            QQMusicServiceHelper.service.addEventListener(mPlayEventListener);
            MLog.i(TAG, "MusicPlayer is inited mPrePlayerProcessHashCode = " + mPrePlayerServiceHashCode);
        }
    }

    /**
     * 返回当前是否在播放音乐
     */
    public boolean isPlaying() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[287] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 69499);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Reads the UI play state from PlayStateHelper, not the cached mCurrPlayState.
        return PlayStateHelper.isPlayingForUI();
    }

    /**
     * Notify meta data change to system.
     */
    public void notifyMetaChangeToSystem(SongInfomation song) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[286] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(song, this, 69496).isSupported) {
            return;
        }
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            // Passes song to the service's enqueueSong when the service is open; otherwise nothing
            // happens.
            QQMusicServiceHelper.service.enqueueSong(song);
        }
    }

    /**
     * 歌曲信息查询完成回调函数
     */
    public void onSongQueryDone(SongInfomation song, boolean succ, int isCanPlay, int isVip) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[287] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{song, succ, isCanPlay, isVip}, this, 69503).isSupported) {
            return;
        }
        try {
            if (QQMusicServiceHelper.isPlayerServiceOpen()) {
                // All four query results go to the service's playSong unchanged; an exception is
                // printed with printStackTrace instead of going to SDKLog.
                QQMusicServiceHelper.service.playSong(song, succ, isCanPlay, isVip);
            } else {
                MLog.e(TAG, "playPos: QQMusicService is not open!!");
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/protocol/MusicPlayer", "onSongQueryDone");
            e.printStackTrace();
        }
    }

    /**
     * 发送中断音乐播放的command.
     */
    public void pause(boolean flag) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[287] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(flag, this, 69501).isSupported) {
            return;
        }
        try {
            if (QQMusicServiceHelper.isPlayerServiceOpen()) {
                // Forwards flag to the service's setShuffleMode with 0 as the second argument; a
                // closed service only logs, and exceptions are logged and swallowed.
                QQMusicServiceHelper.service.setShuffleMode(flag, 0);
            } else {
                MLog.e(TAG, "pause: QQPlayerServiceNew is not open!!");
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/protocol/MusicPlayer", "pause");
            SDKLog.error(TAG, e.getMessage());
        }
    }

    /**
     * 记录当前播放服务的hashCode
     */
    public void recordPlayerServiceHashCode() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[281] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 69451).isSupported) {
            return;
        }
        // Like handlePlayerProcessRestart, this has no open check; it stores the service object's
        // hashCode as the baseline. It must run once before handlePlayerProcessRestart can ever
        // notify.
        mPrePlayerServiceHashCode = QQMusicServiceHelper.service.hashCode();
        SDKLog.info(TAG, "mPrePlayerProcessHashCode = " + mPrePlayerServiceHashCode);
    }

    /**
     * Refresh the notification.
     */
    public void refreshNotification(String ico) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[286] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(ico, this, 69492).isSupported) {
            return;
        }
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            // Passes ico to the service's setCoverPath when the service is open.
            QQMusicServiceHelper.service.setCoverPath(ico);
        }
    }

    /**
     * 注册播放错误监听器。
     */
    public void registerErrorListener(ErrorListener lisrener) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[285] & 1) > 0 && SwordProxy.proxyOneArg(lisrener, this, 69481).isSupported) {
            return;
        }
        // No null or duplicate check, so the same listener added twice gets each error twice.
        mErrorListener.add(lisrener);
    }

    /**
     * 注册播放相关监听器
     */
    public void registerEventListener(EventListener listener) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[281] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(listener, this, 69456).isSupported) {
            return;
        }
        // No null or duplicate check; each add appends one more entry to the copy-on-write list.
        mEventListener.add(listener);
    }

    /**
     * Calls the service's saveState when the service is open; otherwise a no-op.
     */
    public void registerMediaButton() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[291] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 69533).isSupported) {
            return;
        }
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            QQMusicServiceHelper.service.saveState();
        }
    }

    /**
     * 注册播放器进程重启监听器
     */
    public void registerPlayerProcessRestartListener(OnPlayerProcessRestartListener listener) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[285] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(listener, this, 69483).isSupported) {
            return;
        }
        if (listener != null) {
            mPlayerProcessRestartListener.add(listener);
        }
    }

    /**
     * 注册进度回调器
     */
    public void registerProgressInterface(boolean force) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[285] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(force, this, 69485).isSupported) {
            return;
        }
        // Runs when the callback has not yet been registered or when forced; interfaceSet turns
        // true only after setProgressListener returns, so a closed service or a thrown exception
        // leaves it false and the next call retries. For example interfaceSet true with force
        // false does nothing.
        if (!interfaceSet || force) {
            if (QQMusicServiceHelper.isPlayerServiceOpen()) {
                try {
                    QQMusicServiceHelper.service.setProgressListener(mProgressInterface);
                    interfaceSet = true;
                } catch (Exception e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/protocol/MusicPlayer", "registerProgressInterface");
                    SDKLog.error(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * 删除一个进度变更监听器。
     *
     * @param listener 进度监听器
     */
    public void removeProgressInterface(ProgressMainInterface listener) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[285] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(listener, this, 69488).isSupported) {
            return;
        }
        synchronized (mProgressMainListenerLock) {
            // Removing the last listener does not detach mProgressInterface from the service;
            // later ticks just loop over an empty list.
            if (listener != null && mProgressMainInterfaces.contains(listener)) {
                mProgressMainInterfaces.remove(listener);
            }
        }
    }

    /**
     * 恢复播放。
     */
    public void resume(boolean flag) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[287] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(flag, this, 69500).isSupported) {
            return;
        }
        try {
            if (QQMusicServiceHelper.isPlayerServiceOpen()) {
                // Forwards flag to the service's setCrossfade with 0 as the second argument;
                // notifyPlaySeekComplete also calls this with true after a seek made while paused.
                QQMusicServiceHelper.service.setCrossfade(flag, 0);
            } else {
                MLog.e(TAG, "Exception on resume is not open!!");
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/protocol/MusicPlayer", "resume");
            SDKLog.error(TAG, e.getMessage());
        }

    }

    /**
     * Seek to the time.
     *
     * @param ms           seek time(ms)
     * @param clearText    whether to clear Text or not.
     * @param callbackType seek callback hint
     * @return 0 if the player service is not open.
     */
    public long seek(long ms, boolean clearText, int callbackType) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[290] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{ms, clearText, callbackType}, this, 69525);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            // Returns whatever the service's seekTo returns for the three arguments, and 0 when
            // the service is closed.
            return QQMusicServiceHelper.service.seekTo(ms, clearText, callbackType);
        } else {
            return 0;
        }
    }

    /**
     * Send a command with extra data to the media session.
     *
     * @param command Unique name of command to execute.
     * @param extras  Extra data to execute command.
     */
    public void sendMediaSessionEvent(String command, Bundle extras) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[286] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{command, extras}, this, 69495).isSupported) {
            return;
        }
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            // Passes command and extras to the service's sendCommand when the service is open.
            QQMusicServiceHelper.service.sendCommand(command, extras);
        }
    }

    @RequiresApi
    public int setAudioUsageAndContentType(int usage, int contentType) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[292] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{usage, contentType}, this, 69539);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            try {
                // Returns the service's indexOfItem(usage, contentType); both a closed service and
                // an exception yield -1, the same value the service itself could return.
                return QQMusicServiceHelper.service.indexOfItem(usage, contentType);
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/protocol/MusicPlayer", "setAudioUsageAndContentType");
                SDKLog.error(TAG, e.getMessage());
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Set media player whether remember focus lost state.
     *
     * @param enable enable focus lost pause
     */
    public void setFocusLossPause(boolean enable) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[291] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(enable, this, 69535).isSupported) {
            return;
        }
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            // Forwards enable to the service's setAutoSkip when the service is open.
            QQMusicServiceHelper.service.setAutoSkip(enable);
        }
    }

    /**
     * Set media player whether remember transient focus lost state.
     *
     * @param enable enable transient focus lost pause
     */
    public void setFocusLossTransientPause(boolean enable) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[291] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(enable, this, 69534).isSupported) {
            return;
        }
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            // Forwards enable to the service's setNotificationVisible when the service is open.
            QQMusicServiceHelper.service.setNotificationVisible(enable);
        }
    }

    /**
     * Set initial seek position for playing.
     *
     * @param pos initial seek position in ms
     */
    public void setInitialSeekPos(long pos) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[290] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(pos, this, 69526).isSupported) {
            return;
        }
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            // Forwards pos to the service's setStartPosition when the service is open.
            QQMusicServiceHelper.service.setStartPosition(pos);
        }
    }

    /**
     * 设置是否需要保存最后播放的时间
     *
     * @param value 是否需要保存最后播放的时间
     */
    public void setNeedSaveLastPlayTime(boolean value) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[286] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(value, this, 69493).isSupported) {
            return;
        }
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            // Forwards value to the service's setLooping when the service is open.
            QQMusicServiceHelper.service.setLooping(value);
        }
    }

    /**
     * 设置当前musicplayer播放清晰度
     * quality 等于歌曲码率
     */
    public void setPlayQuality(int quality) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[290] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(quality, this, 69527).isSupported) {
            return;
        }
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            // Forwards quality to the service's setPlayQuality; getPlayQuality reads the value
            // back through getSongBitRate.
            QQMusicServiceHelper.service.setPlayQuality(quality);
        }
    }

    /**
     * 设置播放音效
     */
    public void setSoundEffect(int soundeffect) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[287] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(soundeffect, this, 69504).isSupported) {
            return;
        }
        // Fixes the type at 1 and goes through setSoundEffectTypeAndID, whose own gate can still
        // intercept the call.
        setSoundEffectTypeAndID(1, soundeffect);
    }

    /**
     * 设置播放音效及其类型
     */
    public void setSoundEffectTypeAndID(int audiotype, int soundEffectId) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[288] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{audiotype, soundEffectId}, this, 69505).isSupported) {
            return;
        }
        try {
            if (QQMusicServiceHelper.isPlayerServiceOpen()) {
                // Calls the service's updateQueue with the type, the id and false; a closed
                // service only logs, and exceptions are logged and swallowed.
                QQMusicServiceHelper.service.updateQueue(audiotype, soundEffectId, false);
            } else {
                MLog.e(TAG, "setSoundEffect: QQPlayerServiceNew is not open!!");
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/protocol/MusicPlayer", "setSoundEffectTypeAndID");
            SDKLog.error(TAG, e.getMessage());
        }
    }

    /**
     * Forwards value to the service's setVolume with no try/catch, so any exception from the
     * service reaches the caller.
     */
    public void setVolume(float value) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[290] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(value, this, 69528).isSupported) {
            return;
        }
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            QQMusicServiceHelper.service.setVolume(value);
        }
    }

    /**
     * Set volume ratio of current song.
     *
     * @param value volume value.
     * @return true if setting is done, false if not, or failed.
     */
    public boolean setVolumeRatio(float value) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[291] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(value, this, 69529);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            // Returns the service's setSpeed result for value; a closed service gives false after
            // an info log.
            return QQMusicServiceHelper.service.setSpeed(value);
        } else {
            SDKLog.info(TAG, "setVolumeRatio error isPlayerService not Open");
            return false;
        }
    }

    /**
     * 发送停止播放的command.
     */
    public void stop(boolean flag) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[287] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(flag, this, 69502).isSupported) {
            return;
        }
        try {
            if (QQMusicServiceHelper.isPlayerServiceOpen()) {
                // Forwards flag to the service's setStopAfterCurrent; a closed service only logs,
                // and exceptions are logged and swallowed.
                QQMusicServiceHelper.service.setStopAfterCurrent(flag);
            } else {
                MLog.e(TAG, "stop: QQPlayerServiceNew is not open!!");
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/protocol/MusicPlayer", "stop");
            SDKLog.error(TAG, e.getMessage());
        }
    }

    public void unregisterErrorListener(ErrorListener lisrener) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[285] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(lisrener, this, 69482).isSupported) {
            return;
        }
        // CopyOnWriteArrayList.remove drops only the first occurrence, so a listener registered
        // twice still gets errors once more.
        mErrorListener.remove(lisrener);
    }

    /**
     * 移除播放相关监听器
     */
    public void unregisterEventListener(EventListener listener) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[284] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(listener, this, 69480).isSupported) {
            return;
        }
        // Removes only the first occurrence; a listener added twice needs two calls.
        mEventListener.remove(listener);
    }

    /**
     * 移除播放器进程重启监听器
     */
    public void unregisterPlayerProcessRestartListener(OnPlayerProcessRestartListener listener) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[285] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(listener, this, 69484).isSupported) {
            return;
        }
        // ArrayList.remove on an absent element leaves the list unchanged, so the contains check
        // does not change the outcome.
        if (mPlayerProcessRestartListener.contains(listener)) {
            mPlayerProcessRestartListener.remove(listener);
        }
    }

    public void updateRemoteControlMetadata(MediaMetadataCompat metadata) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[286] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(metadata, this, 69494).isSupported) {
            return;
        }
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            // Passes metadata to the service's setMetadata when the service is open.
            QQMusicServiceHelper.service.setMetadata(metadata);
        }
    }
}
