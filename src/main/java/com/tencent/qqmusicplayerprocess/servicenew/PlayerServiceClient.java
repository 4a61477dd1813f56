package com.tencent.qqmusicplayerprocess.servicenew;

import com.tencent.qqmusiccommon.util.NetworkUtil;

/**
 * The main process's view of the player's settings and state, for the pad screens.
 */
public class PlayerServiceClient {

    private static final PlayerServiceClient sInstance = new PlayerServiceClient();

    public static PlayerServiceClient getInstance() {
        return sInstance;
    }

    /** Whether the device is on Wi-Fi now, so the network can be used without asking. */
    public boolean isWifiNetwork() {
        return NetworkUtil.isWifi();
    }
}
