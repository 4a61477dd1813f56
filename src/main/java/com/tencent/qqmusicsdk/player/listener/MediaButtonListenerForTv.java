/*
 * Keeps one platform media session for the player in step with playback and turns the session's
 * transport controls into player commands. The BaseMediaListener callbacks drive it: onPlay
 * creates and activates the session through registerMediaSession, and onPause releases it through
 * releaseMediaSession. Player state reaches the session through onMetadataChanged,
 * onPositionChanged, onStop and onSkipToNext, which all end in setPlayState or setPlayStateForce.
 * Those two write into the shared mStateBuilder and push the result. Controller commands come in
 * on a callback bound to a main-looper Handler and are forwarded to PlayListManager. Metadata is
 * only published after onPlay has set isRegistered, so onPlay must come first.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.RemoteControlClient;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew;
import com.tencent.qqmusicplayerprocess.audio.supersound.playspeed.PlaySpeedSourceKt;
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.player.playlist.PlayListManager;
import com.tencent.qqmusicplayerprocess.util.MMKVSP;
import com.tencent.qqmusicsdk.player.playermanager.TryPlayPlayerKt;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;
import com.tencent.qqmusicsdk.protocol.SongInfomation;
import com.tencent.qqmusicsdk.sdklog.SDKLogEx;
import com.tencent.qqmusicsdk.threadcache.PlayerScope;
import com.tencent.qqmusicsdk.utils.PendingIntentUtils;

import java.lang.reflect.Field;

/**
 * Used mostly through the lazily created singleton; the constructor also overwrites that
 * singleton, so building a second object makes it the shared one.
 */
public class MediaButtonListenerForTv implements BaseMediaListener {

    private static String TAG = "MediaButtonListenerForTv";
    /**
     * Static, so it is shared by all objects of the class. It holds the last activity class name
     * given to setStartActivity, and registerMediaSession resets it so that each new session gets
     * its activity set again.
     */
    private static String lastDescription = "";
    private Context mContext;
    private MediaSessionCompat mMediaSession;

    /**
     * Created once by enableMediaButtonReceiver and reused for every new session, until
     * releaseMediaSession cancels it and sets it back to null.
     */
    PendingIntent mMediaButtonPendingIntent = null;

    /**
     * Shared by setPlayState and setPlayStateForce. setState overwrites state, position and speed,
     * while the action mask set in registerMediaSession stays on the builder across builds.
     */
    private PlaybackStateCompat.Builder mStateBuilder = new PlaybackStateCompat.Builder();
    /**
     * Guards against registering twice: onPlay sets it and onPause clears it, and
     * onMetadataChanged ignores updates while it is false.
     */
    private boolean isRegistered;

    /**
     * Receives the raw media button intents that the session callback passes on in
     * dispatchMediaButton, instead of letting the session turn key events into transport calls.
     */
    MediaButtonReceiver mMediaButtonReceiver = new MediaButtonReceiver();
    private ComponentName mComponentName;

    /**
     * Volatile so that the double-checked locking in getInstance sees a fully constructed object.
     */
    private static volatile MediaButtonListenerForTv instance;
    private Handler mHandler;
    /**
     * Last PlaybackStateCompat state pushed by setPlayState. Its starting value 0 equals
     * STATE_NONE, which setPlayState never pushes, so the first real state always goes through;
     * onSkipToNext sets it to -1 to force the next push.
     */
    private int mLastState;


    /**
     * Set during class initialisation. Unless the proxy answers, isMediaButtonEnabled logs
     * getInstance(...).isRegistered, so loading the class already creates the singleton. Here the
     * flag is only written to logs.
     */
    static boolean mIsRegisteredFromOut = isMediaButtonEnabled();

