/*
 * Fronts playback for the process as a lazily created singleton: playlist actions such as play,
 * skip, play mode and list queries go to MusicPlayListManager, while pause, resume, seek, pitch,
 * speed and tempo go to this object's own AudioPlayerManager, which reports back through the
 * PlayEventListener methods. It keeps the current song, the source code of the last playSong call,
 * a paused flag and a one-shot retry flag. Playback events are passed on to
 * PlayEventListenerBridge, and some error and end events first advance to another song. Each
 * method starts with a SwordSwitches/SwordProxy check that can return the proxy's result instead
 * of running the body. Calls into MusicPlayListManager are wrapped so that an exception is logged
 * and a default value is returned.
 */
package com.tencent.qqmusicsdk.player.playlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper;
import com.tencent.qqmusic.qplayer.core.player.playlist.MusicPlayListManager;
import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.PlayerUtil4File;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusicplayerprocess.service.PlayEventListener;
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.musictherapy.MusicTherapyManager;
import com.tencent.qqmusicsdk.musictherapy.RegularPlayerManager;
import com.tencent.qqmusicsdk.player.listener.AudioFocusListener;
import com.tencent.qqmusicsdk.player.playermanager.APlayer;
import com.tencent.qqmusicsdk.player.playermanager.AudioPlayerManager;
import com.tencent.qqmusicsdk.player.playermanager.CacheSongManager;
import com.tencent.qqmusicsdk.protocol.PlayDefine;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;
import com.tencent.qqmusicsdk.protocol.SongInfomation;
import com.tencent.qqmusicsdk.sdklog.SDKLog;
import com.tencent.qqmusicsdk.sdklog.SDKLogEx;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;

import org.jetbrains.annotations.Nullable;

/**
 * Implements PlayEventListener so that the AudioPlayerManager built below can report playback
 * events back to this object.
 */
public class PlayListManager implements PlayDefine.PlayMode, PlayEventListener, PlayDefine.PlayError {
    /**
     * Not read by this class; only setDumpPcmEnabled writes it.
     */
    public boolean dumpPcmEnabled = false;
    public boolean playStuckTraceEnabled = false;
    /**
     * Wall-clock milliseconds of the latest playSong call. It is static, so it is shared across
     * the process, and playSong reads it again to log how long starting took.
     */
    public static long playStartTime;
    /**
     * Song last given to playSong or setCurSong. It stays null until then, and isSameSong treats
     * null as no match.
     */
    private SongInfomation currentSong;
    @SuppressLint("StaticFieldLeak")
    public static PlayListManager instance;
    /**
     * Built with this object as its listener, so the player's callbacks arrive in the notify
     * methods below. It is created once and used by every playback call.
     */
    private final AudioPlayerManager audioPlayerManager = new AudioPlayerManager(this);
    /**
     * Source code from the latest playSong call; it is 0 before any play. notifyPlayError compares
     * it with 104, and isSongAvailable compares it with 1005.
     */
    private int playFrom = 0;
    /**
     * Limits notifyPlayError to one automatic skip. It is set when that skip fires and cleared by
     * notifyPlayStart.
     */
    private boolean hasRetriedPlayNext = false;

    /**
     * Set by pause and pauseRealTime and cleared by play, gotoNextSong, playSong and resume. It is
     * atomic so that consumePausedFlag can read and clear it in one step.
     */
    private final AtomicBoolean paused = new AtomicBoolean(false);

    /**
     * Private, so instances come only from getInstance.
     */
    private PlayListManager() {
    }

    public static PlayListManager getInstance() {
        // The check isolates one bit of one switches7 byte by shifting and masking with 1. A null
        // array skips the proxy. When the bit is set and the proxy answers isSupported, its result
        // is cast to this method's return type and returned.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[233] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 69072);
            if (result.isSupported) {
                return (PlayListManager) result.result;
            }
        }
        // Double-checked creation: the outer test avoids the lock once the instance exists, and
        // the inner test stops a thread that waited on the lock from building a second instance.
        if (instance == null) {
            synchronized (PlayListManager.class) {
                if (instance == null) {
                    instance = new PlayListManager();
                }
            }
        }

