package com.tencent.qqmusicplayerprocess.conn;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The client's connection to the connection service (ConnectionService, which sends the requests
 * of all processes): service is its binder interface while connected, null otherwise. The bind is
 * asynchronous, so service is still null right after bind returns.
 */
public class ConnectionManager {
    public static IConnection service = null;
    /** The same interface, under the name the pad screens use. */
    public static IConnection sService = null;

    /**
     * Binds the connection service; listener, when not null, is told about the connection too.
     */
    public static boolean bind(Context context, final ServiceConnection listener) {
        if (context == null) {
            return false;
        }
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IConnection.Stub.asInterface(binder);
                sService = service;
                if (listener != null) {
                    listener.onServiceConnected(name, binder);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
                sService = null;
                if (listener != null) {
                    listener.onServiceDisconnected(name);
                }
            }
        };
        Intent intent = new Intent().setClassName(context, "com.tencent.qqmusicplayerprocess.conn.ConnectionService");
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }
}
