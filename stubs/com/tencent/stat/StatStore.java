// Stand-in for the MTA statistics SDK (com.tencent.stat): its store, which holds the device's ids.
package com.tencent.stat;

import android.content.Context;
import android.provider.Settings;

import com.tencent.stat.common.DeviceInfo;

public class StatStore {
    private static StatStore instance;
    private DeviceInfo deviceInfo;

    public static synchronized StatStore getInstance(Context context) {
        if (instance == null) {
            instance = new StatStore();
        }
        return instance;
    }

    public synchronized DeviceInfo getDeviceInfo(Context context) {
        if (deviceInfo == null) {
            String uid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceInfo = new DeviceInfo(uid, null, 0);
        }
        return deviceInfo;
    }
}
