/*
 * Binds the main process to the pad player service and tracks the binder it gets. bindService
 * starts the service, then binds through a wrapper around the caller's connection that mirrors
 * service into sService and clears it on disconnect. unbindService releases that wrapper and
 * clears both fields; a connection passed to bind is not kept, so unbindService does not release
 * it.
 */
package com.tencent.qqmusicplayerprocess.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binding of the main process to the pad player service. The caller's connection stores the
 * service it receives in {@link #service}; once it has, sService (what the main service waits
 * for) is set to the same.
 */
public class PlayerServiceManager {
    /** The player service's class, bound by name. */
    private static final String SERVICE_CLASS = "com.tencent.qqmusicplayerprocess.servicenew.QQPlayerServiceNew";

    public static IPlayerService service;
    public static IPlayerService sService;

    private static ServiceConnection sConnection;

    public static void init(Context context) {
    }

    public static boolean isConnected() {
        return service != null;
    }

    public static boolean isServiceConnected() {
        return service != null;
    }

    /**
     * Unlike isServiceConnected, this is false once the service's process has died, even before
     * any disconnect has cleared service.
     */
    public static boolean isServiceReady() {
        return service != null && service.asBinder().isBinderAlive();
    }

    public static boolean bindService(Context context, final ServiceConnection connection) {
        sConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                connection.onServiceConnected(name, binder);
                // Runs after the caller's callback because that callback sets service; copying
                // first would take the old value.
                sService = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Cleared before the caller is told, so its handler never sees a stale sService.
                sService = null;
                connection.onServiceDisconnected(name);
            }
        };
        Intent intent = new Intent().setComponent(new ComponentName(context, SERVICE_CLASS));
        // A started service keeps running after this process unbinds, until it is stopped.
        context.startService(intent);
        return context.bindService(intent, sConnection, Context.BIND_AUTO_CREATE);
    }

    public static boolean bind(Context context, ServiceConnection connection) {
        Intent intent = new Intent().setComponent(new ComponentName(context, SERVICE_CLASS));
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public static void unbindService(Context context) {
        if (sConnection != null) {
            try {
                // An unbound connection throws IllegalArgumentException, which is ignored.
                context.unbindService(sConnection);
            } catch (IllegalArgumentException e) {
                // Not bound.
            }
            sConnection = null;
        }
        service = null;
        sService = null;
    }
}