    /**
     * Reads a persisted switch that defaults to true when it has never been written.
     */
    public static boolean isMediaButtonEnabled() {
        // Every method opens with this kind of guard: if the given bit of the switch table is set
        // and SwordProxy reports the call as supported, the proxy's result is returned in place of
        // the method body.
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[1053] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 64430);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        boolean z = MMKVSP.INSTANCE.getBoolean("key_media_button_enable", true);
        SDKLogEx.getInstance().warn(TAG, "enable ret = " + z + " isRegistered = " + getInstance(UtilContext.getApp()).isRegistered);
        return z;
	}


    /**
     *
     * @param from
     * @param to
     * @return true means Same
     */
    private boolean isMetadataSame(MediaMetadataCompat from, MediaMetadataCompat to) {
        // Returns true only when both are the same object, or when both are non-null, have equal
        // key counts and agree on each of the eleven keys checked below. Keys outside that list
        // are not compared.
        boolean z = false;
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[1078] >> 6) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{from, to}, this, 64631);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        // Covers both being null, and the same object passed twice.
        if (from == to) {
            return true;
        }
        // The first metadata after start has no mLastMetadata, so it lands here and is always
        // published.
        if (from == null || to == null) {
            return false;
        }
        // A cheap check before the per-key reads: a key added or removed makes the sizes differ,
        // so the metadata counts as changed.
        if (from.size() != to.size()) {
            return false;
        }
        // Stops at the first key that differs. Bitmaps are compared last because a pixel
        // comparison costs more than string and long reads.
        if (isStringMetadataEqual(from, to, MediaMetadataCompat.METADATA_KEY_TITLE) && isStringMetadataEqual(from, to, MediaMetadataCompat.METADATA_KEY_ARTIST) && isStringMetadataEqual(from, to, MediaMetadataCompat.METADATA_KEY_ALBUM) && isLongMetadataEqual(from, to, MediaMetadataCompat.METADATA_KEY_DURATION) && isStringMetadataEqual(from, to, MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE) && isStringMetadataEqual(from, to, "android.media.metadata.LYRIC") && isStringMetadataEqual(from, to, MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI) && isStringMetadataEqual(from, to, MediaMetadataCompat.METADATA_KEY_MEDIA_ID) && isBitmapMetadataEqual(from, to, MediaMetadataCompat.METADATA_KEY_ART) && isBitmapMetadataEqual(from, to, MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON) && isBitmapMetadataEqual(from, to, MediaMetadataCompat.METADATA_KEY_ALBUM_ART)) {
            z = true;
        }
        return z;
    }

    private boolean isBitmapMetadataEqual(MediaMetadataCompat from, MediaMetadataCompat to, String key) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[1079] >> 3) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{from, to, key}, this, 64636);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        return isBitmapSame(from.getBitmap(key), to.getBitmap(key));
    }

    private boolean isLongMetadataEqual(MediaMetadataCompat from, MediaMetadataCompat to, String key) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[1079] >> 2) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{from, to, key}, this, 64635);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        // getLong yields 0 for a key that is missing, so a duration missing on both sides counts
        // as equal, and so does a missing duration against an explicit 0.
        return from.getLong(key) == to.getLong(key);
    }

    private boolean isBitmapSame(Bitmap from, Bitmap to) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[1079] >> 7) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{from, to}, this, 64640);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        if (from == to) {
            return true;
        }
        if (from == null || to == null) {
            return false;
        }
        // sameAs compares size, config and pixel data, so two separately decoded copies of the
        // same artwork count as equal.
        return from.sameAs(to);
    }

    private boolean isStringMetadataEqual(MediaMetadataCompat from, MediaMetadataCompat to, String key) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[1079] >> 1) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{from, to, key}, this, 64634);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        // TextUtils.equals accepts nulls, so a key missing on both sides counts as equal.
        return TextUtils.equals(from.getString(key), to.getString(key));
    }



    private int toPlaybackState(int currentState) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[1070] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(currentState, this, 64567);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // Maps the player's own state codes to session states. For example 501 gives STATE_PAUSED,
        // the same as 5, and 1001 gives STATE_BUFFERING, the same as 2 and 3.
        switch (currentState) {
            case 2:
            case 3:
                return PlaybackStateCompat.STATE_BUFFERING;
            case 4:
                return PlaybackStateCompat.STATE_PLAYING;
            case 5:
                return PlaybackStateCompat.STATE_PAUSED;
            case 6:
            case 7:
                return PlaybackStateCompat.STATE_STOPPED;
            case 9:
                return PlaybackStateCompat.STATE_ERROR;
            case 101:
            case 1001:
                return PlaybackStateCompat.STATE_BUFFERING;
            case 501:
                return PlaybackStateCompat.STATE_PAUSED;
            case 601:
                return PlaybackStateCompat.STATE_STOPPED;
            case 1002:
                return PlaybackStateCompat.STATE_ERROR;
            // Any unlisted code, including 0, gives STATE_NONE. setPlayState then skips the
            // update, while setPlayStateForce still publishes it.
            default:
                return PlaybackStateCompat.STATE_NONE;

        }
    }

    /**
     * 构造
     *
     * @param context
     */
    public MediaButtonListenerForTv(Context context) {
        mContext = context;

        // Direct construction replaces the shared singleton that getInstance hands out.
        instance = this;
        // Bound to the main looper, so the session callbacks registered with it run on the main
        // thread whatever thread registered the session.
        mHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * 获得MediaButtonListener的Instance
     * @param mContext
     * @return
     */
    public static MediaButtonListenerForTv getInstance(Context mContext) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[1053] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(mContext, null, 64429);
            if (proxyOneArg.isSupported) {
                return (MediaButtonListenerForTv) proxyOneArg.result;
            }
        }
        // Double-checked locking: the lock is only taken while no object exists yet, and the
        // second check stops two threads that race past the first check from building two objects.
        if (instance == null) {
            synchronized (MediaButtonListenerForTv.class) {
                if (instance == null) {
                    instance = new MediaButtonListenerForTv(mContext);
                }
            }
        }
        return instance;
    }

    private void enableMediaButtonReceiver() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && (bArr[1056] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 64449).isSupported) {
            return;
        }
        // The receiver component is enabled again on every registration because
        // releaseMediaSession disables it.
        mComponentName = new ComponentName(mContext.getPackageName(), MediaButtonReceiver.class.getName());
        mContext.getPackageManager().setComponentEnabledSetting(mComponentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // Reuses the cached PendingIntent, so repeated registrations do not build new ones until a
        // release cancels it.
        if (mMediaButtonPendingIntent == null) {
            Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            mediaButtonIntent.setComponent(mComponentName);
            // FLAG_UPDATE_CURRENT | FLAG_MUTABLE
            mMediaButtonPendingIntent = PendingIntentUtils.INSTANCE.getBroadcastIntent(mContext, 0, mediaButtonIntent, 167772160);
        }
    }


    private boolean registerMediaSession() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[1057] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 64464);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Runs first because mComponentName and mMediaButtonPendingIntent, both passed to the
        // session below, are set there.
        enableMediaButtonReceiver();

        try {
            // Prepares a Looper only on a thread that has none. Any failure is logged and
            // registration goes on.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListenerForTv", "registerMediaButtonReceiver");
            SDKLogEx.getInstance().exception(TAG, e);
        }

        SDKLogEx.getInstance().info(TAG, "mIsRegisteredFromOut : " + mIsRegisteredFromOut);
        // Cleared so that onMetadataChanged sets the session activity on the new session even when
        // the class name has not changed.
        lastDescription = "";
        MediaSessionCompat createdSession = null;
        try {
            // An optional factory from the config may supply the session. If it is missing, throws
            // or returns null, a MediaSessionCompat is built directly below with the same
            // arguments.
            if (QQMusicConfigNew.getMediaSessionFactory() != null) {
                createdSession = QQMusicConfigNew.getMediaSessionFactory().invoke(mContext, "QQMusicCar" , mComponentName, mMediaButtonPendingIntent);
            }

        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListenerForTv", "registerMediaButtonReceiver");
            SDKLogEx.getInstance().exception(TAG, e);
        }

        // The previous session, if any, is released before the field is replaced, so no two
        // sessions stay alive from this object.
        if (mMediaSession != null) {
            mMediaSession.release();
        }

        if (createdSession == null) {
            mMediaSession = new MediaSessionCompat(mContext, "QQMusicCar" ,
                    mComponentName, mMediaButtonPendingIntent);
        } else {
            mMediaSession = createdSession;
        }

        // Without these flags older platform versions do not route media buttons and transport
        // controls to the callback.
        mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // supported actions, including repeat and shuffle modes
        mStateBuilder.setActions(2360311L);
        // The first published state only has the action mask; state and position come later from
        // setPlayState.
        PlaybackStateCompat playbackstate = mStateBuilder.build();
        mMediaSession.setPlaybackState(playbackstate);
        // The callback is bound to mHandler, so every override below runs on the main thread.
        mMediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                byte[] bArr = SwordSwitches.switches6;
                if (bArr != null && ((bArr[1048] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 64387).isSupported) {
                    return;
                }
                try {
                    SDKLogEx.getInstance().info(TAG, "onPlay");
                        // Both paused codes resume the current song instead of starting playback
                        // again.
                        if (PlayListManager.getInstance().getPlayState() == 5 || PlayListManager.getInstance().getPlayState() == 501) {
                            PlayListManager.getInstance().resume(true, 5);
                            return;
                        }
                        // If the UI already reports playing, the command is ignored; otherwise
                        // playback starts from the player's current position in the list.
                        if (!PlayStateHelper.isPlayingForUI()) {
                            PlayListManager.getInstance().play(5);
                        } else {
                            SDKLogEx.getInstance().debug(TAG, "onPlay cmd while is playing");
                            return;
                        }

                } catch (Exception e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListenerForTv$1", "onPlay");
                    SDKLogEx.getInstance().error(TAG, "e : ", e);
                }
            }

            // Always returns true without calling super, so the session does not turn key events
            // into onPlay, onPause and the like; the raw intent goes to MediaButtonReceiver
            // instead, and only once PlayerScope allows playback.
            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                byte[] bArr = SwordSwitches.switches6;
                if (bArr != null) {
                    byte b = bArr[1044];
                    if (((b >> 6) & 1) > 0) {
                        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(mediaButtonEvent, this, 64359);
                        if (proxyOneArg.isSupported) {
                            return ((Boolean) proxyOneArg.result).booleanValue();
                        }
                    }
                }
                SDKLogEx.getInstance().info(TAG, "onMediaButtonEvent " + mIsRegisteredFromOut);
                PlayerScope.doOnPlaySupport(() -> {
                   dispatchMediaButton(mediaButtonEvent);
                });

                return true;
            }

            private void dispatchMediaButton(Intent mediaButtonEvent) {
                byte[] bArr = SwordSwitches.switches6;
                if (bArr != null && ((bArr[1053] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(mediaButtonEvent, this, 64427).isSupported) {
                    return;
                }
                mMediaButtonReceiver.onReceive(mContext, mediaButtonEvent);
            }

            @Override
            public void onPause() {
                byte[] bArr = SwordSwitches.switches6;
                if (bArr != null && ((bArr[1048] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 64390).isSupported) {
                    return;
                }
                try {
                    SDKLogEx.getInstance().info(TAG, "onPause");
                        // Passes false to pause, unlike onPlay's resume, which passes true.
                        PlayListManager.getInstance().pause(false);

                } catch (Exception e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListenerForTv$1", "onPause");
                    SDKLogEx.getInstance().error(TAG, "e : ", e);
                }
            }

            @Override
            public void onSkipToNext() {
                byte[] bArr = SwordSwitches.switches6;
                if (bArr != null && ((bArr[1050] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 64403).isSupported) {
                    return;
                }
                try {
                    SDKLogEx.getInstance().info(TAG, "onSkipToNext");
                        // Next and previous share gotoNextSong, with true for forward and false
                        // for backward.
                        PlayListManager.getInstance().gotoNextSong(true, 5);

                } catch (Exception e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListenerForTv$1", "onSkipToNext");
                    SDKLogEx.getInstance().error(TAG, "e : ", e);
                }

            }

            @Override
            public void onSkipToPrevious() {
                byte[] bArr = SwordSwitches.switches6;
                if (bArr != null && ((bArr[1050] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 64402).isSupported) {
                    return;
                }
                try {
                    SDKLogEx.getInstance().info(TAG, "onSkipToPrevious");
                        PlayListManager.getInstance().gotoNextSong(false, 5);

                } catch (Exception e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListenerForTv$1", "onSkipToPrevious");
                    SDKLogEx.getInstance().error(TAG, "e : ", e);
                }
            }

            @Override
            public void onStop() {
                byte[] bArr = SwordSwitches.switches6;
                if (bArr != null && ((bArr[1048] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 64391).isSupported) {
                    return;
                }
                try {
                    SDKLogEx.getInstance().info(TAG, "onStop");
                        PlayListManager.getInstance().stop();

                } catch (Exception e) {
                    MethodCallLogger.logException(e,"com/tencent/qqmusicsdk/player/listener/MediaButtonListenerForTv$1","onStop");
                    SDKLogEx.getInstance().error(TAG,"e : ",e);
                }
            }

            @Override
            public void onCustomAction(String action, Bundle extras) {
                byte[] bArr = SwordSwitches.switches6;
                if (bArr != null && ((bArr[1053] >> 1) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{action, extras}, this, 64426).isSupported) {
                    return;
                }
                super.onCustomAction(action, extras);
                // Custom actions from controllers are passed as commands to the special-needs
                // handler; events going the other way use the outer onCustomAction.
                QQPlayerServiceNew.getSpecialNeedImpl().sendCommand(action, extras);
            }

            @Override
            public void onFastForward() {
                byte[] bArr = SwordSwitches.switches6;
                if (bArr != null && ((bArr[1050] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 64404).isSupported) {
                    return;
                }
                try {
                    SDKLogEx.getInstance().info(TAG, "onFastForward");
                     long totle = PlayListManager.getInstance().getDuration();
                        // Jumps 20 seconds forward only when the target stays inside the song. For
                        // example, at 50000 of 110000 ms it seeks to 70000, but at 100000 the
                        // target 120000 is not below the duration, so nothing happens.
                        long fastPosition = PlayListManager.getInstance().getCurrentPosition() + 20000;
                        if (fastPosition < totle) {
                            PlayListManager.getInstance().seek(fastPosition, false, 5);
                            // A seek by button also resumes a paused player.
                            if (PlayStateHelper.isPausedForUI()) {
                                PlayListManager.getInstance().resume(false, 5);
                            }
                        }

                } catch (Exception e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListenerForTv$1", "onFastForward");
                    SDKLogEx.getInstance().error(TAG, "e : ", e);
                }
            }

            @Override
            public void onRewind() {
                byte[] bArr = SwordSwitches.switches6;
                if (bArr != null && ((bArr[1050] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 64407).isSupported) {
                    return;
                }
                try {
                    SDKLogEx.getInstance().info(TAG, "onRewind");
                        // Jumps 10 seconds back, clamped at the start: at 4000 ms the target -6000
                        // becomes 0.
                        long rewindPosition = PlayListManager.getInstance().getCurrentPosition() - 10000;
                        if (rewindPosition < 0) {
                            rewindPosition = 0;
                        }
                        PlayListManager.getInstance().seek(rewindPosition, false, 5);
                        if (PlayStateHelper.isPausedForUI()) {
                            PlayListManager.getInstance().resume(false, 5);
                        }

                } catch (Exception e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListenerForTv$1", "onRewind");
                    SDKLogEx.getInstance().error(TAG, "e : ", e);
                }
            }

            @Override
            public void onSeekTo(long pos) {
                byte[] bArr = SwordSwitches.switches6;
                if (bArr != null && (((bArr[1045] >> 3) & 1) > 0 ? SwordProxy.proxyOneArg(Long.valueOf(pos), this, 64364).isSupported : false)) {
                    return;
                }
                try {
                    long totle = PlayListManager.getInstance().getDuration();
                        SDKLogEx.getInstance().info(TAG, "totle : " + totle + " pos : " + pos);
                        SongInfomation infomation = PlayListManager.getInstance().getCurSong();
                        // For a trial clip, a seek outside the allowed window is refused. The
                        // current time is published again so that the controller's progress bar
                        // snaps back; for example, with a window of 30000–60000, a seek to 70000
                        // is rejected.
                        if (TryPlayPlayerKt.hasTryPlayRange(infomation) && (pos < infomation.getTryPlayStart() || pos > infomation.getTryPlayEnd())) {
                            SDKLogEx.getInstance().warn(TAG, "[onSeekTo]Try play, pos is outif range");
                            setPlayStateForce(getCurrentTime());
                            return;
                        }
                        long seekTo = 0;
                        // In-range seeks publish the target at once so the controller's position
                        // does not jump back while the seek runs. Out-of-range positions go to the
                        // default callback, and seekTo stays 0.
                        if (pos <= totle && pos >= 0) {
                            setPlayStateForce(pos);
                            seekTo = PlayListManager.getInstance().seek(pos, false, 5);
                        } else {
                            //万一出现异常情况，交给核心处理
                            super.onSeekTo(pos);
                        }
                        // A seek from the controller also resumes a paused player.
                        if (PlayStateHelper.isPausedForUI()) {
                            SDKLogEx.getInstance().warn(TAG, "[onSeekTo][event:after seek,resume play]");
                            PlayListManager.getInstance().resume(false, 5);
                        }
                        long nowCurrent = getCurrentTime();
                        SDKLogEx.getInstance().info(TAG, "seekResult : " + seekTo + ", curTime : " + nowCurrent);
                        // The actual seek result is only published if it lies within one second of
                        // the player's current time. For example, seekTo 45000 with current 45600
                        // gives a difference of 600, so 45000 is published.
                        if (Math.abs(seekTo - nowCurrent) < 1000L) {
                            setPlayStateForce(seekTo);
                        }

                } catch (Exception e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListenerForTv$1", "onSeekTo");
                    MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListenerForTv$1","onSeekTo");
                    e.printStackTrace();
                }
            }

            @Override
            public void onSetRating(RatingCompat rating) {
                byte[] bArr = SwordSwitches.switches6;
                if (bArr != null && ((bArr[1051] >> 0) & 1) > 0 && SwordProxy.proxyOneArg(rating, this, 64409).isSupported) {
                    return;
                }
                SDKLogEx.getInstance().info(TAG, "onSetRating " + rating.getRatingStyle());
                super.onSetRating(rating);
                // Only heart ratings do anything: hasHeart is sent as the favourite flag. Other
                // rating styles are only logged.
                if (rating.getRatingStyle() == RatingCompat.RATING_HEART) {
                    try {
                        boolean love = rating.hasHeart();
                            QQPlayerServiceNew.getMainProcessInterface().setFavorite(love);

                    } catch (Exception e) {
                        MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListenerForTv$1","onSetRating");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSetRepeatMode(int repeatMode) {
                byte[] bArr = SwordSwitches.switches6;
                if (bArr != null && ((bArr[1051] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(repeatMode, this, 64415).isSupported) {
                    return;
                }
                super.onSetRepeatMode(repeatMode);
                SDKLogEx.getInstance().info(TAG, "onSetRepeatMode " + repeatMode);
                // Repeat NONE, ALL and GROUP all map to play mode 103, ONE maps to 101, and other
                // values are ignored.
                switch (repeatMode) {
                    case PlaybackStateCompat.REPEAT_MODE_NONE:
                    case PlaybackStateCompat.REPEAT_MODE_ALL:
                    case PlaybackStateCompat.REPEAT_MODE_GROUP:
                        try {
                                PlayListManager.getInstance().setPlayMode3(103);

                        } catch (Exception e) {
                            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListenerForTv$1", "onSetRepeatMode");
                            MLog.e(TAG, e);
                        }
                        break;
                    case PlaybackStateCompat.REPEAT_MODE_ONE:

                        try {
                                PlayListManager.getInstance().setPlayMode3(101);

                        } catch (Exception e) {
                            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListenerForTv$1", "onSetRepeatMode");
                            MLog.e(TAG, e);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSetShuffleMode(int shuffleMode) {
                byte[] bArr = SwordSwitches.switches6;
                if (bArr == null || ((bArr[1052] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(shuffleMode, this, 64422).isSupported) {
                    super.onSetShuffleMode(shuffleMode);
                    SDKLogEx.getInstance().info(TAG, "onSetShuffleMode " + shuffleMode);
                    // Shuffle NONE goes back to play mode 103, the same mode the repeat handler
                    // uses; ALL and GROUP both map to 105.
                    switch (shuffleMode) {
                        case PlaybackStateCompat.SHUFFLE_MODE_NONE:
                            try {
                                    PlayListManager.getInstance().setPlayMode3(103);

                            } catch (Exception e) {
                                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListenerForTv$1", "onSetShuffleMode");
                                MLog.e(TAG, e);
                            }
                            break;
                        case PlaybackStateCompat.SHUFFLE_MODE_ALL:
                        case PlaybackStateCompat.SHUFFLE_MODE_GROUP:
                            try {
                                    PlayListManager.getInstance().setPlayMode3(105);

                            } catch (Exception e) {
                                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListenerForTv$1", "onSetShuffleMode");
                                MLog.e(TAG, e);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }, mHandler);

        SDKLogEx.getInstance()
                .info(TAG, "MediaSession setActive");
        // The session is only made active after its flags, state and callback are in place, so
        // controllers never see an active session without a handler.
        mMediaSession.setActive(true);
        return true;
    }


    /**
     * Undoes registration. The component is disabled only when a session existed, while the
     * PendingIntent is cancelled and mHandler's queue is cleared either way.
     */
    public void releaseMediaSession() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr == null || (bArr[1062] & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 64497).isSupported) {
            if (mMediaSession != null) {
                // The callback is removed first so no transport command reaches the player while
                // the session is being torn down.
                mMediaSession.setCallback(null);
                mMediaSession.setActive(false);
                mMediaSession.release();
                mMediaSession = null;
                // Disabling the receiver component stops media button broadcasts from reaching it
                // once no session exists.
                mContext.getPackageManager().setComponentEnabledSetting(mComponentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
            if (mMediaButtonPendingIntent != null) {
                mMediaButtonPendingIntent.cancel();
                mMediaButtonPendingIntent = null;
            }
            if (mHandler != null) {
                // Only clears messages on mHandler; the Handler that onMetadataChanged creates for
                // its delayed re-registration is a separate object and is not affected.
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onPlay() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[1057] >> 0) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 64457).isSupported) {
            return;
        }

        try {
            // Makes repeated play events cheap, because the session is built only once per
            // registration.
            if (isRegistered) {
                SDKLogEx.getInstance().info(TAG, "already register");
                return;
            }

            // isRegistered is set only if registerMediaSession returns normally; if it throws, the
            // flag stays false and the next onPlay tries again.
            registerMediaSession();
            isRegistered = true;
            SDKLogEx.getInstance().info(TAG, "register");

        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListenerForTv", "register");
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListenerForTv", "register");
            SDKLogEx.getInstance().exception(TAG, e);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[1057] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 64463).isSupported) {
            return;
        }
        // Without a registration there is nothing to release, which keeps the component state and
        // the PendingIntent untouched.
        if (!isRegistered) {
            SDKLogEx.getInstance().info(TAG, "not Register");
            return;
        }

        SDKLogEx.getInstance().info(TAG, "unRegister");

        try {
            releaseMediaSession();
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListenerForTv", "unRegister");
            SDKLogEx.getInstance().exception(TAG, e);
        }
        // Cleared even when the release threw, so the next onPlay registers a fresh session.
        isRegistered = false;
    }

    @Override
    public void onStop() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && (((bArr[1077] >> 0) & 1) > 0 ? SwordProxy.proxyOneArg(null, this, 64617).isSupported : false)) {
            return;
        }

        // Stop only republishes the current state, and it keeps the session registered.
        setPlayState();
    }

    private long getCurrentTime() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[1062] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 64503);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        // Returns -1 while the player service is not connected; setPlayStateForce treats a
        // negative position as a request for this value.
        if (QQMusicServiceHelper.isServiceConnected()) {
            return PlayListManager.getInstance().getCurrentPosition();
        } else {
            return -1L;
        }
    }

    @Override
    public void onSkipToNext() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && (((bArr[1077] >> 2) & 1) > 0 ? SwordProxy.proxyOneArg(null, this, 64619).isSupported : false)) {
            return;
        }

        SDKLogEx.getInstance().warn(TAG, "onSeekChange current time is " + getCurrentTime());
        // -1 matches no session state, so the following setPlayState always pushes even when the
        // state code did not change after the song switch.
        mLastState = -1;
        onStop();
    }

    /**
     * Last metadata actually sent to the session, used by onMetadataChanged to skip unchanged
     * updates.
     */
    private MediaMetadataCompat mLastMetadata;
    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr == null || ((bArr[1070] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(metadata, this, 64568).isSupported) {
            // Null metadata resets the session: it is released now and registered again 500 ms
            // later on the main thread.
            if (metadata == null) {
                // re-register the session shortly after releasing it
                onPause();
                new Handler(Looper.getMainLooper()).postDelayed(this::onPlay, 500L);
                return;
            }
            if (!isRegistered) {
                SDKLogEx.getInstance().debug(TAG, "[updateMetaData] is not registered");
                return;
            }
            if (mMediaSession == null) {
                SDKLogEx.getInstance().debug(TAG, "mMediaSession == null");
                return;
            }
            // Re-activates a session that has become inactive before new metadata is pushed.
            if (!mMediaSession.isActive()) {
                SDKLogEx.getInstance()
                        .debug(TAG, "mMediaSession.setActive2 == true");
                mMediaSession.setActive(true);
            }
            // The activity class name comes from the "sessionActivity" key, with the display
            // description as a fallback when that key is empty.
            String sessionActivity = metadata.getString("sessionActivity");
            if (TextUtils.isEmpty(sessionActivity)) {
                sessionActivity = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION);
            }
            // setStartActivity loads the class by name, so it is only called when the name is
            // non-empty and differs from the one last applied.
            if (!lastDescription.equals(sessionActivity) && !TextUtils.isEmpty(sessionActivity)) {
                lastDescription = sessionActivity;
                setStartActivity(sessionActivity);
            }

            // The state is refreshed on every metadata event, even if the metadata turns out to be
            // unchanged.
            setPlayState();

            // The lyric is written separately through the session's internal RemoteControlClient;
            // an empty string is rejected inside the helper.
            String lyric = metadata.getString("android.media.metadata.LYRIC");
            if (lyric != null) {
                setLyricDataForMIUI(lyric);
            }

            boolean isNotSame = !isMetadataSame(mLastMetadata, metadata);

            String title = metadata.getBundle().getString("android.media.metadata.TITLE");

            SDKLogEx.getInstance().info(TAG, "title is " + title + " isNotSame = " + isNotSame + "  metadata size = " + metadata.getBundle().size() + " lyric is null : " + (lyric == null));

            // Only changed metadata is published, and mLastMetadata moves forward only then.
            if (isNotSame) {
                mMediaSession.setMetadata(metadata);
                mLastMetadata = metadata;
            }
        }
    }

    /**
     * Publishes the given position without the duplicate check in setPlayState, so position
     * updates always reach the session.
     */
    private void setPlayStateForce(long pos) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr == null || ((bArr[1070] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(Long.valueOf(pos), this, 64566).isSupported) {
            try {
                int mState = PlayListManager.getInstance().getPlayState();
                int state = toPlaybackState(mState);
                // Play state 0 forces position 0. toPlaybackState gives STATE_NONE for 0, and that
                // state is still published here.
                if (mState == 0) {
                    pos = 0;
                }

                float playBackSpeed = PlaySpeedSourceKt.getPlaySpeed();
                // A negative position, such as -1, is replaced by getCurrentTime, which can itself
                // be -1 while the service is disconnected.
                mStateBuilder.setState(state, pos < 0 ? getCurrentTime() : pos, playBackSpeed);
                // The builder is updated even without a session, so the next build after
                // registration carries this state.
                if (mMediaSession != null) {
                    mMediaSession.setPlaybackState(mStateBuilder.build());
                }
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListenerForTv", "setPlayStateForce");
                e.printStackTrace();
            }
        }
    }

    private void setLyricDataForMIUI(String lyric) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[1073] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(lyric, this, 64587).isSupported) {
            return;
        }

        // Empty or null lyrics are rejected before any reflection.
        if (TextUtils.isEmpty(lyric)) {
            MLog.e(TAG, "[setLyricDataForMIUI] lyric is null");
            return;
        }
        if (mMediaSession == null) {
            MLog.e(TAG, "[setLyricDataForMIUI] mMediaSession is null");
            return;
        }
        try {
            // Reflection walks MediaSessionCompat's declared fields looking for "mImpl", then that
            // object's declared fields looking for "mRccObj". Any failure along the way, such as a
            // null field, is caught and logged.
            Field[] fields = mMediaSession.getClass().getDeclaredFields();
            for (int i = 0; i < fields.length; i ++) {
                Field field = fields[i];
                field.setAccessible(true);
                if (field.getName().equals("mImpl")) {
                    Object mImpl = field.get(mMediaSession);
                    Field[] fieldsOfImpl = mImpl.getClass().getDeclaredFields();
                    for (int y = 0; y < fieldsOfImpl.length; y ++) {
                        Field fieldOfImpl = fieldsOfImpl[y];
                        fieldOfImpl.setAccessible(true);
                        if (fieldOfImpl.getName().equals("mRccObj")) {
                            RemoteControlClient mRccObj = (RemoteControlClient) fieldOfImpl.get(mImpl);
                            // lyric goes into the RemoteControlClient metadata under key 1000
                            mRccObj.editMetadata(true).putString(1000, lyric);
                        }
                    }
                }
            }
            SDKLogEx.getInstance().info(TAG, "metadata = set lyric success " + lyric.length());
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListenerForTv", "setLyricDataForMIUI");
            SDKLogEx.getInstance().exception(TAG, e);
        }
    }

    private void setStartActivity(String description) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[1074] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(description, this, 64598).isSupported) {
            return;
        }
        try {
            // The description must be a fully qualified class name that can be loaded; if it
            // cannot be, the exception is logged and the session activity stays as it was.
            Class<?> clazz = Class.forName(description);
            Intent intent = new Intent(mContext, clazz);
            // FLAG_UPDATE_CURRENT | FLAG_MUTABLE
            PendingIntent pi = PendingIntentUtils.INSTANCE.getActivityIntent(mContext, 99, intent, 167772160);
            SDKLogEx.getInstance().warn(TAG, "setStartActivity:" + description);
            if (mMediaSession != null) {
                // Request code 99 is fixed, so each call reuses the same PendingIntent slot for
                // this activity intent.
                mMediaSession.setSessionActivity(pi);
            }

        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListenerForTv", "setStartActivity");
            e.printStackTrace();
        }
    }

    @Override
    public void onPositionChanged(long pos) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[1078] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(pos), this, 64629).isSupported) {
            return;
        }
        // Every position report is published, without the duplicate check.
        setPlayStateForce(pos);
    }

    @Override
    public void onSongChanged(SongInfomation song, String errorMsg) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[1078] >> 1) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{song, errorMsg}, this, 64626).isSupported) {
            return;
        }
    }

    /**
     * Publishes the current state only when it changed. STATE_NONE is never pushed, and the
     * position comes from getCurrentTime.
     */
    private void setPlayState() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[1062] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 64504).isSupported) {
            return;
        }
        try {
            int mState = PlayListManager.getInstance().getPlayState();
            //这里拿到的mState不对应上面Callback中的值。
            int state = toPlaybackState(mState);
            float playBackSpeed = PlaySpeedSourceKt.getPlaySpeed();


            if (state == PlaybackStateCompat.STATE_NONE) {
                MLog.e(TAG, "setPlayState mState = " + mState + " state = " + state + " mLastState = " + mLastState);
                return;
            }

            //相等的时候，不在继续更新状态，防止无所谓的频繁回调
            if (state == mLastState) return;

            SDKLogEx.getInstance()
                    .info(TAG, "setPlayState state =  " + state + " mLastState = " + mLastState + " mState = " + mState + " playBackSpeed :" + playBackSpeed + " + mMediaSession : " + mMediaSession);

            // mLastState is updated before the session push, so a state is not sent again after a
            // failed or skipped push while no session exists.
            mLastState = state;

            long currentTime = getCurrentTime();
            mStateBuilder.setState(state, currentTime, playBackSpeed);
            SDKLogEx.getInstance().warn(TAG, "set state " + state + " and play time " + currentTime);
            if (mMediaSession != null) {
                // mStateBuilder.build() 创建了一个新的播放状态对象
                mMediaSession.setPlaybackState(mStateBuilder.build());
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListenerForTv", "setPlayState");
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListenerForTv", "setPlayState");
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListenerForTv", "setPlayState");
            MLog.d(TAG, "setPlayState e : " + Log.getStackTraceString(e));
        }
    }


    @Override
    public MediaSessionCompat getMediaSession() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[1077] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 64623);
            if (proxyOneArg.isSupported) {
                return (MediaSessionCompat) proxyOneArg.result;
            }
        }
        SDKLogEx.getInstance().warn(TAG, "getMediaSession called " + mMediaSession);
        // Null before the first onPlay and after each release.
        return mMediaSession;
    }

    /**
     * Sends player events outward to connected controllers as session events; it does nothing
     * while no session exists.
     */
    @Override
    public void onCustomAction(String action, Bundle extras) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr == null || ((bArr[1078] >> 2) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{action, extras}, this, 64627).isSupported) {
            SDKLogEx.getInstance().warn(TAG, "[sendMediaSessionEvent] event" + action + ", isEmptyMediaSession: " + (mMediaSession == null));
            if (mMediaSession != null) {
                mMediaSession.sendSessionEvent(action, extras);
            }
        }
    }
}
