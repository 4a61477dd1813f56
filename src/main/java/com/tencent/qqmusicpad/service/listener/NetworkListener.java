package com.tencent.qqmusicpad.service.listener;

/**
 * Told when the device's network changes: Wi-Fi, mobile data, or none (onDisconnected, which by
 * default calls onDisconnect).
 */
public interface NetworkListener {
    void onConnectWiFi();

    void onConnectMobile();

    default void onDisconnected() {
        onDisconnect();
    }

    default void onDisconnect() {
    }
}
