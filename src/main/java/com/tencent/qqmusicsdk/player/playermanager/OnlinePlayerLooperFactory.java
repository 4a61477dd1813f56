/*
 * Has no members and only logs the device SDK level, at error level, once when the class is first
 * initialized.
 */
package com.tencent.qqmusicsdk.player.playermanager;

import android.os.Build;

import com.tencent.qqmusicsdk.sdklog.SDKLog;

public class OnlinePlayerLooperFactory {
    private static final String TAG = "OnlinePlayerLooperFactory";

    static {

        SDKLog.error(TAG, "static initializer sdk = " + Build.VERSION.SDK_INT);
    }
}
