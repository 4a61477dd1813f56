package com.tencent.qqmusicplayerprocess.servicenew;

/**
 * Holds the client's connection to the player service: service is the binder interface while the
 * service is connected, and null otherwise.
 */
public class PlayerServiceConnector {
    public static IQQPlayerServiceNew service = null;

    public static boolean isConnected() {
        return service != null;
    }
}
