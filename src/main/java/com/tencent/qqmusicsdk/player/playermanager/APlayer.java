/*
 * Wraps one BaseMediaPlayer, built by MediaPlayerFactory in the constructor, in an abstract base
 * that subclasses finish with their own prepare, seek, buffering and error logic. Player callbacks
 * reach the outer instance and go on to PlayerEventNotify and ProgressListener, while play state,
 * buffer state, pause-pending and the last statistic error are kept in fields. A main-looper
 * handler saves the resume position to shared preferences every ten seconds and polls whether the
 * song belongs in recent plays; the first start in the process seeks back to that saved position.
 * Audio effect listeners pass through an interceptor, built once at construction from the song
 * rate and effect flags. Process-wide wake and Wi-Fi locks are static and need init before acquire
 * does anything. Every method opens with the same check of a bit in SwordSwitches.switches6; when
 * that bit is set and SwordProxy reports the call as supported, the proxy's result is returned and
 * the body is skipped.
 */
package com.tencent.qqmusicsdk.player.playermanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.flow.ConditionUtils;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.mediaplayer.BaseMediaPlayer;
import com.tencent.qqmusic.mediaplayer.CommonPlayer;
import com.tencent.qqmusic.mediaplayer.PlayerListenerCallback;
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener;
import com.tencent.qqmusic.mediaplayer.audiofx.LoudnessInsurer;
import com.tencent.qqmusic.mediaplayer.audiofx.iAudioListener.AudioEffectInterceptStrategy;
import com.tencent.qqmusic.mediaplayer.audiofx.iAudioListener.AudioEffectInterceptor;
import com.tencent.qqmusic.mediaplayer.system.AndroidMediaPlayer;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew;
import com.tencent.qqmusicplayerprocess.audio.DecodePcmDumper;
import com.tencent.qqmusicplayerprocess.audio.PcmDumper;
import com.tencent.qqmusicplayerprocess.audio.supersound.AudioEffectListener;
import com.tencent.qqmusicplayerprocess.audio.supersound.SuperSoundEffect;
import com.tencent.qqmusicplayerprocess.audio.supersound.filter.SuperSoundGlobalEffect;
import com.tencent.qqmusicplayerprocess.audio.supersound.galaxyFile.SuperSoundGalaxyAEPFileEffect;
import com.tencent.qqmusicplayerprocess.audio.supersound.loudnesstest.DecodePCMLoudnessTestImpl;
import com.tencent.qqmusicplayerprocess.audio.supersound.mastertapesr.MasterTapeSRController;
import com.tencent.qqmusicplayerprocess.audio.supersound.newautomix.AutoMixEnableDate;
import com.tencent.qqmusicplayerprocess.audio.supersound.newautomix.NewAutoMixEffect;
import com.tencent.qqmusicplayerprocess.audio.supersound.playspeed.PlaySpeedListenerImpl;
import com.tencent.qqmusicplayerprocess.audio.supersound.sqsr.SQTapeSRController;
import com.tencent.qqmusicplayerprocess.audio.supersound.superresolution.SuperResolutionEffect;
import com.tencent.qqmusicplayerprocess.audio.supersound.vocalaccom.VocalAccomListenerImpl;
import com.tencent.qqmusicplayerprocess.audio.supersound.voyage.VoyageListenerImpl;
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicplayerprocess.util.DolbyUtil;
import com.tencent.qqmusicsdk.player.listener.ProgressListener;
import com.tencent.qqmusicsdk.player.mediaplayer.MediaPlayerFactory;
import com.tencent.qqmusicsdk.player.playermanager.playback.PlayArgs;
import com.tencent.qqmusicsdk.player.playermanager.provider.IPlaySource;
import com.tencent.qqmusicsdk.player.playlist.PlayListManager;
import com.tencent.qqmusicsdk.protocol.AudioConfig;
import com.tencent.qqmusicsdk.protocol.PlayDefine;
import com.tencent.qqmusicsdk.protocol.SongInfomation;
import com.tencent.qqmusicsdk.sdklog.SDKLogEx;
import com.tencent.qqmusicsdk.threadcache.PlayerScope;
import com.tencent.qqmusicsdk.utils.Utils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Subclasses implement the abstract hooks. This base owns the player instance, its callback
 * object, the handler and the shared static state, so an override that skips the base method also
 * skips that bookkeeping.
 */
public abstract class APlayer implements PlayDefine.PlayError {
    /**
     * Values compared with the player's what and extra codes in processError.
     * MEDIA_ERROR_IO_ONLINE and MEDIA_ERROR_IO_LOCAL are never matched on input; they are only
     * sent as the extra of the ERR_NET notification for an IO failure, picked by whether the
     * song's file path is a cache path.
     */
    public static final int MEDIA_ERROR_ILLEGAL = Integer.MIN_VALUE;
    public static final int MEDIA_ERROR_MALFORMED = -1007;
    public static final int MEDIA_ERROR_IO = -1004;
    public static final int MEDIA_ERROR_IO_ONLINE = -10040;
    public static final int MEDIA_ERROR_IO_LOCAL = -10041;
    public static final int MEDIA_ERROR_IO_1 = -1001;
    public static final int MEDIA_ERROR_UNSUPPORTED_1 = -1010;
    public static final int MEDIA_ERROR_TIMED_OUT = -110;

    public static final int MEDIA_ERROR_DECODED_ERROR = -19;
    public static final int MEDIA_ERROR_ILLEGAL_STATE = -38;
    public static final int MEDIA_ERROR_UNSUPPORTED_2 = -4;

    /**
     * Statistic error types stored in err by setStaticsError and also passed as the type argument
     * of notifyPlayError. ERR_NO (0) is the only value for which hasDecodeErrorOccurred returns
     * false.
     */
    public static final int ERR_NO = 0;
    public static final int ERR_OTHER = 1;
    public static final int ERR_NET = 2;
    public static final int ERR_PLAYER = 3;
    public static final int ERR_SOFTDECODE = 4;
    public static final int ERR_VKEY = 5;
    public static final int ERR_WEIYUN = 6;
    public static final int ERR_P2P = 7;
    public static final int ERR_NO_SPACE = 8;
    public static final int ERR_WRITE_IO = 9;
    public static final int ERR_URL = 10;
    public static final int ERR_DOWNLOADER = 11;
    public static final int ERR_LOCALSERVER = 12;

