/*
 * Routes hardware and system media button events to the player and mirrors the player's state and
 * current song into the platform RemoteControlClient, while forwarding each player callback to a
 * MediaButtonListenerForTv. init must run first (both constructors call it) because it fetches the
 * AudioManager and builds the TV listener that the callbacks use. onPlay, also reached through
 * register, sets things up in a fixed order: the broadcast receivers, then the media button route,
 * then the RemoteControlClient. onPause undoes the last two in reverse order, and two boolean
 * flags record what is currently registered so repeated calls skip finished work. Song and state
 * changes flow through onSongChanged and onStop into the client, and the client's seek and rating
 * callbacks flow back to the play list manager and the main process.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.Rating;
import android.media.RemoteControlClient;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.annotation.RequiresApi;

import com.tencent.config.BroadcastAction;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.player.playlist.PlayListManager;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;
import com.tencent.qqmusicsdk.protocol.SongInfomation;
import com.tencent.qqmusicsdk.sdklog.SDKLog;
import com.tencent.qqmusicsdk.utils.BroadcastUtils;
import com.tencent.qqmusicsdk.utils.PendingIntentUtils;

import java.lang.reflect.Method;

/**
 * Most methods below open with the same SwordSwitches/SwordProxy gate: when switches6 is non-null,
 * the named bit of the named byte is set and SwordProxy reports the call as supported, the method
 * returns at once, and value-returning methods hand back the proxy's result instead of running
 * their own body.
 */
public class MediaButtonListener implements BaseMediaListener {

    private static String TAG = "MediaButtonListener";

    /**
     * Set by init; used for package name, component enabling, receiver registration and
     * MediaSession creation.
     */
    private Context context;
    /**
     * Created in init and never null afterwards, so the callbacks call it without a check; each
     * player callback is passed on to it before or instead of this class's own work.
     */
    private MediaButtonListenerForTv tvListener = null;

    /**
     * Stays null when init gets a null context, in which case every register and unregister call
     * below throws inside its try block and falls through to the failure branches.
     */
    private AudioManager audioManager = null;
    /**
     * Created lazily by registerReceivers and cleared by unRegisterMediaButtonReceiver2; it
     * doubles as the "receivers are registered" marker, and both the RemoteControlClient and the
     * MediaSession fallback are built from it.
     */
    private PendingIntent pendingIntent = null;
    /**
     * Points at MediaButtonReceiver in this package; set in registerReceivers and reused for both
     * the register and the unregister calls on AudioManager.
     */
    private ComponentName componentName;
    /**
     * Created once in registerRemoteControlClient and reused across registrations; it is set back
     * to null only after a successful unregister.
     */
    private RemoteControlClient remoteControlClient = null;
    /**
     * Only created by the last fallback in registerMediaButtonReceiver2.
     */
    private MediaSession mediaSession = null;

    private BroadcastReceiver stateReceiver = null;
    private BroadcastReceiver mediaButtonReceiver = null;
    /**
     * Last play state pushed to the RemoteControlClient, in RemoteControlClient PLAYSTATE_* codes;
     * onStop uses it to skip pushing an unchanged state, and onSkipToNext sets it to -1 to force
     * the next push.
     */
    private int playState;
    /**
     * Id of the song whose artwork is cached in artwork; reset to 0 on each RemoteControlClient
     * registration so the cover is fetched again for the next song change.
     */
    private long lastSongId;
    /**
     * Album cover reused while consecutive song changes carry the same song id.
     */
    private Bitmap artwork;
    /**
     * Static reference to the most recently initialised listener; init overwrites it on every
     * call.
     */
    private static MediaButtonListener instance ;
    /**
     * Holds the success result of the media button registration; onPause and unregisterMediaButton
     * store the negated unregister result, so it stays true after a failed unregister and the
     * unregister is attempted again next time.
     */
    private boolean mediaButtonRegistered;//mMediaButton体系是否注册成功
    /**
     * Same pattern for the RemoteControlClient: true after a successful register, still true after
     * a failed unregister.
     */
    private boolean isRemoteControlRegistered;//mIsRegistered注册是否已经成功过，调用两次注册只会调用一次




    /**
     * Only calls init, so the listener is ready for callbacks, but nothing is registered with the
     * system until onPlay or register runs.
     */
    public MediaButtonListener(Context ctx) {
        init(ctx);
    }

    /**
     * For a listener whose media buttons go to a receiver of its own (receiverClassName, a
     * BroadcastReceiver of this package): that receiver is routed the media button at once,
     * besides what register() sets up.
     */
    public MediaButtonListener(Context ctx, String receiverClassName) {
        this(ctx);
        registerReceiver(ctx, receiverClassName);
    }

    /**
     * Enables the named receiver component and hands it the media button through AudioManager.
     */
    public void registerReceiver(Context context, String receiverClassName) {
        // The component must live in this app's package because getPackageName supplies the
        // package part.
        ComponentName receiver = new ComponentName(context.getPackageName(), receiverClassName);
        // Enabling the component first matters because a disabled receiver would not get the media
        // button broadcasts even after AudioManager routes them; DONT_KILL_APP keeps the running
        // process alive while the setting changes.
        context.getPackageManager().setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        try {
            // Catches Throwable so that a null audioManager or a platform that rejects the call
            // only produces a log line through reportRegisterFailure.
            audioManager.registerMediaButtonEventReceiver(receiver);
        } catch (Throwable t) {
            reportRegisterFailure(t);
        }
    }

