package com.tencent.qqmusic.module.common.network;

/**
 * Callbacks for network change and loss, plus access to the latest NetworkBean.
 */
interface NetworkObserverInterface {
    void onNetworkChanged();

    void onNetworkLost();

    NetworkUtil.NetworkBean getNetworkBean();

    /** Starts listening to the system for network changes. */
    void register();

    /** Stops listening to the system. */
    void unregister();
}
