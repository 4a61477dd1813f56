/*
 * Lets other components start, bind and release MainService. It keeps one ServiceBinder per
 * Context in a static map and publishes the connected IMainService through the static sService
 * field. bindToService starts the service before binding with no flags, so the running instance
 * comes from the start request rather than from the binding. unbindFromService stops the service
 * once the last registered Context unbinds. ServiceBinder sets sService before forwarding a
 * connection and clears it after forwarding a disconnection.
 */
package com.tencent.qqmusiccar.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

/**
 * qqmusic main process service helper
 */
public class MainServiceHelper {
    public static final String TAG = "MainServiceHelper";

    /**
     * Plain HashMap with no locking, keyed by the Context that bound. Binding twice with one
     * Context replaces its entry, so only the newer connection can later be unbound through this
     * helper.
     */
    private static HashMap<Context, ServiceBinder> sConnectionMap = new HashMap();
    /**
     * Shared by all bindings. It holds whichever connection arrived last and becomes null on any
     * disconnect or when the map empties.
     */
    public static IMainService sService = null;

    /**
     * Bind to mainService
     *
     * @param context  context used to start and bind the service
     * @param callback connection notified when the service connects or disconnects
     * @return whether the bind request succeeded
     */
    public static boolean bindToService(Context context, ServiceConnection callback) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[294] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, callback}, null, 35955);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        MLog.d(TAG,  "bindToService");
        try {
            Intent intent = new Intent(context, MainService.class);
            // Starting first keeps the service alive independently of the bindings, because
            // bindService below passes flags 0, which does not create the service itself.
            context.startService(intent);
            ServiceBinder binder = new ServiceBinder(callback);
            // The entry is registered before the bind call, so it exists even when bindService
            // returns false or throws.
            sConnectionMap.put(context, binder);
            if ((context.bindService((new Intent()).setClass(context, MainService.class), binder, 0))) {
                return true;
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Unbind service from mainService
     *
     * @param context context that was used to bind
     */
    public static void unbindFromService(Context context) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[294] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(context, null, 35956).isSupported) {
            return;
        }
        MLog.e(TAG, "unbindFromService ");
        try {
            ServiceBinder binder = sConnectionMap.remove(context);
            if (binder == null) {
                MLog.e(TAG, "Trying to unbind for unknown Context");
                return;
            }
            context.unbindService(binder);
            // The service is stopped only when no Context remains bound, since it was started
            // explicitly and a started service keeps running until stopped.
            if (sConnectionMap.isEmpty()) {
                sService = null;
                Intent intent = new Intent(context, MainService.class);
                context.stopService(intent);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
        }
    }

    private static class ServiceBinder implements ServiceConnection {
        ServiceConnection connection;

        ServiceBinder(ServiceConnection callback) {
            connection = callback;
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[289] >> 7 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{className, service}, this, 35920).isSupported) {
                return;
            }
            MLog.d(TAG, "onServiceConnected");
            // Set before the callback runs, so the callback can already use sService.
            sService = IMainService.Stub.asInterface(service);
            if (connection != null) connection.onServiceConnected(className, service);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[290] & 1) > 0 && SwordProxy.proxyOneArg(className, this, 35921).isSupported) {
                return;
            }
            if (connection != null) connection.onServiceDisconnected(className);
            // Cleared after the callback, so the callback still sees the old reference while
            // handling the disconnect.
            sService = null;
        }
    }
}
