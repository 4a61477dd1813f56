/*
 * Binds this process to QQMusicMediaControlService and hands the service playerProcessInterface,
 * an adapter that forwards playback queries and commands to QQPlayerServiceNew's binder. A bind
 * starts from bindToService or lazily from isMediaButtonServiceOpen and goes through
 * bindServiceInternal, which records the connection for each Context. onServiceConnected then
 * stores the binder in mediaService and registers the adapter, and unbindFromService reverses
 * this. All state is static and shared: mediaService, the Context-to-connection map, the isBinding
 * guard and the serviceEnabled switch, which isServiceConnected also requires. Every method first
 * tests a bit of SwordSwitches.switches5; when that bit is set, a supported SwordProxy result
 * replaces the method's own body.
 */
package com.tencent.qqmusiccar.mediacontrol;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.service.IMediaControlService;
import com.tencent.qqmusicplayerprocess.service.IPlayerProcessInterface;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.player.playlist.PlayListManager;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;
import com.tencent.qqmusicsdk.threadcache.PlayerScope;

import java.util.HashMap;

public class MediaControlServiceHelper {
    private static final String TAG = "MediaControlServiceHelper";
    /**
     * Written in this class only by the shared connection callbacks and by unbindFromService;
     * callers should check it through isServiceConnected, which also requires serviceEnabled.
     */
    public static IMediaControlService mediaService = null;
    /**
     * Holds one ServiceConnection per Context passed to bindServiceInternal, and a repeat bind
     * with the same Context overwrites its entry; unbindFromService stops the service only when
     * this map becomes empty.
     */
    private static final HashMap<Context, ServiceConnection> connections = new HashMap<>();
    /**
     * Set only by setAppContext; while it is null, isMediaButtonServiceOpen returns false and
     * never tries to bind.
     */
    private static Context appContext;
    /**
     * True from the start of a bind until the delayed runnable or a bind exception clears it;
     * while it is true, further binds return true without calling bindService.
     */
    private static boolean isBinding = false;
    /**
     * Cleared by unbindFromService and set again by bindServiceInternal and setAppContext; while
     * it is false, isServiceConnected and isMediaButtonServiceOpen report false even if
     * mediaService is still set.
     */
    private static boolean serviceEnabled = true;

    /**
     * Binds with the shared serviceConnection below, whose connected callback stores the binder
     * and registers playerProcessInterface.
     */
    public static boolean bindToService(Context context) {
        byte[] switches5 = SwordSwitches.switches5;
        // switches5[780] >> 1 & 1 tests bit 1 of byte 780; if that bit is set and SwordProxy
        // reports the call as supported, its Boolean result is returned and no bind happens. Each
        // method in this file follows the same pattern with its own byte, bit and id.
        if (switches5 != null && (switches5[780] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(context, null, 51042);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return bindServiceInternal(context, serviceConnection);
    }

    /**
     * Synchronized on the class, so two concurrent callers of this method cannot both pass the
     * isBinding check.
     */
    private static synchronized boolean bindServiceInternal(Context context, ServiceConnection serviceConnection) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[780] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, serviceConnection}, null, 51043);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A bind already in progress or a null Context ends the call here, before any state
        // changes.
        if (isBinding || context == null) {
            MLog.e(TAG, "bindToService isBinding:" + isBinding);
            return true;
        }

