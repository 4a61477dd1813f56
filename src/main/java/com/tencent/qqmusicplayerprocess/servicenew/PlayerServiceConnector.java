package com.tencent.qqmusicplayerprocess.servicenew;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Holds the client's connection to the player service: service is the binder interface while the
 * service is connected, and null otherwise.
 */
public class PlayerServiceConnector {
    public static IQQPlayerServiceNew service = null;

    public static boolean isConnected() {
        return service != null;
    }

    /**
     * The player service's own binder (QQPlayerServiceNew) once it is bound in its process, null
     * before.
     */
    public static IQQPlayerService playerService = null;

    /** Binds QQPlayerServiceNew; the connection hears when it is there. */
    public static boolean bind(Context context, ServiceConnection connection) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent().setClassName(context, "com.tencent.qqmusicplayerprocess.servicenew.QQPlayerServiceNew");
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }
}
