package com.tencent.qqmusic.innovation.network.listener;

import android.content.SharedPreferences;

/**
 * What the network layer asks of the application: where its preferences are kept, a statistics
 * object for each request type, whether this is a debug build and whether the login session is
 * ready; and it tells the application the WNS id it got.
 */
public interface NetworkCallback {
    void onWnsIdCallback(long wnsId);

    /** The preferences the network layer keeps under name, or null to use its own. */
    SharedPreferences getSharedPreferences(String name, int mode);

    NetworkStatistics createStatistics(int type);

    boolean isDebug();

    boolean checkSessionReady();

    /** Whether a task's result reaches its listener on the main thread (else on the task's thread). */
    default boolean isCallbackOnMainThread() {
        return true;
    }
}