    /**
     * Receives the broadcasts filtered in registerReceivers; for a song or meta change that
     * carries extras it refreshes the play state through onStop, which pushes the new state only
     * when it differs from the last one.
     */
    private void handleBroadcast(Intent intent) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1043] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(intent, this, 64347).isSupported) {
            return;
        }
        // A null intent yields an empty action and then returns on the next check, so
        // intent.getExtras below is never reached with null.
        String action = intent != null ? intent.getAction() : "";
        if (intent == null) {
            return;
        }
        // equalsIgnoreCase on the configured action strings, so an action that differs only by
        // case still matches either of the two accepted actions.
        if (BroadcastAction.getMetaChangedAction().equalsIgnoreCase(action) || BroadcastAction.getPlaySongChangedAction().equalsIgnoreCase(action)) {
            Bundle extras = intent.getExtras();
            // A broadcast with no extras is dropped without refreshing the state.
            if(extras != null) {
                onStop();
            }
        } else {
            SDKLog.info(TAG,"[handleBroadCast]: not BroadcastAction.ACTION_PLAYSTATE_CHANGED or BroadcastAction.ACTION_PLAYSONG_CHANGED return");
        }
    }

    /**
     * Registers two receivers once per registration cycle: one for media button, headset and
     * audio-becoming-noisy broadcasts, and one for song and meta change broadcasts that drives
     * handleBroadcast.
     */
    @SuppressLint("WrongConstant")
    private void registerReceivers() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1025] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 64205).isSupported) {
            return;
        }
        // A non-null pendingIntent marks the receivers as already registered, so repeated onPlay
        // calls do not register them twice. unRegisterMediaButtonReceiver2 clears it when it
        // unregisters the receivers, so a later onPlay registers them again.
        if (this.pendingIntent != null) {
            return;
        }

        // This same component is later passed to AudioManager by registerMediaButtonReceiver2 and
        // unRegisterMediaButtonReceiver2, so this method has to run before either of them; onPlay
        // keeps that order.
        componentName = new ComponentName(context.getPackageName(), MediaButtonReceiver.class.getName());
        context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setComponent(componentName);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching pending intent instead
        // of creating a second one, and FLAG_IMMUTABLE stops the receiving side from altering the
        // intent.
        pendingIntent = PendingIntentUtils.INSTANCE.getBroadcastIntent(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastAction.getMetaChangedAction());
        filter.addAction(BroadcastAction.getPlaySongChangedAction());

        // Anonymous receiver so it can call the private handleBroadcast of this instance; it logs
        // and forwards every intent it receives.
        stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                byte[] switches6 = SwordSwitches.switches6;
                if (switches6 != null && (switches6[1022] >> 1 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{context, intent}, this, 64178).isSupported) {
                    return;
                }
                SDKLog.info(TAG, "onReceive: " + intent);
                handleBroadcast(intent);
            }
        };
        // A fresh MediaButtonReceiver is made each cycle because unRegisterMediaButtonReceiver2
        // unregisters the previous instance.
        mediaButtonReceiver = new MediaButtonReceiver();
        IntentFilter mediaButtonReceiverFilter = new IntentFilter();
        mediaButtonReceiverFilter.addAction(BroadcastAction.mediaButtonMusicMedia);
        mediaButtonReceiverFilter.addAction(BroadcastAction.mediaButtonOnkey);
        mediaButtonReceiverFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonReceiverFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        mediaButtonReceiverFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // Priority 1000 places this receiver ahead of lower-priority receivers for ordered
        // broadcasts such as ACTION_MEDIA_BUTTON.
        mediaButtonReceiverFilter.setPriority(1000);
        // Both receivers are registered through BroadcastUtils with the same flag value of 2, and
        // unRegisterMediaButtonReceiver2 removes both through the same helper.
        BroadcastUtils.INSTANCE.registerReceiver(context, mediaButtonReceiver, mediaButtonReceiverFilter, 2);
        BroadcastUtils.INSTANCE.registerReceiver(context, stateReceiver, filter, 2);
    }

    /**
     * Shared error log for every failed register or unregister attempt, tagged with the running
     * API level and the throwable's message.
     */
    private void reportRegisterFailure(Throwable tr) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1041] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(tr, this, 64333).isSupported) {
            return;
        }
        SDKLog.error(TAG, "MediaButtonTest failed to registerMediaButtonReceiver for api: " + Build.VERSION.SDK_INT + tr.getMessage());
    }

    /**
     * Tries three ways to route media buttons to componentName and returns true on the first that
     * does not throw: a reflective call to AudioManager.registerMediaButtonEventReceiver, the
     * direct call, and finally an active MediaSession whose media button receiver is
     * pendingIntent. It returns false only if all three throw or if the outer catch is reached. It
     * relies on registerReceivers having set componentName and pendingIntent first.
     */
    private boolean registerMediaButtonReceiver2() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1040] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 64323);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }

        try {
            SDKLog.info(TAG, "MediaButtonTest registerMediaButtonReceiver() api:" + Build.VERSION.SDK_INT);

                    try {
                    SDKLog.info(TAG, "MediaButtonTest registerMediaButtonReceiver() for api above :" + 8);
                        // getDeclaredMethod only looks at the runtime class itself, so if
                        // audioManager is a subclass that does not redeclare the method this
                        // throws NoSuchMethodException and the direct call below runs instead.
                        Method da = audioManager.getClass().getDeclaredMethod("registerMediaButtonEventReceiver", ComponentName.class);
                        da.invoke(audioManager,componentName);
                        SDKLog.info(TAG,"MediaButtonTest registerMediaButtonReceiver() use invoke()");
                        return true;
                    } catch (Throwable t) {
                        MethodCallLogger.logException(t, "com/tencent/qqmusicsdk/player/listener/MediaButtonListener", "registerMediaButtonReceiver");
                        reportRegisterFailure(t);
                        try{
                            SDKLog.info(TAG,"MediaButtonTest registerMediaButtonReceiver() use mAudioManager.registerMediaButtonEventReceiver()");
                            // Second attempt with the public API; any Throwable, including a null
                            // audioManager, moves on to the MediaSession fallback.
                            audioManager.registerMediaButtonEventReceiver(componentName);
                            return true;
                        } catch (Throwable t2){
                            MethodCallLogger.logException(t2, "com/tencent/qqmusicsdk/player/listener/MediaButtonListener", "registerMediaButtonReceiver");
                            reportRegisterFailure(t2);
                            try{
                                //fall back to MediaSession
                                SDKLog.info(TAG, "MediaButtonTest MediaButtonTest registerMediaButtonReceiver() for api above :" + Build.VERSION_CODES.LOLLIPOP);
                                // The MediaSession is kept in a field, and a previous one is
                                // released before another is created.
                                // unRegisterMediaButtonReceiver2 only undoes the AudioManager
                                // route.
                                if (mediaSession != null) {
                                    mediaSession.release();
                                }
                                // The session's playback state advertises play, pause, play/pause,
                                // stop, skip next and previous, and fast forward, so the system
                                // treats it as able to handle those buttons.
                                mediaSession = new MediaSession(context,TAG);
                                mediaSession.setMediaButtonReceiver(pendingIntent);
                                // setActive(true) is what makes the session eligible to receive
                                // media button events; creating it alone is not enough.
                                mediaSession.setActive(true);
                                PlaybackState playbackState= new PlaybackState.Builder().setActions(
                                        PlaybackState.ACTION_PLAY | PlaybackState.ACTION_SKIP_TO_NEXT |
                                                PlaybackState.ACTION_PAUSE | PlaybackState.ACTION_PLAY_PAUSE |
                                                PlaybackState.ACTION_STOP | PlaybackState.ACTION_FAST_FORWARD |
                                                PlaybackState.ACTION_SKIP_TO_PREVIOUS).build();
                                mediaSession.setPlaybackState(playbackState);
                                SDKLog.info(TAG,"MediaButtonTest registerMediaButtonReceiver() use MediaSession");
                                return true;
                            } catch (Throwable t3){
                                MethodCallLogger.logException(t3, "com/tencent/qqmusicsdk/player/listener/MediaButtonListener", "registerMediaButtonReceiver");
                                reportRegisterFailure(t3);
                                SDKLog.error(TAG, "MediaButtonTest failed to registerMediaButtonReceiver! I've tried tons of register methods but in vain! api : " + Build.VERSION.SDK_INT);
                                return false;
                            }

                        }
                    }


        } catch (Throwable t4) {
            // Reached only if something outside the nested tries throws, such as the logging
            // calls; the result is then false, so onPlay leaves mediaButtonRegistered false and
            // tries again on the next call.
            MethodCallLogger.logException(t4, "com/tencent/qqmusicsdk/player/listener/MediaButtonListener", "registerMediaButtonReceiver");
            MethodCallLogger.logException(t4, "com/tencent/qqmusicsdk/player/listener/MediaButtonListener", "registerMediaButtonReceiver");
            MethodCallLogger.logException(t4, "com/tencent/qqmusicsdk/player/listener/MediaButtonListener", "registerMediaButtonReceiver");
            MethodCallLogger.logException(t4, "com/tencent/qqmusicsdk/player/listener/MediaButtonListener", "registerMediaButtonReceiver");
            reportRegisterFailure(t4);
            return false;
        }
    }



    /**
     * Builds the RemoteControlClient once from pendingIntent, gives it transport flags and
     * listeners, then registers it with AudioManager reflectively and, if that throws, directly.
     * Returns whether either registration succeeded; onPlay stores that in
     * isRemoteControlRegistered.
     */
    @TargetApi(14)
    private boolean registerRemoteControlClient() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1030] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 64248);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }

        boolean z;
        boolean z2 = false;
        try {
            // Creating the client only when the field is null means a client kept after a failed
            // unregister is registered again instead of being replaced; pendingIntent must already
            // be set by registerReceivers.
            if (this.remoteControlClient == null) {
                this.remoteControlClient = new RemoteControlClient(this.pendingIntent);
                setTransportControlFlags();
                setClientListeners(this.remoteControlClient);
                SDKLog.info(TAG, "create new RemoteControlClient");
            }
            try {
                // Same reflective-first pattern as the media button registration: z2 becomes true
                // only when invoke returns without throwing.
                Method da = this.audioManager.getClass().getDeclaredMethod("registerRemoteControlClient", new Class[] {RemoteControlClient.class});
                da.invoke(this.audioManager, new Object[] {remoteControlClient});
                SDKLog.info(TAG, "MediaButtonTest register().invoke success");
                z2 = true;
            } catch (Throwable t) {
                MethodCallLogger.logException(t, "com/tencent/qqmusicsdk/player/listener/MediaButtonListener", "registerRemoteControlClient");
                SDKLog.logThrowable(TAG, t);
            }
            // Fallback path with the public AudioManager method; z records whether it threw.
            if (!z2) {
                try {
                    this.audioManager.registerRemoteControlClient(this.remoteControlClient);
                    z = true;
                } catch (Throwable t2) {
                    MethodCallLogger.logException(t2, "com/tencent/qqmusicsdk/player/listener/MediaButtonListener", "registerRemoteControlClient");
                    SDKLog.logThrowable(TAG, t2);
                    z = false;
                }
                SDKLog.info(TAG, "MediaButtonTest register() registerRemoteControlClient success or not:" + z);
                // Both return paths clear lastSongId, so after any registration the next
                // onSongChanged fetches the album cover again even when the song id is unchanged.
                this.lastSongId = 0L;
                return z;
            }
            z = z2;
            SDKLog.info(TAG, "MediaButtonTest register() registerRemoteControlClient success or not:" + z);
            this.lastSongId = 0L;
            return z;
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListener", "registerRemoteControlClient");
            SDKLog.logThrowable(TAG, e);
            return false;
        }
    }


    /**
     * Unregisters both broadcast receivers before the AudioManager step, so play-state broadcasts
     * stop even when the AudioManager unregister fails. pendingIntent is cleared, so
     * registerReceivers will register them again.
     */
    private boolean unRegisterMediaButtonReceiver2() {
        // Gate for the unregister: a supported proxy result is returned as is, and in that case
        // the receivers are left registered and pendingIntent is left set.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1041] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 64334);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }


        // Receivers are removed unconditionally, even if the AudioManager steps below fail, and
        // together with clearing pendingIntent this lets the next registerReceivers start over.
        BroadcastUtils.INSTANCE.unregisterReceiver(context,mediaButtonReceiver);
        BroadcastUtils.INSTANCE.unregisterReceiver(context,stateReceiver);
        pendingIntent = null;
        try {
            // Reflective call first; if it throws, the public unregisterMediaButtonEventReceiver
            // is tried with the same componentName, and false is returned only when both fail. The
            // MediaSession fallback, if it was used, is not released here.
            Method method = audioManager.getClass().getDeclaredMethod("unregisterMediaButtonEventReceiver", new Class[]{ComponentName.class});
            method.invoke(audioManager,new Object[]{componentName});
            SDKLog.info(TAG,"MediaButtonTest unRegisterMediaButtonReceiver() use invoke()!");
            return true;
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListener", "unRegisterMediaButtonReceiver");
            SDKLog.logThrowable(TAG, e);
            try {
                SDKLog.info(TAG, "MediaButtonTest unRegisterMediaButtonReceiver() use mAudioManager.unregisterMediaButtonEventReceiver()!");
                this.audioManager.unregisterMediaButtonEventReceiver(componentName);
                return true;
            } catch (Throwable t2) {
                MethodCallLogger.logException(t2, "com/tencent/qqmusicsdk/player/listener/MediaButtonListener", "unRegisterMediaButtonReceiver");
                reportRegisterFailure(t2);
                SDKLog.info(TAG, "MediaButtonTest unRegisterMediaButtonReceiver() fail!");
                return false;
            }
        }

    }



    /**
     * Unregisters the current RemoteControlClient reflectively, then directly if reflection
     * throws, and returns false only when the direct call throws too. onPause keeps
     * isRemoteControlRegistered true on false so the next onPause tries again.
     */
    @TargetApi(14)
    private boolean unregisterRemoteControlClient() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1033] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 64266);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }

        // z starts true, so a successful reflective call alone counts as success without trying
        // the direct call.
        boolean z = true;
        boolean invoked = false;
        try {
            try {
                Method method = this.audioManager.getClass().getDeclaredMethod("unregisterRemoteControlClient", new Class[] {RemoteControlClient.class});
                method.invoke(this.audioManager, new Object[] {remoteControlClient});
                invoked = true;
                SDKLog.info(TAG, "MediaButtonTest unRegister() invoke success");
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListener", "unregisterRemoteControlClient");
                SDKLog.logThrowable(TAG, e);
            }
            // Fallback runs only when the reflective invoke threw; a failure here is the only way
            // z becomes false inside the try.
            if (!invoked) {
                try {
                    this.audioManager.unregisterRemoteControlClient(this.remoteControlClient);
                } catch (Exception e2) {
                    MethodCallLogger.logException(e2, "com/tencent/qqmusicsdk/player/listener/MediaButtonListener", "unregisterRemoteControlClient");
                    SDKLog.logThrowable(TAG, e2);
                    z = false;
                }
            }
            SDKLog.info(TAG, "MediaButtonTest unRegister() unregisterRemoteControlClient success or not:" + z);
            // The client is dropped only on success; after a failure the same client stays so a
            // later unregister or register acts on it rather than on a new one.
            if (z) {
                this.remoteControlClient = null;
                SDKLog.info(TAG, "set mRemoteControlClient null");
            }
            return z;
        } catch (Exception e3) {
            MethodCallLogger.logException(e3, "com/tencent/qqmusicsdk/player/listener/MediaButtonListener", "unregisterRemoteControlClient");
            SDKLog.logThrowable(TAG, e3);
            return false;
        }
    }


    /**
     * Pushes state to the RemoteControlClient together with the current position from
     * getCurrentTime and a speed of 1.0; songInfo is accepted but not used in the body.
     */
    @TargetApi(14)
    private void updatePlaybackState(SongInfomation songInfo, int state) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1042] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songInfo, Integer.valueOf(state)}, this, 64341).isSupported) {
            return;
        }
        // Local copy of the field, so the null check and the call below act on the same client
        // even if the field is changed between them.
        RemoteControlClient remoteControlClient = this.remoteControlClient;
        if (remoteControlClient == null) {
            SDKLog.warn(TAG,"[updatePlayProgress]: remoteControllerClient still not register");
            return;
        }
        SDKLog.debug(TAG,"updatePlayProgress: mRemoteControlClient.setPlaybackState");
        // When the player service is not open getCurrentTime yields -1, which is passed on as the
        // position unchanged.
        remoteControlClient.setPlaybackState(state, getCurrentTime(), 1.0f);
    }

    @Override
    @SuppressLint("NewApi")
    public void onPlay() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1027] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 64222).isSupported) {
            return;
        }
        // The TV listener is notified before any registration here, so it runs even if everything
        // below fails.
        tvListener.onPlay();
        // Must come before registerMediaButtonReceiver2 and registerRemoteControlClient because it
        // creates componentName and pendingIntent, which both of them use.
        this.registerReceivers();
        try {
            //不是 注册成功
            if(!mediaButtonRegistered) {
                // A failed attempt leaves the flag false, so each later onPlay retries; a
                // successful one makes later calls skip straight to the log line.
                mediaButtonRegistered = registerMediaButtonReceiver2();
                SDKLog.info(TAG, "register() registerMediaButtonReceiver:" + mediaButtonRegistered);
            } else {
                SDKLog.info(TAG, "register() already registerMediaButtonReceiver");
            }
            // Runs even when the media button registration failed, since the two flags are
            // independent.
            if(!isRemoteControlRegistered) {
                isRemoteControlRegistered = registerRemoteControlClient();
                SDKLog.info(TAG, "register() registerRemoteControlClient:" + isRemoteControlRegistered);
            } else {
                SDKLog.info(TAG, "register() already registerRemoteControlClient");
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListener", "register");
            SDKLog.logThrowable(TAG, e);
        }
    }


   /**
    * Unregisters in the reverse of onPlay's order: first the RemoteControlClient, then the media
    * button route together with the broadcast receivers.
    */
   @Override
   @SuppressLint("NewApi")
   public void onPause(){
       byte[] switches6 = SwordSwitches.switches6;
       if (switches6 != null && (switches6[1029] >> 2 & 1) > 0
               && SwordProxy.proxyOneArg(null, this, 64235).isSupported) {
           return;
       }
       // Forwarded first, as in onPlay, so the TV listener is paused even if the unregistering
       // below throws.
       tvListener.onPause();
       try {
               if(isRemoteControlRegistered) {
                 // Negation of the unregister result: success sets the flag to false so the next
                 // onPlay registers again, failure keeps it true so the next onPause retries.
                 isRemoteControlRegistered= !unregisterRemoteControlClient();
                   SDKLog.info(TAG, "unregister() mIsRegistered:" + isRemoteControlRegistered);
               }else {
                   SDKLog.info(TAG, "unregister() not mIsRegistered");
               }
           // Same negation for the media button route; when the flag is false the receivers are
           // not touched, so broadcasts keep arriving until a successful registration has
           // happened.
           if(mediaButtonRegistered){
               mediaButtonRegistered = !unRegisterMediaButtonReceiver2();
               SDKLog.info(TAG, "unregister() mMediaButtonRegistered:" + mediaButtonRegistered);
           }else {
               SDKLog.info(TAG, "unregister() not mMediaButtonRegistered");
           }
       } catch (Exception e) {
           MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListener", "unRegister");
           SDKLog.logThrowable(TAG, e);
       }
   }

    /**
     * Despite the name, this refreshes the play state on the RemoteControlClient; handleBroadcast
     * and onSongChanged also call it for that purpose.
     */
    @Override
    public void onStop() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1043] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 64350).isSupported) {
            return;
        }
        tvListener.onStop();
        try {
            // Reads the player service directly without checking that it is open; any exception
            // from that call is caught below and only logged.
            int state = convertPlayState(QQMusicServiceHelper.service.getPlayState());
            // Player codes that convertPlayState does not know map to PLAYSTATE_NONE, which has
            // the same value 0 as PlaybackState.STATE_NONE, so unknown states are never pushed and
            // playState keeps its old value.
            if(state == PlaybackState.STATE_NONE){
                SDKLog.error(TAG,"[updatePlayState] STATE_NONE return");
                return;
            }
            // Deduplication: for example, two pause reports in a row both map to PLAYSTATE_PAUSED,
            // and only the first reaches updatePlaybackState.
            if(state == playState){
                SDKLog.error(TAG,"Same state when setPlayState");
                return;
            }
            // Stored before the client is checked, so if no RemoteControlClient exists yet the
            // state counts as sent and an identical state later is skipped.
            playState = state;
            if (state < 0) {
                SDKLog.info(TAG, "notifyMetaChangeToSystem play State error,exit!!!");
                return;
            }
            // The current song is read only to be handed to updatePlaybackState, which does not
            // use it.
            SongInfomation songInfo = PlayListManager.getInstance().getCurSong();
            SDKLog.info(TAG,"updatePlayState "+state);
            updatePlaybackState(songInfo, state);
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListener", "updatePlayState");
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListener", "updatePlayState");
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListener", "updatePlayState");
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListener", "updatePlayState");
            e.printStackTrace();
        }
    }

    /**
     * Although named for a skip, the body only logs and resets the state cache before forwarding
     * to the TV listener.
     */
    @Override
    public void onSkipToNext() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1044] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 64355).isSupported) {
            return;
        }
        SDKLog.info(TAG,"onSeekChange");
        // -1 matches no PLAYSTATE_* code, so the next onStop pushes its state even if it equals
        // the one pushed before the skip.
        playState = -1;
        tvListener.onSkipToNext();
    }

    /**
     * Metadata in compat form goes only to the TV listener; this class builds its own metadata
     * from SongInfomation in onSongChanged.
     */
    @Override
    public void onMetadataChanged(MediaMetadataCompat metadataCompat) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1043] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(metadataCompat, this, 64349).isSupported) {
            return;
        }
        tvListener.onMetadataChanged(metadataCompat);
    }

    /**
     * Apart from the gate the body is empty; the system sees the position only when
     * updatePlaybackState pushes it along with a state change.
     */
    @Override
    public void onPositionChanged(long pos) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1044] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(Long.valueOf(pos), this, 64357).isSupported) {
            return;
        }
    }

    /**
     * Publishes a new song to the RemoteControlClient: refreshes the play state, resets the
     * transport flags, then fills and applies a metadata editor with title, artist, album,
     * duration, play list position and size, favourite rating and cover.
     */
    @TargetApi(14)
    @Override
    public void onSongChanged(final SongInfomation songInfo, String songName) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1042] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songInfo, songName}, this, 64343).isSupported) {
            return;
        }
        try {
            // The TV listener gets every song change, including those that stop at the null check
            // below because no RemoteControlClient exists yet.
            tvListener.onSongChanged(songInfo,songName);
            if (songInfo == null || remoteControlClient == null) {
                return;
            }
            // Play state is refreshed before the metadata, using the dedup rules of onStop.
            onStop();

            // Flags are set again on each song change, so the advertised buttons stay in place for
            // a reused client.
            setTransportControlFlags();

            // A null songName falls back to the song's own name; for a non-null SongInfomation
            // this always gives a title candidate for the editor.
            songName = songName == null ? songInfo.getName() : songName;
            SDKLog.info(TAG,"notifyMetaChangeToSystem call song name:" + songName + ",songId = " + songInfo.getId() + ",mLastSongId = " + this.lastSongId);

                // editMetadata(true) starts from an empty editor, so keys not filled by
                // initMediaEditorData are cleared rather than kept from the previous song.
                RemoteControlClient.MetadataEditor mediaMetadata = remoteControlClient.editMetadata(true);
                initMediaEditorData(mediaMetadata,songName,songInfo);

                // The cover is fetched from the main process only when the id changes; for the
                // same song id twice in a row the cached bitmap is reused. After a new
                // registration lastSongId is 0, so the next song change fetches again.
                if (lastSongId != songInfo.getId()) {
                    artwork = QQPlayerServiceNew.getMainProcessInterface().getAlbumCover(songInfo, 0);
                }
                lastSongId = songInfo.getId();
                // The bitmap is put even if the fetch returned null, and apply publishes all
                // collected fields at once.
                mediaMetadata.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, artwork);
                mediaMetadata.apply();

        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListener", "notifyMetaChangeToSystem");
            SDKLog.logThrowable(TAG,e);
        }
    }

    /**
     * The session object comes from the TV listener; this class's own MediaSession is never
     * exposed here.
     */
    @Override
    public MediaSessionCompat getMediaSession() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1044] >> 3 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 64356);
            if (proxyOneArg.isSupported) {
                return (MediaSessionCompat) proxyOneArg.result;
            }
        }

       SDKLog.info(TAG,"getMediaSession called");
        return tvListener.getMediaSession();
    }

    /**
     * Returns the player's current position, or -1 when the player service is not open.
     */
    public long getCurrentTime() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1042] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 64337);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            return QQMusicServiceHelper.service.getCurrTime();
        }
        return -1L;
    }

    /**
     * Maps the player's numeric state codes to RemoteControlClient PLAYSTATE_* codes, e.g. 4 gives
     * PLAYSTATE_PLAYING and 5 or 501 give PLAYSTATE_PAUSED. Codes without a case, including 0 and
     * 1, give PLAYSTATE_NONE, which onStop treats as "do not push".
     */
    public int convertPlayState(int playState){
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1042] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(playState), this, 64338);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }

        SDKLog.debug(TAG,"getPlayState mState = " + playState);
        int state;
        switch (playState) {
            case 2:
            case 3:
            case 101:
            case 1001:
                state = RemoteControlClient.PLAYSTATE_BUFFERING;
                break;
            case 4:
                state = RemoteControlClient.PLAYSTATE_PLAYING;
                break;
            case 5:
            case 501:
                state = RemoteControlClient.PLAYSTATE_PAUSED;
                break;
            case 6:
            case 7:
            case 601:
                state = RemoteControlClient.PLAYSTATE_STOPPED;
                break;
            case 9:
            case 1002:
                state = RemoteControlClient.PLAYSTATE_ERROR;
                break;
            default:
                state = RemoteControlClient.PLAYSTATE_NONE;
                break;
        }
        SDKLog.debug(TAG,"getPlayState ret = " + state);
        return state;
    }

    /**
     * Apart from the gate the body is empty, so custom actions have no effect on this listener.
     */
    @Override
    public void onCustomAction(String action, Bundle bundle) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1044] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{action, bundle}, this, 64358).isSupported) {
            return;
        }
    }


    /**
     * Must run before any callback: it sets the context, records this object as the static
     * instance, gets the AudioManager and creates the TV listener. Calling it a second time
     * replaces the TV listener, and the old one gets no further callbacks.
     */
    public void init(Context ctx) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1025] & 1) > 0
                && SwordProxy.proxyOneArg(ctx, this, 64201).isSupported) {
            return;
        }
        this.context = ctx;
        instance = this;
        try {
            // A null context only logs an error, leaving audioManager null, but the TV listener
            // below is still created with that null context.
            if (ctx != null) {
                this.audioManager = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
            }  else {
                SDKLog.error(TAG,"ctx is null");
            }
        } catch (Throwable throwable) {
            MethodCallLogger.logException(throwable, "com/tencent/qqmusicsdk/player/listener/MediaButtonListener", "init");
            SDKLog.logThrowable(TAG, throwable);
        }
        // Created outside the try, so it exists even when fetching the AudioManager threw.
        tvListener = new MediaButtonListenerForTv(ctx);
    }

    /**
     * Fills the editor field by field; if any step throws, the catch logs it and the fields
     * already put stay in the editor, which onSongChanged still applies.
     */
    @SuppressLint("NewApi")
    public void initMediaEditorData(final RemoteControlClient.MetadataEditor mediaMetadata,
                                    final String songName, final SongInfomation songInfo) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1043] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{mediaMetadata, songName, songInfo}, this,
                        64345).isSupported) {
            return;
        }
        try {
            mediaMetadata.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, songName);
            mediaMetadata.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, songInfo.getSingerName());
            mediaMetadata.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, songInfo.getAlbumName());
            // The player's own duration wins; only when it reports 0, for instance before the
            // stream length is known, the duration stored in the song info is used.
            final long duration = QQMusicServiceHelper.service.getDuration() == 0L ? songInfo
                    .getDuration() : QQMusicServiceHelper.service.getDuration();
            SDKLog.debug(TAG,"initMediaEditorData duration = " + duration);
            mediaMetadata.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
            // The track number slot carries the current position in the play list and the disc
            // number slot below carries the play list size.
            mediaMetadata.putLong(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER,
                    QQMusicServiceHelper.service.getCurPlayPos());
            mediaMetadata.putLong(MediaMetadataRetriever.METADATA_KEY_DISC_NUMBER,
                    PlayListManager.getInstance().getPlayListSize());
            mediaMetadata
                    .putString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, songInfo.getSingerName());
            // Marking the user rating key editable lets the system send rating changes back, which
            // arrive in the OnMetadataUpdateListener set in setClientListeners.
            mediaMetadata.addEditableKey(RemoteControlClient.MetadataEditor.RATING_KEY_BY_USER);
            mediaMetadata.putObject(
                    RemoteControlClient.MetadataEditor.RATING_KEY_BY_USER,
                    Rating.newHeartRating(QQPlayerServiceNew.getMainProcessInterface()
                            .isSongFavorite(songInfo)));
        } catch (Exception e) {
            MethodCallLogger
                    .logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListener",
                            "initMediaEditorData");
            SDKLog.logThrowable(TAG, e);
        }
    }

    /**
     * Connects the client's callbacks back to the player: position updates become seeks through
     * PlayListManager, and user rating changes become favourite changes in the main process.
     */
    @RequiresApi
    public void setClientListeners(RemoteControlClient remoteControlClient) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1030] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(remoteControlClient, this, 64245).isSupported) {
            return;
        }
        // A null client is ignored, so calling this before the client is created does nothing.
        if (remoteControlClient == null) {
            return;
        }
        remoteControlClient.setPlaybackPositionUpdateListener(new RemoteControlClient.OnPlaybackPositionUpdateListener() {
            @Override
            public void onPlaybackPositionUpdate(final long newPositionMs) {
                byte[] switches6 = SwordSwitches.switches6;
                if (switches6 != null && (switches6[1022] >> 4 & 1) > 0
                        && SwordProxy.proxyOneArg(newPositionMs, this, 64181).isSupported) { return; }
                SDKLog.info(TAG,"[onPlaybackPositionUpdate][event:seek newPositionMs begin][data:][state:]");
                // Seeks from the system are ignored while the player service is not open.
                if (QQMusicServiceHelper.isPlayerServiceOpen()) {
                    try {

                        // Seek runs before the resume check so that playback resumes from the new
                        // position rather than the old one.
                        PlayListManager.getInstance().seek(newPositionMs, false,0);

                        // Playback that was paused is resumed after the seek, so seeking from the
                        // system controls also restarts it.
                        if (PlayStateHelper.isPausedForUI()) {
                           SDKLog.info(TAG, "[onPlaybackPositionUpdate][event:after seek,resume play][state:]");
                            PlayListManager.getInstance().resume(false,0);
                        }

                        SDKLog.info(TAG, "[onPlaybackPositionUpdate] seek newPositionMs = %s" + newPositionMs);

                    } catch (Exception e) {
                        MethodCallLogger
                                .logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListener$2",
                                        "onPlaybackPositionUpdate");
                        SDKLog.errorWithThrowable(TAG, "set play current time error!", e);
                    }
                }
            }
        });
        // Only RATING_KEY_BY_USER is handled; every other key falls through to the empty default
        // case.
        remoteControlClient.setMetadataUpdateListener(new RemoteControlClient.OnMetadataUpdateListener() {
            @Override
            public void onMetadataUpdate(final int key, final Object newValue) {
                byte[] switches6 = SwordSwitches.switches6;
                if (switches6 != null && (switches6[1024] >> 1 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{key,newValue}, this, 64194).isSupported) { return; }
                SDKLog.debug(TAG,"key = " + key + "，value = " + newValue);
                switch (key) {
                    case RemoteControlClient.MetadataEditor.RATING_KEY_BY_USER:
                        Rating rating = (Rating) newValue;
                        // Only heart-style ratings change the favourite; other rating styles are
                        // ignored, matching the heart rating that initMediaEditorData publishes.
                        if (rating.getRatingStyle() == Rating.RATING_HEART) {
                            try {
                                QQPlayerServiceNew.getMainProcessInterface().setFavorite(rating.hasHeart());
                            } catch (Exception e) {
                                MethodCallLogger
                                        .logException(e, "com/tencent/qqmusicsdk/player/listener/MediaButtonListener$3",
                                                "onMetadataUpdate");
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Advertises nine buttons on the client: previous, next, play, pause, rewind, play/pause, fast
     * forward, position update and rating. It does nothing while no client exists, which is why
     * registerRemoteControlClient calls it right after creating one.
     */
    public void setTransportControlFlags() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1042] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 64342).isSupported) {
            return;
        }
        RemoteControlClient remoteControlClient = this.remoteControlClient;
        if (remoteControlClient != null) {
            int flags = RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS ;
            flags |= RemoteControlClient.FLAG_KEY_MEDIA_NEXT;
            flags |=RemoteControlClient.FLAG_KEY_MEDIA_PLAY;
            flags |= RemoteControlClient.FLAG_KEY_MEDIA_PAUSE;
            flags |= RemoteControlClient.FLAG_KEY_MEDIA_REWIND;
            flags |=RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE;
            flags |= RemoteControlClient.FLAG_KEY_MEDIA_FAST_FORWARD;
            // FLAG_KEY_MEDIA_POSITION_UPDATE is what allows the system to send seeks to the
            // listener set in setClientListeners, and FLAG_KEY_MEDIA_RATING does the same for
            // rating changes.
            flags |=RemoteControlClient.FLAG_KEY_MEDIA_POSITION_UPDATE;
            flags |=RemoteControlClient.FLAG_KEY_MEDIA_RATING;
            remoteControlClient.setTransportControlFlags(flags);
        }
    }

    /**
     * Registration is the same work as onPlay, including notifying the TV listener.
     */
    @Override
    public void register() {
        onPlay();
    }

    /**
     * Undoes only the media button route and its receivers; the RemoteControlClient stays
     * registered until onPause.
     */
    @Override
    public void unregister() {
        unregisterMediaButton();
    }

    /**
     * Same negated-flag handling as in onPause: a failed unregister leaves mediaButtonRegistered
     * true, so a later call retries.
     */
    public void unregisterMediaButton() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1028] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 64231).isSupported) {
            return;
        }
        if(mediaButtonRegistered){
            mediaButtonRegistered = !unRegisterMediaButtonReceiver2();
            SDKLog.info(TAG, "unregister() mMediaButtonRegistered:" + mediaButtonRegistered);
        }else {
            SDKLog.info(TAG, "unregister() not mMediaButtonRegistered");
        }
    }
}
