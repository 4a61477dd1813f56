package com.tencent.qqmusicplayerprocess.service;

/**
 * Whether the main process holds the pad player service's binder, as {@link PlayerServiceManager}
 * keeps it.
 */
public class PlayerServiceConnector {

    public static boolean isConnected() {
        return PlayerServiceManager.isServiceConnected();
    }
}
