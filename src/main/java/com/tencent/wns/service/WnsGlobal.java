/*
 * Holds process-wide static state for the networking service: the client app description, device
 * info sent to the native layer, optional data sources and callbacks, and a
 * foreground/background/power-saving runtime state. setAppInfo must complete once before the
 * native update and report calls take effect. Until sHasSetAppInfo is true, updateAppInfo, the
 * device-info update methods and safeReportData skip their native calls. Runtime state is derived
 * from BACKGROUND_BEGIN_TIME and a fifteen-minute window. setBackground and checkRuntimeState
 * compare it with LAST_STATE and, on a change, send a native event and notify registered
 * listeners. The static block at the end marks the process as backgrounded at class load, so it
 * starts in Background.
 */
package com.tencent.wns.service;

import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.base.Global;
import com.tencent.base.os.HandlerThreadEx;
import com.tencent.base.os.clock.Clock;
import com.tencent.base.os.clock.OnClockListener;
import com.tencent.wns.client.WnsServiceHost;
import com.tencent.wns.data.Client;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.util.DeviceInfos;
import com.lordaren.statistic.Statistic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WnsGlobal {
    /**
     * Default description returned by getClient until setClient replaces it.
     */
    private static Client client = new Client(0, 0, "NO_APPID_ERROR", "12345", "AND_WNS_2.0", 0, "karaoke", "", "1.0.0", 25, 0);
    /**
     * Captured at class load; startupTimespan measures elapsed realtime from this value.
     */
    public static long STARTUP_TIME = SystemClock.elapsedRealtime();
    /**
     * Zero means foreground; any positive value is the elapsedRealtime at which the process went
     * to background. It is volatile so lock-free readers such as isForeground see the latest write
     * from setBackground.
     */
    private static volatile long BACKGROUND_BEGIN_TIME = 0;
    /**
     * 900,000 ms; once the process has been in background this long, the state becomes
     * PowerSaving.
     */
    private static long POWERSAVE_TIMESPAN = 1000 * 60 * 15;
    /**
     * Starts as Background to match the static block's start time, so no change event fires for
     * the initial state.
     */
    private static RuntimeState LAST_STATE = RuntimeState.Background;
    private static final List<RuntimeStateListener> RUNTIME_STATE_LISTENERS = new ArrayList<WnsGlobal.RuntimeStateListener>();
    /**
     * Re-evaluates the state on each tick, because the move from Background to PowerSaving happens
     * through elapsed time alone, with no setBackground call.
     */
    private static final OnClockListener RUNTIME_STATE_CLOCK = new OnClockListener() {

        @Override
        public boolean onClockArrived(Clock sender) {
            checkRuntimeState();
            return true;
        }
    };

    public static final Client getClient() {
        return client;
    }


    /**
     * Starts empty so needGuestPrefix returns false; it becomes null if parsing in setGuestPrefix
     * throws.
     */
    private static String[] guestPrefixList = new String[0];

    public static final void setClient(Client appInfo) {
        client = appInfo;
    }

    /**
     * Stores the id and refreshes device info with getSimpleDeviceInfos(true). Only after
     * setAppInfo has completed does it push the current client to native.
     */
    public static void setQIMEIandUpdateDeviceInfoAndAppInfo(String qimei) {
        DeviceInfos.getInstance().setQIMEI(qimei);
        DeviceInfos.getInstance().getSimpleDeviceInfos(true);
        if (sHasSetAppInfo) {
            updateAppInfo(getClient());
        }
    }

    public static void setDeviceInfoAndUpdateDeviceInfoAndAppInfo(HashMap<String, String> map) {
        // A null or empty map does nothing, not even the refresh.
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, String> entity : map.entrySet()) {
                DeviceInfos.getInstance().setDeviceInfo(entity.getKey(), entity.getValue());
            }
            DeviceInfos.getInstance().getSimpleDeviceInfos(true);
            if (sHasSetAppInfo) {
                updateAppInfo(getClient());
            }
        }
    }

    public static void tryUpdateDeviceInfoAndAppInfo() {
        if (sHasSetAppInfo) {
            DeviceInfos.getInstance().getSimpleDeviceInfos(true);
            updateAppInfo(getClient());
        }
    }

    /**
     * In lite mode the version gets a suffix, for example "1.0.0" becomes "1.0.0_Lite"; setAppInfo
     * builds its version string the same way.
     */
    public static void updateAppInfo(Client appInfo) {
        if (!sHasSetAppInfo) {
            return;
        }
        WnsNative.nativeUpdateAppInfo(appInfo.getAppId(),
                appInfo.getAppType(),
                appInfo.getAppName(),
                appInfo.getMainVersion(),
                appInfo.getVersion() + (Global.isLiteMode() ? "_Lite" : ""),
                appInfo.getBuild(),
                appInfo.getQUA(),
                appInfo.getChannel(),
                DeviceInfos.getInstance().getSimpleDeviceInfos(false));
    }

    /**
     * Examples: a null process name gives "report_unknown.data", "" gives "report_app.data",
     * "service" gives "report.data", and "push" gives "report_push.data".
     */
    private static String getReportFileName() {
        String processName = Global.getProcessName();
        if (processName == null) {
            return "report_unknown.data";
        } else if ("".equals(processName)) {
            return "report_app.data";
        } else if ("service".equals(processName)) {
            return "report.data";
        } else {
            return "report_" + processName + ".data";
        }
    }

    private static volatile ClientDataSource sClientDataSource = null;
    private static volatile QuicPathDataSource sQuicPathDataSource = null;
    private static volatile boolean sHasSetAppInfo = false;
    private static volatile boolean sProcessLiteMode = false;

    /**
     * Used only as the monitor for setAppInfo's one-time native initialisation.
     */
    private static byte[] mInitNativeLock = new byte[0];

    /**
     * Double-checked initialisation: later calls return at once, even with a different client.
     */
    public static void setAppInfo(
            Client client,
            boolean processLiteMode,
            Handler setAppInfoHandler) {

        // Lock-free fast path; it relies on the flag being volatile.
        if(sHasSetAppInfo){
            return;
        }

        synchronized (mInitNativeLock) {
            if(sHasSetAppInfo){
                return;
            }

            sProcessLiteMode = processLiteMode;

            String deviceInfos = null;
            // With a handler, full device info is sent 500 ms later through updateAppInfo, and the
            // native init receives an empty string instead of collecting it now.
            if (setAppInfoHandler != null) {
                try {
                    setAppInfoHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WnsGlobal.updateAppInfo(client);
                        }
                    }, 500);
                    deviceInfos = "";
                } catch (Exception e) {
                }
            }

            // Reached when there is no handler or postDelayed threw; device info is then collected
            // inline.
            if (deviceInfos == null)
                deviceInfos = DeviceInfos.getInstance().getSimpleDeviceInfos(false);

            WnsNative.nativeSetAppInfo(client.getAppId(),
                    client.getAppType(),
                    client.getAppName(),
                    client.getMainVersion(),
                    client.getVersion() + (Global.isLiteMode() ? "_Lite" : ""),
                    client.getBuild(),
                    client.getQUA(),
                    client.getChannel(),
                    deviceInfos,
                    Statistic.getInstance().getCachedData(),
                    "app.log",
                    "wns.log",
                    getReportFileName(),
                    processLiteMode,
                    client.getClientType(),
                    client.getMainDomain(), client.getBackupDomain());

            // Set last, after nativeSetAppInfo returns, so no thread sees true before native init
            // is done. If the native call took longer than 500 ms, the posted updateAppInfo finds
            // the flag false and returns without effect.
            sHasSetAppInfo = true;
        }
    }

    public static boolean isProcessLiteMode() {
        return sProcessLiteMode;
    }

    public static void setClientDataSource(ClientDataSource clientDataSource) {
        sClientDataSource = clientDataSource;
    }

    /**
     * Returns null when no source has been set; the field is read once into a local so a
     * concurrent reset cannot null it between the check and the call.
     */
    public static Client getClientByDataSource() {
        ClientDataSource clientDataSource = sClientDataSource;
        return clientDataSource == null ? null : clientDataSource.getClient();
    }


    public static void setQuicPathDataSource(QuicPathDataSource quicPathDataSource) {
        sQuicPathDataSource = quicPathDataSource;
    }


    /**
     * Loads nothing when no source is set or the path it returns is null or empty.
     */
    public static void tryLoadQuic() {
        QuicPathDataSource quicPathDataSource = sQuicPathDataSource;
        String path = quicPathDataSource != null ? quicPathDataSource.getPath() : "";
        if (!TextUtils.isEmpty(path)) {
            WnsNative.nativeLoadQuic(path);
        }
    }

    /**
     * Defaults to true until setTVMode changes it.
     */
    private static boolean sTVMode = true;

    public static boolean isTVMode() {
        return sTVMode;
    }

    public static void setTVMode(boolean mode) {
        sTVMode = mode;
    }

    private static boolean sQuickVerificationMode = false;

    public static boolean isQuickVerificationMode() {
        return sQuickVerificationMode;
    }

    public static void setQuickVerificationMode(boolean quickVerificationMode) {
        sQuickVerificationMode = quickVerificationMode;
    }

    private static volatile ServiceEventCallback sServiceEventCallback = null;
    private static boolean sIsSetCheckWakeLock = true;//默认设置wakeLock

    public static ServiceEventCallback getServiceEventCallback() {
        return sServiceEventCallback;
    }

    public static void setServiceEventCallback(ServiceEventCallback callback) {
        sServiceEventCallback = callback;
    }


    public static void setCheckWakeLock(boolean isCheckWakeLock) {
        sIsSetCheckWakeLock = isCheckWakeLock;
    }

    public static boolean isSetCheckWakeLock() {
        return sIsSetCheckWakeLock;
    }

    private static volatile NetworkStateCallback sNetworkStateCallback = null;

    public static NetworkStateCallback getNetworkStateCallback() {
        return sNetworkStateCallback;
    }

    public static void setNetworkStateCallback(NetworkStateCallback callback) {
        sNetworkStateCallback = callback;
    }

    private static volatile ThreadPoolProxy sThreadPoolProxy = null;

    /**
     * 当前是退后台的状态
     */
    public static final boolean isBackground() {
        // Example: background began at 1,000,000 ms; at 1,500,000 the difference of 500,000 is
        // under 900,000, so this is true. At 2,000,000 the difference is 1,000,000 and isPowerSave
        // is true instead.
        return BACKGROUND_BEGIN_TIME > 0 && SystemClock.elapsedRealtime() - BACKGROUND_BEGIN_TIME < POWERSAVE_TIMESPAN;
    }

    /**
     * 当前是前台
     */
    public static final boolean isForeground() {
        // Exactly one of isForeground, isBackground and isPowerSave holds at any moment.
        return BACKGROUND_BEGIN_TIME < 1;
    }

    /**
     * 当前已经退后台超过十五分钟
     */
    public static final boolean isPowerSave() {
        return BACKGROUND_BEGIN_TIME > 0 && SystemClock.elapsedRealtime() - BACKGROUND_BEGIN_TIME >= POWERSAVE_TIMESPAN;
    }

    public static final boolean isBackgroundOrPowerSaving() {
        return BACKGROUND_BEGIN_TIME > 0;
    }

    /**
     * Acts only when the flag actually changes, so repeated setBackground(true) calls keep the
     * first start time and do not restart the fifteen-minute window.
     */
    public static void setBackground(boolean background) {
        synchronized (WnsGlobal.class) {
            if (!(isBackgroundOrPowerSaving() == background)) {
                BACKGROUND_BEGIN_TIME = background ? SystemClock.elapsedRealtime() : 0;
                checkRuntimeState();
            }
        }
    }

    public static void addRuntimeStateListener(RuntimeStateListener listener) {
        synchronized (RUNTIME_STATE_LISTENERS) {
            RUNTIME_STATE_LISTENERS.add(listener);
        }
    }

    public static void removeRuntimeStateListener(RuntimeStateListener listener) {
        synchronized (RUNTIME_STATE_LISTENERS) {
            RUNTIME_STATE_LISTENERS.remove(listener);
        }
    }

    public static RuntimeState getRuntimeState() {
        // Foreground is tested first; a positive start time then selects Background or PowerSaving
        // by elapsed time.
        return isForeground() ? RuntimeState.Foreground : isBackground() ? RuntimeState.Background : RuntimeState.PowerSaving;
    }

    /**
     * Called by setBackground while it already holds the class lock, which is reentrant, and by
     * the clock listener.
     */
    public static void checkRuntimeState() {
        synchronized (WnsGlobal.class) {
            final RuntimeState now = getRuntimeState();
            if (!(now == LAST_STATE)) {
                // The new state is sent as 0 for Foreground, 1 for Background and 2 for
                // PowerSaving.
                WnsNotify.sendEvent(12, now.equals(RuntimeState.Foreground) ? 0 : now.equals(RuntimeState.Background) ? 1 : 2);
                WnsLog.w("WnsMain", "Runtime State Changed from " + LAST_STATE + " → " + now);
                // Listeners are copied under their own lock, so a listener may add or remove
                // listeners during the callback without disturbing iteration.
                Object[] objects = null;
                synchronized (RUNTIME_STATE_LISTENERS) {
                    objects = RUNTIME_STATE_LISTENERS.toArray();
                }
                // Callbacks run while the WnsGlobal.class lock is held, so a slow listener delays
                // setBackground and other state checks.
                for (Object object : objects) {
                    ((RuntimeStateListener) object).onRuntimeStateListener(LAST_STATE, now);
                }
            }
            LAST_STATE = now;
        }
    }

    /**
     * A null argument is ignored, so once set the proxy is never cleared; this is why
     * postThreadPool's second read of the field cannot be null.
     */
    public static void fillThreadPoolProxy(ThreadPoolProxy threadPoolProxy) {
        if (threadPoolProxy != null) {
            sThreadPoolProxy = threadPoolProxy;
        }
    }

    public static boolean hasThreadPoolProxy() {
        return sThreadPoolProxy != null;
    }

    /**
     * Prefers the proxy and falls back to the thread's handler. It returns false, without running
     * the command, when neither is available.
     */
    public static boolean postThreadPool(HandlerThreadEx mThread, Runnable command) {
        if (hasThreadPoolProxy()) {
            sThreadPoolProxy.post(command);
            return true;
        } else if (mThread != null) {
            mThread.getHandler().post(command);
            return true;
        }
        return false;
    }

    /**
     * For example, "a;b" gives ["a", "b"]. Trailing empty items are dropped by split, so "a;;"
     * gives ["a"]. A null argument throws inside the try and leaves the list null.
     */
    public static void setGuestPrefix(String comm_guest_prefix) {
        try {
            String[] guestprefixitem = comm_guest_prefix.split(";");
            guestPrefixList = guestprefixitem;
        } catch (Exception error) {
            guestPrefixList = null;
        }
    }

    /**
     * Matches whole items by equality, not by prefix; a null or empty list always gives false.
     */
    public static boolean needGuestPrefix(String waitstring) {
        String[] prefixList = guestPrefixList;
        if (prefixList == null) {
            return false;
        }
        for (String item : prefixList) {
            if (item.equals(waitstring)) {
                return true;
            }
        }
        return false;
    }

    public static final long startupTimespan() {
        return SystemClock.elapsedRealtime() - STARTUP_TIME;
    }

    //仅在setAppInfo之后才上报
    public static void safeReportData(boolean isService, String host,
                                      int time_consuming, long sequence, int command, int resultCode,
                                      int subResultCode, String resend, String traceId, String errorCode,
                                      short terminalType, String requestUrl, int percentage,
                                      String retryReason, String networkType, int networkSubtype) {
        // Calls made before setAppInfo completes are dropped, not queued.
        if (sHasSetAppInfo) {
            WnsNative.safeReportData(isService, host, time_consuming, sequence, command, resultCode, subResultCode,
                    resend, traceId, errorCode, terminalType, requestUrl, percentage, retryReason, networkType, networkSubtype);
        }
    }


    public static interface ServiceEventCallback {
        void beforeStartService(Intent intent, WnsServiceHost.Reason reason);

        void beforeBindService(Intent intent, WnsServiceHost.Reason reason);

        void onServiceStartCommand(Intent intent);

        void onServiceBind(Intent intent);
    }

    public interface ClientDataSource {
        Client getClient();
    }

    public interface QuicPathDataSource {
        String getPath();
    }

    public interface RuntimeStateListener {

        /**
         * Invoked by checkRuntimeState only when the state differs from the previous one, with
         * both values.
         */
        void onRuntimeStateListener(RuntimeState lastState, RuntimeState newState);
    }

    public interface NetworkStateCallback {
        boolean isNetworkAvailable();
    }

    public interface ThreadPoolProxy {
        void post(Runnable command);
    }

    /**
     * Declaration order matches the 0, 1, 2 codes sent in checkRuntimeState's native event.
     */
    public static enum RuntimeState {
        Foreground,
        Background,
        PowerSaving
    }

    static {
        // 启动时视为已退后台
        BACKGROUND_BEGIN_TIME = SystemClock.elapsedRealtime();
    }
}