    public static final String Key_PlayUri = "Key_PlayUri";
    /**
     * Process-wide counter, bumped on each real wake lock acquisition. Because the increment
     * happens before wakeLockLog reads it, the first acquire logs "acquireWakeLock from 0" under
     * the prefix "[wakelock_id: 1]", and the matching release is logged under id 1 as well.
     */
    private static final AtomicLong wakeLockId = new AtomicLong(0);
    /**
     * Name of the shared preferences file that holds the resume record; FILE_PATH, LAST_PLAY_TIME
     * and LAST_DURATION are the keys inside it.
     */
    public static final String LONG_AUDIO_NAME = "long_audio";
    public static final String LAST_PLAY_TIME = "last_play_time";
    protected static final int ADJUST_TIME = 3000;
    public static final String LAST_DURATION = "last_duration";
    /**
     * Static, so every instance shares it: it stays true only until the first onStarted in the
     * process, and only that start may restore a saved resume position.
     */
    public static Boolean isInitPlay = true;
    private static final String TAG = "APlayer";
    public static final String FILE_PATH = "file_path";
    /**
     * Last statistic error type. While it equals ERR_PLAYER, the completion callback does not
     * forward completion; processError sets ERR_PLAYER for errors on a decoder that is not soft,
     * and ERR_SOFTDECODE otherwise.
     */
    protected int err;
    protected String errCode;
    /**
     * When non-null, processError takes the statistics and notification values from here and skips
     * all of its own code mapping.
     */
    protected OnlinePlayComponent.ErrorInfo errorInfo = null;
    /**
     * Wifi锁
     */
    private static WifiManager.WifiLock mWifiLock;
    /**
     * Created in the constructor. Most methods dereference it with no null check, so subclasses
     * must not leave it null.
     */
    protected BaseMediaPlayer mPlayer;
    protected final PlayerEventNotify mPlayerEventNotify;
    protected Context mContext;
    /**
     * Read by the constructor and initAudioListenerInterceptor to decide looping and which effect
     * keys to intercept. Changing it later through setSongRate does not rebuild either of those.
     */
    protected int mSongRate;
    protected String mPlayUri;
    /**
     * Changed only by onBufferStateChange, which also reports each transition to ProgressListener.
     */
    private int mCurBufferState;
    /**
     * Multiplier applied to every volume that goes through setVolume; the constructor sets it and
     * setVolumeRatio replaces it.
     */
    private float mVolumeRatio;
    protected AutoMixEnableDate autoMixEnableData;
    /**
     * Handed to MediaPlayerFactory and registered again with setPlayerListener in the constructor.
     * Each callback runs the switch check and then delegates to the outer instance, so behaviour
     * changes belong in the outer methods.
     */
    protected PlayerListenerCallback mPlayerCallBack = new PlayerListenerCallback() {

        // Marks the outer instance prepared. For AndroidMediaPlayer it also runs the started logic
        // at once, so that player type starts its observers and position restore here. Exceptions
        // are logged, not rethrown, so a failing subclass onPrepared cannot break the player's
        // thread.
        @Override
        public void onPrepared(BaseMediaPlayer bmp) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[1187] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(bmp, this, 65501).isSupported) {
                return;
            }
            SDKLogEx.getInstance().warn(TAG, "mPlayerCallBack.preparedListener() bmp:" + bmp);
            try {
                APlayer.this.onPrepared();
                if (mPlayer instanceof AndroidMediaPlayer) {
                    onStarted(bmp);
                }
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/APlayer$1", "onPrepared");
                SDKLogEx.getInstance().exception(TAG, e);
            }
        }

        // Starts the save and recent-play timers, then may seek. On the first start in the
        // process, when the saved file path equals this song's cached path, it seeks to the saved
        // time, or to 0 if saving is off. Otherwise a positive song start position is applied, but
        // only when this instance is a DataSourcePlayer. Listeners are told last.
        @Override
        public void onStarted(BaseMediaPlayer bmp) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[1188] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(bmp, this, 65510).isSupported) {
                return;
            }
            SDKLogEx.getInstance().warn(TAG, "mPlayerCallBack.startedListener() bmp:" + bmp);
            triggerObsevor();
            if (mContext != null) {
                SharedPreferences sp = mContext.getSharedPreferences(LONG_AUDIO_NAME, 0);
                String filePath = sp.getString(FILE_PATH, null);
                String path = getSongCachedPath();
                SDKLogEx.getInstance().verbose(TAG, "lastSongFilePath=" + filePath + " path = " + path);
                // The old value is captured and the flag cleared before any branch runs, so even a
                // start that finds nothing to restore uses up the one-time restore.
                boolean toUpdate = isInitPlay;
                isInitPlay = false;
                // Edge case: a saved path exists on the first start but differs from this song's
                // path. The else is not taken, so neither the saved time nor the song's start
                // position is applied.
                if (filePath != null && toUpdate) {
                    if (filePath.equals(path)) {
                        int seekPos = 0;
                        if (needSaveLastPlayTime()) {
                            seekPos = sp.getInt(LAST_PLAY_TIME, 0);
                        }
                        SDKLogEx.getInstance().verbose(TAG, "seekPos=" + seekPos + " ---> 1");
                        seek(seekPos);
                    }
                } else {
                    // Reached when nothing is saved or this is not the first start. For example,
                    // with a start position of 30000 ms on a DataSourcePlayer, seek(30000) is
                    // called; other player types ignore the start position here.
                    if (getCurrSong().getStartPos() > 0) {
                        int seekPos = (int) getCurrSong().getStartPos();
                        if (mAPlayer instanceof DataSourcePlayer) {
                            SDKLogEx.getInstance().verbose(TAG, "seekPos=" + seekPos + " ---> 2");
                            seek(seekPos);
                        }
                    }
                }
            }
            if (mPlayerEventNotify != null) {
                mPlayerEventNotify.onStarted(APlayer.this);
            }
        }

        // Only logs, then hands all mapping and notification to processError.
        @Override
        public void onError(BaseMediaPlayer bmp, int what, int extra, int retCode) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[1195] >> 7 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{bmp, Integer.valueOf(what), Integer.valueOf(extra), Integer.valueOf(retCode)}, this, 65568).isSupported) {
                return;
            }
            SDKLogEx.getInstance().debug(TAG, "[onError] bmp = [" + bmp + "], what = [" + what + "], extra = [" + extra + "], retCode = [" + retCode + "]");
            processError(bmp, what, extra, retCode);
        }

        // Buffer progress goes straight to the subclass hook; this base keeps no buffer percentage
        // itself.
        @Override
        public void onBufferingUpdate(BaseMediaPlayer bmp, int newPercent) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[1198] >> 1 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{bmp, Integer.valueOf(newPercent)}, this, 65586).isSupported) {
                return;
            }
            onBufferUpdateLogic(bmp, newPercent);
        }

        // Does nothing unless the switch bit is set, in which case only the proxy is invoked and
        // its result is ignored.
        @Override
        public void onInfo(BaseMediaPlayer bmp, int extra) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[1195] >> 6 & 1) > 0) {
                SwordProxy.proxyMoreArgs(new Object[]{bmp, Integer.valueOf(extra)}, this, 65567);
            }
        }

        // Completion is forwarded unless err is ERR_PLAYER. Either way, the periodic save message
        // is cancelled and any saved resume record is cleared, so a finished song is not resumed
        // mid-way on the next launch. The recent-play poll message is left queued.
        @Override
        public void onCompletion(BaseMediaPlayer bmp) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[1197] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(bmp, this, 65581).isSupported) {
                return;
            }
            if (err != APlayer.ERR_PLAYER) {
                APlayer.this.onCompletionLogic(bmp);
            }
            mTimeObsevor.removeMessages(0);
            clearLastPlayTime();
        }

        // Raw player state changes go through onPlayerStateChange, which drops repeats of the
        // current state.
        @Override
        public void onStateChanged(BaseMediaPlayer bmp, int newState) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[1195] >> 4 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{bmp, Integer.valueOf(newState)}, this, 65565).isSupported) {
                return;
            }
            APlayer.this.onPlayerStateChange(newState);
        }

        // Only logs and forwards the reached position to the event listener.
        @Override
        public void onSeekComplete(BaseMediaPlayer bmp, int seekPosition) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[1186] >> 2 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{bmp, Integer.valueOf(seekPosition)}, this, 65491).isSupported) {
                return;
            }
            SDKLogEx.getInstance().warn(TAG, "mPlayerCallBack.onSeekComplete() bmp:" + bmp + ", seekPosition: " + seekPosition);
            if (mPlayerEventNotify != null) {
                mPlayerEventNotify.onSeekComplete(APlayer.this, seekPosition);
            }
        }
    };

    /**
     * Stored and returned unchanged; nothing in this class reads it.
     */
    private PlayArgs playArgs;
    /**
     * Built in the constructor from the initial song. updateSongInfo does not rebuild it, so
     * recent-play decisions stay tied to that first song.
     */
    private RecentPlayInfo recentPlayInfo = null;
    /**
     * Always this instance; the callback object uses it for its DataSourcePlayer type test.
     */
    private APlayer mAPlayer = this;
    /**
     * 唤醒锁
     */
    private static PowerManager.WakeLock mWakeLock;
    /**
     * Static switch shared by all instances. It gates writing the resume record, clearing it, and
     * using the saved time on restore.
     */
    protected static boolean mSaveLastPlayTime = false;
    private IPlaySource provider = null;
    /**
     * Lazily filled by getSongCachedPath and then reused.
     */
    private String mCachedSongPath = null;

    private static final String WAKE_TAG = "QQMusic:APlayer";
    /**
     * True after onPause or pauseRealTime; onPlay, onResume, onStop and onClose reset it to false.
     */
    final AtomicBoolean pausePending = new AtomicBoolean(false);
    /**
     * Owns fade state for this instance; onPausing and onStopping start fade-outs, and
     * pauseRealTime and onClose cancel them.
     */
    private final FadeInAndOut fadeInAndOut = new FadeInAndOut(this);
    /**
     * Runs on the main looper with two self-rescheduling messages. Message 0 saves the resume
     * record every 10 s. Message 1 checks every 5 s whether the song has played long enough for
     * recent plays and stops once it has been added. stopObsevor removes both.
     */
    private final Handler mTimeObsevor = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[1198] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(msg, this, 65591).isSupported) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // The actual preference write happens on a background thread inside
                    // saveLastPlayTime; this only schedules the next save 10 s later.
                    saveLastPlayTime();
                    mTimeObsevor.sendEmptyMessageDelayed(0, 10000);
                    break;
                case 1:
                    if (!recentPlayInfo.isAdded()) {//尚未添加时检测是否应该添加到最近播放
                        // Milliseconds are rounded up to whole seconds before the check, e.g. a
                        // play time of 12345 ms becomes 13.0.
                        double curPlayTime = Math.ceil(mPlayer.getPlayTime() / 1000.0);
                        SDKLogEx.getInstance().verbose(TAG, "curPlayTime = " + curPlayTime);
                        if (recentPlayInfo.shouldAdd(curPlayTime)) {//判断
                            recentPlayInfo.addRecentPlayList();//添加
                        } else {
                            mTimeObsevor.sendEmptyMessageDelayed(1, 5000);
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Only stored through their setters here; subclasses read them as protected fields.
     */
    protected long resetPrepareStartTime = 0;
    protected long resetPrepareEndTime = 0;
    protected SongInfomation mCurSongInfo;
    private AudioEffectInterceptor audioEffectInterceptor = null;
    /**
     * Serialises the background write in saveLastPlayTime with clearLastPlayTime, so a save and a
     * clear cannot interleave their edits of the preference record.
     */
    private Object mSPLock = new Object();
    /**
     * Current play state. Starts at 0, which getCurrTime treats as having no valid position.
     */
    private final AtomicInteger mPlayState = new AtomicInteger(0);

    /**
     * Invalidates the resume record by writing a null path and zero times; onStarted then finds no
     * path and restores nothing. If UtilContext has no context, nothing is written. The write uses
     * apply, so it finishes asynchronously.
     */
    public static void clearLastPlaySPTime() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1229] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, (Object) null, 65838).isSupported) {
            return;
        }
        if (UtilContext.getContext() != null) {
            SharedPreferences sp = UtilContext.getContext().getSharedPreferences(LONG_AUDIO_NAME, 0);
            //将值设为无效
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(FILE_PATH, null);
            editor.putInt(LAST_PLAY_TIME, 0);
            editor.putInt(LAST_DURATION, 0);
            editor.apply();
        }
    }

    /**
     * Order matters here. Fields are set first, then the player is built from the decoder type,
     * the listener order is fixed, looping is decided, and the interceptor is built last. Any
     * addAudioListener call made before that last step is not filtered.
     */
    public APlayer(Context context, SongInfomation policyService, int songRate, String playUri,
            PlayerEventNotify listener, float vloumeRatio) {
        this.mContext = context;
        this.mCurSongInfo = policyService;
        this.recentPlayInfo = new RecentPlayInfo(mCurSongInfo);
        this.mPlayerEventNotify = listener;
        this.mVolumeRatio = vloumeRatio;
        this.mSongRate = songRate;
        // A null URI is stored as an empty string, so code reading mPlayUri right after
        // construction never sees null.
        this.mPlayUri = playUri == null ? "" : playUri;
        // getDecoderType is abstract and runs during construction, before the subclass's own field
        // initialisers, so implementations must not depend on subclass fields.
        int decoderType = getDecoderType();
        SDKLogEx.getInstance().warn(TAG, "init mVolumeRatio = " + mVolumeRatio);
        mPlayer = MediaPlayerFactory.creator(policyService, decoderType,
                mPlayerCallBack, songRate);
        setAudioPostProcessOrder(mPlayer);
        // Each flag is assigned in turn inside the try. If one query throws, the flags already
        // read keep their values and the rest stay false.
        boolean setLooping = songRate == 700;
        boolean excellentQuality = false;
        boolean isMasterSR2 = false;
        boolean isSQSR2 = false;
        try {
            excellentQuality = QQPlayerServiceNew.getSpecialNeedImpl().isExcellentQualityOpen();
            isMasterSR2 = MasterTapeSRController.INSTANCE.isMasterSR();
            isSQSR2 = SQTapeSRController.INSTANCE.isSQSR();
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/APlayer", "<init>");
            SDKLogEx.getInstance().error(TAG, "error when isExcellentQualityOpen()", e);
        }
        // && binds before ||, so looping is on when (rate 700 and excellent quality) or master SR
        // or SQSR. For example, rate 320 with master SR on loops, while rate 700 with excellent
        // quality off and no SR does not.
        mPlayer.setLooping(setLooping && excellentQuality || isMasterSR2 || isSQSR2);
        mPlayer.setPlayerListener(mPlayerCallBack);
        // Must run after the player exists, because addAudioListener consults the interceptor it
        // builds.
        initAudioListenerInterceptor(excellentQuality, isMasterSR2, isSQSR2);
    }

    /**
     * Asks the player for the listener list of each effect key in a fixed sequence, with isPost
     * false, and discards every result. Only the calls and their sequence, from the decode dumper
     * through to the post-process PcmDumper, take effect. A null player is skipped.
     */
    private void setAudioPostProcessOrder(BaseMediaPlayer player) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1211] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(player, this, 65694).isSupported) {
            return;
        }
        if (player != null) {
            player.getAudioListeners(DecodePcmDumper.getAudioEffectKey(), false);
            player.getAudioListeners(VoyageListenerImpl.Companion.getTAG(), false);
            player.getAudioListeners(VocalAccomListenerImpl.Companion.getKEY(), false);
            player.getAudioListeners(DecodePCMLoudnessTestImpl.Companion.getTag(), false);
            //响度均衡
            player.getAudioListeners(LoudnessInsurer.getAudioEffectKey(), false);
            player.getAudioListeners(SuperSoundGlobalEffect.Companion.getTAG(), false);
            player.getAudioListeners(SuperSoundEffect.getAudioEffectKey(), false);
            player.getAudioListeners(SuperSoundGalaxyAEPFileEffect.Companion.getTag(), false);
            player.getAudioListeners(AudioEffectListener.Companion.getListenerKey(), false);
            player.getAudioListeners(PlaySpeedListenerImpl.Companion.getTag(), false);
            player.getAudioListeners(NewAutoMixEffect.Companion.tag(), false);
            player.getAudioListeners(SuperResolutionEffect.Companion.getTag(), false);
            player.getAudioListeners(PcmDumper.getAudioEffectKey(), false);
        }
    }

    /**
     * Collects sets of effect keys that addAudioListener will refuse for this song. Strategies
     * only accumulate and are never removed, so the result depends on the rate and the flags at
     * construction time. Changing the song rate afterwards leaves the interceptor as built.
     */
    private void initAudioListenerInterceptor(boolean isExcellentOn, boolean isMasterSR2, boolean isSQSR2) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1205] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(isExcellentOn), Boolean.valueOf(isMasterSR2), Boolean.valueOf(isSQSR2)}, this, 65645).isSupported) {
            return;
        }
        audioEffectInterceptor = new AudioEffectInterceptor();

        // Dolby counts only when the rate is 4000 and the device reports support. Rate 5500 counts
        // as the M4a case only when master SR is off.
        boolean isDolbyOpen = mSongRate == 4000 && DolbyUtil.isDolbySupported();
        boolean isGalaxyType = AudioConfig.isGalaxy(mSongRate);
        boolean isVoyageType = mSongRate == 5090;
        boolean isM4aType = mSongRate == 5500 && !isMasterSR2;
        boolean isDtsType = AudioConfig.isDTS(mSongRate);
        boolean isVocalType = mSongRate == 1536;

        boolean isGalaxySoundEffectOpen;
        try {
            isGalaxySoundEffectOpen = QQPlayerServiceNew.getSpecialNeedImpl().isGalaxySoundEffectOpen();
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/APlayer", "initAudioListenerInterceptor");
            SDKLogEx.getInstance().error(TAG, "error when isGalaxySoundEffectOpen()", e);
            isGalaxySoundEffectOpen = false;
        }

        // For these multi-channel formats, only the sound and loudness keys are blocked when
        // multi-channel effects are enabled and not limited; otherwise every effect key is
        // blocked.
        if (isDolbyOpen || isDtsType || isVocalType) {
            if (QQMusicConfigNew.isMultiChannelEffectEnabled() && !QQMusicConfigNew.isMultiChannelEffectLimited()) {
                audioEffectInterceptor.addStrategy(AudioEffectInterceptStrategy.Companion.getSoundLoudnessKeys());
            } else {
                audioEffectInterceptor.addStrategy(AudioEffectInterceptStrategy.Companion.getAllEffectKeys());
            }
        }
        // When loudness is allowed for this rate and galaxy setting, every effect except loudness
        // is blocked; otherwise the sound and loudness keys are blocked. When several branches
        // match, their key sets add up.
        if (isGalaxyType || isGalaxySoundEffectOpen || isM4aType || isVoyageType) {
            if (AudioConfig.enableLoudnessForGalaxy(mSongRate, isGalaxySoundEffectOpen)) {
                audioEffectInterceptor.addStrategy(AudioEffectInterceptStrategy.Companion.getEffectKeysNoLoudness());
            } else {
                audioEffectInterceptor.addStrategy(AudioEffectInterceptStrategy.Companion.getSoundLoudnessKeys());
            }
        }
        if (isExcellentOn) {
            audioEffectInterceptor.addStrategy(AudioEffectInterceptStrategy.Companion.getSuperResolutionKeys());
        }
        if (isMasterSR2) {
            audioEffectInterceptor.addStrategy(AudioEffectInterceptStrategy.Companion.getSuperSoundAndListenerKeys());
        }

        // Surround-sound songs additionally block the loudness keys.
        if (mCurSongInfo != null && mCurSongInfo.isSurroundSound()) {
            audioEffectInterceptor.addStrategy(AudioEffectInterceptStrategy.Companion.getLoudnessKeys());
        }
        // The flag is read from the service's extra bundle; a missing bundle or any exception
        // leaves it false.
        boolean hasCarVersion = false;
        try {
            Bundle bundle = QQMusicServiceHelper.service.getExtraBundle("sfx.module.supersound.GlobalEffectBuilder", 0);
            if (bundle != null) {
                hasCarVersion = bundle.getBoolean("KEY_CAR_PLAY_ONLINE_ENABLED", false);
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/APlayer", "initAudioListenerInterceptor");
        }

        // The global effect listener is refused unless excellent quality, the galaxy sound effect
        // or the car flag is on.
        if (!isExcellentOn && !isGalaxySoundEffectOpen && !hasCarVersion) {
            String[] intercepts = {SuperSoundGlobalEffect.Companion.getTAG()};
            audioEffectInterceptor.addStrategy(intercepts);
        }

        // isDisableAutoMixEffect has no try/catch, so an exception from its queries propagates out
        // of the constructor.
        if (isDisableAutoMixEffect()) {
            String[] intercepts = {NewAutoMixEffect.Companion.tag()};
            audioEffectInterceptor.addStrategy(intercepts);
        }
    }

    /**
     * Returns true at the first matching reason: the galaxy sound effect is on, master SR is on,
     * SQSR is open, or the rate is 5500, 640 or 4000. Otherwise returns false. It reads live
     * settings at call time.
     */
    private boolean isDisableAutoMixEffect() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1207] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 65658);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (QQPlayerServiceNew.getSpecialNeedImpl().isGalaxySoundEffectOpen()) {
            SDKLogEx.getInstance().warn(TAG, "isDisableAutoMixEffect is galaxy sound effect return true ");
            return true;
        }

        if (MasterTapeSRController.INSTANCE.isMasterSR()) {
            SDKLogEx.getInstance().warn(TAG, "isDisableAutoMixEffect is master sr return true ");
            return true;
        }

        if (QQPlayerServiceNew.getSpecialNeedImpl().isSQSROpen()) {
            SDKLogEx.getInstance().warn(TAG, "isDisableAutoMixEffect is SQSR return true ");
            return true;
        }

        if (mSongRate == 5500) {
            SDKLogEx.getInstance().warn(TAG, "isDisableAutoMixEffect is master return true ");
            return true;
        } else if (mSongRate == 640) {
            SDKLogEx.getInstance().warn(TAG, "isDisableAutoMixEffect is vocal return true ");
            return true;
        } else if (mSongRate == 4000) {
            SDKLogEx.getInstance().warn(TAG, "isDisableAutoMixEffect is dolby return true ");
            return true;
        }
        SDKLogEx.getInstance().warn(TAG, "isDisableAutoMixEffect return false ");
        return false;
    }

    /**
     * Static setter. Turning saving off also wipes the stored record at once, so a later first
     * start will not restore a stale position.
     */
    public static void setSaveLastPlayTime(boolean saveLastPlayTime) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1229] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(saveLastPlayTime, (Object) null, 65837).isSupported) {
            return;
        }
        mSaveLastPlayTime = saveLastPlayTime;
        if (!saveLastPlayTime) {
            clearLastPlaySPTime();
        }
    }

    /**
     * Called from the handler on the main thread. It moves the preference write to PlayerScope's
     * background thread and checks the switch again there, so turning saving off after scheduling
     * prevents the write. The record holds the cached song path, the current time and the
     * duration, all as ints.
     */
    private void saveLastPlayTime() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1254] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 66035).isSupported) {
            return;
        }
        PlayerScope.doOnBackground(() -> {
            byte[] lambdaSwitches = SwordSwitches.switches6;
            if (lambdaSwitches != null && (lambdaSwitches[1262] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg((Object) null, this, 66099).isSupported) {
                return;
            }
            // The time and duration are read on the background thread when it runs, not when the
            // save was scheduled.
            synchronized (mSPLock) {
                if (needSaveLastPlayTime() && UtilContext.getContext() != null) {
                    SharedPreferences sp = UtilContext.getContext().getSharedPreferences(LONG_AUDIO_NAME, 0);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(FILE_PATH, getSongCachedPath());
                    editor.putInt(LAST_PLAY_TIME, (int) getCurrTime());
                    editor.putInt(LAST_DURATION, (int) getDuration());
                    editor.apply();
                }
            }
        });
    }

    /**
     * Static; returns mSaveLastPlayTime unless the proxy answers instead.
     */
    public static boolean needSaveLastPlayTime() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1229] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, (Object) null, 65836);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return mSaveLastPlayTime;
    }

    /**
     * Clears the stored record only while saving is enabled, under the same lock as the background
     * save.
     */
    private void clearLastPlayTime() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1254] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 66036).isSupported) {
            return;
        }
        synchronized (mSPLock) {
            if (needSaveLastPlayTime()) {
                SDKLogEx.getInstance().verbose(TAG, "clearLastPlayTime");
                clearLastPlaySPTime();
            }
        }
    }

    /**
     * Removes both pending handler messages. A save already handed to the background thread still
     * runs.
     */
    private void stopObsevor() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1246] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 65970).isSupported) {
            return;
        }
        SDKLogEx.getInstance().verbose(TAG, "stopObsevor");
        mTimeObsevor.removeMessages(0);
        mTimeObsevor.removeMessages(1);
    }

    /**
     * Queues the first save 1 s after starting and the recent-play check immediately; each message
     * then re-schedules itself. stopObsevor is not called first, so calling this twice without a
     * stop queues duplicate messages.
     */
    private void triggerObsevor() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1245] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 65967).isSupported) {
            return;
        }
        SDKLogEx.getInstance().verbose(TAG, "triggerObsevor");
        try {
            mTimeObsevor.sendEmptyMessageDelayed(0, 1000);
            mTimeObsevor.sendEmptyMessage(1);
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/APlayer", "triggerObsevor");
            SDKLogEx.getInstance().exception(TAG, e);
        }
    }

    /**
     * Hooks for subclasses. onErrorLogic runs at the end of processError, onBufferUpdateLogic on
     * every buffering callback, seek when onStarted restores a position, and getDecoderType from
     * the constructor and isSoftDecoder.
     */
    public abstract int onPrepare();

    public abstract void onErrorLogic(BaseMediaPlayer bmp, int what, int extra);

    public abstract void onBufferUpdateLogic(BaseMediaPlayer bmp, int newPercent);

    public abstract int isHiJacked();

    public abstract long seek(int msec);

    public abstract int getSBTime();

    public abstract int getDecoderType();

    /**
     * Must be called once with a context before any lock method does anything. Each lock is
     * created in its own try, so a failure leaves that lock null and its acquire and release calls
     * become no-ops.
     */
    public static void init(Context context) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1204] & 1) > 0
                && SwordProxy.proxyOneArg(context, (Object) null, 65633).isSupported) {
            return;
        }
        try {
            //初始化WakeLock
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_TAG);
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/APlayer", "init");
            SDKLogEx.getInstance().debug(TAG, "newWakeLock error: " + e.getMessage());
        }
        try {
            //初始化WifiLock
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            mWifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "APlayer");
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/APlayer", "init");
            SDKLogEx.getInstance().debug(TAG, "createWifiLock error: " + e.getMessage());
        }
    }

    /**
     * Returns 0 without touching the player while the play state is 0, 8 or 6, and 0 on any
     * exception; otherwise returns the player's current position.
     */
    public long getCurrTime() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1228] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 65829);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        try {
            if (ConditionUtils.containsVarargs(getPlayState(), 0, 8, 6)) {
                return 0L;
            }
            return mPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/APlayer", "getCurrTime");
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/APlayer", "getCurrTime");
            return 0;
        } catch (Exception e2) {
            MethodCallLogger.logException(e2, "com/tencent/qqmusicsdk/player/playermanager/APlayer", "getCurrTime");
            MethodCallLogger.logException(e2, "com/tencent/qqmusicsdk/player/playermanager/APlayer", "getCurrTime");
            return 0;
        }
    }

    /**
     * Plain holder for auto-mix data; this class only stores it and hands it back.
     */
    public AutoMixEnableDate getAutoMixEnableData() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1203] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 65630);
            if (result.isSupported) {
                return (AutoMixEnableDate) result.result;
            }
        }
        return autoMixEnableData;
    }

    public void setAutoMixEnableData(AutoMixEnableDate autoMixEnableData) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1203] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(autoMixEnableData, this, 65629).isSupported) {
            return;
        }
        this.autoMixEnableData = autoMixEnableData;
    }

    /**
     * Both timing setters only store the value for subclasses to use.
     */
    public void setResetPrepareStartTime(long resetPrepareStartTime) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1203] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(resetPrepareStartTime, this, 65627).isSupported) {
            return;
        }
        this.resetPrepareStartTime = resetPrepareStartTime;
    }

    public void setResetPrepareEndTime(long resetPrepareEndTime) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1203] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(resetPrepareEndTime, this, 65628).isSupported) {
            return;
        }
        this.resetPrepareEndTime = resetPrepareEndTime;
    }

    /**
     * Computed once from the song and rate, then reused, even after updateSongInfo or setSongRate
     * change those inputs. With no song it returns null and tries again on the next call.
     * onStarted compares this path with the saved one, and saveLastPlayTime writes it.
     */
    public String getSongCachedPath() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1208] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 65665);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (mCachedSongPath == null && mCurSongInfo != null) {
            String path = CacheSongManager.getCachePath(mCurSongInfo, mSongRate);
            SDKLogEx.getInstance().warn(TAG, "getSongCachedPath " + mCurSongInfo.getName() + " rate = "
                    + mSongRate + " path:" + path);
            mCachedSongPath = path;
        }
        return mCachedSongPath;
    }

    /**
     * getDuration is saved as LAST_DURATION with the resume record. getPlayTime is declared here,
     * while getCurPlayTime and the recent-play check read mPlayer.getPlayTime directly.
     */
    public abstract int getRetry();

    public abstract long getBufferLen();

    public abstract long getTotalLen();

    public abstract long getBufferTime();

    public abstract long getDuration();

    public abstract long getPlayTime();


    /**
     * Only AndroidMediaPlayer reports a remaining buffer time; every other player type gets 0.
     */
    public int getRemainBufferTimeMs() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1203] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 65632);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (mPlayer instanceof AndroidMediaPlayer) {
            return ((AndroidMediaPlayer) mPlayer).getRemainBufferTime();
        }
        return 0;
    }

    /**
     * Decoder types 1 and 2 count as soft. This choice picks the statistic type and code format in
     * processError and getStaticsErrorCode.
     */
    public boolean isSoftDecoder() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1229] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 65834);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return getDecoderType() == 1 || getDecoderType() == 2;
    }

    /**
     * Records and broadcasts a state only when it differs from the stored one, so repeated reports
     * of the same state are silent. The event listener is told before ProgressListener, with the
     * old and new states.
     */
    public void onPlayerStateChange(int currentState) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1219] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(currentState, this, 65754).isSupported) {
            return;
        }
        final int oldState = mPlayState.get();
        SDKLogEx.getInstance().warn(TAG, "onPlayerStateChange oldState = " + oldState + ", currentState = " + currentState + ", this = " + this);
        if (oldState != currentState) {
            mPlayState.set(currentState);
            if (mPlayerEventNotify != null) {
                mPlayerEventNotify.onPlayerStateChanged(APlayer.this, currentState);
            }
            final int old = oldState;
            final int newState = currentState;
            ProgressListener.getInstance().onPlayStateChanged(old, newState);
        }
    }

    /**
     * 准备完成后的额外操作
     */
    @CallSuper
    public boolean onPrepared() {
        // Sets hasPrepared and, when PCM dumping is on, attaches a decode dumper and a
        // post-process dumper whose files are named after the sanitised song name. These go
        // straight to mPlayer and bypass the interceptor. Overrides must call this method because
        // of @CallSuper.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1247] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 65977);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        hasPrepared = true;
        final boolean hasPcmDump = PcmDumper.isDumpEnabled();
        // Temporary files go under "Tmp/" in the external cache's pcmDumper directory, with final
        // files beside them, e.g. "<cache>/pcmDumper/Song_decode.pcm". The method assumes a
        // current song and an external cache directory.
        if (PlayListManager.instance.dumpPcmEnabled || hasPcmDump) {
            String fileName = Utils.sanitizeFileName(mCurSongInfo.getName());
            String cachePath = UtilContext.getContext().getExternalCacheDir() + "/pcmDumper/";
            SDKLogEx.getInstance().info(TAG, " pcm cachePath:" + cachePath);
            String tmpPath = cachePath + "Tmp/" + fileName + "_decode";
            String dstPath = cachePath + fileName + "_decode.pcm";
            mPlayer.addAudioListener(new DecodePcmDumper(tmpPath, dstPath, false));
            tmpPath = cachePath + "Tmp/" + fileName + "_postprocess";
            dstPath = cachePath + fileName + "_postprocess.pcm";
            mPlayer.addAudioListener(new PcmDumper(tmpPath, dstPath, false));
        }
        return true;
    }

    /**
     * Set by onPrepared and never cleared in this class; volatile so other threads see the change.
     */
    public volatile boolean hasPrepared = false;

    /**
     * Clears the pending pause and runs the player inspection.
     */
    public void onPlay() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1254] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 66039).isSupported) {
            return;
        }
        pausePending.set(false);
        PlayerInspect.INSTANCE.inspectPlayer();
    }

    /**
     * Marks a pause as pending and stops the save and recent-play timers, without fading.
     */
    public void onPause() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1254] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 66040).isSupported) {
            return;
        }
        pausePending.set(true);
        stopObsevor();
    }

    /**
     * Reports state 501 first, then fades out with parameter 0.2f; pauseRealTime runs as the
     * fade's completion callback.
     */
    public void onPausing() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1223] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 65788).isSupported) {
            return;
        }
        onPlayerStateChange(501);
        fadeInAndOut.startFadeOut(0.2f, this::pauseRealTime);
    }

    /**
     * Only reports state 4; no fade and no timer change.
     */
    public void onShutDownPausing() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1223] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 65790).isSupported) {
            return;
        }
        onPlayerStateChange(4);
    }

    /**
     * Final step of a pause, also used as the fade-out callback. It marks the pause pending, stops
     * the timers and cancels any running fades.
     */
    public void pauseRealTime() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1255] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 66042).isSupported) {
            return;
        }
        SDKLogEx.getInstance().warn(TAG, "pauseRealTime enter");
        pausePending.set(true);
        stopObsevor();
        fadeInAndOut.cancelFades();
    }

    /**
     * Clears the pending pause and restarts both timers: the next save comes after 1 s and the
     * recent-play check runs at once.
     */
    public void onResume() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1255] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 66044).isSupported) {
            return;
        }
        pausePending.set(false);
        triggerObsevor();
    }

    /**
     * Stops the timers and clears the pending pause but leaves fades and the saved record alone.
     */
    public void onStop() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1255] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 66047).isSupported) {
            return;
        }
        pausePending.set(false);
        stopObsevor();
    }

    /**
     * Reports state 601, then fades out with parameter 0.5f and calls the caller's listener when
     * done.
     */
    public void onStopping(OnFadeOutListener listener) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1223] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(listener, this, 65789).isSupported) {
            return;
        }
        onPlayerStateChange(601);
        fadeInAndOut.startFadeOut(0.5f, listener);
    }

    /**
     * Cancels fades before stopping the timers. The stored resume record is cleared only when
     * asked, and only while saving is enabled.
     */
    public void onClose(boolean clearLastPlayTime) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1256] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(clearLastPlayTime, this, 66052).isSupported) {
            return;
        }
        pausePending.set(false);
        fadeInAndOut.cancelFades();
        stopObsevor();
        if (clearLastPlayTime) {
            clearLastPlayTime();
        }
    }

    /**
     * Unlike getCurrTime, it asks the player regardless of play state and returns 0 only if the
     * call throws.
     */
    public long getRealCurrentTime() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1242] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 65939);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        long duration = 0;
        try {
            duration = mPlayer.getCurrentPosition();
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/APlayer", "getRealCurrentTime");
            SDKLogEx.getInstance().exception(TAG, e);
        }
        return duration;
    }

    /**
     * Replaces the song used by getCurrSong, the error mapping and the PCM dump names. The cached
     * path and the recent-play tracker keep using the earlier song.
     */
    public void updateSongInfo(SongInfomation policy) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1230] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(policy, this, 65847).isSupported) {
            return;
        }
        this.mCurSongInfo = policy;
    }

    /**
     * Asks the player directly rather than the stored play state.
     */
    public boolean isPlaying() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1228] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 65828);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return mPlayer.isPlaying();
    }

    /**
     * Returns the wrapped player so callers can drive it directly, without any of the bookkeeping
     * done here.
     */
    public @NonNull
    BaseMediaPlayer getMediaPlayer() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1261] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 66096);
            if (result.isSupported) {
                return (BaseMediaPlayer) result.result;
            }
        }
        return mPlayer;
    }

    /**
     * Flushes the player directly.
     */
    public void flush() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1258] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 66071).isSupported) {
            return;
        }
        mPlayer.flush();
    }

    /**
     * Returns false unless the proxy supplies an answer.
     */
    public boolean handleSDCardChanged(String path) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1258] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(path, this, 66072);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return false;
    }

    /**
     * A CommonPlayer reports how far decoding has reached; other players fall back to the playback
     * position, and any Throwable yields 0.
     */
    public long getDecodeTime() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1259] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 66078);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        if (mPlayer instanceof CommonPlayer) {
            return ((CommonPlayer) mPlayer).getDecodePosition();
        }
        try {
            return mPlayer.getCurrentPosition();
        } catch (Throwable e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/APlayer", "getDecodeTime");
            SDKLogEx.getInstance().exception(TAG, e);
            return 0;
        }
    }

    /**
     * Copies the global stuck-trace flag onto the player's watcher; only CommonPlayer has one, so
     * other types are left as they are.
     */
    public void enablePlayStuckTraceWatchIfNeed() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1246] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 65971).isSupported) {
            return;
        }
        boolean stuckTraceEnabled = PlayListManager.instance.playStuckTraceEnabled;
        SDKLogEx.getInstance().info(TAG, "enablePlayStuckTraceWatchIfNeed enable = " + stuckTraceEnabled);
        if (mPlayer != null && mPlayer instanceof CommonPlayer) {
            ((CommonPlayer) mPlayer).getStuckTraceWatcher().setEnable(stuckTraceEnabled);
        }
    }

    /**
     * Unlike the constructor, a null URI is stored as null here.
     */
    public void setPlayUrl(String playUri) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1229] & 1) > 0
                && SwordProxy.proxyOneArg(playUri, this, 65833).isSupported) {
            return;
        }
        this.mPlayUri = playUri;
    }

    /**
     * 修改歌曲播放音质
     *
     * @param songRate 歌曲音质
     */
    public void setSongRate(int songRate) {
        // Only stores the new rate. Looping, the interceptor and the cached song path already
        // derived from the old rate stay as they were.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1228] & 1) > 0
                && SwordProxy.proxyOneArg(songRate, this, 65825).isSupported) {
            return;
        }
        this.mSongRate = songRate;
        SDKLogEx.getInstance().info(TAG, "setSongBitRate : " + mSongRate);
    }

    /**
     * Stored only; returned by getPlayArgs.
     */
    public void setPlayArgs(PlayArgs playArgs) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1259] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(playArgs, this, 66075).isSupported) {
            return;
        }
        this.playArgs = playArgs;
    }

    public PlayArgs getPlayArgs() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1259] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 66073);
            if (result.isSupported) {
                return (PlayArgs) result.result;
            }
        }
        return playArgs;
    }

    /**
     * Returns 0 when the player call succeeds, and -1 when there is no player, either argument is
     * negative, or the call throws.
     */
    @RequiresApi
    public int setAudioUsageAndContentType(int usage, int contentType) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1260] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(usage), Integer.valueOf(contentType)}, this, 66081);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (mPlayer != null && usage >= 0 && contentType >= 0) {
            try {
                SDKLogEx.getInstance().info(TAG, "[setAudioUsageAndContentType], usage: " + usage + ", contentType: " + contentType);
                mPlayer.setLoopRange(usage, contentType);
                return 0;
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/APlayer", "setAudioUsageAndContentType");
                SDKLogEx.getInstance().error(TAG, "[setAudioUsageAndContentType] fail", e);
            }
        }
        return -1;
    }

    /**
     * Returns 0 on success, and -1 when there is no player or the player call throws.
     */
    public int setAudioStreamType(int streamType) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1259] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(streamType, this, 66080);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (mPlayer != null) {
            try {
                mPlayer.setSpeed(streamType);
                SDKLogEx.getInstance().warn(TAG, "[setAudioStreamType], type: " + streamType);
                return 0;
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/APlayer", "setAudioStreamType");
                SDKLogEx.getInstance().error(TAG, "failed to setAudioStreamType", e);
            }
        }
        return -1;
    }

    /**
     * Delegates to the fade helper; the fade parameters are set there.
     */
    public void startFadeIn() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1203] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 65631).isSupported) {
            return;
        }
        fadeInAndOut.startFadeIn();
    }

    /**
     * 播放状态
     *
     * @return 播放状态
     */
    public int getPlayState() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1227] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 65823);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return mPlayState.get();
    }

    /**
     * @return 缓冲状态
     */
    public int getBufferState() {
        // Last value given to onBufferStateChange, 0 until the first change.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1224] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 65797);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return mCurBufferState;
    }

    /**
     * Reads the flag set by the pause paths and cleared by play, resume, stop and close.
     */
    public boolean isPausePending() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1262] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 66097);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return pausePending.get();
    }

    /**
     * True once setStaticsError has stored any type other than ERR_NO. Nothing here resets err
     * back to 0.
     */
    public boolean hasDecodeErrorOccurred() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1259] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 66077);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return err != 0;
    }

    /**
     * 设置暂停挂起状态
     *
     * @param pause 是否暂停挂起
     */
    public void setPasuePending(boolean pause) {
        // Sets the flag directly, without touching timers or fades.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1262] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(pause, this, 66098).isSupported) {
            return;
        }
        pausePending.set(pause);
    }

    /**
     * 通知大家缓冲完成了
     */
    public void notifyBufferCompleted() {
        // Forwards to the event listener when one was given.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1223] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 65791).isSupported) {
            return;
        }
        if (mPlayerEventNotify != null) {
            mPlayerEventNotify.onBufferCompleted(APlayer.this);
        }
    }

    /**
     * 缓存状态的改变
     *
     * @param newState 新的缓冲状态
     */
    public void onBufferStateChange(int newState) {
        // Stores the state and tells ProgressListener only when the value actually changes.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1224] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(newState, this, 65798).isSupported) {
            return;
        }
        final int oldState = mCurBufferState;
        if (oldState != newState) {
            mCurBufferState = newState;
            final int newPlayerState = newState;
            ProgressListener.getInstance().onPlayEvent(oldState, newPlayerState);
        }
    }

    /**
     * Single exit point for error notifications. processError may call it twice for one error,
     * once from each of its switches.
     */
    public void notifyPlayError(int type, int code, int extra) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1224] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(type), Integer.valueOf(code), Integer.valueOf(extra)}, this, 65796).isSupported) {
            return;
        }
        if (mPlayerEventNotify != null) {
            mPlayerEventNotify.onError(APlayer.this, type, code, extra);
        }
    }

    /**
     * Public so subclasses can override completion handling; the callback skips it while err is
     * ERR_PLAYER.
     */
    public void onCompletionLogic(BaseMediaPlayer bmp) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1256] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(bmp, this, 66053).isSupported) {
            return;
        }
        if (mPlayerEventNotify != null) {
            mPlayerEventNotify.onCompletion(APlayer.this);
        }
    }

    /**
     * 获取当前歌曲的码率
     *
     * @return 当前歌曲的码率
     */
    public int getSongRate() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1227] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 65824);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return mSongRate;
    }

    /**
     * Returns the song last set by the constructor or updateSongInfo.
     */
    public SongInfomation getCurrSong() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1228] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 65832);
            if (result.isSupported) {
                return (SongInfomation) result.result;
            }
        }
        return mCurSongInfo;
    }

    /**
     * Schedules a final save of the resume record on the background thread, if saving is enabled.
     */
    public void handleExit() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1256] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 66055).isSupported) {
            return;
        }
        SDKLogEx.getInstance().verbose(TAG, "handleExit");
        saveLastPlayTime();
    }

    /**
     * Catches only IOException from the player; other exceptions reach the caller.
     */
    public void prepare() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1255] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 66048).isSupported) {
            return;
        }
        try {
            mPlayer.prepareAsync();
        } catch (IOException e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/APlayer", "prepare");
            SDKLogEx.getInstance().exception(TAG, e);
        }
    }

    /**
     * Unlike prepare, any exception from the online prepare is caught and logged.
     */
    public void prepareAsync() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1256] & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 66049).isSupported) {
            return;
        }
        try {
            mPlayer.prepareOnline();
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/APlayer", "prepareAsync");
            SDKLogEx.getInstance().exception(TAG, e);
        }
    }

    /**
     * Stores the new ratio and reapplies it at unit volume, so the output becomes exactly the
     * ratio. This overrides any lower volume set earlier.
     */
    public void setVolumeRatio(float ratio) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1227] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(ratio, this, 65822).isSupported) {
            return;
        }
        this.mVolumeRatio = ratio;
        setVolume(1.0f);
    }

    /**
     * Scales the request by the stored ratio and applies it to both channels, e.g. ratio 0.8 with
     * v 0.5 gives 0.4 left and right. Player errors are logged and swallowed.
     */
    public void setVolume(float v) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1224] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(v, this, 65799).isSupported) {
            return;
        }
        try {
            float finalVolume = mVolumeRatio * v;
            SDKLogEx.getInstance().info(TAG, "setVolume " + v + ", finalVolume = " + finalVolume + ", mVolumeRatio = " + mVolumeRatio);
            mPlayer.setVolume(finalVolume, finalVolume);
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/APlayer", "setVolume");
            SDKLogEx.getInstance().error(TAG, "setVolume error", e);
        }
    }

    /**
     * 获取当前歌曲的播放进度
     *
     * @return 播放进度
     */
    public long getCurPlayTime() {
        // Reads the player's play time directly.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1239] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 65916);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return mPlayer.getPlayTime();
    }

    /**
     * Static release of both shared locks, each guarded by its own try. A lock that was never
     * created or is not held is skipped.
     */
    public static void releaseLock() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1245] & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, (Object) null, 65961).isSupported) {
            return;
        }
        try {
            if (mWakeLock != null && mWakeLock.isHeld()) {
                SDKLogEx.getInstance().verbose(TAG, "WakeLock released");
                mWakeLock.release();
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/APlayer", "releaseLock");
            SDKLogEx.getInstance().exception(TAG, e);
        }
        try {
            if (mWifiLock != null && mWifiLock.isHeld()) {
                SDKLogEx.getInstance().verbose(TAG, "mWifiLock released");
                mWifiLock.release();
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/APlayer", "releaseLock");
            SDKLogEx.getInstance().exception(TAG, e);
        }
    }

    /**
     * Acquires the shared wake lock only when it exists and is not already held, with a timeout so
     * it cannot be held forever. A second call while held does nothing and does not bump the id.
     */
    @SuppressLint({"NewApi"})
    public void acquireWakeLock() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1242] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 65940).isSupported) {
            return;
        }
        try {
            if (mWakeLock != null && !mWakeLock.isHeld()) {
                wakeLockLog("acquireWakeLock from " + wakeLockId.getAndIncrement());
                SongInfomation songInfo = getCurrSong();
                //持锁时间至少两分钟，且不短于歌曲时长
                long timeout = songInfo != null ? Math.max(120000L, songInfo.getDuration()) : 120000L;
                // For example, a 300000 ms song gives a 300000 ms timeout, a 60000 ms song gives
                // 120000 ms, and no current song also gives 120000 ms.
                mWakeLock.acquire(timeout);
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/APlayer", "acquireWakeLock");
            SDKLogEx.getInstance().exception(TAG, e);
        }
    }

    /**
     * Instance-level release of the wake lock only, logged with the current wake lock id.
     */
    public void releaseWakeLock() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1244] & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 65953).isSupported) {
            return;
        }
        try {
            if (mWakeLock != null && mWakeLock.isHeld()) {
                wakeLockLog("WakeLock released");
                mWakeLock.release();
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/APlayer", "releaseWakeLock");
            SDKLogEx.getInstance().exception(TAG, e);
        }
    }

    /**
     * The Wi-Fi lock is acquired with no timeout, so it stays held until releaseWifiLock or
     * releaseLock runs.
     */
    public void acquireWifiLock() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1243] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 65952).isSupported) {
            return;
        }
        try {
            if (mWifiLock != null && !mWifiLock.isHeld()) {
                wakeLockLog("acquireWifiLock");
                mWifiLock.acquire();
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/APlayer", "acquireWifiLock");
            SDKLogEx.getInstance().exception(TAG, e);
        }
    }

    /**
     * Releases the Wi-Fi lock when it is held; a lock that is not held is skipped.
     */
    public void releaseWifiLock() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1244] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg((Object) null, this, 65957).isSupported) {
            return;
        }
        try {
            if (mWifiLock != null && mWifiLock.isHeld()) {
                wakeLockLog("mWifiLock released");
                mWifiLock.release();
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/APlayer", "releaseWifiLock");
            SDKLogEx.getInstance().exception(TAG, e);
        }
    }

    /**
     * Listeners whose keys the interceptor blocks are dropped with only a log line. Before the
     * interceptor exists, every listener is added.
     */
    public void addAudioListener(@NonNull IAudioListener listener) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1258] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(listener, this, 66067).isSupported) {
            return;
        }
        final boolean hasIntercept = audioEffectInterceptor != null && audioEffectInterceptor.shouldIntercept(listener);
        if (!hasIntercept) {
            mPlayer.addAudioListener(listener);
        } else {
            SDKLogEx.getInstance().warn(TAG, "audioListener intercept key " + listener.getKey());
        }
    }

    /**
     * Removal is not filtered, so removing a listener that was intercepted just passes it to the
     * player.
     */
    public void removeAudioListener(@NonNull IAudioListener listener) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1258] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(listener, this, 66069).isSupported) {
            return;
        }
        mPlayer.removeAudioListener(listener);
    }

    /**
     * Returns the player's listener list for the key; isPost selects which list is queried.
     */
    public List<IAudioListener> getAudioListenerChain(String key, boolean isPost) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1258] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, Boolean.valueOf(isPost)}, this, 66070);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return mPlayer.getAudioListeners(key, isPost);
    }

    /**
     * Returns 0 when there is no player.
     */
    public int getSessionId() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1258] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 66066);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return mPlayer != null ? mPlayer.getChannelCount() : 0;
    }

    /**
     * Returns null when there is no player.
     */
    public AudioInformation getCurrentAudioInformation() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1258] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 66065);
            if (result.isSupported) {
                return (AudioInformation) result.result;
            }
        }
        return mPlayer != null ? mPlayer.getAudioInformation() : null;
    }

    /**
     * The play source is only stored and returned here.
     */
    public IPlaySource getProvider() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1259] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 66074);
            if (result.isSupported) {
                return (IPlaySource) result.result;
            }
        }
        return provider;
    }

    /**
     * Stores the source for getProvider; nothing else here reads it.
     */
    public void setProvider(IPlaySource provider) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1259] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(provider, this, 66076).isSupported) {
            return;
        }
        this.provider = provider;
    }

    /**
     * Once set, later errors use these values in processError until it is set again.
     */
    public void setErrorInfo(OnlinePlayComponent.ErrorInfo info) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1257] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(info, this, 66064).isSupported) {
            return;
        }
        this.errorInfo = info;
    }

    /**
     * Prefixes the message with the current wake lock id and appends the song name when one is
     * known.
     */
    private void wakeLockLog(String wakelockLog) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1239] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(wakelockLog, this, 65919).isSupported) {
            return;
        }
        SongInfomation songInfo = getCurrSong();
        String songName = songInfo == null ? null : songInfo.getName();
        wakelockLog = "[wakelock_id: " + wakeLockId.get() + "] " + wakelockLog;
        if (songName == null) {
            SDKLogEx.getInstance().verbose(TAG, wakelockLog);
        } else {
            SDKLogEx.getInstance().verbose(TAG, wakelockLog + ". song: " + songName);
        }
    }

    /**
     * Maps a player error to statistics and notifications, then always ends in onErrorLogic. With
     * errorInfo set, its values are used and nothing else runs. Otherwise one notification may
     * come from the extra code and another from the what code. For example, what 91 with extra
     * -1004 on a cached song sends ERR_NET,5,-10040 and then ERR_PLAYER,-1004,0.
     */
    private void processError(BaseMediaPlayer bmp, int what, int extra, int retCode) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1214] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{bmp, Integer.valueOf(what), Integer.valueOf(extra), Integer.valueOf(retCode)}, this, 65715).isSupported) {
            return;
        }
        SDKLogEx.getInstance().debug(TAG, "OnErrorListener:what = " + what + ",extra =" + extra);
        // The code is computed even when errorInfo takes over; in that case it is simply unused.
        String errorCode = getStaticsErrorCode(what, extra);
        if (errorInfo != null) {
            setStaticsError(errorInfo.statisticsError, errorInfo.statisticsErrorCode);
            notifyPlayError(errorInfo.errorWhat, errorInfo.errorSubWhat, errorInfo.errorExtra);
            onErrorLogic(bmp, what, extra);
            return;
        }
        // The statistic type follows the decoder: ERR_PLAYER for a decoder that is not soft, which
        // also stops completion forwarding, and ERR_SOFTDECODE for a soft one.
        if (!isSoftDecoder()) {
            setStaticsError(ERR_PLAYER, errorCode);
        } else {
            setStaticsError(ERR_SOFTDECODE, errorCode);
        }
        // Network-like extra codes become ERR_NET with code 5, but only when a current song is
        // set. An IO failure reports online or local depending on whether the song's file path is
        // a cache path.
        switch (extra) {
            case MEDIA_ERROR_IO:
                if (mCurSongInfo != null) {
                    if (CacheSongManager.isCachePath(mCurSongInfo.getFilePath())) {
                        notifyPlayError(ERR_NET,
                                5, MEDIA_ERROR_IO_ONLINE);
                    } else {
                        notifyPlayError(ERR_NET,
                                5, MEDIA_ERROR_IO_LOCAL);
                    }
                }
                break;
            case MEDIA_ERROR_ILLEGAL:
            case MEDIA_ERROR_UNSUPPORTED_1:
            case MEDIA_ERROR_MALFORMED:
                if (mCurSongInfo != null) {
                    notifyPlayError(ERR_NET,
                            5, extra);
                }
                break;
            case MEDIA_ERROR_TIMED_OUT:
            case MEDIA_ERROR_UNSUPPORTED_2:
                if (mCurSongInfo != null) {
                    notifyPlayError(ERR_NET,
                            5, extra);
                }
                break;
            default:
                break;
        }
        // The what codes 90, 91 and 92 report ERR_PLAYER, with the player's extra as the code for
        // 91 and 92 and 0 for 90. Decode and illegal-state errors report ERR_NET with code 5.
        switch (what) {
            case 91:
                SDKLogEx.getInstance().debug(TAG, "EXCEPTION_IN_PREPARE");
                if (mCurSongInfo != null) {
                    notifyPlayError(ERR_PLAYER, extra, 0);
                }
                break;
            case 92:
                SDKLogEx.getInstance().debug(TAG, "EXCEPTION_IN_START");
                if (mCurSongInfo != null) {
                    notifyPlayError(ERR_PLAYER, extra, 0);
                }
                break;
            case 90:
                SDKLogEx.getInstance().debug(TAG, "EXCEPTION_IN_SETDATASOURCE");
                if (mCurSongInfo != null) {
                    notifyPlayError(ERR_PLAYER, 0, 0);
                }
                break;
            case MEDIA_ERROR_DECODED_ERROR:
                SDKLogEx.getInstance().debug(TAG, "MEDIA_ERROR_DECODED_ERROR");
                if (mCurSongInfo != null) {
                    notifyPlayError(ERR_NET,
                            5, MEDIA_ERROR_DECODED_ERROR);
                }
                break;
            case MEDIA_ERROR_ILLEGAL_STATE:
                SDKLogEx.getInstance().debug(TAG, "MEDIA_ERROR_ILLEGAL_STATE");
                if (mCurSongInfo != null) {
                    notifyPlayError(ERR_NET,
                            5, MEDIA_ERROR_ILLEGAL_STATE);
                }
                break;
            default:
                if (mCurSongInfo == null) {
                    break;
                }
                // The fallback notification is sent only when the extra code was not handled as
                // one of the listed codes. For example, what 1 with extra -1001 sends nothing at
                // all, while what 1 with extra -5 sends ERR_NET,7,0 on a decoder that is not soft.
                if (extra != MEDIA_ERROR_IO
                        && extra != MEDIA_ERROR_IO_1
                        && extra != MEDIA_ERROR_MALFORMED
                        && extra != MEDIA_ERROR_TIMED_OUT
                        && extra != MEDIA_ERROR_UNSUPPORTED_1
                        && extra != MEDIA_ERROR_UNSUPPORTED_2
                        && extra != MEDIA_ERROR_ILLEGAL) {
                    notifyPlayError(isSoftDecoder() ? ERR_PLAYER :
                            ERR_NET, 7, 0);
                    break;
                }
                break;
        }
        // Runs on every path except the errorInfo path, which calls it itself before returning.
        onErrorLogic(bmp, what, extra);
    }

    /**
     * Overwrites any earlier type and code; the last error wins.
     */
    public void setStaticsError(int type, String code) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1256] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(type), code}, this, 66056).isSupported) {
            return;
        }
        err = type;
        errCode = code;
        MLog.i(TAG, "setStaticsError() err = " + err + ",errorCode = " + errCode);
    }

    /**
     * Builds a numeric error code string. Soft decoders encode what*1000+extra. Otherwise the code
     * is the marker "1", a two-digit length of the signed what, the marker "1", a two-digit length
     * of the signed extra, and then both signed values, cut to 19 characters.
     */
    public String getStaticsErrorCode(int what, int extra) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1230] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(what), Integer.valueOf(extra)}, this, 65848);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (isSoftDecoder()) {
            // For example, what 2 with extra -5 gives 2000 - 5 = 1995, returned as "1995".
            return Integer.toString(what * 1000 + extra);
        } else {
            String code;
            // A leading "1" marks a negative value and "0" a non-negative one, followed by the
            // absolute value. For example, what 1 becomes "01" and extra -1004 becomes "11004".
            String iWhat = (what < 0 ? "1" : "0") + (what < 0 ? what * -1 : what);
            String iExtra = (extra < 0 ? "1" : "0") + (extra < 0 ? extra * -1 : extra);
            // These hold the character counts of the signed strings, as decimal text: "01" gives
            // "2" and "11004" gives "5".
            String strWhat = "" + iWhat.length();
            String strExtra = "" + iExtra.length();
            StringBuffer buffer = new StringBuffer("");
            buffer.append("1");//硬解
            // A one-digit count is padded to two digits. Counts of ten or more characters keep
            // both digits, and anything longer falls back to "00". Tracing what 1 with extra
            // -1004: "1"+"02"+"1"+"05"+"01"+"11004" gives "1021050111004".
            if (strWhat.length() == 1) {
                buffer.append("0");
                buffer.append(strWhat);
            } else if (strWhat.length() == 2) {
                buffer.append(strWhat);
            } else {
                buffer.append("00");//默认0
            }
            buffer.append("1");//硬解
            if (strExtra.length() == 1) {
                buffer.append("0");
                buffer.append(strExtra);
            } else if (strExtra.length() == 2) {
                buffer.append(strExtra);
            } else {
                buffer.append("00");//默认0
            }
            buffer.append(iWhat);
            buffer.append(iExtra);
            code = buffer.toString();
            try {
                // Caps the code at 19 characters; the shorter example above is returned whole.
                if (code.length() > 19) {
                    code = code.substring(0, 19);
                }
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/APlayer", "getStaticsErrorCode");
            }
            return code;
        }
    }

    /**
     * Receives this player's lifecycle events: completion, start, mapped errors, state changes,
     * seek completion and buffer completion. Each callback passes the emitting APlayer, so one
     * listener can tell several instances apart.
     */
    public interface PlayerEventNotify {
        void onCompletion(APlayer player);

        void onStarted(@NonNull APlayer player);

        void onError(APlayer player, int type, int code, int extra);

        void onPlayerStateChanged(APlayer player, int newState);

        void onSeekComplete(APlayer player, int seekPosition);

        void onBufferCompleted(APlayer player);

    }

    /**
     * Re-exports the media player's perf collector interfaces under this class, so that code using
     * APlayer can refer to them by this name.
     */
    public interface Collectable extends com.tencent.qqmusic.mediaplayer.perf.Collectable {

        interface PlayerInfoCollector extends com.tencent.qqmusic.mediaplayer.perf.PlayerInfoCollector {

        }

        interface ErrorUploadCollector extends com.tencent.qqmusic.mediaplayer.perf.ErrorUploadCollector {

        }
    }


}
