/*
 * Starts the player service, binds to it from one or more contexts and keeps the binder in the
 * static field service, which the playback and sound-effect helpers call. bindToService posts a
 * binding task to a private handler thread; that task arms a five-second timeout and calls
 * bindToServiceImpl, which records a ServiceBinder per context in binderMap, starts the service
 * and binds. Connection events pass through a shared ServiceConnectionCallback that fans them out
 * to weakly held listeners, while isBinding, isUnBinding and isBindEnabled gate repeated or
 * conflicting requests. programStart must store a context before isPlayerServiceOpen can report
 * true or re-bind. Most methods first test a bit of SwordSwitches.switches5 and let SwordProxy
 * answer instead when it reports isSupported.
 */
package com.tencent.qqmusicplayerprocess.service;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.appconfig.ProgramState;
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew;
import com.tencent.qqmusicplayerprocess.audio.audiofx.AudioEffectManager;
import com.tencent.qqmusicsdk.protocol.MusicPlayer;
import com.tencent.qqmusicsdk.threadcache.PlayerScope;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class QQMusicServiceHelper {
    /**
     * Set by programStart and cleared by programStop; while it is null, isPlayerServiceOpen
     * returns false and never tries to re-bind.
     */
    private static Context context;
    /**
     * The binder cast to IQQPlayerServiceNew. ServiceBinder always overwrites it on connect, while
     * the fallback serviceConnection writes it only when it is still null. It is nulled when the
     * shared callback sees a disconnect or when the last context unbinds.
     */
    public static IQQPlayerServiceNew service;
    /**
     * The latest binding task posted to handler; bindToService removes any earlier one before
     * posting, so at most one is queued.
     */
    private static Runnable bindingRunnable;
    /**
     * The five-second timeout task; each binding run removes the previous one before posting a
     * fresh one, so the window restarts with every bind.
     */
    private static Runnable bindingDelayRunnable;
    /**
     * One ServiceBinder per context. Binding again from the same context replaces and unbinds the
     * old entry, and emptying the map in unbindFromService stops the service.
     */
    private static HashMap<Context, ServiceBinder> binderMap = new HashMap<>();
    /**
     * Set when a bind starts and cleared on connect (shared callback), on bind failure, on the
     * timeout or by programStop; while it is true, bindToService returns true without posting
     * again.
     */
    public static boolean isBinding = false;
    /**
     * Set by unbindFromService and cleared only by the shared callback's onServiceDisconnected or
     * by programStop; while it is true, bindToService refuses and returns false.
     */
    private static boolean isUnBinding = false;
    private static ServiceConnectionCallback serviceConnectionCallback = null;
    /**
     * One-shot flag: the first timeout that finds the service not started clears it and calls
     * stopAndUnbindService. Nothing sets it back to true, so later timeouts skip the reset.
     */
    private static boolean isResetServiceStateWhenBindServiceTimeOut = true;
    /**
     * Cleared by unbindFromService and set again by bindToService and programStart; while it is
     * false, isPlayerServiceOpen reports false for a started service instead of re-binding.
     */
    private static boolean isBindEnabled = true;
    /**
     * Passed to the service on every bind as the ENABLE_BLUETOOTH_LISTENER extra.
     */
    private static boolean isEnableBluetoothListener = false;

    /**
     * Added as the RESTART_SERVICE_NAME extra only when it is non-empty.
     */
    private static String restartServiceName;

    private static ASyncThread asyncThread = null;
    private static Handler handler = null;

    static {
        // The thread starts when the class loads, so its looper already exists when the handler
        // below is created. All binding and timeout tasks therefore run one at a time on this
        // thread.
        asyncThread = new ASyncThread("asyncthread_bindservice");
        asyncThread.start();
        // Runnables posted through handler run directly and never reach this callback. Plain
        // messages do reach it, and a false return lets them fall through to
        // Handler.handleMessage.
        handler = new Handler(asyncThread.getLooper(), asyncThread);
    }

    @SuppressLint("NewApi")
    private static class ASyncThread extends HandlerThread implements Handler.Callback {

        public ASyncThread(String name) {
            super(name);
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Unless the proxy takes over, the callback handles nothing and returns false.
            if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1366] >> 1) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(msg, this, 55730);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
            }
            return false;
        }
    }

    /**
     * The connection handed to bindService for one context. It publishes the binder into the
     * static service field and forwards both events to the shared ServiceConnectionCallback. The
     * connection field is only read for logging in unbindFromService.
     */
    private static class ServiceBinder implements ServiceConnection {
        ServiceConnection connection;
        ServiceConnectionCallback callback;

        ServiceBinder(ServiceConnection c, ServiceConnectionCallback l) {
            connection = c;
            callback = l;
        }

        @Override
        public synchronized void onServiceConnected(ComponentName name, IBinder service) {
            if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1366] >> 2) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{name, service}, this, 55731).isSupported) {
                return;
            }
            MLog.d("QQMusicServiceHelper", "onServiceConnected");
            // The cast succeeds only if the binder object itself implements IQQPlayerServiceNew;
            // any other binder type throws ClassCastException here.
            QQMusicServiceHelper.service = (IQQPlayerServiceNew) service;
            // callback is the shared callback captured when this binder was created. Its connect
            // handler clears isBinding and notifies the registered listeners.
            if (callback != null) {
                callback.onServiceConnected(name, service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1366] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(name, this, 55732).isSupported) {
                return;
            }
            if (callback != null) {
                callback.onServiceDisconnected(name);
            }
        }

    }

    /**
     * Whether a player service binder is held (it may still be starting; see isPlayerServiceOpen).
     */
    public static boolean isServiceConnected() {
        return service != null;
    }

    /**
     * Playback commands sent to the player service binder (callers check isPlayerServiceOpen
     * first). The binder's methods carry other names: getQueuePosition pauses, switchQuality
     * resumes, setStopAfterCurrent stops and rewind releases the call-state listener.
     */
    public static int pause(boolean needFade, int fadeTime) {
        return service.getQueuePosition(needFade);
    }

    public static int resume(boolean needFade, int from) {
        return service.switchQuality(needFade, from);
    }

    /**
     * Always returns 0, whatever the binder does.
     */
    public static int stop(boolean needFade) {
        service.setStopAfterCurrent(needFade);
        return 0;
    }

    public static void releaseCallStateListener() {
        service.rewind();
    }

    /**
     * The bundle a sound-effect builder answers for an event (e.g. "SuperSoundEffectBuilder", 1:
     * EQ, 12: DFX); null when the player service is not open or has no such builder (the variant's
     * config leaves super sound out). The binder's getExtraBundle queries AudioEffectManager.
     */
    @Nullable
    public static Bundle getSoundEffectBundle(String builderId, int event) {
        // A builder id missing from AudioEffectManager's list yields null without any binder call.
        if (!canReachSoundEffect(builderId)) {
            return null;
        }
        return service.getExtraBundle(builderId, event);
    }

    /**
     * Hands a bundle to a sound-effect builder for an event; dropped when the player service is
     * not open or has no such builder. The binder's playUrl executes it through AudioEffectManager.
     */
    public static void setSoundEffectBundle(String builderId, int event, Bundle bundle) {
        if (!canReachSoundEffect(builderId)) {
            return;
        }
        // Skipped silently under the same conditions as getSoundEffectBundle, so the caller gets
        // no signal that the bundle was dropped.
        service.playUrl(builderId, event, bundle);
    }

    /** Whether the player service is open and holds a sound-effect builder of this id. */
    private static boolean canReachSoundEffect(String builderId) {
        // The builder list is queried only after isPlayerServiceOpen returns true. That call may
        // itself post a bind as a side effect.
        return isPlayerServiceOpen() && AudioEffectManager.getInstance().getBuilderIds(true).contains(builderId);
    }

    /**
     * Creates the shared callback on first use, so registering a listener also prepares the object
     * that bindToServiceImpl passes to each ServiceBinder.
     */
    public static void addCallback(ServiceConnection c) {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1370] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(c, null, 55766).isSupported) {
            return;
        }
        initServiceConnectionCallback();
        serviceConnectionCallback.addCallback(c);
    }

    public static Context getContext() {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1369] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 55759);
            if (result.isSupported) {
                return (Context) result.result;
            }
        }
        return context;
    }

    /**
     * Fans connect and disconnect events out to registered listeners. Holding them through
     * WeakReference means registration alone does not keep a listener alive. The copy-on-write
     * list lets a listener add or remove callbacks while a notification loop is running.
     */
    private static class ServiceConnectionCallback implements ServiceConnection {
        CopyOnWriteArrayList<WeakReference<ServiceConnection>> connectionCallbacks = new CopyOnWriteArrayList<WeakReference<ServiceConnection>>();

        ServiceConnectionCallback() {
        }

        public void addCallback(ServiceConnection c) {
            if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1366] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(c, this, 55733).isSupported) {
                return;
            }
            MLog.i("QQMusicServiceHelper", "addCallback = " + c);
            // After clear() the list is null, so every later add is ignored; unbindFromService
            // drops this instance at that point, and the next addCallback builds a new one.
            if (c == null || connectionCallbacks == null) {
                return;
            }
            // Duplicates are found by identity, and references already cleared by the collector
            // are skipped but left in the list. Adding listener A twice leaves one entry for A.
            for (WeakReference<ServiceConnection> reference : connectionCallbacks) {
                ServiceConnection strong = reference.get();
                if (strong == null) {
                    continue;
                }
                if (strong == c) {
                    return;
                }
            }
            connectionCallbacks.add(new WeakReference<ServiceConnection>(c));
        }

        public void clear() {
            // Nulling the list makes this instance inert; the null checks in addCallback and the
            // notify loops depend on it.
            if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1367] >> 0) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 55737).isSupported) {
                return;
            }
            if (connectionCallbacks != null) {
                connectionCallbacks.clear();
                connectionCallbacks = null;
            }
        }

        public boolean removeCallback(ServiceConnection c) {
            if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1366] >> 7) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(c, this, 55736);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
            }
            if (c != null) {
                // the list holds weak references, so match on the referenced connection
                for (WeakReference<ServiceConnection> reference : connectionCallbacks) {
                    if (reference.get() == c) {
                        // WeakReference does not override equals, so this removes exactly the
                        // matched entry and returns true.
                        return connectionCallbacks.remove(reference);
                    }
                }
            }
            return false;
        }

        @Override
        public synchronized void onServiceConnected(ComponentName className, IBinder service) {
            if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1367] >> 3) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{className, service}, this, 55740).isSupported) {
                return;
            }
            try {
                MLog.i("QQMusicServiceHelper", "onServiceConnected className = " + className);
                // Cleared before listeners run, so a listener that calls bindToService is not
                // stopped by the isBinding guard.
                isBinding = false;
                if (connectionCallbacks != null) {
                    // Iterates a snapshot of the list; entries whose referent has been collected
                    // yield null and are skipped.
                    Iterator<WeakReference<ServiceConnection>> itr = connectionCallbacks.iterator();
                    while (itr.hasNext()) {
                        ServiceConnection cb = itr.next().get();
                        MLog.e("QQMusicServiceHelper", "onServiceConnected notify " + cb);
                        if (cb != null) {
                            cb.onServiceConnected(className, service);
                        }
                    }
                }
            } catch (Throwable t) {
                MethodCallLogger.logException(t,
                        "com/tencent/qqmusicplayerprocess/service/QQMusicServiceHelper$ServiceConnectionCallback",
                        "onServiceConnected");
                MLog.e("QQMusicServiceHelper", t);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1368] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(className, this, 55749).isSupported) {
                return;
            }
            try {
                MLog.i("QQMusicServiceHelper", "onServiceDisconnected className = " + className);
                // Dropping the binder makes isServiceConnected false and makes the next
                // isPlayerServiceOpen call re-bind. Clearing isUnBinding lets bindToService
                // proceed again.
                service = null;
                isUnBinding = false;
                if (connectionCallbacks != null) {
                    Iterator<WeakReference<ServiceConnection>> itr = connectionCallbacks.iterator();
                    while (itr.hasNext()) {
                        ServiceConnection cb = itr.next().get();
                        MLog.e("QQMusicServiceHelper", "onServiceDisconnected notify " + cb);
                        if (cb != null) {
                            cb.onServiceDisconnected(className);
                        }
                    }
                }
            } catch (Throwable t) {
                MethodCallLogger.logException(t,
                        "com/tencent/qqmusicplayerprocess/service/QQMusicServiceHelper$ServiceConnectionCallback",
                        "onServiceDisconnected");
                MLog.e("QQMusicServiceHelper", t);
            }
        }
    }

    /**
     * Lazy creation used by addCallback; bindToServiceImpl reads the field afterwards, so this
     * must run first for ServiceBinder to get a non-null callback.
     */
    private static void initServiceConnectionCallback() {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1385] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(null, null, 55888).isSupported) {
            return;
        }
        if (serviceConnectionCallback == null) {
            serviceConnectionCallback = new ServiceConnectionCallback();
        }
    }

    /**
     * Runs on the handler thread five seconds after a binding task. It clears isBinding whether or
     * not a connection arrived, may reset the service once, and then calls isPlayerServiceOpen,
     * which starts another bind if the service is not started or no binder is held.
     */
    private static void onBindingDelayTimeout() {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1386] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 55890);
            if (result.isSupported) {
                return;
            }
        }
        isBinding = false;
        MLog.e("QQMusicServiceHelper",
                "bindToService bindingDelayRunnable run reset isBinding = " + isBinding);
        resetServiceStateIfNeedWhenBindServiceTimeout();
        isPlayerServiceOpen();
    }

    /**
     * Body of the posted binding task, run on the handler thread.
     */
    private static void bindToServiceRunnable(Context context, ServiceConnection callback) {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1386] >> 0) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{context, callback}, null, 55889).isSupported) {
            return;
        }
        MLog.e("QQMusicServiceHelper", "bindToService bindingRunnable run");
        if (bindingDelayRunnable != null) {
            MLog.i("QQMusicServiceHelper", "bindToService remove bindingDelayRunnable");
            handler.removeCallbacks(bindingDelayRunnable);
        }
        bindingDelayRunnable = () -> onBindingDelayTimeout();
        // 5 * 1000 ms = 5 s between the binding attempt and onBindingDelayTimeout.
        handler.postDelayed(bindingDelayRunnable, 5 * 1000);
        // When a binder is already held, no bind happens and no connect event clears isBinding, so
        // isBinding stays true until the timeout fires.
        if (service == null) {
            // Passes the shared callback as it stands when the task runs, not when it was posted.
            bindToServiceImpl(context, callback, serviceConnectionCallback);
        }
    }

    /**
     * Returns true when a bind is queued or already in progress and false while an unbind is
     * pending. The listener is registered first, so even a refused or deduplicated caller hears
     * the next connect.
     */
    public static synchronized boolean bindToService(final Context context, final ServiceConnection callback) {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1371] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, callback}, null, 55770);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        addCallback(callback);
        if (isUnBinding) {
            MLog.i("QQMusicServiceHelper", "isUnBinding...return.");
            return false;
        }
        if (isBinding) {
            MLog.i("QQMusicServiceHelper", "isBinding...return.");
            return true;
        }
        isBindEnabled = true;
        isBinding = true;
        // Replaces any task not yet run, so only the most recent context and callback are bound.
        if (bindingRunnable != null) {
            MLog.i("QQMusicServiceHelper", "bindToService remove bindingRunnable");
            handler.removeCallbacks(bindingRunnable);
        }
        bindingRunnable = () -> bindToServiceRunnable(context, callback);
        MLog.i("QQMusicServiceHelper", "bindToService post bindingRunnable");
        handler.post(bindingRunnable);
        return true;
    }

    /**
     * On the main thread, the call moves to a background scope, so the main thread never waits on
     * the class lock that bindToServiceImpl holds while starting and binding. The boolean result
     * of bindToService is discarded on both paths.
     */
    public static void bindToServiceSafe(final Context context, final ServiceConnection callback) {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1370] >> 7) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{context, callback}, null, 55768).isSupported) {
            return;
        }
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            PlayerScope.doOnBackground(new Runnable() {
                @Override
                public void run() {
                    if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1366] >> 0) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 55729).isSupported) {
                        return;
                    }
                    bindToService(context, callback);
                }
            });
        } else {
            bindToService(context, callback);
        }
    }

    /**
     * Runs on the handler thread. It returns bindService's result, and on a false result or an
     * exception it clears isBinding and returns false.
     */
    public static synchronized boolean bindToServiceImpl(Context context, ServiceConnection callback, ServiceConnectionCallback connectionCallback) {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1376] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, callback, connectionCallback}, null, 55815);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        MLog.d("QQMusicServiceHelper", "bindToService context = " + context);
        try {
            isBinding = true;
            ServiceBinder sb = new ServiceBinder(callback, connectionCallback);
            // put returns the binder this context held before. Unbinding it keeps one live
            // connection per context: a second bind from the same context unbinds the first
            // ServiceBinder.
            ServiceBinder previous = binderMap.put(context, sb);
            if (previous != null) {
                context.unbindService(previous);
            }
            Intent intent = new Intent().setClass(context, QQPlayerServiceNew.class);
            if (!TextUtils.isEmpty(restartServiceName)) {
                intent.putExtra("RESTART_SERVICE_NAME", restartServiceName);
            }
            intent.putExtra("ENABLE_BLUETOOTH_LISTENER", isEnableBluetoothListener);
            intent.putExtra("S_NOTIFICATION_ID", NotificationParams.notificationId);
            int currentApiVersion = Build.VERSION.SDK_INT;
            MLog.d("QQMusicServiceHelper",
                    "[bindToServiceImpl]  startservice  current Android OS is "
                            + currentApiVersion);
            // Starting before binding keeps the service running after every binding is released,
            // until stopService is called.
            startServiceImpl(context, intent);
            // BIND_AUTO_CREATE creates the service if it is not running; connection events then
            // arrive at sb.
            boolean ret = context.bindService(intent, sb, Context.BIND_AUTO_CREATE);
            MLog.d("QQMusicServiceHelper", "[bindToServiceImpl]  bindStatus  " + ret
                    + " current Android OS is " + currentApiVersion);

            if (ret) {
                return true;
            } else {
                isBinding = false;
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicplayerprocess/service/QQMusicServiceHelper",
                    "bindToServiceImpl");
            MethodCallLogger.logException(e, "com/tencent/qqmusicplayerprocess/service/QQMusicServiceHelper",
                    "bindToServiceImpl");
            MLog.e("QQMusicServiceHelper", e);
            isBinding = false;
        }
        return false;
    }

    /**
     * Unbinds every recorded context and clears binderMap, then stops the service through
     * the application context when one is available.
     */
    public static void stopAndUnbindService() {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1371] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(null, null, 55773).isSupported) {
            return;
        }
        // Entries with a null key or value are skipped but still removed by the clear below.
        for (Map.Entry<Context, ServiceBinder> entry : binderMap.entrySet()) {
            Context contextKey = entry.getKey();
            ServiceConnection serviceBinderValue = entry.getValue();
            if (contextKey != null && serviceBinderValue != null) {
                MLog.i("QQMusicServiceHelper",
                        "stopAndUnbindService unbindService contextKey = " + contextKey
                                + ", serviceBinderValue = " + serviceBinderValue);
                contextKey.unbindService(serviceBinderValue);
            }
        }
        binderMap.clear();
        // Stops the service through UtilContext's context, not the static field set by
        // programStart.
        Context context = UtilContext.getContext();
        if (context == null) {
            MLog.i("QQMusicServiceHelper", "stopAndUnbindService stopService context is null");
        } else {
            MLog.i("QQMusicServiceHelper", "stopAndUnbindService context = " + context + ", stopService");
            Intent intent = new Intent(context, QQPlayerServiceNew.class);
            context.stopService(intent);
        }
    }

    private static void startServiceImpl(Context context, Intent intent) {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1375] >> 3) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{context, intent}, null, 55804).isSupported) {
            return;
        }
        boolean isAppForeground = QQMusicConfigNew.isAppForeground();
        // A foreground start is chosen only when the app is in the background and notificationId
        // is not 1. For example, background with id 5 on API 26 or later uses
        // startForegroundService; a foreground app uses startService.
        boolean isStartForeground =
                !isAppForeground && NotificationParams.notificationId != 1;
        MLog.d("QQMusicServiceHelper", "[startServiceImpl] isAppForeground " + isAppForeground
                + " " + "ID:" + NotificationParams.notificationId);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isStartForeground) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicplayerprocess/service/QQMusicServiceHelper",
                    "startServiceImpl");
            MLog.e("QQMusicServiceHelper", e);
        }
    }

    /**
     * Does nothing if the service reports itself started; otherwise it tears down at most once per
     * process, gated by isResetServiceStateWhenBindServiceTimeOut.
     */
    public static synchronized void resetServiceStateIfNeedWhenBindServiceTimeout() {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1371] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(null, null, 55771).isSupported) {
            return;
        }
        if (QQPlayerServiceNew.isServiceStarted()) {
            MLog.i("QQMusicServiceHelper",
                    "resetServiceStateIfNeedWhenBindServiceTimeout isServiceRunning");
            return;
        }
        if (!isResetServiceStateWhenBindServiceTimeOut) {
            MLog.i("QQMusicServiceHelper",
                    "resetServiceStateIfNeedWhenBindServiceTimeout isResetServiceStateWhenBindServiceTimeOut == false");
            return;
        }
        // Cleared before stopping, so this reset can never repeat even if a later timeout finds
        // the service not started.
        isResetServiceStateWhenBindServiceTimeOut = false;
        stopAndUnbindService();
    }

    public static void removeCallback(ServiceConnection c) {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1370] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(c, null, 55767).isSupported) {
            return;
        }
        // No-op when no shared callback exists, for example after the last context has unbound.
        if (serviceConnectionCallback != null) {
            serviceConnectionCallback.removeCallback(c);
        }
    }

    /**
     * Returns true only when a context is stored, the service reports started, binding is enabled
     * and a binder is held. As a side effect it calls bindToService with the fallback connection
     * when the service is not started or the binder is missing. For example, started with service
     * null gives a bind request and false.
     */
    public static boolean isPlayerServiceOpen() {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1370] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 55761);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        if (context == null) {
            MLog.e("QQMusicServiceHelper", "is mContext == null ? " + (context == null ));
            return false;
        }
        if (!QQPlayerServiceNew.isServiceStarted()) {
            MLog.e("QQMusicServiceHelper",
                    "is QQPlayerServiceNew.isServiceRunnning() ? " + QQPlayerServiceNew.isServiceStarted());
            MLog.e("QQMusicServiceHelper", "ProgramState.mIsInitPlayerProcess ? " + ProgramState.mIsInitPlayerProcess);
            // Binding is requested even though the service is not started; bindToServiceImpl
            // starts it before binding.
            bindToService(context, serviceConnection);
            return false;
        }

        try {
            // A disabled bind (after unbindFromService) reports false without re-binding.
            if (isBindEnabled) {
                if (service != null) {
                    return true;
                } else {
                    MLog.i("QQMusicServiceHelper", "isPlayerServiceOpen bindToService");
                    bindToService(context, serviceConnection);
                }
            } else {
                MLog.i("QQMusicServiceHelper", "isPlayerServiceOpen, return false");
                return false;
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicplayerprocess/service/QQMusicServiceHelper",
                    "isPlayerServiceOpen");
            MethodCallLogger.logException(e, "com/tencent/qqmusicplayerprocess/service/QQMusicServiceHelper",
                    "isPlayerServiceOpen");
            MethodCallLogger.logException(e, "com/tencent/qqmusicplayerprocess/service/QQMusicServiceHelper",
                    "isPlayerServiceOpen");
            MLog.i("QQMusicServiceHelper", "isPlayerServiceOpen exception:" + e.toString());
            return false;
        }
        return false;

    }

    /**
     * Fallback listener registered by isPlayerServiceOpen. On connect it keeps any binder already
     * stored and then, in the play-support scope, runs MusicPlayer's init, restart handling and
     * hash-code recording in that order.
     */
    private static ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1365] >> 6) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{name, iBinder}, this, 55727).isSupported) {
                return;
            }
            MLog.e("QQMusicServiceHelper", "QQMusicServiceHelper onServiceConnected " + "播放进程重启中");
            IQQPlayerServiceNew service = (IQQPlayerServiceNew) iBinder;
            // Only fills an empty field, so a binder already set by ServiceBinder is never
            // replaced here.
            if (QQMusicServiceHelper.service == null) {
                QQMusicServiceHelper.service = service;
            }

            PlayerScope.doOnPlaySupport(new Runnable() {
                @Override
                public void run() {
                    if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1365] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 55724).isSupported) {
                        return;
                    }
                    try {
                        MusicPlayer.getInstance().init();
                        MusicPlayer.getInstance().handlePlayerProcessRestart();
                        MusicPlayer.getInstance().recordPlayerServiceHashCode();
                    } catch (Exception e) {
                        MethodCallLogger.logException(e,
                                "com/tencent/qqmusicplayerprocess/service/QQMusicServiceHelper$1$1", "run");
                        MLog.e("QQMusicServiceHelper", e);
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1365] >> 5) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(componentName, this, 55726);
                if (result.isSupported) {
                    return;
                }
            }
        }
    };

    /**
     * Sets isUnBinding and clears isBindEnabled before checking whether the context is known, so
     * even an unknown context blocks new binds until a disconnect event or programStop.
     */
    public static void unbindFromService(Context context) {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1383] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(context, null, 55866).isSupported) {
            return;
        }
        try {
            MLog.i("QQMusicServiceHelper", "unbindFromService context = " + context);
            isUnBinding = true;
            isBindEnabled = false;
            ServiceBinder sb = binderMap.remove(context);
            if (sb != null) {
                MLog.i("QQMusicServiceHelper",
                        "unbindFromService sb = " + sb.connection);
                context.unbindService(sb);
                // Only the last context stops the service. With two contexts bound, unbinding the
                // first leaves the service running; unbinding the second nulls the binder,
                // discards the shared callback and all its listeners, and stops the service.
                if (binderMap.isEmpty()) {
                    service = null;
                    if (serviceConnectionCallback != null) {
                        serviceConnectionCallback.clear();
                        serviceConnectionCallback = null;
                    }
                    Intent intent = new Intent(context, QQPlayerServiceNew.class);
                    context.stopService(intent);
                    MLog.i("QQMusicServiceHelper", "unbindFromService stop service!");
                }
            } else {
                MLog.e("QQMusicServiceHelper", "Trying to unbind for unknown Context");
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicplayerprocess/service/QQMusicServiceHelper",
                    "unbindFromService");
            MethodCallLogger.logException(e, "com/tencent/qqmusicplayerprocess/service/QQMusicServiceHelper",
                    "unbindFromService");
            MLog.e("QQMusicServiceHelper", "unbindFromService error:" + e.getMessage());
        }
    }

    /**
     * Stores the context that isPlayerServiceOpen needs and re-enables binding, but does not bind.
     */
    public static void programStart(Context context) {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1369] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(context, null, 55757).isSupported) {
            return;
        }
        MLog.i("QQMusicServiceHelper", "programStart");
        QQMusicServiceHelper.context = context;
        isBindEnabled = true;
    }

    public static void setRestartServiceName(String className) {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1370] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(className, null, 55764).isSupported) {
            return;
        }
        restartServiceName = className;
    }

    public static void setEnableBluetoothListener(boolean enableBluetoothListener) {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1370] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(enableBluetoothListener, null, 55765).isSupported) {
            return;
        }
        isEnableBluetoothListener = enableBluetoothListener;
    }

    /**
     * Cancels queued binding and timeout tasks and resets the flags and context. It does not
     * unbind, empty binderMap or clear the binder.
     */
    public static void programStop() {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[1369] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(null, null, 55758).isSupported) {
            return;
        }
        MLog.d("QQMusicServiceHelper", "programStop");
        if (bindingRunnable != null) {
            handler.removeCallbacks(bindingRunnable);
            bindingRunnable = null;
        }
        if (bindingDelayRunnable != null) {
            handler.removeCallbacks(bindingDelayRunnable);
            bindingDelayRunnable = null;
        }
        context = null;
        isUnBinding = false;
        isBinding = false;
    }
}
