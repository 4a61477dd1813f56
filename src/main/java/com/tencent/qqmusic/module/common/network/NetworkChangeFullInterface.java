package com.tencent.qqmusic.module.common.network;

/**
 * A {@link NetworkChangeInterface} that is also told just before the connection changes.
 */
public interface NetworkChangeFullInterface extends NetworkChangeInterface {

    void onNetworkWillChange();
}
