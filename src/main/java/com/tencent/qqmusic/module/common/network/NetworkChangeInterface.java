package com.tencent.qqmusic.module.common.network;

/**
 * Hears changes of the device's network connection.
 */
public interface NetworkChangeInterface {

    void onConnectMobile();

    void onConnectWiFi();

    void onDisconnect();
}