        return instance;
    }

    public boolean consumePausedFlag() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[252] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69223);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returns true once after a pause, then false until pause or pauseRealTime sets the flag
        // again. Example: after pause(), two calls return true and then false.
        return paused.compareAndSet(true, false);
    }

    public void restoreLastPlayTime() {
        byte[] switches7 = SwordSwitches.switches7;
        // Void methods use this short form: if the bit is set and the proxy is supported, the
        // method returns without running its body.
        if (switches7 != null && (switches7[252] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 69221).isSupported) {
            return;
        }
        Context context = UtilContext.getContext();
        // Leaves the player untouched when there is no context or when APlayer reports that the
        // last play time is not kept.
        if (context == null || !APlayer.needSaveLastPlayTime()) {
            return;
        }

        SharedPreferences mSetting = context.getSharedPreferences("long_audio", Context.MODE_PRIVATE);
        // Both values default to 0 when never stored, so a first run passes 0 and 0 to the player.
        int lastPlayTime = mSetting.getInt("last_play_time", 0);
        int lastDuration = mSetting.getInt("last_duration", 0);
        audioPlayerManager.setLastPlayTime(lastPlayTime);
        audioPlayerManager.setLastDuration(lastDuration);
    }

    private boolean isAutoNext() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[241] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69133);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        SDKLogEx.getInstance().debug("PlayListManager", "[isAutoNext]");
        try {
            // Only queries the playlist manager. A failure is logged together with the last play
            // source and is reported as false.
            return MusicPlayListManager.INSTANCE.isAutoNext();
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playlist/PlayListManager", "isAutoNext");
            SDKLog.exception("PlayListManager", "autoNext from = " + playFrom, e);
            return false;
        }
    }

    /**
     * Returns a boxed Boolean, and callers unbox it directly in if conditions.
     */
    private Boolean getRetryPlayNextSong() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[246] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69172);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            return QQPlayerServiceNew.getSpecialNeedImpl().isRetryPlayNextSong();
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playlist/PlayListManager",
                    "getRetryPlayNextSong");
            SDKLog.error("PlayListManager", "[getRetryPlayNextSong]  e = " + Log.getStackTraceString(e));
            // When the special-need implementation cannot be reached, the answer is true, so
            // callers still retry or advance.
            return true;
        }
    }

    private void notifyEventChanged(int type, int errorType, int errorCode) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[246] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{type, errorType, errorCode}, this, 69173).isSupported) {
            return;
        }

        SDKLog.verbose("PlayListManager", "notifyEventChanged what = " + type + ",subWhat = " + errorType + ",ex = " + errorCode);
        // Only event types 2 and 3 reach the bridge; any other type is logged and dropped.
        if (type == 2 || type == 3) {
            // Error 4/4 only triggers the isAutoNext query. Error 3/-4 skips forward at once with
            // reason 2001, and this happens before listeners hear of the error.
            if (errorType == 4 && errorCode == 4) {
                isAutoNext();
            } else if (errorType == 3 && errorCode == -4) {
                autoNext(true, 2001);
            }
            PlayEventListenerBridge.INSTANCE.notifyPlayError(type, errorType, errorCode);
        }
    }

    public boolean isPlayListEmpty() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[234] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69074);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A size at or below zero counts as empty. Because getPlayListSize returns 0 on failure, a
        // playlist that cannot be read also counts as empty.
        return getPlayListSize() <= 0;
    }

    public boolean isLocalPlayList() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[242] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69144);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            // Compares the list type with PlayListInfo's local constant and returns false if the
            // manager throws; isOfflinePlayList below does the same with the offline constant.
            return MusicPlayListManager.INSTANCE.getPlayListType() == PlayListInfo.PLAY_LIST_LOCAL_TYPE;
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playlist/PlayListManager",
                    "isLocalPlayList");
            SDKLog.exception("PlayListManager", "isLocalPlayList error", e);
            return false;
        }
    }

    public boolean isOfflinePlayList() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[242] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69143);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            return MusicPlayListManager.INSTANCE.getPlayListType() == PlayListInfo.PLAY_LIST_OFFLINE_TYPE;
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playlist/PlayListManager",
                    "isOfflinePlayList");
            SDKLog.exception("PlayListManager", "isOfflinePlayList error", e);
            return false;
        }
    }

    /**
     * 歌曲播放地址查询完成的回调
     *
     * @param song
     * @param result    是否获取到实际播放地址
     * @param errorCode 错误码
     * @param playFrom
     */
    public void onSongQueryDone(SongInfomation song, boolean result, int errorCode, int playFrom) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[244] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{song, result, errorCode, playFrom}, this, 69160).isSupported) {
            return;
        }
        SDKLogEx.getInstance().debug("PlayListManager", "onSongQueryDone ret = " + result + ", errCode = " + errorCode + ", querySong = " + song + ", reportCode = " + playFrom);
        // Merging is best effort. Any exception here, including one caused by a null song, is
        // logged, and the query result is still passed on below.
        try {
            // 如果歌曲相同，那么curSong需要转手附加到querySong中
            if (isSameSong(song)) {
                // A gain or peak of zero counts as not provided, so the current song keeps its own
                // value. Example: with gain 0 and peak 3, only the peak is copied into
                // currentSong.
                if (song.getVolumeGain() != 0) {
                    currentSong.setVolumeGain(song.getVolumeGain());
                }
                if (song.getVolumePeak() != 0) {
                    currentSong.setVolumePeak(song.getVolumePeak());
                }

                // 临时播放key转手
                song.setTmpPlayKey(currentSong.getTmpPlayKey());
            } else {
                SDKLogEx.getInstance().debug("PlayListManager", "onSongQueryDone mCurSong = " + currentSong);
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playlist/PlayListManager",
                    "onSongQueryDone");
            SDKLogEx.getInstance().error("PlayListManager", "onSongQueryDone", e);
        }

        // Runs whether or not the songs matched, so AudioPlayerManager receives every query
        // result.
        audioPlayerManager.onSongQueryDone(song, result, errorCode, playFrom);
    }

    private boolean isSameSong(SongInfomation querySong) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[245] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(querySong, this, 69163);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // With no current song there is nothing to match, so a query result is never merged before
        // the first playSong or setCurSong.
        if (currentSong == null) {
            SDKLogEx.getInstance().warn("PlayListManager", "onSongQueryDone mCurSong is null");
            return false;
        }

        if (!currentSong.isWeiYunOuterSong() || !querySong.isWeiYunOuterSong()) {  // 非外链歌曲使用songId进行比较
            // A pair made of one outer song and one regular song is also compared by songId.
            return currentSong.getSongId() == querySong.getSongId();
        } else {                                                              // 外链歌曲使用FileId进行比较
            String oldSongFileId = currentSong.getWeiYunFileId();
            // A missing file id on the current song never matches, even when the queried song has
            // none either.
            if (oldSongFileId == null) {
                return false;
            }

            return oldSongFileId.equals(querySong.getWeiYunFileId());
        }
    }

    /**
     * 暂停播放
     */
    public int pause(boolean pauseOrNotStopMp) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[247] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(pauseOrNotStopMp, this, 69182);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        SDKLogEx.getInstance().debug("PlayListManager", "pause needFade = " + pauseOrNotStopMp);
        // The flag is set before delegating, so consumePausedFlag reports this pause even if the
        // player call then throws. The player's return code is passed straight back.
        paused.set(true);
        return audioPlayerManager.pause(pauseOrNotStopMp);
    }

    /**
     * 立即暂停播放
     */
    public int pauseRealTime() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[247] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69183);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        SDKLogEx.getInstance().debug("PlayListManager", "pauseRealTime");
        // Same flag handling as pause, but the return code comes from
        // AudioPlayerManager.pauseRealTime.
        paused.set(true);
        return audioPlayerManager.pauseRealTime();
    }

    public void play(int playFrom) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[243] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(playFrom, this, 69148).isSupported) {
            return;
        }
        // Clears the paused flag but leaves the playFrom field unchanged; only playSong records
        // the source.
        paused.set(false);

        try {
            // Errors from safePlay are logged and swallowed, so the caller gets no sign that
            // playing failed.
            MusicPlayListManager.INSTANCE.safePlay(playFrom);
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playlist/PlayListManager", "play");
            SDKLog.exception("PlayListManager", "play error", e);
        }
    }


    public int gotoNextSong(boolean next, int failReason) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[234] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{next, failReason}, this, 69080);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        SDKLogEx.getInstance().info("PlayListManager", "gotoNextSong isNext = " + next + ", from = " + failReason);
        // Cleared before the skip, so a skip counts as leaving the paused state even if the
        // manager then throws.
        paused.set(false);

        try {
            return MusicPlayListManager.INSTANCE.gotoNextSong(next, failReason);
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playlist/PlayListManager", "gotoNextSong");
            SDKLog.exception("PlayListManager", "autoNext from = " + failReason, e);
        }
        // -1 is returned only when the playlist manager threw.
        return -1;

    }

    /**
     * 自动切下一首
     */
    public void autoNext(boolean next, int failReason) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[238] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{next, failReason}, this, 69108).isSupported) {
            return;
        }
        try {
            // Unlike gotoNextSong, this neither clears the paused flag nor returns a code.
            // notifyEventChanged, notifyPlayEnd and notifyPlayError call it internally.
            MusicPlayListManager.INSTANCE.autoNext(next, failReason);
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playlist/PlayListManager", "autoNext");
            SDKLog.exception("PlayListManager", "autoNext from = " + failReason, e);
        }
    }

    /**
     * 播放指定歌曲
     *
     * @param song : SongInfomation
     * @param from : 播放来源
     */
    public int playSong(@NonNull SongInfomation song, int from) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[243] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{song, from}, this, 69149);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        SDKLog.info("PlayListManager", "playLogic song = " + song + ", from = " + from);

        paused.set(false);
        // Recorded before any other work, so the final log measures the focus request plus the
        // player start.
        playStartTime = System.currentTimeMillis();
        this.playFrom = from;
        // Stored before playing, so that notifyPlaySongChanged below reports this song and
        // isSameSong matches later query results against it.
        setCurSong(song);

        // Audio focus is requested on every playSong call, including a replay of the same song.
        AudioFocusListener.getInstance(UtilContext.getContext()).requestAudioFocus(false);
        int rst = audioPlayerManager.play(song, playFrom);

        // Listeners are told of the song change whatever code the player returned.
        notifyPlaySongChanged();

        SDKLogEx.getInstance().info("PlayListManager", "playLogic after mAudioPlayerManger play song = " + song + " ret = " + rst + ", time consuming = " + (System.currentTimeMillis() - playStartTime));

        return rst;
    }

    public int resume(boolean isResumeActually, int audioFocusMode) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[245] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{isResumeActually, audioFocusMode}, this, 69164);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        paused.set(false);
        int rst = 0;
        // A Throwable from the player is logged and rethrown. The paused flag has already been
        // cleared by then.
        try {
            rst = audioPlayerManager.resume(isResumeActually, audioFocusMode);
        } catch (Throwable e) {
            SDKLogEx.getInstance().info("PlayListManager", "resume rst = " + rst);
            throw e;
        }
        // A non-zero result is reported only while the service is connected. The code goes into
        // the playerId slot and into the extra text; for example, rst 3 gives notifyBackEvent(3,
        // 0, "resume3").
        if (rst != 0 && QQMusicServiceHelper.isServiceConnected()) {
            notifyBackEvent(rst, 0, "resume" + rst);
        }
        SDKLogEx.getInstance().info("PlayListManager", "resume rst = " + rst);

        return rst;
    }

    public void setCurSong(SongInfomation song) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[244] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(song, this, 69157).isSupported) {
            return;
        }
        // When the song equals the current one, the existing object is kept and only its encrypt
        // flag is refreshed, so values merged into it earlier, such as volume gain, survive.
        // Otherwise the new object replaces it.
        if (currentSong != null && currentSong.equals(song)) {
            currentSong.setNeedEncrypt(song.isNeedEncrypt());
        } else {
            currentSong = song;
        }
    }

    public void setPlayMode3(int mode) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[234] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(mode, this, 69076).isSupported) {
            return;
        }
        SDKLog.debug("PlayListManager", "setPlayMode: " + mode);
        try {
            // Errors are logged and dropped. Listeners learn of the mode only through
            // notifyPlayModeChanged.
            MusicPlayListManager.INSTANCE.setPlayMode(mode);
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playlist/PlayListManager", "setPlayMode");
            SDKLog.exception("PlayListManager", "setPlayMode error", e);
        }
    }

    public void stop() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[247] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 69181).isSupported) {
            return;
        }
        audioPlayerManager.stop();
    }

    public long getCurrentPosition() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[250] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69201);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // This getter and the player getters below read straight from AudioPlayerManager with no
        // try block, so any exception there reaches the caller.
        return audioPlayerManager.getCurrentPosition();
    }

    public void setPosition(long position) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[248] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(position, this, 69188).isSupported) {
            return;
        }
        // Unlike seek, this passes the long position unchanged and logs nothing.
        audioPlayerManager.setPosition(position);
    }

    public long seek(long position, boolean needFade, int from) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[247] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{position, needFade, from}, this, 69184);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        SDKLogEx.getInstance().info("PlayListManager", "seek from : " + from + ", needFade = " + needFade + ", position = " + position);
        // The position is cast to int, so it must fit in the int range, or its upper bits are
        // lost. The long that is returned is whatever the player's seek returns.
        return audioPlayerManager.seek((int) position, needFade);
    }

    public void setPitch(int pitch) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[251] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(pitch, this, 69215).isSupported) {
            return;
        }
        audioPlayerManager.setPitch(pitch);
    }

    public void setSpeed(float speed) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[251] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(speed, this, 69216).isSupported) {
            return;
        }
        audioPlayerManager.setSpeed(speed);
    }

    public boolean setTempo(float tempo) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[252] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(tempo, this, 69217);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The player's result is not checked; true is returned whenever the proxy does not answer.
        audioPlayerManager.setTempo(tempo);
        return true;
    }

    public int setFadeEnabled(boolean isFade) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[247] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(isFade, this, 69180);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns 0 whenever the proxy does not answer, whatever happened in the player.
        audioPlayerManager.setFadeEnabled(isFade);
        return 0;
    }

    @Override
    public void notifyStateChanged(int state) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[246] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(state, this, 69171).isSupported) {
            return;
        }
        // Listeners are told first, and only then are the other players paused.
        PlayEventListenerBridge.INSTANCE.notifyStateChange(state);

        // 播放时暂停三音效及常规播放器
        if (PlayStateHelper.isPlayingForUI(state)) {
            MusicTherapyManager ins = MusicTherapyManager.INSTANCE;
            boolean isPlaying = ins.isPlaying();

            SDKLog.info("PlayListManager", "isPlayingForUI state = " + state + ", and pause music therapy");
            // 只有在三音效播放时才pause
            if (isPlaying) {
                ins.pause(3);
            }
            // The regular player is paused on every playing state without checking whether it is
            // playing, unlike the therapy player above.
            RegularPlayerManager.INSTANCE.pause(3);
        }
    }

    @Override
    public void notifyBackEvent(int playerId, int event, @Nullable String extra) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[246] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{playerId, event, extra}, this, 69176).isSupported) {
            return;
        }
        // resume also uses this path to report a non-zero resume code.
        PlayEventListenerBridge.INSTANCE.notifyBackEvent(playerId, event, extra);
    }

    @Override
    public void notifyPlayEnd() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[245] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 69166).isSupported) {
            return;
        }
        // The retry switch decides whether to advance. When it is on, including when it could not
        // be read, autoNext(false, 1001) runs before listeners hear that playback ended.
        if (getRetryPlayNextSong()) {
            autoNext(false, 1001);
        }
        PlayEventListenerBridge.INSTANCE.notifyPlayEnd();
    }

    @Override
    public void notifyBufferCompleted() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[245] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 69165).isSupported) {
            return;
        }
        PlayEventListenerBridge.INSTANCE.notifyBufferCompleted();
    }

    @Override
    public void notifyPlaylistChanged() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[247] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 69178).isSupported) {
            return;
        }
        PlayEventListenerBridge.INSTANCE.notifyPlaylistChanged();
    }

    @Override
    public void notifyPlayError(int errorType, int whatWasHappened, int errorRsult) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[246] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{errorType, whatWasHappened, errorRsult}, this, 69169).isSupported) {
            return;
        }
        // These four codes only trigger the isAutoNext query, and they still go on to the retry
        // check and the relay below.
        if (errorRsult == 12 || errorRsult == 122 || errorRsult == 123 || errorRsult == 62) {
            isAutoNext();
        }

        // 对特定来源只重试一次切下一首
        if (errorRsult == 5 && playFrom == 104) {
            // Example: with playFrom 104, error 5 and the switch on, the first error sets the flag
            // and skips ahead. A second error 5 before notifyPlayStart does nothing more. The flag
            // is tested first, so the switch is not queried once the retry is spent.
            if (!hasRetriedPlayNext && getRetryPlayNextSong()) {
                hasRetriedPlayNext = true;
                autoNext(true, playFrom);
            }
        }

        // The arguments map to notifyEventChanged's type, errorType and errorCode, so only
        // errorType 2 or 3 reaches listeners.
        notifyEventChanged(errorType, whatWasHappened, errorRsult);
    }

    @Override
    public void notifyPlaySongChanged() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[247] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 69179).isSupported) {
            return;
        }
        // Sends the stored currentSong, which is null if no song has been set yet.
        PlayEventListenerBridge.INSTANCE.notifyPlaySongChanged(currentSong);
    }

    @Override
    public void notifyPlaySoundEffectChange(Pair<Boolean, String> enable, Bundle config) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[246] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{enable, config}, this, 69170).isSupported) {
            return;
        }
        PlayEventListenerBridge.INSTANCE.notifyPlaySoundEffectChange(enable, config);
    }

    @Override
    public void notifyPlayStart() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[245] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 69168).isSupported) {
            return;
        }
        // Resetting the flag here allows one new automatic skip for each song that actually
        // starts.
        hasRetriedPlayNext = false;
        PlayEventListenerBridge.INSTANCE.notifyPlayStart();
    }

    @Override
    public void notifyPlaySeekComplete(int seekTo) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[245] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(seekTo, this, 69167).isSupported) {
            return;
        }
        PlayEventListenerBridge.INSTANCE.notifySeekComplete(seekTo);
    }

    @Override
    public void notifyPlayModeChanged(int toPlayMode) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[246] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(toPlayMode, this, 69175).isSupported) {
            return;
        }
        // The argument is ignored. The mode is read again through getPlayMode3, which gives 103 if
        // the playlist manager throws.
        PlayEventListenerBridge.INSTANCE.notifyPlayModeChanged(getPlayMode3());
    }

    public List<SongInfomation> getPlayListInActualPlay() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[252] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69224);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        try {
            return MusicPlayListManager.INSTANCE.getPlayListInActualPlay();
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playlist/PlayListManager",
                    "getPlayListInActualPlay");
            // On failure this returns a new empty list rather than null, so callers can iterate
            // without a check; only MethodCallLogger records the error.
            return new ArrayList<>();
        }
    }

    public int getPlayListSize() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[243] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69145);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        try {
            return MusicPlayListManager.INSTANCE.getPlayListSize();
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playlist/PlayListManager",
                    "getPlayListSize");
            SDKLog.exception("PlayListManager", "getPlayListSize error", e);
        }
        // Returns 0 on failure, which isPlayListEmpty treats as empty.
        return 0;
    }

    public int getPlayListType() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[242] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69140);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        try {
            return MusicPlayListManager.INSTANCE.getPlayListType();
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playlist/PlayListManager",
                    "getPlayListType");
            SDKLog.exception("PlayListManager", "getPlayListType error", e);
        }
        // Returns 0 on failure. isLocalPlayList and isOfflinePlayList query the manager directly
        // rather than calling this.
        return 0;
    }

    public long getPlayListTypeId() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[242] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69142);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        try {
            return MusicPlayListManager.INSTANCE.getPlayListId();
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playlist/PlayListManager",
                    "getPlayListTypeId");
            SDKLog.exception("PlayListManager", "getPlayListTypeId error", e);
        }
        // Returns 0 if the playlist manager throws.
        return 0;
    }

    public int getPlayMode3() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[234] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69075);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        try {
            return MusicPlayListManager.INSTANCE.getPlayMode();
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playlist/PlayListManager", "getPlayMode");
            SDKLog.exception("PlayListManager", "getPlayMode error", e);
        }
        // 103 is the fallback when the playlist manager throws.
        return 103;
    }

    public SongInfomation getCurSong() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[234] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69079);
            if (result.isSupported) {
                return (SongInfomation) result.result;
            }
        }
        return currentSong;
    }

    public int getAudioSessionId() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[248] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69189);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return audioPlayerManager.getAudioSessionId();
    }

    public AudioPlayerManager getAudioPlayerManager() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[252] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69222);
            if (result.isSupported) {
                return (AudioPlayerManager) result.result;
            }
        }
        // Exposes the shared player so callers can reach calls that this class does not forward.
        return audioPlayerManager;
    }

    public long getDuration() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[250] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69208);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return audioPlayerManager.getDuration();
    }

    public long getBufferedPosition() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[251] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69209);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return audioPlayerManager.getBufferedPosition();
    }

    public long getSongBytes() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[251] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69210);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return audioPlayerManager.getSongBytes();
    }

    public AudioInformation getAudioInformation() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[252] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69219);
            if (result.isSupported) {
                return (AudioInformation) result.result;
            }
        }
        return audioPlayerManager.getAudioInformation();
    }

    public long getPlayedTime() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[251] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69211);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return audioPlayerManager.getPlayedTime();
    }

    public int getPlayState() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[252] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69218);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return audioPlayerManager.getPlayState();
    }

    public int getErrorCode() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[251] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69213);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return audioPlayerManager.getErrorCode();
    }

    public int getPlayRetryCount() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[251] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69214);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return audioPlayerManager.getPlayRetryCount();
    }

    public int getPlayFocus() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[234] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69077);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        try {
            return MusicPlayListManager.INSTANCE.getPlayFocus();
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playlist/PlayListManager", "getPlayFocus");
            SDKLog.exception("PlayListManager", "getPlayFocus error", e);
        }
        // Returns 0 if the playlist manager throws.
        return 0;
    }

    public SongInfomation getNextSong() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[243] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69146);
            if (result.isSupported) {
                return (SongInfomation) result.result;
            }
        }
        try {
            // The manager's next entry is converted by MusicPlayerHelper.transSongInfo, and null
            // is returned if either step throws.
            return MusicPlayerHelper.transSongInfo(MusicPlayListManager.INSTANCE.getNextSong());
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playlist/PlayListManager", "getNextSong");
            SDKLog.exception("PlayListManager", "getNextSong error", e);
        }
        return null;
    }

    public SongInfomation getNextNextSong() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[243] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69147);
            if (result.isSupported) {
                return (SongInfomation) result.result;
            }
        }
        try {
            // Works like getNextSong but for the entry after the next one.
            return MusicPlayerHelper.transSongInfo(MusicPlayListManager.INSTANCE.getSongAfterNext());
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playlist/PlayListManager",
                    "getNextNextSong");
            SDKLog.exception("PlayListManager", "getNextNextSong error", e);
        }
        return null;
    }

    public boolean isSongAvailable(SongInfomation song) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[252] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(song, this, 69220);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The retry count is read once, so the path check and the cache check use the same value.
        int playRetryCount = getPlayRetryCount();
        // The song is available when its cache path exists on disk or CacheSongManager reports it
        // cached. The second check runs only when the file is missing. The path lookup gets true
        // only when the last playSong source was 1005.
        boolean isAvailable = Util4File.isFileExists(PlayerUtil4File.checkPlaySongCachePathExist(song, playRetryCount, this.playFrom == 1005))
                || CacheSongManager.getInstance().isCached(song, playRetryCount);
        return isAvailable;
    }

    public void setDumpPcmEnabled(boolean enabled) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[253] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(enabled, this, 69228).isSupported) {
            return;
        }
        SDKLog.info("PlayListManager", "enableDumpPcm " + enabled);
        dumpPcmEnabled = enabled;
    }

    public void setPlayStuckTraceEnabled(boolean playStuckTraceEnabled) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[255] & 1) > 0 && SwordProxy.proxyOneArg(playStuckTraceEnabled, this, 69241).isSupported) {
            return;
        }
        SDKLog.info("PlayListManager", "enablePlayStuckTrace " + playStuckTraceEnabled);
        this.playStuckTraceEnabled = playStuckTraceEnabled;
    }

    public void reset() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[251] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 69212).isSupported) {
            return;
        }
        // Fade is switched off before stopping, and it stays off afterwards until
        // setFadeEnabled(true) is called.
        setFadeEnabled(false);
        stop();
    }
}
