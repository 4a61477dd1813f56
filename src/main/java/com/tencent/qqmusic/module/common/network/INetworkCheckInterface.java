package com.tencent.qqmusic.module.common.network;

/**
 * Lets the host app decide whether the network counts as available; when set, it overrides the
 * state the observer sees.
 */
public interface INetworkCheckInterface {
    boolean isNetworkAvailable();
}
