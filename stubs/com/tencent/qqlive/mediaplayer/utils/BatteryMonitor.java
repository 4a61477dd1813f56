// Stand-in for the TVK video player's battery monitor (utils.BatteryMonitor): follows the system's sticky battery broadcast once started.
package com.tencent.qqlive.mediaplayer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.tencent.qqlive.mediaplayer.config.AppInfo;

public class BatteryMonitor {
    private static volatile boolean started;
    private static volatile int batteryLevel = -1;

    public static boolean isStarted() {
        return started;
    }

    public static synchronized void start() {
        Context context = AppInfo.getContext();
        if (started || context == null) {
            return;
        }
        Intent sticky = context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                update(intent);
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        update(sticky);
        started = true;
    }

    private static void update(Intent intent) {
        if (intent == null) {
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level >= 0 && scale > 0) {
            batteryLevel = level * 100 / scale;
        }
    }

    /** The battery level in percent, -1 while unknown. */
    public static int getBatteryLevel() {
        return batteryLevel;
    }
}
