package com.tencent.qqmusic.module.common.network;

/**
 * Settings of the network module, handed to {@link NetworkStatusManager#setConfig(NetworkConfig)}.
 */
public class NetworkConfig {
    /** Use the system default-network callback rather than the connectivity broadcast. */
    public boolean enableNewNetCheck = true;
}
