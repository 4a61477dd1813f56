/*
 * Routes SharedPreferences access through one shared SpManager once init has built it, and falls
 * back to the platform's own preferences before that. init stores the context and creates the
 * manager once, with an SpMonitor and a loader that opens system preferences. getBinder starts the
 * manager's server on its first call and caches it. onContainerConnected and
 * onContainerDisconnected pass the connection state to the manager with a ComponentName for
 * SpRemoteServer. Each method first tests a SwordSwitches.switches5 bit and may return a proxied
 * result instead of running its body.
 */
package com.tencent.qqmusic.sharedfileaccessor;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.splib.SpManager;
import com.tencent.qqmusic.splib.SpRemoteServer;
import com.tencent.qqmusic.splib.SystemSpLoader;
import com.tencent.qqmusic.splib.logging.Logger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SPBridge {


    public static final String TAG = Logger.tag("SPBridge");
    /**
     * Null until init. getBinder and both onContainer methods use it without a null check, so they
     * depend on init having run.
     */
    private SpManager spManager;
    /**
     * Set by init, or filled from UtilContext.getApp() on the fallback paths.
     */
    private Context context;
    /**
     * Cached by getBinder, so the server is started once and then reused.
     */
    private SpRemoteServer remoteServer;
    private static SPBridge instance = new SPBridge();

    private SPBridge() {}

    public static SPBridge getInstance() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[714] >> 7 & 1) > 0) {
            SwordProxyResult _plresult = SwordProxy.proxyOneArg(null, null, 50520);
            if (_plresult.isSupported) {
                return (SPBridge) _plresult.result;
            }
        }
        return instance;
    }

    /**
     * Builds a ComponentName for SpRemoteServer from the context. When either context or spManager
     * is null it takes the application context from UtilContext, so it still yields a component
     * before init.
     */
    private ComponentName getServerComponent() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[716] >> 6 & 1) > 0) {
            SwordProxyResult _plresult = SwordProxy.proxyOneArg(null, this, 50535);
            if (_plresult.isSupported) {
                return (ComponentName) _plresult.result;
            }
        }
        if (context == null || spManager == null) {
            context = UtilContext.getApp();
        }
        return new ComponentName(context, SpRemoteServer.class);
    }

    public synchronized void prepare() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[715] >> 3 & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 50524).isSupported) {
                return;
            }
        }
    }


    /**
     * Prefers the preferences backed by SpManager. Without a manager, as before init, it logs at
     * error level and returns the platform SharedPreferences from the stored or application
     * context.
     */
    public SharedPreferences getSharedPreferences(String name, int mode) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[715] >> 5 & 1) > 0) {
            SwordProxyResult _plresult = SwordProxy.proxyMoreArgs(new Object[]{name, Integer.valueOf(mode)}, this, 50526);
            if (_plresult.isSupported) {
                return (SharedPreferences) _plresult.result;
            }
        }
        if (spManager != null) {
            return spManager.getSharedPreference(name, mode);
        }
        if (context == null) {
            context = UtilContext.getApp();
        }
        Log.e(TAG, "[getSharedPreferences] return System.");
        return context.getSharedPreferences(name, mode);
    }

    /**
     * Synchronized like init, so two threads cannot both start the server. The first call starts
     * it; later calls reuse the cached one.
     */
    public synchronized IBinder getBinder() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[715] >> 6 & 1) > 0) {
            SwordProxyResult _plresult = SwordProxy.proxyOneArg(null, this, 50527);
            if (_plresult.isSupported) {
                return (IBinder) _plresult.result;
            }
        }
        if (remoteServer == null) {
            MLog.d(TAG, "startServer.");
            remoteServer = spManager.startServer();
        }
        return remoteServer.asBinder();
    }

    /**
     * Each call replaces the stored context, but the manager is built only on the first call. A
     * later, different context therefore never reaches the manager.
     */
    public synchronized void init(Context context) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[715] >> 1 & 1) > 0) {
            if (SwordProxy.proxyOneArg(context, this, 50522).isSupported) {
                return;
            }
        }
        MLog.i(TAG, "[init] enter.");
        this.context = context;
        if (spManager == null) {
            MLog.i(TAG, "[init] creating SpManager.");

            // The monitor is started before it is handed to the builder.
            SpMonitor spMonitor = new SpMonitor();
            spMonitor.start();

            spManager = SpManager.builder()
                    .logLevel(3)
                    .systemSpLoader(new SystemSpLoader() {
                        @NonNull
                        @Override
                        public SharedPreferences loadSystemSp(@NonNull String name, int mode) {
                            // The proxy receives the loader instance as this, not the bridge.
                            byte[] switches51 = SwordSwitches.switches5;
                            if (switches51 != null && (switches51[713] >> 5 & 1) > 0) {
                                SwordProxyResult _plresult = SwordProxy.proxyMoreArgs(new Object[]{name, Integer.valueOf(mode)}, this, 50510);
                                if (_plresult.isSupported) {
                                    return (SharedPreferences) _plresult.result;
                                }
                            }
                            // context here is the init parameter, which shadows the field. The
                            // loader keeps the context from the call that built the manager, even
                            // if the field changes later.
                            return context.getSharedPreferences(name, mode);
                        }
                    })
                    .spMonitor(spMonitor)
                    .build(this.context);
        }
        MLog.i(TAG, "[init] done.");
    }

    /**
     * Passes the binder and the server component to the manager. It needs init to have created
     * spManager.
     */
    public void onContainerConnected(IBinder binder) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[716] >> 2 & 1) > 0) {
            if (SwordProxy.proxyOneArg(binder, this, 50531).isSupported) {
                return;
            }
        }
        MLog.d(TAG, "onContainerConnected.");
        spManager.onServerConnected(binder, getServerComponent());
    }

    public void onContainerDisconnected() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[716] >> 3 & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 50532).isSupported) {
                return;
            }
        }
        // Needs init to have created spManager, like onContainerConnected.
        spManager.onServerDisconnected(getServerComponent());
    }


}