        // Re-enables the state that unbindFromService turned off, before the asynchronous
        // connection has completed.
        serviceEnabled = true;
        isBinding = true;
        // Clear the binding flag after a timeout so a later bind can be retried
        PlayerScope.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[775] & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 51001).isSupported) {
                    return;
                }
                // Runs on PlayerScope 5000 ms later whether or not the bind succeeded. For
                // example, after a bind at t=0, a second bind at t=2 s returns true without
                // binding, while one at t=6 s goes ahead.
                MediaControlServiceHelper.isBinding = false;
            }
        }, 5000L);

        try {
            // The map entry is added before bindService is called, so the Context stays recorded
            // even if bindService returns false; only a thrown exception clears isBinding early.
            if (serviceConnection != null) {
                connections.put(context, serviceConnection);
            }
            MLog.i(TAG, "bind Service");
            Intent intent = new Intent(context, QQMusicMediaControlService.class);
            // bindService returns at once and mediaService is filled only later, in
            // onServiceConnected, so a true result here does not mean mediaService can be used
            // yet.
            return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusiccar/mediacontrol/MediaControlServiceHelper",
                    "bindToService");
            MLog.e(TAG, e);
            isBinding = false;
            return false;
        }
    }

    /**
     * Shared connection used by every bind in this class; within this class only its callbacks and
     * unbindFromService write mediaService.
     */
    private static ServiceConnection serviceConnection = new ServiceConnection() {
        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName className, IBinder service) {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[775] >> 1 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{className, service}, this, 51002).isSupported) {
                return;
            }
            MLog.i(MediaControlServiceHelper.TAG, "onServiceConnected");
            // Casts the raw binder directly, so the service's onBind result must itself implement
            // IMediaControlService, otherwise this line throws ClassCastException.
            mediaService = (IMediaControlService) service;
            // Registering here hands the adapter to the service on every connection, without the
            // caller having to do it.
            registerPlayerProcessForMedia();
        }

        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName className) {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[775] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(className, this, 51003).isSupported) {
                return;
            }
            MLog.i(MediaControlServiceHelper.TAG, "onServiceDisconnected");
            // Only the binder is dropped; the Context stays in connections and serviceEnabled is
            // unchanged, so isServiceConnected reports false until onServiceConnected runs again.
            mediaService = null;
        }
    };

    /**
     * True only when the service is enabled and a binder is held; the register and unregister
     * methods use it as their guard before each call on mediaService.
     */
    public static boolean isServiceConnected() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[779] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 51040);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (serviceEnabled) {
            return mediaService != null;
        }
        return false;
    }

    /**
     * Besides answering, this starts a lazy bind with appContext when the service is enabled but
     * not bound. That call still returns false, and a later call returns true once
     * onServiceConnected has run.
     */
    public static boolean isMediaButtonServiceOpen() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[780] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 51041);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (appContext == null) {
            return false;
        }
        if (serviceEnabled) {
            if (mediaService != null) {
                return true;
            }
            MLog.i(TAG, "isMediaButtonServiceOpen sMediaService == null");
            // isBinding keeps repeated polls within 5000 ms from starting more than one bind.
            bindServiceInternal(appContext, serviceConnection);
        }
        return false;
    }

    /**
     * Must be called before isMediaButtonServiceOpen can bind on its own; it also re-enables
     * serviceEnabled after an earlier unbind.
     */
    public static void setAppContext(Context context) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[779] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(context, null, 51039).isSupported) {
            return;
        }
        appContext = context;
        serviceEnabled = true;
    }

    /**
     * Called from onServiceConnected; exceptions from registerCallback are logged and swallowed,
     * so a failed registration does not escape the connection callback.
     */
    public static void registerPlayerProcessForMedia() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[782] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, null, 51063).isSupported) {
            return;
        }
        try {
            if (isServiceConnected()) {
                mediaService.registerCallback(playerProcessInterface);
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusiccar/mediacontrol/MediaControlServiceHelper",
                    "registerPlayerProcessForMedia");
            MLog.e(TAG, e);
        }
    }

    /**
     * Does nothing once unbindFromService has cleared serviceEnabled, so it must run before
     * unbinding if the callback is to reach the service.
     */
    public static void unregisterPlayerProcessForMedia() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[783] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, null, 51066).isSupported) {
            return;
        }
        try {
            if (isServiceConnected()) {
                mediaService.unregisterCallback(playerProcessInterface);
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusiccar/mediacontrol/MediaControlServiceHelper",
                    "unregisterPlayerProcessForMedia");
            MLog.e(TAG, e);
        }
    }

    /**
     * Adapter that the media control service calls back into. Most methods forward to
     * QQPlayerServiceNew.getBinderInterface(); when that returns null, numeric getters return 0 or
     * 0L and commands do nothing. The two UI state checks read PlayStateHelper instead and need no
     * binder.
     */
    public static final IPlayerProcessInterface playerProcessInterface = new IPlayerProcessInterface() {
        @Override // com.tencent.qqmusicplayerprocess.service.IPlayerProcessInterface
        public int getCurPlayPos() {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[777] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51024);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            if (QQPlayerServiceNew.getBinderInterface() != null) {
                return QQPlayerServiceNew.getBinderInterface().getCurPlayPos();
            }
            return 0;
        }

        @Override // com.tencent.qqmusicplayerprocess.service.IPlayerProcessInterface
        public int getPlayInfo() {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[779] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51036);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            if (QQPlayerServiceNew.getBinderInterface() != null) {
                return PlayListManager.getInstance().getPlayListSize(); // the service's playback info
            }
            return 0;
        }

        @Override // com.tencent.qqmusicplayerprocess.service.IPlayerProcessInterface
        public boolean isPausedForUI() {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[775] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51006);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return PlayStateHelper.isPausedForUI();
        }

        @Override // com.tencent.qqmusicplayerprocess.service.IPlayerProcessInterface
        public boolean isPlayingForUI() {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[775] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51005);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return PlayStateHelper.isPlayingForUI();
        }

        @Override // com.tencent.qqmusicplayerprocess.service.IPlayerProcessInterface
        public void seek(long time, int where) {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[777] >> 1 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{time, where}, this, 51018).isSupported) {
                return;
            }
            if (QQPlayerServiceNew.getBinderInterface() != null) {
                QQPlayerServiceNew.getBinderInterface().seekTo(time, false, where);
            }
        }

        @Override // com.tencent.qqmusicplayerprocess.service.IPlayerProcessInterface
        public void resume(boolean sendCallback) {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[776] & 1) > 0
                    && SwordProxy.proxyOneArg(sendCallback, this, 51009).isSupported) {
                return;
            }
            if (QQPlayerServiceNew.getBinderInterface() != null) {
                QQPlayerServiceNew.getBinderInterface().switchQuality(sendCallback, 0); // the binder's resume
            }
        }

        @Override // com.tencent.qqmusicplayerprocess.service.IPlayerProcessInterface
        public void setVolume(float volume) {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[777] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(volume, this, 51023).isSupported) {
                return;
            }
            if (QQPlayerServiceNew.getBinderInterface() != null) {
                QQPlayerServiceNew.getBinderInterface().setVolume(volume);
            }
        }

        @Override // com.tencent.qqmusicplayerprocess.service.IPlayerProcessInterface
        public void pause(boolean fromUser, int sourceType) {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[775] >> 6 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{fromUser, sourceType}, this, 51007).isSupported) {
                return;
            }
            if (QQPlayerServiceNew.getBinderInterface() != null) {
                QQPlayerServiceNew.getBinderInterface().getQueuePosition(fromUser); // the binder's pause (no source type)
            }
        }

        @Override // com.tencent.qqmusicplayerprocess.service.IPlayerProcessInterface
        public int getPlayState() {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[778] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51029);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            if (QQPlayerServiceNew.getBinderInterface() != null) {
                return QQPlayerServiceNew.getBinderInterface().getPlayState();
            }
            return 0;
        }

        @Override // com.tencent.qqmusicplayerprocess.service.IPlayerProcessInterface
        public long getDuration() {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[779] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51034);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            if (QQPlayerServiceNew.getBinderInterface() != null) {
                return QQPlayerServiceNew.getBinderInterface().getDuration();
            }
            return 0L;
        }

        @Override // com.tencent.qqmusicplayerprocess.service.IPlayerProcessInterface
        public long getCurrTime() {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[778] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51025);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            if (QQPlayerServiceNew.getBinderInterface() != null) {
                return QQPlayerServiceNew.getBinderInterface().getCurrTime();
            }
            return 0L;
        }
    };

    /**
     * Removes and unbinds the connection recorded for this Context. serviceEnabled is cleared
     * first, even when the Context is unknown, so isServiceConnected turns false after any call
     * with a non-null Context.
     */
    public static void unbindFromService(Context context) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[782] & 1) > 0
                && SwordProxy.proxyOneArg(context, null, 51057).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            serviceEnabled = false;
            ServiceConnection connection = connections.remove(context);
            if (connection == null) {
                MLog.e(TAG, "Trying to unbind for unknown Context");
                return;
            }
            context.unbindService(connection);
            // Only the last remaining Context stops the service and drops mediaService. For
            // example, with two Contexts bound, unbinding the first leaves the binder set but
            // serviceEnabled false, and unbinding the second stops the service.
            if (connections.isEmpty()) {
                mediaService = null;
                context.stopService(new Intent(context, QQMusicMediaControlService.class));
                MLog.i(TAG, "unbind QQMusicControlService");
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusiccar/mediacontrol/MediaControlServiceHelper",
                    "unbindFromService");
            MethodCallLogger.logException(e, "com/tencent/qqmusiccar/mediacontrol/MediaControlServiceHelper",
                    "unbindFromService");
            MLog.e(TAG, e);
        }
    }
}
