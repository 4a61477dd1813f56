package com.tencent.qqmusicplayerprocess.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.config.BroadcastAction;
import com.tencent.qqmusic.common.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.JarURLMonitor;
import com.tencent.qqmusic.innovation.common.util.soloader.SoConfig;
import com.tencent.qqmusic.innovation.common.util.soloader.SoloaderListener;
import com.tencent.qqmusic.innovation.playback.R;
import com.tencent.qqmusic.mediaplayer.AudioPlayerConfigure;
import com.tencent.qqmusic.mediaplayer.ILog;
import com.tencent.qqmusic.mediaplayer.ISoLibraryLoader;
import com.tencent.qqmusic.mediaplayer.PlayStrategy;
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener;
import com.tencent.qqmusic.mediaplayer.audiofx.LoudnessInsurerManager;
import com.tencent.qqmusic.mediaplayer.audiofx.OnBuilderStateChangedListener;
import com.tencent.qqmusic.qzdownloader.Global;
import com.tencent.qqmusic.qzdownloader.module.base.inter.NetworkInterface;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sharedfileaccessor.SPBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.ConfigPreferences;
import com.tencent.qqmusiccommon.SimpleSp;
import com.tencent.qqmusiccommon.appconfig.ProgramState;
import com.tencent.qqmusiccommon.storage.PlaybackModuleStorageProvider;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew;
import com.tencent.qqmusicplayerprocess.audio.audiofx.AudioEffectManager;
import com.tencent.qqmusicplayerprocess.audio.supersound.AudioEffectListener;
import com.tencent.qqmusicplayerprocess.audio.supersound.SuperSoundManager;
import com.tencent.qqmusicplayerprocess.audio.supersound.mastertapesr.MasterTapeSRController;
import com.tencent.qqmusicplayerprocess.audio.supersound.sqsr.SQTapeSRController;
import com.tencent.qqmusicplayerprocess.notification.NotificationChannelChecker;
import com.tencent.qqmusicplayerprocess.util.DolbyUtil;
import com.tencent.qqmusicplayerprocess.util.MMKVSP;
import com.tencent.qqmusicplayerprocess.util.PlayerProcessHelper;
import com.tencent.qqmusicsdk.load_so.mediaplayer.SoLibraryManager;
import com.tencent.qqmusicsdk.network.NetworkChecker;
import com.tencent.qqmusicsdk.player.listener.AudioFocusListener;
import com.tencent.qqmusicsdk.player.listener.AutoOrientationHelper;
import com.tencent.qqmusicsdk.player.listener.BluetoothListener;
import com.tencent.qqmusicsdk.player.listener.CallStateListener;
import com.tencent.qqmusicsdk.player.listener.HdmiAudioPlugListener;
import com.tencent.qqmusicsdk.player.listener.HeadSetPlugListener;
import com.tencent.qqmusicsdk.player.listener.ProgressListener;
import com.tencent.qqmusicsdk.player.mediaplayer.IAHelper;
import com.tencent.qqmusicsdk.player.playermanager.APlayer;
import com.tencent.qqmusicsdk.player.playermanager.AudioFirstPieceManager;
import com.tencent.qqmusicsdk.player.playermanager.AudioPlayerManager;
import com.tencent.qqmusicsdk.player.playermanager.CacheSongManager;
import com.tencent.qqmusicsdk.player.playermanager.DefaultMirInfoInterfaceImpl;
import com.tencent.qqmusicsdk.player.playermanager.IMirInfoInterface;
import com.tencent.qqmusicsdk.player.playermanager.PlayerCdnManager;
import com.tencent.qqmusicsdk.player.playermanager.cache.CacheManager;
import com.tencent.qqmusicsdk.player.playlist.PlayEventListenerBridge;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper;
import com.tencent.qqmusic.qplayer.core.player.playlist.MusicPlayListImpl;
import com.tencent.qqmusic.qplayer.core.player.playlist.MusicPlayListManager;
import com.tencent.qqmusicsdk.player.playlist.PlayListInfo;
import com.tencent.qqmusicsdk.player.playlist.PlayListManager;
import com.tencent.qqmusicsdk.player.playlist.ShufflePlayManager;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;
import com.tencent.qqmusicsdk.protocol.SongInfomation;
import com.tencent.qqmusicsdk.sdklog.SDKLog;
import com.tencent.qqmusicsdk.sdklog.SDKLogEx;
import com.tencent.qqmusicsdk.threadcache.PlayerScope;
import com.tencent.qqmusicsdk.utils.BroadcastUtils;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;


/**
 * Static fields let static helpers such as getServiceContext, getMediaSession and
 * restartMainService reach the live service; they are filled in onCreate, and onDestroy clears the
 * binder, listeners and start ID, so those helpers may return null before creation or after
 * teardown.
 */
public class QQPlayerServiceNew extends Service {

    private static final String TAG = "QQPlayerServiceNew";

    /**
     * 最近一次service start command Id
     */
    private static int mServiceStartId = -1;

    /**
     * Set true by cancelNotification and by the close-taskbar action when configured; while true
     * the broadcast receiver skips notification refreshes for stopped or paused states, and only a
     * playing state clears it again.
     */
    private boolean mForegroundStopped = false;

    /**
     * Set true by the binder's clearQueue and false by stopAll, the exit broadcasts and onDestroy;
     * within this class it is only read for the receiver's log line.
     */
    public static boolean mServiceRunning;

    /**
     * 重启服务Service名称
     */
    private static String mRestartServiceName;

    /**
     * Last playing-or-buffering value that makeForeground posted a notification for; together with
     * mNotificationSongId it lets a non-forced call return early when nothing visible changed.
     */
    private boolean mPlayingForNotification = false;

    /**
     * Song ID of the last notification posted by makeForeground; -1 means none yet, so the first
     * non-forced call with any real song ID always proceeds.
     */
    private long mNotificationSongId = -1;

    /**
     * Created on a background thread by initCacheAndAudioFocus, so it is null for a short time
     * after onCreate; every access in this class checks for null, and onDestroy sets it back to
     * null after unregistering it.
     */
    private static AudioFocusListener mAudioFocusListener;

    /**
     * Assigned on the main looper by setupCallStateListener at least one second after onCreate,
     * and only when call-state listening is configured and allowed, so rewind does nothing while
     * it is still null.
     */
    private CallStateListener mCallStateListener;

    /**
     * Created and registered in initCacheAndAudioFocus on a background thread; isEqualizerOn
     * reports false until that has run.
     */
    private HeadSetPlugListener mHeadSetPlugListener;

    /**
     * Created in onCreate only when the innovation config is enabled, so isPlayingNow returns
     * false otherwise; onDestroy checks the same config before unregistering it.
     */
    private HdmiAudioPlugListener mHdmiAudioPlugListener;

    /**
     * Only ever set to true within this class, by notifyPlaylistChanged, just before the
     * playlist-changed broadcast is sent.
     */
    public static boolean mPlaylistChanged;

    @SuppressLint("StaticFieldLeak")
    public static Context sContext;

    /**
     * The running service instance, assigned in onCreate; findNativeLibraryPath returns an empty
     * string and cancelNotification skips the system calls while it is null.
     */
    private static Service mService;

    /**
     * Points at mBinder from onCreate until onDestroy sets it to null; makeForeground,
     * startForegroundNotification and generateNotification call it inside try blocks, so a null
     * here is caught and logged rather than thrown to the caller.
     */
    private static IQQPlayerServiceNew mBinderInterface;

    private final Object mLock = new Object();

