/*
 * Tracks Android audio focus for the player process and turns focus changes into playback actions.
 * The shared instance from getInstance asks an audio-focus implementation for focus through
 * requestAudioFocus and records the outcome in an AudioFocusStateHelper. Later changes arrive
 * through onFocusChange, which ducks, mutes, pauses or resumes the player and remembers why in
 * three flags. onPlayerPaused or a successful requestAudioFocus clears those flags, so a later
 * gain only resumes playback this class itself stopped. Media-button and media-session calls go to
 * a lazily built BaseMediaListener, and registered interceptors can claim a focus change before
 * the default handling runs.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sdkmethodmonitor.util.MethodIDGenerator;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew;
import com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface;
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicplayerprocess.util.PlayerProcessHelper;
import com.tencent.qqmusicsdk.player.PlayerSpConfig;
import com.tencent.qqmusicsdk.player.playlist.PlayListManager;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;
import com.tencent.qqmusicsdk.protocol.SongInfomation;
import com.tencent.qqmusicsdk.sdklog.SDKLogEx;
import com.tencent.qqmusicsdk.threadcache.PlayerScope;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioFocusListener {
    private static final String TAG = "AudioFocusListener";
    /**
     * Static, so it applies to every instance; when false, a full loss (-1) does not pause and
     * does not abandon focus or unregister the media button.
     */
    private static boolean pauseOnFocusLoss = true;
    /**
     * Set when a can-duck loss lowered the volume while playing; the next gain restores volume 1.0
     * and clears it, as does onPlayerPaused.
     */
    public boolean duckedByTransientLoss;
    /**
     * Atomic so the gain branch can read and clear it in one getAndSet; set by a full loss on a
     * connected, playing or buffering player while pauseOnFocusLoss is on, before the pause is
     * attempted.
     */
    public AtomicBoolean pausedForFocusLoss = new AtomicBoolean(false);
    /**
     * Set when a transient loss muted or paused playback; on the next gain it decides between
     * restoring volume and resuming.
     */
    public boolean pausedByTransientLoss;
    /**
     * Used by sendPlayEvent to handle synthetic media-button intents in this process rather than
     * through a broadcast.
     */
    MediaButtonReceiver mediaButtonReceiver = new MediaButtonReceiver();
    /**
     * Stays null if the constructor's lookup threw; the request and abandon paths check for null
     * before using it.
     */
    private AudioFocusInt audioFocusImpl;
    private Context context;
    private AudioFocusStateHelper focusStateHelper;
    /**
     * The constructor assigns this itself, so constructing an object directly replaces the
     * instance getInstance returns.
     */
    private static AudioFocusListener instance;
    /**
     * Built by ensureMediaButtonListener; the delegating methods such as setMetadata and
     * getMediaSession expect it to be non-null.
     */
    public BaseMediaListener mediaButtonListener;
    /**
     * Insertion-ordered and free of duplicates; interceptors are asked in the order they were
     * added.
     */
    private final LinkedHashSet<IQQMusicInternalAudioFocusInterceptor> interceptors = new LinkedHashSet<>();
    /**
     * Written by setPauseOnTransientLoss (default false); the transient-loss branch only acts on
     * playback when this is true or adjustVolumeOnTransientLoss is on.
     */
    private static boolean pausedForTransientLoss = false;
    /**
     * One listener object kept for the life of the instance, so the object handed to
     * requestAudioFocus is the same one later passed to abandonAudioFocus.
     */
    private final AudioManager.OnAudioFocusChangeListener focusChangeListener = this::onFocusChange;

    /**
     * Failures from the focus lookup or from init are logged and swallowed, leaving
     * audioFocusImpl, focusStateHelper or mediaButtonListener null; focus queries then report no
     * focus.
     */
    public AudioFocusListener(Context context) {
        this.context = context;
        // Published before setup runs, so this object becomes the shared instance even if setup
        // fails.
        instance = this;
        SDKLogEx.getInstance().info(TAG, "init AudioFocusInt init normal");
        try {
            this.audioFocusImpl = PlayerProcessHelper.getInstance().getAudioFocus(context);
            SDKLogEx.getInstance().info(TAG, "audioFocusImpl: " + this.audioFocusImpl.getClass().getCanonicalName());
            init(context);
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/AudioFocusListener", "<init>");
            SDKLogEx.getInstance().error(TAG, "AudioFocusListener init error " + e.getMessage());
        }
    }

    /**
     * Returns true only when the platform request reported success. On API 24 and later the result
     * is returned from inside the async branch, so the final notification with 1 is reached only
     * on older API levels, where the request runs on the calling thread.
     */
    private boolean requestAudioFocusInternal() {
        // When the switch bit is set and SwordProxy reports the call as supported, the proxy's
        // result is used and the body is skipped; every method after the constructor begins with a
        // guard of this form.
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[972] >> 1) & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(null, this, 63778);
            if (proxyRet.isSupported) {
                return (Boolean) proxyRet.result;
            }
        }
        boolean hasFocus = false;
        if (this.audioFocusImpl != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Request on another thread and give up after two seconds
                try {
                    // A timeout or any failure of the async request is caught below and reported
                    // as no focus; the task is not cancelled and may still finish later.
                    Boolean requested = CompletableFuture.supplyAsync(() -> this.requestFocusOnce()).get(2000L, TimeUnit.MILLISECONDS);
                    try {
                        if (requested) {
                            // Sent only for success on this path; a failure in the callback is
                            // logged and does not change the returned result.
                            QQPlayerServiceNew.getSpecialNeedInterface().notifyAudioFocusChange(601);
                        }
                    } catch (Exception e) {
                        MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/AudioFocusListener", "requestAudioFocusInternal");
                    }
                    return requested;
                } catch (Exception e2) {
                    MethodCallLogger.logException(e2, "com/tencent/qqmusicsdk/player/listener/AudioFocusListener", "requestAudioFocusInternal");
                    SDKLogEx.getInstance().error(TAG, "[requestFocus] exception " + e2);
                }
                // Reached only after an exception in the async branch.
                hasFocus = false;
            } else {
                hasFocus = this.audioFocusImpl.requestAudioFocus(this.focusChangeListener);
            }
        }
        // Only the older-API path can arrive here with true, so only that path sends change code
        // 1.
        if (hasFocus) {
            try {
                ISpecialNeedInterface needInterface = QQPlayerServiceNew.getSpecialNeedInterface();
                if (needInterface != null) {
                    needInterface.notifyAudioFocusChange(1);
                }
            } catch (Exception e4) {
                MethodCallLogger.logException(e4, "com/tencent/qqmusicsdk/player/listener/AudioFocusListener", "requestAudioFocusInternal");
            }
        }
        return hasFocus;
    }

    /**
     * Short-circuit chain: when needRequestFocus is false it succeeds without asking; otherwise it
     * asks, and on refusal it returns the playWhenRequestFocusFailed answer. For example,
     * needRequestFocus true, request refused and playWhenRequestFocusFailed false give false.
     */
    private boolean requestFocus() {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[971] >> 6) & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(null, this, 63775);
            if (proxyRet.isSupported) {
                return (Boolean) proxyRet.result;
            }
        }
        SDKLogEx.getInstance().info(TAG, "requestFocus ");
        return !callISpecialNeedInterfaceMethod("needRequestFocus", true) || requestAudioFocusInternal() || callISpecialNeedInterfaceMethod("playWhenRequestFocusFailed", true);
    }

    /**
     * A nonzero resume result is treated as failure and the player is started with play instead;
     * exceptions from either call are logged, not thrown.
     */
    private void resumeOrPlay() {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[982] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 63859).isSupported) {
            return;
        }
        try {
            int result = QQMusicServiceHelper.resume(false, 4);
            if (result != 0) {
                SDKLogEx.getInstance().error(TAG, "resumeOrPlay resume error and replay");
                QQMusicServiceHelper.service.play(4);
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/AudioFocusListener", "resumeOrPlay");
            SDKLogEx.getInstance().error(TAG, "resumeOrPlay e = " + e.getMessage());
        }
    }

    /**
     * Static setting read by the full-loss branch of onFocusChange; it takes effect on the next
     * loss.
     */
    public static void setPauseOnFocusLoss(boolean pause) {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[970] & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(pause), null, 63761).isSupported) {
            return;
        }
        pauseOnFocusLoss = pause;
    }

    /**
     * Stores into pausedForTransientLoss, which the transient-loss branch reads as an enable
     * switch.
     */
    public static void setPauseOnTransientLoss(boolean pause) {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[969] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(pause), null, 63760).isSupported) {
            return;
        }
        pausedForTransientLoss = pause;
    }

    /**
     * Creates the listener at most once, and only when a context is present. The proxy wrapper is
     * created even if the factory returned null, a case the log line allows for.
     */
    private void ensureMediaButtonListener() {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[970] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 63766).isSupported) {
            return;
        }
        if (this.mediaButtonListener != null) {
            return;
        }
        SDKLogEx.getInstance().warn(TAG, "mMediaButtonListener == null, reInit; mContext == null ?" + (this.context == null));
        Context context = this.context;
        if (context == null) {
            return;
        }
        BaseMediaListener listener = MediaSessionGenerate.INSTANCE.createMediaListener(context);
        this.mediaButtonListener = new ProxyMediaButtonListener(listener);
        SDKLogEx.getInstance().info(TAG, "mMediaButtonListener proxy: " + (listener == null ? " null " : listener.getClass().getCanonicalName()));
    }

    /**
     * Lazy accessor: the context is used only when the instance is first created, and later calls
     * ignore it.
     */
    public static AudioFocusListener getInstance(Context context) {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[969] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(context, null, 63753);
            if (proxyResult.isSupported) {
                return (AudioFocusListener) proxyResult.result;
            }
        }
        if (instance == null) {
            instance = new AudioFocusListener(context);
        }
        return instance;
    }

    /**
     * Returns true as soon as one interceptor claims the change, and the remaining interceptors
     * are not asked; an empty set returns false.
     */
    private boolean interceptQQMusicInternalAudioFocusChange(int focusChange) {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[982] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(focusChange), this, 63857);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        Iterator<IQQMusicInternalAudioFocusInterceptor> it = this.interceptors.iterator();
        while (it.hasNext()) {
            if (it.next().interceptAudioFocus(focusChange)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on a worker thread from requestAudioFocusInternal and relies on that caller's null
     * check of audioFocusImpl.
     */
    private Boolean requestFocusOnce() {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[988] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 63907);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return this.audioFocusImpl.requestAudioFocus(this.focusChangeListener);
    }

    /**
     * Passes the intent straight into MediaButtonReceiver.onReceive; when there is no context it
     * only logs.
     */
    private void sendPlayEvent(Intent intent) {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[988] & 1) > 0 && SwordProxy.proxyOneArg(intent, this, 63905).isSupported) {
            return;
        }
        Context context = this.context;
        if (context == null) {
            MLog.e(TAG, "sendPlayEvent error mContext is null");
        } else {
            this.mediaButtonReceiver.onReceive(context, intent);
        }
    }

    /**
     * Stores the outcome in focusStateHelper, which isFocusRequested and hasAudioFocus read later.
     * Because requestFocus can return true without any platform request, focused here may also
     * mean focus was not needed.
     */
    public boolean requestFocusAndUpdateState() {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[971] >> 5) & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(null, this, 63774);
            if (proxyRet.isSupported) {
                return (Boolean) proxyRet.result;
            }
        }
        boolean requestSuccess = requestFocus();
        AudioFocusStateHelper audioFocusStateHelper = this.focusStateHelper;
        if (audioFocusStateHelper != null) {
            audioFocusStateHelper.setAudioFocused(requestSuccess);
        }
        return requestSuccess;
    }

    /**
     * Delegates to the media listener, which must already exist.
     */
    public void sendSessionEvent(String action, Bundle extras) {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[984] >> 2) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{action, extras}, this, 63875).isSupported) {
            return;
        }
        this.mediaButtonListener.sendSessionEvent(action, extras);
    }

    /**
     * Posted to the background scope so the caller, onFocusChange among them, does not wait for
     * the receiver.
     */
    public void sendPlayPauseEvent(boolean play) {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[973] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(play), this, 63786).isSupported) {
            return;
        }
        // Key-up event for KEYCODE_MEDIA_PLAY (126) or KEYCODE_MEDIA_PAUSE (127)
        final Intent mediaButtonIntent = new Intent("android.intent.action.MEDIA_BUTTON");
        mediaButtonIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(1, play ? 126 : 127));
        PlayerScope.doOnBackground(() -> sendPlayEvent(mediaButtonIntent));
    }

    /**
     * Full teardown: drops focus, unregisters the media button when allowed and forgets every
     * interceptor, so interceptors must be added again if the instance is reused.
     */
    public void unRegister(Context context) {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[970] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(context, this, 63768).isSupported) {
            return;
        }
        SDKLogEx.getInstance().error(TAG, "unRegister ");
        abandonFocus(context);
        unRegisterMediaButton();
        this.interceptors.clear();
    }

    /**
     * Unregisters only when the special-need interface allows it and a listener exists.
     */
    public void unRegisterMediaButton() {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[971] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 63772).isSupported) {
            return;
        }
        boolean allowUnregister = QQPlayerServiceNew.getSpecialNeedInterface().allowUnregisterMediaButton();
        MLog.d(TAG, "unRegisterMediaButton allowUnregisterMediaButton: " + allowUnregister + " mMediaButtonListener == null ?" + (this.mediaButtonListener == null));
        BaseMediaListener baseMediaListener = this.mediaButtonListener;
        if (baseMediaListener != null && allowUnregister) {
            baseMediaListener.unregister();
        }
    }

    /**
     * Does nothing when needRequestFocus is false, which matches requestFocus never asking for
     * focus in that case; otherwise it abandons with the same listener object, unregisters the
     * focus implementation and resets focusStateHelper.
     */
    public void abandonFocus(Context context) {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[971] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(context, this, 63771).isSupported) {
            return;
        }
        if (callISpecialNeedInterfaceMethod("needRequestFocus", true)) {
            if (this.audioFocusImpl != null) {
                this.audioFocusImpl.abandonAudioFocus(this.focusChangeListener);
                this.audioFocusImpl.unregister(context);
            }
            AudioFocusStateHelper audioFocusStateHelper = this.focusStateHelper;
            if (audioFocusStateHelper != null) {
                audioFocusStateHelper.reset();
            }
        }
    }

    /**
     * Null or already-present interceptors are ignored, so each interceptor is consulted at most
     * once per change.
     */
    public void addQQMusicInternalAudioFocusListener(IQQMusicInternalAudioFocusInterceptor qqmusicInternalAudioFocusInterceptor) {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[985] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(qqmusicInternalAudioFocusInterceptor, this, 63882).isSupported) {
            return;
        }
        if (qqmusicInternalAudioFocusInterceptor == null) {
            SDKLogEx.getInstance().error(TAG, "addQQMusicInternalAudioFocusListener error is null");
            return;
        }
        if (this.interceptors.contains(qqmusicInternalAudioFocusInterceptor)) {
            return;
        }
        SDKLogEx.getInstance().error(TAG, "addQQMusicInternalAudioFocusListener qqmusicInternalAudioFocusInterceptor = " + qqmusicInternalAudioFocusInterceptor);
        this.interceptors.add(qqmusicInternalAudioFocusInterceptor);
    }

    /**
     * The result starts as true, so a missing interface or an unknown key yields true whatever
     * defaultValue is; defaultValue is used only when the interface call throws. For example,
     * needRequestFocus with no interface returns true even when defaultValue is false.
     */
    public boolean callISpecialNeedInterfaceMethod(String key, boolean defaultValue) {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[972] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{key, Boolean.valueOf(defaultValue)}, this, 63784);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        boolean result = true;
        try {
            ISpecialNeedInterface needInterface = QQPlayerServiceNew.getSpecialNeedInterface();
            if (needInterface != null) {
                if ("needRequestFocus".equals(key)) {
                    result = needInterface.needRequestFocus();
                } else if ("playWhenRequestFocusFailed".equals(key)) {
                    result = needInterface.playWhenRequestFocusFailed();
                }
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/AudioFocusListener", "callISpecialNeedInterfaceMethod");
            SDKLogEx.getInstance().info(TAG, "callISpecialNeedInterfaceMethod e = " + e.getMessage());
            result = defaultValue;
        }
        SDKLogEx.getInstance().info(TAG, "callISpecialNeedInterfaceMethod methodName = " + key + ", result = " + result + ", defaultValue = " + defaultValue);
        return result;
    }

    /**
     * Delegates to the media listener, which must already exist.
     */
    public MediaSessionCompat getMediaSession() {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[984] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 63878);
            if (proxyResult.isSupported) {
                return (MediaSessionCompat) proxyResult.result;
            }
        }
        return this.mediaButtonListener.getMediaSession();
    }

    /**
     * Must run before the delegating media methods are used; the constructor calls it. Each call
     * replaces focusStateHelper with a new helper, dropping any stored focus state.
     */
    public void init(Context context) {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[969] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(context, this, 63758).isSupported) {
            return;
        }
        ensureMediaButtonListener();
        this.focusStateHelper = new AudioFocusStateHelper();
        ISpecialNeedInterface needInterface = QQPlayerServiceNew.getSpecialNeedInterface();
        if (needInterface != null) {
            MLog.d(TAG, "init   ISpecialNeedInterface is " + needInterface.getClass().getSimpleName() + " content " + needInterface);
        }
    }

    /**
     * Reads the same stored state as hasAudioFocus; false when init never created the helper.
     */
    public boolean isFocusRequested() {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[985] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 63881);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        AudioFocusStateHelper audioFocusStateHelper = this.focusStateHelper;
        return audioFocusStateHelper != null && audioFocusStateHelper.isAudioFocused();
    }

    /**
     * Returns the same value as isFocusRequested.
     */
    public boolean hasAudioFocus() {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[984] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 63880);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        AudioFocusStateHelper audioFocusStateHelper = this.focusStateHelper;
        return audioFocusStateHelper != null && audioFocusStateHelper.isAudioFocused();
    }

    /**
     * True after a full loss paused playback, until a gain, onPlayerPaused or a new focus request
     * clears it.
     */
    public boolean isPausedForFocusLoss() {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[983] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 63869);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        SDKLogEx.getInstance().debug(TAG, "mPausedForFocusLoss = " + this.pausedForFocusLoss.get());
        return this.pausedForFocusLoss.get();
    }

    /**
     * True after a transient loss muted or paused playback, until a gain, onPlayerPaused or a new
     * focus request clears it.
     */
    public boolean isPausedByTransientLossOfFocus() {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[982] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 63863);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        SDKLogEx.getInstance().debug(TAG, "mPausedByTransientLossOfFocus = " + this.pausedByTransientLoss);
        return this.pausedByTransientLoss;
    }

    /**
     * Records a method-entry log carrying the caller tag and the listed interface name, and does
     * nothing else. onFocusChange calls it when a pause on focus loss failed, or when pausing is
     * disabled and playback was running.
     */
    public void mixingAudio(String from) {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[973] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(from, this, 63787).isSupported) {
            return;
        }
        long joinPointStartTime = SystemClock.uptimeMillis();
        long executionId = MethodIDGenerator.nextId();
        MethodCallLogger.logMethodEntry(null, "com/tencent/qqmusicsdk/player/listener/AudioFocusListener", "mixingAudio", new Object[]{from}, -1L, joinPointStartTime, executionId, null, new String[]{"com.tencent.qqmusicsdk.instght.IMixingAudioLogic"});
    }

    public void setMetadata(MediaMetadataCompat metaData) {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[984] & 1) > 0 && SwordProxy.proxyOneArg(metaData, this, 63873).isSupported) {
            return;
        }
        this.mediaButtonListener.setMetadata(metaData);
    }

    /**
     * Passes null as the second argument to the listener.
     */
    public void setSongInfo(SongInfomation song) {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[984] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(song, this, 63874).isSupported) {
            return;
        }
        this.mediaButtonListener.setSongInfo(song, null);
    }

    public void updatePlaybackState() {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[984] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 63877).isSupported) {
            return;
        }
        this.mediaButtonListener.updatePlaybackState();
    }

    /**
     * Values follow the AudioManager focus constants: -3 can-duck loss, -2 transient loss, -1 full
     * loss, and 1 to 3 the gains. The state update and the play/pause key event happen before
     * interceptors are asked, so an interceptor cannot suppress them; an interceptor that claims
     * the change skips the branch handling and the final notification.
     */
    public void onFocusChange(int focusChange) {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[973] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(focusChange), this, 63788).isSupported) {
            return;
        }
        AudioFocusStateHelper audioFocusStateHelper = this.focusStateHelper;
        if (audioFocusStateHelper != null) {
            audioFocusStateHelper.setFocusState(focusChange);
        }
        AudioFocusStateHelper audioFocusStateHelper2 = this.focusStateHelper;
        if (audioFocusStateHelper2 != null) {
            // Sends play when the helper now reports focus and pause otherwise, through the
            // background receiver path.
            sendPlayPauseEvent(audioFocusStateHelper2.isAudioFocused());
        }
        if (interceptQQMusicInternalAudioFocusChange(focusChange)) {
            SDKLogEx.getInstance().info(TAG, "onFocusChange interceptQQMusicInternalAudioFocusChange");
            return;
        }
        boolean isNeedResume = false;
        boolean needPause = false;
        if (focusChange == -3) {
            try {
                SDKLogEx.getInstance().info(TAG, "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                if (QQMusicServiceHelper.isServiceConnected() && PlayStateHelper.isPlayingForUI()) {
                    // Set before the volume call so that the next gain restores full volume.
                    this.duckedByTransientLoss = true;
                    // Worked example: normal 0.5 and duck 0.3 give 0.6; normal 0 gives the raw
                    // duck value; normal above 1 keeps this 0.3 fallback and ignores the
                    // configured duck value.
                    float duckScale = 0.3f;
                    try {
                        float normal = PlayerSpConfig.getConfigFloat("KEY_VOL_NORMAL", 1.0f);
                        float duck = PlayerSpConfig.getConfigFloat("KEY_VOL_LOSS_TRANSIENT", 0.3f);
                        if (normal == 0.0f) {
                            duckScale = duck;
                        } else if (normal <= 1.0f) {
                            duckScale = duck / normal;
                        }
                    } catch (Exception e) {
                        MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/AudioFocusListener", "onFocusChange");
                        SDKLogEx.getInstance().error(TAG, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK " + e.getMessage());
                    }
                    QQMusicServiceHelper.service.setVolume(duckScale);
                }
            } catch (Exception e2) {
                MethodCallLogger.logException(e2, "com/tencent/qqmusicsdk/player/listener/AudioFocusListener", "onFocusChange");
                SDKLogEx.getInstance().error(TAG, e2.getMessage());
            }
        } else if (focusChange != -2) {
            if (focusChange != -1) {
                if (focusChange == 1 || focusChange == 2 || focusChange == 3) {
                    // Cancels a pending single-click task of the media-button receiver so it does
                    // not run after focus returns.
                    MediaButtonReceiver.clickHandler.removeCallbacks(MediaButtonReceiver.onceClickTask);
                    try {
                        SDKLogEx.getInstance().info(TAG, "AudioManager.AUDIOFOCUS_GAIN " + focusChange);
                        SDKLogEx.getInstance().info(TAG, " mPausedForFocusLoss: " + this.pausedForFocusLoss.get() + " mPausedByTransientLossOfFocus: " + this.pausedByTransientLoss + " mDuckByTransientLossOfFocus: " + this.duckedByTransientLoss);
                        if (QQMusicServiceHelper.isServiceConnected()) {
                            // Ducking is undone first, whichever pause flag is set.
                            if (this.duckedByTransientLoss) {
                                this.duckedByTransientLoss = false;
                                QQMusicServiceHelper.service.setVolume(1.0f);
                            }
                            // getAndSet clears the flag even when the resume is then skipped, so
                            // one gain resumes at most once.
                            if (this.pausedForFocusLoss.getAndSet(false)) {
                                // Resumes only when playback is not already running and the
                                // special-need implementation does not block resuming.
                                if (!(PlayStateHelper.isPlayingForUI() || QQPlayerServiceNew.getSpecialNeedImpl().isResumeBlocked())) {
                                    if (!QQMusicConfigNew.skipSeekBeforeResume()) {
                                        // Seeks to the current position before resuming, unless
                                        // the config says to skip that step.
                                        QQMusicServiceHelper.service.seekTo(QQMusicServiceHelper.service.getCurrTime(), false, 4);
                                    }
                                    resumeOrPlay();
                                }
                            } else if (this.pausedByTransientLoss) {
                                this.pausedByTransientLoss = false;
                                // Mirrors the transient-loss branch: if that branch muted to 0
                                // instead of pausing, this restores volume 1.0 rather than
                                // resuming.
                                if (QQMusicConfigNew.adjustVolumeOnTransientLoss() && !QQPlayerServiceNew.getSpecialNeedInterface().forcePauseOnFocusLoss()) {
                                    QQMusicServiceHelper.service.setVolume(1.0f);
                                } else if (!PlayStateHelper.isPlayingForUI()) {
                                    if (!QQMusicConfigNew.skipSeekBeforeResume()) {
                                        QQMusicServiceHelper.service.seekTo(QQMusicServiceHelper.service.getCurrTime(), false, 4);
                                    }
                                    resumeOrPlay();
                                }
                            }
                        }
                        SDKLogEx.getInstance().debug(TAG, "AudioManager.AUDIOFOCUS_GAIN Register");
                        // The media button is registered on every gain, even when the service is
                        // not connected.
                        if (this.mediaButtonListener != null) {
                            this.mediaButtonListener.register();
                        }
                    } catch (Exception e3) {
                        MethodCallLogger.logException(e3, "com/tencent/qqmusicsdk/player/listener/AudioFocusListener", "onFocusChange");
                        SDKLogEx.getInstance().error(TAG, e3.getMessage());
                    }
                }
            } else {
                try {
                    int curPlayState = PlayListManager.getInstance().getPlayState();
                    // Buffering counts as playing when deciding whether to pause.
                    if (PlayStateHelper.isPlayingForUI(curPlayState) || PlayStateHelper.isBufferingForUI(curPlayState)) {
                        needPause = true;
                    }
                    SDKLogEx.getInstance().info(TAG, "AudioManager.AUDIOFOCUS_LOSS, ismPausedForFocusLoss = " + pauseOnFocusLoss + ", curPlayState = " + curPlayState + ", isStateNeedPause = " + needPause);
                    if (pauseOnFocusLoss) {
                        boolean isNeedResume2 = false;
                        if (QQMusicServiceHelper.isServiceConnected()) {
                            SDKLogEx.getInstance().info(TAG, "AudioManager.AUDIOFOCUS_LOSS, isStateNeedPause = " + needPause);
                            if (needPause) {
                                // Set before the pause call, so it stays true even if the pause
                                // fails.
                                this.pausedForFocusLoss.set(true);
                                // A nonzero result from the pause is treated as a failed pause.
                                // That failure is what leads to mixingAudio below.
                                isNeedResume2 = QQMusicServiceHelper.pause(false, 0) != 0;
                                // Called whenever a pause was attempted, whatever its result.
                                QQPlayerServiceNew.getSpecialNeedInterface().release();
                            }
                        } else if (needPause) {
                            // With the service disconnected, running playback cannot be paused
                            // here, so it is treated like a failed pause.
                            isNeedResume2 = true;
                        }
                        // Unless KEY_IS_PHONE_TYPE is true, focus is abandoned and, if allowed,
                        // the media button and session are released, so focus must be requested
                        // again before playback.
                        if (!PlayerSpConfig.getConfigBoolean("KEY_IS_PHONE_TYPE", false)) {
                            abandonFocus(this.context);
                            boolean allowUnregister = QQPlayerServiceNew.getSpecialNeedInterface().allowUnregisterMediaButton();
                            SDKLogEx.getInstance().debug(TAG, "AudioManager.AUDIOFOCUS_LOSS allowUnregister = " + allowUnregister + " mediaButtonListener != null : " + (this.mediaButtonListener != null));
                            if (allowUnregister) {
                                BaseMediaListener baseMediaListener = this.mediaButtonListener;
                                if (baseMediaListener != null) {
                                    baseMediaListener.unregister();
                                }
                                BaseMediaListener baseMediaListener2 = this.mediaButtonListener;
                                // Only a MediaButtonListener has its session released; other
                                // listener types are just unregistered.
                                if (baseMediaListener2 != null && (baseMediaListener2 instanceof MediaButtonListener)) {
                                    ((MediaButtonListener) baseMediaListener2).releaseMediaSession();
                                }
                            }
                        }
                        isNeedResume = isNeedResume2;
                    } else {
                        // With pausing disabled, playback that was running at loss time goes
                        // straight to mixingAudio.
                        isNeedResume = needPause;
                    }
                    if (isNeedResume) {
                        mixingAudio("pauseFail AUDIOFOCUS_LOSS");
                    }
                } catch (Exception e4) {
                    MethodCallLogger.logException(e4, "com/tencent/qqmusicsdk/player/listener/AudioFocusListener", "onFocusChange");
                    SDKLogEx.getInstance().error(TAG, e4.getMessage());
                }
            }
        } else {
            SDKLogEx.getInstance().info(TAG, "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
            SDKLogEx.getInstance().info(TAG, "ismPausedForFocusTransientLoss : " + pausedForTransientLoss);
            try {
                // When the service is disconnected nothing is paused and mixingAudio is not
                // called.
                if (QQMusicServiceHelper.isServiceConnected()) {
                    boolean playingForUI = PlayStateHelper.isPlayingForUI();
                    boolean isPausedForTransientLoss = false;
                    // Acts only on playing or buffering playback, and only when pausing on
                    // transient loss is enabled or volume adjustment is configured.
                    if ((playingForUI || PlayStateHelper.isBufferingForUI()) && (pausedForTransientLoss || QQMusicConfigNew.adjustVolumeOnTransientLoss())) {
                        this.pausedByTransientLoss = true;
                        // Volume mode mutes to 0 instead of pausing, unless the special-need
                        // interface forces a pause.
                        if (QQMusicConfigNew.adjustVolumeOnTransientLoss() && !QQPlayerServiceNew.getSpecialNeedInterface().forcePauseOnFocusLoss()) {
                            QQMusicServiceHelper.service.setVolume(0.0f);
                        } else if (playingForUI || PlayStateHelper.isBufferingForUI()) {
                            // A nonzero pause result counts as failure and triggers mixingAudio
                            // below.
                            if (QQMusicServiceHelper.pause(false, 0) != 0) {
                                isPausedForTransientLoss = true;
                            }
                            QQPlayerServiceNew.getSpecialNeedInterface().release();
                        }
                    }
                    isNeedResume = isPausedForTransientLoss;
                }
                if (isNeedResume) {
                    mixingAudio("pauseFail AUDIOFOCUS_LOSS_TRANSIENT");
                }
            } catch (Exception e5) {
                MethodCallLogger.logException(e5, "com/tencent/qqmusicsdk/player/listener/AudioFocusListener", "onFocusChange");
                SDKLogEx.getInstance().error(TAG, e5.getMessage());
            }
        }
        try {
            // Runs after every branch, because each branch catches its own exceptions; only the
            // proxy guard or a claiming interceptor skips it.
            QQPlayerServiceNew.getSpecialNeedInterface().notifyAudioFocusChange(focusChange);
        } catch (Exception e6) {
            MethodCallLogger.logException(e6, "com/tencent/qqmusicsdk/player/listener/AudioFocusListener", "onFocusChange");
        }
    }

    /**
     * Clears all three flags so that a later gain does not resume playback that stopped for
     * another reason.
     */
    public void onPlayerPaused() {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[984] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 63879).isSupported) {
            return;
        }
        SDKLogEx.getInstance().info(TAG, "onPlayerPaused");
        // A transient loss may have muted to 0 instead of pausing; when configured and not forced
        // to pause, full volume is restored so it is not left at 0 after the pause.
        if (this.pausedByTransientLoss) {
            try {
                if (QQMusicConfigNew.restoreVolumeOnPause() && !QQPlayerServiceNew.getSpecialNeedInterface().forcePauseOnFocusLoss()) {
                    SDKLogEx.getInstance().info(TAG, "resume volume");
                    QQMusicServiceHelper.service.setVolume(1.0f);
                }
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/AudioFocusListener", "onPlayerPaused");
                e.printStackTrace();
            }
        }
        this.pausedForFocusLoss.set(false);
        this.pausedByTransientLoss = false;
        this.duckedByTransientLoss = false;
    }

    public void resetPlaybackState() {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[984] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 63876).isSupported) {
            return;
        }
        // Delegates to the media listener, which must already exist.
        this.mediaButtonListener.resetPlaybackState();
    }

    /**
     * With force, the loss flags are cleared even when the request failed, so a later gain will
     * not auto-resume. The media button is registered whatever the result.
     */
    public boolean requestAudioFocus(boolean force) {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[970] >> 1) & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(Boolean.valueOf(force), this, 63762);
            if (proxyRet.isSupported) {
                return (Boolean) proxyRet.result;
            }
        }
        boolean result = requestFocusAndUpdateState();
        SDKLogEx.getInstance().info(TAG, "request focus result:" + result);
        if (result || force) {
            this.pausedByTransientLoss = false;
            this.duckedByTransientLoss = false;
            this.pausedForFocusLoss.set(false);
        }
        registerMediaButton();
        return result;
    }

    /**
     * Creates the listener if it is missing, then registers it; with no context there is nothing
     * to register.
     */
    public void registerMediaButton() {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[970] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 63765).isSupported) {
            return;
        }
        ensureMediaButtonListener();
        BaseMediaListener baseMediaListener = this.mediaButtonListener;
        if (baseMediaListener != null) {
            baseMediaListener.register();
        }
    }

    /**
     * Removing an interceptor that was never added has no effect.
     */
    public void removeQQMusicInternalAudioFocusListener(IQQMusicInternalAudioFocusInterceptor qqmusicInternalAudioFocusInterceptor) {
        if (SwordSwitches.switches6 != null && ((SwordSwitches.switches6[986] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(qqmusicInternalAudioFocusInterceptor, this, 63892).isSupported) {
            return;
        }
        if (qqmusicInternalAudioFocusInterceptor == null) {
            SDKLogEx.getInstance().error(TAG, "removeQQMusicInternalAudioFocusListener error is null");
            return;
        }
        SDKLogEx.getInstance().error(TAG, "removeQQMusicInternalAudioFocusListener qqmusicInternalAudioFocusInterceptor = " + qqmusicInternalAudioFocusInterceptor);
        this.interceptors.remove(qqmusicInternalAudioFocusInterceptor);
    }
}
