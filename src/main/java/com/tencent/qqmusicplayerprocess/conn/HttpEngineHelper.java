package com.tencent.qqmusicplayerprocess.conn;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.HashMap;

/**
 * Binds to the connection service that sends the application's HTTP requests
 * ({@link IConnection}). One connection is kept per context; the binder is cleared when the last
 * one unbinds.
 */
public class HttpEngineHelper {
    private static final String SERVICE_CLASS = "com.tencent.qqmusicplayerprocess.conn.ConnectionService";

    /** The connection service's binder, set by the caller's connection; null while unbound. */
    public static IConnection service = null;
    private static final HashMap<Context, ServiceConnection> sConnectionMap = new HashMap<>();

    public static boolean bindService(Context context, ServiceConnection connection) {
        synchronized (sConnectionMap) {
            sConnectionMap.put(context, connection);
        }
        return context.bindService(new Intent().setClassName(context, SERVICE_CLASS), connection,
                Context.BIND_AUTO_CREATE);
    }

    public static void unbindService(Context context) {
        ServiceConnection connection;
        synchronized (sConnectionMap) {
            connection = sConnectionMap.remove(context);
            if (sConnectionMap.isEmpty()) {
                service = null;
            }
        }
        if (connection != null) {
            context.unbindService(connection);
        }
    }
}