    /**
     * 获取播放模块ServiceContext
     * @return
     */
    public static Context getServiceContext(){
        // Every method in this class opens with this guard: when the switch array exists and the
        // tested bit is set, SwordProxy is asked first, and if it reports the call as supported
        // its result replaces the body; with a null array or a clear bit the body always runs.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[33] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 56272);
            if (result.isSupported) {
                return (Context) result.result;
            }
        }
        // Returns the static service set by onCreate, so callers on a background thread started
        // from onCreate, such as initCacheAndAudioFocus, always see a non-null value.
        return mService;
    }

    /**
     * 获取BinderInterface
     * @return
     */
    public static IQQPlayerServiceNew getBinderInterface(){
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[54] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 56440);
            if (result.isSupported) {
                return (IQQPlayerServiceNew) result.result;
            }
        }
        // Null before the first onCreate and again after onDestroy, since both lifecycle methods
        // write this field.
        return mBinderInterface;
    }

    /**
     * 播放事件监听
     */
    private PlayEventListener mPlayEventListener = new PlayEventListener() {
        @Override
        public void notifyPlayStart() {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[1397] >> 1 & 1) > 0) {
                SwordProxy.proxyOneArg(null, this, 55978);
            }
        }

        @Override
        public void notifyPlayEnd() {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[1396] >> 3 & 1) > 0) {
                SwordProxy.proxyOneArg(null, this, 55972);
            }
        }

        @Override
        public void notifyPlayError(int playError, int subError, int reason) {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[1397] & 1) > 0) {
                SwordProxy.proxyMoreArgs(new Object[]{playError, subError, reason}, this, 55977);
            }
        }

        @Override
        public void notifyPlaySeekComplete(int msec) {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[1396] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(msec, this, 55975).isSupported) {
                return;
            }
            // Keeps the media session state in step after a seek; the listener may still be null
            // if the background init has not finished, in which case the update is skipped.
            if (mAudioFocusListener != null) {
                mAudioFocusListener.updatePlaybackState();
            }
        }

        @Override
        public void notifyBufferCompleted() {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[1396] >> 2 & 1) > 0) {
                SwordProxy.proxyOneArg(null, this, 55971);
            }
        }

        @Override
        public void notifyBackEvent(int quality, int when, String playId) {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[1396] >> 5 & 1) > 0) {
                SwordProxy.proxyMoreArgs(new Object[]{quality, when, playId}, this, 55974);
            }
        }

        @Override
        public void notifyPlaySongChanged() {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[1399] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 55995).isSupported) {
                return;
            }
            // The service's own mBroadcastReceiver listens for this action, so sending it also
            // triggers the notification refresh path in onReceive.
            QQPlayerServiceNew.this.sendBroadcastAction(BroadcastAction.getPlaySongChangedAction(), null);
        }

        @Override
        public void notifyPlaylistChanged() {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[1399] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 55994).isSupported) {
                return;
            }
            // The flag is raised before the broadcast so any receiver that reads it on this action
            // already sees true.
            mPlaylistChanged = true;
            QQPlayerServiceNew.this.sendBroadcastAction(BroadcastAction.getPlaylistChangedAction(), null);
        }

        @Override
        public void notifyPlayModeChanged(int playMode) {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[1399] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(playMode, this, 55997).isSupported) {
                return;
            }
            QQPlayerServiceNew.this.sendBroadcastAction(BroadcastAction.getPlayModeChangedAction(), null);
        }

        @Override
        public void notifyStateChanged(int state) {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[1397] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(state, this, 55979).isSupported) {
                return;
            }
            // Every state change logs, refreshes the session state and sends the meta-changed
            // broadcast; only state 2 additionally rebuilds the effect chain for the current
            // player.
            SDKLog.debug(TAG, "notifyStateChanged state: " + state);
            if (state == 2) {
                // addAudioEffect skips keys already in this set, so without clearing it no builder
                // effect would be attached to the player that just reached this state.
                mAudioEffectKeys.clear();
                // Passing true as the last argument forces setSuperSoundEffect to reattach the
                // current effect even though its ID has not changed, which its same-ID shortcut
                // would otherwise skip.
                QQPlayerServiceNew.this.setSuperSoundEffect(SuperSoundManager.sharedInstance().currentEffectType(),
                        SuperSoundManager.sharedInstance().currentEffectId(), true);
                // The bundle carries the current song's loudness values and the bit rate actually
                // in use, and is shared by every builder key added in the loop below.
                Bundle bundle = QQPlayerServiceNew.createPlayBundle(PlayListManager.getInstance().getCurSong(),
                        PlayListManager.getInstance().getAudioPlayerManager().getSongBitRate());
                // getBuilderIds(true) supplies the keys; each one goes through addAudioEffect,
                // which creates at most one listener per key until the set is cleared again.
                for (String key : AudioEffectManager.getInstance().getBuilderIds(true)) {
                    QQPlayerServiceNew.this.addAudioEffect(key, bundle);
                }
            }
            // This check only adds a log line; processing continues below whatever it returns.
            if (PlayStateHelper.ignoreStateChanged(state)) {
                SDKLog.debug(TAG, "notifyStateChanged ignoreStateChanged state: " + state);
            }
            if (mAudioFocusListener != null) {
                mAudioFocusListener.updatePlaybackState();
            }
            // The broadcast carries the current play state, which sendBroadcastAction reads at
            // send time rather than using the state argument.
            QQPlayerServiceNew.this.sendBroadcastAction(BroadcastAction.getMetaChangedAction(), null);
        }

        @Override
        public void notifyPlaySoundEffectChange(@NotNull Pair<Boolean, String> pair, @NotNull Bundle bundle) {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[1396] >> 4 & 1) > 0) {
                SwordProxy.proxyMoreArgs(new Object[]{pair, bundle}, this, 55973);
            }
        }
    };

    /**
     * The only binder instance: every onBind returns it and onCreate also stores it in
     * mBinderInterface for static access.
     */
    private final QQPlayerServiceNewBinder mBinder = new QQPlayerServiceNewBinder();

    /**
     * 播放服务Binder
     */
    public class QQPlayerServiceNewBinder extends Binder implements IQQPlayerServiceNew {

        @Override
        public int chooseAudioDevice(boolean isNext, int type) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[6] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{isNext, type}, this, 56049);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return PlayListManager.getInstance().gotoNextSong(isNext, type);
        }

        @Override
        public void enqueueSong(SongInfomation song) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[16] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(song, this, 56132).isSupported) {
                return;
            }
            if (mAudioFocusListener != null) {
                mAudioFocusListener.setSongInfo(song);
            }
        }

        @Override
        public int indexOfItem(int index, int mode) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[29] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{index, mode}, this, 56239);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return PlayListManager.getInstance().getAudioPlayerManager().setAudioUsageAndContentType(index, mode);
        }

        @Override
        public synchronized void clearQueue() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[1] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 56009).isSupported) {
                return;
            }
            try {
                SDKLog.debug(TAG, "registerMainProcessInterface");
                mServiceRunning = true;
                // The notification is kept when playback is showing as playing or the config
                // forces it; otherwise it is cancelled, which also stops foreground state.
                if (PlayStateHelper.isPlayingForUI() || QQMusicConfigNew.isAlwaysShowNotification()) {
                    QQPlayerServiceNew.this.makeForeground(true);
                } else {
                    QQPlayerServiceNew.this.cancelNotification();
                }
                // SPBridge is connected with its own binder, and stopAll later calls
                // onContainerDisconnected on the same instance.
                SPBridge.getInstance().onContainerConnected(SPBridge.getInstance().getBinder());
                SDKLog.debug(TAG, "[registerMainProcessInterface]refresh notification");
                SongInfomation curSong = PlayListManager.getInstance().getCurSong();
                // Both helper calls receive the current song with zero as the numeric argument
                // and, for the first, no cover path; setCoverPath makes the same first call with a
                // path.
                PlayerProcessHelper.getInstance().onSongError(curSong, 0L, null);
                PlayerProcessHelper.getInstance().onSongProgress(curSong, 0L);

            } catch (Exception e) {
                MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew$QQPlayerServiceNewBinder", "registerMainProcessInterface");
                SDKLog.error(TAG, e.getMessage());
            }
        }

        @Override
        public boolean isCached(String mid) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[24] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(mid, this, 56200);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return PlayerProcessHelper.getInstance().isLocalPath(mid);
        }

        @Override
        public void addEventListener(@NonNull PlayEventListener listener) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[4] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(listener, this, 56039).isSupported) {
                return;
            }
            PlayEventListenerBridge.INSTANCE.addPlayEventListener(listener);
        }

        @Override
        public void removeEventListener(@NonNull PlayEventListener listener) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[4] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(listener, this, 56040).isSupported) {
                return;
            }
            PlayEventListenerBridge.INSTANCE.removePlayEventListener(listener);
        }

        @Override
        public void setPlayStrategy(@NotNull PlayStrategy playStrategy) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[31] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(playStrategy, this, 56256).isSupported) {
                return;
            }
            PlayListManager.getInstance().getAudioPlayerManager().setPlayStrategy(playStrategy);
        }

        @Override
        public void setProgressListener(ProgressInterface listener) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[4] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(listener, this, 56038).isSupported) {
                return;
            }
            ProgressListener.getInstance().addProgressInterface(listener);
        }

        @Override
        public int getErrorCode(){
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[10] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 56084);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return PlayListManager.getInstance().getErrorCode();
        }

        @Override
        public long getElapsedTime() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[10] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 56085);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return PlayListManager.getInstance().getPlayedTime();
        }

        @Override
        public void setPitch(int semiTone) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[10] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(semiTone, this, 56087).isSupported) {
                return;
            }
            PlayListManager.getInstance().setPitch(semiTone);
        }

        @Override
        public Bundle getExtraBundle(String name, int multisegId) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[22] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{name, multisegId}, this, 56181);
                if (result.isSupported) {
                    return (Bundle) result.result;
                }
            }
            return AudioEffectManager.getInstance().queryBundle(name, multisegId);
        }

        @Override
        public void saveState() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[18] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 56151).isSupported) {
                return;
            }
            SDKLog.debug(TAG, "registerMediaButton");
            if (mAudioFocusListener != null) {
                mAudioFocusListener.registerMediaButton();
            }
        }

        @Override
        public void removeProgressListener(ProgressInterface listener) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[4] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(listener, this, 56037).isSupported) {
                return;
            }
            ProgressListener.getInstance().removeProgressInterface(listener);
        }

        @Override
        public void setCrossfade(boolean isNext, int type) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[5] >> 5 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{isNext, type}, this, 56046).isSupported) {
                return;
            }
            if (type == 4) {
                PlayListManager.getInstance().resume(true, type);
                return;
            }
            if (mAudioFocusListener != null) {
                mAudioFocusListener.onPlayerPaused();
            }
            PlayListManager.getInstance().resume(isNext, type);
        }

        @Override
        public void reset() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[24] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 56193).isSupported) {
                return;
            }
            PlayerProcessHelper.getInstance().onRelease();
        }

        @Override
        public void setRepeat(boolean on) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[32] & 1) > 0 && SwordProxy.proxyOneArg(on, this, 56257).isSupported) {
                return;
            }
            PlayListManager.getInstance().setPlayStuckTraceEnabled(on);
        }

        @Override
        public void setLyricPath(String lyricPath) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[4] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(lyricPath, this, 56036).isSupported) {
                return;
            }
            PlayerProcessHelper.getInstance().showMessage(mService, lyricPath);
        }

        @Override
        public void setWakeLock(boolean isPreload) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[31] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(isPreload, this, 56251).isSupported) {
                return;
            }
            PlayListManager.getInstance().setDumpPcmEnabled(isPreload);
        }

        @Override
        public boolean setSpeed(float speed) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[11] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(speed, this, 56096);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return PlayListManager.getInstance().setTempo(speed);
        }

        @Override
        public void updateQueue(int type, int id, boolean isKindof) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[13] >> 1 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{type, id, isKindof}, this, 56106).isSupported) {
                return;
            }
            SDKLog.info(TAG, "setSoundEffect :type " + type + " id " + id);
            QQPlayerServiceNew.this.setSuperSoundEffect(type, id, isKindof);
        }

        @Override
        public void rewind() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[27] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 56218).isSupported) {
                return;
            }
            if (mCallStateListener != null) {
                mCallStateListener.disableListen();
            }
        }

        @Override
        public void setShuffleMode(boolean isShuffle, int playmodel) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[6] >> 4 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{isShuffle, playmodel}, this, 56053).isSupported) {
                return;
            }
            PlayListManager.getInstance().pause(isShuffle);
        }

        @Override
        public void sendCommand(String command, Bundle args) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[16] >> 6 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{command, args}, this, 56135).isSupported) {
                return;
            }
            if (mAudioFocusListener != null) {
                mAudioFocusListener.sendSessionEvent(command, args);
            }
        }

        @Override
        public void setDownloadOnly(boolean isLoading) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[30] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(isLoading, this, 56246).isSupported) {
                return;
            }
            LoudnessInsurerManager.INSTANCE.setEnabled(!isLoading);
        }

        @Override
        public void next(int type) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[7] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(type, this, 56058).isSupported) {
                return;
            }
            PlayListManager.getInstance().gotoNextSong(true, type);
        }

        @Override
        public void setLooping(boolean looping) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[14] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(looping, this, 56118).isSupported) {
                return;
            }
            APlayer.setSaveLastPlayTime(looping);
            PlayListManager.getInstance().restoreLastPlayTime();
        }

        @Override
        public boolean isPlayerReady() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[31] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 56254);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return PlayListManager.getInstance().getAudioPlayerManager().isLocalPlayer();
        }

        @Override
        public boolean isPrepared() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[22] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 56183);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return PlayListManager.getInstance().isPlayListEmpty();
        }

        @Override
        public void play(int type) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[5] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(type, this, 56042).isSupported) {
                return;
            }
            PlayListManager.getInstance().play(type);
        }

        @Override
        public void prev(int type) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[6] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(type, this, 56056).isSupported) {
                return;
            }
            PlayListManager.getInstance().gotoNextSong(false, type);
        }

        @Override
        public long seekTo(long msec, boolean needInterpolate, int seekType) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[7] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{msec, needInterpolate, seekType}, this, 56059);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return PlayListManager.getInstance().seek(msec, needInterpolate, seekType);
        }

        @Override
        public boolean isSeekable() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[19] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 56155);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            SDKLog.debug(TAG, "requestFocus");
            if (mAudioFocusListener != null) {
                return mAudioFocusListener.requestFocusAndUpdateState();
            }
            return false;
        }

        @Override
        public void setAutoSkip(boolean isPause) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[18] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(isPause, this, 56149).isSupported) {
                return;
            }
            SDKLog.debug(TAG, "setFocusLossPause isPause : " + isPause);
            AudioFocusListener.setPauseOnFocusLoss(isPause);
        }

        @Override
        public void setRepeatOne(boolean isPause) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[27] & 1) > 0) {
                SwordProxy.proxyOneArg(isPause, this, 56217);
            }
        }

        @Override
        public void setStartPosition(long position) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[7] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(position, this, 56060).isSupported) {
                return;
            }
            PlayListManager.getInstance().setPosition(position);
        }

        @Override
        public void skipSilence() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[11] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 56090).isSupported) {
                return;
            }
            AudioFirstPieceManager.getInstance().clearCache();
            CacheSongManager.getInstance().clearAllCache();
            CacheManager.INSTANCE.clearCache();
            try {
                Util4File.clearFolderFile(new File(PlaybackModuleStorageProvider.INSTANCE.getOnlineTmpPath()).getAbsolutePath());
            } catch (Exception e) {
                MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew$QQPlayerServiceNewBinder", "clearCache");
                SDKLog.error(TAG, e);
            }
        }

        @Override
        public void resume() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[30] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 56247).isSupported) {
                return;
            }
            MLog.flushLog();
        }

        @Override
        public void setStopAfterCurrent(boolean finishCurrent) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[5] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(finishCurrent, this, 56044).isSupported) {
                return;
            }
            PlayListManager.getInstance().pause(finishCurrent);
        }

        @Override
        public synchronized void stopAll() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[1] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 56014).isSupported) {
                return;
            }
            SDKLog.debug(TAG, "unRegisterMainProcessInterface");
            try {
                SPBridge.getInstance().onContainerDisconnected();
            } catch (Exception e) {
                MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew$QQPlayerServiceNewBinder", "unRegisterMainProcessInterface");
                SDKLog.error(TAG, e.getMessage());
            }
            mServiceRunning = false;

            // When this config is off, the call only disconnects SPBridge and clears the running
            // flag, leaving playback and the notification untouched.
            if (QQMusicConfigNew.isUnregisterCleanupEnabled()) {
                PlayerProcessHelper.getInstance().onDestroy();
                CacheSongManager.getInstance().unregisterReceiver();
                PlayEventListenerBridge.INSTANCE.removePlayEventListener(mPlayEventListener);
                PlayListManager.getInstance().reset();

                QQPlayerServiceNew.this.cancelNotification();
            }
        }

        @Override
        public boolean isEqualizerOn() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[12] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 56097);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            if (mHeadSetPlugListener != null) {
                return mHeadSetPlugListener.isHeadsetPlugged();
            }
            return false;
        }

        @Override
        public boolean isPlayingNow() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[12] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 56099);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            if (mHdmiAudioPlugListener != null) {
                return mHdmiAudioPlugListener.isDdPlusSupported();
            }
            return false;
        }

        @Override
        public int switchQuality(boolean isNext, int type) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[5] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{isNext, type}, this, 56045);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            if (type == 4) {
                return PlayListManager.getInstance().resume(true, type);
            }
            if (mAudioFocusListener != null) {
                mAudioFocusListener.onPlayerPaused();
            }
            return PlayListManager.getInstance().resume(isNext, type);
        }

        @Override
        public int getAudioSessionId() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[12] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 56101);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return PlayListManager.getInstance().getAudioSessionId();
        }

        @Override
        public String getCurrentPath() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[31] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 56249);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return PlayListManager.getInstance().getAudioPlayerManager().getCurrentPath();
        }

        @Override
        public void setMute(boolean isMute) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[29] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(isMute, this, 56240).isSupported) {
                return;
            }
            PlayerScope.doOnBackground(() -> initDolbySupport(isMute));
        }

        @Override
        public void setCoverPath(String coverPath) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[13] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(coverPath, this, 56112).isSupported) {
                return;
            }
            SDKLog.debug(TAG, "refreshNotification2!");
            try {
                SongInfomation curSong = PlayListManager.getInstance().getCurSong();
                PlayerProcessHelper.getInstance().onSongError(curSong, 0L, coverPath);
            } catch (Exception e) {
                MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew$QQPlayerServiceNewBinder", "refreshNotification");
                SDKLog.error(TAG, e.getMessage());
            }
        }

        @Override
        public void setMetadata(MediaMetadataCompat metadata) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[15] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(metadata, this, 56123).isSupported) {
                return;
            }
            if (mAudioFocusListener != null) {
                mAudioFocusListener.setMetadata(metadata);
            }
        }

        @Override
        public List<String> getQueuePaths() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[2] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 56022);
                if (result.isSupported) {
                    return (List) result.result;
                }
            }
            return PlaybackModuleStorageProvider.INSTANCE.getPlaybackPaths();
        }

        @Override
        public long getBufferLength() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[8] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 56071);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return PlayListManager.getInstance().getBufferedPosition();
        }

        @Override
        public int getCurPlayPos() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[8] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 56065);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return PlayListManager.getInstance().getPlayFocus();
        }

        @Override
        public long getCurrTime() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[8] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 56072);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return PlayListManager.getInstance().getCurrentPosition();
        }

        @Override
        public long getDuration() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[9] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 56075);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return PlayListManager.getInstance().getDuration();
        }

        @Override
        public int getPlayMode() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[9] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 56077);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            int mode = 103;
            try {
                mode = PlayListManager.getInstance().getPlayMode3();
            } catch (Exception e) {
                MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew$QQPlayerServiceNewBinder", "getPlayMode");
                MLog.i(TAG, "getPlayMode: " + e.toString());
            }
            return mode;
        }


        @Override
        public int getPlayState() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[8] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 56067);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return PlayListManager.getInstance().getPlayState();
        }

        @Override
        public int getQueuePosition(boolean isNext) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[5] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(isNext, this, 56043);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return PlayListManager.getInstance().pause(isNext);
        }

        @Override
        public String getSongIdAt(int position) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[3] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 56032);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return PlaybackModuleStorageProvider.INSTANCE.getPathByType(position);
        }

        @Override
        public int getSongBitRate() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[10] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 56086);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return PlayListManager.getInstance().getAudioPlayerManager().getSongBitRate();
        }

        @Override
        public long getTotalLength() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[8] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 56068);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return PlayListManager.getInstance().getSongBytes();
        }

        @Override
        public boolean isPaused() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[21] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 56171);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            APlayer curPlayer = PlayListManager.getInstance().getAudioPlayerManager().getCurPlayer();
            if (curPlayer != null && curPlayer.hasPrepared) {
                List<IAudioListener> audioListenerList = new ArrayList<>();
                String effectId = AudioEffectListener.Companion.getListenerKey();
                try{
                    // Both chains are fetched before either is added, so if the second lookup
                    // throws, nothing has been collected yet and the method returns false.
                    List<IAudioListener> listeners = curPlayer.getAudioListenerChain(effectId, false);
                    List<IAudioListener> listeners2 = curPlayer.getAudioListenerChain(effectId, true);
                    if (listeners != null) {
                        audioListenerList.addAll(filterAudioListeners(listeners));
                    }
                    if (listeners2 != null) {
                        audioListenerList.addAll(filterAudioListeners(listeners2));
                    }
                }catch (Throwable e){
                    MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew$QQPlayerServiceNewBinder", "isSuperSound3Enabled");
                    SDKLog.error(TAG, "[isSuperSound3Enabled] get audio listener chain exception.", e);
                }
                SDKLog.debug(TAG, "[isSuperSound3Enabled] audioListenerList size: " + audioListenerList.size());
                return !audioListenerList.isEmpty();
            }
            return SuperSoundManager.sharedInstance().currentEffectType() > 0 && SuperSoundManager.sharedInstance().currentEffectId() > 0;
        }

        /**
         * Removes entries in place from the list it is given, through its iterator, and returns
         * that same list object. Disabled listeners are dropped, and an enabled
         * AudioEffectListener is dropped when its effect ID or type is negative, so ID 3 with type
         * -1 is removed while other enabled listeners stay.
         */
        private List<IAudioListener> filterAudioListeners(List<IAudioListener> listeners) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[20] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(listeners, this, 56168);
                if (result.isSupported) {
                    return (List) result.result;
                }
            }
            Iterator<IAudioListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                IAudioListener listener = iterator.next();
                if (!listener.isEnabled()) {
                    iterator.remove();
                } else if (listener instanceof AudioEffectListener) {
                    AudioEffectListener audioEffectListener = (AudioEffectListener) listener;
                    int first = audioEffectListener.getEffectId();
                    int second = audioEffectListener.getEffectType();
                    if (first < 0 || second < 0) {
                        iterator.remove();
                    }
                }
            }
            return listeners;
        }

        @Override
        public int getPlayListSize() {
            return PlayListManager.getInstance().getPlayListSize();
        }

        @Override
        public PlayListInfo getPlayList() {
            MusicPlayListImpl list = MusicPlayerHelper.getInstance().getPlayListImpl();
            PlayListInfo info = new PlayListInfo();
            info.setPlayListTypeAndId(list.getType(), list.getListId());
            info.setPlayList(MusicPlayerHelper.getInstance().transSongInfoList(list.getSongs()));
            return info;
        }

        @Override
        public List<SongInfomation> getPlayListRange(int start, int end) {
            List<SongInfo> songs = MusicPlayerHelper.getInstance().getPlayListImpl().getSongs();
            end = Math.min(end, songs.size());
            return MusicPlayerHelper.getInstance().transSongInfoList(start < end ? songs.subList(start, end) : new ArrayList<>());
        }

        /** Replaces the play list with [info]'s songs, focused on startSong, without starting it. */
        @Override
        public int initPlayList(PlayListInfo info, SongInfomation startSong, int from) {
            // Songs that toSongInfo cannot convert are skipped, so focus is an index into the
            // converted list rather than the input list.
            List<SongInfo> songs = new ArrayList<>();
            int focus = 0;
            for (SongInfomation song : info.getPlayList()) {
                SongInfo songInfo = MusicPlayerHelper.getInstance().toSongInfo(song);
                if (songInfo == null) {
                    continue;
                }
                // Every match overwrites focus, so if startSong appears twice the later copy gets
                // the focus; with no match focus stays 0.
                if (song.equals(startSong)) {
                    focus = songs.size();
                }
                songs.add(songInfo);
            }
            // The shuffle list is applied only when playSongs returns 0, and it receives the same
            // focus computed above.
            int ret = MusicPlayListManager.INSTANCE.playSongs(info.getPlayListTypeId(), info.getPlayListType(), songs, focus, 0, 0, false, false);
            if (ret == 0 && !info.getShufflePlayList().isEmpty()) {
                MusicPlayListManager.INSTANCE.setPlayListAndFocus(info.getShufflePlayList(), focus, from);
            }
            return ret;
        }

        /** Sets the play mode, replaces the play list with [info]'s songs and plays the one at pos. */
        @Override
        public void initPlayListAndPlayUsePos(PlayListInfo info, int pos, int playMode, int from) {
            // Conversion failures shift the focus: with pos 3 and songs 0 and 2 unconvertible,
            // focus becomes 1, which points at the same song in the shorter list.
            List<SongInfo> songs = new ArrayList<>();
            int focus = pos;
            int index = 0;
            for (SongInfomation song : info.getPlayList()) {
                SongInfo songInfo = MusicPlayerHelper.getInstance().toSongInfo(song);
                if (songInfo != null) {
                    songs.add(songInfo);
                } else if (index < pos) {
                    focus--;
                }
                index++;
            }
            // The play mode is set before playSongs so the new list starts under that mode.
            MusicPlayListManager.INSTANCE.setPlayMode(playMode);
            MusicPlayListManager.INSTANCE.playSongs(info.getPlayListTypeId(), info.getPlayListType(), songs, focus, 0, 0, false, true);
        }

        @Override
        public void playSong(SongInfomation song, boolean isQueueMode, int type, int from) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[7] >> 5 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{song, isQueueMode, type, from}, this, 56062).isSupported) {
                return;
            }
            PlayListManager.getInstance().onSongQueryDone(song, isQueueMode, type, from);
        }

        @Override
        public void playUrl(String url, int quality, Bundle extras) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[22] >> 5 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{url, quality, extras}, this, 56182).isSupported) {
                return;
            }
            AudioEffectManager.getInstance().applyOperation(url, quality, extras);
        }

        @Override
        public void preloadSong(String mid, long position) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[24] >> 4 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{mid, position}, this, 56197).isSupported) {
                return;
            }
            PlayerProcessHelper.getInstance().putLongValue(mid, position);
        }

        @Override
        public void insertSong(SongInfomation song, boolean notify) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[25] & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{song, notify}, this, 56201).isSupported) {
                return;
            }
            PlayerProcessHelper.getInstance().onSongChanged(song, notify);
        }

        @Override
        public void release() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[13] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 56111).isSupported) {
                return;
            }
            QQPlayerServiceNew.this.cancelNotification();
        }

        @Override
        public long getPlayStartTime() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[9] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 56074);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return PlayListManager.getInstance().getSongBytes();
        }

        @Override
        public void setStreamSource(String playUrl, int size) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[2] >> 2 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{playUrl, size}, this, 56019).isSupported) {
                return;
            }
            PlayerProcessHelper.getInstance().onEvent(playUrl, size);
        }

        @Override
        public void setNotificationVisible(boolean isPausedForTransientLoss) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[17] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(isPausedForTransientLoss, this, 56144).isSupported) {
                return;
            }
            SDKLog.debug(TAG, "setFocusLossTransientPause isPause : " + isPausedForTransientLoss);
            AudioFocusListener.setPauseOnTransientLoss(isPausedForTransientLoss);
        }

        @Override
        public void setSourcePair(String playUrl, String tempPath) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[24] >> 5 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{playUrl, tempPath}, this, 56198).isSupported) {
                return;
            }
            PlayerProcessHelper.getInstance().putStringValue(playUrl, tempPath);
        }

        @Override
        public int getBufferedPercent() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[11] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 56089);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return PlayListManager.getInstance().getAudioPlayerManager().getBufferedPercent();
        }

        @Override
        @Nullable
        public MediaSessionCompat.Token getSessionToken() {
            // Returns null while the focus listener or its session is missing, so callers must
            // handle a null token.
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[17] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 56140);
                if (result.isSupported) {
                    return (MediaSessionCompat.Token) result.result;
                }
            }
            MediaSessionCompat mediaSession = QQPlayerServiceNew.getMediaSession();
            if (mediaSession != null) {
                return mediaSession.getSessionToken();
            }
            return null;
        }

        @Override
        public SongInfomation getNowPlaying() {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[8] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 56066);
                if (result.isSupported) {
                    return (SongInfomation) result.result;
                }
            }
            return PlayListManager.getInstance().getCurSong();
        }

        @Override
        public void updateCdnList(List<String> selectedCdnList) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[27] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(selectedCdnList, this, 56221).isSupported) {
                return;
            }
            PlayerCdnManager.INSTANCE.updateCdnList(selectedCdnList);
        }

        @Override
        public void setPlayMode(int mode) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[7] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(mode, this, 56064).isSupported) {
                return;
            }
            PlayListManager.getInstance().setPlayMode3(mode);
        }

        @Override
        public void setPlayQuality(int quality) {
            PlayListManager.getInstance().getAudioPlayerManager().setSongBitRate(quality);
        }

        @Override
        public void setVolume(float volume) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[11] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(volume, this, 56095).isSupported) {
                return;
            }
            PlayListManager.getInstance().getAudioPlayerManager().setVolume(volume);
        }
    }

    /**
     * 添加音效
     *
     * @param key 音效key
     * @param bundle 参数
     */
    private void addAudioEffect(@NonNull String key, @NonNull Bundle bundle) {
        // Attaches one effect listener per key to the current player. The key is recorded only
        // after a non-null listener is created, so a key whose creation failed or returned null is
        // tried again on the next call; exceptions are logged, not thrown.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[56] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{key, bundle}, this, 56449).isSupported) {
            return;
        }
        if (mAudioEffectKeys.contains(key)) {
            return;
        }

        try {
            IAudioListener audioListener = AudioEffectManager.getInstance().createAudioListener(key, bundle);
            if (audioListener != null) {
                mAudioEffectKeys.add(key);
                PlayListManager.getInstance().getAudioPlayerManager().addAudioListener(audioListener);
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "addAudioEffect");
            SDKLog.error(TAG, "addAudioEffect error: " + e.getMessage());
        }
    }

    /**
     * 播放参数bundle
     *
     * @param songInfo 播放歌曲的songInfo
     * @param playBitrate 实际的播放码率
     * @return 播放参数bundle
     */
    private static Bundle createPlayBundle(SongInfomation songInfo, int playBitrate) {
        // Builds the parameters handed to effect builders. A null song yields an empty bundle; the
        // auto-mix flags are added only when a current player exists.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[56] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{songInfo, playBitrate}, null, 56455);
            if (result.isSupported) {
                return (Bundle) result.result;
            }
        }
        Bundle bundle = new Bundle();
        if (songInfo != null) {
            bundle.putBoolean("com.tencent.qqmusic.mediaplayer.audiofx.LoudnessInsurerBuilder", songInfo.isEnableLoudnessEffect());
            bundle.putDouble("volume_gain", songInfo.getVolumeGain());
            bundle.putDouble("volume_peak", songInfo.getVolumePeak());
            bundle.putParcelable("KEY_SONG_INFO", songInfo);
            bundle.putInt("KEY_PLAY_BITRATE", playBitrate);
            bundle.putBoolean("KEY_MASTER_TAPE_SR_PLAY", MasterTapeSRController.INSTANCE.isMasterSR());
            bundle.putBoolean("KEY_SQ_TAPE_SR_PLAY", SQTapeSRController.INSTANCE.isSQSR());
            AudioPlayerManager audioPlayerManager = PlayListManager.getInstance().getAudioPlayerManager();
            APlayer apl = audioPlayerManager.getCurPlayer();
            PlayStrategy playStrategy = audioPlayerManager.getPlayStrategy();
            if (apl != null) {
                // Fade-in is true when the player has auto-mix data; native creation is true only
                // when the strategy is PLAY_STRATEGY_AUTO_MIX.
                bundle.putBoolean("KEY_AUTO_MIX_ISFADEIN",  apl.getAutoMixEnableData() != null);
                bundle.putBoolean("KEY_AUTO_MIX_ISCREATE_NATIVE", playStrategy == PlayStrategy.PLAY_STRATEGY_AUTO_MIX);
            }
        }
        return bundle;
    }

    /** 音效参数监听回调 */
    private final OnBuilderStateChangedListener mBuilderStateListener = new OnBuilderStateChangedListener() {

    };

    /**
     * Keys of builder effects already attached; cleared on state 2 and filled by addAudioEffect,
     * and synchronized because those two run from different callbacks.
     */
    private final Set<String> mAudioEffectKeys = Collections.synchronizedSet(new HashSet<>());

    /**
     * 初始化杜比支持
     */
    private static void initDolbySupport(boolean enableDolby) {
        // Runs on a background thread when started from setMute; the flag becomes the first
        // argument of the util's init, and the second is always false.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[32] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(enableDolby, null, 56259).isSupported) {
            return;
        }
        SDKLog.debug(TAG, "initDolbySupport,useEac3JocFormat: " + enableDolby);
        DolbyUtil.init(enableDolby, false);
    }

    /**
     * 查找NativeLibrary路径
     * @param libName
     * @return
     */
    private String findNativeLibraryPath(String libName) {
        // Returns an empty string when the service is missing, the name is empty, or the lookup
        // throws; BaseDexClassLoader.findLibrary itself returns null when the library is not
        // found, and findLibPath treats both cases the same.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[47] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(libName, this, 56377);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (mService == null) {
            return "";
        }

        if (TextUtils.isEmpty(libName)) {
            return "";
        }

        BaseDexClassLoader classLoader = (BaseDexClassLoader) mService.getClassLoader();
        try {
            return classLoader.findLibrary(libName);
        } catch (Exception e) {
            MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "findNativeLibraryPath");
            SDKLog.error(TAG, "findNativeLibraryPath error e = " + e.getMessage());
        }

        return "";
    }

    /**
     * 初始化播放模块
     */
    private void initMediaPlayerModule() {
        // Installs the native-library loader and the logger into AudioPlayerConfigure, then, only
        // if configured, enables native logging on a background thread.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[47] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 56383).isSupported) {
            return;
        }
        AudioPlayerConfigure.setSoLibraryLoader(new ISoLibraryLoader() {
            @Override
            public String findLibPath(String libName) {
                // Returns the class loader's path when it finds one; otherwise it builds a bare
                // file name, so "foo" becomes "libfoo.so", "libbar" becomes "libbar.so" and
                // "baz.so" becomes "libbaz.so".
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[1392] >> 3 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(libName, this, 55940);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                SDKLog.info(TAG, "initMediaPlayerModule findLibPath libName = " + libName);

                String result = null;
                try {
                    result = findNativeLibraryPath(libName);
                } catch (Throwable e) {
                    MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew$5", "findLibPath");
                    SDKLog.error(TAG, "[findLibPath] failed!", e);
                }

                // Covers both a null result from findLibrary and the empty string from the early
                // returns or a caught Throwable.
                if (TextUtils.isEmpty(result)) {
                    if (!libName.startsWith("lib")) {
                        libName = "lib" + libName;
                    }

                    if (!libName.endsWith(".so")) {
                        libName = libName + ".so";
                    }

                    result = libName;
                }

                SDKLog.debug(TAG, "[findLibPath] " + result);
                return result;
            }

            @Override
            public boolean load(String libName) {
                // Loads the library through SoLibraryManager, which may also download it; any
                // Throwable yields false.
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[1391] >> 7 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(libName, this, 55936);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    }
                }
                SDKLog.info(TAG, "initMediaPlayerModule load s = " + libName);

                boolean result = false;
                try{
                    result = SoLibraryManager.INSTANCE.loadAndDownloadLibrary(libName, null);
                } catch (Throwable e) {
                    MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew$5", "load");
                    SDKLog.info(TAG, "[load] failed!", e);
                }

                return result;
            }
        });

        // Routes player log calls into SDKLog; the error variants also print to the console.
        AudioPlayerConfigure.setLog(new ILog() {
            @Override
            public void e(String tag, String msg, Throwable e) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[1395] >> 5 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{tag, msg, e}, this, 55966).isSupported) {
                    return;
                }
                SDKLog.printToConsole(tag, msg, e);
                SDKLog.error(tag, msg, e);
            }

            @Override
            public void e(String tag, Throwable e) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[1395] >> 3 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{tag, e}, this, 55964).isSupported) {
                    return;
                }
                SDKLog.printToConsole(tag, "", e);
                SDKLog.error(tag, "", e);
            }

            @Override
            public void i(String tag, String msg, Throwable e) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[1395] >> 2 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{tag, msg, e}, this, 55963).isSupported) {
                    return;
                }
                SDKLog.info(tag, msg, e);
            }

            @Override
            public void e(String tag, String msg) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[1395] & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, this, 55961).isSupported) {
                    return;
                }
                SDKLog.printToConsole(tag, msg, null);
                SDKLog.error(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[1395] >> 1 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, this, 55962).isSupported) {
                    return;
                }
                SDKLog.info(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[1394] >> 7 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, this, 55960).isSupported) {
                    return;
                }
                SDKLog.warn(tag, msg);
            }

            @Override
            public void d(String tag, String msg) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[1394] >> 6 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, this, 55959).isSupported) {
                    return;
                }
                SDKLog.debug(tag, msg);
            }

            @Override
            public void i(String tag, String format, Object... args) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[1395] >> 6 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{tag, format, args}, this, 55967).isSupported) {
                    return;
                }
                String msg = String.format(format, args);
                SDKLog.printToConsole(tag, msg, null);
                SDKLog.error(tag, msg);
            }
        });

        // Native logging is started only under this config and off the calling thread.
        if (QQMusicConfigNew.isNativeLogEnabled()) {
            PlayerScope.doOnBackground(() -> setupNativeLog());
        }
    }

    /**
     * 开启nativeLog
     */
    private static void setupNativeLog() {
        // Catches Throwable so that both Errors and exceptions from the native call are logged
        // instead of ending the background task.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[59] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 56478).isSupported) {
            return;
        }
        try {
            boolean enabled = AudioPlayerConfigure.enableNativeLog(null);
            if (enabled) {
                SDKLog.debug(TAG, "[setLog] AudioPlayer enableNativeLog success");
            }
        } catch (Throwable e) {
            MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "lambda$initMediaPlayerModule$3");
            SDKLog.error(TAG,"[setLog] AudioPlayer enableNativeLog failed! Throw:", e);
        }
    }

    /**
     * 初始化Soloader
     */
    private void initSoLoader() {
        // Initializes the so loader with a listener whose answers are fixed unless the proxy
        // supplies others: version 0, downloads disallowed, no local library, and an empty info
        // list.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[46] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 56376).isSupported) {
            return;
        }
        com.tencent.qqmusic.innovation.common.util.soloader.SoLibraryManager.init(this, new SoloaderListener() {
            @Override
            public long getSoVersion(String name) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[1391] >> 4 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(name, this, 55933);
                    if (result.isSupported) {
                        return (Long) result.result;
                    }
                }
                return 0;
            }

            @Override
            public boolean isDownloadAllowed() {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[1391] >> 6 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 55935);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                return false;
            }

            @Override
            public boolean hasLocalLibrary(String name) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[1391] >> 5 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(name, this, 55934);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                return false;
            }

            @Override
            public ArrayList<SoConfig.SoInfo> getSoInfoList() {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[1391] & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 55929);
                    if (result.isSupported) {
                        return (ArrayList) result.result;
                    }
                }
                return new ArrayList<>();
            }
        });
    }

    /**
     * 初始化存储库
     */
    private void initStorageManager() {
        // A failure here is only logged at debug level, and onCreate continues with the remaining
        // setup.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[46] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 56375).isSupported) {
            return;
        }
        try {
            SDKLog.debug(TAG, "[initStorageManager]");
            PlaybackModuleStorageProvider.INSTANCE.initStorage();
        } catch (Exception e) {
            MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "initStorageManager");
            SDKLog.debug(TAG, "[initStorageManager]error: " + e.getMessage());
        }
    }

    /**
     * 获取UrlImpl
     * @return
     */
    public static IHandleUrlInterface getHandleUrlImpl() {
        // Uses the configured implementation, or creates a new default instance on every call when
        // none is configured.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[33] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 56266);
            if (result.isSupported) {
                return (IHandleUrlInterface) result.result;
            }
        }
        IHandleUrlInterface handleUrlInterface = QQMusicConfigNew.getHandleUrlInterface();
        if (handleUrlInterface == null) {
            SDKLogEx.getInstance().debug(TAG, "getHandleUrlInterface error use default handle url impl");
            handleUrlInterface = new DefaultHandleUrlInterfaceImpl();
        }
        return handleUrlInterface;
    }

    /**
     * 获取主进程Impl
     * @return
     */
    public static IMainProcessInterface getMainProcessInterface() throws Exception {
        // Uses the configured implementation, or a new default instance when none is configured.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[34] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 56274);
            if (result.isSupported) {
                return (IMainProcessInterface) result.result;
            }
        }
        IMainProcessInterface mainProcessInterface = QQMusicConfigNew.getMainProcessInterface();
        if (mainProcessInterface == null) {
            SDKLogEx.getInstance().debug(TAG, "getMainProcessInterface failed use default main impl");
            mainProcessInterface = new DefaultMainProcessInterfaceImpl();
        }
        return mainProcessInterface;
    }

    /**
     * 获取MediaSession
     * @return
     */
    public static MediaSessionCompat getMediaSession() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[34] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 56273);
            if (result.isSupported) {
                return (MediaSessionCompat) result.result;
            }
        }
        // Reading the static into a local means the null check and the call use the same object
        // even if onDestroy clears the field in between.
        AudioFocusListener audioFocusListener = mAudioFocusListener;
        if (audioFocusListener != null) {
            return audioFocusListener.getMediaSession();
        }
        return null;
    }

    /**
     * 获取需求Impl
     * @return
     */
    public static ISpecialNeedInterface getSpecialNeedImpl() {
        // Uses the configured implementation, or a new default instance on every call when none is
        // configured.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[33] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 56267);
            if (result.isSupported) {
                return (ISpecialNeedInterface) result.result;
            }
        }
        ISpecialNeedInterface specialNeedInterface = QQMusicConfigNew.getSpecialNeedInterface();
        if (specialNeedInterface == null) {
            SDKLogEx.getInstance().debug(TAG, "getSpecialNeedInterface error use default special need impl");
            specialNeedInterface = new DefaultSpecialNeedInterfaceImpl();
        }
        return specialNeedInterface;
    }

    /**
     * Same as getSpecialNeedImpl: the configured special-need implementation, or the default one.
     */
    public static ISpecialNeedInterface getSpecialNeedInterface() {
        return getSpecialNeedImpl();
    }

    /**
     * 获取AutoMixMirInfoImpl
     * @return
     */
    public static IMirInfoInterface getAutoMixMirInfoInterface() {
        // Uses the configured auto-mix implementation, or a new default instance when none is
        // configured.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[33] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 56268);
            if (result.isSupported) {
                return (IMirInfoInterface) result.result;
            }
        }
        IMirInfoInterface mirInfoInterface = QQMusicConfigNew.getMirInfoInterface();
        if (mirInfoInterface == null) {
            SDKLogEx.getInstance().debug(TAG, "getAutoMixMirInfoInterface error use default auto mix impl");
            mirInfoInterface = new DefaultMirInfoInterfaceImpl();
        }
        return mirInfoInterface;
    }

    /**
     * 是否主Service已经StartService
     * @return
     */
    public static boolean isServiceStarted() {
        // True once onStartCommand has recorded a start ID or program start has run; onDestroy,
        // onUnbind and the stopSelf paths reset the ID to -1.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[33] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 56271);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return mServiceStartId != -1 || ProgramState.programStarted;
    }

    /**
     * 是否开启Innovation化
     * @return
     */
    public static boolean isInnovationProcess() {
        // True only when onBind has stored a restart service name that contains "innovation" in
        // any letter case and the innovation config is enabled.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[33] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 56265);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        String restartServiceName = mRestartServiceName;
        if (restartServiceName != null
                && restartServiceName.toLowerCase().contains("innovation")
                && QQMusicConfigNew.isInnovationEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * 获取发生Error时是否需要提示信息
     * @return
     */
    public static boolean isNotifyPlayListPlayErr() {
        // Returns the inverse of the special-need isPlayListAvailable check; when that check
        // throws, the answer is true.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[33] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 56269);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean isAvailable;

        try {
            isAvailable = getSpecialNeedImpl().isPlayListAvailable();
        } catch (Exception e) {
            MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "isNotifyPlayListPlayErr");
            return true;
        }

        return !isAvailable;
    }

    /**
     * 初始化随机播放
     */
    private static void startShufflePlay() {
        // Run on a background thread from onCreate to drop expired shuffle history.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[65] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 56528).isSupported) {
            return;
        }
        ShufflePlayManager.getInstance().cleanExpiredHistory();
    }

    // 初始化缓存
    private void initCacheAndAudioFocus() {
        // Runs on a background thread from onCreate; this is where the focus and headset listeners
        // come into being, so code elsewhere must tolerate them being null until it finishes. It
        // also empties the online temp folder, logging any failure.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[65] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 56523).isSupported) {
            return;
        }
        CacheManager.INSTANCE.init();
        mAudioFocusListener = AudioFocusListener.getInstance(QQPlayerServiceNew.getServiceContext());
        mHeadSetPlugListener = new HeadSetPlugListener(QQPlayerServiceNew.getServiceContext());
        mHeadSetPlugListener.register();

        try {
            Util4File.clearFolderFile(new File(PlaybackModuleStorageProvider.INSTANCE.getOnlineTmpPath()).getAbsolutePath());
            SDKLog.info(TAG, "clearFolderFile oltmp dir");
        } catch (Exception e) {
            MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "lambda$onCreate$1");
            SDKLog.error(TAG,e);
        }
    }

    /**
     * 启动前台通知
     */
    private void startForegroundNotification() {
        // Tries three notification sources in order and stops at the first one that starts
        // foreground: the helper's notification, then on API 26 and up the special-need
        // notification, then generateNotification. An exception in a tier is logged and the next
        // tier runs.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[59] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 56479).isSupported) {
            return;
        }
        SDKLog.debug(TAG,"[makeForeground] startForeground job executing");
        try {
            SongInfomation curSong = mBinderInterface.getNowPlaying();
            Notification appNotification = PlayerProcessHelper.getInstance().createNotification(curSong);
            if (appNotification != null) {
                SDKLog.info(TAG,"[makeForeground] PlayerProcessHelper getNotification = " + appNotification);
                NotificationChannelChecker.INSTANCE.safeStartForeground(this, NotificationParams.notificationId, appNotification);
                return;
            }
        }catch (Exception e) {
            MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "lambda$makeForeground$2");
            SDKLog.error(TAG,"PlayerProcessHelper getNotification failed", e);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                ISpecialNeedInterface specialNeedInterface = getSpecialNeedImpl();
                if (specialNeedInterface != null) {
                    Notification notification = specialNeedInterface.buildNotification(mBinderInterface.getNowPlaying());
                    if (notification != null) {
                        SDKLog.info(TAG,"[makeForeground] specialNeedInterface getNotification = " + notification);
                        // The special-need notification is used only if its channel exists or can
                        // be created; a null channel falls through to the service's own
                        // notification.
                        NotificationChannel channel = requireNotificationChannel(notification.getChannelId());
                        if (channel != null) {
                            NotificationChannelChecker.INSTANCE.safeStartForeground(this, NotificationParams.notificationId, notification);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "lambda$makeForeground$2");
                SDKLog.error(TAG, "specialNeedInterface getNotification failed", e);
            }
        }

        SDKLog.debug(TAG,"[makeForeground] use self notification");
        try {
            NotificationChannelChecker.INSTANCE.safeStartForeground(this, NotificationParams.notificationId, generateNotification());
        } catch (Exception e) {
            MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "lambda$makeForeground$2");
            SDKLog.error(TAG,"startForeground default failed", e);
        }
    }

    /**
     * 获取自己的Notification
     * @return
     */
    private Notification generateNotification() {
        // Builds the service's own notification: an optional content intent, a channel-bound
        // builder on API 26 and up, and a title and text with fixed fallbacks.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[44] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 56360);
            if (result.isSupported) {
                return (Notification) result.result;
            }
        }
        int intentFlagsUpdate;
        // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is required
        // there; older versions use no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            intentFlagsUpdate = PendingIntent.FLAG_IMMUTABLE;
        } else {
            intentFlagsUpdate = 0;
        }

        PendingIntent contentIntent = null;
        if (QQMusicConfigNew.isContentIntentEnabled()) {

            Intent notificationIntent = null;
            // The configured value is used as the activity class name in this package; without it
            // the package's launch intent is used instead.
            if (NotificationParams.contentTitle != null) {
                notificationIntent = new Intent();
                notificationIntent.setClassName(this.getApplicationContext().getPackageName(),
                        NotificationParams.contentTitle);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (notificationIntent == null) {
                notificationIntent = this.getApplicationContext().getPackageManager()
                        .getLaunchIntentForPackage(this.getApplicationContext().getPackageName());
            }

            SDKLog.debug(TAG,"generateNotification notificationIntent=" + notificationIntent);
            contentIntent = PendingIntent.getActivity(getApplicationContext(), 100, notificationIntent, intentFlagsUpdate);
        }

        Notification.Builder builder = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SDKLog.debug(TAG,"[generateNotification] >= android26");
            String channelId = NotificationParams.channelId;
            // The channel is created first if missing, since a notification posted on a channel
            // that does not exist is not shown on API 26 and up.
            requireNotificationChannel(channelId);
            NoOpHelper.init();
            builder = NotificationBuilders.createBuilder(this, NotificationParams.channelId);
            builder.setCategory(Notification.CATEGORY_SERVICE);
            if (contentIntent != null) {
                builder.setContentIntent(contentIntent);
            }
        } else {
            SDKLog.debug(TAG,"[generateNotification] >= 16 < 26");
            builder = new Notification.Builder(this);
        }

        String applicationName = NotificationParams.appTitle;

        // A null or empty configured title is replaced by a fixed application name.
        if (applicationName == null || applicationName.length() == 0) {
            applicationName = "Tunebox";
        }

        String playingInfo = NotificationParams.defaultContentText;

        // The song name is read only when the notification is dismissable; any exception, such as
        // a null binder or song, leaves the default text in place.
        if (NotificationParams.isDismissable) {
            try {
                SongInfomation curSong = mBinderInterface.getNowPlaying();
                playingInfo = curSong.getName();
            } catch ( Exception e) {
                MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "generateNotification");
            }

        }

        // Any empty text at this point falls back to a fixed phrase.
        if (playingInfo == null || playingInfo.length() == 0) {
            String defaultPlayingInfo = "听我想听";
            playingInfo = defaultPlayingInfo;
        }

        builder.setContentTitle(applicationName).setContentText(playingInfo)
                .setSmallIcon(NotificationParams.notificationIcon).setOngoing(NotificationParams.isOngoing);

        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        // setContentIntent replaces an earlier intent, so a configured
        // NotificationParams.contentIntent wins over the one built above.
        if (NotificationParams.contentIntent != null) {
            builder.setContentIntent(NotificationParams.contentIntent);
        }
        if (NotificationParams.deleteIntent != null) {
            builder.setDeleteIntent(NotificationParams.deleteIntent);
        }
        Notification notification = builder.build();

        if (notification != null) {
            return notification;
        }
        return new Notification();
    }

    // 初始化超级音效
    private void initSuperSound() {
        // Only schedules the work; applySuperSoundEffect runs later on a background thread.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[54] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 56437).isSupported) {
            return;
        }
        PlayerScope.doOnBackground(() -> applySuperSoundEffect());
    }

    /**
     * 应用超级音效
     */
    private static void applySuperSoundEffect() {
        // Flushes the stored effect only when SuperSoundManager reports it enabled.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[59] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 56475).isSupported) {
            return;
        }
        if (!SuperSoundManager.sharedInstance().isEnabled()) {
            return;
        }
        SuperSoundManager.sharedInstance().flushEffect();
    }

    /**
     * 初始化ApnManager
     * @param context
     */
    private static void initApnManager(Context context) {
        // Run on a background thread from programStartForPlayerProcess.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[59] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(context, null, 56477).isSupported) {
            return;
        }
        ApnManager.init(context);
    }

    /**
     * 程序启动
     *
     * @param paramContext paramContext
     */
    public static synchronized void programStartForPlayerProcess(Context paramContext) {
        // Synchronized and guarded by ProgramState.programStarted, so the setup runs once per
        // process until onDestroy resets the flag. The flag is set true even if the setup threw,
        // so a failed setup is not retried. It needs mBinderInterface and mService from onCreate,
        // which sets them before calling this.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[47] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(paramContext, null, 56384).isSupported) {
            return;
        }
        if (!ProgramState.programStarted) {
            try {
                QQMusicServiceHelper.service = mBinderInterface;
                SimpleSp.init(mService);
                ConfigPreferences.init(mService);
                Util4File.setContext(paramContext);
                PlayerScope.doOnBackground(() -> initApnManager(paramContext));
                // Installs a network checker only under this config; otherwise the global network
                // interface is set to null.
                if (QQMusicConfigNew.isNetworkCheckEnabled()){
                    Global.setNetworkInterface(new NetworkInterface() {
                        @Override
                        public boolean isNetworkAvailable() {
                            byte[] switches5 = SwordSwitches.switches5;
                            if (switches5 != null && (switches5[1396] & 1) > 0) {
                                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 55969);
                                if (result.isSupported) {
                                    return (Boolean) result.result;
                                }
                            }
                            return NetworkChecker.isNetworkAvailable();
                        }
                    });
                } else {
                    Global.setNetworkInterface(null);
                }
            } catch (Exception e) {
                MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "programStartForPlayerProcess");
                SDKLog.error("appStart programStartForPlayerProcess", e);
            }
        }
        ProgramState.programStarted = true;
    }

    /**
     * Returns the existing channel, or creates one with IMPORTANCE_LOW and the configured channel
     * name; returns null below API 26 or when both the lookup and the creation throw.
     */
    private NotificationChannel requireNotificationChannel(String channelId) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[44] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(channelId, this, 56355);
            if (result.isSupported) {
                return (NotificationChannel) result.result;
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }

        NotificationChannel channel = null;

        try {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            channel = manager.getNotificationChannel(channelId);
            if (channel != null) {
                return channel;
            }
        } catch (RuntimeException e) {
            MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "requireNotificationChannel");
            SDKLog.error(TAG,"requireNotificationChannel getChannel exception, create now ", e);
        }

        try {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel createdChannel = new NotificationChannel(channelId, NotificationParams.channelName,
                    NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(createdChannel);
            channel = createdChannel;
            SDKLog.info(TAG,"requireNotificationChannel createNotificationChannel: " + channel);
            return channel;
        } catch (RuntimeException e) {
            MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "requireNotificationChannel");
            SDKLog.error(TAG,"requireNotificationChannel createNotificationChannel exception ", e);
        }

        return channel;
    }

    /**
     * 重启主进程Service
     */
    public static void restartMainService(boolean forcePlay) {
        // Starts the resolved restart service with the current play state, focus, song and
        // force-play flag as extras. A failure while adding extras still lets the start go ahead;
        // if mService is null the Intent constructor throws and the outer catch logs it. Nothing
        // happens when no class resolves.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[50] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(forcePlay, null, 56407).isSupported) {
            return;
        }
        Class cls = getRestartMainServiceClass();
        if (cls != null) {
            Log.i(TAG, "restartMainService :" + cls);
            try {
                Intent intent = new Intent(mService, cls);
                intent.setAction("RESTART_SERVICE_NAME");
                try {
                    intent.putExtra("RESTART_SERVICE_CURRENT_PLAY_STATE_KEY", PlayListManager.getInstance().getPlayState());
                    intent.putExtra("RESTART_SERVICE_CURRENT_SONG_POS_KEY", PlayListManager.getInstance().getPlayFocus());
                    intent.putExtra("RESTART_SERVICE_CURRENT_SONG_KEY", PlayListManager.getInstance().getCurSong());
                    intent.putExtra("RESTART_SERVICE_FORCE_PLAY", forcePlay);
                } catch (Exception e) {
                    MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "restartMainService");
                    SDKLog.error(TAG, "[restartMainService] add extra error", e);
                }
                mService.startService(intent);
                SDKLog.info(TAG, "[restartMainService] NOW");
            } catch (Exception e) {
                MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "restartMainService");
                SDKLog.error(TAG, "[restartMainService] startService error", e);
            }
        }
    }

    /**
     * 获取重启主进程Service的类
     *
     * @return 重启主进程Service的类
     */
    public static Class getRestartMainServiceClass() {
        // Prefers the name received in onBind over the configured one, then loads it with
        // Class.forName; returns null when both are empty or the class cannot be loaded.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[50] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 56406);
            if (result.isSupported) {
                return (Class) result.result;
            }
        }
        String restartServiceName;

        if (!TextUtils.isEmpty(mRestartServiceName)) {
            restartServiceName = mRestartServiceName;
        } else {
            restartServiceName = QQMusicConfigNew.getRestartServiceName();
            if (TextUtils.isEmpty(restartServiceName)) {
                restartServiceName = null;
            }
        }

        SDKLog.info(TAG, "getRestartMainServiceClass :" + restartServiceName);
        if (!TextUtils.isEmpty(restartServiceName)) {
            try {
                return Class.forName(restartServiceName);
            } catch (Exception e) {
                MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "getRestartMainServiceClass");
                SDKLog.error(TAG, e.getMessage());
            }
        }
        return null;
    }
    /**
     * 设置监听电话状态
     *
     * @param times 执行次数
     */
    private void setupCallStateListener(final int times) {
        // Decides whether to listen for call state. When the special-need check throws, it retries
        // one second later with times plus one while times is below 5, so a start at 0 gives at
        // most six attempts, for times 0 through 5.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[38] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(times, this, 56307).isSupported) {
            return;
        }
        SDKLog.info(TAG, "setupCallStateListener, times=" + times);
        boolean hasCallStateListener;
        try {
            ISpecialNeedInterface specialNeedInterface = getSpecialNeedImpl();
            if (specialNeedInterface != null) {
                // The special-need isForeground answer decides; a null implementation counts as
                // yes.
                hasCallStateListener = specialNeedInterface.isForeground();
            } else {
                hasCallStateListener = true;
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "setupCallStateListener");
            SDKLog.error(TAG, "enableCallState check failed. retry", e);

            if (times < 5) {
                PlayerScope.postOnBackgroundDelayed(new Runnable() {
                    @Override
                    public void run() {
                        byte[] switches5 = SwordSwitches.switches5;
                        if (switches5 != null && (switches5[1390] >> 5 & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 55926).isSupported) {
                            return;
                        }
                        setupCallStateListener(times + 1);
                    }
                }, 1000L);
            }
            return;
        }

        if (hasCallStateListener) {
            // 在主线程创建电话状态监听
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches5 = SwordSwitches.switches5;
                    if (switches5 != null && (switches5[1390] >> 6 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 55927).isSupported) {
                        return;
                    }
                    mCallStateListener = new CallStateListener(QQPlayerServiceNew.this);
                }
            });
        } else {
            SDKLog.info(TAG, "app 配置不监听电话事件");
        }
    }

    /**
     * sendBroadcastAction，发送携带播放状态的广播
     *
     * @param action action
     * @param extraData 额外数据
     */
    public void sendBroadcastAction(String action, String extraData) {
        // Sends a package broadcast whose intent carries the current play state; a null action
        // sends nothing, and the extraData argument is not put into the intent.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[54] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{action, extraData}, this, 56438).isSupported) {
            return;
        }
        if (action == null) {
            return;
        }
        Intent intent = new Intent(action);
        intent.putExtra(BroadcastAction.getKeyPlayStateAction(), PlayListManager.getInstance().getPlayState());
        BroadcastUtils.INSTANCE.sendPackageBroadcast(QQPlayerServiceNew.this, intent);
    }

    /**
     * 设置超级音效
     *
     * @param effectType effectType
     * @param effectId effectId
     * @param active 是否强制设置
     */
    public void setSuperSoundEffect(int effectType, int effectId, boolean active) {
        // Swaps the effect listener on the current player when active is true or the ID differs
        // from the stored one. The old listener is removed; a new one is added only when type and
        // ID are both non-negative. A negative ID also clears the effect parameters, and the ID
        // and type are stored even with no current player. For example, (1, -1, false) with stored
        // ID 5 removes the listener, adds none, clears the parameters and stores -1.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[55] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{effectType, effectId, active}, this, 56441).isSupported) {
            return;
        }
        try {
            if (active || (effectId != SuperSoundManager.sharedInstance().currentEffectId())) {
                APlayer curPlayer = PlayListManager.getInstance().getAudioPlayerManager().getCurPlayer();

                if (curPlayer != null) {
                    IAudioListener removedListener = SuperSoundManager.sharedInstance().currentListener();

                    if(removedListener != null) {
                        curPlayer.removeAudioListener(removedListener);
                    }

                    if (effectType >= 0 && effectId >= 0) {
                        AudioEffectListener newListener = new AudioEffectListener(effectType, effectId);
                        curPlayer.addAudioListener(newListener);
                        SuperSoundManager.sharedInstance().setListener(newListener);
                    }
                }

                if (effectId < 0) {
                    SuperSoundManager.sharedInstance().setEffectParams("");
                }
                SuperSoundManager.sharedInstance().setEffectId(effectId);
                SuperSoundManager.sharedInstance().setEffectType(effectType);
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "setSuperSoundEffect");
            MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "setSuperSoundEffect");
            SDKLog.error(TAG, "setSuperSoundEffect error: " + e.getMessage());
        }
    }

    /**
     * Service bind
     */
    @Override
    public IBinder onBind(final Intent intent) {
        // Reads the notification ID, restart service name and Bluetooth flag from the bind intent,
        // then always returns the same binder. A missing notification ID keeps the current value,
        // and an empty name leaves the stored one unchanged; onStartCommand reads its notification
        // ID from a differently named extra.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[49] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(intent, this, 56393);
            if (result.isSupported) {
                return (IBinder) result.result;
            }
        }
        SDKLog.info(TAG, "onBind action: " + intent.getAction());

        NotificationParams.notificationId = intent.getIntExtra("S_NOTIFICATION_ID",
                NotificationParams.notificationId);
        SDKLog.info(TAG, "onBind SNotificationID: " + NotificationParams.notificationId);

        String name = intent.getStringExtra("RESTART_SERVICE_NAME");
        SDKLog.info(TAG, "onBind name: " + name);
        if (!TextUtils.isEmpty(name)) {
            SDKLog.debug(TAG, "mRestartServiceName: " + name);
            mRestartServiceName = name;
        }
        boolean enableBluetoothListener = intent.getBooleanExtra("ENABLE_BLUETOOTH_LISTENER", false);
        if (enableBluetoothListener) {
            SDKLog.info(TAG, "onBind enableBluetoothListener");
            BluetoothListener.getInstance().register();
        }

        return mBinder;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate() {
        // The static fields are set first because the program start, the background jobs and the
        // notification code read mService and mBinderInterface. Setup then runs synchronously for
        // storage, so loader and player module, while shuffle cleanup, listener creation and super
        // sound run in the background; the receiver is registered last, and the elapsed time is
        // saved to MMKVSP.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[34] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 56277).isSupported) {
            return;
        }
        long start = System.currentTimeMillis();
        SDKLog.info(TAG, "onCreate");
        super.onCreate();
        sContext = this;
        mService = QQPlayerServiceNew.this;
        mBinderInterface = mBinder;

        CacheSongManager.getInstance();

        QQMusicServiceHelper.programStart(this.getApplicationContext());
        BluetoothListener.init(mService);
        if (QQMusicConfigNew.isSonyIaEnabled()) {
            IAHelper.INSTANCE.initSonyIaConfig(mService);
        }
        // Must come after mBinderInterface is assigned, because it stores that binder into
        // QQMusicServiceHelper.service.
        programStartForPlayerProcess(this);
        initStorageManager();
        initSoLoader();
        initMediaPlayerModule();

        if (QQMusicConfigNew.isInnovationEnabled()) {
            mHdmiAudioPlugListener = new HdmiAudioPlugListener(mService);
            mHdmiAudioPlugListener.register();
        }
        Log.i(TAG, "onCreate 1");

        PlayerScope.doOnBackground(() -> startShufflePlay());
        PlayEventListenerBridge.INSTANCE.addPlayEventListener(mPlayEventListener);
        // The call-state setup starts one second after creation, on a background thread.
        if (QQMusicConfigNew.isCallStateListenEnabled()) {
            PlayerScope.postOnBackgroundDelayed(new Runnable() {
                @Override
                public void run() {
                    byte[] switches5 = SwordSwitches.switches5;
                    if (switches5 != null && (switches5[1386] >> 6 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 55895).isSupported) {
                        return;
                    }
                    setupCallStateListener(0);
                }
            }, 1000L);
        }

        // The focus and headset listeners are created asynchronously here, which is why every
        // later use null-checks them.
        PlayerScope.doOnBackground(() -> initCacheAndAudioFocus());

        SDKLog.debug(TAG, "[initiateSuperSound] start init");
        try {
            AudioEffectManager.getInstance().addStateListener(mBuilderStateListener);
            if (QQMusicConfigNew.isSuperSoundEnabled()) {
                initSuperSound();
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "onCreate");
            SDKLog.error(TAG, "[initiateSuperSound] failed to init SuperSound" + e.getMessage());
        }
        SDKLog.debug(TAG, "[initiateSuperSound] init ok!");
        ProgressListener.getInstance().startProgressEventHandler();
        // broadcast action
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastAction.getPlaySongChangedAction());
        intentFilter.addAction(BroadcastAction.getPlaylistChangedAction());
        intentFilter.addAction(BroadcastAction.getMetaChangedAction());
        intentFilter.addAction(BroadcastAction.getPlayModeChangedAction());
        intentFilter.addAction(BroadcastAction.getServiceExitAction());
        intentFilter.addAction(BroadcastAction.getStoreFullAction());
        intentFilter.addAction(BroadcastAction.getNextTaskbarAction());
        intentFilter.addAction(BroadcastAction.getPreviousTaskbarAction());
        intentFilter.addAction(BroadcastAction.getTogglePauseTaskbarAction());
        intentFilter.addAction(BroadcastAction.getCloseTaskbarAction());
        intentFilter.addAction(BroadcastAction.getExitAppTaskbarAction());
        // The receiver listens for the actions this service itself broadcasts as well as taskbar
        // and exit actions, so sendBroadcastAction loops back into onReceive.
        BroadcastUtils.INSTANCE.registerReceiver(this, mBroadcastReceiver,intentFilter, 2);

        try {
            PlayerProcessHelper.getInstance().onServiceCreated(mService);
        } catch (Exception e) {
            MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "onCreate");
            SDKLog.error(TAG,"createPlayerProcessErr:" + e.getMessage());
        }
        AutoOrientationHelper.getInstance().enable(false);

        long cost = System.currentTimeMillis() - start;
        MMKVSP.INSTANCE.putLong("QQPlayerServiceNew_Init",cost);
        SDKLog.info(TAG, "service onCreate End cost:" + cost);
        Log.i(TAG, "service onCreate End cost:" + cost);
    }

    /**
     * destroy
     */
    @Override
    public void onDestroy() {
        // Tears down in order: network manager, helper, cache receiver, play-event listener,
        // playlist, effect listener, notification, then the device listeners and receiver. The
        // whole body sits in one try, so an exception partway skips the remaining steps, including
        // super.onDestroy. Resetting programStarted lets the next onCreate run program start
        // again.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[48] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 56385).isSupported) {
            return;
        }
        try {
            SDKLog.error(TAG, "onDestroy");
            try{
                ApnManager.destroy(mService);
            }catch ( Exception e){
                MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "onDestroy");
                SDKLog.error(TAG, "onDestroy, ApnManager.destroy error: " + e);
            }
            PlayerProcessHelper.getInstance().onDestroy();
            CacheSongManager.getInstance().unregisterReceiver();
            PlayEventListenerBridge.INSTANCE.removePlayEventListener(mPlayEventListener);
            PlayListManager.getInstance().reset();
            AudioEffectManager.getInstance().removeStateListener(mBuilderStateListener);
            cancelNotification();

            if (mAudioFocusListener != null) {
                mAudioFocusListener.unRegister(mService);
            }
            if (mHeadSetPlugListener != null) {
                mHeadSetPlugListener.unRegister();
            }
            if (QQMusicConfigNew.isInnovationEnabled() && mHdmiAudioPlugListener != null) {
                mHdmiAudioPlugListener.unRegister();
            }
            BroadcastUtils.INSTANCE.unregisterReceiver(this, mBroadcastReceiver);
            AutoOrientationHelper.getInstance().disable();
            BluetoothListener.getInstance().unRegister();
            PlaybackModuleStorageProvider.INSTANCE.exit();
            mServiceRunning = false;
            // Resetting to -1 makes isServiceStarted report false unless program start runs again.
            mServiceStartId = -1;
            // 清理
            mBinderInterface = null;
            QQMusicServiceHelper.service = null;
            mCallStateListener = null;
            mHeadSetPlugListener = null;
            mPlayEventListener = null;
            mAudioFocusListener = null;
            ProgramState.programStarted = false;
            super.onDestroy();

        } catch (Exception e) {
            MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "onDestroy");
            SDKLog.error(TAG, "service destroy failed");
        }

    }

    /**
     * onLowMemory
     */
    @Override
    public void onLowMemory() {
        // Checks the jar cache on low memory; a failure is logged and super.onLowMemory still
        // runs.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[51] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 56413).isSupported) {
            return;
        }
        SDKLog.error(TAG, "onLowMemory");
        try {
            JarURLMonitor.getInstance().checkJarCache(mService);
        } catch (Exception e) {
            MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "onLowMemory");
            SDKLog.error(TAG, e.getMessage());
        }
        super.onLowMemory();
    }

    /**
     * onStartCommand
     */
    @Override
    public int onStartCommand(Intent intent, int start, final int startId) {
        // Updates the notification ID from the intent, decides whether to enter foreground, passes
        // the intent to the helper, then records the start ID and returns START_NOT_STICKY, so the
        // system does not recreate the service with a null intent after killing it.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[53] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{intent, start, startId}, this, 56427);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        String action;
        // A null intent becomes the string "null", which is not null and does not contain
        // DELETE_NOTIFICATION, so that case always reaches makeForeground.
        if (intent == null) {
            action = "null";
        } else {
            action = intent.getAction();
        }

        NotificationParams.notificationId = intent == null ? NotificationParams.notificationId
                : intent.getIntExtra("SNotificationID", NotificationParams.notificationId);
        SDKLog.info(TAG, "onStartCommand: " + action + "type " + NotificationParams.notificationId);

        // Foreground is skipped only on a later start with nothing playing, no forced
        // notification, an action that is null or contains DELETE_NOTIFICATION, and no ignore from
        // the checker; for example a second start while paused with action x.DELETE_NOTIFICATION
        // skips it, while the first start always enters foreground.
        if (mServiceStartId != -1 && !PlayStateHelper.isPlayingForUI() && !QQMusicConfigNew.isAlwaysShowNotification()
                && (action == null || action.toUpperCase().contains("DELETE_NOTIFICATION"))
                && !QQMusicConfigNew.getIgnoreActionChecker().invoke(action)) {
            SDKLog.warn(TAG,"onStartCommand: ignored state or action, will not makeForeground");
        } else {
            makeForeground(true);
        }

        try {
            PlayerProcessHelper.getInstance().onIntent(intent);
        } catch (Exception e) {
            MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "onStartCommand");
            SDKLog.error(TAG,"handleCommandErr :" + e.getMessage());
        }
        // The ID is stored after the check, so the first command still sees -1 and always enters
        // foreground.
        mServiceStartId = startId;

        SDKLog.error(TAG, "onStartCommand: mServiceStartId :" + mServiceStartId);

        return Service.START_NOT_STICKY;
    }

    /**
     * onTaskRemoved
     */
    @SuppressLint("NewApi")
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // With exit-on-remove on and task-remove keep-alive off, it resets the playlist, cancels
        // the notification and stops the service unless keep-alive is on. Otherwise it only
        // cancels the notification and stops the service when keep-alive is off or task-remove
        // keep-alive is on. Each stop resets the start ID to -1.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[52] & 1) > 0 && SwordProxy.proxyOneArg(rootIntent, this, 56417).isSupported) {
            return;
        }
        SDKLog.error(TAG, "onTaskRemoved mServiceStartId: " + mServiceStartId);

        if (QQMusicConfigNew.isExitOnTaskRemoved() && !QQMusicConfigNew.isTaskRemoveKeepAlive()) {
            SDKLog.error(TAG, "[onTaskRemoved] exitOnTaskRemoved");
            PlayListManager.getInstance().reset();
            cancelNotification();
            PlayerProcessHelper.getInstance().onStop();
            if (!QQMusicConfigNew.isServiceKeepAlive()) {
                SDKLog.error(TAG, "onTaskRemoved stopSelf");
                if (mAudioFocusListener != null) {
                    mAudioFocusListener.unRegister(mService);
                }
                stopSelf();
                mServiceStartId = -1;
            }
        } else {
            cancelNotification();
            PlayerProcessHelper.getInstance().onStop();
            if (!QQMusicConfigNew.isServiceKeepAlive() || QQMusicConfigNew.isTaskRemoveKeepAlive()) {

                SDKLog.error(TAG, "onTaskRemoved stopSelf");
                stopSelf();
                mServiceStartId = -1;

            }
        }

        super.onTaskRemoved(rootIntent);
        SDKLog.error(TAG, "onTaskRemoved end");
    }

    /**
     * onTrimMemory
     * @param level
     */
    @SuppressLint("NewApi")
    @Override
    public void onTrimMemory(int level) {
        // Only logs the level before passing it to the base class.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[51] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(level, this, 56414).isSupported) {
            return;
        }
        SDKLog.error(TAG, "onTrimMemory level : " + level);
        super.onTrimMemory(level);
    }

    /**
     * onUnbind
     * @param intent
     * @return
     */
    @Override
    public boolean onUnbind(Intent intent) {
        // Stops the service only when the playlist is empty and returns true in every case, which
        // makes the system call onRebind for the next client.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[51] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(intent, this, 56412);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        SDKLog.error(TAG, "onUnbind");
        if (!PlayListManager.getInstance().isPlayListEmpty()) {
            return true;
        }
        stopSelf(mServiceStartId);
        mServiceStartId = -1;
        return true;
    }

    /**
     * 让Service处于前台状态并显示通知
     *
     * @param forceUpdate forceUpdate
     */
    public void makeForeground(boolean forceUpdate) {
        // Records the playing state and song ID, then posts startForegroundNotification to a
        // background thread. Notification ID 1 skips everything. Without forceUpdate, an unchanged
        // playing-or-buffering state and song ID returns early; for example a second call for the
        // same playing song does nothing. If reading the song throws, the error is logged and the
        // job is still posted.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[39] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(forceUpdate, this, 56315).isSupported) {
            return;
        }
        SDKLog.info(TAG, "[makeForeground] startForeground CT = " + QQMusicConfig.variant + " notificationId = "
                + NotificationParams.notificationId + " last ServiceStartId = " + mServiceStartId);
        if (NotificationParams.notificationId == 1) {
            SDKLog.info(TAG, "[makeForeground] not show Notification");
            return;
        }

        boolean playingForNotification = false;
        try {
            SongInfomation curSong = mBinderInterface.getNowPlaying();
            playingForNotification = PlayStateHelper.isPlayingForUI() || PlayStateHelper.isBufferingForUI();
            if (!forceUpdate && (mPlayingForNotification == playingForNotification) && (mNotificationSongId == curSong.getSongId())) {
                return;
            }

            MLog.d(TAG, "[makeForeground] " + " isPlayingForNotification : [ old: " + mPlayingForNotification + " current: " + playingForNotification + "]" + " songId : [ old " + mNotificationSongId + " current " + curSong.getSongId() + "]");

            mPlayingForNotification = playingForNotification;
            mNotificationSongId = curSong.getSongId();

        } catch (Exception e) {
            MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "makeForeground");
            MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "makeForeground");
            MLog.e(TAG, "[makeForeground] getCurSong failed " + Log.getStackTraceString(e));
        }

        PlayerScope.doOnBackground(() -> startForegroundNotification());

    }

    /**
     * 取消通知并停止前台状态
     */
    public void cancelNotification() {
        // cancelAll removes every notification this app has posted, not only the foreground one.
        // The foreground flag is set and the helper's onStop runs even when mService is null.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[51] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 56410).isSupported) {
            return;
        }
        try {
            final Context applicationContext = QQPlayerServiceNew.mService;
            if (applicationContext != null) {
                ((NotificationManager) applicationContext.getSystemService(NOTIFICATION_SERVICE)).cancelAll();
                SDKLog.debug(TAG,"stopForeground true");
                QQPlayerServiceNew.mService.stopForeground(true);
            }
            mForegroundStopped = true;
            PlayerProcessHelper.getInstance().onStop();
        } catch (Exception e) {
            MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew", "cancelNotification");
            SDKLog.error(TAG, "Delete Notification error:" + e.getMessage());
        }
    }

    /**
     * mBroadcastReceiver
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[1386] >> 7 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{context, intent}, this, 55896).isSupported) {
                return;
            }
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            SDKLog.info(TAG, "[onReceive]action = " + action + " mServiceRunning = " + mServiceRunning + " state = "
                    + PlayListManager.getInstance().getPlayState());
            // Exit stops the service and resets super sound init. The service-exit action is
            // matched ignoring case, the taskbar exit exactly.
            if (BroadcastAction.getServiceExitAction().equalsIgnoreCase(action) || BroadcastAction.getExitAppTaskbarAction().equals(action)) {
                mServiceRunning = false;
                SuperSoundManager.sharedInstance().resetInited();
                stopSelf();

            } else if (BroadcastAction.getCloseTaskbarAction().equals(action)) {
                SDKLog.info(TAG, "[onReceive] CloseTaskBarAction");

                // Foreground is stopped here only under this config, but playback is paused
                // whenever it is not already paused.
                if (QQMusicConfigNew.isStopForegroundOnClose()) {
                    mForegroundStopped = true;
                    stopForeground(true);
                }

                if (!PlayStateHelper.isPausedForUI()) {
                    PlayListManager.getInstance().pause(true);
                }

                PlayerProcessHelper.getInstance().onStop();
            } else if (BroadcastAction.getStoreFullAction().equals(action)) {
                Toast.makeText(context, R.string.toast_message_full_storage, Toast.LENGTH_LONG).show();
            } else if (BroadcastAction.getNextTaskbarAction().equals(action)) {
                // Taskbar next and previous use type 3, and the toggle below passes the same value
                // to PlayStateHelper.touch.
                PlayListManager.getInstance().gotoNextSong(true, 3);
            } else if (BroadcastAction.getPreviousTaskbarAction().equals(action)) {
                PlayListManager.getInstance().gotoNextSong(false, 3);
            } else if (BroadcastAction.getTogglePauseTaskbarAction().equals(action)) {
                PlayStateHelper.touch(3);
            } else if ((BroadcastAction.getMetaChangedAction().equalsIgnoreCase(action) || BroadcastAction.getPlaySongChangedAction().equalsIgnoreCase(action) || BroadcastAction.getPlayModeChangedAction().equals(action))) {

                // An empty playlist with this config drops the notification and skips the refresh
                // below.
                if (PlayListManager.getInstance().isPlayListEmpty() && QQMusicConfigNew.isCancelNotificationOnEmpty()) {
                    cancelNotification();
                    return;
                }

                // While foreground is stopped, a stopped or paused state leaves the notification
                // down; only a playing state clears the flag and lets the refresh continue.
                if (mForegroundStopped && PlayStateHelper.isStopedForUI()) {
                    return;
                }

                if (mForegroundStopped && PlayStateHelper.isPausedForUI()) {
                    return;
                }

                if (mForegroundStopped && PlayStateHelper.isPlayingForUI()) {
                    mForegroundStopped = false;
                }

                // Refreshes only when playing or forced to show; makeForeground(false) then skips
                // the work if state and song are unchanged, and a config can skip it entirely.
                if ((PlayStateHelper.isPlayingForUI() || QQMusicConfigNew.isAlwaysShowNotification())) {
                    AutoOrientationHelper.getInstance().scheduleRefresh();
                    if (!QQMusicConfigNew.isSkipForegroundOnChange()) {
                        makeForeground(false);
                    }
                }

                SDKLog.debug(TAG, "refresh notification view");
                SongInfomation curSong = PlayListManager.getInstance().getCurSong();
                try {
                    // The notification view is refreshed in every case that reaches here, even
                    // when makeForeground was skipped above.
                    PlayerProcessHelper.getInstance().onSongError(curSong, 0L, null);
                    PlayerProcessHelper.getInstance().onSongProgress(curSong, 0L);
                } catch (Exception e) {
                    MethodCallLogger.logException(e,"com/tencent/qqmusicplayerprocess/service/QQPlayerServiceNew$10", "onReceive");
                    SDKLog.error(QQPlayerServiceNew.TAG,"refreshNotification err:" + e.getMessage());
                }
            }

        }
    };

}
